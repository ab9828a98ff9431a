package com.torbetix.lyve.events;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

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
import com.torbetix.agentlib.EventEntity;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.ui.ToastRunnable;
import com.torbetix.lyve.ui.widgets.EditTextBack;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.FileUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;

public class EventCreateFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, IEventUpdateListener {
    final String TAG = LyveLog.makeTag(EventCreateFragment.class);
    /**
     * The event this screen shows and edits in place. It is reloaded from
     * EventHelperActivity.getEvent() in onCreateView, onResume and setUserVisibleHint, and passed
     * back with setEvent before the update screen is pushed and after the identity arrives. Most
     * methods dereference it without a null check.
     */
    EventInfo2 mEventInfoRef = null;
    private TextView tvEventPublicPrivate = null;
    TextView mTvLocation;
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, well inside int range.
     */
    private static final int DEF_DURATION_MS = 2*60*60*1000; // 2 hrs
    /**
     * Static, so it outlives fragment instances. It is written on each create click and read back
     * when the create command reports success, which then passes it to setCurrentEvent.
     */
    static String sLastEventTitle = "";
    Button mBtnCreate = null;
    EditTextBack mEtEventTitle = null;
    /**
     * New makes the main button read "create" and keeps the title editable with the keyboard
     * shown. Any other mode makes the button share and makes the title open the update screen when
     * clicked. onEventUpdate switches this to Update.
     */
    EventHelperActivity.EventMode mEditMode = EventHelperActivity.EventMode.New;
    private MapView mMapView;
    private GoogleMap mMap;
    private Location mLastLocation;
    private Geocoder mGeocoder;
    private View mOverlay;

    private View mBackgroundView;
    private View mDetailsBlock;
    private TextView mTvEdit = null;
    private TextView mTvTimeRangeLineOne;
    private TextView mTvTimeRangeLineTwo;
    /**
     * Created on the first camera update and then only moved, so the map carries at most one
     * marker added by this class.
     */
    private Marker mMarker;

    /**
     * Raw WeakReference to the most recently constructed instance. Every constructor call
     * overwrites it, including instances the framework creates.
     */
    private static WeakReference sInstance;
    private GoogleApiClient mGoogleApiClient;

    public EventCreateFragment() {
        sInstance = new WeakReference(this);
    }

    /**
     * Returns the last constructed instance while it is still reachable. Otherwise it builds a new
     * one, whose constructor sets sInstance, and then wraps that same new object again.
     */
    public static EventCreateFragment getInstance() {
        if (sInstance == null || (sInstance != null && sInstance.get() == null)) {
            sInstance = new WeakReference(new EventCreateFragment());
        }
        return (EventCreateFragment) sInstance.get();
    }

    /**
     * Makes MapsInitializer.initialize run once per fragment instance. It is set only after
     * initialize returns without throwing, so a failed attempt is retried on the next onResume.
     */
    private boolean mIsMapInit = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Locks the host activity to portrait as soon as the fragment attaches. onDetach leaves
        // the setting as it is.
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Only DONE, NEXT and GO are handled: they hide the keyboard and, if the activity accepts the
     * title, drop focus and reveal the details block. Returning true for these three stops the IME
     * default action; any other action returns false and goes to the framework.
     */
    private TextView.OnEditorActionListener getSoftkeyDismissListener() {
        return new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                Log.d(TAG, "onEditorAction actionId=" + actionId);
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    Log.d(TAG,
                            "onEditorAction(IME_ACTION_DONE) dismiss softkeyboard");
                    // The keyboard is hidden even when the name is later rejected, so the user
                    // sees the rejection without the keyboard in the way.
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // The untrimmed text is checked here, while the create path stores the trimmed
                    // text.
                    if (((EventHelperActivity) getActivity())
                            .verifyEventName(mEtEventTitle.getEditableText()
                                    .toString())) {
                        Log.d(TAG, "clearFocus !!");
                        mEtEventTitle.clearFocus();
                        showDetailsBlock(true);
                    }

                    // Tell framework you're all done.
                    handled = true;
                }

                return handled;
            }

        };
    }

    /**
     * From KitKat on, location counts as enabled when LOCATION_MODE is anything but OFF. A missing
     * setting keeps the OFF default and yields false. Older versions count as enabled when the
     * allowed-providers string is non-null and non-empty.
     */
    @SuppressWarnings("deprecation")
    private boolean isLocationEnabled() {
        boolean locationEnabled = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(getActivity().getContentResolver(),
                        Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            locationEnabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);

        } else {
            String locationProviders =
                    Settings.Secure.getString(getActivity().getContentResolver(),
                            Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            locationEnabled = (locationProviders != null && !locationProviders.isEmpty());
        }

        return locationEnabled;
    }

    /**
     * Does nothing unless there is both a location fix and a ready map. onConnected and
     * onGoogleMapReady both call it, so the call that finds both present does the move. It
     * overwrites the event coordinates with the fix.
     */
    final void moveTheMapToLastKnownLocation() {
        if (mLastLocation != null && mMap != null) {
            mEventInfoRef.latitude = mLastLocation.getLatitude();
            mEventInfoRef.longitude = mLastLocation.getLongitude();

            updateMapCameraLocation(new LatLng(mEventInfoRef.latitude, mEventInfoRef.longitude));
        }
    }

    /**
     * tryDirectShare is true when sharing follows a successful create, and false when the share
     * button is pressed in a non-New mode.
     */
    final void onShareButtonPressed(boolean tryDirectShare) {
        File eventScreenshotFile = renderScreenshot();
        EventInviteShareUtils.shareEventInvite(getActivity(),
                tryDirectShare,
                eventScreenshotFile);
    }

    /**
     * Only organizers reach the update screen; for anyone else this does nothing. The overlay
     * blocks touches on this screen, and the map and location client are paused before the push.
     * setUserVisibleHint(true) hides the overlay again on return.
     */
    final void pushEventUpdateFragment() {
        if (mEventInfoRef.isOrganizer) {
            Log.d(TAG, "pushEventUpdateFragment()");
            // The overlay stays visible until setUserVisibleHint(true) is called.
            mOverlay.setVisibility(View.VISIBLE);

            EventUpdateFragment eventUpdateFragment = new EventUpdateFragment();
            Log.d(TAG, "eventInfo = " + mEventInfoRef);
            EventHelperActivity.setEvent(mEventInfoRef);
            mMapView.onPause();
            mGoogleApiClient.disconnect();
            ((EventHelperActivity) getActivity())
                    .pushFragment(eventUpdateFragment);
        }
    }

    /**
     * Draws the whole fragment view into an ARGB_8888 bitmap at its measured size, so the view
     * must already have been measured. The bitmap is written as JPEG quality 80 to a fixed name
     * under the "events-temp" cache directory. On a write error the exception is logged and the
     * same File object is still returned.
     */
    private File renderScreenshot() {
        Log.d(TAG, "renderScreenshot()");
        View view = getView();

        // Create a bitmap the size of the view
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        // Draw the view in the bitmap
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // Save the screen shot to a file
        File cacheDir = FileUtils.getCacheDirectory(getActivity(), "events-temp");
        // The name is fixed, so each render replaces the previous invite image.
        File file = new File(cacheDir, "mixinvite.jpg");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            // Quality 80 is on the 0–100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "renderScreenshot FileNotFoundException handled");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(TAG, "renderScreenshot IOException handled");
            e.printStackTrace();
        }

        // Frees the pixel memory once the JPEG is written; the bitmap must not be used after this.
        bitmap.recycle();
        return file;
    }

    /**
     * Three cases. If an address is already stored, it is shown. If both coordinates are non-zero,
     * a placeholder is shown and the Geocoder is queried for one result on the calling thread,
     * filling locationName and address. Otherwise the text is cleared. A latitude or longitude of
     * exactly 0 is treated as no location.
     */
    private void retrieveAddress() {
        // Try and update our location name based on address
        if (mEventInfoRef.address != null && !mEventInfoRef.address.isEmpty()) {
            // Apparently here already. Just set it.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Log.d(TAG, "setting location : " + mEventInfoRef.address);
                    mTvLocation.setText(mEventInfoRef.address);
                }
            });
        } else if (mEventInfoRef.latitude != 0 && mEventInfoRef.longitude != 0) {
            // Grab location name from geocoder
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Log.d(TAG, "setting location : " + mEventInfoRef.address);
                    mTvLocation.setText(R.string.getting_location);
                }
            });

            try {
                List<Address> addresses = mGeocoder.getFromLocation(
                        mEventInfoRef.latitude, mEventInfoRef.longitude, 1);
                // An empty or null result leaves the placeholder text in place and the event
                // unchanged.
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    // getMaxAddressLineIndex() is the last valid index, -1 when there are no lines
                    String addressText = (address
                            .getMaxAddressLineIndex() < 0 ? ""
                            : address.getAddressLine(0));
                    for (int i = 1; i <= address
                            .getMaxAddressLineIndex(); i++) {
                        addressText += " " + address.getAddressLine(i);
                    }
                    // A null feature name is stored as "", so locationName is never null after a
                    // successful lookup.
                    String locationName = address.getFeatureName();
                    locationName = locationName == null ? "" : locationName;
                    mEventInfoRef.locationName = locationName;
                    mEventInfoRef.address = addressText;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Log.d(TAG, "setting location : " + mEventInfoRef.address);
                            mTvLocation.setText(mEventInfoRef.address);
                        }
                    });
                }
            } catch (IOException e) {
                Log.e(TAG, "Your geocoder is broken!", e);
                mTvLocation.setText("");
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Seems like lat/long is out of whack. Latitude = "
                        + mEventInfoRef.latitude + ", Longitude = "
                        + mEventInfoRef.longitude, e);
                mTvLocation.setText("");
            }
        } else {
            mTvLocation.setText("");
        }
    }

    /**
     * Stores the new id, then starts GetIdentityTask on the UI thread, because AsyncTask.execute
     * is meant to be called from the main thread and this method is reached from the command
     * callback.
     */
    final void setCurrentEvent(final long eventId, final String mTitle) {
        mEventInfoRef.eventId = eventId;

        // The id travels as a decimal string, which the task parses back with Long.parseLong.
        final String eventIdentity = String.valueOf(eventId);
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                new GetIdentityTask().execute(eventIdentity, mTitle);
            }
        });
    }

    /**
     * Zoom level 16. The camera animates to the point, and the single marker is moved or created
     * the first time. Without a map this does nothing, so callers that run before onMapReady rely
     * on onGoogleMapReady to repeat the move.
     */
    private void updateMapCameraLocation(LatLng latLng) {
        if (mMap != null) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 16);
            mMap.animateCamera(cu);

            if (mMarker != null) {
                mMarker.setPosition(latLng);
            } else {
                mMarker = mMap.addMarker(new MarkerOptions().position(latLng));
            }
        }
    }

    /**
     * Pushes every field of mEventInfoRef into the views: button label by mode, title, default
     * times, both time lines, address, map position, public/private label, and the details block
     * in Update mode. mEventInfoRef must be non-null here.
     */
    private void updateUIContext() {
        Log.d(TAG, "updateUIContext()");
        Resources res = getResources();
        Log.d(TAG, "eventInfo = " + mEventInfoRef);
        final String mBtnTitle = mEditMode == EventHelperActivity.EventMode.New ? res
                .getString(R.string.create) : res
                .getString(R.string.share);
        mBtnCreate.setText(mBtnTitle);

        if (mEtEventTitle != null) {
            if (mEventInfoRef != null && mEventInfoRef.eventName != null) {
                mEtEventTitle.setText(mEventInfoRef.eventName);
            } else {
                mEtEventTitle.setText("");
            }
        }

        // When there is no previous old event, that could pass us an end time.
        if (mEventInfoRef.startTimeInUTC == 0) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            long startTimeInUTC = calendar.getTimeInMillis();
            long diffInEpochMS = DateUtils.getDurationTillMidnightUTC(calendar);

            // If there is no previous event time stamp
            mEventInfoRef.startTimeInUTC = startTimeInUTC;
            mEventInfoRef.endTimeInUTC = startTimeInUTC + diffInEpochMS;

            Log.d(TAG, "mEventInfoRef = " + mEventInfoRef);
        } else {
            Log.d(TAG, "existing Event =" + mEventInfoRef);
        }

        updateUITimeRangeContext();
        retrieveAddress();

        // Both coordinates must be non-zero to move the map, matching the rule in retrieveAddress.
        if (mEventInfoRef.latitude != 0 && mEventInfoRef.longitude != 0) {
            updateMapCameraLocation(new LatLng(mEventInfoRef.latitude, mEventInfoRef.longitude));
        }

        // A passcode-protected event is labelled private; otherwise it is labelled public.
        String publicPrivateText = mEventInfoRef.passcodeRequired ? getResources().getString(
                R.string.private_group) : getResources().getString(R.string.public_group);

        tvEventPublicPrivate.setText(publicPrivateText);

        if (mEditMode == EventHelperActivity.EventMode.Update) {
            Log.d(TAG, "We are in Update mode");
            showDetailsBlock(true);
        }
    }

    /**
     * Splits ranges four ways in the default time zone. It is an all-day range when both start and
     * end are at hour 0, minute 0; seconds are not checked. "Same day" compares both year and day
     * of year. For example, day 1 00:00 to day 2 00:00 is all-day multi-day: line one reads "<day
     * 1 date> -" and line two reads "<day 2 date>".
     */
    private void updateUITimeRangeContext() {
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTimeInMillis(mEventInfoRef.startTimeInUTC);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTimeInMillis(mEventInfoRef.endTimeInUTC);

        if (calendarStart.get(Calendar.MINUTE) == 0
                && calendarEnd.get(Calendar.MINUTE) == 0
                && calendarStart.get(Calendar.HOUR_OF_DAY) == 0
                && calendarEnd.get(Calendar.HOUR_OF_DAY) == 0) {
            Log.d(TAG, "updateUITimeRangeContext: All-Day Mix");
            String dateStr = DateUtils.getShortishDate(mEventInfoRef.startTimeInUTC);

            // Both ends at midnight on the same day means a zero-length range, which is shown as
            // the single date.
            if (calendarStart.get(Calendar.YEAR) == calendarEnd.get(Calendar.YEAR)
                    && calendarStart.get(Calendar.DAY_OF_YEAR) == calendarEnd.get(Calendar.DAY_OF_YEAR)) {
                Log.d(TAG, "updateUITimeRangeContext: single day");
                // One line UI
                mTvTimeRangeLineOne.setText(dateStr);
                mTvTimeRangeLineTwo.setText("");
            } else {
                Log.d(TAG, "updateUITimeRangeContext: multi day");
                // Mix starts on & Ends ON UI
                mTvTimeRangeLineOne.setText(dateStr + " -");
                dateStr = DateUtils.getShortishDate(mEventInfoRef.endTimeInUTC);
                mTvTimeRangeLineTwo.setText(dateStr);
            }
        } else {
            Log.d(TAG, "updateUITimeRangeContext: Partial day Mix");

            // Example: 14:00 to 18:00 on one day gives the date on line one and "<14:00> -
            // <18:00>" on line two, using DateUtils time formatting.
            if (calendarStart.get(Calendar.YEAR) == calendarEnd.get(Calendar.YEAR)
                    && calendarStart.get(Calendar.DAY_OF_YEAR) == calendarEnd.get(Calendar.DAY_OF_YEAR)) {
                Log.d(TAG, "updateUITimeRangeContext: Partial single day");
                String dateStr = DateUtils.getShortishDate(mEventInfoRef.startTimeInUTC);
                // One line UI
                // Mix <date>
                mTvTimeRangeLineOne.setText(dateStr);
                String startTimeStr = DateUtils.getTimeOnly(mEventInfoRef.startTimeInUTC);
                String endTimeStr = DateUtils.getTimeOnly(mEventInfoRef.endTimeInUTC);
                mTvTimeRangeLineTwo.setText(startTimeStr + " - " + endTimeStr);
            } else {
                Log.d(TAG, "updateUITimeRangeContext: Partial multi day");
                String dateTimeStr = DateUtils.getShortishDateTime(mEventInfoRef.startTimeInUTC);
                mTvTimeRangeLineOne.setText(dateTimeStr + " -");
                dateTimeStr = DateUtils.getShortishDateTime(mEventInfoRef.endTimeInUTC);
                mTvTimeRangeLineTwo.setText(dateTimeStr);
            }
        }
    }

    /**
     * Shared by the create button, the title once it is in click mode, the edit label, both time
     * lines, the location text, the public/private label and the background. Only btn_create has
     * its own path; every other view id goes to pushEventUpdateFragment.
     */
    View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_create:
                    // Creating proceeds only while the title view reports itself clickable;
                    // otherwise the click is logged and ignored.
                    if(!mEtEventTitle.isClickable()) {
                        Log.e(TAG, "You are not in valid mode. Internal error");
                    } else if(mEditMode == EventHelperActivity.EventMode.New) {
                        EventHelperActivity eventHelperActivity = (EventHelperActivity) getActivity();
                        // The result is kept in mEventNameOk, which the focus listener also
                        // writes.
                        mEventNameOk = eventHelperActivity.verifyEventName(mEtEventTitle.getEditableText().toString());

                        // Dont go any further if the event name is not ok
                        if (!mEventNameOk) {
                            Log.d(TAG, "Bad event name");
                            return;
                        }

                        Log.d(TAG, mEditMode + " with current EventInfo2 = "
                                + EventHelperActivity.getEvent());

                        // The trimmed title goes into the event, and a copy goes into
                        // sLastEventTitle for the success path in onEndCmd.
                        mEventInfoRef.eventName = mEtEventTitle.getText().toString().trim();
                        sLastEventTitle = mEventInfoRef.eventName;
                        EventCmdHelper.commitEvent(getActivity(),
                                mEventInfoRef,
                                mEventCreateListner,
                                EventHelperActivity.EventMode.New);
                    } else {
                        // this is share mode
                        onShareButtonPressed(false);
                    }

                    break;
                default:
                    pushEventUpdateFragment();
                    break;

            }
        }
    };

    public void setEditMode(EventHelperActivity.EventMode editMode) {
        this.mEditMode = editMode;
        Log.d(TAG, "setEditMode() : " + editMode);
    }

    /**
     * Takes the event id as a decimal string in params[0] and the title in params[1]. It looks up
     * the stored entity on a worker thread and returns its identity, or null when no entity
     * matches. On a non-null identity, onPostExecute stores it, publishes the event and shares
     * with direct share.
     */
    private class GetIdentityTask extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // Any exception while building or showing the progress dialog is logged, and the
            // dialog may stay null; onPostExecute checks for that before dismissing.
            try {
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage(getActivity().getResources().getString(
                        R.string.creating_mix));
                dialog.setIndeterminate(true);
                dialog.show();
            } catch (Exception e) {
                Log.e(TAG, "onPreExecute() ex=" + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Get the identity from agent
            EventEntity entity = AgentLib.getInstance().getEventsContentBrowser()
                    .getEventByEventId(Long.parseLong(params[0]));
            String title = params[1];
            return (entity != null) ? entity.getIdentity() : null;
        }

        @Override
        protected void onPostExecute(String identity) {

            // The dialog is dismissed whether or not an identity was found, so a failed lookup
            // just ends with no share.
            if (dialog != null) {
                dialog.dismiss();
            }

            if (identity != null) {
                mEventInfoRef.eventIdentity = identity;
                EventHelperActivity.setEvent(mEventInfoRef);
                Log.d(TAG, "EventCreate cmd success.");
                Log.d(TAG, "Share Invite @ :" + mEditMode);
                onShareButtonPressed(true);
            }
        }
    }

    /**
     * Result of the most recent title check, from either the create click or the title losing
     * focus.
     */
    boolean mEventNameOk = true;

    /**
     * Callbacks for EventCmdHelper.commitEvent. The begin callback disables the button and shows
     * the wait indicator. The end callback hides the indicator, then either continues to
     * setCurrentEvent on success or shows a toast and re-enables the button on failure. View
     * changes go through runOnUiThread because these callbacks are not assumed to be on the main
     * thread.
     */
    IEventCmdListener mEventCreateListner = new IEventCmdListener() {

        @Override
        public void onBeginCmd(EventCmdHelper.EventCmd cmdId) {
            Log.d(TAG, "onBeginCmd() : " + cmdId);
            Log.d(TAG, "last used eventId = " + EventCmdHelper.getCurrentEventId());
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBtnCreate.setEnabled(false);

                    EventHelperActivity eventHelperActivity = (EventHelperActivity) getActivity();
                    if (eventHelperActivity != null) {
                        eventHelperActivity.showWaitProgress(true);
                    }
                }
            });
        }

        @Override
        public void onEndCmd(EventCmdHelper.EventCmd cmdId, Status status, long eventid) {
            // Returns early when the fragment is detached, since every step below needs
            // getActivity().
            if (getActivity() == null) {
                Log.d(TAG, "onEndCmd() : " + cmdId + ", status=" + status + ", fragment detached");
                return;
            }
            // Hide the wait progress
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The button stays disabled after the command ends; only the failure branch
                    // below enables it again.
                    mBtnCreate.setEnabled(false);

                    EventHelperActivity eventHelperActivity = (EventHelperActivity) getActivity();
                    if (eventHelperActivity != null) {
                        eventHelperActivity.showWaitProgress(false);
                    }
                }
            });

            Log.d(TAG, "onEndCmd() : " + cmdId + ", status=" + status
                    + ", eventId=" + eventid);
            // Only a successful EventCreate continues to the identity lookup and share. An OK
            // status for any other command ends here.
            if (status == Status.OK) {
                if (cmdId == EventCmdHelper.EventCmd.EventCreate) {
                    setCurrentEvent(eventid, sLastEventTitle);
                }

            } else {
                // LOG the error
                Log.d(TAG, "Unable to create Mix: " + status);

                String mMsg = null;
                // Four known statuses map to specific messages; any other status gets the generic
                // failure text with the status appended, for example "<failed text> SOME_STATUS".
                switch (status) {
                    case EVENT_ALREADY_EXISTS:
                        mMsg = getResources().getString(
                                R.string.event_already_exists);
                        break;
                    case EVENT_ENDED:
                        mMsg = getResources().getString(
                                R.string.event_already_ended);
                        break;
                    case EVENT_INVALID_DURATION:
                        mMsg = getResources().getString(
                                R.string.invalid_event_duration);
                        break;
                    case EVENT_INVALID_LOCATION:
                        mMsg = getResources().getString(
                                R.string.invalid_geo_location);
                        break;

                    default:
                        mMsg = getResources().getString(
                                R.string.failed_to_create_event) + " " + status;
                        break;
                }

                if (mMsg != null) {
                    ToastRunnable t = new ToastRunnable(getActivity(), mMsg);
                    getActivity().runOnUiThread(t);
                }
                // Upon failure, make the widget clickable
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBtnCreate.setEnabled(true);
                    }
                });
            }
        }

        // The variant that reports several event ids is not acted on here.
        @Override
        public void onEndCmd(EventCmdHelper.EventCmd cmdId, Status status,
                             Collection eventIds) {

        }

    };

    /**
     * The event must be fetched first, because the final updateUIContext dereferences it.
     * MapView.onCreate must receive the saved state before the map is requested. The location
     * client is only built here; it connects in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() : " + mEditMode);
        mEventInfoRef = EventHelperActivity.getEvent();
        mBackgroundView = inflater.inflate(
                R.layout.fragment_event_create, container, false);

        mOverlay = mBackgroundView.findViewById(R.id.layOverlay);
        mOverlay.setVisibility(View.GONE);

        mMapView = (MapView) mBackgroundView.findViewById(R.id.mvLocation);
        mMapView.onCreate(savedInstanceState);
        // Uses the application context so the Geocoder and location client do not hold this
        // activity.
        mGeocoder = new Geocoder(AveryApplication.getAppContext());
        mGoogleApiClient = new GoogleApiClient.Builder(AveryApplication.getAppContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        if (mMapView != null) {
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    Log.d(TAG, "onMapReady().");
                    onGoogleMapReady(googleMap);
                }
            });
        }

        mEtEventTitle = (EditTextBack) mBackgroundView
                .findViewById(R.id.etTitle);

        if (mEtEventTitle != null) {
            // In New mode the title starts focused with the keyboard forced visible. In other
            // modes it is made non-focusable and clicking it opens the update screen, because its
            // id is not btn_create.
            if (mEditMode == EventHelperActivity.EventMode.New) {
                // Show the keyboard so the title can be typed right away
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                mEtEventTitle.requestFocus();
            } else {
                // Organizers see a "your mix" header; other users see a "your group" header.
                TextView tvTitle = (TextView) mBackgroundView
                        .findViewById(R.id.tvTitle);
                if (tvTitle != null) {
                    tvTitle.setText(getResources().getString(
                            mEventInfoRef.isOrganizer ? R.string.this_your_mix
                                    : R.string.this_your_group));
                }
                // Mode is Display
                mEtEventTitle.clearFocus();

                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                Log.d(TAG, "changing event title edit to click mode");

                mEtEventTitle
                        .setFocusable(false);
                mEtEventTitle
                        .setOnClickListener(mBtnClickListener);

            }

            // Pressing back with the keyboard open acts like DONE when the name is valid, and also
            // switches the title to click mode. An invalid name leaves it editable.
            mEtEventTitle
                    .setOnEditTextImeBackListener(new EditTextBack.IEditTextImeBackListener() {
                        @Override
                        public void onImeBack(EditTextBack v,
                                              String text) {
                            Log.d(TAG, "onImeBack ! userText=" + text);
                            if (((EventHelperActivity) getActivity())
                                    .verifyEventName(mEtEventTitle
                                            .getEditableText().toString())) {
                                mEtEventTitle.clearFocus();
                                showDetailsBlock(true);
                                Log.d(TAG, "changing event title edit to click mode");
                                mEtEventTitle
                                        .setFocusable(false);
                                mEtEventTitle
                                        .setOnClickListener(mBtnClickListener);
                            }
                        }
                    });


            // Copies the trimmed title into the event on every focus change. On focus loss it
            // checks the name and, if it is valid, turns the title into a click target. If the
            // name is invalid, the title stays focusable so it can be corrected.
            mEtEventTitle
                    .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            Log.d(TAG, "Event name onFocusChange() focus:"
                                    + hasFocus);
                            mEventInfoRef.eventName = mEtEventTitle.getText()
                                    .toString().trim();

                            EventHelperActivity eventHelperActivity = (EventHelperActivity) getActivity();

                            if(!hasFocus) {
                                mEventNameOk = eventHelperActivity
                                        .verifyEventName(mEtEventTitle
                                                .getEditableText().toString());

                                // Dont go any further if the event name is not ok
                                if (!mEventNameOk) {
                                    Log.d(TAG, "invalid event name entered");
                                } else {
                                    Log.d(TAG, "changing event title edit to click mode");
                                    mEtEventTitle
                                            .setFocusable(false);
                                    mEtEventTitle
                                            .setOnClickListener(mBtnClickListener);
                                }
                            }
                        }
                    });

            mEtEventTitle.setOnEditorActionListener(getSoftkeyDismissListener());

        }

        mDetailsBlock = mBackgroundView.findViewById(R.id.layDetails);

        mTvEdit = (TextView) mBackgroundView.findViewById(R.id.tvEdit);
        // The edit label has no special id case, so it always leads to pushEventUpdateFragment.
        mTvEdit.setOnClickListener(mBtnClickListener);

        mBtnCreate = (Button) mBackgroundView.findViewById(R.id.btn_create);
        if (mBtnCreate != null) {
            mBtnCreate.setOnClickListener(mBtnClickListener);
        }

        mTvTimeRangeLineOne = (TextView) mBackgroundView.findViewById(R.id.tv_start_end_datetime_l1);
        if (mTvTimeRangeLineOne != null) {
            mTvTimeRangeLineOne.setOnClickListener(mBtnClickListener);
        }

        mTvTimeRangeLineTwo = (TextView) mBackgroundView.findViewById(R.id.tv_start_end_datetime_l2);
        if (mTvTimeRangeLineTwo != null) {
            mTvTimeRangeLineTwo.setOnClickListener(mBtnClickListener);
        }

        mTvLocation = (TextView) mBackgroundView
                        .findViewById(R.id.tvLocation);
        mTvLocation.setOnClickListener(mBtnClickListener);


        tvEventPublicPrivate = (TextView) mBackgroundView.findViewById(R.id.tvEventPublicPrivate);
        if (tvEventPublicPrivate != null) {
            tvEventPublicPrivate.setOnClickListener(mBtnClickListener);
        }

        // Fills the views before returning. The map is not ready yet, so the camera move is
        // skipped here and repeated in onGoogleMapReady.
        updateUIContext();
        return mBackgroundView;
    }

    @Override
    public void onDestroyView() {

        // Any exception from destroying the map is swallowed so that super.onDestroyView always
        // runs.
        try {
            mMapView.onDestroy();
        }
        catch (Exception e)
        {
            // IGNORE
            Log.d(TAG, "onDestoy() error on MapView or destroyed already");
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onEventUpdate(EventInfo2 eventInfo) {
        Log.d(TAG, "onEventUpdate info = " + eventInfo);
        mEventInfoRef = EventHelperActivity.setEvent(eventInfo);
        mEditMode = EventHelperActivity.EventMode.Update;
        updateUIContext();
    }

    /**
     * The parameter shadows the field, and a null map is ignored. It keeps the map, passes false
     * to four UiSettings calls, and turns on the my-location layer. It centres on the event
     * coordinates when both are non-zero, otherwise on the last fix, and then refreshes the
     * address text.
     */
    public void onGoogleMapReady(GoogleMap mMap) {
        if(mMap != null) {
            this.mMap = mMap;
            this.mMap.getUiSettings().a(false);
            this.mMap.getUiSettings().b(false);
            this.mMap.getUiSettings().c(false);
            this.mMap.getUiSettings().d(false);
            this.mMap.setMyLocationEnabled(true);


            // Reads the event from the activity rather than mEventInfoRef, so it uses whatever the
            // activity currently holds.
            EventInfo2 eventInfo = EventHelperActivity.getEvent();
            if (eventInfo != null && eventInfo.latitude != 0 && eventInfo.longitude != 0) {
                // Bring the map in sync with current context
                updateMapCameraLocation(new LatLng(eventInfo.latitude, eventInfo.longitude));
            } else {
                // Try and set the map to current location
                moveTheMapToLastKnownLocation();
            }

            retrieveAddress();
        }
    }

    @Override
    public void onLowMemory() {
        // Exceptions from the map are swallowed so that super.onLowMemory always runs.
        try {
            mMapView.onLowMemory();
        }
        catch (Exception e)
        {
            // IGNORE
            Log.d(TAG, "onLowMemory ex=" + e.getMessage());
        }
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        // Disconnecting here pairs with connect in onResume; onConnected runs again after each
        // resume.
        mMapView.onPause();
        mGoogleApiClient.disconnect();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event is reloaded because the update screen may have replaced it while this fragment
        // was paused.
        mEventInfoRef = EventHelperActivity.getEvent();

        mMapView.onResume();
        try {
            if(!mIsMapInit) {
                // Initialization is attempted at most until it first succeeds; failures are only
                // printed.
                MapsInitializer.initialize(getActivity());
                mIsMapInit = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMapView.getMap();
        // The connection result arrives later in onConnected or onConnectionFailed.
        mGoogleApiClient.connect();
        updateUIContext();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * The last fix may be null, in which case moveTheMapToLastKnownLocation does nothing. The pin
     * is only placed from the fix when the event lacks coordinates. If location is off, a dialog
     * offers the location settings or a "set on map" choice that still tries the last fix. The UI
     * is refreshed in every case.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);

        EventInfo2 eventInfo = EventHelperActivity.getEvent();

        // Either coordinate being 0 counts as no stored location.
        if (eventInfo == null || eventInfo.latitude == 0 || eventInfo.longitude == 0) {
            if (isLocationEnabled()) {
                moveTheMapToLastKnownLocation();
            } else {
                DialogInterface.OnClickListener goPrefClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        getActivity().startActivity(intent);
                    }
                };

                DialogInterface.OnClickListener mapPinClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        moveTheMapToLastKnownLocation();
                    }
                };

                ViewUtils.showDialog(
                        getActivity(),
                        R.string.dlg_settings_location_title,
                        R.string.dlg_settings_location_message,
                        R.string.go_to_settings,
                        goPrefClickListener,
                        R.string.set_on_map,
                        mapPinClickListener);
            }
        }

        updateUIContext();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Called when the fragment becomes visible again after the update screen. It hides the overlay
     * shown by pushEventUpdateFragment, reloads the possibly changed event and refreshes every
     * view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() isVisible?=" + isVisibleToUser);
        // Remove the interaction-blocking overlay once the fragment is visible again
        if(isVisibleToUser) {
            mOverlay.setVisibility(View.GONE);
            mEventInfoRef = EventHelperActivity.getEvent();
            updateUIContext();
        }
    }

    /**
     * A true argument shows the details block; false makes it INVISIBLE, so it keeps its layout
     * space. The edit label is only shown to organizers. The fade and the background changes run
     * only when the block was not already in the target state and that state is visible. For
     * example, calling with true while it is already VISIBLE sets nothing new and does not
     * animate.
     */
    public void showDetailsBlock(boolean visible) {
        Log.d(TAG, "showDetailsBlock() : " + visible);
        final int vis = mDetailsBlock.getVisibility();

        mDetailsBlock.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mTvEdit.setVisibility(!mEventInfoRef.isOrganizer ? View.INVISIBLE
                : (visible ? View.VISIBLE : View.INVISIBLE));

        // The captured visibility may be GONE from the layout, which also counts as a change when
        // the block is being shown.
        if (vis != (visible ? View.VISIBLE : View.INVISIBLE)) {
            if (visible) {
                mEtEventTitle
                        .setBackgroundResource(R.drawable.background);

                // Animate the UI
                AlphaAnimation acuteAnimation = new AlphaAnimation(0.0f, 1.0f);
                // 1 * 1000 = 1000 ms fade from fully transparent to opaque.
                acuteAnimation.setDuration(1*1000);
                mDetailsBlock.startAnimation(acuteAnimation);
                if (mEventInfoRef.isOrganizer) {
                    mTvEdit.startAnimation(acuteAnimation);
                }

                // After the details appear, tapping the background opens the update screen, since
                // its view id is not btn_create.
                mBackgroundView.setOnClickListener(mBtnClickListener);
            }
        }
    }
}
