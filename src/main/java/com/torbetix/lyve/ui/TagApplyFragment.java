/*
 * Shows a filterable list of tags for a set of catalog objects, where the user applies, removes or
 * creates tags for all of them at once. setCatalogIds has to run before onCreateView, which builds
 * the adapter from those ids; onResume gets a tags cursor and asks the adapter to load its model,
 * and the result arrives at mAdapterRefreshHandler. On its first delivery the handler starts
 * QueryTagsTask, which fills TagIdsCache with each object's current tags and then reloads the
 * model so applied and partly applied tags are marked. List clicks and dialog answers go through
 * executeTaggingCmd, whose results return to mTagCmdListener. onDestroyView releases the cursor,
 * pending messages and the cache.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.AgentLib.NewTagResult;
import com.torbetix.agentlib.BrowserParameters;
import com.torbetix.agentlib.ContentBrowser;
import com.torbetix.agentlib.Status;
import com.torbetix.agentlib.TagsCursor;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.metrics.MetricsEvent;
import com.torbetix.lyve.metrics.MetricsUtil;
import com.torbetix.lyve.ui.CustomDialog.IUserInputListener;
import com.torbetix.lyve.ui.CustomDialog.TriButtons;
import com.torbetix.lyve.ui.tags.ITagCmdListener;
import com.torbetix.lyve.ui.tags.TagApplyAdapter;
import com.torbetix.lyve.ui.tags.TagApplyAdapter.RefreshableTags;
import com.torbetix.lyve.ui.tags.TagApplyAdapter.TagApplicable;
import com.torbetix.lyve.ui.tags.TagIdsCache;
import com.torbetix.lyve.ui.tags.TaggingHelper;
import com.torbetix.lyve.ui.tags.TaggingHelper.TagCmdParam;
import com.torbetix.lyve.ui.tags.TaggingHelper.TagsCmd;
import com.torbetix.lyve.util.CatalogUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ScreenUtils;

import java.util.ArrayList;

/**
 * Fragment that shows tag-apply panel
 * 
 */
public class TagApplyFragment extends Fragment implements OnItemClickListener {

	/**
	 * Log tag built from this class, shared by every log call here, including those in the inner
	 * listeners and the task.
	 */
	public static final String TAG = LyveLog.makeTag(TagApplyFragment.class);
	
    // enum keeping state of tagging
    public enum TagState
    {
        TagUnSelected,
        TagSelected,  
        /**
         * Marks a tag present on only some of the catalog objects; clicking such a tag opens a
         * choice dialog instead of toggling it.
         */
        TagTriState
    };
       
	/**
	 * Ensures QueryTagsTask starts only once per created view: it is reset in onCreateView and set
	 * by the refresh handler after the first model delivery.
	 */
	boolean mTagIdsRequested;
	View mCreateTagBlock = null;
	EditText     mEtFilter = null;
	private Button mBtnClearFilter = null;

    ListView mTagsListView = null;
    // dialog ids
    private final int DLG_ID_CREATE_TAG        = 10;
    /**
     * Dialog ids let mUserInputListener tell the create-tag dialog's callback from the tri-state
     * dialog's.
     */
    private final int DLG_ID_TRISTATE_TAG      = 11;
   
    // List adapter for applicable Tags & indicate currently active [applied] tags     
    TagApplyAdapter   mTagApplyAdapter     = null;
    
    // list of tags [getAll from Agent]
    TagsCursor mTagsCursor = null;
    
    // list of catalog ids to which tags are going to be applied
    long[]        mCatalogIds = null;
    
    // keep track of tri-state tag
    TagApplicable mLastTriStateTagClicked = null;
    
    // tag-command result handler
    ITagCmdListener mTagCmdListener = new ITagCmdListener() {  
        // set after a tag was created, until the automatic apply of that tag has finished
        boolean mTagCreated = false;
        
        // Disables the control that started the command (the create block or the tag list) so no
        // second command starts from it until onEndCmd enables it again.
        public void onBeginCmd(TagsCmd cmd) {
            Log.d(TAG, "onBeginCmd : " + cmd);
            switch(cmd)
            {
            case CreateTag:
                mCreateTagBlock.setEnabled(false);
                break;
            case ApplyTags:
            case UnapplyTags:
                mTagsListView.setEnabled(false);
                break;            
            default:
                break;
            }            
        }
        
        // Called with the outcome of a TaggingHelper command; it re-enables the matching view,
        // then picks a follow-up or a toast message from the status.
        public void onEndCmd(TagsCmd cmd, Status status, NewTagResult nTagResult) {
            Log.d(TAG, "onEndCmd : " + cmd + " status:" + status);
            switch(cmd)
            {
            case CreateTag:
                mCreateTagBlock.setEnabled(true);
                break;
            case ApplyTags:
                mTagsListView.setEnabled(true);
                break;            
            case UnapplyTags:
                mTagsListView.setEnabled(true);
                break;            
            default:
                break;
            }
          
            // show toast message base on tagging operation status
            String sToastMessage = null;
            switch(status)
            {
            case OK:
                Log.d(TAG, "Tagging operation succesfull : " + cmd);
                if ( cmd == TagsCmd.CreateTag)
                {
                    // auto tag request
                    if ( nTagResult != null)
                    {
                        // Remembers that the next ApplyTags completion belongs to a new tag, so
                        // that completion, not this one, triggers the refresh.
                        mTagCreated = true;
                        Log.d(TAG, "issue auto ApplyTags");
                        // onEndCmd(ApplyTags, xxx) will refresh tags                        
                        executeTaggingCmd(nTagResult.mTagId, TagState.TagSelected);                        
                    }
                } else if ( cmd == TagsCmd.ApplyTags && mTagCreated)
                {
                    // refresh tag model due to mTagCreated
                    Log.d(TAG, "auto-tagging done after tag create success. refreshTagModel()");
                    // Passing true rebuilds the active-tag info from the adapter's catalog ids, so
                    // the newly created and applied tag appears among the active tags.
                    refreshTagsModel(mTagsCursor, mTagCreated);
                    mTagCreated = false;
                }                
                break;
                
            case DB_ALREADY_EXISTS: // tag with same name exists
                // mLastTagLabel is set in notifyUserInput just before CreateTag is issued, so it
                // names the label the user typed.
                sToastMessage = String.format(AveryApplication.getAppContext().getResources().getString(R.string.msg_failed_duplicate_tag), mLastTagLabel);
                break;   
                
            default:                    
                sToastMessage = AveryApplication.getAppContext().getResources().getString(R.string.msg_failed_tag_error);
                Log.e(TAG, sToastMessage + " : " + status);                
                break;
            }
            
            if ( sToastMessage != null)
            {
                // Only error statuses reach here; a successful command shows no toast.
                LyveToast toastMsg = new LyveToast(getActivity(), Toast.LENGTH_LONG);
                toastMsg.show(sToastMessage);
            }            
        }        
    };
    
    // create tag button listener
    private View.OnClickListener mCreateTagClickListener = new View.OnClickListener() {				
		@Override
		public void onClick(View v) {
			// Reacts only to clicks on the create-tag block.
			if(v.getId() == R.id.view_create_tag)
			{	
				if(mEtFilter != null){
					// Focus is cleared from the filter field before the input dialog opens.
					mEtFilter.clearFocus();
				}
				Log.d(TAG, "popup create tag message box");				 
				String sTitle = getActivity().getResources().getString(R.string.msg_title_create_tag);
				String sEditHint = getActivity().getResources().getString(R.string.msg_edithint_create_tag);

                // show dialog with input 
                CustomDialog dialog = new CustomDialog(getActivity(), DLG_ID_CREATE_TAG
                        , CustomDialog.DialogStyle.SingleEdit, sTitle, null, null);
                dialog.setEditHint(new String[] { sEditHint });
                dialog.show(mUserInputListener);                                
			}
		}
	};
	
	// clear-filter button listener
    private View.OnClickListener mClearFilterClickListener = new View.OnClickListener() {                
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.iv_clear_filter)
            {                                
                Log.d(TAG, "Clear filter!");           
                // Emptying the text fires mFilterInputWatcher, which calls applyFilter with an
                // empty sequence.
                mEtFilter.setText("");
            }
        }
    };
    
    /** handles active tags/tag-states and applicable tags delivered by the adapter's model load */
    private Handler mAdapterRefreshHandler = new Handler() {                        
        @Override
        public void handleMessage(Message msg)
        {
            Log.d(TAG, "handleMessage() mAdapterRefreshHandler");
            if ( mTagApplyAdapter != null)
            {                
                // msg.obj carries the RefreshableTags produced by the adapter's model load; a null
                // object skips the list update but the adapter is still reinstalled below.
                RefreshableTags tagsList = (RefreshableTags)msg.obj;
                if ( tagsList != null)
                {
                    ArrayList    activeTagsList = tagsList.activeTagsList;                
                    ArrayList    applicableTagsList = tagsList.applicableTagsList;                    
                    Log.d(TAG, "#activeTags from new model : " + (activeTagsList == null ? 0 : activeTagsList.size()));
                    Log.d(TAG, "#applicableTags from new model : " + (applicableTagsList == null ? 0 : applicableTagsList.size()));
                    
                    mTagApplyAdapter.setRefreshableTagsList(activeTagsList, applicableTagsList);
                }
                Log.d(TAG, "adapter.notifyDataSetChanged");
                // Clearing the filter here also runs applyFilter through the text watcher, so a
                // fresh model is never shown through a stale filter.
                mEtFilter.setText(""); // clear filter while switching objects
                // Setting the adapter again on each delivery makes the list redraw from the new
                // model.
                mTagsListView.setAdapter(mTagApplyAdapter);
            
				// The first model load only knows the tag list; querying each object's tags
				// afterwards leads to a second load with the active tags marked.
				if (!mTagIdsRequested)
				{
					Log.d(TAG, "requestTagIds()...");
					requestTagIds(mCatalogIds);
					mTagIdsRequested = true;
				}
            } else {
                Log.e(TAG, "ERR mTagApplyAdapter is null");
            }
        }
    };

    String mLastTagLabel = null;
    IUserInputListener mUserInputListener = new IUserInputListener() {
		public void notifyTriSelection(int dialogId, TriButtons btn) {
			Log.d(TAG, "notifyTriSelection() button=" + btn + ", for:" + mLastTriStateTagClicked);
			// Acts only on the tri-state dialog and only if a tag was remembered when that dialog
			// was opened.
			if ( dialogId == DLG_ID_TRISTATE_TAG && mLastTriStateTagClicked != null)
			{
				TagApplicable objTag = mLastTriStateTagClicked;
				boolean bStateChanged = true;
				switch(btn)
				{
				// Positive means apply to every object and negative means remove from every
				// object; any other button cancels and leaves the state unchanged.
				case Positive: objTag.mTagState = TagState.TagSelected;     break; // apply-to-all
				case Negative: objTag.mTagState = TagState.TagUnSelected;   break; // remove from all
				default: 
					// cancel 
					Log.d(TAG, "TriSelection canceled");
                    bStateChanged = false;	
                    break;
				}
				if ( bStateChanged)
                {
                    // The adapter's state map is updated and redrawn before the command runs, so
                    // the list shows the chosen state while the command is in progress.
                    mTagApplyAdapter.updateActiveTagStateMap(objTag.mTagId, objTag.mTagState);
                    mTagApplyAdapter.notifyDataSetChanged();             
                    executeTaggingCmd(objTag.mTagId, objTag.mTagState);
                }									
			}	
		}
		
		public void notifyUserInput(int dialogId, String[] userInputs) {					
			switch(dialogId)
			{
			case DLG_ID_CREATE_TAG:
				{
					// The create dialog uses the SingleEdit style, so its one input is at index 0.
					String strTag = userInputs[0];
					mLastTagLabel = strTag;
					Log.d(TAG, "DLG_ID_CREATE_TAG : " + strTag);
					TaggingHelper helper = new TaggingHelper();
					// CreateTag takes only the label, with no tag or catalog ids; on success
					// onEndCmd applies the new tag to the catalog objects.
					helper.execCmd(new TagCmdParam(TagsCmd.CreateTag, null, null, strTag), mTagCmdListener);
				}
				 break;
				
			default:
				break;
			}
		}
    };
        
    private TextWatcher mFilterInputWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {            
            Log.d(TAG, "onTextChanged() ["+ s + "]");                              
            // Runs on every change, including an empty string, which shows the whole list again;
            // only a non-empty filter is counted as a metrics event.
            mTagApplyAdapter.applyFilter(s);
            // track filter only if string is not empty
            if ( s != null && s.length() > 0 )
            	MetricsUtil.getInstance().trackEvent(MetricsEvent.TagSearchAndFound);
        }
    };

	/**
	 * Starts with the orientation at construction time and follows later changes in
	 * onConfigurationChanged.
	 */
	private int mLastOrientation = ScreenUtils.getOrientation();

    public TagApplyFragment()
    {
                
    }
    
    /**
     * Chooses ApplyTags for TagSelected and UnapplyTags for any other state, and sends one tag id
     * with all catalog ids as a single async command.
     */
    final void executeTaggingCmd(long tagId, TagState tagState)
    {
        TaggingHelper helper = new TaggingHelper();                
        long[] arrTagIds = { tagId };                        
        // With no catalog ids no command is sent and mTagCmdListener is never called, so no view
        // is disabled.
        if ( mCatalogIds != null && mCatalogIds.length != 0)
        {                    
            // issue tagging command to agent, async op
            TagsCmd cmd = (tagState == TagState.TagSelected) ? TagsCmd.ApplyTags : TagsCmd.UnapplyTags;
            Log.d(TAG, cmd + ": #mobjects=" + mCatalogIds.length + ", #tags=" + arrTagIds.length);
            // Passing a null label separates apply and unapply from CreateTag, which passes only a
            // label.
            TagCmdParam param = new TagCmdParam(cmd, arrTagIds, mCatalogIds, null);
            helper.execCmd(param, mTagCmdListener);
        }        	
    }
    
    // kick tag model refresh request to adapter, NOTE done in UI-thread
    /**mApplyTagCausesRefresh: is true in one of cases
     * 1) after a newly created tag was applied to the catalog objects
     * 2) after the tag ids of the catalog objects were queried
     */
    final void refreshTagsModel(TagsCursor tagCursor, boolean mApplyTagCausesRefresh)
    {
        // Resets the cursor and asks the adapter for an async model load; the result comes back
        // through mAdapterRefreshHandler. A null cursor does nothing.
        Log.d(TAG, "refreshTagCusor()");
        if( tagCursor != null ) 
        {            
            // A window of 20 rows, and the reset moves the cursor back to its start before the
            // adapter reads it again.
            tagCursor.setWindowSize(20);    
            tagCursor.reset();
            if ( mApplyTagCausesRefresh )
            {
                // create list of active tags based on the adapter's catalog ids
                mTagApplyAdapter.initActiveTagInfoForObjects(mTagApplyAdapter.getCatalogIds());
            }
            // By the time this call is made, mTagIdsRequested is usually already true, so the
            // resulting delivery does not start another query.
            mTagApplyAdapter.requestModelLoad(tagCursor, mAdapterRefreshHandler);                                     
        }
    }

    // query tags assigned to the given catalog objects in background
    final void requestTagIds(long[] catalogIds)
    {
        // A null array counts as zero catalogs, so no task starts.
        int nCatalogs = (catalogIds == null) ? 0 : catalogIds.length;
        Log.d(TAG, "requestTagIds() from #catalogs : " + nCatalogs);
        Activity activity = getActivity();
        // Needs an attached activity and at least one catalog id.
        if ( activity != null && nCatalogs > 0)
        {
            new QueryTagsTask(activity, catalogIds).execute();
        }
    }

	/**
	 * QueryTagsTask: Extract tags assigned to catalog objects referenced in mCatIds
	 */
	class QueryTagsTask extends AsyncTask<Void, Void, Integer>
	{
		/**
		 * Catalog ids whose tags are read, one content-browser query each.
		 */
		long[] mCatIds = null;
		Activity mActivity;

		public QueryTagsTask(Activity activity, long[] catIds)
		{
			Log.d(TAG, "QueryTagsTask::C'tor");
			mCatIds = catIds;
			mActivity = activity;
		}

		long msTime = 0;
		@Override
		protected void onPreExecute()
		{
			Log.d(TAG, "QueryTagsTask::onPreExecute()  ");
			// Start time; onPostExecute turns it into the elapsed milliseconds.
			msTime = System.currentTimeMillis();
		}


		@Override
		protected Integer doInBackground(Void... params)
		{
			// Total tag links over all objects; for example, three objects with 2, 0 and 1 tags
			// give 3.
			int nRetCode = 0;
			if (mCatIds == null)
			{
				Log.e(TAG, "doInBackground() returns since mCatIds is null");
				nRetCode = 0;
			} else {
				Log.e(TAG, "QueryTagsTask::doInBackground()..");
				ContentBrowser browser = AgentLib.getInstance().getContentBrowser();				
				BrowserParameters browserParams = BrowserParameters.Default();
				nRetCode = 0;
				for (int i=0; i < mCatIds.length; ++i)
				{
					// Each per-object cursor is closed on both paths, whether the object has no
					// tags or after its ids are copied.
					TagsCursor tagCursor = browser.getTagsForMobject(mCatIds[i], browserParams);
					int nNumber = tagCursor.getCount();
					if (nNumber == 0)
					{
						Log.d(TAG, "No tags defined for catId:" + mCatIds[i]);
						tagCursor.close();
						continue;
					} else {
						nRetCode += nNumber;
					}
					Long[] arrTagIds = new Long[nNumber];
					for (int k=0; k < nNumber; ++k)
					{
						arrTagIds[k] = tagCursor.getEntity(k).getTagId();
					}
					tagCursor.close();
					Log.d(TAG, "set #tagIds:" + nNumber + " for catId" + mCatIds[i]);
					// Stores the tag ids under the object's catalog id; objects with no tags get
					// no cache entry.
					TagIdsCache.put(mCatIds[i], arrTagIds);
				}
			}

			return nRetCode;
		}

		@Override
		protected void onPostExecute(Integer nTotalTags)
		{
			// Elapsed time for the log.
			msTime = System.currentTimeMillis() - msTime;
			Log.d(TAG, "QueryTagsTask::onPostExecute() with totalTags " + nTotalTags + ", totalTime(ms):" + msTime);
			// When no object has any tag, the model loaded in onResume is left as it is.
			if ( nTotalTags > 0 )
			{
				// init UI-adapter with assigned tags / applicable tags [to properly set map of active/inactive tag]
				if ( mTagsCursor == null)
				{
					Log.d(TAG, "acquiring TagsCursor");
					// Gets a cursor when none is held, so the refresh has a tag list to load.
					mTagsCursor = CatalogUtils.getTagsCursor();
				}
				Log.d(TAG, "refreshTagsModel() w tag cursor count : " + (mTagsCursor == null ? 0 : mTagsCursor.getCount()));
				refreshTagsModel(mTagsCursor, true);
			}
		}
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only records the new orientation.
        if(mLastOrientation != newConfig.orientation){            
            mLastOrientation = newConfig.orientation; 
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        // The view ids looked up below all come from this layout.
        View view =  inflater.inflate(R.layout.fg_tagapply_tags, container, false);        
        
        mCreateTagBlock = view.findViewById(R.id.view_create_tag);
        mCreateTagBlock.setOnClickListener(mCreateTagClickListener);                        
        
        mEtFilter = (EditText)view.findViewById(R.id.et_filter);
        mEtFilter.addTextChangedListener(mFilterInputWatcher);
        
        mBtnClearFilter = (Button) view.findViewById(R.id.iv_clear_filter);
        mBtnClearFilter.setOnClickListener(mClearFilterClickListener);
               
        // must be called by now
        if ( mCatalogIds == null )
        {
            // Only logged; the adapter below is still built with the current, possibly null, ids.
            Log.e(TAG, "setCatalogIds() must be called before creating view");
        }                
        
        mTagsListView = (ListView)view.findViewById(R.id.lv_avail_tags);
        if ( mTagsListView != null )
        {
            // create list adapter as empty list
            mTagApplyAdapter = new TagApplyAdapter(AveryApplication.getAppContext(), mCatalogIds);
            
            mTagsListView.setOnItemClickListener(this);
        }
                
		// A new view has to query the objects' tags again after its first model load.
		mTagIdsRequested = false;
        return view;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView()");
        // release resources
        if ( mTagsCursor != null ) {
            // Nulled so that onResume gets a new cursor for the next view.
            mTagsCursor.close();
            mTagsCursor = null;
        }        
        if ( mTagApplyAdapter != null)
            mTagApplyAdapter.clear();
        // Drops pending model deliveries so the handler does not touch the views being destroyed.
        mAdapterRefreshHandler.removeCallbacksAndMessages(null);

		// Cached tag ids are cleared, so the next view fills the cache again through
		// QueryTagsTask.
		TagIdsCache.reset();
    }
    
    
    // handle item clicks
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
        Log.d(TAG, "onItemClick() position=" + position);
        // handle tri-state, single click
        TagApplicable objTag = mTagApplyAdapter.handleClick(position);
        
        // Rows below the active-tag count are tags already on at least one object; rows after them
        // are tags that can be applied.
        if ( position < mTagApplyAdapter.getActiveTagsCount())
        {            
            // Reads the state after handleClick has updated it for this click.
            TagState tagState = mTagApplyAdapter.getActiveTagState(objTag.mTagId);
            Log.d(TAG, "new Actve tag state = " + tagState);

            switch(tagState)
            {
                // A full toggle sends the tag's new state as an apply or unapply for all objects.
                case TagSelected:
                case TagUnSelected:    
                    // refresh view
                    mTagApplyAdapter.notifyDataSetChanged();            
                    // apply tag to all selected [catalog] objects.. 
                    executeTaggingCmd(objTag.mTagId, objTag.mTagState);
                    
                    break;
                    
                case TagTriState:
                    // partially tagged case, show dialog to query user
                    mLastTriStateTagClicked = objTag;
                    // The dialog shows the tag's label and waits for the user's choice.
                    String sLabel = objTag.mLabel;
                    String sTitle = getActivity().getResources().getString(R.string.msg_tri_tag_selection);
                    getActivity().getResources().getString(R.string.btn_tri_apply_all);
                    // Opens a dialog with apply-all and remove-all buttons; the answer arrives in
                    // notifyTriSelection, which uses mLastTriStateTagClicked.
                    CustomDialog dialog = new CustomDialog(getActivity(), DLG_ID_TRISTATE_TAG, sLabel, sTitle, R.string.btn_tri_apply_all, R.string.btn_tri_remove_all);
                    dialog.show(mUserInputListener);
                    
                    break;            

                default:
                    break;
            }
            
        } else // clicked-from-applicable list
        {                        
            // An applicable tag is sent with the state handleClick gave it.
            Log.d(TAG, "executeTaggingCmd tagId:" + objTag.mTagId + " newState:" + objTag.mTagState);
            // refresh view
            mTagApplyAdapter.notifyDataSetChanged();            
            // clicked on inactive tag to apply it to selected objects
            executeTaggingCmd(objTag.mTagId, objTag.mTagState);
        }         
    }

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();
		// A cursor is acquired and a load requested only when none is held, which is the case
		// after onCreateView; otherwise the kept cursor is logged as stale and no reload runs.
		if (mTagsCursor == null) {
			mTagsCursor = CatalogUtils.getTagsCursor();
			mTagApplyAdapter.requestModelLoad(mTagsCursor, mAdapterRefreshHandler);
			Log.d(TAG, "TagsCursor found #items : " + mTagsCursor.getCount());
		} else {
			Log.e(TAG, "TagsCursor is stale!");
		}
	}

	// list of catalog ids for which tagging/untagging is requested
    public void setCatalogIds(long[] catalogIds)
    {
        // Must run before onCreateView, because that is where the adapter gets the ids;
        // executeTaggingCmd and QueryTagsTask read this field.
        Log.d(TAG, "setCatalogIds() #mobjects:" + (catalogIds == null ? 0 : catalogIds.length));
        mCatalogIds = catalogIds;

        if ( mCatalogIds != null && mCatalogIds.length == 0)
        {
        }
    }        

}
