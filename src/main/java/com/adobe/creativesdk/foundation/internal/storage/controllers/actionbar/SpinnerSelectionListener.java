/*
 * Relays the spinner's item-selected events to the controller by position; the controller decides
 * whether the section actually changed.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.actionbar;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final AdobeUxActionBarDropDownController controller;

    SpinnerSelectionListener(AdobeUxActionBarDropDownController adobeUxActionBarDropDownController) {
        controller = adobeUxActionBarDropDownController;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        controller.onItemSelected(position);
    }

    /**
     * Losing the selection leaves the current section and its dispatched command as they are.
     */
    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
