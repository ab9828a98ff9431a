/*
 * Drives the main activity's toolbar and navigation drawer through one shared instance, which
 * start() creates or rebinds to a new activity before init() looks up the views and builds the
 * drawer menu. Title text is kept as a regular pair and an alternate pair, and every title setter
 * goes through updateTitle(). updateTitle() picks the alternate pair only while it is requested
 * and no lockout is active. The nested drawer toggle reacts to drawer movement: sliding blurs a
 * downsampled snapshot of the layout, opening inserts backup and action-needed rows at the top of
 * the menu, and closing tears down the backup strip's adapter and listeners. MainDrawerListAdapter
 * reads and writes the backup view fields kept here.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.NotificationManager;
import com.torbetix.lyve.MainActivity;
import com.torbetix.lyve.R;
import com.torbetix.lyve.cam.activities.LyveCamActivity;
import com.torbetix.lyve.cam.sensors.camera.CameraUtils;
import com.torbetix.lyve.copystatus.BackupStripView;
import com.torbetix.lyve.copystatus.HamburgerDrawable;
import com.torbetix.lyve.copystatus.ThumbListAdapter;
import com.torbetix.lyve.ui.Scene.Contents;
import com.torbetix.lyve.util.DeviceUtils;
import com.torbetix.lyve.util.FontUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.PowerCopyModel;
import com.torbetix.lyve.util.ScreenUtils;
import com.torbetix.lyve.util.ServiceUtils;

import java.util.Date;
import java.util.HashSet;

/**
 * Manages the state of the action bar for the main activity.
 * Manages initialization and behavior of drawer menu.
 */
public class LyveActionBar {

    static final String TAG = LyveLog.makeTag(LyveActionBar.class);
    /**
     * Shared instance; stays null until start() runs, so getInstance() called before then returns
     * null.
     */
    private static LyveActionBar mInstance;

    private Toolbar mToolbar;
    private String mTitle;
    private String mSubTitle;
    private String mAlternateTitle;
    private String mAlternateSubTitle;
    private boolean mShowAlternateTitle;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    /**
     * Owners currently suppressing the alternate title. Because it is a set, an owner added twice
     * is removed by a single endAlternateLockout call.
     */
    private HashSet mLockouts = new HashSet();
    private HashSet mNavBarListeners = new HashSet();
    private Handler mHandler;
    MainActivity mActivity;
    /**
     * The backup and action-needed rows are built in init() but not added to the menu there;
     * onDrawerOpened inserts or removes them depending on backup and agent state.
     */
    DrawerItem mDrawerItemBackup;
    DrawerItem mDrawerItemActionNeeded;
    HamburgerDrawable mHamburger;
    /**
     * Set by setTemporaryAlternateLockout and cleared by stopAlternateRunnable after the requested
     * delay.
     */
    boolean mTemporaryAlternateLockout;
    MainDrawerListAdapter mDrawerListAdapter;
    BackupStripView mBackupStripView;
    /**
     * Cached backup row view built by MainDrawerListAdapter.getView; set back to null when the
     * drawer closes so the next display builds a fresh one with new listeners.
     */
    View mBackupMenuContainer = null;
    /**
     * True between onDrawerOpened and onDrawerClosed; onBackPressed and the slide handler read it.
     */
    boolean mOpened;

    /**
     * Ends the timed lockout and redraws the title; it is posted on mHandler, which runs on the
     * main looper, so the toolbar update happens on the UI thread.
     */
    private final Runnable stopAlternateRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "cancel TemporaryAlternateLockout");
            mTemporaryAlternateLockout = false;
            updateTitle();
        }
    };


    /**
     * Private so instances come only from start(); the handler is bound to the activity's main
     * looper for the delayed lockout runnable.
     */
    private LyveActionBar(MainActivity activity) {
        mActivity = activity;
        mHandler = new Handler(mActivity.getMainLooper());
    }


    /**
     * Returns null and only logs when start() has not run yet; no exception is raised here.
     */
    public static LyveActionBar getInstance() {
        if (mInstance == null) {
            log("Boom! Call to LyveActionBar getInstance() before call to start().");
        }
        return mInstance;
    }


    private static void log(String msg) {
        Log.d(TAG, msg);
    }


    /**
     * Creates the instance on the first call. Later calls, such as for a recreated activity, swap
     * in the new activity. Either way init() then runs again, so views, drawer and hamburger are
     * bound to the current activity.
     */
    public static void start(MainActivity activity) {
        log("start");
        if (mInstance == null) {
            mInstance = new LyveActionBar(activity);
        } else {
            mInstance.mActivity = activity;
        }
        mInstance.init();
    }


    /**
     * Reverses setupAdapterForStripView: clears the thumb adapter and unregisters its
     * active-transfer listener from the notification manager. The strip's adapter is set to null
     * even when it had none.
     */
    final void cleanAdapterForStripView(BackupStripView stripview) {
        ThumbListAdapter adapter = (ThumbListAdapter)stripview.getAdapter();
        if (adapter != null) {
            Log.d(TAG, "clearAdapterForStripView()");
            adapter.clear();
            AgentLib.getInstance().getNotificationManager()
                    .unregisterListener(
                            NotificationManager.NotificationType.ACTIVE_TRANSFER_CHANGED,
                            adapter.getActiveTransferListener()
                    );
        }
        stripview.setAdapter(null);
    }


    /**
     * Maps a drawer position to its item's contents and asks the activity to show that screen,
     * then closes the drawer. Position 0 is the backup row while backups remain, because
     * onDrawerOpened inserts it there.
     */
    final void menuToContentScreen(int menuPos) {

        Log.d(TAG, "jumpToContentScreen() menuPos=" + menuPos);
        DrawerItem drawerItem = (DrawerItem) mDrawerListAdapter.getItem(menuPos);
        Log.d(TAG, "menuitem click: " + drawerItem.contents);
        mActivity.replaceFragment(drawerItem.contents);
        mDrawerLayout.closeDrawers();

    }


    /**
     * Registers the new adapter's active-transfer listener before attaching the adapter to the
     * strip. cleanAdapterForStripView undoes the registration, so each setup needs a matching
     * clean.
     */
    final void setupAdapterForStripView(BackupStripView stripview) {

        Log.d( TAG, "setupAdapterForStripView. register ActiveTransfer" );
        ThumbListAdapter adapter = new ThumbListAdapter( mActivity, this );
        AgentLib.getInstance().getNotificationManager()
                .registerListener(
                        NotificationManager.NotificationType.ACTIVE_TRANSFER_CHANGED,
                        adapter.getActiveTransferListener()
                );
        try {
            Thread.sleep(100L);
        } catch (Exception ex) {
            // if sleep fails ignore
        }

        stripview.setAdapter(adapter);
    }


    /**
     * Uses the alternate pair only when it is requested, no lockout owner is registered and no
     * timed lockout is running; otherwise it uses the regular pair. Example: after
     * showAlternateTitle(), if one owner is still in mLockouts, mTitle is shown.
     */
    final void updateTitle() {
        boolean useAlternate = mShowAlternateTitle
                && (mLockouts.size() == 0)
                && (mTemporaryAlternateLockout == false);
        String title = useAlternate ? mAlternateTitle : mTitle;
        String subtitle = useAlternate ? mAlternateSubTitle : mSubTitle;

        // A null title becomes empty text. The typeface span covers the whole string, and
        // INCLUSIVE_INCLUSIVE lets it extend over text added at either end.
        title = (title == null) ? "" : title;
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);
        Typeface typeface = FontUtils.getFont(FontUtils.Family.HelveticaNeue);
        ssb.setSpan(new SimpleTypefaceSpan("", typeface), 0, ssb.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Without a toolbar the values are kept but nothing is drawn; init calls updateTitle again
        // once it finds the toolbar.
        if (mToolbar != null) {
            mToolbar.setTitle(ssb);
        }

        subtitle = (subtitle == null) ? "" : subtitle;
        SpannableStringBuilder ssb_subtitle = new SpannableStringBuilder(subtitle);
        ssb_subtitle.setSpan(new SimpleTypefaceSpan("", FontUtils.getFont(FontUtils.Family.HelveticaNeue)), 0,
                ssb_subtitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if (mToolbar != null) {
            mToolbar.setSubtitle(ssb_subtitle);
        }
    }


    /**
     * Opens the camera activity with the back camera's index. NO_HISTORY keeps that activity off
     * the back stack once the user leaves it, and its result returns to MainActivity under request
     * code 1000.
     */
    protected void cameraClick() {
        if (mActivity != null) {

            Intent intent = new Intent(mActivity.getApplicationContext(), LyveCamActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra(
                    "KEY_INDEX_OF_CAMERA_TO_OPEN",
                    CameraUtils.getBackCameraIdx()
            );
            mActivity.startActivityForResult(intent, 1000);
            Log.d(TAG, "LyveCamActivity succesfully invoked.");
            Date invokedTime = new Date();

        } else {
            Log.e(TAG, "Failed to invoke LyveCamActivity! mActivity is null");
        }
    }


    /**
     * Remove a lockout of an alternate title
     *
     * @param lockout Given owner of lockout to be removed.
     */
    public void endAlternateLockout(Object lockout) {
        // Removing an owner that is not in the set changes nothing. The title is redrawn either
        // way, so the alternate title returns once the last owner is gone.
        mLockouts.remove(lockout);
        updateTitle();
    }


    /**
     * Hide Toolbar
     */
    public void hide() {
        Log.d(TAG, "--hide");
        if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
        // The fullscreen flag hides the status bar along with the toolbar; show() clears the same
        // flag.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Looks up the toolbar, and only if it exists installs it as the support action bar and builds
     * the drawer: menu rows, click listener, blur-aware toggle and badge-carrying hamburger icon.
     * Methods that use the drawer layout, toggle or adapter rely on this having run with a toolbar
     * present.
     */
    public void init() {
        log("----init");
        mToolbar = (Toolbar) mActivity.findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mActivity.setSupportActionBar(mToolbar);

            updateTitle();

            mDrawerLayout = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
            mDrawerList = (ListView) mActivity.findViewById(R.id.left_drawer);

            if (mDrawerList != null) {
                // The screen size is read only for logging.
                int pxX = ScreenUtils.getWidthInPixels();
                int pxY = ScreenUtils.getHeightInPixels();

                Log.d(TAG, "pxX = " + pxX + ", pxY = " + pxY);
            }

            mDrawerItemBackup = new DrawerItem(this, R.string.menu_item_backup, Contents.POWERCOPY);
            mDrawerItemActionNeeded = new DrawerItem(
                    this,
                    R.string.menu_action_needed,
                    Contents.BACKUPACTION
            );

            // Menu order is Life, Timeline, then Events (only when the device is not a Kindle Fire
            // and Google Play services are available), Tags, Recent, Favorites, Photos, Videos,
            // Mesh, Settings, and Debug on debug builds. Resource 0 is passed because getView
            // inflates its own layouts.
            mDrawerListAdapter = new MainDrawerListAdapter(this, mActivity, 0);
            mDrawerListAdapter.add(new DrawerItem(this, R.string.menu_item_life, Contents.LIFE));
            mDrawerListAdapter.add(
                    new DrawerItem(this, R.string.menu_item_conductor, Contents.TIMELINE)
            );
            if (!DeviceUtils.isKindleFire()
                    && DeviceUtils.checkGooglePlayServicesAvailability()
            ) {
                mDrawerListAdapter.add(new DrawerItem(this, R.string.menu_item_events, Contents.EVENTS));
            } else {
                Log.d(TAG, "no google play service support");
            }

            mDrawerListAdapter.add(new DrawerItem(this, R.string.menu_item_tags, Contents.TAGS));
            mDrawerListAdapter.add(
                    new DrawerItem(this, R.string.menu_item_recent, Contents.RECENT)
            );
            mDrawerListAdapter.add(
                    new DrawerItem(this, R.string.menu_item_favorites, Contents.FAVORITES)
            );
            mDrawerListAdapter.add(
                    new DrawerItem(this, R.string.menu_item_photos, Contents.PHOTOS)
            );
            mDrawerListAdapter.add(
                    new DrawerItem(this, R.string.menu_item_videos, Contents.VIDEOS)
            );
            mDrawerListAdapter.add(new DrawerItem(this, R.string.menu_item_mesh, Contents.MESH));
            mDrawerListAdapter.add(
                    new DrawerItem(this, R.string.menu_item_settings, Contents.SETTINGS)
            );
            if (ServiceUtils.isDebugBuild(mActivity)) {
                mDrawerListAdapter.add(
                        new DrawerItem(this, R.string.menu_item_debug, Contents.DEBUG)
                );
            }
            mDrawerList.setAdapter(mDrawerListAdapter);

            mDrawerList.setOnItemClickListener(mMenuItemClickListener);

            BlurAndDimView blurAndDim = (BlurAndDimView) mActivity.findViewById(R.id.blurAndDim);

            // The toggle receives the blur view so its slide callbacks can drive the blur. It is
            // also registered below as the layout's drawer listener.
            mDrawerToggle = new LyveActionBarDrawerToggle(
                    this,
                    mActivity,
                    mDrawerLayout,
                    mToolbar,
                    R.string.action_drawer_open,
                    R.string.action_drawer_open,
                    blurAndDim
            );

            mDrawerToggle.setDrawerIndicatorEnabled(true);
            // syncState makes the indicator match whether the drawer is currently open.
            mDrawerToggle.syncState();

            Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.bmp_no_menu);
            // The hamburger of the activity before (e.g. before a rotation) stops listening.
            if (mHamburger != null) {
                PowerCopyModel.getInstance().unregisterUnfinishedListener(mHamburger);
            }
            mHamburger = new HamburgerDrawable(mActivity.getResources(), bmp);
            PowerCopyModel.getInstance().registerUnfinishedListener(mHamburger);
            Log.d(TAG, "mHamburger size = " + mHamburger.getIntrinsicWidth());
            mToolbar.setNavigationIcon(mHamburger);

            // Registering the toggle here makes DrawerLayout deliver open, close and slide
            // callbacks to it.
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        }

    }


    /**
     * While the drawer is open, closes it and reports the back press as consumed; otherwise
     * returns false so the activity handles back itself.
     */
    public boolean onBackPressed() {
        boolean result = false;

        if (mOpened) {
            mDrawerLayout.closeDrawers();
            result = true;
        }

        return result;
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        mActivity.getMenuInflater().inflate(R.menu.menu_options_main, menu);
        return true;
    }


    /**
     * Handles a selected action bar item.
     *
     * @param item Selected menu item.
     * @return true if menu item handled, false otherwise.
     */
    public boolean onMenuItemSelected(MenuItem item) {

        boolean result = true;

        int id = item.getItemId();

        log("item selected: id=" + id);
        log("home: id=" + android.R.id.home);
        // Drawers are closed before dispatch for any item, including ids this method does not
        // handle.
        mDrawerLayout.closeDrawers();

        switch (id) {

            case android.R.id.home:
                log("home");
                // The home (hamburger) item is passed to the toggle, which opens or closes the
                // drawer.
                mDrawerToggle.onOptionsItemSelected(item);
                break;

            case R.id.action_camera:
                log("camera");
                cameraClick();
                break;

            // Unknown ids return false so the caller can try other handlers.
            default:
                log("unknown item");
                result = false;
                break;
        }

        return result;
    }


    /**
     * Removes the backup row right away; onDrawerOpened inserts it again on the next open if
     * backups still remain.
     */
    public void removeBackupPreviewMenu() {
        Log.d(TAG, "removeBackupPreviewMenu()");
        mDrawerListAdapter.remove( mDrawerItemBackup );
        mDrawerListAdapter.notifyDataSetChanged();
    }


    public void setAlternateTitle(String alternateTitle, String alternateSubtitle) {
        mAlternateTitle = alternateTitle;
        mAlternateSubTitle = alternateSubtitle;
        updateTitle();
    }


    /**
     * A count above zero is formatted into the selected-items template and shown as the subtitle
     * under the current title; for example 3 fills the template with 3. Zero or a negative count
     * clears the subtitle.
     */
    public void setSelectionTitle(int selection) {
        if (selection > 0) {
            String template = mActivity.getResources().getString(R.string.template_selected_items);
            String selectionTitle = String.format(template, selection);
            setTitle(mTitle, selectionTitle);
        } else {
            setTitle(mTitle);
        }
    }


    /**
     * Suppress the alternate title for a specified amount of time in milliseconds.
     *
     * @param milliseconds Time in ms to suppress the alternate title.
     */
    public void setTemporaryAlternateLockout(int milliseconds) {
        Log.d(TAG, "setTemporaryAlternateLockout: " + milliseconds);
        mTemporaryAlternateLockout = true;
        updateTitle();

        // Cancelling the pending end before posting a new one restarts the timer. Example: a call
        // with 2000 ms and another 500 ms later with 3000 ms ends the lockout 3500 ms after the
        // first call.
        mHandler.removeCallbacks(stopAlternateRunnable);
        mHandler.postDelayed(stopAlternateRunnable, milliseconds);
    }


    /**
     * Sets action bar title.
     *
     * @param title New action bar title.
     */
    public void setTitle(String title) {
        // Passes an empty string, so the subtitle is cleared.
        setTitle(title, "");
    }


    /**
     * Sets action bar title and subtitle.
     *
     * @param title    New action bar title.
     * @param subtitle New action bar subtitle.
     */
    public void setTitle(String title, String subtitle) {
        log("setTitle: " + title + " subtitle: " + subtitle);
        mTitle = title;
        mSubTitle = subtitle;
        updateTitle();
    }


    /**
     * Show Toolbar
     */
    public void show() {
        Log.d(TAG, "--show");
        if (mToolbar != null) {
            mToolbar.setVisibility(View.VISIBLE);
        }
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public void showAlternateTitle() {
        // This only requests the alternate title; updateTitle still shows the regular one while
        // any lockout is active.
        mShowAlternateTitle = true;
        updateTitle();
    }


    public void showRegularTitle() {
        mShowAlternateTitle = false;
        updateTitle();
    }


    /**
     * Start a lockout of an alternate title
     *
     * @param lockout Given owner of lockout to be added.
     */
    public void startAlternateLockout(Object lockout) {
        // Adding an owner that is already present changes nothing.
        mLockouts.add(lockout);
        updateTitle();
    }


    public interface INavBarListener {

        void onOpen();


        void onClose();

    }

    /**
     * Row taps go through menuToContentScreen with the adapter position, so positions include the
     * inserted backup and action-needed rows.
     */
    private AdapterView.OnItemClickListener mMenuItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View v, int position, long id) {
            Log.d(TAG, "onItemClick(menu) : " + position);
            menuToContentScreen(position);
        }
    };


    /**
     * Custom drawer toggle for {@link android.support.v4.widget.DrawerLayout}
     *
     * Pays special attention to slide lock in onDrawerSlide callback.
     *
     * Manages backup notification logic and content in related drawer item
     *
     */
    public static class LyveActionBarDrawerToggle extends ActionBarDrawerToggle {
        private final DrawerLayout drawerLayout;
        private final ColorDrawable imageBackgroundDrawable;
        private final BlurAndDimView blurrer;
        /**
         * The snapshot is drawn at a quarter of the layout's width and height before blurring.
         */
        private static final int DOWNSAMPLING = 4;
        /**
         * Reused between captures while the layout size stays the same.
         */
        private Bitmap drawerSnapshot;
        /**
         * Set on the first slide callback after each open or close, so the badge update runs once
         * per gesture; onDrawerOpened and onDrawerClosed reset it.
         */
        private boolean mSlideLock;

        final LyveActionBar actionBar;


        public LyveActionBarDrawerToggle(LyveActionBar actionBar, Activity activity, DrawerLayout drawerLayout,
                Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes, BlurAndDimView blurAndDim) {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
            this.actionBar = actionBar;
            // Solid fill painted behind the layout in each snapshot, so transparent parts of the
            // layout are not left empty in the image.
            imageBackgroundDrawable = new ColorDrawable(activity.getResources().getColor(R.color.black_text));
            this.drawerLayout = drawerLayout;
            blurrer = blurAndDim;
        }

        /**
         * Renders view into a bitmap scaled down by downsampling. Example: a 1080x1920 layout with
         * downsampling 4 gives scale 0.25 and a 270x480 bitmap. The background is drawn before the
         * canvas is scaled, with full-size bounds that cover the whole smaller bitmap; the view is
         * then drawn through the scaled canvas.
         */
        private Bitmap drawViewToBitmap(Bitmap reUse, View view, int downsampling, Drawable backgroundDrawable) {
            Log.d(LyveActionBar.TAG, "drawViewToBitmap: ");
            float scale = 1f / downsampling;
            int pxWidth = view.getWidth();
            int pxHeight = view.getHeight();
            int scaledWidth = (int) (pxWidth * scale);
            int scaledHeight = (int) (pxHeight * scale);

            Bitmap bitmap = reUse;

            // If we are reusing a bitmap and the dimensions don't match, recreate it.
            if (bitmap == null || bitmap.getWidth() != scaledWidth || bitmap.getHeight() != scaledHeight) {
                bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            backgroundDrawable.setBounds(new Rect(0, 0, pxWidth, pxHeight));
            backgroundDrawable.draw(canvas);
            // With downsampling 1 the canvas stays unscaled and the bitmap matches the view size.
            if (downsampling > 1) {
                canvas.scale(scale, scale);
            }
            view.draw(canvas);
            return bitmap;
        }


        /**
         * Takes a snapshot only when the blur view holds no image, which happens on the first
         * slide after a clear, then passes the open fraction to the blur view.
         */
        private void setBlurAlpha(float alpha) {
            if (blurrer != null) {
                if (!blurrer.hasImage()) {
                    setBlurImage();
                }
                blurrer.handleScroll(alpha);
            }
        }


        /**
         * Dropping the image makes the next setBlurAlpha take a fresh snapshot, so changes made
         * while the drawer was closed appear in the blur.
         */
        public void clearBlurImage() {
            if (blurrer != null) {
                blurrer.clearImage();
                blurrer.setVisibility(View.INVISIBLE);
            }
        }


        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            Log.d(LyveActionBar.TAG, "drawer close");
            // Reset here so the next slide counts as an opening and the badge logic runs again.
            actionBar.mOpened = false;
            mSlideLock = false;

            // Tears down the backup strip built by the adapter: its adapter and transfer listener,
            // the copy-model listener, and the cached container, so the next getView rebuilds all
            // of them.
            if (actionBar.mBackupStripView != null) {
                actionBar.cleanAdapterForStripView(actionBar.mBackupStripView);
                PowerCopyModel.getInstance().unregisterListener(actionBar.mBackupStripView);

                Log.d(LyveActionBar.TAG, "mBackupMenuContainer destroyed");
                actionBar.mBackupMenuContainer = null;
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            Log.d(LyveActionBar.TAG, "drawer open.");
            // idx is where the action-needed row goes: 0 normally, 1 when the backup row takes the
            // top slot.
            int idx = 0;
            int remainBackupCount = PowerCopyModel.getInstance().numRemainingLocalBackup();
            Log.d(LyveActionBar.TAG, "remainBackupCount = " + remainBackupCount);

            // Each special row is removed before it is inserted, so it appears at most once;
            // removing an absent item does nothing. Example: 3 remaining backups and 2 agents
            // needing attention give [Backup, Action needed, Life, ...], while 0 and 0 leave the
            // base menu.
            if (remainBackupCount == 0) {
                // backup done, remove backup item
                actionBar.mDrawerListAdapter.remove(actionBar.mDrawerItemBackup);
            } else {
                idx = 1;
                actionBar.mDrawerListAdapter.remove(actionBar.mDrawerItemBackup);
                actionBar.mDrawerListAdapter.insert(
                        actionBar.mDrawerItemBackup,
                        0
                );
            }

            if (PowerCopyModel.getInstance().numAgentsNeedAttention() > 0) {

                actionBar.mDrawerListAdapter.remove(actionBar.mDrawerItemActionNeeded);
                actionBar.mDrawerListAdapter.insert(
                        actionBar.mDrawerItemActionNeeded,
                        idx
                );
                Log.d(
                        LyveActionBar.TAG,
                        "mostNeeded = " + PowerCopyModel.getInstance().getAgentWithMostAttention()
                );
            } else {
                Log.d(LyveActionBar.TAG, "No Action needed");
                actionBar.mDrawerListAdapter.remove(actionBar.mDrawerItemActionNeeded);
            }

            // Notified once after both changes, so the list redraws with the final order.
            actionBar.mDrawerListAdapter.notifyDataSetChanged();
            actionBar.mOpened = true;
            mSlideLock = false;

        }


        /**
         * Responsible for triggering the blur effect for both opening and closing the drawer
         * @param drawerView  the drawer view
         * @param slideOffset fraction open
         */
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);

            // An offset of 0 means fully closed, so the snapshot is dropped and the blur view
            // hidden; any positive fraction updates the blur.
            if (slideOffset > 0.0) {
                setBlurAlpha(slideOffset);
            } else {
                clearBlurImage();
            }

            // Only the first slide callback after an open or close gets past this point.
            if (mSlideLock == false) {
                mSlideLock = true;
            } else {
                return;
            }

            if (actionBar.mHamburger != null) {
                // The drawer was open, so this slide is a close and the hamburger badge shows
                // again; otherwise the drawer is opening and the badge is hidden.
                if (actionBar.mOpened) {
                    Log.d(LyveActionBar.TAG, "drawer closing: " + slideOffset);
                    actionBar.mHamburger.setHideBadge(false);
                } else {
                    Log.d(LyveActionBar.TAG, "drawer opening: " + slideOffset);
                    actionBar.mHamburger.setHideBadge(true);
                }
            }
        }


        /**
         * Makes the blur view visible, redraws the whole drawer layout into the reused snapshot,
         * and passes it on together with the downsampling factor.
         */
        public void setBlurImage() {
            if (blurrer != null) {
                blurrer.setVisibility(View.VISIBLE);
                drawerSnapshot = drawViewToBitmap(
                        drawerSnapshot,
                        drawerLayout,
                        DOWNSAMPLING,
                        imageBackgroundDrawable
                );
                blurrer.setImage(drawerSnapshot, DOWNSAMPLING);
            }
        }

    }
}
