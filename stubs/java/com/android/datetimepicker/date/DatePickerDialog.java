// Stand-in for the datetimepicker library's com.android.datetimepicker.date.DatePickerDialog (not served
// here): a dialog fragment over the platform's date picker that reports the picked date to its listener.
package com.android.datetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

/**
 * Unlike the library's dialog, which draws its own calendar views, this stub shows the platform
 * DatePickerDialog and reports its date to the listener, keeping the date, but not the listener,
 * across recreation.
 */
public class DatePickerDialog extends DialogFragment {
    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";

    private OnDateSetListener mCallBack;
    private int mYear;
    private int mMonth;
    private int mDay;

    public DatePickerDialog() {
    }

    public void initialize(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        mCallBack = callBack;
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mYear = savedInstanceState.getInt(KEY_YEAR);
            mMonth = savedInstanceState.getInt(KEY_MONTH);
            mDay = savedInstanceState.getInt(KEY_DAY);
        }
        return new android.app.DatePickerDialog(getActivity(), new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                if (mCallBack != null) {
                    mCallBack.onDateSet(DatePickerDialog.this, year, monthOfYear, dayOfMonth);
                }
            }
        }, mYear, mMonth, mDay);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_YEAR, mYear);
        outState.putInt(KEY_MONTH, mMonth);
        outState.putInt(KEY_DAY, mDay);
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }
}
