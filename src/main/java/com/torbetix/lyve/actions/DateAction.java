/*
 * Changes the date taken of selected items with a date picker, followed by a time picker when a
 * single item is passed in. act stores the target item and context, then seeds the date picker
 * from the item's reference timestamp in UTC. The date callback either keeps the picked date in
 * mIntermediateDate and chains to setTime, or passes the selected ids to DateEditMobjectsTask.
 * Both paths write to the catalog through AgentLib off the UI thread and evict the affected ids
 * from the event cache for id 0.
 */
package com.torbetix.lyve.actions;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.lyve.R;
import com.torbetix.lyve.cache.ItemCache;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.util.DateUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;

/**
 * DateAction
 *
 * Performs the "change date" action from edit mode. Opens a calendar UI
 * that the user can use to select a new date and/or time of day for the item.
 *
 * LIMIT: This single action can only set the datetaken for all selected items. There is
 * no way to move all items forward or backward in time by the same amount or to just
 * apply the time change to all items.
 */
public class DateAction implements ActionItem {

    static final String TAG = DateAction.class.getSimpleName();
    private Context mContext;
    /**
     * Holds the picked year, month and day in UTC between the date callback and the time callback;
     * it is null before a date is picked and is cleared again once the time has been applied.
     */
    Calendar mIntermediateDate;
    /**
     * The one item to set the date on, if there is only one.
     */
    ContentItem mItem;

    private ImageView mView;

    public DateAction() {
    }

    /**
     * Shows the time picker preset to hour and minute, with 24-hour mode off. mContext must
     * already have been set to an Activity by act.
     */
    final void setTime (int hour, int minute) {
        TimePickerDialog time_picker = new TimePickerDialog();

        TimePickerDialog.OnTimeSetListener callback = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

                // A missing mIntermediateDate makes any later time callback do nothing, so each
                // date pick is applied at most once.
                if (mItem != null && mIntermediateDate != null) {

                    // Only hour and minute are replaced. Seconds and milliseconds keep the values
                    // from when the calendar was created in onDateSet, so picking 14:05 stores
                    // 14:05 plus whatever seconds the clock showed then.
                    mIntermediateDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mIntermediateDate.set(Calendar.MINUTE, minute);
                    final long timeInMillis = mIntermediateDate.getTimeInMillis();

                    // The in-memory item changes immediately, while the catalog write below runs
                    // on its own thread using the same millisecond value.
                    mItem.setDateTaken(mIntermediateDate.getTime());

                    DateUtils.getShortishDateTime(timeInMillis, DateUtils.timeZoneUTC());

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AgentLib.getInstance().updateMobjectDateTakenInCatalog(mItem.getId().longValue(), timeInMillis);
                        }}).start();

                    // Evicts the stale entry right away, without waiting for the catalog thread to
                    // finish.
                    ItemCache itemCache = ItemCache.getEventCache(0, ContentItem.TAG);
                    itemCache.removeItem(mItem.getId());

                    mIntermediateDate = null;
                }
            }
        };
        time_picker.initialize(callback, hour, minute, false);
        time_picker.show(((Activity)mContext).getFragmentManager(), "time");
    }

    public void act(final Long[] itemIds, final ContentItem item, final Context context) {
        // Only when both inputs are null is the button disabled.
        if (itemIds == null && item == null) {
            Log.d(TAG, "act(): both selection and item are null");
            mView.setEnabled(false);
        }
        else {
            ItemCache cache = ItemCache.getEventCache(0, ContentItem.TAG);

            try {
                // Without an item, the first selected id is looked up in the cache. An empty array
                // or a failed lookup throws here, and the catch ends act before any dialog is
                // shown.
                mItem = (item == null) ? (ContentItem) cache.getItem(itemIds[0]) : item;
            }
            catch (Exception e){
                e.printStackTrace();
                return;
            }

            mContext = context;

            DatePickerDialog dp = new DatePickerDialog();
            DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener(){
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth){
                    // Branches on the item argument, not on mItem, so a selection-only call goes
                    // to the batch task even though mItem was loaded from the cache to seed the
                    // picker.
                    if(item != null){
                        // Keep the picked date until the time has been picked as well.
                        mIntermediateDate = new GregorianCalendar(DateUtils.timeZoneUTC());
                        mIntermediateDate.set(Calendar.YEAR, year);
                        mIntermediateDate.set(Calendar.MONTH, monthOfYear);
                        mIntermediateDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // The time picker starts at the item's current hour and minute in UTC.
                        Calendar c = GregorianCalendar.getInstance(DateUtils.timeZoneUTC());
                        c.setTime(item.getReferenceTimestamp());
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int mins = c.get(Calendar.MINUTE);
                        setTime(hour, mins);
                    }
                    else {
                        // The dp month values are off by one
                        monthOfYear += 1;
                        Log.d(TAG, "Updated date is " + monthOfYear + "/" + dayOfMonth + "/" + year);

                        // The task receives a one-based month: a picked March arrives as 2 and is
                        // passed on as 3.
                        DateEditMobjectsTask task = new DateEditMobjectsTask(DateAction.this, year, monthOfYear, dayOfMonth);
                        task.execute(itemIds);
                    }
                }};
            Calendar c = GregorianCalendar.getInstance(DateUtils.timeZoneUTC());
            // If mItem is null the call throws and is caught, and the picker then opens on today's
            // UTC date, since c still holds the current time.
            try {
                c.setTime(mItem.getReferenceTimestamp());
            } catch (Exception e) {
                if(mItem == null) {
                    Log.e(TAG, "Cannot get the item from itemCache.");
                }
                else
                    e.printStackTrace();
            }
            dp.initialize(datePickerListener,c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
            dp.show(((Activity)context).getFragmentManager(), "date");
        }
    }

    public View createView(Context context) {
        mView = new ImageView(context);
        mView.setImageResource(R.drawable.actionbar_icon_date);
        // Starts disabled until selectionChanged reports a non-empty selection.
        mView.setEnabled(false);
        return mView;
    }

    public void selectionChanged(ContentItem item, boolean selected, HashSet selection) {
        mView.setEnabled(selection != null && selection.size() > 0);
    }

    /**
     * Applies one date to many ids on a worker thread. There is no time step, so only the year,
     * month and day are sent.
     */
    class DateEditMobjectsTask extends AsyncTask<Long, Void, Integer> {

        final DateAction owner;
        int mYear;
        int mMonth;
        int mDay;

        public DateEditMobjectsTask(DateAction owner, int year, int month, int day) {
            super();
            this.owner = owner;
            mYear = year;
            mMonth = month;
            mDay = day;
        }

        protected Integer doInBackground(Long... params) {
            Log.i(TAG, "Date updating count: " + params.length);
            ItemCache itemCache = ItemCache.getEventCache(0, ContentItem.TAG);

            for (int i = 0; i < params.length; i++){
                // Each id is updated and then evicted in turn, so a failure partway leaves the
                // earlier ids already changed.
                AgentLib.getInstance().updateMobjectDateTakenInCatalog(params[i].longValue(),mYear,mMonth,mDay);
                itemCache.removeItem(params[i]);
            }
            // Returns the number of ids processed. onPostExecute does nothing with it.
            return params.length;
        }

        protected void onPostExecute(Integer result) {
        }

    }

}
