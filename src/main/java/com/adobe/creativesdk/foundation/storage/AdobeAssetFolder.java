/*
 * Loads a library's contents in one request. fetchElements asks the storage session for the
 * folder's "elements" description, refreshes the folder's own fields from the reply, then rebuilds
 * per-kind maps of element objects, each made by create from its "kind" string. loaded and
 * elementCount describe the last successful fetch, and loadMetadata offers the same fetch through
 * the completion-callback contract.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.adobeinternal.storage.library.CharacterStyleAsset;
import com.adobe.creativesdk.foundation.adobeinternal.storage.library.LayerStyleAsset;
import com.adobe.creativesdk.foundation.adobeinternal.storage.library.LayoutStyleAsset;
import com.adobe.creativesdk.foundation.adobeinternal.storage.library.TextStyleAsset;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A library: a folder of the storage service whose elements (files, sub-folders, colours, colour
 * themes, pictures, looks and styles) are read with fetchElements. Each kind is a map by element id.
 */
public class AdobeAssetFolder extends DesignLibrary {
    /**
     * The URI of the content item given at construction, or null when none was given.
     */
    private final URI parentHref;
    /**
     * The outer key is the element's kind string; the inner key is its id, or its path when the
     * reply has no id.
     */
    private final Map<String, Map<String, AdobeAsset>> elements = new HashMap<>();
    /**
     * Becomes true only after a fetch succeeds; a failed fetch leaves it and the maps as they
     * were.
     */
    private boolean loaded;
    private int elementCount;

    public AdobeAssetFolder(ResourceItem item, ResourceItem content) {
        super(item);
        this.parentHref = content != null ? content.uri : null;
    }

    public URI getParentHref() {
        return parentHref;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getElementCount() {
        return elementCount;
    }

    public void fetchElements(final StorageCompletionHandler done, final ErrorCallback error) {
        StorageSession session = getStorageService();
        if (session == null) {
            // With no storage session the fetch fails at once as offline, without sending any
            // request.
            error.onError(new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorOffline));
            return;
        }
        session.getJson(getPath(), "elements", new StorageSession.JsonListener() {
            @Override
            public void onJson(JSONObject json) {
                read(ResourceItem.fromJson(json));
                // The maps are cleared before refilling, so elements missing from the new reply
                // disappear; an element whose id repeats replaces the earlier one in its map,
                // while elementCount still counts both.
                elements.clear();
                JSONArray list = json.optJSONArray("elements");
                elementCount = 0;
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject element = list.optJSONObject(i);
                    // Array entries that are not JSON objects are skipped and not counted.
                    if (element != null) {
                        // optString gives "" for a missing kind, so such elements are filed under
                        // the "" key.
                        String kind = element.optString("kind");
                        AdobeAsset asset = create(kind, ResourceItem.fromJson(element));
                        kind(kind).put(asset.getId(), asset);
                        elementCount++;
                    }
                }
                loaded = true;
                done.onSuccess();
            }

            @Override
            public void onError(AdobeAssetException exception) {
                error.onError(exception);
            }
        });
    }

    @Override
    public void loadMetadata(final CompletionCallback done, ErrorCallback error) {
        fetchElements(new StorageCompletionHandler() {
            @Override
            public void onSuccess() {
                done.onCompletion();
            }
        }, error);
    }

    private AdobeAsset create(String kind, ResourceItem item) {
        // Every kind not listed here, "" included, becomes an ImageAsset.
        switch (kind) {
            case "file":
                return new AdobeAssetFile(item, this);
            case "folder":
                return new AdobeAssetFolder2(item, this);
            case "looks":
                return new LookAsset(item, this);
            case "graphics":
                return new GraphicAsset(item, this);
            case "colors":
                return new ColorAsset(item, this);
            case "colorthemes":
                return new ColorThemeAsset(item, this);
            case "characterstyles":
                return new CharacterStyleAsset(item, this);
            case "layerstyles":
                return new LayerStyleAsset(item, this);
            case "textstyles":
                return new TextStyleAsset(item, this);
            case "layoutstyles":
                return new LayoutStyleAsset(item, this);
            default:
                return new ImageAsset(item, this);
        }
    }

    @Override
    protected Map<String, AdobeAsset> kind(String kind) {
        Map<String, AdobeAsset> map = elements.get(kind);
        if (map == null) {
            // LinkedHashMap keeps the elements of each kind in reply order.
            map = new LinkedHashMap<>();
            elements.put(kind, map);
        }
        return map;
    }
}
