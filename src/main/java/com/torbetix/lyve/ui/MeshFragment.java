/*
 * Builds the mesh scene. Once the agent library is ready, it loads the storage agents, puts an
 * "add device" button agent at the front, and gives that list both to a pager of status pages and
 * to a floating device list. Page changes set the current status list and report the layout to
 * SceneController, and vertical scrolling of the device list scrolls that list to match. Between
 * onResume and onPause a listener is registered for two agent notifications, and each one runs
 * refreshAgents on the UI thread. The listener and its runnable hold the fragment only through
 * weak references.
 */
package com.torbetix.lyve.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.MeshManager;
import com.torbetix.agentlib.NotificationManager.NotificationListener;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.lyve.BaseFragment;
import com.torbetix.lyve.R;
import com.torbetix.lyve.devicesetup.SetupDeviceActivity;
import com.torbetix.lyve.mesh.MeshModel;
import com.torbetix.lyve.mesh.StorageAgent;
import com.torbetix.lyve.mesh.StorageAgent.DevicePlatform;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.ui.widgets.PageIndicator;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.MeshUtils;
import com.torbetix.lyve.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class MeshFragment extends BaseFragment implements MeshPageScrollView.OnPageChangedListener, MeshPageScrollView.OnScrollChangedListener, MeshScrollView.OnScrollListener {
  final static String TAG = LyveLog.makeTag(MeshFragment.class);
  private MeshModel mMeshModel;
  private MeshPageScrollView mPager;
  private MeshInfoPagerAdapter mPagerAdapter;
  /**
   * The status list on page 0; device taps forward their click events to it.
   */
  MeshScrollView mStatusList;
  private PageIndicator mPageIndicator;
  private MeshDeviceAdapter mDeviceAdapter;
  private MeshScrollView mDeviceList;
  int mDeviceListWidth;
  /**
   * Status list of the active page; stays null until setCurrentPage or onPageChanged runs, so
   * scroll syncing and getCurrentDial do nothing before then.
   */
  private MeshScrollView mCurrentList;
  NotificationListener mPresenceListener;
  int mPageCount;

/**
 * Inserts the button at index 0, which the device list click handler relies on, so the list passed
 * in must accept add(0, ...). A list of size 1 afterwards means no real agents were found.
 */
protected void addDeviceAgent(List agents) {
  ButtonAgent addBtn = new ButtonAgent(getString((R.string.add_device)), DevicePlatform.add, "button", "add device", 0, 0, 0, 0, 0.0f);
  addBtn.setPresence(MeshManager.Presence.ONLINE);
  addBtn.setConnectivityType(MeshManager.ConnectivityType.NONE);
  agents.add(0, addBtn);
}

/**
 * Returns null when no page is current; otherwise casts the item at that position to a
 * MeshDialView.
 */
MeshDialView getCurrentDial(int posInList) {
  return mCurrentList != null ? (MeshDialView) mCurrentList.getItemViewAt(posInList) : null;
}

@Override
protected Location getLocation() {
  return Location.Scene_Mesh;
}

@Override
  public void onConfigurationChanged(Configuration config) {
  super.onConfigurationChanged(config);
  Log.d(TAG, "onConfigurationChaged() mPager");
  // mPager is set only when the agent library was ready in onCreateView, so this guard also
  // protects mStatusList and mDeviceList.
  if (mPager != null) {
    mPager.onConfigurationChanged();
    // Landscape gets two columns, every other orientation one; both lists share the count and are
    // then refreshed so items lay out again.
    int someNumber = (config.orientation == Configuration.ORIENTATION_LANDSCAPE) ? 2 : 1;
    mStatusList.setNumColumns(someNumber);
    mDeviceList.setNumColumns(someNumber);
    mStatusList.onConfigurationChanged();
    mDeviceList.onConfigurationChanged();
    refreshAgents();
  }
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
  Log.d(TAG, "onCreateView()");
  View view = inflater.inflate(R.layout.fragment_mesh, container, false);

  // When the library isn't ready, the bare layout is returned and all adapters stay null, which
  // makes onPause, onResume and refreshAgents return early.
  if (AgentLibUtils.isAgentLibInitialized()) {
    mMeshModel = new MeshModel();
    List agents = MeshUtils.getAllStorageAgents();
    addDeviceAgent(agents);
    mPager = (MeshPageScrollView) view.findViewById(R.id.pager);
    mPager.setOnPageChangedListener(this);
    mPager.setOnScrollChangedListener(this);
    mPagerAdapter = new MeshInfoPagerAdapter(getActivity(), agents, mMeshModel);
    mPageCount = mPagerAdapter.getCount();

    mPageIndicator = (PageIndicator) view.findViewById(R.id.page_indicator);
    mPageIndicator.setNumPages(mPageCount);
    mPageIndicator.setVisibility(View.GONE);

    // The threshold is 1 because the button agent is always present: one real agent gives size 2
    // and the pager stays visible.
    if (agents.size() <= 1) {
      view.findViewById(R.id.no_agents_found).setVisibility(View.VISIBLE);
      mPager.setVisibility(View.GONE);
      mPageIndicator.setVisibility(View.GONE);
    }

    for (int i = 0; i < mPageCount; i++) {
      mPager.addPage(mPagerAdapter.getPage(i));
    }

    // The device list lives on a floating page one screen wide, added after the regular pages.
    View floatingPage = View.inflate(getActivity(), R.layout.scene_checklist, null);
    floatingPage.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getWidthInPixels(), RelativeLayout.LayoutParams.MATCH_PARENT));
    mPager.addFloatingPage(floatingPage);

    // On start up, show the list that was shown the last time we were
    // on the Mesh scene.
    mStatusList = mPagerAdapter.getList(0);
    Scene.Layout layout = SceneController.getInstance().getLayout(Scene.Contents.MESH);
    // OVERVIEW always maps to page 0; any other layout is matched against each page's layout name,
    // so if several pages match the last one wins, and if none matches no page is made current.
    if (layout == Scene.Layout.OVERVIEW) {
      SceneController.getInstance().setLayout(layout);
      setCurrentPage(0);
    } else {
      for (int i = 0; i < mPageCount; i++) {
        MeshScrollView list = mPagerAdapter.getList(i);
        String listLayoutName = list.getLayoutName();
        Scene.Layout l = Scene.Layout.valueOf(listLayoutName);
        if (l == layout) {
          setCurrentPage(i);
        }
      }
    }

    mDeviceList = (MeshScrollView) floatingPage.findViewById(R.id.device_list);
    mDeviceAdapter = new MeshDeviceAdapter(getActivity(), mDeviceList, agents);
    mDeviceList.setAdapter(mDeviceAdapter);
    mDeviceList.setOnScrollListener(this);
    final float DEVICE_LIST_RATIO = 0.7f;
    // For example, a 1080 px wide screen gives round(1080 × 0.7) = 756 px.
    mDeviceListWidth = Math.round(ScreenUtils.getWidthInPixels() * DEVICE_LIST_RATIO);
    mDeviceList.setClickable(true);
    mDeviceList.setOnClickItemListener(new MeshScrollView.OnClickItemListener() {

      @Override
      public void onClickItem(MeshItemView meshItemView, int index, MotionEvent event) {
        Log.d("lyve", "index = " + index);
        // Index 0 is the ButtonAgent added by addDeviceAgent, so tapping it opens device setup.
        if (index == 0) { // See the 'add devices' item
          Intent intent = new Intent();
          Intent setupDevice = new Intent(getActivity(), SetupDeviceActivity.class);
          startActivity(setupDevice);
        } else {
          // Every other item is a device view, and only clickable ones open the details screen
          // with the agent's name, serial number and mesh storage figures.
          MeshDeviceView meshDeviceView = (MeshDeviceView) meshItemView;
          if (meshDeviceView.isClickable()) {
            String deviceName = meshDeviceView.mAgent.getDisplayName();
            String deviceSN = meshDeviceView.mAgent.getSerialNumber();
            long availableSpace = meshDeviceView.mAgent.getStorageAvailableToMesh();
            long usedSpace = meshDeviceView.mAgent.getStorageUsedByMesh();
            Intent intent = new Intent(getActivity(), MeshDeviceDetailsActivity.class);
            intent.putExtra("deviceName", deviceName);
            intent.putExtra("serialNumber", deviceSN);
            intent.putExtra("availableSpace", availableSpace);
            intent.putExtra("usedSpace", usedSpace);
            startActivity(intent);

            // The dial at the same index in the current status list gets the same touch event,
            // mirroring the tap there.
            MeshDialView dialView = getCurrentDial(index);
            mStatusList.onClickItem(dialView, event);
          }
        }
      }
    });
  }

  return view;
}

@Override
public void onPageChanged(MeshPageScrollView view, int page) {
  // The list's layout name must be a Scene.Layout constant name, since valueOf rejects any other.
  mCurrentList = mPagerAdapter.getList(page);
  SceneController.getInstance().setScene(new Scene(Scene.Contents.MESH, Scene.Layout.valueOf(mCurrentList.getLayoutName())));
}

@Override
  public void onPause() {
  super.onPause();
  // Both notification types share one listener; clearing it makes onResume create a fresh one.
  if(mPresenceListener != null) {
    AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationType.AGENT_PRESENCE_CHANGE, mPresenceListener);
    AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationType.AGENT_CHANGED_IN_MESH, mPresenceListener);
    mPresenceListener = null;
  }

  if (mPagerAdapter == null) {
    return;
  }
  // The adapter stops listening before the model stops.
  mPagerAdapter.pause();
  mMeshModel.stop();
}

@Override
  public void onResume() {
  super.onResume();

  // Without setup from onCreateView, no listener is registered at all.
  if (mPagerAdapter == null) {
    return;
  }
  if(mPresenceListener == null) {
      mPresenceListener = new NotificationRefreshListener(this);
  }

  AgentLib.getInstance().getNotificationManager().registerListener(NotificationType.AGENT_PRESENCE_CHANGE, mPresenceListener);
  AgentLib.getInstance().getNotificationManager().registerListener(NotificationType.AGENT_CHANGED_IN_MESH, mPresenceListener);

  mPagerAdapter.resume();
  mMeshModel.start();
  // Calling onNotify directly posts an immediate refresh, so changes made while paused show up on
  // resume.
  mPresenceListener.onNotify(NotificationType.AGENT_PRESENCE_CHANGE);
}

@Override
public void onScrollChanged(MeshPageScrollView meshPageScrollView, int i, int i2) {
}

@Override
public void onScrollChanged(MeshScrollView meshScrollView, int x, int y, int oldX, int oldY) {
  // Only the vertical offset y is mirrored; x and the old offsets are ignored.
  if (mCurrentList != null) {
    mCurrentList.smoothScrollTo(y);
  }
}

  /**
   * Reloads agents and re-adds the button on each call, then applies the same size > 1 rule as
   * onCreateView before handing the new list to both adapters. It needs the view and both
   * adapters, so it is a no-op before onCreateView and in the uninitialized case.
   */
  public void refreshAgents() {
    if (getView() != null && mDeviceAdapter != null && mPagerAdapter != null) {
      List agents = MeshUtils.getAllStorageAgents();
      addDeviceAgent(agents);
      View noAgentsFound = getView().findViewById(R.id.no_agents_found);
      if (agents.size() > 1) {
        noAgentsFound.setVisibility(View.GONE);
        mPager.setVisibility(View.VISIBLE);
      } else {
        noAgentsFound.setVisibility(View.VISIBLE);
        mPager.setVisibility(View.GONE);
      }

      mDeviceAdapter.refresh(agents);
      mPagerAdapter.refresh(agents);
    }
}

/**
 * Moves the pager first, then caches that page's list as the one scroll events and dial lookups
 * use.
 */
void setCurrentPage(int page) {
  mPager.setActivePage(page);

  mCurrentList = mPagerAdapter.getList(page);
}

/**
 * Placeholder agent for the "add device" entry. As a non-static inner class, each instance keeps a
 * reference to the fragment.
 */
public class ButtonAgent extends StorageAgent {

public ButtonAgent() {
  super();
}

public ButtonAgent(String displayName, DevicePlatform devicePlatform,
                   String modelName, String serialNumber, int batteryLevel,
                   long upstreamMaxBps, long downstreamMaxBps, long storageAvailableToMesh,
                   float storageUsedByMesh) {

  super(displayName, devicePlatform, modelName, serialNumber, batteryLevel, upstreamMaxBps, downstreamMaxBps, storageAvailableToMesh, storageUsedByMesh);
}

}

/**
 * Static so it holds no implicit fragment reference; the weak reference lets a destroyed fragment
 * be collected while this listener is still registered. Every notification type triggers the same
 * refresh.
 */
static class NotificationRefreshListener extends NotificationListener {
    private WeakReference mFragment;
    private RefreshRunnable mRefreshRunnable;

    public NotificationRefreshListener(MeshFragment fragment) {
        this.mFragment = new WeakReference(fragment);
        // One runnable is created per listener and reused for every notification.
        this.mRefreshRunnable = new RefreshRunnable(fragment);
    }

    @Override
    public void onNotify(NotificationType event) {
        MeshFragment fragment = null;
        if (this.mFragment != null) {
            fragment = (MeshFragment)this.mFragment.get();
        }

        if (fragment != null) {
            // runOnUiThread runs the refresh at once when already on the UI thread and posts it
            // otherwise.
            fragment.getActivity().runOnUiThread(this.mRefreshRunnable);
        }

    }
}

/**
 * Looks the fragment up again when it runs, so a refresh queued after the fragment was collected
 * does nothing.
 */
static class RefreshRunnable implements Runnable
  {
    private WeakReference mFragment;

    public RefreshRunnable(MeshFragment fragment)
    {
      this.mFragment = new WeakReference(fragment);
    }

    @Override
    public void run()
    {
      Log.d(MeshFragment.TAG, "RefreshRunnable() - refreshAgents()");
      MeshFragment fragment = null;
      if (this.mFragment != null) {
        fragment = (MeshFragment)this.mFragment.get();
      }
      if (fragment != null)
        fragment.refreshAgents();
    }
  }
}
