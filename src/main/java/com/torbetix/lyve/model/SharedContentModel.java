/*
 * Singleton DataModel whose value is a SharedContentArray describing a batch of items being
 * shared. The counting methods and the URI collector walk every item under the shared model lock.
 * An item counts as loaded once its progress hits 100 or it carries any error status, and
 * allItemsLoaded compares that count with the total.
 */
package com.torbetix.lyve.model;

import android.net.Uri;
import android.util.Log;

import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.util.StatusUtils;

import java.io.File;
import java.util.ArrayList;

public class SharedContentModel extends DataModel {
	SharedContentModel() {
	}

	/**
	 * Holder class, so the instance is built on the first getInstance call, with JVM class
	 * initialization keeping that creation thread-safe.
	 */
	private static class Loader {
		static SharedContentModel me = new SharedContentModel();
	}

	public static SharedContentModel getInstance() {
		return Loader.me;
	}

	public boolean allItemsLoaded() {
		synchronized (getLock()) {
			int totalItems = totalItems();
			int itemsLoaded = itemsLoaded();
			return totalItems == itemsLoaded;
		}
	}

	public SharedContentItem get(int index) {
		return ((SharedContentArray) get()).get(index);
	}

	/**
	 * Fills list with one URI per shareable item and returns a MIME type covering them all. Items
	 * without an error add their own URI and type; errored items fall back to their thumbnail file
	 * counted as an image/jpeg photo, and are skipped if there is none.
	 */
	public String getContentUris(ArrayList list) {
		String contentType = null;
		int photoCount = 0;
		int videoCount = 0;

		boolean differentTypes = false;
		synchronized (getLock()) {
			for(final SharedContentItem item : ((SharedContentArray)get())) {
				final boolean uploadError = item.getErrorStatus() != null;
				if (!uploadError) {
					String mime = item.getItem().getMimeType();
					if (contentType == null) {
						contentType = mime;
					} else if (!contentType.equals(mime)) {
						differentTypes = true;
						contentType = "*/*";
					}
					list.add(item.getUri());
					if (item.getItem().isPhoto()) {
						photoCount++;
					} else if (item.getItem().isVideo()) {
						videoCount++;
					}
				} else {
					ContentItem contentItem = item.getItem();
					if (contentItem != null) {
						String uri = contentItem.getThumbnailUri();
						if (uri != null) {
							if (contentType == null) {
								contentType = "image/jpeg";
							}
							else if (!contentType.equals("image/jpeg")) {
								differentTypes = true;
								contentType = "*/*";
							}

							list.add(Uri.fromFile(new File(uri)));
							photoCount++;
						}
					}
				}
			}
		}
		if (differentTypes) {
			if (videoCount == 0 && photoCount > 0) {
				contentType = "image/*";
			}
			if (photoCount == 0 && videoCount > 0) {
				contentType = "video/*";
			}
		}
		Log.i("ZZSHARE", "getContentUris type: " + contentType + " count: " + list.size());
		return contentType;
	}

	/**
	 * Statuses that StatusUtils treats as non-errors are not counted here, though itemsLoaded
	 * still counts those items as finished.
	 */
	public int itemErrors() {
		synchronized (getLock()) {
			int errors = 0;
			for(final SharedContentItem item : ((SharedContentArray)get())) {
				if (item.getErrorStatus() != null && !StatusUtils.isNonErrorStatus(item.getErrorStatus())) {
					errors++;
				}
			}
			return errors;
		}
	}

	public int itemsLoaded() {
		synchronized (getLock()) {
			int itemsLoaded = 0;
			for(final SharedContentItem item : ((SharedContentArray)get())) {
				if (item.getProgress() == 100 || item.getErrorStatus() != null) {
					itemsLoaded++ ;
				}
			}
			return itemsLoaded;
		}
	}

	public int totalItems() {
		synchronized (getLock()) {
			SharedContentArray array = (SharedContentArray) get();
			// A null value counts as zero items.
			return array == null ? 0 : ((SharedContentArray) get()).size();
		}
	}
}
