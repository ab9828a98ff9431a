/*
 * Supplies the dial views for the mesh screen from a list of storage agents, one dial per entry.
 * getView reuses or creates a MeshDialView and picks its layout from the column count and whether
 * the position is even. It then sets the dial's colors and text from the agent: a button agent
 * gets a fixed prompt, an online agent its connectivity or premium label, and an offline agent a
 * gray or attention color plus how long ago it was seen. refresh swaps in a new agent list and
 * tells the scroll view to rebuild either fully or in place. The activity, scroll view and list
 * are static fields, so every instance uses the ones set by the latest constructor.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;

import com.torbetix.agentlib.MeshManager;
import com.torbetix.agentlib.MeshManager.Presence;
import com.torbetix.lyve.R;
import com.torbetix.lyve.mesh.MeshModel;
import com.torbetix.lyve.mesh.StorageAgent;
import com.torbetix.lyve.util.AgentLibUtils;

import java.util.Date;
import java.util.List;

/*
 * Adapter used to draw content and format data for the mesh dials
 */
public class MeshStatusAdapter implements MeshAdapter {

	private final String TAG = "MeshStatusAdapter";

	/**
	 * Fourteen days in seconds (60*60*24*14 = 1,209,600); getView compares it with the seconds
	 * elapsed since an offline agent's presence timestamp.
	 */
	private static final int OFFLINE_TOO_MANY_DAYS = 60*60*24*14;

	private static final int[] GRADIENT_ONLINE_COLORS = {0xFF00F32C, 0xFF0FC660, 0xFF00F32C};
	private static final int[] GRADIENT_BUTTON_COLORS = {0xFF0000FF, 0xFF000060, 0xFF0000FF};

 	private static final float[] GRADIENT_ONLINE_POSITIONS = {0f,0.5f,1f};
	private static final int[] GRADIENT_SYNCING_COLORS = { 0xFF09F33C, 0xFF009900 };
	private static final float[] GRADIENT_SYNCING_POSITIONS = { 0f, 1f };
	private static final int COLOR_OFFLINE = 0xFFC1C1C1;
	private static final int[] GRADIENT_ATTENTION_COLORS = { 0xFFF64700, 0xFFF64700, 0xFFF64700 };
	private static final float[] GRADIENT_ATTENTION_POSITIONS = { 0f, 0.5f, 1f };
	
	public static final String CLOUD_DEVICE_CLASS = "cloud";

	/**
	 * Static, so constructing another adapter replaces the activity, view and list for every
	 * existing instance.
	 */
	private static Activity mActivity;
	private static MeshScrollView mMeshView;
	private static List sStorageAgents;
	private boolean mIsPremiumCloud = false;
 
	public MeshStatusAdapter(Activity act, MeshScrollView scrollView, List storageAgents, MeshModel model) {
		mActivity = act;
		mMeshView = scrollView;
		sStorageAgents = storageAgents;		
		// Read once here, so a later change in premium status is not picked up by this adapter.
		mIsPremiumCloud = AgentLibUtils.isPremiumCloud();
	}
	
	/**
	 * Maps a connectivity type to its localized label; any type without its own case gets the
	 * generic other string.
	 */
	private String getConnectivityString(MeshManager.ConnectivityType type) {
		Resources res = mActivity.getResources();
		String str;
		int id = 0;
		
		switch (type) {
		case NONE:
			id = R.string.connectivity_none;
			break;
		case MOBILE_2G:
			id = R.string.connectivity_2g;
			break;
		case MOBILE_3G:
			id = R.string.connectivity_3g;
			break;
		case MOBILE_4G:
			id = R.string.connectivity_4g;
			break;
		case MOBILE_4G_LTE:
			id = R.string.connectivity_4g_lte;
			break;
		case WIFI:
			id = R.string.connectivity_wifi;
			break;
		case WIMAX:
			id = R.string.connectivity_wimax;
			break;
		case ETHERNET:
			id = R.string.connectivity_ethernet;
			break;
		case BLUETOOTH:
			id = R.string.connectivity_bluetooth;
			break;
		default:
			id = R.string.connectivity_other;
			break;					
		}
		
		str = res.getString(id);
		
		return str;
	}

    /**
     * Builds the last-seen text from whole elapsed minutes, hours and days, each truncated by
     * integer division. It returns null when the timestamp is null or 0, so the caller adds no
     * line. More than 60 days counts in 30-day months and more than 14 days in weeks: 90 days
     * gives 3 months and 20 days gives 2 weeks.
     */
    private String getLastSeenString(Long longPresenceTime, Date now) {

		String str = "";
		Resources res = mActivity.getResources();

		int iPattern = 0;
		long iVar = 0;

		if (longPresenceTime == null || longPresenceTime == 0) {
			return null;
		}

		// A timestamp in the future makes every unit negative, so no branch below matches except
		// the last minute pattern.
		long value = (now.getTime() - longPresenceTime) / 1000;
		value /= 60; // minutes
		long tmp = value / 60; // hours
		long days = tmp / 24;

		if (days > 0) {
			if (days > 60) {
				iPattern = R.string.mesh_seen_data_months_format;
				iVar = days / 30;
			} else if (days > 14) {
				iVar = days / 7;
				if (iVar == 1) {
					iPattern = R.string.mesh_seen_data_week_format;
				} else {
					iPattern = R.string.mesh_seen_data_weeks_format;
				}
			} else if (days == 1) {
				iPattern = R.string.mesh_seen_data_day_format;
				iVar = days;
			} else {
				iPattern = R.string.mesh_seen_data_days_format;
				iVar = days;
			}
		} else if (tmp > 0) {
			if (tmp == 1) {
				iPattern = R.string.mesh_seen_data_hour_format;
				iVar = tmp;
			} else {
				iPattern = R.string.mesh_seen_data_hours_format;
				iVar = tmp;
			}
		} else {
			if (value > 45) {
				iPattern = R.string.mesh_seen_data_hour_30_format;
			} else if (value > 30) {
				iPattern = R.string.mesh_seen_data_hour_45_format;
			} else if (value > 15) {
				iPattern = R.string.mesh_seen_data_minutes_format;
			} else {
				iPattern = R.string.mesh_seen_data_minute_format;
			}
		}

		str = String.format(res.getString(iPattern), iVar);

		return str;
	}

	/**
	 * Returns an empty string for a null presence, otherwise the localized label; any presence not
	 * listed is shown as unknown.
	 */
	private String getPresenceString(Presence presence) {

		String str = "";
		int id = 0;
		
		if (presence == null) {
			return "";
		} 
		
		switch (presence) {
		case OFFLINE:
			id = R.string.device_presence_offline;
			break;
		case ONLINE:
			id = R.string.device_presence_online;
			break;
		case MIA:
			id = R.string.device_presence_mia;
			break;
		default:
			id = R.string.device_presence_unknown;
			break;
		}
		
		if (id != -1) {
			str = mActivity.getResources().getString(id);
		}
		
		return str;
	}

	// ** =========================================
	// ** Implements MeshAdapter
	// ** =========================================

	@Override
	public int getCount() {
		return sStorageAgents.size();
	}

	@Override
	public Object getItem(int position) {
		return sStorageAgents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an agent when the list is reordered.
		return position;
	}

	/**
	 * The passed view must be a MeshDialView; a new one is created only when it is null.
	 */
	@Override
	public MeshItemView getView(int position, MeshItemView view) {

		MeshDialView dial;
		if (view == null) {
			dial = new MeshDialView(mActivity);

		} else {
			dial = (MeshDialView) view;
		}
		Resources res = mActivity.getResources();
			
		dial.setType(0);
		// Even positions count as left and odd ones as right.
		boolean left = ((position & 1) == 0);
		
		// With two columns, left gets layout 5 and right gets 4; otherwise a single item gets 2
		// and multiple items alternate between 0 and 1.
		if (mMeshView.getNumColumns() == 2) {
			
			
			if (getCount() > 1 && left){
				// Left value is based "on" right value for 2 columns.
				
			}
			if (left) {
				dial.setLayout(5); 
			} else {
				dial.setLayout(4); 
			}
		} else {
			if (getCount() > 1) {
				if (left) {
					dial.setLayout(0); // put item on left
				} else {
					dial.setLayout(1); // put item on right
				}
			} else {
				dial.setLayout(2); // no division... give item full circle
			}
		}
		
		StorageAgent agent = (StorageAgent) sStorageAgents.get(position);

		dial.setLabel(agent.getDisplayName());
		dial.setFraction(1);
		
		
		// The presence text is the default info; the branches below replace or extend it.
		String str = getPresenceString(agent.getPresence());
		SpannableString spanStr = null;
		// The backup button dial ignores presence: it is blue and shows a fixed prompt.
		if (agent instanceof MeshFragment.ButtonAgent) {
			dial.setDialColor(mActivity.getResources().getColor(R.color.blue));
			str = mActivity.getString(R.string.backup_now);
			spanStr = new SpannableString(str);
			spanStr.setSpan(new RelativeSizeSpan(0.6f), 0, str.length(), 0);

		} else {
			if (agent.getPresence() == Presence.ONLINE) {
	
				dial.setDialGradient(GRADIENT_ONLINE_COLORS, GRADIENT_ONLINE_POSITIONS);	
				
				// Cloud devices show no connectivity line; in premium mode the premium text goes
				// on a second label line instead.
				if(agent.getDeviceClass().equals(CLOUD_DEVICE_CLASS)) {
					// ** The string for connectivity is not displayed for Cloud Device 
					if( mIsPremiumCloud ) {
						String premiumStr = mActivity.getString(R.string.premium_storage_text);
						dial.setLabel(agent.getDisplayName() + "\n" + premiumStr);
					}
					Log.d(TAG, "Cloud Device : premium?" + mIsPremiumCloud);
				} else {
					// Other online devices show their connectivity label on the line above the
					// presence text.
					MeshManager.ConnectivityType connType = agent.getConnectivityType();
					String connection = getConnectivityString(connType) + "\n";
					str = connection + str;
				}
				spanStr = new SpannableString(str);
				spanStr.setSpan(new RelativeSizeSpan(0.6f), 0, str.length(), 0);
			} else {
				dial.stopSpinning();
				Date date = new Date();
				Long longValue = agent.getPresenceTS();
				long iDifference = 0;

				// A missing or zero timestamp leaves the difference at 0, so that agent is drawn
				// gray rather than in the attention color.
				if (longValue != null && longValue != 0) { // No difference if the timestamp is 0
					iDifference = (date.getTime() - longValue)/1000;
				}

				// After 14 days the attention title replaces the presence text and the dial takes
				// the attention gradient; the last-seen line is still appended below it.
				if (iDifference>OFFLINE_TOO_MANY_DAYS) { // > 14 days.

					str = res.getString(R.string.device_too_many_days_offline_title);
					
					dial.setDialGradient(GRADIENT_ATTENTION_COLORS, GRADIENT_ATTENTION_POSITIONS);	
				} else {
					// ** Show gray
					dial.setDialColor(COLOR_OFFLINE);
				}
	
				String str2 = getLastSeenString(longValue, date);
				if (str2 != null) {
					str += "\n" + str2;
				}
				// In every branch the whole info text is drawn at 60% of normal size.
				spanStr = new SpannableString(str);
				spanStr.setSpan(new RelativeSizeSpan(0.6f), 0, str.length(), 0);
			}
		}
		Log.d(TAG, "getView() text=" + str);
		dial.setInfo(spanStr);
		return dial;
	}
 
	/**
	 * A null current list or a changed size makes the scroll view rebuild fully; an equal size
	 * only redraws the existing dials. newStorageAgents must not be null.
	 */
	@Override
	public void refresh(List newStorageAgents) {
		boolean listSizeChanged = sStorageAgents == null || newStorageAgents.size() != sStorageAgents.size();
	
		sStorageAgents = newStorageAgents;
 
		if (listSizeChanged) {
			mMeshView.refresh();
		} else {
			mMeshView.refreshInPlace();
		}
	}

	@Override
	public void refreshInPlace() {
		mMeshView.refreshInPlace();
	}

	/**
	 * Does nothing in this adapter.
	 */
	@Override
	public void updateDetailView(MeshItemView selectedView, View convertView, Rect global) {
		
	}
}
