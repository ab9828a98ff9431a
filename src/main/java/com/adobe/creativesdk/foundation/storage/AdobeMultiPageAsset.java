package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.cache.AdobeCommonCacheOptions;
import com.adobe.creativesdk.foundation.internal.cache.CommonCache;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceCollection;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.DataListener;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AdobeStorageAssetFileInfo;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AssetFilterUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * A file of the storage service, or one page of a multi-page folder (a package). Its pictures
 * (renditions) are made by the service and kept in the common cache until refreshRenditions.
 */
public class AdobeMultiPageAsset extends AdobeStorageResource {
    static final String RENDITION_CACHE = "com.adobe.cc.storage";

    protected String name;
    protected String etag;
    protected String type;
    protected JSONObject json = new JSONObject();
    /**
     * The page of the folder this asset stands for; 0 for a file.
     */
    protected int page;
    private boolean renditionsStale;
    private final Set<String> freshRenditionKeys = new HashSet<>();

    public AdobeMultiPageAsset() {
        super();
    }

    public AdobeMultiPageAsset(ResourceCollection collection, ResourceItem item) {
        super();
        read(item);
    }

    void read(ResourceItem item) {
        if (item.getCloud() != null) {
            setCloud(item.getCloud());
        }
        resourceId = item.id;
        uri = item.uri;
        name = item.title;
        description = item.title;
        label = item.title;
        etag = item.etag;
        type = item.mimeType;
        json = item.json;
        creationDate = item.created != 0 ? new Date(item.created) : null;
        modificationDate = item.modified != 0 ? new Date(item.modified) : null;
    }

    /** Rebuilds an asset that the browser returned as a file info. */
    public static AdobeMultiPageAsset fromFileInfo(AdobeStorageAssetFileInfo info) {
        AdobeMultiPageAsset asset = new AdobeMultiPageAsset();
        ResourceItem item;
        try {
            item = ResourceItem.fromJson(new JSONObject(info.json));
        } catch (JSONException e) {
            item = ResourceItem.fromJson(new JSONObject());
        }
        item.setCloud(info.cloud);
        asset.read(item);
        asset.page = info.page;
        return asset;
    }

    public String getGUID() {
        return resourceId;
    }

    public String getEtag() {
        return etag;
    }

    /** The MIME type. */
    public String getType() {
        return type;
    }

    public String getFileName() {
        return name;
    }

    /** The page of its folder this asset shows; 0 for a file. */
    public int getPage() {
        return page;
    }

    /** The page count as shown under the name. */
    public String getSubtitle() {
        return Integer.toString(json.optInt("pages", 1));
    }

    public String getPageCount() {
        return getSubtitle();
    }

    /** The service's description: size, width, height and "pages". */
    public JSONObject getJson() {
        return json;
    }

    public JSONObject getMetadata() {
        return json;
    }

    public JSONObject getPages() {
        return json;
    }

    /** The id of the page this asset shows. */
    public String getPageId() {
        return page == 0 ? resourceId : resourceId + "-" + page;
    }

    public void getRendition(AdobeAssetFileRenditionType type, AdobeRenditionSize size, AssetCallback callback) {
        getRenditionForPage(type, size, 0, callback);
    }

    public void fetchRendition(AdobeAssetFileRenditionType type, AdobeRenditionSize size, AssetCallback callback) {
        getRenditionForPage(type, size, 0, callback);
    }

    /** Makes a new picture of the asset, not taken from the cache. */
    public void generateRendition(AdobeAssetFileRenditionType type, AdobeRenditionSize size, AssetCallback callback) {
        refreshRenditions();
        getRenditionForPage(type, size, 0, callback);
    }

    /** The cached pictures are stale: the next requests ask the service again. */
    public void refreshRenditions() {
        renditionsStale = true;
        freshRenditionKeys.clear();
    }

    public void getRenditionForPage(AdobeAssetFileRenditionType type, AdobeRenditionSize size, int pageIndex, final AssetCallback callback) {
        final String key = AssetFilterUtil.getRenditionCacheKey(this, type, size, pageIndex);
        byte[] cached = renditionsStale && !freshRenditionKeys.contains(key) ? null : CommonCache.getInstance().getData(getGUID(), key, RENDITION_CACHE);
        if (cached != null) {
            callback.onBytesReceived(cached);
            return;
        }
        freshRenditionKeys.add(key);
        if (getStorageService() == null) {
            callback.onError(new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorOffline));
            return;
        }
        getStorageService().getData(getPath(), type, size, page + pageIndex, new DataListener() {
            @Override
            public void onData(byte[] data) {
                CommonCache.getInstance().addData(data, getGUID(), key,
                        EnumSet.of(AdobeCommonCacheOptions.AdobeCommonCacheKeepInMemoryCache), RENDITION_CACHE);
                callback.onBytesReceived(data);
            }

            @Override
            public void onProgress(double progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }
}
