package com.torbetix.lyve.service;

import com.torbetix.lyve.util.CastUtils;

/**
 * Sends one item as its own payload. onStartCommand checked that the id is > 0 before queuing it.
 */
class CastService$CastCatalogIdRunnable implements Runnable {
		private final CastService mService;
		private long mId;
	
		CastService$CastCatalogIdRunnable(final CastService service, final long catalogId) {
			mService = service;
			mId = catalogId;
		}
	
		@Override
		public void run() {
			final String mediaDataMessage = CastUtils
					.getSerializedCastItemString(mId);
	
			mService.sendMediaDataMessage(mService.mHandler, mediaDataMessage);
		}
	
	}
