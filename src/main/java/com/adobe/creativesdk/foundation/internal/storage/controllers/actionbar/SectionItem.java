/*
 * Holds one drop-down entry, pairing a section with its display label; a null section marks the
 * placeholder header, which selection ignores.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.actionbar;

class SectionItem {
    final AdobeUxActionBarDropDownController controller;
    final String label;
    final AdobeUxActionBarDropDownController.CCSection section;

    SectionItem(AdobeUxActionBarDropDownController adobeUxActionBarDropDownController, AdobeUxActionBarDropDownController.CCSection ccsection, String s) {
        controller = adobeUxActionBarDropDownController;
        section = ccsection;
        label = s;
    }
}
