package com.torbetix.lyve.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.BaseFragment;
import com.torbetix.lyve.MainActivity;
import com.torbetix.lyve.R;
import com.torbetix.lyve.events.EventCmdHelper;
import com.torbetix.lyve.events.EventHelperActivity;
import com.torbetix.lyve.events.EventInfo2;
import com.torbetix.lyve.events.EventsMainAdapter;
import com.torbetix.lyve.events.IEventCmdListener;
import com.torbetix.lyve.events.IEventViewLauncher;
import com.torbetix.lyve.events.IRemoteThumbListener;
import com.torbetix.lyve.events.NearbyEventsMgr;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.LyveLog;

import java.util.Collection;

/**
 * The events scene: a create-event bar, the nearby events, a bar to show them all, then the joined
 * events (see EventsMainAdapter). Pulling the list down rebuilds it. A tapped joined event, or the
 * event of a "join" link, opens in the INEVENT scene.
 */
public class EventsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, IRemoteThumbListener, IEventViewLauncher,
        GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = LyveLog.makeTag(EventsFragment.class);

    private EventsMainAdapter mAdapter;
    private ListView mListView;
    private SwipeRefreshLayout mSwipeContainer;
    private View mFlyer;
    /**
     * Identity of the event of a join link. The adapter forgets it after every build, so it is
     * handed back after each build until that event has opened.
     */
    private String mPendingEventIdentity;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Results of the agent's event commands: the events near the device (they replace the nearby
     * rows), and a join or decline done (the joined events are read again, so a joined one can
     * open). The command a callback names is the last one started, so it is not relied on.
     */
    private final IEventCmdListener mCmdListener = new IEventCmdListener() {
        @Override
        public void onBeginCmd(EventCmdHelper.EventCmd cmd) {
        }

        @Override
        public void onEndCmd(final EventCmdHelper.EventCmd cmd, final Status status, long eventId) {
            Log.d(TAG, "onEndCmd(): " + cmd + " " + status);
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mAdapter != null) {
                            mAdapter.requestModelBuild(EventsFragment.this, mModelBuildListener);
                        }
                    }
                });
            }
        }

        @Override
        public void onEndCmd(EventCmdHelper.EventCmd cmd, Status status, final Collection infoList) {
            Log.d(TAG, "onEndCmd(): " + cmd + " " + status);
            Activity activity = getActivity();
            if (status == Status.OK && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        NearbyEventsMgr.getInstance().setEventsData(infoList);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            mModelBuildListener.onModelBuilt(mAdapter.getJoinedEventsCount());
                        }
                    }
                });
            }
        }
    };

    /**
     * Told when a rebuild of the joined events has finished.
     */
    public interface IModelBuildListener {
        void onModelBuilt(int joinedCount);
    }

    private final IModelBuildListener mModelBuildListener = new IModelBuildListener() {
        @Override
        public void onModelBuilt(int joinedCount) {
            Log.d(TAG, "onModelBuilt(): " + joinedCount);
            if (mSwipeContainer != null) {
                mSwipeContainer.setRefreshing(false);
            }
            if (mFlyer != null) {
                boolean empty = joinedCount == 0 && NearbyEventsMgr.getInstance().getCount() == 0;
                mFlyer.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
            if (mPendingEventIdentity != null && mListView != null) {
                // Posted, because the adapter clears its launch request after this call returns.
                mListView.post(new Runnable() {
                    public void run() {
                        if (mPendingEventIdentity != null && mAdapter != null) {
                            mAdapter.setEventToLaunchAfterRefresh(EventsFragment.this, mPendingEventIdentity);
                        }
                    }
                });
            }
        }
    };

    /**
     * Join and decline buttons of a nearby event row; the row's event is the button's tag.
     */
    private final View.OnClickListener mNearbyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventInfo2 event = (EventInfo2) v.getTag();
            if (event == null) {
                return;
            }
            boolean join = v.getId() == R.id.join_button_0;
            Log.d(TAG, (join ? "join " : "decline ") + event.eventIdentity);
            NearbyEventsMgr.getInstance().removeEvent(event);
            if (join) {
                mPendingEventIdentity = event.eventIdentity;
                mAdapter.setEventToLaunchAfterRefresh(EventsFragment.this, event.eventIdentity);
            }
            new EventCmdHelper().execCmd(new EventCmdHelper.EventCmdParam(
                    join ? EventCmdHelper.EventCmd.EventJoin : EventCmdHelper.EventCmd.EventHide, event, event.eventId),
                    mCmdListener);
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected com.torbetix.lyve.metrics.Location getLocation() {
        return com.torbetix.lyve.metrics.Location.Scene_Events;
    }

    /**
     * Asks the agent for the events around the device's last known place.
     */
    private void queryNearbyEvents() {
        Location here = mGoogleApiClient.isConnected()
                ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
        Log.d(TAG, "queryNearbyEvents() at " + here);
        if (here != null && mAdapter != null) {
            EventInfo2 place = new EventInfo2();
            place.latitude = here.getLatitude();
            place.longitude = here.getLongitude();
            EventCmdHelper.commitEvent(getActivity(), place, mCmdListener, EventHelperActivity.EventMode.NearbyQuery);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        queryNearbyEvents();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Back leaves the list of all nearby events first, then the scene.
     */
    public void onBackPressedInEvents() {
        if (mAdapter != null && mAdapter.isShowAllNearbyEvents) {
            mAdapter.isShowAllNearbyEvents = false;
            mAdapter.notifyDataSetChanged();
        } else {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.replaceFragment(Scene.Contents.LIFE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.events_main, container, false);
        mSwipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mListView = (ListView) view.findViewById(R.id.listEventsMain);
        mFlyer = view.findViewById(R.id.flyer);
        ((TextView) view.findViewById(R.id.flyer_text)).setText(R.string.event_empty);
        mFlyer.setVisibility(View.GONE);

        // Without the agent there is nothing to list; MainActivity then returns to the startup.
        if (AgentLibUtils.isAgentLibInitialized()) {
            // Offers of an earlier visit may be out of date: the rows wait for this visit's query.
            NearbyEventsMgr.getInstance().clear();
            mAdapter = new EventsMainAdapter(getActivity());
            mAdapter.setNearbyActionHandler(null, mNearbyClickListener);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
            mSwipeContainer.setOnRefreshListener(this);

            MainActivity activity = (MainActivity) getActivity();
            String identity = activity.getEventIdentity();
            if (identity != null) {
                // A join link: join the event and open it once it is listed.
                activity.resetEventIdentity();
                mPendingEventIdentity = identity;
                mAdapter.setEventToLaunchAfterRefresh(this, identity);
                EventInfo2 event = new EventInfo2();
                event.eventIdentity = identity;
                new EventCmdHelper().execCmd(new EventCmdHelper.EventCmdParam(EventCmdHelper.EventCmd.EventJoin, event, 0),
                        mCmdListener);
            }
            mAdapter.requestModelBuild(this, mModelBuildListener);
            mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .build();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventsMainAdapter.isModelBuilding()) {
            EventsMainAdapter.reqStopModelBuilding();
        }
        if (mAdapter != null) {
            mAdapter.clearThumbCache();
        }
        mListView = null;
        mSwipeContainer = null;
        mFlyer = null;
    }

    @Override
    public void onEventViewLaunch(EventInfo2 ei2) {
        Log.d(TAG, "onEventViewLaunch(): " + ei2.eventIdentity);
        if (ei2.eventIdentity.equals(mPendingEventIdentity)) {
            mPendingEventIdentity = null;
        }
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            EventHelperActivity.setEvent(ei2);
            activity.replaceFragment(Scene.Contents.INEVENT);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int nearbyCount = mAdapter.getNearbyEventsCount();
        if (position == 0) {
            // MainActivity opens the new event when EventHelperActivity returns.
            Activity activity = getActivity();
            Intent intent = new Intent(activity, EventHelperActivity.class);
            intent.putExtra(EventHelperActivity.EXT_FRAGMENT_ID, EventHelperActivity.EVENT_CREATE_FRAG_NEW);
            activity.startActivityForResult(intent, EventHelperActivity.EVENT_CREATE_FRAG_NEW);
        } else if (position == nearbyCount + 1) {
            mAdapter.isShowAllNearbyEvents = !mAdapter.isShowAllNearbyEvents;
            mAdapter.notifyDataSetChanged();
        } else if (position > nearbyCount + 1 && !mAdapter.isShowAllNearbyEvents) {
            EventInfo2 event = (EventInfo2) mAdapter.getItem(position);
            if (event != null) {
                onEventViewLaunch(event);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.unregisterAgentLibListener();
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            mAdapter.requestModelBuild(this, mModelBuildListener);
            queryNearbyEvents();
        } else {
            mSwipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void onRemoteThumbDownloaded(boolean done) {
        Activity activity = getActivity();
        if (done && activity != null && mAdapter != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.registerAgentLibListener();
            mGoogleApiClient.connect();
        }
    }
}
