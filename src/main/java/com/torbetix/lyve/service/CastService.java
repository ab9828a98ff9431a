package com.torbetix.lyve.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.torbetix.agentlib.ALCursor;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.RenewTokenCallback;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.cast.LyveCastManager;
import com.torbetix.lyve.db.Query;
import com.torbetix.lyve.util.CastUtils;
import com.torbetix.lyve.util.CursorUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts a slide show on the cast receiver and sends catalog items to it as data messages.
 * Begin-cast intents queue their payload work in mQueuedCasts, which is released only once a slide
 * show is playing.
 */
public class CastService extends Service
		implements Handler.Callback, RenewTokenCallback {
	static final String TAG = CastService.class.getSimpleName();

	private static final int DELAY_PER_PAYLOAD_MS = 300;
	/**
	 * Also passed to CursorUtils.getNewCursor for query casts.
	 */
	private static final int MAX_ITEMS_PER_PAYLOAD = 80;

	private static final String KEY_CAST_TYPE = "cast_type";
	public static final String KEY_CATALOG_ID = "catalog_id";
	public static final String KEY_CATALOG_IDS = "catalog_ids";
	public static final String KEY_MOBJECT_QUERY = "mobject_cursor";
	private static final String ACTION_BEGIN_CAST = "begin_cast";
	private static final String ACTION_CANCEL_CAST = "cancel_Cast";

	private Handler mServiceHandler;
	private HandlerThread mServiceThread;

	/**
	 * Codes handled by handleMessage through mHandler, which onCreate builds on the thread that
	 * runs onCreate.
	 */
	private static final int MESSAGE_TYPE_MEDIA_INFO = 3;
	private static final int MESSAGE_TYPE_MEDIA_DATA = 4;
	private static final int MESSAGE_TYPE_TOKEN_READY = 5;

	/**
	 * Media info of a slide show start that is still waiting to be loaded.
	 * Null on successful load.
	 */
	MediaInfo mQueudStart;

	/**
	 * Set to true while the slide show has been requested and is in the
	 * process of being loaded.
	 */
	boolean mLoadingMedia;

	/**
	 * Lets only one token renewal be in flight. Any result clears it.
	 */
	private AtomicBoolean mRenewingToken;
	private VideoCastConsumerImpl mCastConsumer;
	LyveCastManager mCastManager;

	Handler mHandler;

	/**
	 * Payload work that waits for a playing slide show. sendQueuedCasts posts it in order to the
	 * service thread, and clearQueues drops it.
	 */
	LinkedList<Runnable> mQueuedCasts;

	/**
	 * Builds the intent that will run a cast action in the service.
	 *
	 * @param context
	 * @param action
	 *            the action to take for the cast.
	 */
	private static Intent getCastIntent(final Context context,
			final String action) {
		final Intent startAuctionService = new Intent(context,
				CastService.class);
		startAuctionService.setAction(action);
		// Every intent built here carries type 101. onStartCommand throws for any other type on a
		// begin-cast action.
		startAuctionService.putExtra(KEY_CAST_TYPE, 101);

		return startAuctionService;
	}

	/**
	 * Runs an intent in the service to cancel any active slide show casts.
	 *
	 * @param context
	 */
	public static void cancelCastIntentInService(final Context context) {
		final Intent cancelCastService = getCastIntent(context,
				ACTION_CANCEL_CAST);

		runIntentInService(context, cancelCastService);
	}

	/**
	 * Runs an intent in the service to begin casting a single catalog item to
	 * a slide show receiver.
	 *
	 * @param context
	 * @param catalogId
	 *            the catalog id of the item to cast.
	 */
	public static void runCastIntentInService(final Context context,
			final long catalogId) {
		final Intent castCatalogIdService = getCastIntent(context,
				ACTION_BEGIN_CAST);

		castCatalogIdService.putExtra(KEY_CATALOG_ID, catalogId);

		runIntentInService(context, castCatalogIdService);
	}

	/**
	 * Runs an intent in the service to begin casting a mobject query to a slide
	 * show receiver.
	 *
	 * @param context
	 *            the context
	 * @param query
	 */
	public static void runCastIntentInService(final Context context,
			Query query) {
		final Intent castQueryService = getCastIntent(context,
				ACTION_BEGIN_CAST);

		castQueryService.putExtra(KEY_MOBJECT_QUERY, query);

		runIntentInService(context, castQueryService);
	}

	/**
	 * Runs an intent in the service to begin casting a list of catalog items to
	 * a slide show receiver.
	 *
	 * @param context
	 *            the context
	 * @param catalogIds
	 */
	public static void runCastIntentInService(final Context context,
			Long[] catalogIds) {
		final Intent castQueryService = getCastIntent(context,
				ACTION_BEGIN_CAST);

		// The service reads the ids back as a primitive long array.
		long[] ids = null;
		// A null array still adds the extra, but with a null value, so onStartCommand queues
		// nothing for it.
		if (catalogIds != null) {
			ids = new long[catalogIds.length];
			for (int i = 0; i < catalogIds.length; i++) {
				// Null entries become 0 and are sent like any other id. The single-id path drops
				// ids <= 0.
				ids[i] = catalogIds[i] != null ? catalogIds[i] : 0L;
			}
		}

		castQueryService.putExtra(KEY_CATALOG_IDS, ids);

		runIntentInService(context, castQueryService);
	}

	private static void runIntentInService(final Context context,
			final Intent intent) {
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding returns null; the service is used only through startService.
		return null;
	}

	/**
	 * Sets up the handlers, the service thread and the cast consumer that
	 * starts queued slide shows and sends queued payloads.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		mHandler = new Handler(this);

		// create the thread on which API calls will be made so as not to block
		// the UI
		// thread
		mServiceThread = new HandlerThread(TAG);
		mServiceThread.start();

		// Get a Handler for that thread.
		final Looper looper = mServiceThread.getLooper();
		mServiceHandler = new Handler(looper);

		mRenewingToken = new AtomicBoolean(false);
		mQueuedCasts = new LinkedList<>();
		mCastManager = getCastManager();

		mCastConsumer = new VideoCastConsumerImpl() {

			@Override
			public void onApplicationConnected(ApplicationMetadata appMetadata,
					String sessionId, boolean wasLaunched) {
				// A start that could not load earlier is retried when the receiver application
				// connects.
				if (mLoadingMedia) {
					Log.d(TAG, "Starting queued slide show.");
					mediaInfoReady(mQueudStart);
				}
			}
			@Override
			public void onRemoteMediaPlayerStatusUpdated() {
				if (mQueuedCasts.size() > 0) {
					// Payloads stay queued until the player reports the playing state. Other status
					// updates leave them waiting.
					if (mCastManager.getPlaybackStatus() == MediaStatus.PLAYER_STATE_PLAYING) {
						Log.d(TAG, "Sending queued payloads.");
						sendQueuedCasts();
					}
				}
			}
		};
		mCastManager.addVideoCastConsumer(mCastConsumer);
	}

	/**
	 * Clears any queued casts and messages, and then the cast service thread
	 * is quit.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		mCastManager.removeVideoCastConsumer(mCastConsumer);

		// Drops pending start and payload work on both handlers before the service thread stops.
		clearQueues();

		mServiceThread.quit();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {
		// With the sticky restart from super.onStartCommand, the system can redeliver a null
		// intent. Nothing is queued in that case.
		if (intent == null) {
			Log.d(TAG, "Cast intent null.");
		} else {
			if (ACTION_BEGIN_CAST.equals(intent.getAction())) {
				// Defaults to 0, so an intent without a type fails the 101 check and throws.
				final int type = intent.getIntExtra(KEY_CAST_TYPE, 0);

				if (101 == type) {
					final LyveCastManager mCastManager = getCastManager();

					// A start is sent only if no slide show is playing and none is loading. The
					// payload below is queued in every case.
					if (!isSlideShowPlaying(mCastManager)) {
						if (!mLoadingMedia) {

							final MediaInfo mediaInfo = CastUtils
									.getSlideShowMediaInfo("Working Title");

							// The start goes through mHandler so that the session check and the
							// load run in handleMessage.
							final Message message = Message.obtain(mHandler,
									MESSAGE_TYPE_MEDIA_INFO,
									mediaInfo);

							mHandler.sendMessage(message);

							// Reset by a successful load or by clearQueues. Until then, later
							// begin-cast intents do not send another start.
							mLoadingMedia = true;
						}
					}
				} else {
					throw new UnsupportedOperationException(
							"Only slide shows are supported");
				}

				// TOKEN_READY is one of the two triggers that release queued payloads. Each
				// begin-cast therefore asks for a renewal unless one is already running.
				if (mRenewingToken.compareAndSet(false, true)) {
					Log.d(TAG, "Renewing cast token.");
					AgentLib.getInstance().renewToken(this);
				}

				if (intent.hasExtra(KEY_CATALOG_ID)) {
					// Single mobject to cast.

					final long catalogId = intent.getLongExtra(KEY_CATALOG_ID,
							0);
					// Ids <= 0 are dropped, including the 0 default when the value is absent.
					if (catalogId > 0) {
						Log.d(TAG, "Item to Cast: " + catalogId);
						mQueuedCasts.add(new CastCatalogIdRunnable(this, catalogId));
					}
				} else if (intent.hasExtra(KEY_CATALOG_IDS)) {
					// List of mobjects to cast.
					Log.d(TAG, "Loading items.");

					final long[] catalogIds = intent
							.getLongArrayExtra(KEY_CATALOG_IDS);

					if (catalogIds != null) {
						Log.d(TAG, "Items to Cast: " + catalogIds.length);

						mQueuedCasts.add(new CastMobjectsRunnable(this, catalogIds));
					}
				} else if (intent.hasExtra(KEY_MOBJECT_QUERY)) {
					// Mobjects of a query to cast.

					final Query q = intent
							.getParcelableExtra(KEY_MOBJECT_QUERY);

					// The cursor is opened here and read later on the service thread. A null
					// cursor queues nothing.
					final ALCursor cursor = CursorUtils.getNewCursor(q,
							MAX_ITEMS_PER_PAYLOAD);

					if (cursor != null) {
						Log.d(TAG, "Casting cursor.");
						mQueuedCasts.add(new CastALCursorRunnable(this, cursor));
					}
				}
			} else if (ACTION_CANCEL_CAST.equals(intent.getAction())) {
				Log.d(TAG, "Cancelling cast.");
				clearQueues();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private LyveCastManager getCastManager() {
		return LyveCastManager.getInstance();
	}

	private boolean isSlideShowPlaying(LyveCastManager castManager) {
		boolean playing = false;

		if (castManager != null) {
			try {
				if (castManager.isConnected()) {
					if (castManager.isRemoteMediaLoaded()) {
						// Only loaded media whose metadata media type equals 101 counts as a slide show.
						if (castManager.getRemoteMediaInformation().getMetadata().getMediaType() == 101) {
							playing = true;
						}
					}
				}
			} catch (NoConnectionException e) {
				Log.d(TAG, "Unable to check if slide show is playing.", e);
			} catch (TransientNetworkDisconnectionException e) {
				Log.d(TAG, "Unable to check if slide show is playing.", e);
			}

		}
		return playing;
	}

	private void mediaDataReady(final String mediaData) {
		Log.d(TAG, "Media data ready: " + mediaData);

		final LyveCastManager mCastManager = getCastManager();

		if (mCastManager != null) {
			try {
				// On any of these errors the payload is logged and dropped; it is not queued
				// again.
				mCastManager.sendDataMessage(mediaData);
			} catch (TransientNetworkDisconnectionException e) {
				Log.e(TAG, "Error loading media.", e);
			} catch (NoConnectionException e) {
				Log.e(TAG, "Not connected to cast device.", e);
			} catch (IllegalStateException e) {
				Log.e(TAG, "Unable to send message.", e);
			}
		}
	}

	/**
	 * Once the token is renewed, signals the handler to send the queued casts
	 * to a playing slide show or to retry starting the slide show.
	 */
	@Override
	public void onNotify(Status reason) {
		// May arrive off the main thread, so the work is handed to mHandler.
		Log.d(TAG, "Main thread? " + (Looper.myLooper() == Looper.getMainLooper()));
		if (reason == Status.OK) {

			Log.d(TAG, "Token acquired");

			mRenewingToken.set(false);

			final Message message = Message.obtain(mHandler,
					MESSAGE_TYPE_TOKEN_READY, null);

			mHandler.sendMessage(message);
		} else {
			Log.e(TAG, "Error renewing token: " + reason);
			mRenewingToken.set(false);
		}
	}

	/**
	 * Runs each queued runnable on the service thread in FIFO order, then empties the list.
	 */
	final void sendQueuedCasts() {
		Log.d(TAG, "Sending queued casts, count: " + mQueuedCasts.size());

		for (final Runnable r : mQueuedCasts) {
			mServiceHandler.post(r);
		}

		mQueuedCasts.clear();
	}

	/**
	 * mQueudStart holds the start while loadMedia runs. It and mLoadingMedia are cleared only if
	 * loadMedia returns. After a connection exception the start stays queued for retry on connect
	 * or on TOKEN_READY.
	 */
	final void mediaInfoReady(final MediaInfo mediaInfo) {
		Log.d(TAG, "Media info ready.");

		final LyveCastManager mCastManager = getCastManager();

		if (mCastManager != null) {
			try {
				mQueudStart = mediaInfo;

				mCastManager.loadMedia(mediaInfo, false, 0);

				mQueudStart = null;
				mLoadingMedia = false;
			} catch (TransientNetworkDisconnectionException e) {
				Log.e(TAG, "Error loading media.", e);
			} catch (NoConnectionException e) {
				Log.e(TAG, "Not connected to cast device.", e);
			} finally {
				if (mQueudStart != null) {
					Log.d(TAG, "Error starting slideshow, queued start.");
				}
			}
		}

	}

	private void clearQueues() {
		Log.d(TAG, "Clearing Queues");

		// A null token removes every callback and message on the handler.
		mHandler.removeCallbacksAndMessages(null);
		mServiceHandler.removeCallbacksAndMessages(null);
		mQueudStart = null;
		mLoadingMedia = false;
		mQueuedCasts.clear();

	}

	/**
	 * Called from the runnables on the service thread to pass a serialized payload to
	 * handleMessage, which sends it to the receiver.
	 */
	final synchronized void sendMediaDataMessage(Handler handler,
			String mediaDataMessage) {
		handler.sendMessage(Message.obtain(mHandler,
				MESSAGE_TYPE_MEDIA_DATA,
				mediaDataMessage));
	}

	@Override
	public boolean handleMessage(final Message message) {

		boolean handled = false;

		final LyveCastManager mCastManager = getCastManager();

		if (mCastManager != null) {
			switch (message.what) {
			case MESSAGE_TYPE_MEDIA_INFO:
				final MediaInfo mediaInfo = (MediaInfo) message.obj;
				// Without an active session the start is kept in mQueudStart and is not loaded
				// now.
				if (mCastManager.isSessionActive()) {
					mediaInfoReady(mediaInfo);
				} else {
					Log.d(TAG, "Queueing start.");
					mQueudStart = mediaInfo;
				}
				handled = true;
				break;
			case MESSAGE_TYPE_MEDIA_DATA:
				final String mediaData = (String) message.obj;
				mediaDataReady(mediaData);
				handled = true;
				break;
			case MESSAGE_TYPE_TOKEN_READY:
				// A playing slide show gets the queued payloads. Otherwise a queued start is
				// retried, but only when connected with an active session.
				if (isSlideShowPlaying(mCastManager)) {
					// Slide show to add payloads to.
					sendQueuedCasts();
				} else if ((mQueudStart != null) && mCastManager.isConnected()
						&& mCastManager.isSessionActive()) {
					// Not sure if the previous start event broadcasted
					Log.d(TAG, "Slide show not started, attempting start.");
					mediaInfoReady(mQueudStart);
				}
				handled = true;
				break;
			}
		}
		// Returns false for unknown codes, or when there is no cast manager.
		return handled;
	}

	/**
	 * Sends one item as its own payload. onStartCommand checked that the id is > 0 before queuing it.
	 */
	static class CastCatalogIdRunnable implements Runnable {
		private final CastService mService;
		private long mId;
	
		CastCatalogIdRunnable(final CastService service, final long catalogId) {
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

	/**
	 * Splits the ids, in order, into payloads of at most 80. For example, 200 ids give [0,80),
	 * [80,160) and [160,200). An empty array sends nothing.
	 */
	static class CastMobjectsRunnable implements Runnable {
		private static final int MAX_ITEMS_PER_PAYLOAD = 80;

		private final CastService mService;
		private long[] mCatalogIds;
		CastMobjectsRunnable(final CastService service, final long[] catalogIds) {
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

	/**
	 * Reads the whole cursor and sends its items in payloads of at most 80. For example, 170
	 * serializable rows go out as 80, 80, then 10.
	 */
	static class CastALCursorRunnable implements Runnable {
		private static final int MAX_ITEMS_PER_PAYLOAD = 80;

		private final CastService mService;
		private ALCursor mCursor;
	
		CastALCursorRunnable(final CastService service, final ALCursor cursor) {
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
			mCursor.close();
		}
	}
}
