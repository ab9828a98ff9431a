package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;

import java.io.File;

/**
 * Base of the one-up viewers that page through a library's items or a package's pages: a pager,
 * a page label, a share (or choose) button and a panel of share options. Subclasses fill the pager,
 * follow the current page and make the PNG that is shared.
 */
public abstract class AdobeAssetShareBaseOneUpActivity extends AppCompatActivity {
    protected ViewPager viewPager;
    protected PagerAdapter pagerAdapter;
    protected int currentIndex;
    protected TextView pageLabel;
    protected View shareView;
    protected View shareButton;
    /**
     * Sizes the share options panel; dropped when the viewer goes away.
     */
    protected SharePanelPresenter shareHelper;
    /**
     * Where the PNG renditions for sharing are written.
     */
    protected File renditionDir;
    protected FullscreenHelper fullscreenHelper;
    private SlidingPanel slidingPanel;

    protected abstract ViewPager.OnPageChangeListener createPageChangeListener();

    abstract void updateAssetState(boolean isShown);

    protected abstract void updateShareViewVisibility();

    abstract File getRenditionFile();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adobe_library_item_collection_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.adobe_actionbar_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.viewPager = (ViewPager) findViewById(R.id.library_item_pager);
        this.pageLabel = (TextView) findViewById(R.id.library_item_photo_number);
        this.shareView = findViewById(R.id.library_item_open_button_container);
        this.shareButton = findViewById(R.id.library_item_selection_open_file_btn);
        this.slidingPanel = new SlidingPanel(findViewById(R.id.sliding_layout));
        this.fullscreenHelper = new FullscreenHelper(this);
        this.renditionDir = new File(getCacheDir(), "renditions");
        this.renditionDir.mkdirs();
        this.viewPager.addOnPageChangeListener(createPageChangeListener());
        AdobeAssetShareOptionsFragment options = new AdobeAssetShareOptionsFragment();
        this.shareHelper = new SharePanelPresenter(options);
        getSupportFragmentManager().beginTransaction().replace(R.id.sliding_layout, options).commit();
        updateShareViewVisibility();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Sends the current page's PNG to the app with the given package, or lets the user pick an app
     * when it is null. Nothing happens before the PNG exists or without a file provider.
     */
    void shareWith(String packageName) {
        File file = getRenditionFile();
        if (file == null || !file.exists() || !AssetViewerLauncher.isAvailable()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(this, AssetViewerLauncher.getFileProviderAuthority(), file);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            send.setPackage(packageName);
        } else {
            send = Intent.createChooser(send, null);
        }
        startActivity(send);
    }

    SlidingPanel getSlidingPanel() {
        return this.slidingPanel;
    }

    protected void setAssetTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * The share options panel at the bottom; its height is set once its rows are measured.
     */
    static class SlidingPanel {
        final View panel;

        SlidingPanel(View panel) {
            this.panel = panel;
        }

        void setPanelHeight(int height) {
            ViewGroup.LayoutParams params = this.panel.getLayoutParams();
            params.height = height;
            this.panel.setLayoutParams(params);
        }
    }

    /**
     * Shows or hides the viewer's own chrome (page label and share options) with the toolbar.
     */
    static class FullscreenHelper {
        final AdobeAssetShareBaseOneUpActivity activity;

        FullscreenHelper(AdobeAssetShareBaseOneUpActivity activity) {
            this.activity = activity;
        }

        void setChromeVisible(boolean visible, boolean animate) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            this.activity.pageLabel.setVisibility(visibility);
            this.activity.slidingPanel.panel.setVisibility(visibility);
            if (animate) {
                this.activity.pageLabel.setAlpha(0f);
                this.activity.pageLabel.animate().alpha(1f);
            }
        }
    }
}
