/*
 * Forwards a RecyclerView long click to the controller by adapter position.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.lucasr.twowayview.ItemClickSupport;

class ItemLongClickListener implements ItemClickSupport.OnItemLongClickListener {
    ItemLongClickListener(BaseController c) {
        this.controller = c;
    }

    final BaseController controller;

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View view, int i, long l) {
        this.controller.onItemLongClick(i);
        // Returns true so the long click counts as handled.
        return true;
    }
}
