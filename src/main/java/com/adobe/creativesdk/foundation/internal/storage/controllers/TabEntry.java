/*
 * One tab's label and the info used to build its page fragment.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

class TabEntry
{
    final AssetDataSourceTabsFragment owner;

    TabEntry(AssetDataSourceTabsFragment owner) {
        this.owner = owner;
    }

    String title;
    FragmentInfo fragmentInfo;
}
