package com.torbetix.lyve;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.torbetix.lyve.cast.ICastListClearedListener;
import com.torbetix.lyve.cast.LyveCastManager;
import com.torbetix.lyve.ui.LyveActionBar;
import com.torbetix.lyve.ui.widgets.LyveMiniController;
import com.torbetix.lyve.util.DeviceUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.Settings;

/**
 * Base of the screens that can cast. While resumed it registers with the cast manager: the mini
 * controller of the layout (if there is one), a consumer that reports a lost receiver through
 * chromecastDisconnected(), and this activity as the listener for a cleared cast list. Casting
 * needs Google Play services; without them the cast manager is never built and these steps are
 * skipped.
 */
public abstract class BaseCastActivity extends AppCompatActivity implements ICastListClearedListener {
    private static final String TAG = LyveLog.makeTag(BaseCastActivity.class);

    private LyveCastManager mCastManager;
    private LyveMiniController mMiniController;
    private View mCastCling;

    private final VideoCastConsumerImpl mCastConsumer = new VideoCastConsumerImpl() {
        @Override
        public void onApplicationDisconnected(int errorCode) {
            Log.d(TAG, "onApplicationDisconnected(): " + errorCode);
            runOnUiThread(new Runnable() {
                public void run() {
                    chromecastDisconnected();
                }
            });
        }
    };

    /**
     * Called on the UI thread once the cast receiver is gone. Subclasses refresh what showed the
     * cast state and call through.
     */
    protected void chromecastDisconnected() {
        setCastControlsExpanded(false);
    }

    /**
     * @return the cast button of this screen, or null if it has none
     */
    protected abstract MediaRouteButton getCastRouteButton();

    /**
     * Takes the cast hint off the screen. It is not marked as seen, so it comes back on the next
     * resume until the user taps it.
     */
    protected void hideCastClingIfPresent() {
        if (mCastCling != null) {
            ViewGroup parent = (ViewGroup) mCastCling.getParent();
            if (parent != null) {
                parent.removeView(mCastCling);
            }
            mCastCling = null;
        }
    }

    /**
     * The cast hint is shown over the screen while the cast button is visible, until the user taps
     * the hint once.
     */
    private void showCastClingIfNeeded() {
        MediaRouteButton button = getCastRouteButton();
        if (mCastCling == null && button != null && button.getVisibility() == View.VISIBLE && Settings.getInstance().displayCastCling()) {
            ViewGroup root = (ViewGroup) getWindow().getDecorView();
            mCastCling = getLayoutInflater().inflate(R.layout.cast_cling, root, false);
            mCastCling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings.getInstance().setDisplayCastCling(false);
                    hideCastClingIfPresent();
                }
            });
            root.addView(mCastCling);
        }
    }

    /**
     * Opens or closes the expanded cast controls of the mini controller, if it is showing.
     */
    public void setCastControlsExpanded(boolean expanded) {
        if (mMiniController != null && mMiniController.isVisible()) {
            mMiniController.setExpanded(expanded);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceUtils.checkGooglePlayServicesAvailability()) {
            mCastManager = LyveCastManager.getCastManager(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LyveActionBar actionBar = LyveActionBar.getInstance();
        boolean result = actionBar != null ? actionBar.onCreateOptionsMenu(menu) : super.onCreateOptionsMenu(menu);
        if (mCastManager != null && menu.findItem(R.id.media_route_menu_item) != null) {
            mCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        if (mCastManager != null) {
            mCastManager.removeVideoCastConsumer(mCastConsumer);
            mCastManager.removeCastListClearedListener(this);
            if (mMiniController != null) {
                mCastManager.removeLyveMiniController(mMiniController);
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCastManager != null) {
            mCastManager.addVideoCastConsumer(mCastConsumer);
            mCastManager.addCastListClearedListener(this);
            mMiniController = (LyveMiniController) findViewById(R.id.lyveCustomMiniController);
            if (mMiniController != null) {
                mCastManager.addLyveMiniController(mMiniController);
            }
        }
        showCastClingIfNeeded();
    }
}
