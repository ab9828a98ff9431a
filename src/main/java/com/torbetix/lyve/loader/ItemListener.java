/*
 * Callback told when the item at a given position is ready.
 */
package com.torbetix.lyve.loader;

import com.torbetix.lyve.content.Item;

public interface ItemListener {

    public void itemReady(Item item, int position);

}
