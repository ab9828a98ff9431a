/*
 * Hosts the event create and edit screens as a stack of fragments in the window's content view,
 * and keeps the event being worked on in static fields so each fragment can reach it. onCreate
 * reads the starting fragment id and the catalog ids from the launching intent, then initScreen
 * adds the first fragment to the back stack. Later screens are pushed and popped with pushFragment
 * and popFragment, and onBackPressed pops until one entry is left, then finishes. Each fragment
 * uses its class's simple name as both its tag and its back-stack entry name, which is how the top
 * fragment is found again.
 */
package com.torbetix.lyve.events;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torbetix.lyve.BaseActivity;
import com.torbetix.lyve.R;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.ui.LyveToast;
import com.torbetix.lyve.util.LyveLog;

public class EventHelperActivity extends BaseActivity {
    private final static String TAG = LyveLog.makeTag(EventHelperActivity.class);

    /**
     * Created by showWaitProgress(true) and released by showWaitProgress(false); it stays null
     * while no dialog is shown.
     */
    private ProgressDialog mProgressDlg;

    /* Intent extras*/
    public static final String EXT_FRAGMENT_ID = "ext_fragment_id";  // integer fragment id to start with

    /**
     * Intent extra holding a long array of catalog ids; parseData stores it in mCatalogIds, and it
     * may be absent.
     */
    public static final String EXT_LONG_CAT_IDS = "ext_long_cat_ids";

    /**************  FRAGMENT IDS PASSED VIA EXT_FRAGMENT_ID ***************/
    public final static int EVENT_CREATE_FRAG_NEW = 1; //  New Event start
    public final static int EVENT_CREATE_FRAG_EDIT = 2; // Edit Event start
    public final static int EVENT_UPDATE_FRAG = 3; //  Update mode

    /* request codes when launching invitation share dialog */
    public static final int EVENT_INVITE_SHARE = 1000;
    public static final int EVENT_INVITE_SHARE_FINISH = 999;

    public static final int EVENT_RESULT = 100;

    /** Key component : to pass event info to/from fragment->fragment */
    public static EventInfo2 sEventInfoEdit = null;

    /**
     * Event shared by the whole flow. It is static, so it outlives a single activity instance;
     * read it through getEvent, which reloads the last saved event when this is null.
     */
    private static EventInfo2 sEventInfo;

    /**** Runtime Data */
    private long[] mCatalogIds = null;

    private int mFragmentIdToStart = 0; // See fragment IDs above. 0 starts no fragment.

    public static enum EventMode {
        New, Update, NearbyQuery, Join, Decline, ClearHidden;
    }

    /**
     * Fills the shared event from EventCmdHelper.restoreLastEvent only when it is null, so after
     * setEvent(null) the next read returns whatever was last saved.
     */
    static public EventInfo2 getEvent() {
        if (sEventInfo == null) {
            sEventInfo = EventCmdHelper.restoreLastEvent();
        }
        return sEventInfo;
    }

    /**
     * Replaces the shared event but persists it only when it has a nonzero eventId, so a new event
     * with eventId 0 stays in memory only. Passing null clears it, and the next getEvent restores
     * the last saved event.
     */
    static public EventInfo2 setEvent(EventInfo2 newEvent) {
        Log.d(TAG, "New EventData: " + newEvent);

        sEventInfo = newEvent;

        if (sEventInfo != null && sEventInfo.eventId != 0L) {
            EventCmdHelper.saveLastEvent(sEventInfo);
        }

        return sEventInfo;
    }

    static public void setEventInfoEdit(EventInfo2 event) {
        sEventInfoEdit = event;
    }

    /**
     * Missing extras leave mCatalogIds null and mFragmentIdToStart 0, and in that case initScreen
     * adds no fragment.
     */
    private void parseData(Intent intent) {
        mCatalogIds = intent.getLongArrayExtra(EXT_LONG_CAT_IDS);
        mFragmentIdToStart = intent.getIntExtra(EXT_FRAGMENT_ID, 0);

        if (mCatalogIds != null) {
            Log.d(TAG, "parseData() : #items=" + mCatalogIds.length + ", fragId:" + mFragmentIdToStart);
        }
    }

    private void initScreen()
    {
        setContentView(R.layout.activity_event_helper);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        EventCreateFragment fragment = null;

        switch (mFragmentIdToStart) {
            case EVENT_CREATE_FRAG_NEW:
                fragment = EventCreateFragment.getInstance();
                fragment.setEditMode(EventMode.New);
                // A fresh EventInfo2 has eventId 0, so setEvent keeps it in memory without saving
                // it.
                setEvent(new EventInfo2());
                break;

            case EVENT_CREATE_FRAG_EDIT:
                fragment = EventCreateFragment.getInstance();
                fragment.setEditMode(EventMode.Update);
                // Edit mode works on whatever the shared event already holds; it is not reset
                // here.
                break;

            case EVENT_UPDATE_FRAG:
                // No fragment is chosen for this id, so the transaction below commits with nothing
                // added.
                break;

            default:
                Log.d(TAG, "No EXT_FRAGMENT_ID passed via intent");
                break;
        }

        // the first fragment is placed at the base of the stack, unless the system restored it
        if (fragment != null && !fragment.isAdded()) {
            String fragmentTag = fragment.getClass().getSimpleName();
            Log.d(TAG, "adding fragment at the base :" + fragmentTag);

            // The tag and the back-stack name are the same simple class name; popFragment,
            // getActiveFragment and onBackPressed rely on that to find a fragment from its stack
            // entry.
            transaction.add(android.R.id.content, fragment, fragmentTag);
            transaction.addToBackStack(fragmentTag);
        }

        transaction.commit();
    }

    private int getFragStackCount() {
        return getFragmentManager().getBackStackEntryCount();
    }

    /** UI FUNCTIONS -----------------------------------------------------------------------*/

    public void showWaitProgress(boolean show) {

        Log.d(TAG, "showWaitProgress() : " + show);

        if (show) {
            mProgressDlg = new ProgressDialog(this);
            mProgressDlg.setMessage(getResources().getString(R.string.msg_processing));
            mProgressDlg.show();
        } else {
            // Hiding when no dialog is held does nothing.
            if (mProgressDlg != null) {
                mProgressDlg.dismiss();
                mProgressDlg = null;
            }
        }
    }

    /**
     * Trims the name and accepts it only when its length is 2 to 64 characters; otherwise it shows
     * a toast and returns false. Null and one-character names get the generic invalid_event
     * message, empty or all-whitespace names the empty message, and longer names the too-long one;
     * e.g. "  a " trims to length 1 and gets the generic message.
     */
    public boolean verifyEventName(String name) {
        String errMsg = getResources().getString(R.string.invalid_event);
        boolean rc;

        // The do-while(false) runs once and lets break jump to the toast with rc and errMsg
        // already set.
        do {
            if (name == null) {
                rc = false;
                break;
            }

            name = name.trim();
            int len = name.length();
            rc = false;

            if (len < 2) {
                if (len == 0) {
                    errMsg = getResources().getString(R.string.invalid_event_empty);
                }
            }
            else if (len > 64) {
                errMsg = getResources().getString(R.string.invalid_event_too_long);
            }
            else {
                rc = true;
                errMsg = null;
            }
        } while (false);

        if (errMsg != null) {
            (new LyveToast(this, 0)).show(errMsg);
        }

        return rc;
    }

    /** FRAGMENT FUNCS -----------------------------------------------------------------------*/
    public int popFragment() {
        // Pops the top entry and returns how many entries remain, or 0 when the stack was already
        // empty. The new top fragment is found by using its entry name as a tag and gets
        // setUserVisibleHint(true), so it is marked visible again once the fragment above it is
        // gone.
        FragmentManager fm = getFragmentManager();
        int stackCount = fm.getBackStackEntryCount();
        // BACK_STACK_ENTRY_COUNT: number of backstack entries
        int poppedCount = 0;

        if (stackCount == 0) {
            Log.d(TAG, "activity has no fragment in stack.");
        } else {
            FragmentTransaction transaction = fm
                    .beginTransaction();

            // popBackStackImmediate pops synchronously, so the count read next already excludes
            // the removed entry; e.g. 3 entries give poppedCount 2, and the fragment of entry
            // index 1 is marked visible.
            fm.popBackStackImmediate();
            poppedCount = fm.getBackStackEntryCount();
            Log.d(TAG, "popFragment() popped newCount=" + poppedCount);

            if (poppedCount > 0) {
                FragmentManager.BackStackEntry entry = fm
                        .getBackStackEntryAt(poppedCount - 1);

                if (entry != null) {
                    Fragment fragment = fm.findFragmentByTag(entry
                            .getName());

                    if (fragment != null) {
                        fragment.setUserVisibleHint(true);
                    }
                }
            }

            try {
                transaction.commit();
            } catch (Exception e) {
                Log.e(TAG, "Unknown fragment commit error : ", e);
            }
        }

        return poppedCount;
    }

    /**
     * Adds the fragment over the current one in the content view and records it on the back stack
     * under its simple class name, so BACK or popFragment removes it again. A null fragment leaves
     * the stack unchanged, and two fragments of the same class get two entries with the same tag.
     */
    public void pushFragment(Fragment fragment)
    {
        Log.d(TAG, "pushFragment() : " + fragment);

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();

        if (fragment != null) {

            String fragmentTag = fragment.getClass().getSimpleName();
            Log.d(TAG, "pushFragemnt() :" + fragmentTag);

            transaction.add(android.R.id.content, fragment, fragmentTag);
            transaction.addToBackStack(fragmentTag);
        }

        transaction.commit();
    }

    /***************************************************************************
     * Activity Operations
     ************************************************************************************/

    @Override
    protected Location getLocation() {
        return Location.EventEditInvite;
    }

    /**
     * Returns the fragment whose tag matches the name of the top back-stack entry, or null when
     * the stack is empty or no fragment carries that tag.
     */
    private Fragment getActiveFragment() {
        FragmentManager fm = getFragmentManager();
        Fragment oldFragment = null;
        int stackCount = fm.getBackStackEntryCount();
        Log.d(TAG, "getActiveFragement() stackCount=" + stackCount);

        if (stackCount == 0) {
            return null;
        }

        FragmentManager.BackStackEntry curStackEntry = fm
                .getBackStackEntryAt(stackCount - 1);

        {
            String fragName = curStackEntry.getName();
            Log.d(TAG, "found frag with tag:" + fragName);
            oldFragment = fm.findFragmentByTag(fragName);
        }

        return oldFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult()");

        switch (requestCode) {
            case EVENT_INVITE_SHARE:
            case EVENT_INVITE_SHARE_FINISH:
                // This is for closing keyboard
                final Handler handler = new Handler();
                // The hide is posted 100 ms later instead of running now; when it runs it uses
                // whichever view has focus at that moment, and it does nothing if no view has
                // focus.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View focus = getCurrentFocus();
                        if (focus == null) {
                            return;
                        }
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 100);

                // Only the finish code closes the activity; the keyboard task has already been
                // posted by then.
                if (requestCode == EVENT_INVITE_SHARE_FINISH) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        // parseData must run before initScreen, which picks the first fragment from
        // mFragmentIdToStart.
        parseData(getIntent());
        initScreen();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed()");

        // When an EventUpdateFragment on top shows its full map, BACK collapses the map and leaves
        // the stack as it is. If the lookup throws, for example on an empty stack, the trace is
        // printed and the normal handling below continues.
        try {
            FragmentManager fm = getFragmentManager();
            int stackCount = fm.getBackStackEntryCount();
            FragmentManager.BackStackEntry curStackEntry = fm.getBackStackEntryAt(stackCount-1);
            String fragName = curStackEntry.getName();
            Fragment oldFragment = fm.findFragmentByTag(fragName);

            if (oldFragment instanceof EventUpdateFragment) {
                if (((EventUpdateFragment) oldFragment).isInFullMap()) {
                    ((EventUpdateFragment) oldFragment).collapseOnBackPressed();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int fragStackCount = getFragStackCount();

        // With one entry or none left, the activity finishes instead of popping, so the base
        // fragment is never popped on its own.
        if (fragStackCount <= 1) {
            if (fragStackCount == 0) {
                Log.d(TAG, "No activeFrag. finish()");
            }
            else {
                Log.d(TAG, "Last fragment with BACK. finish()");
            }

            // An event that never received an id is replaced by a blank one, so later reads of the
            // shared event start from empty fields; events with an id are kept.
            if (sEventInfo != null && sEventInfo.eventId == 0L) {
                sEventInfo = new EventInfo2();
            }

            finish();
        } else {
            popFragment();
        }
    }

}
