package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.CloudManager;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.internal.support.LayoutPreferences;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolderOrderBy;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolderOrderDirection;
import com.adobe.creativesdk.foundation.storage.Collection2;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens storage folders for the browser, tells the open lists when a folder changed, and styles
 * the browser's titles. Also holds the request codes of the screens the browser starts.
 */
public class CollectionLoader {
    public static final String KEY_NAVIGABLE = "navigable";
    /**
     * Result of the file one-up viewer.
     */
    public static final int REQUEST_CODE = 3001;
    /**
     * Result of the library item viewer.
     */
    public static final int ONE_UP_REQUEST_CODE = 3002;
    /**
     * Result of the photo viewer.
     */
    public static final int oneUpViewerRequestCode = 3003;

    private static CollectionLoader instance;

    public static synchronized CollectionLoader getInstance() {
        if (instance == null) {
            instance = new CollectionLoader();
        }
        return instance;
    }

    /**
     * The folder at path, or the root folder for a null path. With sorted set the folder lists in
     * the stored sort order.
     */
    public static Collection2 load(String path, boolean sorted) {
        AdobeAssetFolderOrderBy orderBy = AdobeAssetFolderOrderBy.ADOBE_ASSET_FOLDER_ORDER_BY_MODIFIED;
        AdobeAssetFolderOrderDirection direction = AdobeAssetFolderOrderDirection.ADOBE_ASSET_FOLDER_ORDER_DESCENDING;
        if (sorted && LayoutPreferences.getSortType() == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_ALPHA) {
            orderBy = AdobeAssetFolderOrderBy.ADOBE_ASSET_FOLDER_ORDER_BY_NAME;
            direction = AdobeAssetFolderOrderDirection.ADOBE_ASSET_FOLDER_ORDER_ASCENDING;
        }
        if (path == null) {
            return Collection2.getRootFolder(orderBy, direction);
        }
        Collection2 folder = Collection2.forPath(path, CloudManager.getSharedInstance().getDefaultCloud());
        folder.setOrder(orderBy, direction);
        return folder;
    }

    public static boolean isValid(Collection2 collection) {
        return collection != null && collection.getHref() != null;
    }

    public static SpannableString style(String text, Context context) {
        SpannableString styled = new SpannableString(text != null ? text : "");
        styled.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.adobe_csdk_title_text_color)),
                0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    public static CharSequence getStyledTitle(String title, Context context) {
        return style(title, context);
    }

    /**
     * Lists showing the folder load it again.
     */
    public void refreshFolder(Collection2 folder) {
        Map info = new HashMap();
        if (folder != null && folder.getHref() != null) {
            info.put("assetURL", folder.getHref().toString());
        }
        NotificationCenter.getInstance().post(new NotificationEvent(AdobeInternalNotificationID.AdobeCCFilesForceRefreshAssetsList, info));
    }
}
