/*
 * A minimal view holder for an inflated section header view; it also keeps the adapter that
 * created it.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SectionHeaderHolder extends RecyclerView.ViewHolder {
    final SectionHeaderAdapter adapter;

    SectionHeaderHolder(SectionHeaderAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
