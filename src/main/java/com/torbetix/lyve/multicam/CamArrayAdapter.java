/*
 * Adapter whose items are themselves the row views: each position holds a RemoteCamWidget, and
 * getView returns it directly, so convertView and the layout resource are never used there.
 */
package com.torbetix.lyve.multicam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torbetix.lyve.multicam.camera.ILyveCam;
import com.torbetix.lyve.multicam.widget.RemoteCamWidget;

import java.util.List;

class CamArrayAdapter extends ArrayAdapter {

	final MulticamActivity activity;

    public CamArrayAdapter(MulticamActivity activity, Context context, int resource, List objects2) {
        super(context, resource, objects2);
		this.activity = activity;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Items must be RemoteCamWidget instances; any other item type makes this cast throw.
        RemoteCamWidget widget = (RemoteCamWidget) getItem(pos);
        ILyveCam cam = widget.getCam();
        return widget;
    }

}
