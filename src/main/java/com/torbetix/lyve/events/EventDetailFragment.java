/*
 * Shows one event's media in a selection grid, with a header banner in portrait and a plain grid
 * in landscape, plus a map marking where the event took place. The event comes from
 * EventHelperActivity's shared getter: it is read on create, reread in onResume and replaced in
 * onEventUpdate. Those paths and the map-ready callback all move the camera and marker through
 * updateMapCameraLocation. Lifecycle callbacks are forwarded to the MapView, and a location API
 * client is connected on resume and disconnected on pause. Adding photos runs from the options
 * menu through a picker activity to a background thread that adds the ids to the event and tags
 * them with its name.
 */
package com.torbetix.lyve.events;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Marker;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.BaseFragment;
import com.torbetix.lyve.R;
import com.torbetix.lyve.adapters.EventGridWithHeaderAdapter;
import com.torbetix.lyve.copystatus.StickyProgressLockout;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.metrics.MetricsEvent;
import com.torbetix.lyve.metrics.MetricsUtil;
import com.torbetix.lyve.ui.ActionMenu;
import com.torbetix.lyve.ui.LyveActionBar;
import com.torbetix.lyve.ui.SelectionGridView;
import com.torbetix.lyve.ui.tags.TaggingHelper;
import com.torbetix.lyve.ui.tags.TaggingHelper.TagCmdParam;
import com.torbetix.lyve.ui.tags.TaggingHelper.TagsCmd;
import com.torbetix.lyve.util.LayoutUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ScreenUtils;
import com.torbetix.lyve.util.ViewUtils;

/**
 * Current event detail screen show current an event's media contents as a grid view with an banner
 * view on the top.
 * Using LayoutUtils.getNumGridCols to calculate how many columns of grid view depending on
 * the display width.
 */
public class EventDetailFragment extends BaseFragment
        implements AbsListView.OnScrollListener,
        AdapterView.OnItemLongClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, IEventUpdateListener {
    static final String TAG = LyveLog.makeTag(EventDetailFragment.class);
    /**
     * Intent extra key that carries the event id to the participants screen.
     */
    public static final String EXTRA_EVENT_ID = "EXTRA_EVENT_ID";
    private static final String LAST_EVENTNAME = "lastview_eventname";
    private static final String LAST_EVENTID = "lastview_eventid";
    /**
     * Request code that onActivityResult matches to recognise the add-photos result; other codes
     * are ignored there.
     */
    public static final int PICK_PHOTOS_REQUEST = 71368;// the requestCode of add photos

    /**
     * Current event, taken from EventHelperActivity on create and resume and replaced through
     * onEventUpdate; the null checks below allow for it being absent.
     */
    private EventInfo2 mEvent;

    /**
     * Plain grid adapter, obtained from the header adapter so both show the same event; the grid
     * uses it in landscape.
     */
    private BaseAdapter mEventGridAdapter;

    /**
     * Grid adapter with the banner header, used in portrait; typed as BaseAdapter, so reaching the
     * inner adapter needs a cast.
     */
    private BaseAdapter mEventGridWithHeaderAdapter;

    private SelectionGridView mGrid;

    private ActionMenu mActionMenu;
    private MapView mMapView;
    private GoogleMap mMap;
    private Marker mMarker;
    private EventSlidesLayout mSlideView;

    private GoogleApiClient mGoogleApiClient;
    private Geocoder mGeocoder;
    /**
     * Keeps MapsInitializer.initialize to one successful call per fragment instance; it is set
     * only after the call returns.
     */
    private boolean mIsMapInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        mEvent = EventHelperActivity.getEvent();//get default event instance

        Log.d(TAG, mEvent.toString());
        mEventGridWithHeaderAdapter = new EventGridWithHeaderAdapter(mEvent);
        // The cast holds because the field was assigned an EventGridWithHeaderAdapter on the line
        // above.
        mEventGridAdapter = ((EventGridWithHeaderAdapter)mEventGridWithHeaderAdapter).getEventGridAdapter();

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.d(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.eventdetail_options, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        if (mEvent != null) {
            LyveActionBar.getInstance().setTitle(mEvent.eventName);
        }

        mGeocoder = new Geocoder(AveryApplication.getAppContext());

        // A new client is built each time the view is created; onResume connects it and onPause
        // disconnects it, and its callbacks below are empty.
        mGoogleApiClient = new GoogleApiClient.Builder(AveryApplication.getAppContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        View rootView = inflater.inflate(R.layout.fragment_eventdetail, container, false);
        mGrid = (SelectionGridView) rootView.findViewById(R.id.mediaSelectionGrid);
        // The column count depends on the display width, so onConfigurationChanged applies it
        // again after a rotation.
        mGrid.setNumColumns(LayoutUtils.getNumGridCols());
        mGrid.addFlavour(8);

        if (mGrid != null) {
            // The grid gets an adapter only for a positive event id; with no adapter, AdapterView
            // shows the placeholder set as its empty view below.
            if (mEvent != null && mEvent.eventId > 0) {
                if (ScreenUtils.isPortrait()) {
                    mGrid.setAdapter(mEventGridWithHeaderAdapter);
                } else {
                    mGrid.setAdapter(mEventGridAdapter);
                }
            }

            ViewGroup placeholder = (ViewGroup) rootView.findViewById(R.id.fragment_placeholder);

            mSlideView = (EventSlidesLayout) rootView.findViewById(R.id.eventSlidesLayout);

            if (placeholder != null) {
                mGrid.setEmptyView(placeholder);
            }
            mGrid.setOnItemLongClickListener(this);

            mActionMenu = (ActionMenu) rootView.findViewById(R.id.eventdetail_actionmenu);
            Log.d(TAG, "mGrid NumColumns: " + mGrid.getNumColumns());

            // The action menu reports to the grid, and the grid in turn is given the menu and the
            // event id, so menu actions apply to this event.
            mActionMenu.setMenuListener(mGrid);


            if (mEvent != null) {
                Log.d(TAG, "mEvent is not null");
                mGrid.setActionMenu(mActionMenu, mEvent.eventId);
            } else {
                Log.e(TAG, "mEvent is null");
            }
        }
        mMapView = (MapView) rootView.findViewById(R.id.fragment_eventdetail_mapview);
        if(mMapView != null){
            try {
                // MapView must receive onCreate before getMapAsync; the null bundle restores no
                // saved map state, and a failure is only logged.
                mMapView.onCreate((Bundle) null);
            } catch (Exception e){
                Log.d(TAG,"MapOnCreateNotSuccess");
            }
        }

        if(mMapView != null) {
            // The callback is asynchronous; until it fires, mMap stays null and
            // updateMapCameraLocation does nothing.
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    Log.d(TAG, "onMapReady().");
                    onGoogleMapReady(googleMap);
                }
            });
        }

        return rootView;
    }

    @Override
    protected Location getLocation() {
        // Names this screen as the event album scene for the metrics Location value.
        return Location.Scene_EventAlbum;
    }

    /**
     * This method is after 'add photos' finished, it will be called
     * We need to do several things:
     * 1. Add photos to event
     * 2. Tag the photos with event name
     */
    final void addPhotosToEvent(long[] ids) {
        // Runs on the worker thread started in onActivityResult, and reads the shared event fresh
        // rather than using mEvent.
        final EventInfo2 event = EventHelperActivity.getEvent();
        if (event != null && event.eventId != 0) {
            Log.d(TAG, "adding photos to event: " + event.eventId);
            // add photos to event
            AgentLib.getInstance().addEventContents(
                    event.eventId,
                    ids);
            // The metrics event records the same ids that were just added.
            MetricsUtil.getInstance().trackEvent( MetricsEvent.EventAddMobject, ids);

            // tag the photos with event name
            Log.d(TAG, "tagging photos with event name: " + event.eventName);
            TaggingHelper tagger = new TaggingHelper();
            // The tag is applied by name, so the photos get a tag named exactly like the event.
            tagger.execCmd(new TagCmdParam(
                    TagsCmd.ApplyTagByName,
                    null,
                    ids,
                    event.eventName), null);
        } else {
            Log.d(TAG, "event is null or 0");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode + " with " + data);
        // The result code is not consulted; any result for this request code with a non-null
        // selected_photos array is processed.
        if (requestCode == PICK_PHOTOS_REQUEST) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    final long[] selectedPhotos = bundle.getLongArray("selected_photos");
                    if (selectedPhotos != null) {
                        // Start a different thread to process the selected photos asynchronously
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                addPhotosToEvent(selectedPhotos);
                            }
                        }).start();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d(TAG, "onConfigurationChanged");

        // Orientation is read through ScreenUtils, not from newConfig.
        if (ScreenUtils.isPortrait()) {
            // Portrait gets a new header adapter built from the current event and shows the action
            // bar again.
            mEventGridWithHeaderAdapter = new EventGridWithHeaderAdapter(mEvent);
            LyveActionBar.getInstance().show();
            StickyProgressLockout.getInstance().releaseLockout(this);

            if (mSlideView != null) {
                mSlideView.setVisibility(View.VISIBLE);
            }
        } else {
            // In landscape the plain adapter is taken again from the current header adapter; the
            // instanceof check guards the cast on the BaseAdapter field.
            if (mEventGridWithHeaderAdapter != null &&
                    mEventGridWithHeaderAdapter instanceof EventGridWithHeaderAdapter) {
                mEventGridAdapter = ((EventGridWithHeaderAdapter)
                        mEventGridWithHeaderAdapter).getEventGridAdapter();
            }

            LyveActionBar.getInstance().hide();
            // Landscape hides the action bar and requests the progress lockout for this fragment;
            // portrait above releases it.
            StickyProgressLockout.getInstance().requestLockout(this);
            if (mSlideView != null) {
                mSlideView.setVisibility(View.GONE);
            }
        }

        if (mGrid != null) {
            // A rotation changes the display width, so after switching adapters the column count
            // is recomputed and a new layout pass is requested.
            mGrid.setAdapter(ScreenUtils.isPortrait() ? mEventGridWithHeaderAdapter : mEventGridAdapter);
            mGrid.setNumColumns(LayoutUtils.getNumGridCols());
            mGrid.requestLayout();
        }

        try {
            // Exceptions from the map view are printed, not rethrown.
            mMapView.onResume();
        } catch (Exception e){
            e.printStackTrace();
        }

        // Detaches the root background drawable from its callback, so the drawable no longer asks
        // the view to redraw.
        if(getView().getBackground() != null) {
            getView().getBackground().setCallback(null);
        }
    }

    @Override
    public void onDestroy(){
        Log.d(TAG, "onDestory()");
        // Both onDestroyView and onDestroy forward to the MapView; any exception here, including a
        // null map view, is only logged.
        try{
            mMapView.onDestroy();
        } catch (Exception e){
            Log.d(TAG, "onDestroy() error on MapView or destroyed already");
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView(){
        Log.d(TAG,"onDestroyView()");
        try{
            mMapView.onDestroy();
        } catch (Exception e){
            Log.d(TAG, "onDestoy() error on MapView or destroyed already");
        }
        super.onDestroyView();
    }

    /**
     * Scroll callbacks required by OnScrollListener; both are empty.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    /**
     * A long press opens the action menu and switches the grid into menu mode; returning true
     * consumes the press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemLongClick()");
        mActionMenu.animateOpen();
        mGrid.onMenuOpened();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected");

        // Each handled item returns true; unknown ids fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_participants:
                Log.d(TAG, "go to participants");
                // Without an event the participants item still returns true but opens nothing.
                if(mEvent != null){
                    Intent intent = new Intent(getActivity(), EventParticipantsActivity.class);
                    intent.putExtra(EXTRA_EVENT_ID, mEvent.eventId);
                    getActivity().startActivity(intent);
                }
                return true;
            case R.id.action_addphotos:
                startAddPhotos();
                return true;
            case R.id.action_share:
                EventInviteShareUtils.shareEventInvite(getActivity(),false);
                return true;
            case R.id.action_info:
                Log.d(TAG, "go to info");
                showInfo();
                return true;
            default :
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume: the map view is paused and the location client disconnected.
        mMapView.onPause();
        mGoogleApiClient.disconnect();

        Log.d(TAG, "onPause");
        if (mActionMenu != null) {
            // Closing the action menu here means it is not still open when the screen returns.
            mActionMenu.close();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // Repeats the orientation setup from onConfigurationChanged, since orientation may have
        // changed while the fragment was paused.
        if (ScreenUtils.isPortrait()) {
            LyveActionBar.getInstance().show();
            StickyProgressLockout.getInstance().releaseLockout(this);
        } else {
            LyveActionBar.getInstance().hide();
            StickyProgressLockout.getInstance().requestLockout(this);
        }

        // Rereads the shared event, which another screen may have replaced while this one was
        // paused.
        mEvent = EventHelperActivity.getEvent();

        mMapView.onResume();

        try {
            // Because the flag is set only after success, a failed initialize is tried again on
            // the next resume.
            if(!mIsMapInit) {
                MapsInitializer.initialize(getActivity());
                mIsMapInit = true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        mGoogleApiClient.connect();


        // A zero latitude or longitude leaves the map unchanged, as does a map that is not ready
        // yet.
        updateMapCameraLocation( new LatLng(mEvent.latitude, mEvent.longitude));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view gets the same bundle so it can save its own state.
        mMapView.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState()");
    }

    @Override
    public void onLowMemory() {
        try{
            mMapView.onLowMemory();
        }catch (Exception ex){
            Log.d(TAG,"onLowMemory ex="+ex.getMessage());
        }

        super.onLowMemory();
        Log.d(TAG,"onLowMemory()");
    }

    /**
     * Uses the activity's startActivityForResult, so the result goes to the host activity, not
     * through this fragment's PICK_PHOTOS_REQUEST routing.
     */
    private void showInfo() {
        Intent intent = new Intent (getActivity(), EventHelperActivity.class);
        intent.putExtra("ext_fragment_id", 2);
        getActivity().startActivityForResult(intent, 2);
    }

    private void startAddPhotos() {
        // launch gallery to add new photos
        Log.d(TAG, "startAddPhotos");
        final Intent intent = new Intent(getActivity(), AddPhotosActivity.class);
        // Users not opted in to the thumbnail service see a warning first; the picker opens once a
        // dialog button is clicked, whichever button it is.
        if (!AgentLib.getInstance().isUserOptedInToThumbnailService()) {
            ViewUtils.showMixCloudWarning(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    Log.d(TAG, "WarnBeforeAddPhotosMixHelper: which= " + which);
                    dialog.dismiss();
                    // The fragment's own startActivityForResult sends the result back to
                    // onActivityResult above.
                    startActivityForResult(intent, PICK_PHOTOS_REQUEST);
                }
            });
        } else {
            startActivityForResult(intent, PICK_PHOTOS_REQUEST);
        }
    }

    @Override
    public void onEventUpdate(EventInfo2 einfo) {
        Log.d(TAG,"onEventUpdate info = "+einfo);
        // Stores what setEvent returns, so the local field and the shared event stay the same
        // object.
        mEvent = EventHelperActivity.setEvent(einfo);
        updateMapCameraLocation( new LatLng(mEvent.latitude, mEvent.longitude));
    }

    /**
     * Keeps the map, turns off four of its UI settings, enables the my-location layer and centres
     * on the shared event.
     */
    public void onGoogleMapReady(GoogleMap googleMap){
        if (googleMap != null){
            mMap = googleMap;
            mMap.getUiSettings().a(false);
            mMap.getUiSettings().b(false);
            mMap.getUiSettings().c(false);
            mMap.getUiSettings().d(false);
            mMap.setMyLocationEnabled(true);

            // Reads the shared event, since this callback can arrive after onResume has already
            // tried to move the camera.
            EventInfo2 event = EventHelperActivity.getEvent();

            if(event != null) {
                updateMapCameraLocation(new LatLng(event.latitude, event.longitude));
            }
        }
    }

    /**
     * Does nothing until the map callback has stored mMap. The marker is created on the first call
     * and moved on later calls, so the map shows at most one marker, at zoom 16. A latitude or
     * longitude of exactly zero counts as "no location", so the camera and marker are left
     * untouched for such an event.
     */
    private void updateMapCameraLocation(LatLng latLng) {
        if(mMap != null && latLng.latitude != 0 && latLng.longitude != 0){
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16.0f);
            mMap.moveCamera(cameraUpdate);

            if (mMarker != null) {
                mMarker.setPosition(latLng);
            } else {
                mMarker = mMap.addMarker(new MarkerOptions().position(latLng));
            }
        }
    }

    /**
     * The client callbacks are empty; nothing here reacts to connecting, suspension or failure.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
