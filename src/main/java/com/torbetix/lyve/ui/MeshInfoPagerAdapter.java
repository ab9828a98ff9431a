/*
 * Serves a fixed set of mesh info pages, PAGE_COUNT of them, to a pager. Each page is inflated
 * once in the constructor as a MeshScrollView paired with a MeshAdapter, and instantiateItem hands
 * back those same views rather than creating new ones. MeshFragment reads pages and lists through
 * getPage and getList. Between resume and pause the adapter listens to the MeshModel, and each
 * status change refreshes every adapter in place, while refresh(agents) gives them a new agent
 * list.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torbetix.agentlib.Status;
import com.torbetix.lyve.R;
import com.torbetix.lyve.mesh.MeshModel;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ScreenUtils;

import java.util.List;

public class MeshInfoPagerAdapter extends PagerAdapter implements MeshModel.Listener {
  private static final String TAG = LyveLog.makeTag(MeshInfoPagerAdapter.class);

  private static final int PAGE_COUNT = 1;

  private MeshModel mMeshModel;

  /**
   * Parallel arrays indexed by page number, all of length PAGE_COUNT.
   */
  private final MeshScrollView[] mInfoLists;
  private final MeshAdapter[] mInfoAdapters;
  private final View[] mInfoPages;

  public MeshInfoPagerAdapter(Activity activity, List agents,
                              MeshModel meshModel) {
    int width = ScreenUtils.getWidthInPixels();

    mInfoLists = new MeshScrollView[PAGE_COUNT];
    mInfoAdapters = new MeshAdapter[PAGE_COUNT];
    mInfoPages = new View[PAGE_COUNT];
    mMeshModel = meshModel;

    int page = 0;
    mInfoPages[page] = View.inflate(activity, R.layout.mesh_storage_page, null);
    mInfoPages[page].setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT));
    // The inflated root view is itself the MeshScrollView, so the page and its list are one
    // object.
    mInfoLists[page] = (MeshScrollView) mInfoPages[page];
    mInfoAdapters[page] = new MeshStatusAdapter(activity, mInfoLists[page], agents, meshModel);
    mInfoLists[page].setAdapter(mInfoAdapters[page]);
  }

  @Override
  public void destroyItem(ViewGroup collection, int position, Object view) {
    Log.i(TAG, "ViewPager.destroyItem pos: " + position + ", collection.size: "
        + collection.getChildCount());
    collection.removeView((View) view);
  }

  @Override
  public void finishUpdate(ViewGroup arg0) {
  }

  @Override
  public int getCount() {
    // Derived from the array, so it always equals PAGE_COUNT.
    return mInfoPages.length;
  }

  public MeshScrollView getList(int pos) {
    // A position outside 0..PAGE_COUNT-1 throws ArrayIndexOutOfBoundsException.
    return mInfoLists[pos];
  }

  public View getPage(int pos) {
    return mInfoPages[pos];
  }

  @Override
  public Object instantiateItem(ViewGroup collection, int position) {
    Log.i(TAG, "ViewPager.instantiateItem pos: " + position + ", collection: " + collection);
    View layout = mInfoPages[position];
    // The page view itself is returned as the key, which is why isViewFromObject compares by
    // identity.
    collection.addView(layout, 0);
    return layout;
  }

  @Override
  public boolean isViewFromObject(View arg0, Object arg1) {
    return arg0 == arg1;
  }

  @Override
  public void notifyMeshStatusChanged(Status status) {
    final int numTabs = mInfoAdapters.length;
    for (int i = 0; i < numTabs; i++) {
      mInfoAdapters[i].refreshInPlace();
    }
  }

  @Override
  public void notifyPresenceChanged() {
  }

  public void pause() {
    mMeshModel.removeListener(this);
  }

  public void refresh(List agents) {
    final int numTabs = mInfoAdapters.length;
    for (int i = 0; i < numTabs; i++) {
      mInfoAdapters[i].refresh(agents);
    }
  }

  @Override
  public void restoreState(Parcelable arg0, ClassLoader arg1) {
    Log.i(TAG, "ViewPager.restoreState arg0: " + arg0 + ", arg1: " + arg1);
  }

  public void resume() {
    mMeshModel.addListener(this);
  }

  @Override
  public Parcelable saveState() {
    Log.i(TAG, "ViewPager.saveState");
    // Nothing is saved, and restoreState only logs.
    return null;
  }

  @Override
  public void startUpdate(ViewGroup arg0) {
  }
}
