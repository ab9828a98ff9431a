/*
 * Supplies the section entries to the toolbar spinner. It holds SectionItem objects filled by the
 * controller and renders the closed row and the drop-down rows from separate layouts. Each kind of
 * row is told apart by a string tag so recycled views are reused only for their own kind. Once the
 * controller has no activity, both view methods return empty FrameLayouts.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.actionbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;

import java.util.ArrayList;

class DropDownAdapter extends BaseAdapter {
    final AdobeUxActionBarDropDownController controller;
    private ArrayList items;

    DropDownAdapter(AdobeUxActionBarDropDownController spinnerController) {
        items = new ArrayList();
        this.controller = spinnerController;
    }

    private String getLabel(int position) {
        // Out-of-range positions yield an empty label instead of throwing.
        if(position >= 0 && position < items.size()) {

            return ((SectionItem) items.get(position)).label;

        }

        return "";
    }

    public void clear() {
        items.clear();
    }

    public void add(AdobeUxActionBarDropDownController.CCSection section, String label) {
        items.add(new SectionItem( DropDownAdapter.this.controller, section, label));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(controller.activity == null) {

            view = new FrameLayout(parent.getContext());

        } else {

            // A recycled view is reused only when it was tagged DROPDOWN here; any other view is
            // replaced by a fresh inflation.
            if(view == null || !view.getTag().toString().equals("DROPDOWN")) {

                view = controller.activity.getLayoutInflater().inflate(R.layout.adobe_spinner_item_dropdown, parent, false);
                view.setTag("DROPDOWN");

            }

            TextView text = (TextView) view.findViewById(android.R.id.text1);
            text.setText(getLabel(position));
        }
        return view;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, because the list is rebuilt wholesale by clear and add.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if( controller.activity == null ) {
            view = new FrameLayout(parent.getContext());
        } else {
            // Same recycling rule as the drop-down rows, but keyed on the NON_DROPDOWN tag and
            // using the action bar item layout.
            view = convertView != null && convertView.getTag().toString().equals("NON_DROPDOWN") ? convertView : controller.activity.getLayoutInflater().inflate(R.layout.adobe_spinner_item_actionbar, parent, false);
            view.setTag("NON_DROPDOWN");
            TextView text = (TextView) view.findViewById(android.R.id.text1);
            text.setText(getLabel(position));
            ((RelativeLayout) view.findViewById(R.id.action_bar_dropdown_arrow)).setVisibility(controller.isEnabled() ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
