/*
 * Array adapter over date strings whose rows are SharedContentItemView cells. The array only sets
 * the row count, since each row's content comes from SharedContentModel by position.
 */
package com.torbetix.lyve.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torbetix.lyve.R;

public class SharedContentAdapter extends ArrayAdapter {
	private final Context mContext;
	
	public SharedContentAdapter(Context context, String[] datesArray) {
		super(context, 2130903275, datesArray);
		mContext = context;
	}	
	
	@Override
  public View getView(int position, View v, ViewGroup parent) {
		SharedContentItemView view;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = (SharedContentItemView) inflater.inflate(R.layout.shared_content_item,
					parent, false);
			view.setOnClickListener(null);
		} else {
			view = (SharedContentItemView) v;
		}
		// Recycled rows are rebound here, which also makes this view the listener of the model
		// entry at position.
		view.setPosition(position, parent);
		return view;
  }
}
