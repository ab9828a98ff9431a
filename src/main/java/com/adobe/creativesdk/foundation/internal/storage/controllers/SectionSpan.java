package com.adobe.creativesdk.foundation.internal.storage.controllers;

/**
 * Columns and rows one cell of a sectioned grid covers.
 */
class SectionSpan {
    int columnSpan;
    int rowSpan;

    SectionSpan(int columnSpan, int rowSpan) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }
}
