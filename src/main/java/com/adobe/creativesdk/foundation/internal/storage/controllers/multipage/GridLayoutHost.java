/*
 * Contract for a view that reports its column and row counts and accepts a cell size.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

public interface GridLayoutHost {
    public int getColumnCount();
    public int getRowCount();
    public void setCellSize(int width, int height);
}
