/*
 * Supplies the pages and titles for the tab pager from the fragment's shared tabs list, building
 * each page from the class and arguments in its TabEntry.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class TabPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
{
    final AssetDataSourceTabsFragment fragment;

    public TabPagerAdapter(AssetDataSourceTabsFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int index)
    {
        // If instantiation throws Fragment.InstantiationException, the exception is dropped and
        // null is returned.
        Fragment result = null;

        try
        {
            Object tab = fragment.tabs.get(index);
            TabEntry tab1 = (TabEntry)tab;
            FragmentInfo info = tab1.fragmentInfo;
            Class stateClass = info.fragmentClass;
            String stateName = stateClass.getName();
            Bundle bundle = info.args;
            result = Fragment.instantiate(fragment.getActivity(), stateName, bundle);
        }
        catch (Fragment.InstantiationException e)
        {

        }

        return result;
    }

    @Override
    public int getCount()
    {
        // Zero until loadTabs creates the list, so the adapter can be built before any tabs exist.
        int result = 0;

        if (fragment.tabs != null)
        {
            result = fragment.tabs.size();
        }

        return result;
    }

    @Override
    public CharSequence getPageTitle(int i1)
    {
        // Indexes straight into the list; the title is whatever getTabTitle produced, possibly
        // empty.
        Object tab = fragment.tabs.get(i1);
        TabEntry entry = (TabEntry)tab;
        return entry.title;
    }
}
