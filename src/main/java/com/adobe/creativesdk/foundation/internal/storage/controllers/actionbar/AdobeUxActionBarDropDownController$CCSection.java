package com.adobe.creativesdk.foundation.internal.storage.controllers.actionbar;

/**
 * The two sections the action-bar spinner can list and select.
 */
public enum AdobeUxActionBarDropDownController$CCSection {
    myAssets,
    myLibraries
}
