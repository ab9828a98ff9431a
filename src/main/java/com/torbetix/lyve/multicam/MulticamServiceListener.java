/*
 * Receives camera service events for MulticamActivity and keeps its adapter of RemoteCamWidget
 * rows in step. The adapter is built from the managed camera list when the service starts, and
 * widgets are added or removed as cameras pair or unpair. When the service stops, the adapter is
 * cleared and nulled. Discovery callbacks only log, and the two listener-registration methods do
 * nothing. A null adapter marks a service that has not started, so pairing events before a start
 * are dropped.
 */
package com.torbetix.lyve.multicam;

import android.util.Log;

import com.torbetix.lyve.multicam.camera.ILyveCam;
import com.torbetix.lyve.multicam.service.LyveCamService;
import com.torbetix.lyve.multicam.service.LyveCamServiceListener;
import com.torbetix.lyve.multicam.widget.RemoteCamWidget;

import java.util.ArrayList;
import java.util.List;

class MulticamServiceListener implements LyveCamServiceListener {

	final MulticamActivity activity;

	public MulticamServiceListener(MulticamActivity activity){
		this.activity = activity;
	}

    @Override
    public void onCameraDiscovered(ILyveCam cam) {
        String address = cam.getAddress();
        Log.d(MulticamActivity.TAG, "onCameraDiscovered(" + address + ")");
    }

    @Override
    public void onCameraPaired(ILyveCam cam, boolean paired) {
        Log.d(MulticamActivity.TAG, "onCameraPaired()" + cam + " : " + paired);
        // A null cam dumps the calling stack and is ignored.
        if (cam == null){
            Thread.dumpStack();
            return;
        }
        if (!paired){
            String address = cam.getAddress();

            // With no adapter the count is zero and the loop does nothing; only the first widget
            // whose camera address matches is removed, and break ends the loop right after remove
            // shifts the indices.
            int cnt = activity.adapter == null ? 0 : activity.adapter.getCount();
            for (int i = 0; i < cnt; ++i){
                RemoteCamWidget widget = (RemoteCamWidget) activity.adapter.getItem(i);
                if (address.equals(widget.getCam().getAddress())){
                    activity.adapter.remove(widget);
                    break;
                }
            }
        } else{
            if (activity.adapter == null) {
                Log.w(MulticamActivity.TAG, "Service is not started!");
            } else{
                // A newly paired camera is appended as a new widget at the end of the list.
                activity.adapter.add(new RemoteCamWidget(activity, cam));
            }
        }
    }

    @Override
    public void onDiscoveryFinished() {
        Log.d(MulticamActivity.TAG, "onDiscoveryFinished()");
    }

    @Override
    public void onDiscoveryStarted() {
        Log.d(MulticamActivity.TAG, "onDiscoveryStarted()");
    }

    @Override
    public void onServiceStarted() {
        // The adapter is built once per service start; a repeated start keeps the existing list.
        if (activity.adapter != null) {
            Log.w(MulticamActivity.TAG, "Service is already started!");
        } else {
            Log.d(MulticamActivity.TAG, "onServiceStarted()");
            List<RemoteCamWidget> widgets = new ArrayList<RemoteCamWidget>();
            List<ILyveCam> cams = LyveCamService.getManagedCameras();
            Log.d(MulticamActivity.TAG, "managed cameras = " + cams.size());
            for (ILyveCam cam : cams) {
                widgets.add(new RemoteCamWidget(activity, cam));
            }
            // Resource -1 is never inflated by getView, since CamArrayAdapter returns each widget
            // itself; setting the list adapter here is what makes the rows appear.
            activity.adapter = new CamArrayAdapter(activity, activity, -1, widgets);
            activity.setListAdapter(activity.adapter);
        }
    }

    @Override
    public void onServiceStopped() {
        Log.d(MulticamActivity.TAG, "onServiceStopped()");
        if (activity.adapter != null) {
            activity.adapter.clear();
            // Nulling the adapter lets the next onServiceStarted build a fresh one from the
            // managed cameras.
            activity.adapter = null;
        }
    }

    @Override
    public void addListener(LyveCamServiceListener listener) {
    }

    @Override
    public void removeListener(LyveCamServiceListener listener) {
    }

}
