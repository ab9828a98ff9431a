/*
 * Adds no members to BaseAssetFragment; AbstractAssetBrowserFragment extends it.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

public class AssetBrowserFragment2
        extends BaseAssetFragment {
}
