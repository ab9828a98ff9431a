package com.torbetix.lyve.service;

import android.util.Log;

import com.torbetix.lyve.util.CastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the ids, in order, into payloads of at most 80. For example, 200 ids give [0,80),
 * [80,160) and [160,200). An empty array sends nothing.
 */
class CastService$CastMobjectsRunnable implements Runnable {
		private static final int MAX_ITEMS_PER_PAYLOAD = 80;

		private final CastService mService;
		private long[] mCatalogIds;
		CastService$CastMobjectsRunnable(final CastService service, final long[] catalogIds) {
			mService = service;
			mCatalogIds = catalogIds;
		}
		@Override
		public void run() {
			Log.d(CastService.TAG, "Start sending content list, size: " + mCatalogIds.length);
			// Sends the ids in payloads of at most MAX_ITEMS_PER_PAYLOAD items.
			for (int start = 0; start < mCatalogIds.length; start += MAX_ITEMS_PER_PAYLOAD) {
				final int end = Math.min(mCatalogIds.length, start
						+ MAX_ITEMS_PER_PAYLOAD);
				final int size = end - start;
				// Always positive, because start < length.
				if (size > 0) {
					final List catalogIds = new ArrayList();
					for (int catalogIdIndex = 0; catalogIdIndex < size; catalogIdIndex++) {
						catalogIds.add(new Long(mCatalogIds[start + catalogIdIndex]));
					}
					final String mediaDataMessage = CastUtils
							.getSerializedCastItems(catalogIds);
					mService.sendMediaDataMessage(mService.mHandler, mediaDataMessage);
				}
			}
		}
	}
