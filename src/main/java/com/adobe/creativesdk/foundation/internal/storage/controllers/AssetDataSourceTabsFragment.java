/*
 * Shows one swipeable page per asset data source under a sliding tab strip. The tab list is built
 * when the view is created. It takes the types parsed out of the arguments, then the types
 * DataSourceManager already reports ready, and keeps only those available on the chosen cloud.
 * TabPagerAdapter reads that shared list by index, and DataSourceReadyObserver appends to it when
 * a source becomes ready later. The observer lives only between onCreateView and onDestroyView.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.CloudRegistry;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.storage.DataSourceManager;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.SlidingTabLayout;
import com.adobe.creativesdk.foundation.internal.support.AppContextHolder;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class AssetDataSourceTabsFragment extends BaseAssetFragment {
    TabPagerAdapter pagerAdapter;
    ViewPager pager;
    SlidingTabLayout tabLayout;

    /**
     * Shared TabEntry list, read by TabPagerAdapter and appended to by DataSourceReadyObserver;
     * null until loadTabs first runs.
     */
    ArrayList tabs;
    private EnumSet excludedTypes;
    private DataSourceReadyObserver readyObserver;
    /**
     * Cloud that decides which data sources get a tab; taken from the arguments in onCreate, or
     * from the registry default in loadTabs.
     */
    private AdobeCloud cloud;

    public AssetDataSourceTabsFragment() {
    }

    /**
     * Any type not listed here, including null, gets an empty title rather than an error.
     */
    String getTabTitle(AdobeAssetDataSourceType type) {
        String title = "";
        if (type == AdobeAssetDataSourceType.AdobeAssetDataSourceFiles) {
            title = getResourceString(R.string.adobe_uxassetbrowser_files);
        } else if (type == AdobeAssetDataSourceType.AdobeAssetDataSourcePhotos) {
            title = getResourceString(R.string.adobe_uxassetbrowser_photos);
        } else if (type == AdobeAssetDataSourceType.AdobeAssetDataSourcePSMix) {
            title = getResourceString(R.string.adobe_uxassetbrowser_psmix);
        } else if (type == AdobeAssetDataSourceType.AdobeAssetDataSourceLibrary) {
            title = getResourceString(R.string.adobe_uxassetbrowser_designlibrary);
        } else if (type == AdobeAssetDataSourceType.AdobeAssetDataSourceSketches) {
            title = getResourceString(R.string.adobe_uxassetbrowser_sketches);
        } else if (type == AdobeAssetDataSourceType.AdobeAssetDataSourceLine) {
            title = getResourceString(R.string.adobe_uxassetbrowser_lines);
        } else if (type == AdobeAssetDataSourceType.AdobeAssetDataSourceDraw) {
            title = getResourceString(R.string.adobe_uxassetbrowser_drawings);
        } else if (type == AdobeAssetDataSourceType.AdobeAssetDataSourceCompositions) {
            title = getResourceString(R.string.adobe_uxassetbrowser_comps);
        }


        return title;
    }

    private String getResourceString(int resId) {
        return AppContextHolder.getInstance().getContext().getResources().getString(resId);
    }

    private EnumSet getExcludedTypes() {
        return DataSourceSupport.parseExcludedTypes(getArguments());
    }


    /**
     * Package-visible so DataSourceReadyObserver builds page info the same way for sources that
     * become ready later.
     */
    final FragmentInfo createTabInfo(AdobeAssetDataSourceType type, Bundle args) {
        return DataSourceSupport.createFragmentInfo(AppContextHolder.getInstance().getContext(), type, args, null);
    }

    /**
     * Rebuilds the list in two passes: first each available type in the argument-derived set, in
     * enum declaration order, then each available ready type not already in that set. Example: set
     * {Files} and ready [Files, Photos] give the tabs Files, Photos, because the second pass skips
     * Files.
     */
    private void loadTabs() {
        excludedTypes = getExcludedTypes();

        tabs = new ArrayList();
        // Falls back to the registry's default cloud when the arguments carried none.
        if (cloud == null) {
          cloud = CloudRegistry.getInstance().getDefaultCloud();
        }

        for (Object obj : excludedTypes) {
            AdobeAssetDataSourceType type = (AdobeAssetDataSourceType) obj;
            if (DataSourceSupport.isAvailable(type, cloud)) {
                TabEntry entry = new TabEntry(this);
                entry.title = getTabTitle(type);
                entry.fragmentInfo = createTabInfo(type, getArguments());

                tabs.add(entry);
            }
        }

        // A null ready list leaves only the first pass's tabs.
        List readyDataSources = DataSourceManager.getInstance().getReadyTypes();
        if (readyDataSources != null)
        {
            // loop through all ready data sources and check if we should add them
            for (Object obj : readyDataSources) {
                AdobeAssetDataSourceType type = (AdobeAssetDataSourceType) obj;

                // skip types already in the set and unavailable ones
                if (!excludedTypes.contains(type) && DataSourceSupport.isAvailable(type, cloud)) {
                    TabEntry entry = new TabEntry(this);
                    entry.title = getTabTitle(type);
                    entry.fragmentInfo = createTabInfo(type, getArguments());
                    tabs.add(entry);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Arguments are read unconditionally, so the fragment must be created with a bundle; a
        // bundle without a cloud leaves the field null for loadTabs to fill.
        Object serializable = getArguments().getSerializable(CommentArgs.ARG_CLOUD);
        cloud = (AdobeCloud)serializable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.adobe_assetsview_datasource_tabs, container, false);
        int id = R.id.view_pager;
        View v2 = v.findViewById(id);
        pager = (ViewPager)v2;
        // The adapter exists before loadTabs but is set on the pager only after it, so the pager's
        // first count sees every tab.
        pagerAdapter = new TabPagerAdapter(this, getChildFragmentManager());
        loadTabs();
        pager.setAdapter(pagerAdapter);
        int id2 = R.id.sliding_tabs;
        View v3 = v.findViewById(id2);
        tabLayout = (SlidingTabLayout)v3;
        int tab_layout = R.layout.tab_layout;
        int creativesdk_tab_title = R.id.creativesdk_tab_title;
        tabLayout.setCustomTabView(tab_layout, creativesdk_tab_title);
        Resources resources4 = getResources();
        int id3 = R.color.creative_sdk_tab_indicator_color;
        int res = resources4.getColor(id3);
        tabLayout.setSelectedIndicatorColors(new int[]{res, -1});
        tabLayout.setDistributeEvenly(true);
        // With no tabs the strip stays unbound; DataSourceReadyObserver binds it once a source
        // becomes ready.
        if (pagerAdapter.getCount() != 0)
        {
            tabLayout.setViewPager(pager);
        }
        tabLayout.setOnPageChangeListener(new TabPageChangeListener(this));
        // One observer serves both notifications; it is removed in onDestroyView so it stops
        // touching this view's pager and strip.
        readyObserver = new DataSourceReadyObserver(this);
        NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeDataSourceReady, readyObserver);
        NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeAppOrientationConfigurationChanged, readyObserver);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotificationCenter.getInstance().removeObserver(AdobeInternalNotificationID.AdobeDataSourceReady, readyObserver);
        NotificationCenter.getInstance().removeObserver(AdobeInternalNotificationID.AdobeAppOrientationConfigurationChanged, readyObserver);
        readyObserver = null;
    }
}
