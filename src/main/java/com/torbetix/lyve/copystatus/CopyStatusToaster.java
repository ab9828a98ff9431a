package com.torbetix.lyve.copystatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.MeshAgent;
import com.torbetix.agentlib.MeshManager.Presence;
import com.torbetix.agentlib.NotificationManager.NotificationListener;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.lyve.R;
import com.torbetix.lyve.ui.Toaster;
import com.torbetix.lyve.ui.Toaster.Toast;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.PowerCopyModel;
import com.torbetix.lyve.util.PowerCopyModel.CopyStats;
import com.torbetix.lyve.util.PowerCopyModel.ICopyListener;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Examines copy status and agent data to figure out what is keeping the copy from happening and updates the "Problem" toast */
public class CopyStatusToaster extends NotificationListener implements ICopyListener {

	static final LyveLog LOG = new LyveLog(CopyStatusToaster.class);

	/**
	 * The value is 60*60*24*1000 = 86,400,000, one day counted in milliseconds, so the problem
	 * toast stays up until it is dismissed.
	 */
	private static final int FOREVER = 60 * 60 * 24 * 1000;

	private static CopyStatusToaster mInstance;

	private Context mContext;

	/** set once a transfer has been seen, cleared when the finished toast is shown */
	private boolean mTransferringBeforeDone;

	/**
	 * One toast object is reused for every problem, so post and dismiss always act on the same
	 * toast and only its text changes.
	 */
	private Toast mProblemToast = new Toast(null, 0, "", FOREVER);

	/** the future scheduled from our executor */

	private Future mFuture;

	/** set if no connection has been reported */
	private boolean mReportedNoConnection;
	/** set if low battery has been reported */
	private boolean mReportedLowBattery;
	/** set if storage low has been reported */
	private boolean mReportedStorageLow;
	/** set if cellular restricted has been reported */
	private boolean mReportedCellularRestricted;

	/** Set if problem with replication has been reported. */
	private boolean mReportedReplicationTargetProblem;

	/** the executor responsible for updating toast */
	private ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(1);

	/**
	 * if debounce timer itself goes off we call a scheduled update to update the toast as to any potential problem with copying
	 */
	private Runnable mUpdateRunnable = new Runnable() {

		public void run() {
			LOG.dd("updateRunnable fired");
			updateToast();
		}

	};

	/**
	 * Only start() builds an instance. All three mesh notification types and every copy change
	 * feed into the same debounced update.
	 */
	private CopyStatusToaster(Context context) {
		mContext = context;
		PowerCopyModel.getInstance().registerListener(this);
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationType.AGENT_CHANGED_IN_MESH, this);
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationType.AGENT_PRESENCE_CHANGE, this);

		AgentLib.getInstance().getNotificationManager().registerListener(NotificationType.AGENT_REMOVED_FROM_MESH, this);
	}

	/**
	 * @param replicationAgent
	 *            assumed to be a replication target
	 * @return the appropriate string telling the user what the problem with the passed in replication agent that prevents it from participating in the
	 *         current copy operation. Null if it isn't.
	 */
	private String checkReplicationTarget(MeshAgent replicationAgent) {
		int resId = 0;
		Presence presence = replicationAgent.getPresence();
		String platform = replicationAgent.getDevicePlatform();
		String agentClass = replicationAgent.getDeviceClass();

		log("Replication Agent Presence: " + presence);
		// OFFLINE and MIA both count as unreachable. Any other presence is treated as online, and
		// then only storage is checked.
		if (presence == Presence.OFFLINE || presence == Presence.MIA) {
			// platform and agentClass must be non-null, because equals is called on them. A
			// platform/class pair not listed leaves resId at 0, so that agent counts as having no
			// problem.
			if (platform.equals("android")) {
				if (agentClass.equals("hdc") || agentClass.equals("homedatacenter")) {
					resId = R.string.replication_agent_android_home_data_center_offline;
				} else if (agentClass.equals("homedatadevice")) {
					resId = R.string.replication_agent_android_home_data_device_offline;
				}
			} else {
				if (agentClass.equals("mobiledatadrive")) {
					resId = R.string.replication_agent_ios_mobile_data_drive_device_offline;
				}
			}
		} else {
			// assume it's online (doesn't matter which presence status if it's not offline)
			if (replicationAgent.isOutOfStorageSpace()) {
				if (platform.equals("android")) {
					if (agentClass.equals("hdc") || agentClass.equals("homedatacenter")) {
						resId = R.string.replication_agent_android_home_data_center_storage_low;
					} else if (agentClass.equals("homedatadevice")) {
						resId = R.string.replication_agent_android_home_data_device_storage_low;
					}
				} else {
					if (agentClass.equals("mobiledatadrive")) {
						resId = R.string.replication_agent_ios_mobile_data_drive_device_storage_low;
					}
				}
			}
		}

		// A resId of 0 means no matching message. Returning null tells the caller this target is
		// fine.
		return resId != 0 ? mContext.getString(resId) : null;
	}

	private void debouncer() {
		// With no replication target there is nothing to wait for, so the toast is dismissed at
		// once and no update is scheduled.
		if (!AgentLib.getInstance().meshHasReplicationTarget()) {
			Toaster.getInstance().dismiss(mProblemToast);
		} else {

			LOG.dd("updateRunnable scheduled");

			// if there was already an scheduled update queued up, cancel it now
			if (mFuture != null) {
				// cancel(false) does not interrupt an update that is already running. purge drops
				// the cancelled task so cancelled entries do not pile up in the queue.
				mFuture.cancel(false);
				// remove the cancelled task from the executor queue
				mExecutor.purge();
			}

			// Each call restarts the 30 second wait, so a burst of events gives one update 30
			// seconds after the last one. The executor has a single thread, so updates run one at
			// a time and off the caller's thread.
			mFuture = mExecutor.schedule(mUpdateRunnable, 30, TimeUnit.SECONDS);

		}

	}

	/**
	 * Returns null until start() has been called.
	 */
	public static synchronized CopyStatusToaster getInstance() {
		return mInstance;
	}

	/**
	 * @return the text of the supposed reason the system is waiting, or null if there is nothing new to report.
	 */
	private String getWaitingReason() {

		// Conditions are checked in a fixed order: connection, cellular restriction, battery, own
		// storage, replication targets. The first one not yet reported returns straight away, so
		// later ones wait for a following update. Each flag is set when its condition is reported
		// and cleared once the condition is gone, so the same reason is not posted twice.
		// thisAgent may be null while the local agent is not yet known.
		MeshAgent thisAgent = AgentLibUtils.getThisMeshAgent();
		String result = null;

		if (!hasConnection()) {
			if (!mReportedNoConnection) {
				result = mContext.getString(R.string.warning_when_internet_connection_is_lost);
				mReportedNoConnection = true;
				return result;
			}
		} else {
			mReportedNoConnection = false;
		}

		boolean coreResult = hasConnection() && hasCellularButRestricted();

		log("hasCellularButRestricted(): " + coreResult);

		if (coreResult) {
			if (!mReportedCellularRestricted) {
				result = mContext.getString(R.string.warning_when_cellular_digest_restricted);
				mReportedCellularRestricted = true;
				return result;
			}
		} else {
			mReportedCellularRestricted = false;
		}

		long level = thisAgent != null ? thisAgent.getBatteryLevel() : 0;

		// check to see if the battery is low.
		log("battery level: " + level);

		// A level of 0 or below is not treated as low. For example, 19 warns while 20 and 0 do
		// not.
		coreResult = level > 0 && level < 20;
		if (coreResult) {
			if (!mReportedLowBattery) {
				result = mContext.getString(R.string.warning_when_battery_level_low);
				mReportedLowBattery = true;
				return result;
			}
		} else {
			mReportedLowBattery = false;
		}

		coreResult = thisAgent != null && thisAgent.isOutOfStorageSpace();
		if (coreResult) {
			if (!mReportedStorageLow) {
				result = mContext.getString(R.string.warning_when_this_device_storage_low);
				mReportedStorageLow = true;
				return result;
			}
		} else {
			mReportedStorageLow = false;
		}

		// Problem has to do with one or more replication agent, if at least one
		// is fine we don't have a problem.
		String agentResult = null;

		List<MeshAgent> replicationAgents = AgentLibUtils.getReplicationAgents();

		LOG.dd("Replication target count: " + replicationAgents.size());
		// a problem exists only if every replication target reports one
		boolean currentProblem = false;
		// The first target without a problem clears the flag and ends the loop. If every target
		// has a problem, agentResult holds the message of the last one. With an empty list,
		// currentProblem stays false and the flag is left unchanged.
		for (MeshAgent agent : replicationAgents) {
			agentResult = checkReplicationTarget(agent);
			LOG.dd("result : " + agent.getDisplayName() + " result = " + agentResult);
			if (agentResult == null) {
				currentProblem = false;
				mReportedReplicationTargetProblem = false;
				LOG.dd("rep target problem cleared");
				break;
			} else {
				currentProblem = true;
			}
		}
		if (currentProblem) {
			//	only report replication target problems if we haven't already reported a problem.
			if (!mReportedReplicationTargetProblem) {
				// result is still null here, since every earlier report returned early.
				result = agentResult;
				mReportedReplicationTargetProblem = true;
				LOG.dd("rep target problem being reported");
			} else {
				LOG.dd("rep target problem already reported");
			}
		}

		return result;
	}

	/**
	 * @return true if this agent restricts transfers over cellular (or is unknown) and Wi-Fi is not connected
	 */
	private boolean hasCellularButRestricted() {
		boolean result = false;

		MeshAgent agent = AgentLibUtils.getThisMeshAgent();

		// An unknown agent is treated as restricting. The result is true whenever Wi-Fi is not
		// connected, whether or not cellular is.
		if (agent == null || agent.isRestrictingTransferOverCellular()) {
			ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			result = !(wifi != null && wifi.isConnected());

		} else {
			log("agent.isRestrictingTransferOverCellular(): false");
		}

		return result;
	}

	private static void log(String msg) {
		LOG.dd(msg);
	}

	public static synchronized void start(Context context) {
		LOG.dd("start");
		mInstance = new CopyStatusToaster(context);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		PowerCopyModel.getInstance().unregisterListener(this);
	}

	public boolean hasConnection() {
		// Checks Wi-Fi, then mobile, then the active network. Any connected one gives true, and
		// null info counts as not connected.
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean result = false;

		// Check for Wi-Fi connection first.
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && info.isConnected()) {
			result = true;
		} else {
			// Check for cellular connection.
			info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null && info.isConnected()) {
				result = true;
			} else {
				// Try one more method to see if any connection exists.
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * shows the finished toast when copying goes from transferring to done, and schedules a toast update when waiting or idle
	 */
	@Override
	public void onCopyChanged(CopyStats copyStats) {
		LOG.dd("CopyState = " + copyStats.getCopyingState());

		switch (copyStats.getCopyingState()) {
			case DONE:
				// The finished toast (7000 duration) is shown only if TRANSFERRING was seen since
				// the last one. A repeated DONE, or a DONE with no transfer before it, shows
				// nothing.
				if (mTransferringBeforeDone) {
					String text = mContext.getString(R.string.transfer_caption_finished);
					LOG.dd("done = " + text);
					Toaster.getInstance().postToast(R.drawable.toaster_check, text, 7000);
					mTransferringBeforeDone = false;
				}
				break;
			case TRANSFERRING:
				mTransferringBeforeDone = true;
				break;
			case WAITING:
			// WAITING and IDLE go through the 30 second debounce rather than updating at once.
			case IDLE:
				debouncer();
				break;
			default:
				break;
		}

	}

	/**
	 * update whenever there is a change agent mesh. Note that we use a debounce timer to make sure we wait 30 seconds before updating the toast
	 */
	@Override
	public void onNotify(NotificationType notificationType) {
		LOG.dd("onNotify: notificationType = " + notificationType);
		debouncer();
	}

	public void updateToast() {
		LOG.dd("updateToast");

		LOG.dd("getCopyingRemaining: " + PowerCopyModel.getInstance().getCopyingRemaining());
		// With nothing left to copy, the toast is dismissed no matter which flags are set.
		if (PowerCopyModel.getInstance().getCopyingRemaining() == 0) {
			Toaster.getInstance().dismiss(mProblemToast);
		} else {

			// see what the actual problem is
			String waiting = getWaitingReason();
			LOG.dd("    onNotify: waiting = " + waiting);

			// A null reason means either there is no problem or it was already reported. The toast
			// is dismissed only when no flag is set, so a problem already shown stays up.
			if (waiting != null && waiting.length() > 0) {

				mProblemToast.setText(waiting);
				Toaster.getInstance().post(mProblemToast);

				PowerCopyModel.getInstance().overrideOfflineUpdate();
			} else if (mProblemToast != null && !mReportedNoConnection && !mReportedLowBattery && !mReportedStorageLow
					&& !mReportedCellularRestricted && !mReportedReplicationTargetProblem) {
				// no problem is pending, so dismiss the toast
				Toaster.getInstance().dismiss(mProblemToast);
			}
		}
	}
}
