// Stand-in for the datetimepicker library's com.android.datetimepicker.time.TimePickerDialog (not served
// here): a dialog fragment over the platform's time picker. The platform picker has no RadialPickerLayout,
// so the listener is given none.
package com.android.datetimepicker.time;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.TimePicker;

/**
 * Unlike the library's dialog, which hands onTimeSet its own RadialPickerLayout clock face, this
 * stub shows the platform TimePickerDialog and always passes null as the view, so listeners must
 * not touch that argument.
 */
public class TimePickerDialog extends DialogFragment {
    private static final String KEY_HOUR = "hour_of_day";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_24_HOUR = "is_24_hour_view";

    private OnTimeSetListener mCallback;
    private int mHourOfDay;
    private int mMinute;
    private boolean mIs24HourMode;

    public TimePickerDialog() {
    }

    public void initialize(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        mCallback = callback;
        mHourOfDay = hourOfDay;
        mMinute = minute;
        mIs24HourMode = is24HourMode;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mHourOfDay = savedInstanceState.getInt(KEY_HOUR);
            mMinute = savedInstanceState.getInt(KEY_MINUTE);
            mIs24HourMode = savedInstanceState.getBoolean(KEY_24_HOUR);
        }
        return new android.app.TimePickerDialog(getActivity(), new android.app.TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mHourOfDay = hourOfDay;
                mMinute = minute;
                if (mCallback != null) {
                    mCallback.onTimeSet(null, hourOfDay, minute);
                }
            }
        }, mHourOfDay, mMinute, mIs24HourMode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_HOUR, mHourOfDay);
        outState.putInt(KEY_MINUTE, mMinute);
        outState.putBoolean(KEY_24_HOUR, mIs24HourMode);
    }

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }
}
