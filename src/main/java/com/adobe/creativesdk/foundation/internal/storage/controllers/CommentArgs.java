package com.adobe.creativesdk.foundation.internal.storage.controllers;

/**
 * Intent extra and fragment argument keys of the browser. The browser activity hands its intent
 * extras on to its fragments as arguments, so the cloud is found under the same key in both, and
 * the comment screens read it there too.
 */
public class CommentArgs {
    public static final String EXTRA_CLOUD = "ADOBE_CLOUD";
    public static final String ARG_CLOUD = EXTRA_CLOUD;
    public static final String cloudKey = EXTRA_CLOUD;
    public static final String ASSET_EXTRA_KEY = "ADOBE_ASSET";
    public static final String EXTRA_DATA_SOURCE_FILTER = "DATA_SOURCE_FILTER";
    public static final String EXTRA_DATA_SOURCE_FILTER_TYPE = "DATA_SOURCE_FILTER_TYPE";
    public static final String EXTRA_LIBRARY_ITEM_FILTER = "LIBRARY_ITEM_FILTER";
    public static final String EXTRA_LIBRARY_ITEM_FILTER_TYPE = "LIBRARY_ITEM_FILTER_TYPE";
    public static final String EXTRA_SOURCE_FILTER_MODE = "SOURCE_FILTER_MODE";
    public static final String EXTRA_SOURCE_FILTER_VALUES = "SOURCE_FILTER_VALUES";
}
