package com.telvono.sdk.dto;

import com.telvono.sdk.Model;

import java.util.EnumMap;
import java.util.Map;

/**
 * A work in progress on the publishing service: its id, name and the addresses of its revision
 * images by size.
 */
public class BehanceSDKWIPDTO extends Model {
    private final int id;
    private final String name;
    private final Map<WIPRevisionImageType, String> imageUrls = new EnumMap<>(WIPRevisionImageType.class);

    public BehanceSDKWIPDTO(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null when the service gave no image of that size.
     */
    public String getImageUrl(WIPRevisionImageType type) {
        return imageUrls.get(type);
    }

    public void setImageUrl(WIPRevisionImageType type, String url) {
        imageUrls.put(type, url);
    }

    /**
     * Sizes of a revision image.
     */
    public enum WIPRevisionImageType {
        THUMBNAIL_SM
    }
}
