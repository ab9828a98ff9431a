package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.storage.LibraryFilterInfo;

/**
 * Supplies the library item kinds the host asked for; null means no restriction.
 */
public interface LibraryFilterProvider {
    LibraryFilterInfo getFilterInfo();
}
