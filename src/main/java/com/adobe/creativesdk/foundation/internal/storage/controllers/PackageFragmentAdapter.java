/*
 * Reads the page count from the shared PackageState on each call. It creates each page's fragment
 * from its index alone, leaving the fragment to fetch its page from that state.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page fragment per page of the package held in PackageState.
 */
class PackageFragmentAdapter extends FragmentStatePagerAdapter {

    PackageFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return PackageItemFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // With no state yet, the pager shows zero pages.
        return PackageState.getInstance() != null ? PackageState.getInstance().getItemCount() : 0;
    }
}
