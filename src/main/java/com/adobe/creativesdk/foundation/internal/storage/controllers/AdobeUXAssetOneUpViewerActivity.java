package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.common.ImageCacheParams;
import com.adobe.creativesdk.foundation.internal.storage.controllers.common.ReusableImageBitmapWorker;
import com.adobe.creativesdk.foundation.internal.storage.controllers.multipage.AdobeMultiPageViewState;
import com.adobe.creativesdk.foundation.internal.storage.controllers.multipage.MultiPageViewController;
import com.adobe.creativesdk.foundation.internal.utils.ConnectivityHelper;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;

import java.util.ArrayList;

/**
 * One-up viewer of a file prepared by AssetViewerLauncher: its pages as grid, list or pager.
 * "Open" returns the file as the browser's result; "Save page" saves the page shown and publishes it.
 */
public class AdobeUXAssetOneUpViewerActivity extends AppCompatActivity {
    private MultiPageViewController viewController;
    private AdobeMultiPageAsset asset;
    private AdobeAssetShareOptionsFragment shareOptions;

    public static boolean isNetworkAvailable() {
        return ConnectivityHelper.getInstance().isOnline();
    }

    /**
     * Renditions are only requested while online.
     */
    public static boolean shouldLoadRenditions() {
        return isNetworkAvailable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AssetViewerLauncher launcher = AssetViewerLauncher.getInstance();
        if (launcher == null) {
            finish();
            return;
        }
        launcher.attach(this);
        this.asset = launcher.asset;
        setContentView(R.layout.adobe_asset_oneup_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.adobe_actionbar_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(this.asset.getFileName());
        }
        ReusableImageBitmapWorker worker = new ReusableImageBitmapWorker(this);
        worker.init(getSupportFragmentManager(), new ImageCacheParams());
        this.viewController = new MultiPageViewController();
        this.viewController.setContainer(findViewById(R.id.multipage_fragment_holder));
        this.viewController.setAsset(this.asset);
        this.viewController.setup(this);
        this.viewController.setWorker(worker);
        if (this.asset.getMetadata().optInt("pages", 1) > 1) {
            // a multi-page file opens on its grid; a page zoomed out goes back to it
            this.viewController.setState(AdobeMultiPageViewState.AdobeMultiPageGridView);
        }
        this.viewController.restoreView();
        this.shareOptions = new AdobeAssetShareOptionsFragment();
        getSupportFragmentManager().beginTransaction().add(this.shareOptions, "share").commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.viewController != null) {
            this.viewController.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (this.viewController != null) {
            this.viewController.onPause();
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.adobe_assetviewer_menu, menu);
        getMenuInflater().inflate(R.menu.adobe_assetviewer_save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.adobe_assetviewer_open) {
            ArrayList infos = new ArrayList();
            infos.add(AdobeUxAssetBrowserV2Activity.toFileInfo(this.asset));
            setResult(Activity.RESULT_OK, new Intent().putExtra(AssetBrowserResultKeys.EXTRA_ASSET_FILE_INFOS, infos));
            finish();
            return true;
        }
        if (item.getItemId() == R.id.adobe_assetviewer_save) {
            // the page shown goes to Pictures, then on to publishing
            new MultiPageViewCallbacks(new SharePanelPresenter(this.shareOptions)).savePage(this.asset, this.viewController.getCurrentPage());
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides or shows the toolbar, for an unobstructed page.
     */
    void toggleFullscreen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (actionBar.isShowing()) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
    }
}
