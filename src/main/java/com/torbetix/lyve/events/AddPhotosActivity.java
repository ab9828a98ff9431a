/*
 * Shows a grid of selectable photos and returns the ids of the chosen items to the calling
 * activity. The select button stays disabled until the grid's selection listener reports at least
 * one selected item. Tapping the button unboxes the grid's Long ids into a primitive array, puts
 * it in a result intent under SELECTED_PHOTOS with RESULT_OK, and finishes the activity.
 */
package com.torbetix.lyve.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.torbetix.lyve.BaseActivity;
import com.torbetix.lyve.R;
import com.torbetix.lyve.adapters.MobjectGridAdapter;
import com.torbetix.lyve.adapters.SuperFactory;
import com.torbetix.lyve.metrics.Duration;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.ui.SelectionGridView;
import com.torbetix.lyve.util.FontUtils;
import com.torbetix.lyve.util.LayoutUtils;

public class AddPhotosActivity  extends BaseActivity {
	private static final String TAG = AddPhotosActivity.class.getSimpleName();

	/**
	 * Intent extra key under which the long[] of selected ids is returned to the caller.
	 */
	public static final String SELECTED_PHOTOS = "selected_photos";

	private Duration mDuration;
	SelectionGridView mGrid;

	@Override
	protected Location getLocation() {
		return Location.Scene_EventAddContent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");

		setContentView(R.layout.add_photos_activity);

		mGrid = (SelectionGridView)findViewById(R.id.grid);
		mGrid.setAdapter(new MobjectGridAdapter(SuperFactory.getFlavouredMojectCursorBaseAdapter(1, 0L)));
		mGrid.setNumColumns(LayoutUtils.getNumGridCols());
		mGrid.onMenuOpened();

		final Button button = (Button)findViewById(R.id.select);
		// Starts disabled because nothing is selected yet; the selection listener below turns it
		// on once the selection is non-empty.
		button.setEnabled(false);

		mGrid.setSelectionGridListener(new ISelectionGridListener() {
			
			@Override
			public void onSelectedChange() {
				
				// Runs on every selection change, so removing the last selected item disables the
				// button again.
				if(mGrid.getSelection().length == 0) {
					button.setEnabled(false);
				} else{
					button.setEnabled(true);
				}
				
			}
		});

		if (button != null) {
			button.setTypeface(FontUtils.getFont(FontUtils.Family.HelveticaNeue));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Long[] lSelection = mGrid.getSelection();

					// Copied into a primitive long[] so the caller can read it with
					// getLongArrayExtra; for example, a selection of {7L, 9L} becomes {7, 9}.
					long[] selection = new long[lSelection.length];
					for(int i = 0; i < lSelection.length; i++) {
						selection[i] = lSelection[i].longValue();
					}

					Intent intent = new Intent();
					intent.putExtra(SELECTED_PHOTOS, selection);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
		}
	}


}
