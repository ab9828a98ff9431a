/*
 * Shows a list of collages from a digest adapter, rotated -90 degrees in landscape, and keeps the
 * action bar title, a floating date flyer and the scroll position in step with scrolling.
 * onCreateView wraps the base adapter in a CollageAdapter and registers an observer on the base
 * adapter. When the data changes, that observer jumps back to the first item and offset last
 * recorded by onScroll. Fast-scroll dragging is detected by reading AbsListView's internal
 * scroller fields through reflection. The saved scroll position lives in static fields: onPause
 * writes it and onResume reads it back.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetix.lyve.BaseFragment;
import com.torbetix.lyve.MainActivity;
import com.torbetix.lyve.R;
import com.torbetix.lyve.adapters.SuperFactory;
import com.torbetix.lyve.loader.ContentLoader;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.ScreenUtils;
import com.torbetix.lyve.util.ScrollPositions;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Acts as its own list's scroll and item-click listener; both are attached only when the adapter
 * is wired up in onCreateView.
 */
public class LifeFragment extends BaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = LifeFragment.class.getSimpleName();
    CollageListView mCollageListView;
    private TextView mFlyerText;
    private View mFlyer;
    /**
     * Registered on the base adapter, not on the list's adapter, so each change is forwarded to
     * the wrapping CollageAdapter by hand before the position is re-applied.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mAdapter.notifyDataSetChanged();
            int total = mAdapter.getCount();
            if (total >= 1) {
                // Clamps the remembered first item into range: with 5 items and prevVItem 7,
                // prevVItem becomes 4.
                if (total <= prevVItem) {
                    prevVItem = total - 1;
                }
                // Re-applies the position only while idle, so a data change during a drag or fling
                // does not snap the list away from the user's gesture.
                if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mCollageListView.setSelectionFromTop(prevVItem, prevOffset);
                }
            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            mAdapter.notifyDataSetInvalidated();
        }
    };
    private BaseAdapter mBaseAdapter;
    CollageAdapter mAdapter;

    /**
     * Static fields are shared by every instance, so a saved position survives this fragment being
     * recreated.
     */
    private static int mCurrentYear;
    private static Handler mHandler;
    private static int savedPosition;
    private static int savedOffset;

    private int mLastOrientation;
    int mScrollState;
    int prevOffset;
    private int prevTotal;
    int prevVItem;

    private int prevVTotal;

    /**
     * Filled by reflection in onCreateView; when that fails they stay null or zero and fast
     * scrolling is never reported.
     */
    private Object mFastScroller;
    private Field mFastScrollState;
    private int STATE_DRAGGING;

    public LifeFragment() {
        mLastOrientation = ScreenUtils.getOrientation();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Compared in onScroll against each album's year to decide whether the title shows a year.
        mCurrentYear = calendar.get(Calendar.YEAR);
    }

    /**
     * Returns true only when the reflection setup succeeded and the fast scroller's current state
     * equals its STATE_DRAGGING constant; an access failure is logged and yields false.
     */
    private boolean isFastScrolling() {
        boolean scrolling = false;
        if (mFastScrollState != null && mFastScroller != null) {
            try {
                int state = mFastScrollState.getInt(mFastScroller);
                if (state == STATE_DRAGGING) {
                    scrolling = true;
                }
            } catch (IllegalAccessException e){
                Log.e(TAG, "Using reflection for fast scroll", e);
            }
        }
        return scrolling;
    }

    @Override
    protected Location getLocation() {
        return Location.Scene_Digest;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged()");
        // Acts only on a real orientation change; onPause sets mLastOrientation to -1, so the
        // first change seen after a pause always re-applies the layout.
        if (newConfig.orientation != mLastOrientation) {
            mLastOrientation = newConfig.orientation;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            if (ScreenUtils.isPortrait()) {
                Log.i(TAG, "Device currently in portrait orientation.");
                mCollageListView.setRotation(0);
                mCollageListView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_DEFAULT);
            } else {
                Log.i(TAG, "Device currently in landscape orientation.");
                // In landscape the list is rotated -90 degrees, its scrollbar is placed on the
                // left side, and it is aligned to the parent's bottom; portrait resets the
                // rotation and uses the default scrollbar side.
                mCollageListView.setRotation(-90);
                mCollageListView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            mCollageListView.setLayoutParams(params);
            mCollageListView.requestLayout();
        }
    }

    /**
     * Called to do initial creation of a fragment.  This is called after
     * {@link #onAttach(android.app.Activity)} and before
     * {@link #onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)}.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate()");
        // Created on the thread that runs onCreate; onScroll posts title updates through it.
        mHandler = new Handler();
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(android.os.Bundle)} and {@link #onActivityCreated(android.os.Bundle)}.
     * <p/>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");

        View view = inflater.inflate(R.layout.fragment_life, container, false);
        LyveActionBar ab = LyveActionBar.getInstance();
        if (ab != null) {
            Activity activity = getActivity();
            // The title is null when the fragment is not attached to an activity.
            String title = (activity != null) ? activity.getResources().getString(R.string.title_your_life) : null;
            ab.setTitle(title);
        }

        mCollageListView = (CollageListView) view.findViewById(R.id.digestlist);
        // Sets the starting rotation for landscape; later changes are handled in
        // onConfigurationChanged.
        if (!ScreenUtils.isPortrait()) {
            mCollageListView.setRotation(-90);
        }
        ViewGroup emptyView = (ViewGroup) view.findViewById(R.id.nodigest);
        if (emptyView != null) {
            mCollageListView.setEmptyView(emptyView);
        }

        // The framework's fast-scroller field has a different name from LOLLIPOP on than on
        // earlier versions.
        String fieldName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "mFastScroll" : "mFastScroller";
        try {
            Field f = AbsListView.class.getDeclaredField(fieldName);
            f.setAccessible(true);
            mFastScroller = f.get(mCollageListView);
            // STATE_DRAGGING is a field of the scroller's own class, read so that isFastScrolling
            // compares against the value this platform uses.
            Field staticDrag = mFastScroller.getClass().getDeclaredField("STATE_DRAGGING");
            staticDrag.setAccessible(true);
            STATE_DRAGGING  = staticDrag.getInt(mFastScroller);

            mFastScrollState = mFastScroller.getClass().getDeclaredField("mState");
            mFastScrollState.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "Using reflection for fast scroll", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Using reflection for fast scroll", e);
        }

        mFlyer = view.findViewById(R.id.flyer_layout);
        mFlyerText = (TextView) mFlyer.findViewById(R.id.flyer_text);

        // Without the agent library the list gets no adapter and no listeners, and mAdapter and
        // mBaseAdapter stay null.
        if (AgentLibUtils.isAgentLibInitialized()) {
            mBaseAdapter = SuperFactory.getDigestCursorBaseAdapter();
            // Paired with the unregister in onDestroyView so the base adapter does not keep
            // calling into a destroyed view.
            mBaseAdapter.registerDataSetObserver(mObserver);
            mAdapter = new CollageAdapter(mBaseAdapter);
            mCollageListView.setAdapter(mAdapter);
            mCollageListView.setOnItemClickListener(this);
            mCollageListView.setOnScrollListener(this);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView()");
        super.onDestroyView();
        if (mBaseAdapter != null) {
            mBaseAdapter.unregisterDataSetObserver(mObserver);
        }
        if (mCollageListView != null) {
            mCollageListView.setOnItemClickListener(null);
            mCollageListView.setOnScrollListener(null);
        }

        ContentLoader.clearQueues();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MainActivity activity = (MainActivity) getActivity();
        // Row 0 holding a MomentsPastLayout opens the DEJAVU scene; any other row is cast to
        // CollageView, so other rows must be CollageViews.
        if (position == 0 && (view instanceof MomentsPastLayout)) {
            activity.replaceFragment(Scene.Contents.DEJAVU);
        } else {
            ContentLoader.clearQueues();
            CollageView v = (CollageView) view;
            // Records the clicked row with offset 0 and the album timestamp, then hands the same
            // timestamp to the activity before switching to the DAY scene.
            ScrollPositions.setPosition(ScrollPositions.ViewType.Digest,
                    position, 0, v.getAlbumTimestamp());
            activity.setAlbumTimestamp(v.getAlbumTimestamp());
            activity.replaceFragment(Scene.Contents.DAY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        // Saves the position before pausing the child views.
        saveScrollPosition();
        int n = mCollageListView.getChildCount();
        // Pauses every attached CollageView, including the first child. The same rule applies in
        // onResume().
        for (int i = 0; i < n; i++) {
            if (mCollageListView.getChildAt(i) instanceof CollageView) {
                CollageView v = (CollageView) mCollageListView.getChildAt(i);
                v.onPause();
            }
        }
        mLastOrientation = -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");

        // Restores the position before the child views are resumed.
        restoreScrollPosition();
        int n = mCollageListView.getChildCount();
        for (int i = 0; i < n; i++) {
            if (mCollageListView.getChildAt(i) instanceof CollageView) {
                CollageView v = (CollageView) mCollageListView.getChildAt(i);
                v.onResume();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
        // The flyer and title are recomputed only when the first item, the visible count or the
        // total differs from the previous callback.
        final boolean changed =
                (firstVisibleItem != prevVItem ||
                visibleItemCount != prevVTotal ||
                totalItemCount != prevTotal);
        prevVItem = firstVisibleItem;
        prevVTotal = visibleItemCount;
        prevTotal = totalItemCount;

        // visibleItemCount > 0 implies totalItemCount > 0, so the proportional divisions below
        // never divide by zero.
        if (changed && mCollageListView != null && visibleItemCount > 0) {
            prevOffset = mCollageListView.getScrollOffset();
            Log.d(TAG, "onScroll(): " + Integer.toString(firstVisibleItem) + ": " + Integer.toString(prevOffset));

            // A null date for the first visible item skips both the flyer and the title update.
            final Long albumTimestamp = mAdapter.getItemDate(firstVisibleItem);
            if (albumTimestamp != null) {
                Calendar cal = DateUtils.calendarInstanceUTC();
                cal.setTimeInMillis(albumTimestamp);
                final int year = cal.get(Calendar.YEAR);

                // Update flyer
                mFlyerText.setText(DateUtils.getShortDate(albumTimestamp, DateUtils.timeZoneUTC()));
                // The flyer is placed only while scrolling; onScrollStateChanged hides it again
                // once the list is idle.
                if (mScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                    // size the text, measure the flyer and position it
                    final boolean largeText = isFastScrolling();
                    // Text is 25sp while the fast scroller is dragged and 10sp otherwise, so the
                    // flyer must be measured again after every size change.
                    mFlyerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeText ? 25.0f : 10.0f);
                    // UNSPECIFIED specs give the flyer's natural size at the new text size, which
                    // the position math below needs.
                    mFlyer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int Dx = mFlyer.getMeasuredWidth(), Dy = mFlyer.getMeasuredHeight();

                    int x, y;
                    if (ScreenUtils.isPortrait()) {
                        // Large text centres the flyer horizontally; small text sits near the
                        // right edge. With width 1080 and Dx 120, large gives 540-60=480 and small
                        // gives 1080-160=920.
                        x = largeText   ? mCollageListView.getWidth()/2 - Dx/2   // center of collage list
                                        : mCollageListView.getWidth() - Dx*4/3;
                        // y moves in proportion to the first visible item: height 1920, Dy 60,
                        // item 10 of 40 gives 1890*10/40 = 472 in integer math.
                        y = (mCollageListView.getHeight() - Dy/2) * firstVisibleItem / totalItemCount + 0;
                    } else {
                        // In landscape the list is rotated, so progress runs along x and is
                        // clamped to keep the flyer on screen. With width 1920 and Dx 200, item 39
                        // of 40 gives 1820*39/40=1774; only 146 pixels remain, so x becomes 1720.
                        x = (mCollageListView.getWidth() - Dx/2) * firstVisibleItem / totalItemCount + 0;
                        x = mCollageListView.getWidth() - x < Dx ? mCollageListView.getWidth() - Dx : x;
                        // Uses the screen height rather than the list height. With a screen height
                        // of 1080 and Dy 40, large text gives 540-20=520 and small text gives
                        // 1080-180=900.
                        y = largeText   ? ScreenUtils.getHeightInPixels()/2 - Dy/2 // center of screen
                                        : ScreenUtils.getHeightInPixels() - Dy*9/2;
                    }
                    mFlyer.setVisibility(View.VISIBLE);

                    // Assumes the flyer's parent is a RelativeLayout; the margins set here
                    // position the flyer at (x, y).
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFlyer.getLayoutParams();
                    params.setMargins(x, y, 0, 0);
                }

                // The year form of the title is used only when the album's year differs from the
                // year captured in the constructor.
                final String title = (mCurrentYear != year) ?
                        String.format(getActivity().getResources().getString(R.string.title_your_life_year), year) :
                        getActivity().getResources().getString(R.string.title_your_life);

                // The title is set in a posted task that runs after this callback returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LyveActionBar.getInstance().setTitle(title);
                    }
                });
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stores the state that the data observer and onScroll read; idle also hides the flyer.
        mScrollState = scrollState;
        if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            mFlyer.setVisibility(View.GONE);
        }
    }

    public void restoreScrollPosition() {
        if (mCollageListView != null) {
            Log.d(TAG, "restoreScrollPosition()");

            // smoothScrollBy(0, 0) stops any fling in progress so the jump below is not overridden
            // by leftover motion.
            mCollageListView.smoothScrollBy(0, 0);
            mCollageListView.setSelectionFromTop(savedPosition, savedOffset);
        }
    }

    public void saveScrollPosition() {
        // Saves only when at least two rows are attached and the second is a CollageView;
        // otherwise the earlier static values remain and are the ones logged.
        if (mCollageListView != null && mCollageListView.getChildCount() > 1) {
            mCollageListView.smoothScrollBy(0, 0);
            View v = mCollageListView.getChildAt(1);
            if (v != null) {
                if (v instanceof CollageView) {
                    CollageView collageView = (CollageView) v;

                    // Stores the first visible position together with the list's scroll offset,
                    // which restoreScrollPosition passes to setSelectionFromTop.
                    savedPosition = mCollageListView.getFirstVisiblePosition();
                    savedOffset = mCollageListView.getScrollOffset();
                }
            }
        }
        Log.d(TAG, "saveScrollPosition(): " + Integer.toString(savedPosition) + ": " + Integer.toString(savedOffset));
    }
}
