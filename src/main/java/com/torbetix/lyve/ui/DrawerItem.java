/*
 * Pairs a drawer label string resource with the screen contents it opens and the action bar that
 * owns it.
 */
package com.torbetix.lyve.ui;

import com.torbetix.lyve.ui.Scene.Contents;

class DrawerItem {
    int labelId;
    Contents contents;
    final LyveActionBar actionBar;


    public DrawerItem(LyveActionBar actionBar, int labelId, Contents contents) {
        this.actionBar = actionBar;
        this.labelId = labelId;
        this.contents = contents;
    }
}
