package com.torbetix.lyve.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.BlobRequestProgressCallback;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.Mobject.Orientation;
import com.torbetix.agentlib.Status;
import com.torbetix.agentlib.ThumbnailManager.SizeClass;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.ui.ContentItemView;
import com.torbetix.lyve.util.BitmapUtils;
import com.torbetix.lyve.util.LocalContentUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * One worker thread takes requests from mRequests and loads them. It is started lazily by
 * needThumbnail or needThumbnail0. All state is static, so every caller shares the same queue and
 * listeners.
 */
public class ThumbnailLoader implements Runnable {
	static String TAG = ThumbnailLoader.class.getSimpleName();
	
	private static LinkedBlockingDeque<ContentItem> mRequests = new LinkedBlockingDeque<ContentItem>();
	// Each item's listeners: a list that is replaced, never changed, so other threads read it whole.
	private static HashMap<ContentItem, ArrayList<WeakReference<ThumbnailListener>>> mCallbacks4Small = new HashMap<ContentItem, ArrayList<WeakReference<ThumbnailListener>>>();
	static HashMap<ContentItem, ArrayList<WeakReference<ThumbnailListener>>> mCallbacks4Large = new HashMap<ContentItem, ArrayList<WeakReference<ThumbnailListener>>>();

	//id of the most recently requested background item (item 0), its bitmap and its listeners
	private static long mCurrentZeroId; 
	private static Bitmap mBitmap0;
	private static HashSet<WeakReference<ThumbnailListener>> mCallbacks0 = new HashSet<WeakReference<ThumbnailListener>>();
	
	private static boolean mActive = false;
	static WeakReference<Bitmap> mOfflineBmpRef;
	static WeakReference<Bitmap> mErrorBmpRef;
	static int mOutstandingAgentlibRequests;

	private ThumbnailLoader() {}
	
	/**
	 * Removes the thumbnail size from tracking (i.e. pending inflation requests for it).
	 * @param contentItem 
	 * @param large
	 */
	public static void dontNeedThumbnail(ContentItem contentItem, boolean large) {
		// This only drops the listener. The item stays queued, and the worker skips it because
		// nobody is interested, unless it is the current background item.
		if (large) {
			synchronized (mCallbacks4Large) {
				mCallbacks4Large.remove(contentItem);
			}
		} else {
			synchronized (mCallbacks4Small) {
				mCallbacks4Small.remove(contentItem);
			}
		}
	}
	/**
	 * Removes all thumbnail sizes from tracking (i.e. pending inflation requests for it)
	 * and drops the item from the queue.
	 * @param mContentItem2 
	 */
	public static void dontNeedThumbnail(final ContentItem mContentItem2) {
		// This removes a single queued copy. needThumbnail0 can queue the same item several times,
		// and the other copies remain.
		mRequests.removeLastOccurrence(mContentItem2);
		synchronized (mCallbacks4Small) {
			mCallbacks4Small.remove(mContentItem2);
		}
		synchronized (mCallbacks4Large) {
			mCallbacks4Large.remove(mContentItem2);
		}
	}
	
	/**
	 * Is something already scheduled for either small or large thumbnail loads.
	 * @param contentItem
	 * @param large
	 * @return true if a listener is registered for the item and size
	 */
	public static boolean isScheduled(final ContentItem contentItem, final boolean large) {
		HashMap<ContentItem, ArrayList<WeakReference<ThumbnailListener>>> callbacks = large ? mCallbacks4Large : mCallbacks4Small;
		synchronized (callbacks) {
			return callbacks.containsKey(contentItem);
		}
	}
	
	/**
	 * Put a request to the queue
	 * @param callback
	 */
	public static void needThumbnail(final ContentItem contentItem, final ThumbnailListener callback) {
		needThumbnail(contentItem, callback, false);
	}
	
	/**
	 * Put a request to the queue
	 * @param callback
	 */
	public static void needThumbnail(final ContentItem contentItem, final ThumbnailListener callback, boolean large) {
		Log.d(TAG, "needThumbnail() with ContentItem : " + contentItem);
		if(contentItem != null) {
			// The item is moved to the tail, so needThumbnail keeps it queued at most once. The
			// listener joins the others waiting for the same item and size; each of them is told.
			mRequests.removeLastOccurrence(contentItem);
			HashMap<ContentItem, ArrayList<WeakReference<ThumbnailListener>>> callbacks = large ? mCallbacks4Large : mCallbacks4Small;
			ArrayList<WeakReference<ThumbnailListener>> cbs = new ArrayList<WeakReference<ThumbnailListener>>();
			synchronized (callbacks) {
				ArrayList<WeakReference<ThumbnailListener>> waiting = callbacks.get(contentItem);
				for (int i = 0; waiting != null && i < waiting.size(); i++) {
					if (waiting.get(i).get() != null && waiting.get(i).get() != callback) {
						cbs.add(waiting.get(i));
					}
				}
				cbs.add(new WeakReference<ThumbnailListener>(callback));
				callbacks.put(contentItem, cbs);
			}
			mRequests.offer(contentItem);

			if(!mActive) {
				mActive = true;
				new Thread(new ThumbnailLoader()).start();
			}
		}
	}
	
	/**
	 * Put a request to background extract a given background item
	 * @param contentItem
	 * @param callback
	 */
	public static void needThumbnail0(final ContentItem contentItem, ThumbnailListener callback) {
		Log.d(TAG, "needThumbnail0() with ContentItem : " + contentItem);
		if (contentItem != null) {
			// The cached background bitmap is reused only for the same id. In that case the
			// callback runs at once on the caller's thread and nothing is queued.
			if (mCurrentZeroId != contentItem.getId() || mBitmap0 == null) {
				
				WeakReference<ThumbnailListener> cb = 
						new WeakReference<ThumbnailListener>(callback);
				synchronized (mCallbacks0) {
					//a different background item was asked for: drop the stale listeners and bitmap
					if (mCurrentZeroId != contentItem.getId()) {
						mCallbacks0.clear();
						mBitmap0 = null;
						mCurrentZeroId = contentItem.getId();
					}
					mCallbacks0.add(cb);
				}
				
				// Unlike needThumbnail, earlier copies are not removed, so the item may be queued
				// more than once. Later copies are skipped once mCallbacks0 has been emptied.
				mRequests.offer(contentItem);
				
				if(!mActive) {
					mActive = true;
					new Thread(new ThumbnailLoader()).start();
				}
			} else {
				callback.thumbnailReady(contentItem, mBitmap0, false);
			}
		}
	}
	
	@Override
	public void run() {
		try {
			while(mActive) {
				Log.d(TAG, "Queue: " + mRequests.size());
				// take blocks until a request arrives. The loop ends only when the thread is
				// interrupted.
				ContentItem item = mRequests.take();
				// For the background item, a small extraction runs when background listeners or a
				// small-size listener wait. The large extraction depends on mCallbacks4Large.
				if(mCurrentZeroId == item.getId()) {
					if(!mCallbacks0.isEmpty() || isAnybodyInterested(item, false)) {
						extractThumbnail(item, false);
					}
				}
				else
					if (isAnybodyInterested(item, false)) {
						extractThumbnail(item, false);
					}
				if (isAnybodyInterested(item, true)) {
					extractThumbnail(item, true);
				}
			}
		} catch (InterruptedException e) {
			Log.e(TAG, "We are done", e);
		}
	}

	private void extractThumbnail(ContentItem item, boolean large) {
		Log.d(TAG, "extractThumbnail(): item: " + item);
		// attempts to extract thumbnail for a given item and reports the result
		Bitmap bmp = nonBlockingThumbnailExtraction(item, large);
		// When no local bitmap is found, a separate thread calls agentlib for each request, so the
		// queue keeps draining meanwhile.
		if(bmp != null)
			reportBitmap(item, bmp, large);
		else if (isAnybodyInterested(item, large) || (!large && mCurrentZeroId == item.getId() && !mCallbacks0.isEmpty())) {
			//asynchronously request agentlib to cache a local thumbnail
			//for the passed non null item and configured large parameter.
			final ContentItem citem = item;
			final boolean cLarge = large;
			new Thread(new Runnable() {
				public void run() {
					askAgentlib(citem, cLarge);
				}
			}).start();
		}
	}

	/**
	 * Checks whether anyone is still interested in the thumbnail of the given item and size.
	 * A ContentItemView listener only counts while it still shows an item with the same id.
	 * @param contentItem
	 * @param large
	 * @return true if a live listener still wants the thumbnail
	 */
	private boolean isAnybodyInterested(ContentItem contentItem, boolean large) {
		boolean interest = false;
		HashMap<ContentItem, ArrayList<WeakReference<ThumbnailListener>>> callbacks = large ? mCallbacks4Large : mCallbacks4Small;
		ArrayList<WeakReference<ThumbnailListener>> cbs;
		synchronized (callbacks) {
			cbs = callbacks.get(contentItem);
		}
		for (int i = 0; cbs != null && i < cbs.size() && !interest; i++)
		{
			ThumbnailListener tl = cbs.get(i).get();
			if(tl != null)
			{
				if(tl instanceof ContentItemView)
				{
					ContentItemView tree = (ContentItemView)tl;
					// A view that has since been given another item no longer counts, so its old
					// request is skipped.
					interest = tree.mContentItem == null || contentItem == null ? false : (tree.mContentItem.getId() == contentItem.getId());
				}
				else
					interest = true;
			}
		}
		return interest;
	}
	
	/**
	 * Asks agentlib for the uri of the thumbnail of a given size.
	 * agentlib delivers the asynchronous result through the notifyLocalUri callback.
	 * @param item
	 * @param large
	 */
	final void askAgentlib(ContentItem item, boolean large) {
		Log.d(TAG, "askAgentLib");
		requestEventOrNotEventThumbnail(AgentLib.getInstance().newRequestId(), 
				item.getEventId(), 
				item.getId(), 
				large ? SizeClass.EXTRA_LARGE : SizeClass.MEDIUM, 
				new BlobRequestProgressCallback() {
					
					@Override
					public void notifyLocalUri(final Id requestId, final long id,
							final Status status, final String remoteAgentId,
							final long currentOffset, final long totalLength,
							final String derivativeURI) {
						// The counter is clamped at zero, so extra callbacks for one request
						// cannot drive it negative.
						mOutstandingAgentlibRequests--;
						if (mOutstandingAgentlibRequests<0)
							mOutstandingAgentlibRequests = 0;
						Log.d(TAG, "status = " + status + ", id = " + id + ", remoteAgentId = " + remoteAgentId + ", outstanding=" + mOutstandingAgentlibRequests + ", uri = " + derivativeURI );
						if(status == Status.OK) {
							Bitmap bmp = null;
							if (large) {
								// The uri is stored before the interest check, so a later
								// nonBlockingThumbnailExtraction finds it without asking agentlib
								// again.
								item.derivedLocalUriExtraLarge = derivativeURI;
								//nobody is waiting for the large thumbnail anymore
								boolean waiting;
								synchronized (mCallbacks4Large) {
									waiting = mCallbacks4Large.get(item) != null;
								}
								if (!waiting) {
									return;
								}
								// Error is caught as well, so a failed decode (for example
								// OutOfMemoryError) is logged and reported as an error.
								try {
									bmp = BitmapUtils.decodeSampledBitmapFromFile(derivativeURI);
								} catch(Exception e) {
									Log.e(TAG, "loading thumbnail: "+e.getMessage());
								} catch(Error e) {
									Log.e(TAG, "loading thumbnail: "+e.getMessage());
								}
								if (bmp == null) {
									reportBitmapError(item, large);
									return;
								}
							} else {
								item.derivedLocalUriMedium = derivativeURI;
								item.setThumbnailUri(derivativeURI);
								bmp = item.loadThumbnailFromUri();
							}
							if(bmp != null)
								reportBitmap(item, bmp, large);
								
						} else if (status == Status.INCONCEIVABLE || status == Status.UNSUPPORTED_MIME_TYPE || status == Status.UNSUPPORTED_FORMAT) {
							//replace by error icon graphic
							Bitmap bmp = mErrorBmpRef != null ? mErrorBmpRef.get() : null;
							if (bmp == null) {
								bmp = BitmapFactory
										.decodeResource(AveryApplication
												.getInstance().getResources(),
												R.drawable.voyager_icon_error_sm);
								mErrorBmpRef = new WeakReference<Bitmap>(bmp);
							}
							reportBitmap(item, bmp, large);
						} else if (status == Status.NOT_AVAILABLE) {
							//replace by icon graphic
							cancelRequestEventOrNotEventThumbnail(requestId, item.getEventId(), id);
							Bitmap bmp = mOfflineBmpRef != null ? mOfflineBmpRef.get() : null;
							if (bmp == null) {
								bmp = BitmapFactory
										.decodeResource(AveryApplication
												.getInstance().getResources(),
												R.drawable.voyager_icon_notloaded_sm);
								mOfflineBmpRef = new WeakReference<Bitmap>(bmp);
							}
							reportBitmap(item, bmp, large);
						} else if (status == Status.NETWORK_PEERS_EXHAUSTED) {
							//report the error to the listener
							cancelRequestEventOrNotEventThumbnail(requestId, item.getEventId(), id);
							reportBitmapError(item, large);
						}
					}
				});
	};
	
	/**
	 * Sends the cancel message to agentlib, whether for a normal or media share event driven source.
	 * @param id
	 * @param currentMediaSourceEventId
	 * @param id2
	 */
	final void cancelRequestEventOrNotEventThumbnail(Id id,
			long currentMediaSourceEventId, long id2) {
		Log.d(TAG, "cancelRequestEventOrNotEventThumbnail() with eventId="
				+ currentMediaSourceEventId + ", id=" + id2);
		// An event id of 0 selects the plain thumbnail call, matching
		// requestEventOrNotEventThumbnail.
		if(currentMediaSourceEventId == 0L) {
			AgentLib.getInstance().cancelThumbnailUriRequest(id);
		} else {
			AgentLib.getInstance().cancelEventThumbnailUriRequest(id);
		}
	}

	/**
	 * Passes a found bitmap to the listener registered for the item and size.
	 * If the item is the current background item, all background listeners are notified as well.
	 * @param contentItem
	 * @param bmp
	 * @param large 
	 */
	final void reportBitmap(final ContentItem contentItem,
			final Bitmap bmp, boolean large) {
		Log.d(TAG, "reportBitmap(): item: "+contentItem);

		// the provider wants to know when the item's thumbnail is ready
		HashMap<ContentItem, ArrayList<WeakReference<ThumbnailListener>>> callbacks = large ? mCallbacks4Large : mCallbacks4Small;
		// The listeners are removed before they are called, so each registration is answered at
		// most once. They are removed even when the bitmap is null or a listener was collected.
		ArrayList<WeakReference<ThumbnailListener>> cbs;
		synchronized (callbacks) {
			cbs = callbacks.remove(contentItem);
		}
		for (int i = 0; cbs != null && i < cbs.size(); i++) {
			ThumbnailListener tl = cbs.get(i).get();
			if(tl != null) {
				if(bmp != null) {
					Log.d(TAG, "reportBitmap(): item(thumbnailReady): "+contentItem);
					tl.thumbnailReady(contentItem, bmp, large);
				}
			}
		}
		
		// mBitmap0 is set even when bmp is null, in which case needThumbnail0 asks again instead
		// of answering from the cache.
		if(contentItem.getId() == mCurrentZeroId) {
			//we have acquired the bitmap!
			mBitmap0 = bmp;
			//more than one listener may be waiting for mBitmap0, notify and drop them all
			while(!mCallbacks0.isEmpty()) {
				//needThumbnail0 may add listeners concurrently
				synchronized(mCallbacks0) {
					for(Iterator<WeakReference<ThumbnailListener>> i = mCallbacks0.iterator(); i.hasNext(); ) {
					    WeakReference<ThumbnailListener> wc = i.next();
					    ThumbnailListener tl = wc.get();
					    if (tl != null) {
					    	if (bmp != null) {
					    		Log.d(TAG, "reportBitmap(): item0(thumbnailReady): "+contentItem);
					    		tl.thumbnailReady(contentItem, bmp, large);
					    	}
					    }
					    // Collected or unanswered listeners are dropped too, so the while loop
					    // ends once no new ones arrive.
					    i.remove();
					}
				}
			}
		} 
	}
		
	/**
	 * Only the size-specific listener is told. Background listeners in mCallbacks0 are left
	 * waiting.
	 */
	final void reportBitmapError(final ContentItem contentItem, boolean large) {
		Log.d(TAG, "reportBitmapError(): item: "+contentItem);

		// the provider wants to know when the item's thumbnail is ready
		HashMap<ContentItem, ArrayList<WeakReference<ThumbnailListener>>> callbacks = large ? mCallbacks4Large : mCallbacks4Small;
		ArrayList<WeakReference<ThumbnailListener>> cbs;
		synchronized (callbacks) {
			cbs = callbacks.remove(contentItem);
		}
		for (int i = 0; cbs != null && i < cbs.size(); i++) {
			ThumbnailListener tl = cbs.get(i).get();
			if(tl != null) {
				Log.d(TAG, "reportBitmapError(): item(thumbnailReady): "+contentItem);
				tl.onError();
			}
		}
	}
	
	private void requestEventOrNotEventThumbnail(Id requestId,
			long eventId, long id, SizeClass size, BlobRequestProgressCallback callback) {
		// delegate to the appropriate agentlib method based on whether we're dealing with
		// an event based media item source or not
		mOutstandingAgentlibRequests++;
		Log.d(TAG, "requestEventOrNotEventThumbnail() with eventId="
				+ eventId + ", id=" + id + ", outstanding="+mOutstandingAgentlibRequests);
		// An event id of 0 means the item has no event source. Each call here must be matched by
		// one notifyLocalUri, or mOutstandingAgentlibRequests stays raised.
		if(eventId == 0L) {
			AgentLib.getInstance().requestThumbnailUriAsync(requestId, id,
					size, callback, false);
		} else {
			AgentLib.getInstance().requestEventThumbnailUriAsync(requestId, eventId, id,
					size, callback, false);
		}
	}

	/**
	 * Tries to get a thumbnail from local sources (local content or already cached
	 * derivative uris) without asking agentlib.
	 * @param contentItem
	 * @param large
	 * @return the thumbnail, or null if none is available locally
	 */
	public static Bitmap nonBlockingThumbnailExtraction(ContentItem contentItem, boolean large) {
		Log.d(TAG, "nonBlockingThumbnailExtraction(): item: "+contentItem);
		Bitmap bmp = null;
		// Local content is used only for small thumbnails. Large ones always come from
		// derivedLocalUriExtraLarge or agentlib.
		if (contentItem.getLocalId() != null && !large) {
			Log.d(TAG, "nonBlockingThumbnailExtraction(): item(local): "+contentItem);
			bmp = LocalContentUtils.getInstance().getThumbnail(
					contentItem.getLocalId(),
					contentItem.isPhoto());

			if (bmp != null) {
				final Orientation orientation = contentItem
						.getOrientation();
				// Only photos are rotated. For other items the local thumbnail is returned
				// unchanged.
				if (contentItem.isPhoto() && orientation != Orientation.NORMAL) {
					Log.d(TAG, "correcting orientation " + orientation
							+ " for local " + contentItem);
					bmp = BitmapUtils
							.applyOrientation(bmp, orientation);
				}
				return bmp;
			}
		}


		if (contentItem.derivedLocalUriMedium != null && !large) {
			// The uri is set before loading, in the same order as in askAgentlib.
			contentItem.setThumbnailUri(contentItem.derivedLocalUriMedium);
			bmp = contentItem.loadThumbnailFromUri();
			if (bmp != null) {
				return bmp;
			}
		}

		if (contentItem.derivedLocalUriExtraLarge != null && large) {
			try {
				bmp = BitmapUtils.decodeSampledBitmapFromFile(contentItem.derivedLocalUriExtraLarge);
				if(bmp != null)
					return bmp;
			} catch(Exception e) {
				Log.e(TAG, "loading thumbnail: "+e.getMessage());
			} catch(Error e) {
				Log.e(TAG, "loading thumbnail: "+e.getMessage());
			}
		}

		// Reaching here, bmp is always null.
		return bmp;
	}
}
