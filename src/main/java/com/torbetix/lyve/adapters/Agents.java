/*
 * Builds a list adapter with one row per mesh agent that holds content of a chosen flavour, each
 * row paired with a capped grid adapter of that agent's items. retrieveAgents runs in the
 * constructors and fills the parallel lists mAgents and mAdapters, both indexed by row position.
 * getView binds a row, records it weakly by agent id, and wires a button that opens a dialog
 * showing image and video counts. A presence-change listener posts updateButtonsAndDialog to the
 * UI thread of the last context seen in getView, refreshing row labels and any open dialog;
 * finalize unregisters it.
 */
package com.torbetix.lyve.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.AgentLib.AccountInfoName;
import com.torbetix.agentlib.BrowserParameters;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.MeshAgent;
import com.torbetix.agentlib.MeshManager;
import com.torbetix.agentlib.Mobject.CategoryFlags;
import com.torbetix.agentlib.Mobject.FilterFlags;
import com.torbetix.agentlib.NotificationManager;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.lyve.R;
import com.torbetix.lyve.util.LayoutUtils;
import com.torbetix.lyve.util.MeshUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * mAgents and mAdapters must keep the same length and order, since getCount reads mAgents while
 * getItem reads mAdapters for the same position.
 */
public class Agents extends BaseAdapter
{
    private final String TAG = Agents.class.getSimpleName();
    /**
     * Stays null until the first getView, so presence notifications arriving before then are
     * dropped by the null check in the listener.
     */
    Context mContext;
    private ArrayList mAgents = new ArrayList();
    private ArrayList mAdapters = new ArrayList();
    /**
     * Keys are agent ids and values are weak references to row views, so entries for rows that
     * were released are skipped in updateButtonsAndDialog.
     */
    private HashMap mProtectButtons = new HashMap();
    Dialog mStartLyveDialog;
    String mUsername;
    /**
     * Id of the agent whose dialog was opened last; only that agent's continue button is refreshed
     * on presence changes.
     */
    long mDialogAgent;
    /**
     * Passed unchanged to SuperFactory when each agent's grid adapter is built.
     */
    private int mFlavour;
    
    private boolean includeSelf;
    private boolean withReplicated;

    /**
     * 
     * @param flavour - desired mobject flavour of interest
     */
    public Agents(int flavour)
    {
        Log.i(TAG, "constructor(): " + this);
        this.withReplicated = true;
        this.includeSelf = true;
        this.mFlavour = flavour;
        retrieveAgents();
        AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.AGENT_PRESENCE_CHANGE, mNotificationListener);
    }
    
    public Agents(boolean replicated)
    {
        // Delegates with the local agent included and flavour 9.
        this(replicated, true, 9);
    }

    public Agents(boolean replicated, boolean withself, int flavour)
    {
        Log.i(TAG, "constructor(): " + this);
        this.withReplicated = replicated;
        this.includeSelf = withself;
        this.mFlavour = flavour;
        retrieveAgents();
        AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.AGENT_PRESENCE_CHANGE, mNotificationListener);
    }

    /**
     * Rebuilds both lists from the mesh manager. An agent is skipped when its grid adapter is
     * empty. Each kept entry is capped at three grid rows; with 4 columns that is 12 items. The
     * local agent may add two entries, remote agents at most one.
     */
    private void retrieveAgents()
    {
        List agents = AgentLib.getInstance().getMeshManager().getAllMeshAgents();
        String local = AgentLib.getInstance().getMeshManager().getAgentId();
        
        // If either lookup returns null, the previous lists are kept, which are empty on first
        // use.
        if(agents != null && local != null)
        {   
            ArrayList oagents = new ArrayList();
            ArrayList adapters = new ArrayList();
            for (Object oAgent : agents)
            {
                MeshAgent agent = (MeshAgent) oAgent;
                if (local.equals(agent.getIdentity()))
                {
                    if(includeSelf)
                    {
                        BaseAdapter oAdapter = new MobjectGridAdapter(SuperFactory.getFlavouredAgentAdapter(agent.getId(), false, mFlavour, 0));
                        if(oAdapter.getCount() > 0)
                        {
                            // Inserting at index 0 keeps the local agent ahead of all remote
                            // agents.
                            oagents.add(0, agent);
                            int maxLoad = LayoutUtils.getNumGridCols() * 3;
                            adapters.add(0, new PotLimitAdapter(oAdapter, maxLoad));
                        }
                        if(withReplicated)
                        {    
                            // Same query with the replicated flag set, listing this agent's
                            // replicated content rather than its own.
                            oAdapter = new MobjectGridAdapter(SuperFactory.getFlavouredAgentAdapter(agent.getId(), true, mFlavour, 0));
                            if(oAdapter.getCount() > 0)
                            {
                                // Also inserted at index 0, so it lands before the local
                                // own-content entry and the same agent object appears in two rows,
                                // e.g. [replicated, own, remote...].
                                oagents.add(0, agent);
                                int maxLoad = LayoutUtils.getNumGridCols() * 3;
                                adapters.add(0, new PotLimitAdapter(oAdapter, maxLoad));
                            }
                        }
                    }
                }
                else if (!agent.isReplicationTarget() && ((includeSelf || agent.getPresence() != MeshManager.Presence.ONLINE)))
                {
                    // Remote agents are reached only if they are not replication targets and, when
                    // includeSelf is false, not online; they are appended in mesh-manager order.
                    BaseAdapter oAdapter = new MobjectGridAdapter(SuperFactory.getFlavouredAgentAdapter(agent.getId(), false, mFlavour, 0));
                    if (oAdapter.getCount() > 0)
                    {
                        oagents.add(agent);
                        int maxLoad = LayoutUtils.getNumGridCols() * 3;
                        adapters.add(new PotLimitAdapter(oAdapter, maxLoad));
                    }
                }
            }
            // Both lists are replaced together after the loop so they never differ in length.
            mAgents = oagents;
            mAdapters = adapters;
        }

        AccountInfoName aiName = AgentLib.getInstance().getAccountName();
        // no context is known yet when called from a constructor; the fallback is then resolved in getView()
        mUsername = (aiName != null) ? aiName.mFirstName : (mContext != null ? mContext.getString(R.string.fallback_username) : null);
    }
    
    /**
     * Needs mStartLyveDialog and mContext to be set. Online agents get an orange clickable button;
     * any other presence gets a grey unclickable one.
     */
    final void setUpContinueButton(MeshAgent agent)
    {
        Log.i(TAG, "setUpContinueButton(): agent #" + agent.getId());
        TextView siContinueButton = (TextView) mStartLyveDialog.findViewById(R.id.si_dialog_button_continue);
        siContinueButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing the field after dismissing stops later presence updates from touching
                // the closed dialog.
                mStartLyveDialog.dismiss();
                mStartLyveDialog = null;
            }
        });
        if(agent.getPresence() == MeshManager.Presence.ONLINE)
        {
            siContinueButton.setBackgroundResource(R.drawable.view_si_button_bg_orange);
            siContinueButton.setText(mContext.getResources().getString(R.string.si_dialog_btn_continue));
            siContinueButton.setClickable(true);
        }
        else
        {
            siContinueButton.setBackgroundResource(R.drawable.view_si_button_bg_grey);
            siContinueButton.setText(mContext.getString(R.string.si_dialog_btn_offline));
            siContinueButton.setClickable(false);
        }
    }

    /**
     * Online agents show the provider label and hide the dialog button; any other presence shows
     * the offline label and makes the button visible.
     */
    private void setUpProtectButton(MeshAgent agent, View view)
    {
        Log.i(TAG, "setUpProtectButton(): agent #" + agent.getId());
        TextView siText = (TextView)view.findViewById(R.id.agent_siase_label);
        View siLogo = view.findViewById(R.id.agent_siase_btn);
        if(agent.getPresence() == MeshManager.Presence.ONLINE)
        {
            siText.setText(mContext.getResources().getString(R.string.si_btn_providersi));
            siLogo.setVisibility(View.GONE);
        }
        else
        {
            siText.setText(mContext.getResources().getString(R.string.si_btn_agent_offline));
            siLogo.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Walks every mesh agent, not just listed ones, and refreshes whatever row or dialog is still
     * linked to each id.
     */
    final void updateButtonsAndDialog()
    {
        List agents = AgentLib.getInstance().getMeshManager().getAllMeshAgents();
        if (agents == null)
            return;
        Log.i(TAG, "updateButtonsAndDialog(): " + agents.size());

        Iterator iter = agents.iterator();
        while (iter.hasNext())
        {
            MeshAgent agent = (MeshAgent) iter.next();
            // Null when no row was ever bound for this agent.
            WeakReference buttonRef = (WeakReference) mProtectButtons.get(agent.getId());
            Log.i(TAG, "updateButtonsAndDialog(): agent #" + agent.getId());

            if (buttonRef != null)
            {
                // The referent may be gone once the row view has been released.
                View view = (View)buttonRef.get();
                if (view != null)
                    setUpProtectButton(agent, view);
            }

            Log.i(TAG, "updateButtonsAndDialog(): mDialogAgent =" + mDialogAgent);

            if (mStartLyveDialog != null && mDialogAgent == agent.getId())
            {
                setUpContinueButton(agent);
            }
        }        
    }
    
    /**
     * Relays change and invalidation events to this adapter's own observers.
     */
    private DataSetObserver mObserver = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated()
        {
            super.onInvalidated();
            notifyDataSetInvalidated();
        }

    };

    private NotificationManager.NotificationListener mNotificationListener = new NotificationManager.NotificationListener()
    {
        @Override
        public void onNotify(NotificationType type)
        {
            // The cast requires mContext to be an Activity; runOnUiThread is used because the
            // update touches views.
            Activity activity = (Activity)mContext;
            if (activity != null)
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateButtonsAndDialog();
                    }
                });
        }

    };

    protected void finalize() throws Throwable
    {
        // Undoes the registration made in each constructor.
        AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.AGENT_PRESENCE_CHANGE, mNotificationListener);
        super.finalize();
    }

    @Override
    public int getCount()
    {
        return mAgents.size();
    }

    @Override
    public BaseAdapter getItem(int position)
    {
        // Returns the capped grid adapter for the row, not the MeshAgent.
        return (BaseAdapter) mAdapters.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        MeshAgent mesh = (MeshAgent) mAgents.get(position);
        // -1 stands in for a missing agent entry.
        return (mesh != null ? mesh.getId() : -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // get permanent reference so we can reuse it once the SI dialog is
        // closed
        final MeshAgent agent = (MeshAgent) mAgents.get(position);

        // Captured on every bind; the listener and the dialog both use this context later.
        mContext = parent.getContext();
        if (mUsername == null)
            mUsername = mContext.getString(R.string.fallback_username);

        RelativeLayout view = null;
        // A recycled view is reused only if it has the row layout's root type.
        if (convertView != null && convertView instanceof RelativeLayout)
            view = (RelativeLayout) convertView;
        else
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated without a parent, so the list attaches it itself.
            view = (RelativeLayout)inflater.inflate(R.layout.view_agent_component, null);
        }

        if (agent != null)
        {
            ImageView siImage = (ImageView) view.findViewById(R.id.agent_siase_image);
            siImage.setImageResource(MeshUtils.getAgentClassResource(agent));

            TextView siDescr = (TextView) view.findViewById(R.id.agent_siase_description);
            // Formats the username and the trimmed agent display name into the row text.
            String description = String.format(mContext.getString(R.string.si_text_local_agent), mUsername, agent.getDisplayName().trim());
            siDescr.setText(description);

            setUpProtectButton(agent, view);

            // A fresh listener is set on each bind so it captures this row's agent rather than one
            // from a recycled view.
            view.findViewById(R.id.agent_siase_btn).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mStartLyveDialog = new Dialog(mContext);
                    // Recorded so updateButtonsAndDialog can match presence changes to this
                    // dialog.
                    mDialogAgent = agent.getId();

                    mStartLyveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mStartLyveDialog.setContentView(R.layout.si_start_dialog);

                    ImageView siDialogImage = (ImageView) mStartLyveDialog.findViewById(R.id.agent_siase_image);
                    siDialogImage.setImageResource(MeshUtils.getAgentClassResource(agent));

                    TextView siDialogText = (TextView) mStartLyveDialog.findViewById(R.id.si_dialog_text);
                    String description = String.format(mContext.getString(R.string.si_dialog_text_local_agent), mUsername, agent.getDisplayName().trim());
                    siDialogText.setText(description);

                    setUpContinueButton(agent);

                    // Set up included content count
                    BrowserParameters parameters = BrowserParameters.Default();
                    // Counts this agent's non-replicated images; the same parameters are reused
                    // for videos with only the category swapped.
                    parameters.setAgentId(new Id(agent.getId()));
                    parameters.setFilters(EnumSet.of(FilterFlags.NOT_REPLICATED));
                    parameters.setCategories(EnumSet.of(CategoryFlags.IMAGE));
                    int imageCount = (int)AgentLib.getInstance().getContentBrowser().countMobjects(parameters);
                    TextView imageCountTextView = (TextView) mStartLyveDialog.findViewById(R.id.si_dialog_text_image_count);
                    // The plural form and the number both come from the count; a zero count hides
                    // the line instead.
                    if (imageCount > 0)
                        imageCountTextView.setText(mContext.getResources().getQuantityString(R.plurals.sd_si_included_images, imageCount, imageCount));
                    else
                        imageCountTextView.setVisibility(View.GONE);

                    parameters.setCategories(EnumSet.of(CategoryFlags.VIDEO));
                    int videoCount = (int)AgentLib.getInstance().getContentBrowser().countMobjects(parameters);
                    TextView videoCountTextView = (TextView) mStartLyveDialog.findViewById(R.id.si_dialog_text_video_count);
                    if (videoCount > 0)
                        videoCountTextView.setText(mContext.getResources().getQuantityString(R.plurals.sd_si_included_videos, videoCount, videoCount));
                    else
                        videoCountTextView.setVisibility(View.GONE);

                    // make background transparent
                    mStartLyveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mStartLyveDialog.show();
                }
            });
            // Stored after binding so presence updates can relabel this row later.
            mProtectButtons.put(agent.getId(), new WeakReference(view));
        }
        return view;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    /**
     * Overrides the three-row cap on every grid adapter; it does not call notifyDataSetChanged
     * itself.
     */
    public void setLimit(int maxItems)
    {
        Log.d(TAG, "setLimit - " + maxItems);
        int count = mAdapters.size();
        for(int index =0; index < count; ++index)
        {
            BaseAdapter adapter = (BaseAdapter)mAdapters.get(index);
            if(adapter != null && adapter instanceof PotLimitAdapter)
            {
                ((PotLimitAdapter)adapter).setLimit(maxItems);
            }
        }        
    }
}
