/*
 * Forwards a RecyclerView item click to the controller by adapter position; the view and row id
 * are ignored.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.lucasr.twowayview.ItemClickSupport;

class ItemClickListener implements ItemClickSupport.OnItemClickListener {
    ItemClickListener(BaseController c) {
        this.controller = c;
    }

    final BaseController controller;

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int i, long l) {
        this.controller.onItemClick(i);
    }
}
