/*
 * Maps each element kind of a design library to its elements through one lookup, kind, which
 * subclasses supply. Each public getter passes a fixed key string to kind and returns whatever
 * kind gives back. Several getters share a key, so they return the same result.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

import java.util.Map;

/**
 * A design library as its views see it: its elements by kind (files, folders, pictures, colours,
 * colour themes, graphics, brushes, looks and styles), each a map by element id. AdobeAssetFolder
 * reads them.
 */
public abstract class DesignLibrary extends AdobeStoragePackage {

    protected DesignLibrary(ResourceItem item) {
        super(item);
    }

    /**
     * Subclasses return the elements of the named kind, keyed by element id. They must accept
     * these exact strings: "file" and "folder" in the singular, and the other kinds in the plural.
     */
    protected abstract Map<String, AdobeAsset> kind(String kind);

    public Map<String, AdobeAsset> getGraphics() {
        return kind("graphics");
    }

    public Map<String, AdobeAsset> getColors() {
        return kind("colors");
    }

    public Map<String, AdobeAsset> getBrushes() {
        return kind("brushes");
    }

    public Map<String, AdobeAsset> getTextStyles() {
        return kind("textstyles");
    }

    public Map<String, AdobeAsset> getLayoutStyles() {
        return kind("layoutstyles");
    }

    public Map<String, AdobeAsset> getFiles() {
        return kind("file");
    }

    public Map<String, AdobeAsset> getFolders() {
        return kind("folder");
    }

    public Map<String, AdobeAsset> getImages() {
        return kind("images");
    }

    /**
     * This getter uses the same key as getImages, so both return what kind gives for "images".
     */
    public Map<String, AdobeAsset> getImageItems() {
        return kind("images");
    }

    public Map<String, AdobeAsset> getLooks() {
        return kind("looks");
    }

    public Map<String, AdobeAsset> getColorThemes() {
        return kind("colorthemes");
    }

    /**
     * This getter uses the same key as getColorThemes, so both return the same map.
     */
    public Map<String, AdobeAsset> getColorThemeItems() {
        return kind("colorthemes");
    }

    /**
     * This getter uses the same key as getColors, so both return what kind gives for "colors".
     */
    public Map<String, AdobeAsset> getColorItems() {
        return kind("colors");
    }

    public Map<String, AdobeAsset> getCharacterStyles() {
        return kind("characterstyles");
    }

    public Map<String, AdobeAsset> getLayerStyles() {
        return kind("layerstyles");
    }
}
