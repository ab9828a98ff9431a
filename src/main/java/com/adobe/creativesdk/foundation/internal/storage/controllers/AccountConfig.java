/*
 * Holds the browser settings that readArguments takes from a fragment's argument bundle; until it
 * runs, the getters other than getUserId return null. The cloud and filter come from CommentArgs
 * keys, and the data source type and collection path from this class's own keys. getTarget packs
 * the cloud, together with whether it is private, into an immutable Target.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Bundle;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.session.SessionManager;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;

import java.util.EnumSet;

/**
 * What a browser fragment is told by its arguments: the cloud, the data source, the type filter
 * and the collection to show (null for the root).
 */
public class AccountConfig {
    public static final String ARG_DATA_SOURCE_TYPE = "DATA_SOURCE_TYPE";
    public static final String ARG_COLLECTION_HREF = "COLLECTION_HREF";

    private AdobeCloud cloud;
    private AdobeAssetDataSourceType dataSourceType;
    private EnumSet filterOptions;
    private String collectionPath;

    /**
     * A missing bundle leaves every value unset.
     */
    public void readArguments(Bundle args) {
        // A bundle that lacks a key sets that field to null, overwriting any earlier value.
        if (args != null) {
            this.cloud = (AdobeCloud) args.getSerializable(CommentArgs.EXTRA_CLOUD);
            this.dataSourceType = (AdobeAssetDataSourceType) args.getSerializable(ARG_DATA_SOURCE_TYPE);
            this.filterOptions = (EnumSet) args.getSerializable(CommentArgs.EXTRA_SOURCE_FILTER_VALUES);
            this.collectionPath = args.getString(ARG_COLLECTION_HREF);
        }
    }

    public AdobeCloud getCloud() {
        return this.cloud;
    }

    public String getCloudId() {
        // Null when no cloud was given.
        return this.cloud != null ? this.cloud.getGUID() : null;
    }

    public String getUserId() {
        // Read from the session rather than the bundle, so it does not depend on readArguments.
        return SessionManager.getInstance().getUserId();
    }

    public AdobeAssetDataSourceType getDataSourceType() {
        return this.dataSourceType;
    }

    public EnumSet getFilterOptions() {
        return this.filterOptions;
    }

    public String getCollectionPath() {
        return this.collectionPath;
    }

    /**
     * Where the browsed content lives; a private cloud offers no notifications or collaboration.
     */
    public Target getTarget() {
        // Returns a new Target on each call; with no cloud the Target is not restricted.
        return new Target(this.cloud, this.cloud != null && this.cloud.isPrivateCloud());
    }

    public static class Target {
        private final AdobeCloud cloud;
        private final boolean restricted;

        Target(AdobeCloud cloud, boolean restricted) {
            this.cloud = cloud;
            this.restricted = restricted;
        }

        public AdobeCloud getCloud() {
            return this.cloud;
        }

        public boolean isRestricted() {
            return this.restricted;
        }
    }
}
