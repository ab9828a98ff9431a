package com.torbetix.lyve.service;

import android.util.Log;

import com.torbetix.agentlib.ALCursor;
import com.torbetix.agentlib.Mobject;
import com.torbetix.lyve.util.CastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the whole cursor and sends its items in payloads of at most 80. For example, 170
 * serializable rows go out as 80, 80, then 10.
 */
class CastService$CastALCursorRunnable implements Runnable {
		private static final int MAX_ITEMS_PER_PAYLOAD = 80;

		private final CastService mService;
		private ALCursor mCursor;
	
		CastService$CastALCursorRunnable(final CastService service, final ALCursor cursor) {
			super();
	
			mService = service;
			mCursor = cursor;
		}
		@Override
		public void run() {
			Log.d(CastService.TAG, "Cursor running, size: " + mCursor.getCount());
			if (!mCursor.moveToFirst()) {
				Log.d(CastService.TAG, "Cursor is empty.");
			} else {
				JSONArray jsonArray = new JSONArray();
	
				do {
					final Mobject mobject = mCursor.getMobject(mCursor
							.getPosition());
					final Long catalogId = mobject
							.getLongField(Mobject.FieldFlags.ID);
	
					final JSONObject jsonObject = CastUtils
							.getSerializedCastItem(catalogId);
	
					// Items that fail to serialize are skipped and do not count toward the payload
					// size.
					if (jsonObject != null) {
						if (null != mService.mCastManager) {
							mService.mCastManager.addCastedMobject(catalogId);
						}
	
						jsonArray.put(jsonObject);
					}
	
					if (jsonArray.length() == MAX_ITEMS_PER_PAYLOAD) {
						mService.sendMediaDataMessage(mService.mHandler, jsonArray.toString());
	
						jsonArray = new JSONArray();
					}
				} while (mCursor.moveToNext());
	
				// Sends the last partial payload.
				if (jsonArray.length() > 0) {
					mService.sendMediaDataMessage(mService.mHandler, jsonArray.toString());
				}
			}
		}
	}
