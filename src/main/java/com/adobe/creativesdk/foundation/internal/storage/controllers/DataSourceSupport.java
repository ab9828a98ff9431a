package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.os.Bundle;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceFilterType;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;

import java.util.EnumSet;

/**
 * Which data sources the browser offers and the screen each one opens in.
 */
public class DataSourceSupport {

    /**
     * The sources the launch arguments ask for: the filter's list when it includes, the other
     * sources when it excludes, and files and photos without a filter. Mobile-creation sources
     * join later, as they report ready.
     */
    static EnumSet parseExcludedTypes(Bundle args) {
        EnumSet<AdobeAssetDataSourceType> filter = args != null
                ? (EnumSet<AdobeAssetDataSourceType>) args.getSerializable(CommentArgs.EXTRA_DATA_SOURCE_FILTER) : null;
        if (filter == null) {
            return EnumSet.of(AdobeAssetDataSourceType.AdobeAssetDataSourceFiles, AdobeAssetDataSourceType.AdobeAssetDataSourcePhotos);
        }
        Object mode = args.getSerializable(CommentArgs.EXTRA_DATA_SOURCE_FILTER_TYPE);
        if (mode == AdobeAssetDataSourceFilterType.ADOBE_ASSET_DATASOUCE_FILTER_EXCLUSION) {
            return EnumSet.complementOf(filter);
        }
        return EnumSet.copyOf(filter);
    }

    /**
     * Files are always there. Photos and mobile creations need the public cloud. Libraries have no
     * screen of their own in this browser and are not offered.
     */
    public static boolean isSupported(AdobeAssetDataSourceType type, AdobeCloud cloud) {
        switch (type) {
            case AdobeAssetDataSourceFiles:
                return true;
            case AdobeAssetDataSourceLibrary:
                return false;
            default:
                return cloud != null && !cloud.isPrivateCloud();
        }
    }

    static boolean isAvailable(AdobeAssetDataSourceType type, AdobeCloud cloud) {
        return isSupported(type, cloud);
    }

    /**
     * The tab's fragment gets the browser's arguments, the extra arguments if any, and its type.
     */
    static FragmentInfo createFragmentInfo(Context context, AdobeAssetDataSourceType type, Bundle args, Bundle extraArgs) {
        Bundle tabArgs = args != null ? new Bundle(args) : new Bundle();
        if (extraArgs != null) {
            tabArgs.putAll(extraArgs);
        }
        tabArgs.putSerializable(AccountConfig.ARG_DATA_SOURCE_TYPE, type);
        Class fragmentClass;
        if (type == AdobeAssetDataSourceType.AdobeAssetDataSourceFiles) {
            fragmentClass = AssetViewEditFragment.class;
        } else if (type == AdobeAssetDataSourceType.AdobeAssetDataSourcePhotos) {
            fragmentClass = AssetCollectionFragment.class;
        } else {
            fragmentClass = MobileCreationsBrowserFragment.class;
        }
        return new FragmentInfo(fragmentClass, tabArgs);
    }
}
