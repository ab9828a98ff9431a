/*
 * Tells the sticky header decoration to drop its cached headers whenever the header adapter
 * reports a full data change; only onChanged is handled.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v7.widget.RecyclerView;

class SectionAdapterObserver extends RecyclerView.AdapterDataObserver {
    final ListCellFactory owner;

    SectionAdapterObserver(ListCellFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        this.owner.headerDecoration.invalidateHeaders();
    }
}
