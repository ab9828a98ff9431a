/*
 * Turns a long press on a row's name into a delete selection when no row is selected and this row
 * is enabled and deletable; it returns true in both branches, consuming the press.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.view.View;

class NameLongClickListener implements View.OnLongClickListener {
    final CollaboratorItem item;

    NameLongClickListener(CollaboratorItem item) {
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.item.host.getSelected() == -1 && this.item.canDelete() && this.item.isEnabled()) {
            this.item.showDelete();
            this.item.host.setSelected(this.item.position);
            return true;
        }
        return true;
    }
}
