/*
 * Keeps the catalog in step with the photos and videos in the device's MediaStore: it scans the
 * store, checks each item, and inserts new ones through AgentLib, while also reacting to catalog
 * notifications. Scans start from intents (populate all, set auto-import, shutdown) or from
 * MediaStore content observers, whose changes are debounced by a timer that queries only rows
 * above the last seen maximum ids. Each scan runs a PopulateWorker on a thread pool that merges a
 * photo cursor and a video cursor and stops early once the static auto-import flag turns off.
 * sWorkerCounts, guarded by sPopulateLock, counts running scans per ScanType, so a scan of one
 * type is not started twice and shutdown can wait for all counts to reach zero. A static thumbnail
 * loader requests thumbnails one at a time, blocking on a shared lock until a callback signals
 * each result.
 */
package com.torbetix.lyve.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.BlobRequestProgressCallback;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.LogManager;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.Mobject.CategoryFlags;
import com.torbetix.agentlib.Mobject.FieldFlags;
import com.torbetix.agentlib.NotificationManager.NotificationListener;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.cache.ContentCache;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.content.ContentItemFactory;
import com.torbetix.lyve.content.ContentItemFactory.ContentItemType;
import com.torbetix.lyve.content.PhotoItem;
import com.torbetix.lyve.content.VideoItem;
import com.torbetix.lyve.model.StorageAgentModel;
import com.torbetix.lyve.ui.Toaster;
import com.torbetix.lyve.ui.tags.TaggingHelper;
import com.torbetix.lyve.ui.tags.TaggingHelper.TagsCmd;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.CatalogUtils;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.LocalContentUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.MimeTypeUtils;
import com.torbetix.lyve.util.Settings;
import com.torbetix.lyve.util.StatusUtils;
import com.torbetix.lyve.util.ThreadPoolUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class CatalogService extends IntentService {
	/**
	 * Action and extra names of the broadcast built by sendReply; onHandleIntent reads the
	 * incoming action code from the same PARAM_ACTION extra.
	 */
	public static final String INTENT_ACTION = "CatalogServiceMessage";
	public static final String PARAM_ACTION = "action";
	public static final String PARAM_MESSAGE = "message";

	static final String TAG = LyveLog.makeTag(CatalogService.class);

	/**
	 * Action codes carried in PARAM_ACTION. onHandleIntent acts on POPULATE_ALL, SHUTDOWN and
	 * SET_AUTOIMPORT; REFRESH_UI is the code RefreshTask sends out.
	 */
	public final static int ACTION_PING = 1;
	public final static int ACTION_PONG = 2;
	public final static int ACTION_REFRESH_UI = 3;
	public final static int ACTION_POPULATE_ALL = 6;
	public final static int ACTION_POPULATE_LATEST = 7;
	public final static int ACTION_SHUTDOWN = 8;
	public final static int ACTION_SET_AUTOIMPORT = 9;

	// Broadcasted when shutdown is complete
	public static final String BROADCAST_SHUTDOWN_COMPLETE =
			"com.torbetix.lyve.service.CatalogService.BROADCAST_SHUTDOWN_COMPLETE";
	public static final String PARAM_DO_AUTO_IMPORT = "autoimport";

	// Global settings
	static boolean sAutoImport;

	// Autoload thumbnails variables
	private final static Object sAutoThumbnailDownloadLock = new Object();
	/**
	 * Guarded by sAutoThumbnailDownloadLock in loadAllThumbnails so only one
	 * LoadThumbnailsRunnable is queued at a time; the runnable clears it when it finishes.
	 */
	static boolean sAutoThumbnailDownloadInProgress = false;

	/**
	 * All scans the whole store, Latest scans items since the previous scan began, and UserAdded
	 * covers rows newer than the tracked max ids and is started only by MediaChangedTask.
	 */
	enum ScanType {All, Latest, UserAdded}

	/**
	 * Indexed by ScanType ordinal. A count is taken under sPopulateLock before work is handed to
	 * the pool and released when the worker completes or when the scan finds nothing.
	 */
	final static int[] sWorkerCounts = new int[ScanType.values().length];
	final static Object sPopulateLock = new Object();

	/**
	 * Matched case-sensitively against the end of the item path by itemIsValid.
	 */
	private static final String[] sInvalidExtensions = { ".ts", ".webm", ".webp" };

	/**
	 * With counts stored from 0 up to this value, a stitching-preview item is deferred six times
	 * before its map entry is dropped.
	 */
	private final static int MAX_DEFERRED_RETRIES = 5;

	public static final String BROADCAST_SOFTWARE_UPDATE_REQUIRED =
			"com.torbetix.lyve.service.CatalogService.BROADCAST_SOFTWARE_UPDATE_REQUIRED";

	// Refresh and media change timeouts.
	public final static int MINIMUM_TIME_BETWEEN_REFRESHES = 5000;
	public final static int MINIMUM_TIME_BETWEEN_MEDIA_CHANGES = 5000;

	// ToastInfo settings
	public final static int FLUSHABLE_UI_BATCH_SIZE = 10;

	/**
	 * populateOne writes the last scan end time at most once per this many milliseconds.
	 */
	public final static int SETTINGS_UPDATE_FREQUENCY = 5000;


	/**
	 * Set by queueRefresh and cleared by RefreshTask after it broadcasts, so requests arriving in
	 * between start no extra timer.
	 */
	boolean mRefreshPending = false;
	/**
	 * When true, the next CATALOG_CONTENT_CHANGED notification consumes the flag instead of
	 * queueing a refresh.
	 */
	boolean mForceNextRefresh = false;

	/**
	 * Highest MediaStore row ids already seen, -1 until first read. MediaChangedTask fetches only
	 * rows beyond them; itemIsValid lowers the photo one to re-fetch a deferred item.
	 */
	int mPhotoMaxId = -1;
	int mVideoMaxId = -1;

	/**
	 * Starts at 0, so the first successful pass through populateOne always writes the scan end
	 * time.
	 */
	private long mLastSettingsUpdate;
	/**
	 * At most one pending media-change timer; each queueMediaChanged call replaces it, which
	 * debounces bursts of changes.
	 */
	private Timer mMediaChangedTimer = null;

	/**
	 * Accumulates added counts across workers until showToast posts and clears them; also the
	 * monitor that guards both steps.
	 */
	final ToastInfo mToastInfo = new ToastInfo();

	/**
	 * Maps a stitching-preview path to the number of times its add has been deferred.
	 */
	private final HashMap mDeferredAdds = new HashMap();
	/**
	 * new Handler() binds to the Looper of the thread running the constructor, and onChange calls
	 * are posted to that Looper.
	 */
	private final MediaContentObserver mImageObserver = new MediaContentObserver(new Handler());
	private final MediaContentObserver mVideoObserver = new MediaContentObserver(new Handler());
	private final ALNotificationListener mALNotificationListener;

	/**
	 * Registration order matters: registerContentObservers reads the current max ids first, so
	 * only rows added after construction count as new media.
	 */
	public CatalogService() {
		super("CatalogService");

		// Set auto import initial value from setting
		sAutoImport = Settings.getInstance().getAutoImport();
		Log.d(TAG, "Initializing auto import to " + sAutoImport);

		// Initialize the AgentLibNotification Manager
		mALNotificationListener = new ALNotificationListener();
		initializeCatalogObserver();

		registerContentObservers();

		// Storage agents are refreshed on a separate thread so the constructor does not block on
		// it.
		new Thread(new StorageUpdateRunnable()).start();
	}

	/**
	 * Blocks the caller until ThumbnailCallback calls onDone, then returns the local uri, or null
	 * if the request ended in an error. The while loop rechecks its own flag because notifyAll on
	 * the shared lock also wakes other waiters.
	 */
	static String getThumbnailUri(ContentItem mobject) {
		AtomicBoolean done = new AtomicBoolean(false);
		AtomicReference path = new AtomicReference();
		BlobRequestProgressCallback callback = new ThumbnailCallback(done, path);

		AgentLib.getInstance().getThumbnailManager().requestThumbnailUri(mobject.getCatalogId(), callback, false);

		// Wait for a result.
		synchronized (sAutoThumbnailDownloadLock) {
			try {
				while (!done.get()) {
					sAutoThumbnailDownloadLock.wait();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Log.d(TAG, "getThumbnailUri() for item=" + mobject.toString() + " uri=" + path.get());
		return (String)path.get();
	}

	/**
	 * Every listed type goes to the same ALNotificationListener, whose onNotify switches on the
	 * type.
	 */
	private void initializeCatalogObserver() {
		// Registering for catalog and storage agent events
		AgentLib.getInstance().getNotificationManager().registerListener(
				NotificationType.CATALOG_CONTENT_CHANGED, mALNotificationListener);
		AgentLib.getInstance().getNotificationManager().registerListener(
				NotificationType.CATALOG_CONTENT_MODIFIED, mALNotificationListener);
		AgentLib.getInstance().getNotificationManager().registerListener(
				NotificationType.CATALOG_CONTENT_DELETED, mALNotificationListener);
		AgentLib.getInstance().getNotificationManager().registerListener(
				NotificationType.DATABASE_CORRUPT, mALNotificationListener);
		AgentLib.getInstance().getNotificationManager().registerListener(
				NotificationType.SYNC_COMPLETE, mALNotificationListener);
		AgentLib.getInstance().getNotificationManager().registerListener(
				NotificationType.AGENT_CHANGED_IN_MESH, mALNotificationListener);
		AgentLib.getInstance().getNotificationManager().registerListener(
				NotificationType.AGENT_REMOVED_FROM_MESH, mALNotificationListener);
		AgentLib.getInstance().getNotificationManager().registerListener(
				NotificationType.AGENT_REQUIRES_SOFTWARE_UPGRADE, mALNotificationListener);
		AgentLib.getInstance().getNotificationManager().registerListener(
				NotificationType.TAG_INFO_CHANGED, mALNotificationListener);
		AgentLib.getInstance().getNotificationManager().registerListener(
				NotificationType.TAG_MAPPING_CHANGED, mALNotificationListener);
		AgentLib.getInstance().getNotificationManager().registerListener(
				NotificationType.EVENT_INFO_CHANGED, mALNotificationListener);
	}

	/**
	 * True while any scan type has a worker count above zero; shutdown polls this.
	 */
	public static boolean isAutoImportInProgress() {
		return (isPopulateInProgress(ScanType.All) ||
				isPopulateInProgress(ScanType.Latest) ||
				isPopulateInProgress(ScanType.UserAdded));
	}

	/**
	 * Reads the count without taking sPopulateLock; startPopulateAll, startPopulateLatest and
	 * MediaChangedTask call it while holding the lock so check and increment stay atomic.
	 */
	public static boolean isPopulateInProgress(ScanType type) {
		return sWorkerCounts[type.ordinal()] > 0;
	}

	/**
	 * Check and set happen under the lock, so two quick calls queue only one loader.
	 */
	public static void loadAllThumbnails() {
		synchronized (sAutoThumbnailDownloadLock) {
			if (sAutoThumbnailDownloadInProgress) {
				Log.i(TAG, "loadAllThumbnails() already in progress...");
			} else {
				sAutoThumbnailDownloadInProgress = true;
				ThreadPoolUtils.execute(new LoadThumbnailsRunnable());
			}
		}
	}

	public static boolean loadAllThumbsInProgress() {
		return sAutoThumbnailDownloadInProgress;
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered in this process get it; any
	 * exception while sending is swallowed.
	 */
	final void notifySoftwareUpdateRequired() {
		Log.d("CatalogService", "notifySoftwareUpdateRequired()");
		Intent intent = new Intent(BROADCAST_SOFTWARE_UPDATE_REQUIRED);
		try {
			LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
			if (bm != null) {
				bm.sendBroadcast(intent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * done is set inside the lock before notifyAll, so a waiter in getThumbnailUri either sees it
	 * before waiting or is woken after it is set and cannot miss the signal.
	 */
	static void onDone(AtomicBoolean done) {
		// Signal we're done.
		synchronized (sAutoThumbnailDownloadLock) {
			done.set(true);
			sAutoThumbnailDownloadLock.notifyAll();
		}
	}

	/**
	 * Max ids are read before the observers are registered, so the first change is compared
	 * against the store as it was at registration.
	 */
	private void registerContentObservers() {
		updateMaxIds();
		final ContentResolver cr = LocalContentUtils.getInstance().getContentResolver();
		cr.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mImageObserver);
		cr.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mVideoObserver);
	}

	/**
	 * The toast is posted only when AgentLib reports no replication target, but counts are cleared
	 * either way, so they never carry into a later toast.
	 */
	final void showToast() {
		synchronized (mToastInfo) {
			if (!AgentLibUtils.hasReplicationTarget()) {
				final Toaster.Toast toast = new IngestToast(mToastInfo.mAddedPhotos, mToastInfo.mAddedVideos);
				Toaster.getInstance().post(toast);
			}
			mToastInfo.clear();
		}
	}

	private void unregisterContentObservers() {
		final ContentResolver cr = LocalContentUtils.getInstance().getContentResolver();
		cr.unregisterContentObserver(mImageObserver);
		cr.unregisterContentObserver(mVideoObserver);
	}

	private void updateMaxIds() {
		mPhotoMaxId = LocalContentUtils.getInstance().getMaxId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		mVideoMaxId = LocalContentUtils.getInstance().getMaxId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
	}

	/**
	 * Returns true only when the path has no rejected suffix, the MIME type is supported, and the
	 * file exists with a nonzero length; any exception, such as a null path, yields false.
	 */
	boolean itemIsValid(ContentItem item) {
		boolean retval = false;
		try {
			//-- Do not add files with an unsupported extension.
			final String path = item.getPath();
			for (String extension : sInvalidExtensions) {
				if (path.endsWith(extension)) {
					return retval;
				}
			}

			//-- Defer the add while the file is a stitching preview.
			if (item.getMimeType() != null &&
				item.getMimeType().equals("application/stitching-preview")) {

				Integer count = (Integer)mDeferredAdds.get(item.getPath());
				if (count == null) {
					//-- Deferred add: start the count, reset the timers.
					mDeferredAdds.put(item.getPath(), 0);
					// Lowering the photo max id to just below this item makes the next
					// MediaChangedTask query reach this row again; for id 120 the max becomes 119.
					mPhotoMaxId = (Math.round(item.getId()) - 1);
					queueMediaChanged();
				} else if (count < MAX_DEFERRED_RETRIES) {
					//-- Deferred add: increment the count, reset the timers.
					mDeferredAdds.put(item.getPath(), (count + 1));
					mPhotoMaxId = (Math.round(item.getId()) - 1);
					queueMediaChanged();
				} else {
					//-- Give up.
					mDeferredAdds.remove(item.getPath());
				}
			}

			//-- Is this a multimedia type that we can import?
			if (MimeTypeUtils.isSupportedType(item.getMimeType())) {
				// Zero-length files are rejected as well as missing ones.
				File handle = new File(path);
				retval = handle.exists() && (handle.length() > 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retval;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing action extra gives -1, which falls through the switch, as does any unhandled
		// code.
		final int action = intent.getIntExtra(PARAM_ACTION, -1);
		switch (action) {
			case ACTION_POPULATE_ALL:
				Log.d(TAG, "onHandleIntent() ACTION_POPULATE_ALL");
				startPopulateAll();
				break;
			case ACTION_SHUTDOWN:
				Log.d(TAG, "onHandleIntent() ACTION_SHUTDOWN");
				shutdown();
				break;
			case ACTION_SET_AUTOIMPORT:
				Log.d(TAG, "onHandleIntent() ACTION_SET_AUTOIMPORT");
				// With no extra present, the value defaults to turning auto-import on.
				setAutoImport(intent.getBooleanExtra(PARAM_DO_AUTO_IMPORT, true));
				break;
		}
	}

	/**
	 * The caller must already have taken the worker count for this type; it is released below if
	 * there is nothing to scan, otherwise by the worker's onPopulateComplete. Only All and Latest
	 * are accepted.
	 */
	void populateCatalog(final ScanType type) {
		// Use this value as the threshold for populating the local catalog database
		final long minItemDate = Settings.getInstance().getLastScanStart(0);

		final LocalContentUtils localContentUtils = LocalContentUtils.getInstance();
		Settings.getInstance().setLastScanStart(System.currentTimeMillis());

		Cursor photoCursor, videoCursor;
		switch (type) {
			case All:
				Log.i(TAG, "populateCatalog() Populating ALL content starting");
				videoCursor = localContentUtils.getVideoCursor(VideoItem.getProjection());
				photoCursor = localContentUtils.getPhotoCursor(PhotoItem.getProjection());
				break;
			case Latest:
				Log.i(TAG, "populateCatalog() Populating LATEST content starting");
				videoCursor = localContentUtils.getVideoCursor(minItemDate, VideoItem.getProjection());
				photoCursor = localContentUtils.getPhotoCursor(minItemDate, PhotoItem.getProjection());
				break;
			default:
				throw new IllegalStateException("Unknown scan type passed to populateCatalog");
		}

		// A null cursor counts as zero items.
		final int numPhotos = (photoCursor == null) ? 0 : photoCursor.getCount();
		final int numVideos = (videoCursor == null) ? 0 : videoCursor.getCount();
		Log.i(TAG, "Found " + numVideos + " videos and " + numPhotos + " photos");
		if ((numVideos + numPhotos) > 0) {
			// Ingestion info is reset before a worker starts; onPopulateComplete stores new values
			// only if the catalog was empty at its start.
			Settings.getInstance().setIngestionInfo(0, 0, 0);
			// The worker needs both cursors; a missing one is read as empty.
			ThreadPoolUtils.execute(new PopulateWorker(photoCursor != null ? photoCursor : new MatrixCursor(new String[0]),
					videoCursor != null ? videoCursor : new MatrixCursor(new String[0]), type));
		} else {
			if (photoCursor != null) photoCursor.close();
			if (videoCursor != null) videoCursor.close();
            synchronized (sPopulateLock) {
                //-- Nothing to scan: release the count taken for this scan type.
                sWorkerCounts[type.ordinal()]--;
            }
		}
	}

	/**
	 * Synchronized on the service, so inserts from concurrent workers run one at a time. Returns
	 * true only for Status.OK; a non-OK status that isErrorStatus does not flag returns false
	 * without logging.
	 */
	synchronized boolean populateOne(final ContentItem item, final CategoryFlags category) {
		final String mobject = item.getPath();
		boolean retval = false;

		// Make sure the mobject has not already been added to the catalog
		if (!AgentLib.getInstance().isAlreadyIngested(mobject) && itemIsValid(item)) {
			Log.i(TAG, "Not ingested yet. populateOne() Adding " + item.getName() + ", type: " + item.getMimeType() + ", date: " + item.getFileLastModified());
			Mobject m = Mobject.newMobject(category, item.getName(), item.getMimeType(),
					item.getDateAdded().getTime(), item.getFileLastModified());
			setOptionalFields(m, item);
			Status status;
			if (item.getBucketName() != null) {
				// The MediaStore bucket name is passed as a one-element array.
				String[] buckets = {item.getBucketName()};
				status = AgentLib.getInstance().insertMobjectInCatalog(m, mobject, buckets);
			} else {
				status = AgentLib.getInstance().insertMobjectInCatalog(m, mobject);
			}
			if (status == Status.OK) {
				retval = true;
			}

			if (StatusUtils.isErrorStatus(status)) {
                LogManager.eb("insertMobjectInCatalog for " + item.getName() + " returned " + status);
            }

			// Limit how often we update the settings
			if ((System.currentTimeMillis() - mLastSettingsUpdate) > SETTINGS_UPDATE_FREQUENCY) {
				Settings.getInstance().setLastScanEnd(System.currentTimeMillis());
				mLastSettingsUpdate = System.currentTimeMillis();
			}
		}
		return retval;
	}

	void queueMediaChanged() {
		queueMediaChanged(5000);
	}

	/**
	 * Cancelling the old timer lets each change push the scan back by the full timeout: changes at
	 * 0 s, 2 s and 4 s first run MediaChangedTask at 9 s. The task repeats every timeout until it
	 * starts a scan and cancels itself.
	 */
	void queueMediaChanged(long timeout) {
		// Clear an already running timer
		if (mMediaChangedTimer != null) {
			mMediaChangedTimer.cancel();
			mMediaChangedTimer = null;
		}

		// Creating a new timer, to schedule MediaChangedTask
		mMediaChangedTimer = new Timer();
		mMediaChangedTimer.schedule(new MediaChangedTask(), timeout, timeout);
	}

	void queueRefresh() {
		queueRefresh(MINIMUM_TIME_BETWEEN_REFRESHES);
	}

	/**
	 * Only the first call in a window starts a timer, so a burst of notifications yields one
	 * ACTION_REFRESH_UI broadcast per window.
	 */
	void queueRefresh(long timeout) {
		if (!mRefreshPending) {
			mRefreshPending = true;
			new Timer().schedule(new RefreshTask(), timeout, timeout);
		}
	}

	void sendReply(int action, String message) {
		Intent intent = new Intent();
		intent.setAction(INTENT_ACTION);
		intent.putExtra(PARAM_ACTION, action);
		intent.putExtra(PARAM_MESSAGE, message);
		Log.d(TAG, "sendReply() sendBroadcast() action=" + action + " message=" + message);
		// Unlike the shutdown and update broadcasts, this goes through Context.sendBroadcast
		// rather than LocalBroadcastManager.
		sendBroadcast(intent);
	}

	/**
	 * Turning on starts a full scan, skipped if one is already counted; turning off makes running
	 * workers exit at their next item.
	 */
	public void setAutoImport(boolean value) {
		sAutoImport = value;
		if (value) {
			Log.i(TAG + "ZZAUTOIMPORT", "Turning auto-import on");
			startPopulateAll();
		} else {
			Log.i(TAG + "ZZAUTOIMPORT", "Turning auto-import off");
		}
	}

	/**
	 * Missing width or height is logged as an error but the insert still goes ahead; orientation
	 * is stored as its enum ordinal.
	 */
	void setOptionalFields(Mobject m, ContentItem item) {
		if (item.getWidth() != null) {
			m.setLongField(FieldFlags.WIDTH, item.getWidth());
		} else {
			Log.e(TAG, "getWidth was null!");
		}

		if (item.getHeight() != null) {
			m.setLongField(FieldFlags.HEIGHT, item.getHeight());
		} else {
			Log.e(TAG, "getHeight was null!");
		}

		if (item.getOrientation() != null) {
			m.setLongField(FieldFlags.ORIENTATION, item.getOrientation().ordinal());
		}

		if (item.getLongitude() != null) {
			m.setDoubleField(FieldFlags.LONGITUDE, item.getLongitude());
		}
		if (item.getLatitude() != null) {
			m.setDoubleField(FieldFlags.LATITUDE, item.getLatitude());
		}
		if (item.getDateTaken() != null) {
			m.setLongField(FieldFlags.DATE_TAKEN_TIMESTAMP, item.getDateTaken().getTime());
		}

		// Set the localContext field so it is easy to find the local DB entry from the mobject
		m.setStringField(FieldFlags.LOCAL_CONTEXT, String.valueOf(item.getId()));
	}

	/**
	 * Observers go first so no new UserAdded scans start, then auto-import goes off so workers
	 * exit, then the loop spins until every worker count is zero before the completion broadcast.
	 */
	public void shutdown() {
		// Stop receiving notifications from the MediaStore Database
		unregisterContentObservers();

		// No new workers can spin up
		setAutoImport(false);

		// Wait for running Workers to complete
		while (isAutoImportInProgress()) {
		}

		// Broadcast that shutdown is complete.
		Intent intent = new Intent(BROADCAST_SHUTDOWN_COMPLETE);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	void startPopulateAll() {
		synchronized (sPopulateLock) {
			Log.i(TAG, "startPopulateAll() " + this);
			if (isPopulateInProgress(ScanType.All)) {
				Log.i(TAG, "startPopulateAll() called while populate in progress - skipping");
			} else {
				// The count is taken before the runnable reaches the pool, so a second call while
				// the scan is still queued is already skipped.
				sWorkerCounts[ScanType.All.ordinal()]++;
				ThreadPoolUtils.execute(new PopulateAllRunnable());
			}
		}
	}

	void startPopulateLatest() {
		synchronized (sPopulateLock) {
			if (isPopulateInProgress(ScanType.Latest)) {
				Log.i(TAG, "startPopulateLatest() called while populate in progress - skipping");
			} else {
				sWorkerCounts[ScanType.Latest.ordinal()]++;
				ThreadPoolUtils.execute(new PopulateLatestRunnable());
			}
		}
	}

	/**
	 * For queuing library scans in separate thread
	 */
	private class PopulateAllRunnable implements Runnable {
		@Override
		public void run() {
			populateCatalog(ScanType.All);
		}
	};

	/**
	 * For queuing library scans in separate thread
	 */
	private class PopulateLatestRunnable implements Runnable {
		@Override
		public void run() {
			populateCatalog(ScanType.Latest);
		}
	};

	/**
	 * Owns both cursors and closes each once exhausted. It holds at most one pending item per
	 * cursor and hands out the one with the larger id: photo heads 9 then 5 with video head 7 are
	 * processed as 9, 7, 5.
	 */
	private class PopulateWorker implements Runnable {
		private final Cursor mPhotos;
		private final Cursor mVideos;
		private final PopulateInfo mPopulateInfo;
		private ContentItem mPhoto;
		private ContentItem mVideo;

		public PopulateWorker(final Cursor photos, final Cursor videos, final ScanType type) {
			mPhotos = photos;
			mVideos = videos;
			// Catalog size is captured now; zero marks this as the initial populate.
			mPopulateInfo = new PopulateInfo(type,
					CatalogUtils.getNumMobjects(), mPhotos.getCount(), mVideos.getCount());

			// Position both cursors before the first row
			mPhotos.moveToFirst();
			mPhotos.move(-1);
			mVideos.moveToFirst();
			mVideos.move(-1);
		}

		/**
		 * On equal ids the video wins, since the comparison is strict; null from here ends the
		 * worker's loop.
		 */
		private ContentItem getNextItem() {
			if (mPhoto != null && mVideo != null) {
				return (mPhoto.getId() > mVideo.getId() ? mPhoto : mVideo);
			} else if (mPhoto != null) {
				return mPhoto;
			} else {
				return mVideo;
			}
		}

		private ContentItem getWork() {
			moveToNext();
			return getNextItem();
		}

		/**
		 * Only an empty slot is refilled; once a cursor is exhausted it is closed, and isClosed
		 * stops further reads from it.
		 */
		private void moveToNext() {
			if (mPhoto == null && !mPhotos.isClosed()) {
				if (mPhotos.moveToNext()) {
					mPhoto = ContentItemFactory.fromLocalCursor(ContentItemType.PHOTO, null, mPhotos);
				} else {
					// We're done with the cursor.
					mPhotos.close();
				}
			}

			if (mVideo == null && !mVideos.isClosed()) {
				if (mVideos.moveToNext()) {
					mVideo = ContentItemFactory.fromLocalCursor(ContentItemType.VIDEO, null, mVideos);
				} else {
					// We're done with the cursor.
					mVideos.close();
				}
			}
		}

		/**
		 * Releases this scan's worker count, records timing, and adds this run's counts to
		 * mToastInfo. Only All scans end the full ingest; Latest only accumulates counts for a
		 * later toast.
		 */
		private void onPopulateComplete() {
			Log.i(TAG, "onPopulateComplete()");
			synchronized (sPopulateLock) {
				// Never let the count drop below zero
				--sWorkerCounts[mPopulateInfo.mScanType.ordinal()];
				sWorkerCounts[mPopulateInfo.mScanType.ordinal()] = Math.max(sWorkerCounts[mPopulateInfo.mScanType.ordinal()],0);
			}

			final long duration = (System.currentTimeMillis() - mPopulateInfo.mStartTime);
			if (mPopulateInfo.initialPopulate()) {
				Settings.getInstance().setIngestionInfo(mPopulateInfo.mNumPhotos, mPopulateInfo.mNumVideos, duration);
			}

			final String message = String.format("CatalogService: Scan of %d photos and %d videos took %d milliseconds (%s) - added %d photos and %d videos",
					mPopulateInfo.mNumPhotos,
					mPopulateInfo.mNumVideos,
					duration,
					DateUtils.getDuration(duration),
					mPopulateInfo.mAddedPhotos,
					mPopulateInfo.mAddedVideos);
			LogManager.ib(message);

			synchronized (mToastInfo) {
				mToastInfo.addToInfo(mPopulateInfo);
			}
			final int addedContent = (mPopulateInfo.mAddedPhotos + mPopulateInfo.mAddedVideos);
			switch (mPopulateInfo.mScanType) {
				case All:
					AgentLib.getInstance().endFullIngest();
					if (addedContent > 0) {
						showToast();
					}
					break;
				case UserAdded:
					if (addedContent > 0 && addedContent < FLUSHABLE_UI_BATCH_SIZE) {
						// Display the Toast immediately if less than 10 files are added.
						AgentLib.getInstance().flushAnyPendingInserts();
						showToast();
					}
					break;
				case Latest:
					// Nothing to do
					break;
			}
		}

		/**
		 * startFullIngest here is paired with endFullIngest in onPopulateComplete, both only for
		 * All scans.
		 */
		private void onPopulateStart() {
			Log.i(TAG,
					String.format("onPopulateStart() type: %s, currentCatalogSize: %d, scanning %d photos and %d videos",
							mPopulateInfo.mScanType.name(),
							mPopulateInfo.mCatalogStartSize,
							mPopulateInfo.mNumPhotos,
							mPopulateInfo.mNumVideos));
			if (mPopulateInfo.mScanType == ScanType.All) {
				AgentLib.getInstance().startFullIngest();
			}
		}

		/**
		 * If populateOne throws, the processed and added counts are left unchanged. The slot is
		 * cleared either way, matched by identity, so the next moveToNext refills it and the same
		 * item is not handed out again.
		 */
		private synchronized boolean populateItem(ContentItem item) {
			boolean retval = false;
			try {
				retval = populateOne(item, item.isPhoto() ? CategoryFlags.IMAGE : CategoryFlags.VIDEO);
				if (item.isPhoto()) {
					mPopulateInfo.mProcessedPhotos++;
				} else if (item.isVideo()) {
					mPopulateInfo.mProcessedVideos++;
				}
				if (retval) {
					if (item.isPhoto()) {
						mPopulateInfo.mAddedPhotos++;
					} else if (item.isVideo()) {
						mPopulateInfo.mAddedVideos++;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Exception processing file: " + item.getPath());
				e.printStackTrace();
			}

			if (mPhoto == item) {
				mPhoto = null;
			} else {
				mVideo = null;
			}

			return retval;
		}

		/**
		 * Priority is lowered so scanning yields to other threads. The loop ends either when both
		 * cursors are exhausted or when auto-import is off; in the latter case the cursors are
		 * closed here.
		 */
		@Override
		public void run() {
			try {
				Log.d(TAG, "PopulateWorker run()...");
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				onPopulateStart();
				while (sAutoImport) {
					final ContentItem item = getWork();
					if (item == null) {
						onPopulateComplete();
						break;
					}
					populateItem(item);
				}
				if (!sAutoImport) {
					Log.i(TAG + "ZZAUTOIMPORT", "PopulateWorker exiting due to auto import false");
					mPhotos.close();
					mVideos.close();
					onPopulateComplete();
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the timer thread. If a UserAdded scan is still counted, it re-queues itself through
	 * queueMediaChanged, which replaces this timer.
	 */
	private class MediaChangedTask extends TimerTask {

		private void updateMaxIds() {
			mPhotoMaxId = LocalContentUtils.getInstance().getMaxId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			mVideoMaxId = LocalContentUtils.getInstance().getMaxId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		}

		@Override
		public void run() {
			synchronized (sPopulateLock) {

				if (isPopulateInProgress(ScanType.UserAdded)) {
					Log.i(TAG,"MediaChangedTask called while populate in progress - delaying");
					//-- Delay this one.
					queueMediaChanged();
				} else {
					//-- Prepare for imminent execution.
					sWorkerCounts[ScanType.UserAdded.ordinal()]++;

					//-- Query the media store.
					final Cursor photos = LocalContentUtils.getInstance().getPhotosSince(mPhotoMaxId);
					final Cursor videos = LocalContentUtils.getInstance().getVideosSince(mVideoMaxId);
					// Max ids advance to the current store state right after the queries, so the
					// next run looks only at newer rows.
					updateMaxIds();

					final int numPhotos = photos.getCount();
					final int numVideos = videos.getCount();
					if ((numPhotos + numVideos) > 0) {
						ThreadPoolUtils.execute(new PopulateWorker(photos, videos, ScanType.UserAdded));
						Log.i("MediaChangedTask", "Adding " + numPhotos + " photos and " + numVideos + " videos");
					} else {
						photos.close();
						videos.close();
						sWorkerCounts[ScanType.UserAdded.ordinal()]--;
					}
					// Stops this task's repeating schedule once a scan has been started or found
					// nothing to do.
					cancel();
				}
			}
		}
	}

	private class RefreshTask extends TimerTask {

		@Override
		public void run() {
			// One broadcast per pending window, after which the flag is cleared so the next
			// request can schedule again.
			sendReply(ACTION_REFRESH_UI, "Refresh Yo!");
			mRefreshPending = false;
			cancel();
		}
	}

	/**
	 * All access goes through synchronized blocks on the instance held in mToastInfo.
	 */
	private class ToastInfo {
		int mAddedPhotos;
		int mAddedVideos;

		void addToInfo(PopulateInfo pi) {
			mAddedPhotos += pi.mAddedPhotos;
			mAddedVideos += pi.mAddedVideos;
		}

		void clear() {
			mAddedPhotos = mAddedVideos = 0;
		}
	}

	private class MediaContentObserver extends ContentObserver {

		public MediaContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			queueMediaChanged();
		}
	}

	/**
	 * Runnable that loads the thumbnails of all catalog items that have no local uri yet.
	 */
	private static class LoadThumbnailsRunnable implements Runnable {

		@Override
		public void run() {
			// For each catalog row whose local uri is empty, a thumbnail is requested and this
			// thread blocks in getThumbnailUri until it arrives, so thumbnails load one at a time.
			// A failing row is logged and skipped.
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			sAutoThumbnailDownloadInProgress = true;
			// Get all catalog content
			Cursor items = CatalogUtils.getAllContentCursor();
			for (int i=0; i < items.getCount(); i++) {
				try {
					String mobjectId = CatalogUtils.getMobjectId(items, i);
					String uri = AgentLib.getInstance().getCatalogBrowser().getMobjectLocalUri(mobjectId);
					if (uri.isEmpty()) {
						ContentItem item = ContentItem.getMetaData(null, items);
						Log.i(TAG + "ZZAUTOLOAD", "Auto loading: " + item.getName());
						getThumbnailUri(item);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			items.close();
			sAutoThumbnailDownloadInProgress = false;
			Log.i(TAG + "ZZAUTOLOAD", "loadAllThumbnails() complete...");
		}
	}

	/**
	 * Callback for agentlib requestThumbnailUri
	 */
	private final static class ThumbnailCallback implements BlobRequestProgressCallback {
		/**
		 * Shared with the thread waiting in getThumbnailUri; path stays unset unless the request
		 * ends with Status.OK.
		 */
		final AtomicBoolean done;
		final AtomicReference path;

		ThumbnailCallback(AtomicBoolean done, AtomicReference path) {
			this.done = done;
			this.path = path;
		}

		@Override
		public void notifyLocalUri(Id blobId, long blobVersion, Status status, String xenonKey, long progress, long total, String localUri) {
			if (StatusUtils.isErrorStatus(status)) {
				if (status != Status.PENDING) {
					Log.i("ZZAUTOLOAD", "Error on load thumbnail: " + status.name());
					onDone(done);
				}
			} else if (status == Status.OK) {
				Log.i("ZZAUTOLOAD", "Returning thumbnail path: " + localUri);
				path.set(localUri);
				onDone(done);
			}
		}
	}

	// Listen for notifications from AgentLib
	private class ALNotificationListener extends NotificationListener {
		@Override
		public void onNotify(NotificationType type) {
			Log.i(TAG, "ALNotificationListener onNotify() received " + type.toString());
			switch(type) {
				case SYNC_COMPLETE:
				case SYNC_FAIL:
					// Log the current item counts
					int numVideos = CatalogUtils.getNumVideos();
					int numPhotos = CatalogUtils.getNumPhotos();
					Log.i(TAG, "Found " + numVideos + " videos and " + numPhotos + " photos");
					break;
				case CATALOG_CONTENT_CHANGED:
					ContentCache.reset();
					if (mForceNextRefresh) {
						mForceNextRefresh = false;
					} else {
						queueRefresh();
					}
					break;
				case TAG_INFO_CHANGED:
					// If not the one who deleted the tag, refresh your local cache
					Log.d(TAG, "TAG_ notification : " + type);
					if (TaggingHelper.getLastLocalTaggingCmd() != TagsCmd.DeleteTag) {
						Log.d(TAG, "In case DeleteTag might have sync'ed to this device. reset");
						ContentCache.reset();
					}
					break;
				case EVENT_INFO_CHANGED:
					queueRefresh();
					break;
				case AGENT_CHANGED_IN_MESH:
					StorageAgentModel.getInstance().updateStorageAgents();
					break;
				case AGENT_REMOVED_FROM_MESH:
					AgentLibUtils.setBurnedAndRestart(AveryApplication.getInstance());
					break;
				case DATABASE_CORRUPT:
					// Restart the client
					Log.e(TAG, "AgentLib informed us that the Database is corrupt.  EXITING TO RESTART");
					AgentLibUtils.restartClient(AveryApplication.getInstance());
					break;
				case AGENT_REQUIRES_SOFTWARE_UPGRADE:
					notifySoftwareUpdateRequired();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Started on its own thread by the constructor.
	 */
	class StorageUpdateRunnable implements Runnable {
		public void run() {
			StorageAgentModel.getInstance().updateStorageAgents();
		}
	}

	private class IngestToast extends Toaster.Toast {

		private int		mAddedPhotos;
		private int		mAddedVideos;

		/**
		 * The text is computed once here from the counts passed in, which showToast takes from
		 * mToastInfo.
		 */
		public IngestToast(int addedPhotos, int addedVideos) {
			super(null, 0, "", 5000);

			mAddedPhotos = addedPhotos;
			mAddedVideos = addedVideos;
			setText(getToastMessage());
		}

		/**
		 * Picks the string resource by singular or plural count: 3 photos and 1 video uses
		 * app_toast_added_several_photos_one_video with "3" and "1" formatted by the resource's
		 * number pattern. With both counts zero the result is null.
		 */
		String getToastMessage() {
			String			retval = null;
			Context			context = AveryApplication.getInstance().getApplicationContext();
			DecimalFormat	formatter = new DecimalFormat(context.getString(R.string.str_number_format));

			if ((mAddedVideos > 0) && (mAddedPhotos > 0)) {
				if ((mAddedPhotos > 1) && (mAddedVideos == 1)) {
					retval = String.format(context.getString(R.string.app_toast_added_several_photos_one_video), formatter.format(mAddedPhotos), formatter.format(mAddedVideos));
				} else if ((mAddedPhotos == 1) && (mAddedVideos > 1)) {
					retval = String.format(context.getString(R.string.app_toast_added_one_photo_several_videos), formatter.format(mAddedPhotos), formatter.format(mAddedVideos));
				} else if ((mAddedPhotos == 1) && (mAddedVideos == 1)) {
					retval = String.format(context.getString(R.string.app_toast_added_one_photo_one_video), formatter.format(mAddedPhotos), formatter.format(mAddedVideos));
				} else {
					retval = String.format(context.getString(R.string.app_toast_added_several_photos_several_videos), formatter.format(mAddedPhotos), formatter.format(mAddedVideos));
				}
			} else if (mAddedPhotos > 0) {
				if (mAddedPhotos > 1) {
					retval = String.format(context.getString(R.string.app_toast_added_several_photos), formatter.format(mAddedPhotos));
				} else {
					retval = String.format(context.getString(R.string.app_toast_added_one_photo), formatter.format(mAddedPhotos));
				}
			} else if (mAddedVideos > 0) {
				if (mAddedVideos > 1) {
					retval = String.format(context.getString(R.string.app_toast_added_several_videos), formatter.format(mAddedVideos));
				} else {
					retval = String.format(context.getString(R.string.app_toast_added_one_video), formatter.format(mAddedVideos));
				}
			}
			return retval;
		}

	};

	/**
	 * Totals come from the cursor counts; processed and added counts are incremented by
	 * populateItem. The start time is set when the worker is constructed, so duration includes
	 * time spent waiting in the pool.
	 */
	private class PopulateInfo {
		ScanType mScanType;
		long	mCatalogStartSize;
		long	mStartTime;
		int mNumPhotos;
		int mNumVideos;
		int mProcessedPhotos;
		int mProcessedVideos;
		int mAddedPhotos;
		int mAddedVideos;

		public PopulateInfo(ScanType scanType, long size, int numPhotos, int numVideos) {
			mScanType = scanType;
			mCatalogStartSize = size;
			mStartTime = System.currentTimeMillis();
			mNumPhotos = numPhotos;
			mNumVideos = numVideos;
		}

		/**
		 * True when the catalog held no mobjects when the worker was constructed.
		 */
		public boolean initialPopulate() {
			return (mCatalogStartSize == 0);
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("PopulateInfo : scanType=").append(mScanType);
			sb.append(" #photos=").append(mNumPhotos);
			sb.append(" #videos=").append(mNumVideos);
			return sb.toString();
		}
	};
}
