package com.torbetix.lyve;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torbetix.lyve.ui.TagApplyFragment;
import com.torbetix.lyve.util.LyveLog;

/**
 * Receives list of catalog ids to be tagged and shows the
 * requested tag fragment for them.
 */
public class TagHelperActivity extends Activity {

	private final String TAG = LyveLog.makeTag(TagHelperActivity.class);

	public static final int TAG_FRAGMENT_APPLY = 1;

	public static final String EXT_LONG_CAT_IDS = "ext_long_cat_ids";
	public static final String EXT_FRAGMENT_ID = "ext_fragment_id";
	public static final int TAGGING_RESULT = 100;

	private long[] mCatalogIds;
	private int mFragmentIdToStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);

		// Get data from intent that called me
		Intent intent = getIntent();

		// Catalog ids that requester sent
		mCatalogIds = intent.getLongArrayExtra(EXT_LONG_CAT_IDS);
		// A missing fragment id defaults to 0, which matches no fragment, so only the layout is
		// shown.
		mFragmentIdToStart = intent.getIntExtra(EXT_FRAGMENT_ID, 0);

		if (mCatalogIds != null)
			Log.d(TAG, "parseData() : #items=" + mCatalogIds.length + ", fragId:" + mFragmentIdToStart);

		// Set only layout view for this activity
		setContentView(R.layout.activity_tag_helper);

		FragmentTransaction ft = getFragmentManager().beginTransaction();

		// Start the appropriate fragment based on
		// user request
		if (mFragmentIdToStart == TAG_FRAGMENT_APPLY) {

			TagApplyFragment scFrag = new TagApplyFragment();
			// The ids are passed as received and may be null when the extra is absent.
			scFrag.setCatalogIds(mCatalogIds);

			Log.d(TAG, "replacing fragment");
			// replace any old instances
			ft.replace(android.R.id.content, scFrag);
		}

		// The transaction is committed even when no fragment was added to it.
		ft.commit();
	}
}
