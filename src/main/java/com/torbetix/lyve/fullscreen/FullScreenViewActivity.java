/*
 * Shows catalog content items one per page in a swipeable pager, with a sliding action menu that
 * holds the details and actions for the current page. onCreate picks the backing data adapter from
 * the intent extras, either an event's items or a flavoured set, and ScreenViewAdapter builds each
 * page from that adapter. onPageSelected is where mItem becomes the current item and the name,
 * date, size, counter, participant and action selection are refreshed; background threads and
 * tasks then fill in location and source text, and drop it if the page has moved on. A
 * DataSetObserver, registered from onResume until onPause, repositions the pager or closes the
 * screen when the data changes. A photo edited in the external editor comes back through
 * onActivityResult and is ingested as a new catalog item by IngestEditTask.
 */
package com.torbetix.lyve.fullscreen;

import android.content.Intent;
import android.database.DataSetObserver;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.BrowserParameters;
import com.torbetix.agentlib.LogManager;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.Mobject.CategoryFlags;
import com.torbetix.agentlib.Mobject.FieldFlags;
import com.torbetix.agentlib.TagsCursor;
import com.torbetix.lyve.BaseActivity;
import com.torbetix.lyve.R;
import com.torbetix.lyve.actions.ActionFactory;
import com.torbetix.lyve.actions.ActionItem;
import com.torbetix.lyve.actions.DateAction;
import com.torbetix.lyve.actions.DeleteAction;
import com.torbetix.lyve.actions.DeleteFromEventAction;
import com.torbetix.lyve.adapters.IFindPosition;
import com.torbetix.lyve.adapters.SuperFactory;
import com.torbetix.lyve.cache.ItemCache;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.events.Participant;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.metrics.MetricsEvent;
import com.torbetix.lyve.metrics.MetricsUtil;
import com.torbetix.lyve.ui.ActionMenu;
import com.torbetix.lyve.ui.SlidingMenu.OnDrawerCloseListener;
import com.torbetix.lyve.ui.SlidingMenu.OnDrawerOpenListener;
import com.torbetix.lyve.ui.tags.TaggingHelper;
import com.torbetix.lyve.ui.tags.TaggingHelper.TagCmdParam;
import com.torbetix.lyve.ui.tags.TaggingHelper.TagsCmd;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.LayoutUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.MeshUtils;
import com.torbetix.lyve.util.ScreenUtils;
import com.torbetix.lyve.util.StatusUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

public class FullScreenViewActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, OnClickListener, OnDrawerCloseListener, OnDrawerOpenListener {
    /**
     * Intent extra keys read in onCreate: the position to open at, the event id (positive selects
     * event data), and the flavour plus its long parameter, which are used when there is no event.
     */
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_FLAVOUR = "flavour";
    public static final String EXTRA_DAY = "flavour_param";
    static final String TAG = LyveLog.makeTag(FullScreenViewActivity.class);
    /**
     * Capacity of mId2PosCache; since LruCache sizes entries as one each unless sizeOf is
     * overridden, this caps it at 10000 id-to-position mappings.
     */
    private static final int CACHE_SIZE = 10000;
    ScreenViewPager mPager;
    ScreenViewAdapter mAdapter;
    ActionMenu mActionMenu;
    private ActionItem[] mActions;
    BaseAdapter mData;
    /**
     * Item on the selected page; only onPageSelected assigns it, and actions, the observer and the
     * async lookups read it, the lookups to discard results for a page already left.
     */
    ContentItem mItem;
    int mCurrentPosition;
    /**
     * Count reported to the pager through ScreenViewAdapter.getCount; it is re-read from mData
     * only in onCreate, onResume and the observer, so the pager sees a stable count between
     * notifications.
     */
    int mItemCount;
    /**
     * Item id to last instantiated page position, filled by instantiateItem and read by
     * getItemPosition.
     */
    LruCache mId2PosCache = new LruCache(CACHE_SIZE);
    /**
     * Selection handed to the actions; onPageSelected resets it to hold just the current item's
     * id.
     */
    private HashSet mSelection = new HashSet();
    /**
     * Position of an item a delete action was just run on, or -1 for none; the observer uses it to
     * pick the page to land on after the deletion.
     */
    int mDeletedItemIndex = -1;

    private TextView mContentNameView;
    private TextView mContentDateView;
    private TextView mContentSizeView;
    TextView mContentLocationView;
    TextView mContentSourcesView;
    private TextView mParticipant;
    private TextView mCounter;
    private View mCounterView;
    private View mContentInfoContainer;
    private ContentItem mPreviousItem;
    /**
     * Only set when an event id is given; null otherwise, in which case onPageSelected skips the
     * participant name.
     */
    private ItemCache mParticipantCache;

    @Override
    protected Location getLocation() {
        return Location.Scene_FullScreen;
    }

    /**
     * Ignores every result except the one request code used for the photo editor.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != 300) {
            return;
        }

        Log.i(TAG, "Request code: " + requestCode + ". -- Returning from Aviary editor...");

        // Check resultCode to fetch the response data
        Date editEndTime = new Date();
        // Result codes other than OK and CANCELED fall through with nothing logged or tracked.
        switch (resultCode) {
            case RESULT_OK:
                // extract output
                Uri newImageUri = data.getData();
                Bundle extras = data.getExtras();
                Log.d(TAG, "Aviary Intent Output: imageUri=" + newImageUri + " extra=" + extras);

                // Only photo items are ingested, but the save metric is tracked for any item.
                if (mItem.isPhoto()) {
                    // Ingest edited photo into catalog
                    new IngestEditTask(FullScreenViewActivity.this, newImageUri, mItem).execute();
                }

                MetricsUtil.getInstance().trackEvent(MetricsEvent.EditPhotoSave, 0L);
                break;

            case RESULT_CANCELED:
                Log.i(TAG, "-- Photo not edited by Aviary SDK.");
                MetricsUtil.getInstance().trackEvent(MetricsEvent.EditPhotoCancel, 0L);
                break;
        }
    }

    /**
     * Clicking the activity toggles the action menu, and the counter is shown only while the menu
     * reports itself opened.
     */
    public void onClick(View view) {
        if (mActionMenu != null) {
            mActionMenu.animateToggle();
            if (mCounterView != null) {
                mCounterView.setVisibility(mActionMenu.isOpened() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.full_screen_view);

        // Find the ScreenViewPager widget
        mPager = (ScreenViewPager) findViewById(R.id.screenviewpager);

        // collect the params passed in
        Bundle args = getIntent().getExtras();
        // The same index is both the pager's starting page and the item whose details are shown
        // first.
        mCurrentPosition = args.getInt(EXTRA_INDEX);
        long mEventId = args.getLong(EXTRA_EVENT);
        int mFlavour = args.getInt(EXTRA_FLAVOUR);
        long mFlavourParam = args.getLong(EXTRA_DAY);

        // make an adapter for the stuff we're going to view
        if (mEventId > 0) {
            mData = SuperFactory.getMojectCursorEventBaseAdapter(mEventId);
            mParticipantData = SuperFactory.getParticipantCursorEventBaseAdapter(mEventId);
            precacheParticipants();
            mParticipantCache = ItemCache.getEventCache(mEventId, Participant.TAG);
        } else {
            mData = SuperFactory.getFlavouredMojectCursorBaseAdapter(mFlavour, mFlavourParam);
        }
        // The returned item is discarded; mItem is not set here but by the onPageSelected call
        // made in onResume.
        mData.getItem(mCurrentPosition);

        // Snapshot of the count must be taken before setAdapter, because the pager reads it
        // through getCount.
        mItemCount = mData.getCount();
        mAdapter = new ScreenViewAdapter(this);
        mPager.setAdapter(mAdapter);
        // Set current Item
        mPager.setCurrentItem(mCurrentPosition);

        // Set margin between pages
        mPager.setPageMargin(Math.round(ScreenUtils.pxFromDp(LayoutUtils.getPageMargin())));
        mPager.setPageTransformer(false, new ParallaxPageTransformer());

        mActionMenu = (ActionMenu) findViewById(R.id.action_menu);
        // Each action acts on mItem at click time, so it always targets the page currently shown
        // rather than the one shown when the menu was built.
        mActions = ActionFactory.getFlavouredActions(11, mEventId);
        if (mActions != null) {
            for (int i = 0; i < mActions.length; i++) {
                final ActionItem action = mActions[i];
                View actionView = action.createView(this);
                actionView.setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                action.act(null, mItem, FullScreenViewActivity.this);
                                // Delete actions record the current position so the observer can
                                // move to a neighbouring page once the data set shrinks.
                                if (action instanceof DeleteAction || action instanceof DeleteFromEventAction) {
                                    mDeletedItemIndex = mCurrentPosition;
                                }
                            }
                        });

                mActionMenu.addAction(actionView);
            }
        }

        mActionMenu.findViewById(R.id.action_menu_handle_id);
        mContentInfoContainer = mActionMenu.findViewById(R.id.content_info);
        mContentInfoContainer.setVisibility(View.VISIBLE);
        mContentNameView = (TextView) findViewById(R.id.content_name);
        mContentDateView = (TextView) findViewById(R.id.content_date);
        // outside of an event the date can be edited
        if (mEventId == 0) {
            mContentDateView.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new DateAction().act(null, mItem, FullScreenViewActivity.this);
                        }
                    });
        }
        mContentSizeView = (TextView) findViewById(R.id.content_size);
        mContentLocationView = (TextView) findViewById(R.id.content_location);
        mContentSourcesView = (TextView) findViewById(R.id.content_sources);

        // these fields only available when there is no Event
        mActionMenu.findViewById(R.id.details_element_sources_hdr).setVisibility(mEventId == 0 ? View.VISIBLE : View.GONE);
        mContentSourcesView.setVisibility(mEventId == 0 ? View.VISIBLE : View.GONE);
        mParticipant = (TextView) mActionMenu.findViewById(R.id.details_element_pname_val);
        mParticipant.setVisibility(mEventId > 0 ? View.VISIBLE : View.GONE);
        mActionMenu.findViewById(R.id.details_participant).setVisibility(mEventId > 0 ? View.VISIBLE : View.GONE);

        mCounter = (TextView) findViewById(R.id.counter_text);
        mCounterView = findViewById(R.id.counter_layout);

        mPager.setOnPageChangeListener(this);
        mActionMenu.setOnDrawerCloseListener(this);
        mActionMenu.setOnDrawerOpenListener(this);

        // Created last; the lookup threads started by onPageSelected read this field.
        mGeocoder = new Geocoder(this);
    }

    @Override
    public void onDestroy() {
        // Clearing the adapter after super makes the pager destroy its pages through destroyItem,
        // which clears each page's item.
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
        mPager.setAdapter(null);
    }

    @Override
    public void onDrawerClosed() {
        if (mCounterView != null) {
            mCounterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDrawerOpened() {
        if (mCounterView != null) {
            mCounterView.setVisibility(View.VISIBLE);
        }
        FullScreenView focusedChild = (FullScreenView) mPager.getFocusedChild();
        if (focusedChild != null) {
            focusedChild.pauseVideoIfPlaying();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        FullScreenView focusedChild = (FullScreenView) mPager.getFocusedChild();
        if (focusedChild != null) {
            focusedChild.pauseVideoIfPlaying();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        Log.d(TAG, "onPageSelected(): " + mPager.getCurrentItem() + "/" + mCurrentPosition);
        mPreviousItem = mItem;
        mItem = (ContentItem) mData.getItem(mCurrentPosition);
        Log.d(TAG, "onPageSelected(): item = " + mItem);
        if (mItem != null) {
            mActionMenu.setContentItem(mItem);
            if (mParticipantCache != null) {
                // Looks up the participant by the item's participant id and falls back to the
                // unknown string when the cache has no entry.
                Participant p = (Participant) mParticipantCache.getItem(mItem.mParticipantId);
                mParticipant.setText(
                        p == null
                                ? getResources().getString(R.string.common_misc_uc_unknown)
                                : p.alias);
            }

            if (mCounter != null) {
                // Positions are zero-based, so the first of 25 items is shown as the pair 1 and 25
                // through the ordered-pair format.
                mCounter.setText(String.format(
                        getResources().getString(R.string.common_ordered_pair),
                        position + 1,
                        mData.getCount()));
            }
            if (mCounterView != null) {
                mCounterView.setVisibility(mActionMenu.isOpened() ? View.VISIBLE : View.GONE);
            }
            mContentNameView.setText(mItem.getName());
            Date date = mItem.getReferenceTimestamp();
            // A missing timestamp shows the unknown string; otherwise the time is formatted in UTC
            // and passed through Html.fromHtml, so the formatter may return markup.
            String whenStr = date == null
                    ? getResources().getString(R.string.common_misc_uc_unknown)
                    : DateUtils.getShortishDateTime(date.getTime(), DateUtils.timeZoneUTC());
            mContentDateView.setText(Html.fromHtml(whenStr));
            mContentSizeView.setText(Formatter.formatShortFileSize(getApplicationContext(), mItem.getSizeInBytes()));
            // Location and sources are blanked first so the previous item's text is not shown
            // while the async lookups for this item run.
            mContentLocationView.setText("");
            mContentSourcesView.setText("");
            new UpdateSourceListTask(this).execute();
            startLocationLookup(
                    mItem.getId(),
                    mItem.getLatitude(),
                    mItem.getLongitude());
            if (mActions != null) {
                // The selection is reset to just this id. The previous item may be null on the
                // first call and is still passed as deselected.
                mSelection.clear();
                mSelection.add(mItem.getId());
                for (int i = 0; i < mActions.length; i++) {
                    mActions[i].selectionChanged(mPreviousItem, false, mSelection);
                    mActions[i].selectionChanged(mItem, true, mSelection);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // The flag prevents unregistering twice; DataSetObservable throws IllegalStateException
        // for an observer it does not hold.
        super.onPause();
        if (mObserverRegistered) {
            mData.unregisterDataSetObserver(mObserver);
            mObserverRegistered = false;
        }
        // The selection is rebuilt by onPageSelected on resume.
        mSelection.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AgentLibUtils.isAgentLibInitialized()) {
            finish();
        } else {
            mData.registerDataSetObserver(mObserver);
            mObserverRegistered = true;
            if (mData.getCount() != mItemCount) {
                mItemCount = mData.getCount();
                mAdapter.notifyDataSetChanged();
            }
            onPageSelected(mCurrentPosition);
        }
    }

    /**
     * True between onResume's register and onPause's unregister.
     */
    private boolean mObserverRegistered;

    /**
     * Uses one of two strategies. When the adapter can find positions, the current item is located
     * by catalog id near its old position. When it cannot, the new count and any recorded deletion
     * decide the page.
     */
    DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            Log.d(TAG, "Data Set Changed");
            if (mData instanceof IFindPosition) {
                int newPos = ((IFindPosition) mData).findPosition(
                        mItem.getCatalogId(), mCurrentPosition);
                Log.d(TAG, "old position = " + mCurrentPosition + " new position = " + newPos);
                // -1 means the current item is no longer in the data, so the viewer closes.
                if (newPos == -1) {
                    Log.d(TAG, "this item is gone, bye ");
                    finish();
                } else {
                    mCurrentPosition = newPos;
                    mItemCount = mData.getCount();
                    mPager.invalidate();
                    // Setting the same adapter again makes the pager drop and re-instantiate all
                    // pages, since positions may have shifted.
                    mPager.setAdapter(mAdapter);
                    mPager.setCurrentItem(mCurrentPosition);
                    onPageSelected(mCurrentPosition);
                    mDeletedItemIndex = -1;
                }
            } else {
                mItemCount = mData.getCount();
                mAdapter.notifyDataSetChanged();
                // An empty data set closes the viewer.
                if (mItemCount == 0) {
                    finish();
                } else {
                    mPager.invalidate();
                    Log.d(TAG, "mCurrentPosition is " + mCurrentPosition + ", mDeletedItemIndex is " + mDeletedItemIndex);
                    // Without a pending deletion, the current page is only refreshed in place.
                    if (mDeletedItemIndex < 0) {
                        onPageSelected(mCurrentPosition);
                    } else {
                        mPager.setAdapter(mAdapter);
                        // Clamps a deletion at the end of the list. For example, deleting index 4
                        // of 5 items leaves a count of 4, so the index becomes 3, the new last
                        // item.
                        if (mDeletedItemIndex >= mItemCount) {
                            --mDeletedItemIndex;
                        }
                        mPager.setCurrentItem(mDeletedItemIndex);
                        onPageSelected(mDeletedItemIndex);
                        mDeletedItemIndex = -1;
                    }
                }
            }

        }

        @Override
        public void onInvalidated() {
            Log.d(TAG, "Data Set Invalidated");
        }
    };

    /**
     * Only created when an event id is given; read by precacheParticipants.
     */
    BaseAdapter mParticipantData;

    /**
     * Runs on its own thread. The counter drops by 10 per pass and each pass requests item 0, so
     * 25 participants give three calls and an empty set gives none.
     */
    private void precacheParticipants() {
        new Thread(new Runnable() {
            public void run() {
                for (int count = mParticipantData.getCount(); 0 < count; count -= 10) {
                    mParticipantData.getItem(0);
                }
            }
        }).start();
    }

    Geocoder mGeocoder;

    private void startLocationLookup(final long id, final double latitude, final double longitude) {
        // Coordinates of exactly 0,0 are treated as missing, and so is a missing geocoder service;
        // both show the failure text right away.
        if (Geocoder.isPresent() && !(latitude == 0 && longitude == 0)) {
            mContentLocationView.setText(R.string.action_bar_location_pending);
            // The geocoder call blocks, so it runs off the UI thread, and only the first address
            // returned is used.
            new Thread(new Runnable() {
                public void run() {
                    String outString = null;
                    try {
                        if (mGeocoder != null) {
                            List<Address> addresses = mGeocoder.getFromLocation(latitude, longitude, 1);
                            if (mGeocoder != null && addresses != null && addresses.size() > 0) {
                                Address address = addresses.get(0);
                                outString = formatAddress(address);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        final String finalText = outString;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The text is applied only if the item shown now has the same id
                                // as the one looked up; a result arriving after a swipe is
                                // dropped.
                                if (mItem != null && mItem.getId() == id) {
                                    if (finalText != null) {
                                        mContentLocationView.setText(finalText);
                                    } else {
                                        mContentLocationView.setText(R.string.action_bar_location_fail);
                                    }
                                }
                            }
                        });
                    }
                }
            }).start();
        } else {
            mContentLocationView.setText(R.string.action_bar_location_fail);
        }
    }

    final String formatAddress(Address address) {
        int numLines = address.getMaxAddressLineIndex();
        StringBuilder out = new StringBuilder();

        for (int i = 0; i <= numLines; ++i) {
            if (out.length() > 0) {
                out.append(", ");
            }
            out.append(address.getAddressLine(i));
        }

        return (out.toString());
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Ingests the edited photo off the UI thread and returns 0 on success and -1 on any failure.
     * It keeps the activity so it can close it once the new item exists.
     */
    static class IngestEditTask extends AsyncTask<Void, Void, Integer> {
        private Uri myEditedFileUri;
        private ContentItem myOriginalItem;

        final FullScreenViewActivity activity;

        public IngestEditTask(FullScreenViewActivity parentActivity, Uri editedFileUri,
                              ContentItem originalItem) {
            activity = parentActivity;
            myEditedFileUri = editedFileUri;
            myOriginalItem = originalItem;
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            Log.d(TAG, "IngestEditTask() begin: " + myEditedFileUri.toString());

            Integer result = -1;

            // The edited output is treated as a local path built from the URI's string; an empty
            // or missing file fails with -1 and nothing is ingested.
            File f = new File(myEditedFileUri.toString());
            if (f.exists() && f.length() > 0) {
                // Write the time metadata of the original into the edited file,
                // with the date taken set one second before the original's, or before the
                // edited file's when the original's is unknown.
                Date referenceTimestamp = myOriginalItem.getReferenceTimestamp();
                // With an original reference time of 10:00:00.000 UTC, the edited copy gets
                // 09:59:59.000. That one value is used for the EXIF fields, both mobject
                // timestamps and the date taken.
                long dateModifiedMillis = (referenceTimestamp != null
                        ? referenceTimestamp.getTime() : f.lastModified()) - 1000;

                ExifInterface editedExif;
                try {
                    editedExif = new ExifInterface(f.getPath());

                    SimpleDateFormat sdf;
                    String val;

                    // EXIF date-time uses the colon-separated date plus time pattern, and the GPS
                    // date and time stamps are split from the same instant, all in UTC.
                    sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                    sdf.setTimeZone(DateUtils.timeZoneUTC());
                    val = sdf.format(dateModifiedMillis);
                    Log.d(TAG, "TAG_DATETIME: " + val);
                    editedExif.setAttribute(ExifInterface.TAG_DATETIME, val);

                    sdf = new SimpleDateFormat("yyyy:MM:dd");
                    sdf.setTimeZone(DateUtils.timeZoneUTC());
                    val = sdf.format(dateModifiedMillis);
                    Log.d(TAG, "TAG_GPS_DATESTAMP: " + val);
                    editedExif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, val);

                    sdf = new SimpleDateFormat("HH:mm:ss");
                    sdf.setTimeZone(DateUtils.timeZoneUTC());
                    val = sdf.format(dateModifiedMillis);
                    Log.d(TAG, "TAG_GPS_TIMESTAMP: " + val);
                    editedExif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, val);

                    // Rewrites the file in place; an IOException skips the remaining metadata, but
                    // ingestion below still runs.
                    editedExif.saveAttributes();
                } catch (IOException ioe) {
                    // metadata update is best effort; the edit is ingested anyway
                }

                // The new catalog entry reuses the original's name and is always typed as a JPEG
                // image, whatever the editor produced.
                Mobject mobject = Mobject.newMobject(CategoryFlags.IMAGE, myOriginalItem.getName(), "image/jpeg",
                        dateModifiedMillis, dateModifiedMillis);
                mobject.setLongField(FieldFlags.DATE_TAKEN_TIMESTAMP, dateModifiedMillis);

                com.torbetix.agentlib.Status stat = AgentLib.getInstance().insertMobjectInCatalog(mobject, myEditedFileUri.toString());

                // An error status from the insert ends the task with -1, so no tags or favourite
                // state are copied.
                if (StatusUtils.isErrorStatus(stat)) {
                    LogManager.eb("insertMobjectInCatalog for " + myEditedFileUri.toString() + " returned " + stat);
                    result = -1;
                } else {
                    // get the mobjectID, post insert
                    String mobjectID = mobject.getStringField(FieldFlags.IDENTITY);
                    Log.d(TAG, "NEW mobjectID=" + mobjectID);
                    // flush the insert so the new catalog ID can be fetched
                    AgentLib.getInstance().flushAnyPendingInserts();
                    // get the catID for the new mobject
                    Mobject newMobject = AgentLib.getInstance().getCatalogBrowser().getMobjectByIdentity(mobjectID);
                    // The catalog id is read from the mobject fetched by identity after the flush;
                    // without it the tags cannot be applied, so the task fails.
                    Long lng = newMobject.getLongField(FieldFlags.ID);
                    Log.d(TAG, "NEW catID=" + (lng != null ? lng.toString() : "null"));
                    if (lng == null) {
                        Log.d(TAG, "Not happy - unable to fetch edited item's new catalog ID");
                        result = -1;
                    } else {
                        long newCatId = lng;
                        BrowserParameters bp = BrowserParameters.Default();
                        // fetch the mobjectTags associated with the original mobject
                        TagsCursor tags = AgentLib.getInstance().getContentBrowser().getTagsForMobject(myOriginalItem.getId(), bp);
                        int tagCount = tags.getCount();
                        long[] tagIds = new long[tagCount];
                        for (int i = 0; i < tagCount; i++) {
                            tagIds[i] = tags.getEntity(i).getTagId();
                        }
                        long[] newCatIds = new long[1];
                        newCatIds[0] = newCatId; // just this one scene is tagged

                        // only perform tagging if tags exist
                        if (tagIds.length != 0) {
                            // apply the original mobject tags to the new mobject
                            TaggingHelper tagHelper = new TaggingHelper();
                            TagsCmd tag_cmd = TagsCmd.ApplyTags;
                            Log.d(TAG, tag_cmd + ": catID=" + newCatId + ", #tags=" + tagIds.length);
                            tagHelper.execCmd(new TagCmdParam(tag_cmd, tagIds, newCatIds, null), null);
                        }

                        // keep the favorite state of the original
                        if (myOriginalItem.getFavTime() != null) {
                            AgentLib.getInstance().markMobjectsAsFavorite(newCatIds, true);
                        }

                        // On success the viewer closes, so the user leaves the original and
                        // returns to the caller.
                        activity.finish();
                        result = 0;
                    }
                }
            } else {
                Log.d(TAG, "IngestEditTask() fail, file doesn't exist!");
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Drops the task's references to the URI and the original item once the work is done.
            myEditedFileUri = null;
            myOriginalItem = null;
        }
    }

    /**
     * Parallax effect: the page's image moves at half the scroll speed.
     */
    static class ParallaxPageTransformer implements ViewPager.PageTransformer {

        /**
         * The position is the page's offset from the centre in page widths. Within one width, the
         * image is shifted opposite to the scroll: a width of 1000 at position 0.5 gives -250. The
         * width is halved with integer division first, so 1081 becomes 540. Pages further away
         * only get their alpha reset to 1.
         */
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(1);

            } else if (position <= 1) { // [-1,1]
                final ImageView img = (ImageView) view.findViewById(R.id.image);
                img.setTranslationX(pageWidth / 2 * -position);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(1);
            }
        }
    }

    /**
     * Builds pages from the activity's data adapter and keeps removed FullScreenView pages on a
     * stack so instantiateItem can reuse them instead of inflating new ones.
     */
    public static class ScreenViewAdapter extends PagerAdapter {
        final FullScreenViewActivity activity;

        public ScreenViewAdapter(FullScreenViewActivity parent) {
            activity = parent;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                FullScreenView vthe = (FullScreenView) object;
                container.removeView(vthe);
                vthe.setItem(null);
                mViews4Reuse.push(vthe);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View vthe = container.getChildAt(i);
                if (vthe instanceof FullScreenView) {
                    ((FullScreenView) vthe).updateVisibility(activity.mItem);
                }
            }
        }

        @Override
        public int getCount() {
            // Returns the activity's snapshot, not mData's live count, so the pager sees changes
            // only after a notification or a new setAdapter.
            return activity.mItemCount;
        }

        @Override
        public int getItemPosition(Object object) {
            if (object != null && object instanceof FullScreenView) {
                Long itemId = ((FullScreenView) object).getItemId();
                if (itemId != null) {
                    Integer pos = (Integer) activity.mId2PosCache.get(itemId);
                    if (pos != null) {
                        return pos;
                    }
                }
            }
            return POSITION_NONE;
        }

        private Stack mViews4Reuse = new Stack();

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(FullScreenViewActivity.TAG, "instantiateItem(): position = " + position);
            FullScreenView f;
            if (mViews4Reuse.isEmpty()) {
                f = (FullScreenView) activity.getLayoutInflater().inflate(R.layout.full_screen_view_item, null);
            } else {
                f = (FullScreenView) mViews4Reuse.pop();
            }

            f.mPosition = position;
            activity.mData.getView(position, f, null);
            ContentItem item = (ContentItem) activity.mData.getItem(position);
            f.setItem(item);
            if (item != null) {
                activity.mId2PosCache.put(item.getId(), position);
                activity.mData.getView(position, null, null);
            }
            f.setActionMenu(activity.mActionMenu);
            container.addView(f, 0);
            activity.mData.getItem(position + 3);
            return f;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == null ? false : ((FullScreenView) view).equalItems((FullScreenView) object);
        }
    }

    /**
     * Works out the source list for the current item in the background and applies it only if the
     * same item is still shown when the task finishes.
     */
    static class UpdateSourceListTask extends AsyncTask<Void, Void, String> {
        final FullScreenViewActivity activity;
        private long id;

        UpdateSourceListTask(FullScreenViewActivity parentActivity) {
            activity = parentActivity;
        }

        @Override
        protected String doInBackground(Void... params) {
            String text = "";
            ContentItem item = activity.mItem;
            if (item != null) {
                id = item.getId();
                text = MeshUtils.getBlobLocationList(item);
            }
            return text;
        }

        @Override
        protected void onPostExecute(String result) {
            // A result for an item that is no longer current is discarded, so a fast swipe cannot
            // show another item's sources.
            if (activity.mItem != null && id == activity.mItem.getId().longValue()) {
                activity.mContentSourcesView.setText(result);
            }
        }
    }

}
