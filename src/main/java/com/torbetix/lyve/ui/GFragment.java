/*
 * Shows a grid of content whose source depends on an integer flavour (photos, videos, recent,
 * favourites, one day, past moments, tagged, agent attention, backing up). onCreate resolves the
 * flavour from the constructor, the arguments or saved state, and builds the adapter from
 * SuperFactory wrapped in MobjectGridAdapter; the agent-attention flavour is instead loaded on an
 * AsyncTask. onCreateView inflates the grid, links it with the ActionMenu, sets the empty view,
 * attaches the adapter and uses reflection to reach AbsListView's fast-scroller drag state. While
 * the user scrolls, onScroll places a floating date label for the first visible item, larger and
 * centred while the fast-scroll thumb is dragged, and onScrollStateChanged hides it when scrolling
 * stops.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetix.lyve.BaseFragment;
import com.torbetix.lyve.R;
import com.torbetix.lyve.adapters.Agents;
import com.torbetix.lyve.adapters.MobjectGridAdapter;
import com.torbetix.lyve.adapters.SuperFactory;
import com.torbetix.lyve.cast.LyveCastManager;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.LayoutUtils;

import java.lang.reflect.Field;
import java.util.Calendar;

public class GFragment extends BaseFragment
       implements AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    /**
     * Maps the flavour to a metrics Location; any value not listed, including 0, yields Unknown.
     */
    @Override
    protected Location getLocation() {
        Location l;
        switch (mFlavour) {
            case FLAVOUR_DAY:
                l = Location.Scene_Digest;
                break;
            case FLAVOUR_DEJAVU:
                l = Location.MomentsPastGrid;
                break;
            case FLAVOUR_PHOTOS:
                l = Location.Scene_Photos;
                break;
            case FLAVOUR_FAVORITE:
                l = Location.Scene_Favorites;
                break;
            case FLAVOUR_VIDEOS:
                l = Location.Scene_Videos;
                break;
            case FLAVOUR_RECENT:
                l = Location.Scene_JustAdded;
                break;
            case FLAVOUR_TAGGED:
                l = Location.Scene_TagSelection;
                break;
            case FLAVOUR_AGENTS_ATTENTION:
                l = Location.Scene_ActionNeeded;
                break;
            case FLAVOUR_BACKINGUP:
                l = Location.Scene_BackingUp;
                break;
            default:
                l = Location.Unknown;
        }
        return l;
    }

    private static final String TAG = GFragment.class.getSimpleName();

    /**
     * Flavour ids: 8 is not defined, and 0 is the unset value that onCreate treats as a request to
     * restore the flavour.
     */
    public static final int FLAVOUR_PHOTOS = 1;
    public static final int FLAVOUR_VIDEOS = 2;
    public static final int FLAVOUR_RECENT = 3;
    public static final int FLAVOUR_FAVORITE = 4;
    public static final int FLAVOUR_DAY = 5;
    public static final int FLAVOUR_DEJAVU = 6;
    public static final int FLAVOUR_TAGGED = 7;
    public static final int FLAVOUR_AGENTS_ATTENTION = 9;
    public static final int FLAVOUR_BACKINGUP = 10;

    /**
     * Used as keys both for the arguments bundle and for the saved instance state.
     */
    protected static final String EXTRA_FLAVOUR = "flavour";
    protected static final String EXTRA_DAY     = "flavour_param";

    /**
     * Last state reported by onScrollStateChanged; onScroll positions the label only while this is
     * not idle (0).
     */
    private int mScrollState;
    /**
     * Reflected handles filled in onCreateView; if the lookup fails they stay null and
     * isFastScrolling returns false.
     */
    private Field mFastScrollState;
    private Object mFastScroller;
    /**
     * Copied from the fast scroller's own constant so it can be compared with its mState field.
     */
    private int STATE_DRAGGING;

    private View mFlyer;
    private TextView mFlyerText;

    private int mFlavour;
    /**
     * Day parameter handed to SuperFactory and the grid; it is 0 when the constructor did not
     * supply one.
     */
    private long mDay;
    private ActionMenu mActionMenu;
    private LyveCastManager mCastManager;
    SelectionGridView mGridView;
    BaseAdapter mAdapter;

    /**
     * True only when the scroller's private mState equals its dragging constant, meaning the user
     * is holding the fast-scroll thumb.
     */
    private boolean isFastScrolling() {
        boolean dragging = false;
        if (null != mFastScrollState && null != mFastScroller) {
            try {
                if (mFastScrollState.getInt(mFastScroller) == STATE_DRAGGING) {
                    dragging = true;
                }
            } catch (IllegalAccessException iae) {
                Log.e(TAG, "Using reflection for fast scroll", iae);
            }
        }
        return dragging;
    }

    /**
     * Sets a flavour-specific empty message; TAGGED also swaps the image, and other flavours keep
     * the layout's defaults.
     */
    private void setupEmpty(View v) {
        ViewGroup vgroup = (ViewGroup)v.findViewById(R.id.empty_status);
        TextView empty = (TextView)vgroup.findViewById(R.id.status);
        switch (mFlavour) {
            case FLAVOUR_FAVORITE:
                empty.setText(R.string.favourite_empty);
                break;
            case FLAVOUR_DAY:
                empty.setText(R.string.digest_empty);
                break;
            case FLAVOUR_AGENTS_ATTENTION:
                empty.setText(R.string.agents_content_ready);
                break;
            case FLAVOUR_TAGGED:
                empty.setText(R.string.tags_a_caption);
                ImageView img = (ImageView)vgroup.findViewById(R.id.status_img) ;
                img.setImageResource(R.drawable.ic_noprov_1);
                break;
            case FLAVOUR_BACKINGUP:
                empty.setText(R.string.agents_content_ready);
                break;
            default:
                break;
        }
        mGridView.setEmptyView(vgroup);
    }

    /**
     * The no-argument constructor leaves mFlavour at 0, which is how a recreated fragment reaches
     * the restore path in onCreate.
     */
    public GFragment(int flavour) {
        Log.d(TAG, "constructor(): " + flavour);
        mFlavour = flavour;
    }

    public GFragment(int flavour, long day) {
        Log.d(TAG, "constructor(): " + flavour);
        mFlavour = flavour;
        mDay     = day;
    }

    public GFragment() {
        Log.d(TAG, "constructor()");
    }

    public SelectionGridView getGrid() {
        return mGridView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged()");
        if (mGridView != null) {
            // Agent list limit is three rows of the current column count, for example 4 columns
            // gives 12.
            if (mFlavour == FLAVOUR_AGENTS_ATTENTION && mAdapter != null && mAdapter instanceof Agents) {
                Agents agents = (Agents)mAdapter;
                agents.setLimit(LayoutUtils.getNumGridCols()*3);
            }
            mGridView.setNumColumns(LayoutUtils.getNumGridCols());
            mGridView.requestLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mFlavour == 0) {
            // constructor without params
            Bundle args = getArguments();
            // Arguments take precedence over saved state whenever both exist.
            Bundle savedState = args != null ? args : savedInstanceState;
            if (savedState != null) {
                mFlavour = savedState.getInt(EXTRA_FLAVOUR);
                mDay     = savedState.getLong(EXTRA_DAY);
            } else {
                // With nothing to restore, the grid falls back to favourites.
                mFlavour = FLAVOUR_FAVORITE;
            }
            Log.d(TAG, "onCreate() mFlavour = " + mFlavour);
        }

        // start fetching async content
        if (AgentLibUtils.isAgentLibInitialized()) {
            if (mFlavour == FLAVOUR_AGENTS_ATTENTION) {
                // Loaded off the main thread; mAdapter stays null until onPostExecute assigns it.
                new AgentsRun().execute();
            } else {
                // create the thumnail part
                mAdapter = SuperFactory.getFlavouredMojectCursorBaseAdapter(mFlavour, mDay);
                if (mAdapter != null) {
                    // Reads the first item only to log it.
                    if (mAdapter.getCount() > 0) {
                        Object mobject = mAdapter.getItem(0);
                        Log.d(TAG, "onCreate(): mAdapter.getItem(0) returns " + mobject);
                    }
                    mAdapter = new MobjectGridAdapter(mAdapter);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v  = inflater.inflate(R.layout.layout_grid, container, false);
        mActionMenu = (ActionMenu)v.findViewById(R.id.action_menu);
        mGridView = (SelectionGridView)v.findViewById(R.id.grid_view);

        // We (mGridView) are the provider of the overlay for ActionMenu
        mActionMenu.setMenuListener(mGridView);

        // The column count comes from LayoutUtils and is reapplied in onConfigurationChanged.
        mGridView.setNumColumns(LayoutUtils.getNumGridCols());
        mGridView.addFlavour(mFlavour);
        mGridView.setDay(mDay);
        mGridView.setActionMenu(mActionMenu, 0);
        mGridView.setOnItemLongClickListener(this);

        setupEmpty(v);

        // wait briefly for the first item to become available
        if (mAdapter != null && mAdapter.getCount() > 0) {
            Object mobject = mAdapter.getItem(0);
            int cnt = 4;
            while (mobject == null && cnt > 0) {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
                cnt--;
                mobject = mAdapter.getItem(0);
                Log.d(TAG, "onCreate(): mAdapter.getItem(0) returns " + mobject);
            }
        }

        mGridView.setAdapter(mAdapter);
        // The wrapped adapter also listens for grid children being added and removed.
        if(mAdapter instanceof MobjectGridAdapter){
            mGridView.setOnHierarchyChangeListener((MobjectGridAdapter)mAdapter);
        }

        // grab references to fast scrolling props
        String fastscrollField = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "mFastScroll" : "mFastScroller";
        try {
            Field fastScroller = AbsListView.class.getDeclaredField(fastscrollField);
            fastScroller.setAccessible(true);
            mFastScroller = fastScroller.get(mGridView);
            // STATE_DRAGGING and mState are private fields of the scroller's class, looked up on
            // its runtime class.
            Field stateDragging = mFastScroller.getClass().getDeclaredField("STATE_DRAGGING");
            stateDragging.setAccessible(true);
            STATE_DRAGGING = stateDragging.getInt(mFastScroller);
            mFastScrollState = mFastScroller.getClass().getDeclaredField("mState");
            mFastScrollState.setAccessible(true);
        }
        catch (NoSuchFieldException nsfe) {
            Log.e(TAG, "Using reflection for fast scroll", nsfe);
        }
        catch (IllegalAccessException iae) {
            Log.e(TAG, "Using reflection for fast scroll", iae);
        }
        mFlyer = v.findViewById(R.id.grid_flyer);
        mFlyerText = (TextView)mFlyer.findViewById(R.id.grid_flyer_text);
        mGridView.setOnScrollListener(this);

        return v;
    }

    /**
     * doInBackground builds the agent adapter on a worker thread; onPostExecute runs on the UI
     * thread and installs it. If the view does not exist yet, onCreateView later attaches the
     * stored mAdapter instead.
     */
    class AgentsRun extends AsyncTask<Void, Void, Void> {

        private BaseAdapter mResult;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            mResult = SuperFactory.getFlavouredMojectCursorBaseAdapter(FLAVOUR_AGENTS_ATTENTION, 0);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mAdapter = mResult;
            if (mGridView != null) {
                mGridView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the action menu and selects the pressed item through the grid's click handler;
        // returning true consumes the long press.
        mActionMenu.animateOpen();
        mGridView.onMenuOpened();
        mGridView.onItemClick(parent, view, position, id);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        // Closes the action menu whenever the fragment pauses.
        mActionMenu.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        Activity a = getActivity();
        if (a != null) {
            // The cast manager is looked up again on every resume, only while an activity is
            // attached.
            mCastManager = LyveCastManager.getCastManager(a);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the flavour and day when mFlavour is 0.
        outState.putInt(EXTRA_FLAVOUR, mFlavour);
        outState.putLong(EXTRA_DAY, mDay);
        Log.d(TAG, "onSaveInstanceState(): saved flavour: " + mFlavour);
    }

    // OnScrollListener methods
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int vCount, int tCount) {
        if (mGridView != null) {
            // Only works while tCount does not exceed the adapter's count, so that
            // firstVisibleItem indexes into the adapter.
            if (vCount > 0 && tCount <= mAdapter.getCount()) {
                // Sanity check on the number of visible and total items.
                Object mobject = mAdapter.getItem(firstVisibleItem);
                if (mobject != null && mobject instanceof ContentItem) {
                    ContentItem item = (ContentItem)mobject;
                    if (item.getReferenceTimestamp() != null) {
                        // The reference timestamp in milliseconds is read as UTC for the label
                        // text.
                        Long timestamp = item.getReferenceTimestamp().getTime();
                        if (timestamp != null) {
                            Calendar calendar = DateUtils.calendarInstanceUTC();
                            calendar.setTimeInMillis(timestamp);
                            calendar.get(Calendar.YEAR);
                            mFlyerText.setText(DateUtils.getShortDate( timestamp, DateUtils.timeZoneUTC()));
                            if (mScrollState != 0) {
                                boolean isFastScrolling = isFastScrolling();
                                // The label is 25 sp while the thumb is dragged and 10 sp
                                // otherwise.
                                mFlyerText.setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    isFastScrolling ? 25 : 10);

                                // Measuring with UNSPECIFIED gives the label's natural size at the
                                // new text size.
                                mFlyer.measure(
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                final int width = mFlyer.getMeasuredWidth();
                                final int height = mFlyer.getMeasuredHeight();
                                // With a 1080 px grid and a 120 px label, dragging gives 480
                                // (centred) and otherwise 1080 - 160 = 920 (near the right edge).
                                final int xPos = isFastScrolling
                                    ? (mGridView.getWidth() / 2) - (width / 2)
                                    : mGridView.getWidth() - width * 4 / 3;
                                // Places the label proportionally down the grid: with height 1600,
                                // label 80, first 50, tCount 200 and vCount 20, the result is
                                // 50*1560/190 = 410 in integer arithmetic.
                                final int yPos = (firstVisibleItem * (mGridView.getHeight() - height / 2)) /
                                    (tCount - vCount / 2);
                                // The top margin is clamped so the label stays inside the grid:
                                // with the numbers above, 410 + 80 fits, while a yPos of 1550
                                // would become 1520.
                                mFlyer.setVisibility(View.VISIBLE);
                                ((RelativeLayout.LayoutParams) mFlyer.getLayoutParams())
                                    .setMargins(xPos,
                                            yPos + height > mGridView.getHeight()
                                    ? mGridView.getHeight() - height
                                    : yPos, 0, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored for onScroll, which moves the label only while scrolling is active.
        mScrollState = scrollState;
        if(mScrollState == SCROLL_STATE_IDLE) {
            // User has finished "scrolling"
            mFlyer.setVisibility(View.GONE);
        }
    }
}
