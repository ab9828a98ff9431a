package com.adobe.creativesdk.foundation.internal.storage.controllers.utils;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.storage.controllers.actionbar.AdobeUxActionBarDropDownController;

/**
 * Puts a screen's title into the browser toolbar. A top-level title lists the sections (My Assets,
 * My Libraries) the cloud offers; any other text replaces them as the single entry.
 */
public class BrowserMessageUtils {

    public static void show(boolean isTitle, String text, AdobeCloud cloud) {
        AdobeUxActionBarDropDownController controller = AdobeUxActionBarDropDownController.getInstance();
        if (controller != null) {
            controller.updateSections(isTitle, text, cloud);
        }
    }
}
