/*
 * Represents a storage folder and reads its children in pages, in a chosen order. The constructor
 * and forPath build it from a resource item or a path; setOrder or resetPaging restarts paging,
 * and loadNextPage asks the storage session for the slice starting at nextStart, advances
 * nextStart and total from the reply, and turns each child into a file asset, a folder, or, once
 * setProduct is called, a product type. A generation counter keeps replies to requests made before
 * a reset from moving the paging state.
 */
package com.adobe.creativesdk.foundation.storage;

import android.net.Uri;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.CloudManager;
import com.adobe.creativesdk.foundation.adobeinternal.storage.library.AdobeAssetProduct;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.AdobeCollaborationType;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceCollection;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.CompletionCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.ResponseListener;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageSession;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;

/**
 * A folder of the storage service, read page by page in the chosen order. Its children are folders
 * and files, or, in a product folder, that product's packages and libraries.
 */
public class Collection2 extends AssetCollection {
    /**
     * The key the upload records use for this folder.
     */
    public String assetId;

    /**
     * Kept for isShared, which reads its collaboration type.
     */
    private final ResourceItem item;
    private AdobeAssetProduct product;
    private AdobeAssetFolderOrderBy orderBy = AdobeAssetFolderOrderBy.ADOBE_ASSET_FOLDER_ORDER_BY_NAME;
    private AdobeAssetFolderOrderDirection direction = AdobeAssetFolderOrderDirection.ADOBE_ASSET_FOLDER_ORDER_ASCENDING;
    /**
     * Index of the first child the next page asks for.
     */
    private int nextStart;
    /**
     * -1 while no page has been read, which keeps hasNextPage true.
     */
    private int total = -1;
    /**
     * Bumped by each reset; a reply whose request saw an older value leaves paging alone.
     */
    private int pagingGeneration;

    public Collection2(ResourceItem item, AdobeCloud cloud) {
        super();
        this.item = item;
        if (cloud != null) {
            setCloud(cloud);
        }
        resourceId = item.id != null ? item.id : item.path; // a folder known by its path alone is named by it
        uri = item.uri;
        description = item.title;
        label = item.title;
        creationDate = item.created != 0 ? new Date(item.created) : null;
        modificationDate = item.modified != 0 ? new Date(item.modified) : null;
        // Same rule as the resource id, falling back to the path.
        assetId = item.id != null ? item.id : item.path;
    }

    /** A folder of the given cloud by its path, e.g. "/Field Notes/", or by its URI, "/Field%20Notes/". */
    public static Collection2 forPath(String path, AdobeCloud cloud) {
        URI uri = null;
        try {
            uri = new URI(path); // a URI, as a folder's getUri gives it
        } catch (URISyntaxException e) {
            // a path with characters that a URI quotes
        }
        // The raw text is encoded, keeping "/", when it failed to parse or when ? or # made part
        // of it a query or fragment; e.g. "/Field Notes/" becomes "/Field%20Notes/" and "/a?b/"
        // becomes "/a%3Fb/".
        if (uri == null || uri.getRawQuery() != null || uri.getRawFragment() != null) {
            uri = URI.create(Uri.encode(path, "/"));
        }
        return new Collection2(ResourceItem.fromUri(uri), cloud);
    }

    /** The root folder of the default cloud, listed in the given order. */
    public static Collection2 getRootFolder(AdobeAssetFolderOrderBy orderBy, AdobeAssetFolderOrderDirection direction) {
        // The path is "/" and the cloud is the shared CloudManager's default.
        Collection2 root = forPath("/", CloudManager.getSharedInstance().getDefaultCloud());
        root.setOrder(orderBy, direction);
        return root;
    }

    /** Makes the folder name in parent; success gets the new Collection2, error an AdobeAssetException. */
    public static void createFolder(String name, final Collection2 parent, final BitmapCallback success, final ErrorCallback error) {
        // A slash is added after the parent's path only when missing, e.g. parent "/Photos/" and
        // name "Trips" give "/Photos/Trips/"; the name is not encoded.
        final String path = parent.getPath() + (parent.getPath().endsWith("/") ? "" : "/") + name + "/";
        parent.getStorageService().createFolder(path, new CompletionCallback() {
            @Override
            public void onComplete() {
                // The new folder is built from the path through forPath, so a name with spaces
                // still yields a parsable URI.
                success.onCompletion(forPath(path, parent.getCloud()));
            }

            @Override
            public void onError(AdobeAssetException exception) {
                error.onError(exception);
            }
        });
    }

    /** Children of this folder are made as the product's packages (or libraries). */
    public void setProduct(AdobeAssetProduct product) {
        this.product = product;
    }

    public URI getHref() {
        return uri;
    }

    @Override
    public String getPath() {
        String path = super.getPath();
        // Adds the trailing slash a folder path needs, e.g. "/Photos" becomes "/Photos/"; a null
        // path stays null.
        return path == null || path.endsWith("/") ? path : path + "/";
    }

    public boolean isShared() {
        // Any collaboration type other than private, null included, counts as shared.
        return item.collaborationType != AdobeCollaborationType.ADOBE_COLLABORATION_TYPE_PRIVATE;
    }

    public void setOrder(AdobeAssetFolderOrderBy orderBy, AdobeAssetFolderOrderDirection direction) {
        this.orderBy = orderBy;
        this.direction = direction;
        // Changing the order restarts paging, as offsets from the old order do not apply to the
        // new one.
        resetPaging();
    }

    public void setSortOrder(AdobeAssetFolderOrderBy orderBy, AdobeAssetFolderOrderDirection direction) {
        setOrder(orderBy, direction);
    }

    public void resetPaging() {
        nextStart = 0;
        total = -1;
        pagingGeneration++;
    }

    public boolean hasNextPage() {
        // True before the first page and while nextStart is below total; e.g. with total 45, pages
        // of 20, 20 and 5 bring nextStart to 45 and end it.
        return total < 0 || nextStart < total;
    }

    /** Reads the next size children; the callback gets them with the folder's total count. */
    public void loadNextPage(int size, final PageResultCallback callback) {
        final StorageSession session = getStorageService();
        // Captured now so a reply arriving after a reset can be recognised.
        final int requestGeneration = pagingGeneration;
        // The session takes two flags: whether to sort by name (the only other key is
        // modification) and whether ascending.
        session.listFolder(getPath(), orderBy == AdobeAssetFolderOrderBy.ADOBE_ASSET_FOLDER_ORDER_BY_NAME,
                direction == AdobeAssetFolderOrderDirection.ADOBE_ASSET_FOLDER_ORDER_ASCENDING, nextStart, size,
                new ResponseListener() {
                    @Override
                    public void onProgress(double progress) {
                    }

                    @Override
                    public void onResponse(NetworkResponse response) {
                        if (response.getStatusCode() != 200) {
                            callback.onFailure(session.exceptionForResponse(response));
                            return;
                        }
                        ArrayList items = new ArrayList();
                        int replyTotal;
                        try {
                            JSONObject reply = new JSONObject(response.getDataString());
                            ResourceCollection self = ResourceCollection.fromJson(reply);
                            JSONArray children = reply.getJSONArray("children");
                            // Without a "total" field the page's own length is taken as the total.
                            replyTotal = reply.optInt("total", children.length());
                            // A stale reply still delivers its items but does not move nextStart
                            // or total.
                            if (requestGeneration == pagingGeneration) {
                                total = replyTotal;
                                // An empty page sets nextStart to total so hasNextPage turns false
                                // rather than asking forever; otherwise it advances by the count
                                // received, e.g. from 20 to 40.
                                nextStart = children.length() > 0 ? nextStart + children.length() : total;
                            }
                            for (int i = 0; i < children.length(); i++) {
                                items.add(child(self, ResourceItem.fromJson(children.getJSONObject(i))));
                            }
                        } catch (JSONException e) {
                            callback.onFailure(new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorUnexpectedResponse));
                            return;
                        }
                        // The callback gets the reply's total, even for a stale reply.
                        callback.onPage(items, replyTotal);
                    }

                    @Override
                    public void onFailure(AdobeNetworkException error) {
                        callback.onFailure(session.exceptionForNetworkError(error));
                    }
                });
    }

    /**
     * Non-folders become AdobeMultiPageAsset; folders become Collection2 unless a product is set,
     * in which case the product picks the type.
     */
    private AdobeStorageResource child(ResourceCollection self, ResourceItem child) {
        // Children share this folder's cloud, so their own requests use the same session.
        child.setCloud(getCloud());
        if (!child.isFolder()) {
            return new AdobeMultiPageAsset(self, child);
        }
        if (product == null) {
            return new Collection2(child, getCloud());
        }
        switch (product) {
            case AdobeAssetProductLibrary:
                // A library folder keeps this folder's collection as its source.
                return new AdobeAssetFolder(child, self);
            case AdobeAssetProductDraw:
                return new DrawAsset(child);
            case AdobeAssetProductSketch:
                return new SketchesAsset(child);
            case AdobeAssetProductLine:
                return new LineAsset(child);
            case AdobeAssetProductPSMix:
                return new PSMixAsset(child);
            case AdobeAssetProductComposition:
                return new CompositionsAsset(child);
            default:
                // Products without a case fall back to a plain folder.
                return new Collection2(child, getCloud());
        }
    }
}
