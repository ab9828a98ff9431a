/*
 * Drives a toolbar spinner that switches the asset browser between the My Assets and My Libraries
 * sections, and announces each switch through BrowserCommandDispatcher. attach inflates the
 * spinner into an activity's toolbar and wires the adapter and listener. updateSections later
 * rebuilds the entries. A user pick goes from SpinnerSelectionListener through onItemSelected to
 * selectSection. One controller at a time is held in a static instance; releasing it nulls its
 * views, so the adapter then returns blank views. filterSections is a stateless helper that turns
 * data-source type sets into the sections to offer.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.actionbar;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeEntitlementServices;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.BrowserCommandDispatcher;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;

import java.util.EnumSet;

public class AdobeUxActionBarDropDownController {
    AppCompatActivity activity;
    /**
     * The adapter keeps a back-reference to this controller so it can read the activity and the
     * enabled flag when it draws rows.
     */
    private DropDownAdapter adapter = new DropDownAdapter(this);
    /**
     * Mirrors the spinner's enabled state; DropDownAdapter.getView reads it through isEnabled to
     * show or hide the drop-down arrow.
     */
    private boolean enabled;
    private AdobeUxActionBarDropDownController.CCSection selectedSection;
    /**
     * Sections requested in attach; refreshSections narrows these further by library entitlement
     * before filling the adapter.
     */
    private EnumSet sections;
    private Spinner spinner;
    private Toolbar toolbar;
    private static AdobeUxActionBarDropDownController instance;

    public static AdobeUxActionBarDropDownController getInstance() {
        return AdobeUxActionBarDropDownController.instance;
    }

    void onItemSelected(int position) {
        SectionItem item = (SectionItem) adapter.getItem(position);
        // A null section is the placeholder header added by updateSections and is ignored; picking
        // the already selected section dispatches nothing.
        if (item.section != null && item.section != selectedSection) {
            selectSection(item.section);
        }
    }

    private void refreshSections(AdobeCloud cloud) {
        adapter.clear();

        boolean hasMyLibraries = sections.contains(AdobeUxActionBarDropDownController.CCSection.myLibraries);

        if(hasMyLibraries) {
            hasMyLibraries = AdobeEntitlementServices.getInstance().isEntitledToService("libraries", cloud);
        }

        boolean hasMyAssets =  sections.contains(AdobeUxActionBarDropDownController.CCSection.myAssets);

        // My Assets is added when it was requested, or when libraries are unavailable, so the list
        // is never empty. For example, sections {myLibraries} without library entitlement still
        // yields the single My Assets entry.
        if( hasMyAssets ||  (!hasMyAssets && !hasMyLibraries)) {
            adapter.add(AdobeUxActionBarDropDownController.CCSection.myAssets, activity.getResources().getString(R.string.adobe_uxassetbrowser_csdk_myassets_main));
        }
        if( hasMyLibraries == true) {
            adapter.add(AdobeUxActionBarDropDownController.CCSection.myLibraries,activity.getResources().getString(R.string.adobe_uxassetbrowser_csdk_mylibraries));
        }
    }

    private void selectSection(AdobeUxActionBarDropDownController.CCSection section) {
        selectedSection = section;
        if(selectedSection == AdobeUxActionBarDropDownController.CCSection.myAssets) {
            BrowserCommandDispatcher.getInstance().dispatch(AdobeAssetViewBrowserCommandName.ACTION_SHOW_CC_DATASOURCE_MYASSETS);
        } else if(selectedSection == AdobeUxActionBarDropDownController.CCSection.myLibraries) {
            BrowserCommandDispatcher.getInstance().dispatch(AdobeAssetViewBrowserCommandName.ACTION_SHOW_CC_DATASOURCE_MYLIBRARIES);
        }
    }

    public static void setInstance(AdobeUxActionBarDropDownController controller) {
        // Only a different controller is released; passing the current one again keeps its views.
        if (AdobeUxActionBarDropDownController.instance != null && AdobeUxActionBarDropDownController.instance != controller) {
            releaseInstance();
        }

        AdobeUxActionBarDropDownController.instance = controller;
    }

    private void setSpinnerEnabled(boolean enable) {
        enabled = enable;
        spinner.setEnabled(enable);
    }

    private static boolean hasNonLibrarySource(EnumSet sources) {
        boolean result = false;

        if (sources != null) {
            // Works on a copy so that removing the library type leaves the caller's set unchanged;
            // null gives false.
            sources = sources.clone();
            sources.remove( AdobeAssetDataSourceType.AdobeAssetDataSourceLibrary);
            result = sources.size() > 0;
        }

        return result;
    }

    /**
     * Leaves a newer instance alone, so a controller that has already been replaced cannot clear
     * its successor.
     */
    public static void releaseIfCurrent(AdobeUxActionBarDropDownController controller) {
        if (AdobeUxActionBarDropDownController.instance == controller) {
            releaseInstance();
        }
    }

    private void clearViews() {
        activity = null;
        toolbar = null;
        spinner = null;
    }

    private static void releaseInstance() {
        if (AdobeUxActionBarDropDownController.instance != null) {
            AdobeUxActionBarDropDownController.instance.clearViews();
        }

        AdobeUxActionBarDropDownController.instance = null;
    }

    final boolean isEnabled() {
        return enabled;
    }

    public void attach(AppCompatActivity activity, Toolbar toolbar, EnumSet<AdobeUxActionBarDropDownController.CCSection> sections, AdobeUxActionBarDropDownController.CCSection selectedSection, AdobeCloud cloud) {
        // activity must be stored before refreshSections runs, because that method reads labels
        // from the activity's resources.
        this.toolbar = toolbar;
        this.activity = activity;
        this.sections = sections;
        this.selectedSection = selectedSection;
        refreshSections(cloud);
        LayoutInflater mInflater = LayoutInflater.from(this.activity);
        View spinnerView = mInflater.inflate(R.layout.adobe_ux_actionbar_spinner, this.toolbar, false);
        // -1 for both dimensions is ActionBar.LayoutParams MATCH_PARENT, so the spinner fills the
        // toolbar.
        this.toolbar.addView(spinnerView, new ActionBar.LayoutParams(-1, -1));
        spinner = (Spinner) spinnerView.findViewById(R.id.adobe_ux_actionbar_spinner);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        // Enabling here shows the arrow until a later updateSections decides whether a choice is
        // really offered.
        setSpinnerEnabled(true);
    }

    public static EnumSet<AdobeUxActionBarDropDownController.CCSection> filterSections(EnumSet<AdobeAssetDataSourceType> types, boolean canAccessLibraries) {
        boolean includeMyAssets = true;
        boolean includeMyLibraries;
        boolean libraryMissing = false;

        // With null types, My Assets stays, and My Libraries stays only when canAccessLibraries is
        // true.
        if( types != null ) {
            if( canAccessLibraries ) {
                // When libraries are accessible, types lists included sources, so My Assets needs
                // at least one non-library source.
                includeMyAssets = hasNonLibrarySource(types);
            } else {
                    // The set lists excluded types, so check the types it leaves out
                    EnumSet<AdobeAssetDataSourceType> temp = EnumSet.allOf( AdobeAssetDataSourceType.class);
                    for (AdobeAssetDataSourceType type : types) {
                        temp.remove(type);
                    }

                    includeMyAssets = hasNonLibrarySource(temp);
               }
            // Whether the set names the library type at all; it is read as included or excluded
            // depending on canAccessLibraries.
            libraryMissing = !types.contains(AdobeAssetDataSourceType.AdobeAssetDataSourceLibrary);
        }

        EnumSet<AdobeUxActionBarDropDownController.CCSection> returnSet = EnumSet.allOf( AdobeUxActionBarDropDownController.CCSection.class);

        // Example: canAccessLibraries true with types {Library} gives no non-library source, so My
        // Assets is removed and My Libraries kept. When canAccessLibraries is false, a listed
        // library type means it is excluded.
        if(canAccessLibraries) {
            includeMyLibraries = !libraryMissing;
        } else {
            includeMyLibraries = libraryMissing;
        }

        if (!includeMyAssets) {
            returnSet.remove( AdobeUxActionBarDropDownController.CCSection.myAssets);
        }

        if (!includeMyLibraries) {
            returnSet.remove( AdobeUxActionBarDropDownController.CCSection.myLibraries);
        }

        return returnSet;
    }

    public void updateSections(boolean canAccessServices, String defaultHeader, AdobeCloud cloud) {
        // Does nothing before attach or after release, since the adapter then has no activity to
        // draw with.
        if( activity != null ) {

            if( canAccessServices ) {
                refreshSections(cloud);
            } else {
                adapter.clear();
                // With services unavailable, the list holds a single header with a null section,
                // which onItemSelected ignores.
                adapter.add((AdobeUxActionBarDropDownController.CCSection) null, defaultHeader);
            }

            // refreshSections adds at most two entries, so a count above 1 means both sections are
            // present, with My Assets at 0 and My Libraries at 1.
            boolean needsSpinner = canAccessServices && (adapter.getCount() > 1);

            // The enabled flag is set before notifyDataSetChanged, so the redrawn row picks up the
            // new arrow visibility.
            setSpinnerEnabled(needsSpinner);
            adapter.notifyDataSetChanged();
            if (needsSpinner) {
                // Maps the stored section onto the fixed order: My Assets is 0 and anything else
                // is 1.
                spinner.setSelection(selectedSection != AdobeUxActionBarDropDownController.CCSection.myAssets ? 1 : 0);
            }
        }
    }

    public AdobeUxActionBarDropDownController.CCSection getSelectedSection() {
        return selectedSection;
    }

    public enum CCSection {
        myAssets,
        myLibraries
    }
}
