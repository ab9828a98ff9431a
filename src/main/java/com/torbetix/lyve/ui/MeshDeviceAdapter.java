/*
 * Supplies a MeshDeviceView for each storage agent to a MeshScrollView and sets each view's
 * alignment, icon and opacity. The constructor builds a display-name lookup of mesh agents from
 * AgentLib, and getView uses it to find each agent's device type string. The activity, agent list
 * and scroll view are static fields, so constructing a new adapter replaces them for every
 * instance. refresh installs a new list and asks the scroll view for either a full or an in-place
 * redraw.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.MeshAgent;
import com.torbetix.agentlib.MeshManager;
import com.torbetix.agentlib.MeshManager.Presence;
import com.torbetix.lyve.R;
import com.torbetix.lyve.mesh.StorageAgent;
import com.torbetix.lyve.util.LyveLog;

import java.util.HashMap;
import java.util.List;

public class MeshDeviceAdapter 
    implements MeshAdapter {
    private final String TAG = LyveLog.makeTag(MeshDeviceAdapter.class);

    private static Activity mActivity;
    private static List sStorageAgents ;
    private static MeshScrollView mMeshView;
    /**
     * Mesh agents keyed by display name. It is built only in the constructor, so refresh does not
     * update it.
     */
    private HashMap mMeshAgentsMap ;

   public MeshDeviceAdapter(Activity activity, MeshScrollView meshView,  List storageAgents) {
        mActivity = activity;
        mMeshView = meshView ;
        sStorageAgents = storageAgents;
        Log.d(TAG, "C'tor");

        initMeshAgentMap();
    }

    private void initMeshAgentMap(){
        Log.d(TAG, "initMeshAgentMap()");

        MeshManager meshManager = AgentLib.getInstance().getMeshManager();
        List<MeshAgent> meshAgents = meshManager.getAllMeshAgents();

        Log.d(TAG, "#meshAgents = " + (meshAgents == null ? 0 : meshAgents.size()));
        mMeshAgentsMap = new HashMap();
        if (meshAgents != null) {
            for(MeshAgent m : meshAgents){
                Log.d(TAG, "meshAgent: {"+m.getDisplayName()+"}, id:"+m.getId()+ ", deviceType:"+m.getDeviceType());
                // Agents with the same display name overwrite each other, so the last one in the
                // list wins.
                mMeshAgentsMap.put(m.getDisplayName(), m);
            }
        }
    }

    @Override
    public int getCount() {

        return sStorageAgents.size();
    }

    @Override
    public Object getItem(int position) {
        return sStorageAgents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same id names a different agent once the list changes
        // order or size.
        return position; 
    }

    @Override
    public MeshItemView getView(int position, MeshItemView itemView) {

        MeshDeviceView mdv;
        // A non-null view is cast to MeshDeviceView, so only views this adapter built may be
        // passed back in.
        if (itemView == null) {
            mdv = new MeshDeviceView(mActivity);
        } else {
            mdv = (MeshDeviceView) itemView;
        }

        /**
         * Device Items are processed differently because
         * based on the array size it may need to paired up
         * with on to the left or one to the right.
         * This constructs the Device Views with correct
         * horizontal alignment
         */
        boolean evenIndex = ((position & 1) == 0);
        // With two columns and more than one item, even positions get HALIGN_RIGHT and odd ones
        // HALIGN_LEFT, so position 0 is right, 1 is left and 2 is right. A single item, or any
        // other column count, is centered.
        if (mMeshView.getNumColumns() == 2) {
            int align;
            if (getCount() > 1) {
                align = evenIndex ? 
                    MeshDeviceView.HALIGN_RIGHT : 
                    MeshDeviceView.HALIGN_LEFT;
            } else {
                align = MeshDeviceView.HALIGN_CENTER;
            }
            mdv.setHorizontalAlign(align);
        } else {
            mdv.setHorizontalAlign(MeshDeviceView.HALIGN_CENTER);
        }
       
        StorageAgent storageAgent = (StorageAgent) sStorageAgents.get(position);
        if(position == 0)
            Log.d(TAG, "\n");
        Log.d(TAG, position + ") storageAgent = "+ storageAgent.toString());
        
        // Check if this storage agent is also a MeshAgent.
        //   Note: not every storage agent is a mesh agent.
        MeshAgent ma = (MeshAgent)mMeshAgentsMap.get(storageAgent.getDisplayName());
        // A storage agent with no mesh agent of the same name gets a null type, which
        // setDeviceInfo treats as never matching a thumb drive.
        String deviceTypeStr = (ma == null)?null:ma.getDeviceType();
        mdv.setDeviceInfo(storageAgent, deviceTypeStr);
        
       if(ma == null) {
           Log.d(TAG, "   Non MeshAgent. deviceTypeStr="+deviceTypeStr);
        } else {
            Log.d(TAG, "   meshAgent name = "+ma.getDisplayName() + ", deviceTypeStr="+deviceTypeStr);
        }

       // Online agents are drawn fully opaque. Any other presence is drawn at 100 of 255.
       int alpha = storageAgent.getPresence() == Presence.ONLINE ? 255 : 100;
       mdv.setAlpha(alpha);
        return mdv;
    }

    @Override
    public void refresh(List storageAgents) {
        boolean structureChanged  = false;
        // Only a null old list or a change in size counts as structural. Going from 3 to 4 agents
        // gives a full refresh, while 3 to 3 different agents refreshes in place. The new list
        // must not be null.
        if (sStorageAgents == null || storageAgents.size() != sStorageAgents.size()) {
            // List size changed.
            structureChanged = true;
         }
        sStorageAgents = storageAgents;
        if (structureChanged) { 
            mMeshView.refresh();
        } else {
            mMeshView.refreshInPlace();
        }
    }

    @Override
    public void refreshInPlace() {
        mMeshView.refreshInPlace();
    }


	@Override
	public void updateDetailView(MeshItemView item, View detailView, Rect rect) {
		
		MeshDeviceView deviceView = (MeshDeviceView) item;
		
		// Both byte counts come from the view's agent and are shown as short file sizes via
		// Formatter. A text view missing from the detail layout is skipped.
		if(deviceView != null){
			long availableSpace = deviceView.mAgent.getStorageAvailableToMesh();
    		long usedSpace = deviceView.mAgent.getStorageUsedByMesh();
			TextView availableSpaceTextView = (TextView) detailView.findViewById(R.id.remainingBytesStat);
        	if (availableSpaceTextView != null) {
				availableSpaceTextView.setText(Formatter.formatShortFileSize(availableSpaceTextView.getContext(), availableSpace));
	        }
        	
        	TextView usedSpaceTextView = (TextView) detailView.findViewById(R.id.usedBytesStat);
        	if (usedSpaceTextView != null) {
        		usedSpaceTextView.setText(Formatter.formatShortFileSize(usedSpaceTextView.getContext(), usedSpace));
        	}
		}
	}

}
