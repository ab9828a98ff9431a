package com.torbetix.lyve.events;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.ui.LyveToast;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ThreadPoolUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Edits an existing event (or the draft of a new one): name, times, all-day, place and passcode.
 * It works on a copy of the shared event; Update stores the copy (and commits it when the event
 * exists), Cancel drops it. The place is picked on a map that expands to full size.
 */
public class EventUpdateFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks {
    static final String TAG = LyveLog.makeTag(EventUpdateFragment.class);
    private static final int MAX_ADDRESSES = 5;
    /**
     * Half the side, in degrees, of the area around the last location where addresses are looked
     * up.
     */
    private static final double ADDRESS_SEARCH_SPAN = 0.5;

    /**
     * Caller 1 means start time and 2 end time. timeInMillis is epoch milliseconds.
     */
    interface IDateTimePickListener {
        void onDatePicked(int caller, long timeInMillis, String dateStr);
    }

    EventInfo2 mEventInfoEdit;
    boolean inFullMap;
    int mMapRealHeight;
    LatLng mTempPosition;
    String mTempAddressFeatureName;
    String mTempAddressDescription;
    GoogleMap mMap;
    MapView mMapView;
    Marker mMarker;
    View mBtnUpdate;
    EditText mEtEventTitle;
    EditText mEtPassword;
    CheckBox mCbMakePrivate;
    TextView mTvStartTime;
    TextView mTvEndTime;
    AutoCompleteTextView mAddress;
    List<Address> addresses;
    Address mSelectedAddress;
    Location mLastLocation;
    RetrieveAddresses mRetrieveAddresses;
    boolean mSettingAddressText;
    private GoogleApiClient mGoogleApiClient;
    private View mViewStartTime;
    private View mViewEndTime;

    IDateTimePickListener mDateTimePickListener = new IDateTimePickListener() {
        /**
         * Caller 1 moves start and end together, and 2 sets only the end. Any other code is logged
         * and ignored.
         */
        public void onDatePicked(int caller, long timeInMillis, String dateStr) {
            Log.d(TAG, "onDatePicked() id:" + caller + " ms:" + timeInMillis + ", " + dateStr);
            switch(caller) {
            case 1:
                // Keep the current duration; fall back to one day or four hours when it is not positive
                long duration = mEventInfoEdit.endTimeInUTC - mEventInfoEdit.startTimeInUTC;
                if(duration <= 0L) {
                    duration = mEventInfoEdit.isAllDay ? 86400000L : 14400000L;
                }

                // For example, 10:00–12:00 with a new start of 15:00 becomes 15:00–17:00. A timed
                // event with zero length gets 4 h (14400000 ms), and an all-day one 24 h (86400000
                // ms).
                mEventInfoEdit.startTimeInUTC = timeInMillis;
                mEventInfoEdit.endTimeInUTC = duration + mEventInfoEdit.startTimeInUTC;
                String startText;
                String endText;
                // All-day events show only the date. Others show date and time.
                if(!mEventInfoEdit.isAllDay) {
                    startText = DateUtils.getShortishDateTime(mEventInfoEdit.startTimeInUTC);
                    endText = DateUtils.getShortishDateTime(mEventInfoEdit.endTimeInUTC);
                } else {
                    startText = DateUtils.getShortishDate(mEventInfoEdit.startTimeInUTC);
                    endText = DateUtils.getShortishDate(mEventInfoEdit.endTimeInUTC);
                }

                mTvStartTime.setText(startText);
                mTvEndTime.setText(endText);
                break;
            case 2:
                // The end must be strictly after the start. An equal or earlier time shows a toast and
                // changes nothing.
                if(timeInMillis <= mEventInfoEdit.startTimeInUTC) {
                    new LyveToast(getActivity(), 1).show(getResources().getString(2131231518));
                    return;
                }

                mEventInfoEdit.endTimeInUTC = timeInMillis;
                String endTimeText;
                if(!mEventInfoEdit.isAllDay) {
                    endTimeText = DateUtils.getShortishDateTime(mEventInfoEdit.endTimeInUTC);
                } else {
                    endTimeText = DateUtils.getShortishDate(mEventInfoEdit.endTimeInUTC);
                }

                mTvEndTime.setText(endTimeText);
                Log.d(TAG, "New duration is : "
                        + (mEventInfoEdit.endTimeInUTC - mEventInfoEdit.startTimeInUTC));
                return;
            default:
                Log.w(TAG, "Unidentified caller : " + caller);
            }

        }
    };

    /**
     * Click handler for the event edit screen. Every branch returns, so no later case runs, and an
     * unknown view id does nothing.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch(view.getId()) {
            case 2131821412:
                // Caller code 1 is the start time and 2 the end time; the pick comes back through
                // mDateTimePickListener with that code.
                showDatePicker(1, getActivity(), mEventInfoEdit.startTimeInUTC, mDateTimePickListener);
                return;
            case 2131821413:
                showDatePicker(2, getActivity(), mEventInfoEdit.endTimeInUTC, mDateTimePickListener);
                return;
            case 2131821374:
                Log.d(TAG, "Cancel out");
                hideKeyboard();
                // With the map expanded, cancel only drops the picked place and collapses the map.
                // Otherwise it leaves the screen without saving.
                if(inFullMap) {
                    // Drop the picked location and put the marker back on the saved one
                    mTempPosition = new LatLng(mEventInfoEdit.latitude, mEventInfoEdit.longitude);
                    mTempAddressFeatureName = null;
                    mTempAddressDescription = null;
                    if(mMarker != null) {
                        mMarker.setPosition(mTempPosition);
                    } else {
                        mMarker = mMap.addMarker(new MarkerOptions().position(mTempPosition)
                                .title(mEventInfoEdit.eventName).draggable(true));
                    }

                    collapse(mMapView);
                    return;
                } else {
                    ((EventHelperActivity)getActivity()).popFragment();
                    return;
                }
            case 2131821408:
                hideKeyboard();
                // With the map expanded, this button only collapses it and keeps the temporary
                // location for a later update.
                if(inFullMap) {
                    collapse(mMapView);
                    return;
                } else {
                    // Disabled while the progress shows so a second tap cannot send twice. Every early
                    // return below turns it back on.
                    mBtnUpdate.setClickable(false);
                    showWaitProgressWhileUpdate(true);
                    mEventInfoEdit.eventName = mEtEventTitle.getEditableText().toString().trim();
                    // Temporary map choices replace the stored values only when one was made.
                    if(mTempAddressFeatureName != null) {
                        mEventInfoEdit.locationName = mTempAddressFeatureName;
                    }

                    if(mTempAddressDescription != null) {
                        mEventInfoEdit.address = mTempAddressDescription;
                    }

                    if(mTempPosition != null) {
                        mEventInfoEdit.latitude = mTempPosition.latitude;
                        mEventInfoEdit.longitude = mTempPosition.longitude;
                    }

                    String passcode = mEtPassword.getEditableText().toString().trim();
                    boolean makePrivate = mCbMakePrivate.isChecked();
                    // A passcode only has to be non-empty when privacy is on and the passcode was
                    // touched. An untouched passcode is kept as it is.
                    if(makePrivate && mEventInfoEdit.passcodeChanged && passcode.length() < 1) {
                        LyveToast toast = new LyveToast(getActivity(), 1);
                        String message = getResources().getString(2131231520);
                        showWaitProgressWhileUpdate(false);
                        toast.show(message);
                        mBtnUpdate.setClickable(true);
                        return;
                    }

                    if(makePrivate) {
                        if(mEventInfoEdit.passcodeChanged || passcode.length() > 0) {
                            mEventInfoEdit.passcode = passcode;
                        }
                    } else {
                        // A public event keeps no passcode.
                        mEventInfoEdit.passcode = "";
                        mEventInfoEdit.passcodeRequired = false;
                    }

                    // When the name check fails, the screen stays open with the button usable again.
                    if(!((EventHelperActivity)getActivity()).verifyEventName(mEventInfoEdit.eventName)) {
                        mBtnUpdate.setClickable(true);
                        showWaitProgressWhileUpdate(false);
                        return;
                    } else {
                        // An event without id is not stored yet: hand it back to the activity instead of committing it
                        if(mEventInfoEdit.eventId == 0L) {
                            Log.d(TAG, "Update information and pop = " + mEventInfoEdit.toString());
                            mEventInfoEdit.passcodeChanged = false;
                            EventHelperActivity.setEvent(mEventInfoEdit);
                            Activity activity = getActivity();
                            if(activity != null) {
                                showWaitProgressWhileUpdate(false);
                                ((EventHelperActivity)activity).popFragment();
                                return;
                            }
                        } else {
                            Log.d(TAG, "Update information and commit EventInfo = " + mEventInfoEdit.toString());
                            // This branch does not turn the button back on or hide the progress
                            // itself: the callback does, when the agent answers.
                            EventCmdHelper.changeEvent(mEventInfoEdit, new AgentLib.EventCallback() {
                                @Override
                                public void onNotify(final Status status) {
                                    Log.d(TAG, "changeEvent() status = " + status);
                                    showWaitProgressWhileUpdate(false);
                                    final Activity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBtnUpdate.setClickable(true);
                                            if (status != Status.OK) {
                                                new LyveToast(activity, 1).show(status.toString());
                                                return;
                                            }
                                            mEventInfoEdit.passcodeChanged = false;
                                            EventHelperActivity.setEvent(mEventInfoEdit);
                                            ((EventHelperActivity) activity).popFragment();
                                        }
                                    });
                                }
                            });
                            return;
                        }
                        return;
                    }
                }
            default:
            }
        }
    };

    private final CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            boolean enable = true;
            Log.d(TAG, "onCheckedChanged() isChecked=" + isChecked);
            switch(button.getId()) {
            // Turning all-day on sets the end to start plus 24 h and disables the date and time
            // controls. Turning it off keeps the end and re-enables them.
            case 2131821411:
                mEventInfoEdit.isAllDay = isChecked;
                if(mEventInfoEdit.isAllDay) {
                    mEventInfoEdit.endTimeInUTC = mEventInfoEdit.startTimeInUTC + 86400000L;
                }

                if(mEventInfoEdit.isAllDay) {
                    enable = false;
                }

                enableDateAndTime(enable);
                return;
            case 2131821415:
                // Marks the passcode as changed so update checks it. Visibility 8 is GONE and 0 is
                // VISIBLE. Unchecking also clears the stored and typed passcode.
                mEventInfoEdit.passcodeChanged = true;
                mEventInfoEdit.passcodeRequired = isChecked;
                int visibility;
                if(!mEventInfoEdit.passcodeRequired) {
                    visibility = 8;
                } else {
                    visibility = 0;
                }

                mEtPassword.setVisibility(visibility);
                if(mEventInfoEdit.passcodeRequired) {
                    return;
                }

                mEventInfoEdit.passcode = "";
                mEtPassword.setText("");
                return;
            default:
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mEventInfoEdit = new EventInfo2(EventHelperActivity.getEvent());
        EventHelperActivity.setEventInfoEdit(mEventInfoEdit);
        Log.d(TAG, "onCreateView() event = " + mEventInfoEdit);
        View view = inflater.inflate(R.layout.event_update_layout, container, false);

        view.findViewById(R.id.btnCancel).setOnClickListener(mClickListener);
        mBtnUpdate = view.findViewById(R.id.btnUpdateEvent);
        mBtnUpdate.setOnClickListener(mClickListener);
        mViewStartTime = view.findViewById(R.id.viewStartTime);
        mViewStartTime.setOnClickListener(mClickListener);
        mViewEndTime = view.findViewById(R.id.viewEndTime);
        mViewEndTime.setOnClickListener(mClickListener);
        mTvStartTime = (TextView) view.findViewById(R.id.tvStartTime);
        mTvEndTime = (TextView) view.findViewById(R.id.tvEndTime);

        mEtEventTitle = (EditText) view.findViewById(R.id.etEventName);
        mEtEventTitle.setText(mEventInfoEdit.eventName);
        mEtEventTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * Mode 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE while focused, and 2 is
             * SOFT_INPUT_STATE_HIDDEN afterwards. Nothing happens while detached.
             */
            public void onFocusChange(View view, boolean hasFocus) {
                if(getActivity() != null) {
                    if(hasFocus) {
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    } else {
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                }
            }
        });

        mEtPassword = (EditText) view.findViewById(R.id.etEventPassword);
        mEtPassword.setText(mEventInfoEdit.passcode);
        mEtPassword.setVisibility(mEventInfoEdit.passcodeRequired ? View.VISIBLE : View.GONE);
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * The hint changes only on gaining focus and only while attached.
             */
            public void onFocusChange(View view, boolean hasFocus) {
                if(getActivity() != null && hasFocus) {
                    mEtPassword.setHint(2131231522);
                }
            }
        });

        // The boxes get their state before their listener, so only a user change counts.
        CheckBox cbAllDay = (CheckBox) view.findViewById(R.id.cbAllDay);
        cbAllDay.setChecked(mEventInfoEdit.isAllDay);
        cbAllDay.setOnCheckedChangeListener(mCheckedListener);
        mCbMakePrivate = (CheckBox) view.findViewById(R.id.cbMakePrivate);
        mCbMakePrivate.setChecked(mEventInfoEdit.passcodeRequired);
        mCbMakePrivate.setOnCheckedChangeListener(mCheckedListener);
        enableDateAndTime(!mEventInfoEdit.isAllDay);

        mRetrieveAddresses = new RetrieveAddresses(this);
        mAddress = (AutoCompleteTextView) view.findViewById(R.id.address);
        mAddress.setText(mEventInfoEdit.address);
        mAddress.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            /**
             * Asks for suggestions only from three characters up, and only once a last location is
             * known. Shorter text does nothing.
             */
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                Log.d(TAG, "onTextChanged(): " + text);
                if(text.length() > 2 && !mSettingAddressText && !mAddress.isPerformingCompletion()) {
                    if(mLastLocation != null) {
                        mRetrieveAddresses.requestAddress(text.toString());
                    }
                }
            }
        });
        mAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * A tap on an address suggestion becomes the temporary location.
             */
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected(): " + position);
                // A null list or a null entry is ignored.
                if(addresses != null) {
                    if(addresses.get(position) != null) {
                        Address address = addresses.get(position);
                        // Only temporary values change. They reach the event on update, and cancel
                        // restores the saved coordinates.
                        mTempPosition = new LatLng(address.getLatitude(), address.getLongitude());
                        if(mMarker != null) {
                            mMarker.setPosition(mTempPosition);
                        } else {
                            mMarker = mMap.addMarker(new MarkerOptions().position(mTempPosition)
                                    .title(mEventInfoEdit.eventName).draggable(true));
                        }

                        mTempAddressFeatureName = address.getFeatureName();
                        mTempAddressDescription = describeAddress(address);
                        moveTheMap();
                    }
                }
            }
        });
        mAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * Leaving the address field applies mSelectedAddress the same way a tapped suggestion
             * does.
             */
            public void onFocusChange(View view, boolean hasFocus) {
                if(getActivity() != null) {
                    if(!hasFocus) {
                        // Mode 2 is SOFT_INPUT_STATE_HIDDEN, so the keyboard hides after leaving the
                        // field.
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        // Without a selected address, only the keyboard mode changes.
                        if(mSelectedAddress != null) {
                            mTempPosition = new LatLng(mSelectedAddress.getLatitude(),
                                    mSelectedAddress.getLongitude());
                            if(mMarker != null) {
                                mMarker.setPosition(mTempPosition);
                            } else {
                                mMarker = mMap.addMarker(new MarkerOptions().position(mTempPosition)
                                        .title(mEventInfoEdit.eventName).draggable(true));
                            }

                            mTempAddressFeatureName = mSelectedAddress.getFeatureName();
                            mTempAddressDescription = describeAddress(mSelectedAddress);
                            moveTheMap();
                        }

                    }
                }
            }
        });
        // Picking a place opens the full-size map.
        mAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inFullMap) {
                    expand(mMapView);
                }
            }
        });

        mMapView = (MapView) view.findViewById(R.id.mapview_wide);
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap map) {
                Log.d(TAG, "onMapReady().");
                onGoogleMapReady(map);
            }
        });

        mGoogleApiClient = new GoogleApiClient.Builder(AveryApplication.getAppContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .build();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        mGoogleApiClient.disconnect();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        mMapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        Log.d(TAG, "onConnected() last location = " + mLastLocation);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Shows the event's place with a marker; the marker is moved by later picks.
     */
    void onGoogleMapReady(GoogleMap map) {
        mMap = map;
        mMap.setMyLocationEnabled(true);
        LatLng position = new LatLng(mEventInfoEdit.latitude, mEventInfoEdit.longitude);
        if (mMarker == null) {
            mMarker = mMap.addMarker(new MarkerOptions().position(position)
                    .title(mEventInfoEdit.eventName).draggable(true));
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
    }

    /**
     * Centers the map on the temporary place, then shows its description in the address field.
     */
    void moveTheMap() {
        if (mMap != null && mTempPosition != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mTempPosition, 16));
        }
        mAddress.post(new Runnable() {
            /**
             * Reads mTempAddressDescription when it runs, not when it is created.
             */
            public void run() {
                Log.d(TAG, "setting location : " + mTempAddressDescription);
                mSettingAddressText = true;
                mAddress.setText(mTempAddressDescription);
                mSettingAddressText = false;
            }
        });
    }

    private static String describeAddress(Address address) {
        String second = address.getAddressLine(1);
        return second == null ? address.getAddressLine(0) : address.getAddressLine(0) + " " + second;
    }

    public boolean isInFullMap() {
        return inFullMap;
    }

    /**
     * BACK on the full-size map only shrinks it; the picked place is kept as by Update.
     */
    public void collapseOnBackPressed() {
        hideKeyboard();
        collapse(mMapView);
    }

    /**
     * Grows the view by the rest of the screen's height.
     */
    void expand(final View view) {
        inFullMap = true;
        mMapRealHeight = view.getHeight();
        final int targetHeight = Math.max(0, getView().getHeight() - mMapRealHeight);
        Animation animation = new Animation() {
            /**
             * Grows from mMapRealHeight to that plus targetHeight. For example, targetHeight 600
             * at time 0.5 gives base plus 300.
             */
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                int height = (int)((float)targetHeight * interpolatedTime);
                height += mMapRealHeight;
                view.getLayoutParams().height = height;
                view.requestLayout();
            }

            /**
             * True because the layout height changes on every frame.
             */
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view back to the height it had before expand.
     */
    void collapse(final View view) {
        inFullMap = false;
        final int deltaHeight = Math.max(0, view.getHeight() - mMapRealHeight);
        Animation animation = new Animation() {
            /**
             * Shrinks back to mMapRealHeight. For example, deltaHeight 600 at time 0.25 gives base
             * plus 450, and at 1.0 just the base.
             */
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                double remaining = 1.0 - interpolatedTime;
                double extra = (double)deltaHeight * remaining;
                int height = (int)extra;
                height += mMapRealHeight;
                view.getLayoutParams().height = height;
                view.requestLayout();
            }

            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    void hideKeyboard() {
        View view = getView();
        if (getActivity() != null && view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Safe from any thread.
     */
    void showWaitProgressWhileUpdate(final boolean show) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                /**
                 * Does nothing once the fragment is detached and getActivity returns null.
                 */
                public void run() {
                    EventHelperActivity activity = (EventHelperActivity) getActivity();
                    if(activity != null) {
                        activity.showWaitProgress(show);
                    }
                }
            });
        }
    }

    /**
     * Turns the start and end controls on or off, and shows the times as the all-day setting
     * wants them: dates only, or dates and times.
     */
    void enableDateAndTime(boolean enable) {
        mViewStartTime.setEnabled(enable);
        mViewEndTime.setEnabled(enable);
        mTvStartTime.setEnabled(enable);
        mTvEndTime.setEnabled(enable);
        if (mEventInfoEdit.isAllDay) {
            mTvStartTime.setText(DateUtils.getShortishDate(mEventInfoEdit.startTimeInUTC));
            mTvEndTime.setText(DateUtils.getShortishDate(mEventInfoEdit.endTimeInUTC));
        } else {
            mTvStartTime.setText(DateUtils.getShortishDateTime(mEventInfoEdit.startTimeInUTC));
            mTvEndTime.setText(DateUtils.getShortishDateTime(mEventInfoEdit.endTimeInUTC));
        }
    }

    /**
     * Asks for a date, then (for timed events) a time; the result goes to listener with caller.
     */
    void showDatePicker(final int caller, final Activity activity, long ms, final IDateTimePickListener listener) {
        final Calendar initCal = Calendar.getInstance();
        initCal.setTimeInMillis(ms);
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.initialize(new DatePickerDialog.OnDateSetListener() {
            /**
             * Fields not set here keep whatever initCal already held.
             */
            public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
                Log.d(TAG, "onDateSet() y=" + year + " m=" + month + " d=" + day);
                // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH.
                initCal.set(1, year);
                initCal.set(2, month);
                initCal.set(5, day);
                Log.d(TAG, "init DatePicker with : " + initCal.toString());
                // Timed events go on to the time picker with the same calendar, using its hour and minute
                // as the defaults.
                if(!mEventInfoEdit.isAllDay) {
                    // Ask for the time next
                    showTimePicker(caller, activity, initCal, initCal.get(11), initCal.get(12), listener);
                    return;
                } else {
                    // All-day picks are set to midnight (HOUR_OF_DAY, MINUTE). Seconds and milliseconds
                    // stay as they were.
                    initCal.set(11, 0);
                    initCal.set(12, 0);
                    long timeInMillis = initCal.getTimeInMillis();
                    String dateStr = DateUtils.getShortishDate(timeInMillis, null);
                    Log.d(TAG, "dateStr = " + dateStr);
                    // Without a listener the pick is dropped.
                    if(listener != null) {
                        listener.onDatePicked(caller, timeInMillis, dateStr);
                        return;
                    }
                }

            }
        }, initCal.get(Calendar.YEAR), initCal.get(Calendar.MONTH), initCal.get(Calendar.DAY_OF_MONTH));
        dialog.show(activity.getFragmentManager(), "datePicker");
    }

    void showTimePicker(final int caller, Activity activity, final Calendar tempDate, int hour, int minute,
                        final IDateTimePickListener listener) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.initialize(new TimePickerDialog.OnTimeSetListener() {
            /**
             * Completes a pick by putting the chosen time onto tempDate's date.
             */
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                Log.d(TAG, "onTimeSet() y=" + tempDate.get(1) + " m=" + tempDate.get(2)
                        + " d=" + tempDate.get(5) + " H=" + hourOfDay);
                // Fields 11 and 12 are HOUR_OF_DAY and MINUTE. Seconds and milliseconds stay as tempDate
                // had them.
                tempDate.set(11, hourOfDay);
                tempDate.set(12, minute);
                long timeInMillis = tempDate.getTimeInMillis();
                String dateStr = DateUtils.getShortishDateTime(timeInMillis, null);
                Log.d(TAG, "dateStr = " + dateStr);
                // Without a listener the result is dropped.
                if(listener != null) {
                    listener.onDatePicked(caller, timeInMillis, dateStr);
                }

            }
        }, hour, minute, DateFormat.is24HourFormat(activity));
        dialog.show(activity.getFragmentManager(), "timePicker");
    }

    /**
     * Looks addresses up in the background, around the last known location, and offers them as
     * suggestions under the address field. A single result becomes mSelectedAddress.
     */
    static class RetrieveAddresses {
        final EventUpdateFragment fragment;
        private final Geocoder mGeocoder = new Geocoder(AveryApplication.getAppContext());

        RetrieveAddresses(EventUpdateFragment fragment) {
            this.fragment = fragment;
        }

        void requestAddress(final String text) {
            final Location location = fragment.mLastLocation;
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    final List<Address> found;
                    try {
                        found = mGeocoder.getFromLocationName(text, MAX_ADDRESSES,
                                location.getLatitude() - ADDRESS_SEARCH_SPAN, location.getLongitude() - ADDRESS_SEARCH_SPAN,
                                location.getLatitude() + ADDRESS_SEARCH_SPAN, location.getLongitude() + ADDRESS_SEARCH_SPAN);
                    } catch (IOException e) {
                        Log.e(TAG, "requestAddress(" + text + ") failed", e);
                        return;
                    }
                    Activity activity = fragment.getActivity();
                    if (found == null || found.isEmpty() || activity == null) {
                        return;
                    }
                    List<String> lines = new ArrayList<String>();
                    for (Address address : found) {
                        lines.add(describeAddress(address));
                    }
                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                            android.R.layout.simple_dropdown_item_1line, lines);
                    activity.runOnUiThread(new Runnable() {
                        /**
                         * Installs the suggestion adapter on the address field and opens its
                         * drop-down at once.
                         */
                        public void run() {
                            fragment.addresses = found;
                            fragment.mSelectedAddress = (found.size() == 1) ? found.get(0) : null;
                            fragment.mAddress.setAdapter(adapter);
                            fragment.mAddress.showDropDown();
                        }
                    });
                }
            });
        }
    }
}
