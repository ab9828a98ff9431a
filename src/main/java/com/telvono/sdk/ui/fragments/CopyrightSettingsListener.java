package com.telvono.sdk.ui.fragments;

import com.telvono.sdk.enums.BehanceSDKCopyrightOption;

/**
 * Told the copyright option chosen in CopyrightSettingsDialogFragment when the dialog closes.
 */
public interface CopyrightSettingsListener {
    void onSelectionChanged(BehanceSDKCopyrightOption copyrightOption);
}
