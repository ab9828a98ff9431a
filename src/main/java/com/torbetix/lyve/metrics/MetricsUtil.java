/*
 * Routes app analytics to three sinks: each tracked event and each finished screen duration is
 * published as a ViewAccess record through AgentLib's data collection manager. Fixed allow-lists
 * decide which events also go to Apsalar and Mixpanel, and a location deny-list decides which
 * durations go to Mixpanel. A single instance is created by init and fetched with getInstance,
 * which throws until init has run. agentLibConnected and agentLibInited fill in the mesh id,
 * service stack and agent id that later sends attach, and the publishing methods return early
 * while AgentLib is not initialized.
 */
package com.torbetix.lyve.metrics;

import android.content.Context;
import android.util.Log;

import com.apsalar.sdk.Apsalar;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.LogManager;
import com.torbetix.agentlib.ViewAccess;
import com.torbetix.agentlib.ViewAccess.Fields;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ServiceUtils;
import com.torbetix.lyve.util.Settings;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MetricsUtil {
	private static final String TAG = LyveLog.makeTag(MetricsUtil.class);
	/**
	 * Set once by init and never replaced; getInstance throws while it is still null.
	 */
	private static MetricsUtil mInstance = null;

	//apsalar constants
	public static final String REGISTERED_USER_ID = "registered_user_id";

	//mixpanel project token
	public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

	private String mAgentId;
	private String mServiceStack;
	/**
	 * Session counter loaded from Settings and incremented once per construction; makeDuration
	 * stamps it on every Duration it creates.
	 */
	private Long mSessionId;
	private Context mContext;
	private MixpanelAPI mMixpanel;

	//events sent to apsalar
	private Set mApsalarFilter = new HashSet(Arrays.asList(MetricsEvent.AppLaunch,
														   MetricsEvent.AppExit,
														   MetricsEvent.AccountCreateFailure,
														   MetricsEvent.AccountSigninFailure,
														   MetricsEvent.AccountCreateSuccess,
														   MetricsEvent.AccountSigninSuccess));

	//don't need these in mixpanel
	private Set mMixpanelLocationFilter = new HashSet(Arrays.asList(Location.AppRun,
																	Location.AppSession,
																	Location.Startup,
																	Location.SetupAccount,
																	Location.Scene_Digest,
																	Location.Scene_Timeline,
																	Location.Scene_Album,
																	Location.MeshStatus,
																	Location.PlayVideo,
																	Location.Scene_Page,
																	Location.Scene_Videos,
																	Location.Scene_Favorites,
																	Location.Scene_JustAdded,
																	Location.Scene_Tags,
																	Location.Scene_TagSelection,
																	Location.Scene_Events,
																	Location.Scene_EventAlbum));
	//events sent to mixpanel
	private Set mMixpanelEventFilter = new HashSet(Arrays.asList(MetricsEvent.ShareStart,
																 MetricsEvent.DeleteMobject,
																 MetricsEvent.FavoriteMobject,
																 MetricsEvent.CameraCapture,
																 MetricsEvent.ChromecastPhoto,
																 MetricsEvent.ChromecastVideo,
																 MetricsEvent.TagCreate,
																 MetricsEvent.TagMobject,
																 MetricsEvent.EventCreate,
																 MetricsEvent.EventAddMobject,
																 MetricsEvent.EventImportMobject,
																 MetricsEvent.EventShareMessage,
																 MetricsEvent.EventShareMail,
																 MetricsEvent.EventShareFacebook,
																 MetricsEvent.EventShareTwitter,
																 MetricsEvent.EventShareOther,
																 MetricsEvent.EditPhotoSave,
																 MetricsEvent.AppLaunch,
																 MetricsEvent.AppExit,
																 MetricsEvent.StartSigninOrCreate,
																 MetricsEvent.SuccessSigninOrCreate,
																 MetricsEvent.AccountCreateFailure,
																 MetricsEvent.AccountSigninFailure,
																 MetricsEvent.AppFirstLaunch,
																 MetricsEvent.AccountSigninStart,
																 MetricsEvent.AccountSigninSuccess
		));

	/**
	 * Runs only through init, so each process that calls init bumps and persists the session id
	 * once, before the Mixpanel instance and the Apsalar session are opened.
	 */
	private MetricsUtil (Context context, int serviceStack)  {
		Log.d(TAG, "construct");
		mContext = context;
		initSessionID();
		mMixpanel = MixpanelAPI.getInstance(mContext, MIXPANEL_TOKEN);
		Apsalar.startSession(mContext, "YOUR_APSALAR_API_KEY", "YOUR_APSALAR_SECRET");
	}

	/**
	 * A new formatter is made per call because SimpleDateFormat is not thread-safe and trackEvent
	 * can run on several threads; only day, month name and year are kept, so the log line drops
	 * the time of day.
	 */
	private static String convertDateToString(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
		String dateString = sdf.format(date);
		return(dateString);
	}

	public static MetricsUtil getInstance() {
		if (mInstance == null) {
			throw new RuntimeException(
					"MetricsUtil->getInstance called before init");
		}
		return mInstance;
	}

	/**
	 * Later calls are ignored, whatever context they pass; the stack argument is not stored, and
	 * the service stack is read from ServiceUtils instead.
	 */
	public static void init(Context context, int stack) {
		if (mInstance == null) {
			mInstance = new MetricsUtil(context, stack);
		}
	}

	/**
	 * Reads the last persisted id, adds one and writes it back, so a stored 41 becomes 42 for this
	 * session and the next init starts from 42.
	 */
	private void initSessionID() {
		mSessionId = Settings.getInstance().getSessionId();
		mSessionId++;
		Settings.getInstance().putSessionId(mSessionId);
		Log.d(TAG, "SessionId = " + mSessionId);
	}

	/**
	 * Super properties ride along on every later Mixpanel track call, so mesh id and environment
	 * need not be added per event; it also caches the stack name that trackEvent sends to Apsalar.
	 * On a JSON error whatever was already put is still registered.
	 */
	public void agentLibConnected() {
		Log.d(TAG, "agentLibConnected");
		mServiceStack = ServiceUtils.getServiceEnvironment().name();
		String meshId = AgentLib.getInstance().getMeshManager().getMeshId();
		Log.d(TAG, "mesh id = " + meshId);
		Log.d(TAG, "serviceStack = " + mServiceStack);
		JSONObject props = new JSONObject();
		try {
			props.put("meshId", meshId);
			props.put("serviceEnvironment", mServiceStack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMixpanel.registerSuperProperties(props);
	}

	/**
	 * Must run after AgentLib is initialized, since the closing trackEvent returns early
	 * otherwise; the agent id set here becomes the Mixpanel identity and the Apsalar
	 * registered_user_id value.
	 */
	public void agentLibInited() {
		Log.d(TAG, "agentLibInited");
		mAgentId = AgentLib.getInstance().getMeshManager().getAgentId();
		Log.d(TAG, "agent id = " + mAgentId);

		JSONObject props = new JSONObject();
		try {
			props.put("platform", "Android");
			props.put(REGISTERED_USER_ID, mAgentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMixpanel.registerSuperProperties(props);

		mMixpanel.identify(mAgentId);

		//log app start
		trackEvent(MetricsEvent.AppLaunch);
	}

	/**
	 * Counterpart of startDuration: stamps the end time, sends the Mixpanel event whose timer
	 * startDuration started unless the location is filtered out, then hands the record to
	 * logDuration on a new thread so publishing does not block the caller.
	 */
	public void endDuration(final Duration duration) {
		if (!AgentLibUtils.isAgentLibInitialized()) {
			Log.e(TAG, "agentlib not ready");
			return;
		}
		if (duration == null || duration.getLocation() == null) {
			Log.e(TAG, "duration or location is null");
			return;
		}
		if (duration.getLocation() == Location.Unknown) {
			Log.w(TAG, "not logging unknown location");
			return;
		}

		// Must come before logDuration, which refuses any duration without an end time.
		duration.setEndTime();
		Log.d(TAG, "endDuration: " + duration.getLocation().name());

		// The event name is the location's enum name, the same key startDuration passed to
		// timeEvent, so the two are matched up.
		if (!mMixpanelLocationFilter.contains(duration.getLocation())) {
			mMixpanel.track(duration.getLocation().name(), null);
		}

		// log duration in a background thread
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				logDuration(duration);
			}
		});
		thread.start();
	}

	/**
	 * AppExit is recorded before the Apsalar session ends so it still falls inside that session;
	 * the flush then pushes queued Mixpanel events out.
	 */
	public void finish() {
		trackEvent(MetricsEvent.AppExit);
		//apsalar
		Apsalar.endSession();
		//mixpanel
		if (AgentLibUtils.isAgentLibInitialized()) {
			flush();
		}
	}

	public void flush() {
		Log.d(TAG, "flush");
		//mixpanel
		if (mMixpanel != null) {
			MixpanelAPI.getInstance(mContext, MIXPANEL_TOKEN).flush();
		}
	}

	/**
	 * Builds a view record from the location id and the start and end times. A catalog id of 0
	 * means none and is left out. Publishing errors are logged, not rethrown, because this
	 * normally runs on the background thread started by endDuration.
	 */
	public void logDuration(Duration duration) {
		ViewAccess viewAccess = new ViewAccess();
		if (!AgentLibUtils.isAgentLibInitialized()) {
			Log.w(TAG, "agentlib not ready -- logDuration failed");
			return;
		}

		if (duration.getEndTime() == null) {
			LogManager
					.eb("Metrics attempt to log duration with no end time");
			Log.e(TAG, "Metrics attempt to log duration with no end time");
			return;
		}

		viewAccess.setLongField(Fields.VIEW_ID, duration.getLocation().getId());

		viewAccess.setLongField(Fields.START_TIMESTAMP, duration.getStartTime());
		viewAccess.setLongField(Fields.END_TIMESTAMP, duration.getEndTime());
		if (duration.getCatalogId() != 0) {
			viewAccess.setLongField(Fields.CATALOG_ID, duration.getCatalogId());
		}

		// Both bounds must be set and the end non-zero; for example rangeStart 1000 with rangeEnd
		// 0 writes neither range field.
		if (duration.getRangeStart() != null
				&& duration.getRangeEnd() != null && duration.getRangeEnd() != 0) {
			viewAccess.setLongField(Fields.RANGE_START_TIMESTAMP, duration
					.getRangeStart());
			viewAccess.setLongField(Fields.RANGE_END_TIMESTAMP, duration
					.getRangeEnd());
		}

		LogManager.ib("Metrics publishing duration: " + duration);
		try {
			AgentLib.getInstance().getDataCollectionManager()
					.publishViewAccess(viewAccess);
		} catch (Exception e) {
			LogManager.eb("MetricsUtil exception "
					+ e.getMessage()
					+ " attempting to publish duration: " + duration);
			e.printStackTrace();
		}
	}

	public Duration makeDuration(Location location) {
		Duration duration = new Duration(location);
		duration.setSessionId(mSessionId);
		return duration;
	}

	/**
	 * Starts a Mixpanel timer keyed by the location name; unlike endDuration it does not check
	 * AgentLib, so timing can start before AgentLib is ready.
	 */
	public void startDuration(Duration duration) {
		if (duration == null || duration.getLocation() == null) {
			Log.e(TAG, "duration or location is null");
			return;
		}
		Log.d(TAG, "startDuration: " + duration.getLocation().name());
		//mixpanel
		mMixpanel.timeEvent(duration.getLocation().name());
	}

	/**
	 * A catalog id of 0 is the marker for no catalog, so CATALOG_ID is omitted from the record.
	 */
	public void trackEvent(MetricsEvent event) {
		long catalogId = 0;
		trackEvent(event, catalogId);
	}

	/**
	 * Publishes a zero-length record whose start and end share one timestamp, then forwards the
	 * event to Apsalar and Mixpanel only if it is in their allow-lists. A failed AgentLib publish
	 * is logged and does not stop those sends.
	 */
	public void trackEvent(MetricsEvent event, long catalogId) {
		if (!AgentLibUtils.isAgentLibInitialized()) {
			Log.w(TAG, "agentlib not ready -- logFunction failed: " + event.name());
			return;
		}
		Log.w(TAG, "trackEvent: " + event.name());

		ViewAccess viewAccess = new ViewAccess();
		viewAccess.setLongField(Fields.FUNCTION_ID, event.getId());
		Date currentDate = new Date();
		viewAccess.setLongField(Fields.START_TIMESTAMP, currentDate.getTime());
		viewAccess.setLongField(Fields.END_TIMESTAMP, currentDate.getTime());
		if (catalogId != 0) {
			viewAccess.setLongField(Fields.CATALOG_ID, catalogId);
		}

		try {
			AgentLib.getInstance().getDataCollectionManager().publishViewAccess(viewAccess);
		} catch (Exception e) {
			LogManager.eb("MetricsUtil exception " + e.getMessage() +
									     ". Attempting to publish log function: " + event.name());
			e.printStackTrace();
		}

		String logStr = "Metrics publishing log function: ";
		logStr += "function Id: " + event.name() + " ";
		logStr += "start date: " + convertDateToString(currentDate) + " ";
		logStr += "end date: " + convertDateToString(currentDate) + " ";
		logStr += "catalogId: " + catalogId;
		LogManager.ib(logStr);

		String eventName = event.name();

		if (mApsalarFilter.contains(event)) {
			// Read lazily in case agentLibConnected has not run yet.
			if (mServiceStack == null) {
				mServiceStack = ServiceUtils.getServiceEnvironment().name();
			}
			Log.d(TAG, "apsalar: send = " + eventName + " agentid=" + mAgentId + " stack=" + mServiceStack);
			// mAgentId stays null until agentLibInited has run.
			Apsalar.event(eventName, REGISTERED_USER_ID, mAgentId,
						  "service_stack", mServiceStack);
		}

		//mixpanel
		if (mMixpanelEventFilter.contains(event)) {
			mMixpanel.track(event.name(), null);
		}
	}

	/**
	 * Each id gets a full trackEvent, so three ids publish three records and reach Apsalar and
	 * Mixpanel three times; an empty array sends nothing.
	 */
	public void trackEvent(MetricsEvent event, long[] catalogIds) {
		for (int i = 0; i < catalogIds.length; i++) {
			trackEvent(event, catalogIds[i]);
		}
	}
}
