package com.adobe.creativesdk.foundation.internal.storage.controllers.utils;

/**
 * Column counts of a sectioned grid: the grid's total and the number of columns each section
 * divides it into.
 */
public interface ColumnSpanLookup {

    int getColumnCount();

    int getSectionColumnCount(int section);
}
