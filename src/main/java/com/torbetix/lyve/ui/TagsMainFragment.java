package com.torbetix.lyve.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.torbetix.agentlib.AgentLib.NewTagResult;
import com.torbetix.agentlib.Status;
import com.torbetix.agentlib.TagsCursor;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.BaseFragment;
import com.torbetix.lyve.MainActivity;
import com.torbetix.lyve.R;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.ui.CustomDialog.IUserInputListener;
import com.torbetix.lyve.ui.CustomDialog.TriButtons;
import com.torbetix.lyve.ui.tags.ITagCmdListener;
import com.torbetix.lyve.ui.tags.TaggingHelper;
import com.torbetix.lyve.ui.tags.TaggingHelper.TagsCmd;
import com.torbetix.lyve.ui.tags.TagsMainAdapter;
import com.torbetix.lyve.ui.tags.TagsMainAdapter.TagMetaInfo;
import com.torbetix.lyve.util.CatalogUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ScreenUtils;
import com.torbetix.lyve.util.ViewUtils;

/**
 * This Fragment is the top/main level fragment for the Tags SubTab.
 * The UI consists of a blockview above a list.
 * The blockview is for creating a new Tag.
 * The ListView is a list of all the existing tags.
 * 
 * ListView is backed by a tags Cursor obtained through CatalogUtils.getTagsCursor().
 * 
 * When user taps on any list item, app loads a new fragment 
 * that displays all assets for the selected tag.
 * Long clicking an item allows the user to rename or remove the tag.
 */
public class TagsMainFragment extends BaseFragment implements
        OnItemClickListener, OnItemLongClickListener {
	
    /**
     * Log tag built from this class, used by every log call here and in the inner listeners and
     * task.
     */
    final String TAG = LyveLog.makeTag(TagsMainFragment.class);

    View mCreateTagBlock = null;
    private ListView mTagsListView = null;

    /** DLG_ID Constants */
    private final int DLG_ID_CREATE_TAG = 10;
    private final int DLG_ID_REMOVE_TAG = 11;
    private final int DLG_ID_RENAME_TAG = 12;
    
    private int mLastOrientation;
    /**
     * Stays null until onCreateView starts the async load, so anything reached before that must
     * not assume an adapter exists.
     */
    TagsMainAdapter mTagsAdapter = null; // NOTE: created in asyncSetTagAdapterToListView()
    TagsCursor mTagsCursor = null; // the cursor returned for any call to CatalogUtils.getTagsCursor()

    /**
     * Set by onItemLongClick and read later by the rename and remove dialogs and their result
     * handler. It stays valid only while a fresh long click does not replace it.
     */
    TagsMainAdapter.TagMetaInfo mTagToModify = null; // the tag info, 
                                                     // when user has long click'ed on any existing tag
    
    private OnClickListener mCreateTagClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // call create tag dialog
            if(v.getId() == R.id.btn_create_tag) {
                Log.d(TAG, "popup create tag message box");
                String title = getActivity().getResources().getString(R.string.create_tag_button_label);
                String hint = getActivity().getResources().getString(R.string.type_tag_name);
                CustomDialog d = new CustomDialog(getActivity(),
                        DLG_ID_CREATE_TAG, CustomDialog.DialogStyle.SingleEdit,
                        title, null, null);
                d.setEditHint(new String[] {hint});
                d.show(mUserInputListener);
            }
        }
    };
    
    // Remember the last tag_name for use in any toast messages
    String mLastTagLabel = null;
    /**
     * One listener serves all three dialogs. The requestCode passed to CustomDialog (one of the
     * DLG_ID constants) decides which command is run.
     */
    IUserInputListener mUserInputListener = new IUserInputListener() {

        @Override
        public void notifyTriSelection(int requestCode, TriButtons selection) {
            // not used for tags main fragment
        }
    
        @Override
        public void notifyUserInput(int requestCode, String[] result) {
            TaggingHelper taggingHelper = new TaggingHelper();
            
            switch(requestCode) {
                case DLG_ID_CREATE_TAG: {
                    // The create dialog uses the SingleEdit style, so its single edit field
                    // arrives as result[0].
                    String tagName = result[0];
                    mLastTagLabel = tagName; // remember it for use in any toast messages
                    Log.d(TAG, "DLG_ID_CREATE_TAG : " + tagName);
                    TaggingHelper.TagCmdParam tp = new TaggingHelper.TagCmdParam(
                        TaggingHelper.TagsCmd.CreateTag, null, null, tagName);
                    taggingHelper.execCmd(tp, mTagCmdListener);
                    break; 
                }
                case DLG_ID_REMOVE_TAG: {
                    if(mTagToModify != null) {
                        Log.d(TAG, "DLG_ID_REMOVE_TAG Removing tag : "+mTagToModify.toString());
                        // TagCmdParam takes an array of ids, so the single tag is wrapped in a
                        // one-element array.
                        long[] tagIds = {mTagToModify.mTagId};
                        TaggingHelper.TagCmdParam deleteTag = new TaggingHelper.TagCmdParam(
                            TaggingHelper.TagsCmd.DeleteTag, tagIds, null, null);
                        taggingHelper.execCmd(deleteTag, mTagCmdListener);
                        break;
                    } else {
                        Log.e(TAG, "No Tag to remove"); // should never happen..
                    }
                    break;
                }
                case DLG_ID_RENAME_TAG: {
                    if(mTagToModify != null) {
                        // The rename dialog is prefilled with the current label, so result[0] is
                        // the edited value or the unchanged old one.
                        String updatedName = result[0];
                        mLastTagLabel = updatedName; // remember it for use in any toast messages
                        Log.d(TAG, "DLG_ID_RENAME_TAG Renaming tag : "+mTagToModify.toString() +"updatedName: "+updatedName);
                        long[] tagIds = {mTagToModify.mTagId};
                        TaggingHelper.TagCmdParam deleteTag = new TaggingHelper.TagCmdParam(
                            TaggingHelper.TagsCmd.RenameTag, tagIds, null, updatedName);
                        taggingHelper.execCmd(deleteTag, mTagCmdListener);
                        break;
                    } else {
                        Log.e(TAG, "No Tag to remove"); // should never happen...
                    }
                    break;
                }
            }
        }
    };
    
    /**
     * Listener for make new Tag or 
     * modify existing Tag operation
     *
     *  If tagging operation sequence was successful, refresh the main tags list. 
     */
    ITagCmdListener mTagCmdListener = new ITagCmdListener() {

        @Override
        public void onBeginCmd(TagsCmd cmd) {
            Log.d(TAG, "onBeginCmd : " + cmd);
            // The create block is disabled here and re-enabled in onEndCmd. This blocks a second
            // create request while one is still running.
            switch (cmd) {
                case CreateTag:
                    // Disable Fragment's Create Tag block while processing
                    mCreateTagBlock.setEnabled(false);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEndCmd(TagsCmd cmd, Status stat, NewTagResult result) {
            Log.d(TAG, "onEndCmd : " + cmd + " status:" + stat);

            String toastMessage = null;
            // Strings are read through the application context instead of getActivity().
            Context context = AveryApplication.getAppContext();
            
            switch (cmd) {
                case CreateTag:
                    // Re-Enable Fragment's Create Tag block
                    mCreateTagBlock.setEnabled(true);
                    break;
                default:
                    break;
            }
            // refresh UI as appropriate
            switch(stat) {
                case OK: {
                    // The list is reloaded only on success. On failure the current cursor contents
                    // stay as they are.
                    refreshContent();
                    Log.d(TAG, "Tagging operation succesfull : " + cmd);
                    break;
                }
                // Uses mLastTagLabel, the name from the latest create or rename dialog, so the
                // message names the tag the user typed.
                case DB_ALREADY_EXISTS: {
                    // show the error to user
                    toastMessage = String.format(context.getResources().getString(R.string.tagging_fail_create_tag_exists), mLastTagLabel);
                    break;
                }
                default: {
                    // generic failure for the operation, show the error
                    toastMessage = context.getResources().getString(R.string.tagging_op_error);
                    Log.e(TAG, toastMessage + " : " + stat);
                    break;
                }
            }
            // A toast is shown only for failures, because the OK branch leaves toastMessage null.
            if(toastMessage != null) {
                LyveToast toast = new LyveToast(getActivity(), 1);
                toast.show(toastMessage);   
            }
        }
    };
    
    public TagsMainFragment() {
        super();
        // Records the orientation at construction so onConfigurationChanged can detect a change.
        mLastOrientation = ScreenUtils.getOrientation();
    }
    
    private void asyncSetTagAdapterToListView(ListView dv) {
        Log.d(TAG, "asyncSetTagAdapterToListView");

        // The adapter is created before the task runs, so the list view and the adapter refer to
        // the same object once the cursor arrives.
        mTagsAdapter = new TagsMainAdapter(AveryApplication.getAppContext()); // Create an adapter
        SetAdapterTask execTask = new SetAdapterTask(dv, mTagsAdapter); // use an asytask for getting cursor
        // Runs on the thread pool instead of the default serial executor, so the tag query does
        // not wait behind other queued AsyncTasks.
        execTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    private void refreshTagsCursor(TagsCursor cursor) {
    	if(cursor != null) {
    		// Sets a window size of 20 and resets the cursor before handing it back to the
    		// adapter, so a reused cursor is read again with current data.
    		cursor.setWindowSize(20);
    		cursor.reset();
            mTagsAdapter.setCursor(cursor); // call on every call to refreshContent()
    	}
    }
    
    /**Just display the message dialog to user. 
     * Assigned callbacks take care of handling user selection
     */
    private void showModifyTagDlg() {
        // Display a AM_MSGBOX
        ViewUtils.showDialog(getActivity(), 0, 0, 
                R.string.modify_tag_dialog_title,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        // Closes the choice dialog before the follow-up dialog opens, so only one
                        // dialog is visible.
                        dialog.dismiss();// Call user dialog
                        showRenameTagDlg();
                    }
                }, 
                R.string.remove_tag_dialog_title,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();// Call user dialog
                        showRemoveTagDlg();
                    }
                });
    }
    
    final void showRemoveTagDlg() {
        Context context = getActivity();
        Resources res = context.getResources();
        String format = res.getString(R.string.remove_tag_dialog_msg);
        String title = res.getString(R.string.remove_tag_dialog_title);
        // The message format is expected to take the tag label as its one argument.
        String msg = String.format(format, mTagToModify.mLabel);
        String format2 = res.getString(R.string.remove_button_label);
        CustomDialog d = new CustomDialog(getActivity(),
                DLG_ID_REMOVE_TAG, CustomDialog.DialogStyle.JustMessage,
                title, msg, format2);
        d.show(mUserInputListener);
    }
    
    final void showRenameTagDlg() {
        Context context = getActivity();
        Resources res = context.getResources();
        String title = res.getString(R.string.modify_tag_dialog_title);
        CustomDialog d = new CustomDialog(getActivity(),
                DLG_ID_RENAME_TAG, CustomDialog.DialogStyle.SingleEdit,
                title, null, null);
        // Prefills the edit field with the current label so the user edits it instead of retyping
        // it.
        d.setEditText(new String[] {mTagToModify.mLabel});
        d.show(mUserInputListener);
    }

	@Override
	protected Location getLocation() {
		return Location.Scene_Tags;
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the orientation is tracked. No layout is rebuilt, since onCreateView locks this
        // screen to portrait.
        if(newConfig.orientation != mLastOrientation) {
            mLastOrientation = newConfig.orientation;
            // nothing else to do
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
	    Log.d(TAG, "onCreateView()");
	    
	    // lock to portrait mode for MainActivity, until onDestroyView() unlocks it
        getActivity()
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(
                R.layout.tag_main_fragment, container, false);
        
        LyveActionBar.getInstance().setTitle(getActivity().getResources().getString(R.string.tags_title));
        
        // Init the Create tag block
        mCreateTagBlock = view.findViewById(R.id.btn_create_tag);
        mCreateTagBlock.setOnClickListener(mCreateTagClickListener); 
        
        mTagsListView = (ListView)view.findViewById(R.id.tags_listview);
        // Listeners are attached right away, while the adapter is set later in
        // SetAdapterTask.onPostExecute.
        asyncSetTagAdapterToListView(mTagsListView);
        
        mTagsListView.setOnItemClickListener(this);
        mTagsListView.setOnItemLongClickListener(this);

        return view;
    }
	
	/*
     * on destroy the tags fragment view, close and reset mTagsCursor to null,
     * clear the adapter's thumbnail cache and unlock the orientation
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        Log.d(TAG, "onDestroyView()");
        
        // Closes the cursor and clears the field. The next SetAdapterTask sees null and queries a
        // new cursor instead of reusing a closed one.
        if(mTagsCursor != null) {
        	mTagsCursor.close();
            mTagsCursor = null;
        }
        
        // The adapter object is kept. Only its thumbnail cache is released along with the view.
        if(mTagsAdapter != null) {
            mTagsAdapter.clearThumbCache();
        }
        
        Log.d(TAG, "unlock Portrait for MainActivity");
        // Undoes the portrait lock set in onCreateView.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    
	/*
	 * Open the contents of the selected tag.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
	    Log.d(TAG, "onItemClick() position=" + position);
	    TagsMainAdapter.TagMetaInfo tagInfo = (TagsMainAdapter.TagMetaInfo) mTagsAdapter
	            .getItem(position);
	    Log.d(TAG, "tag info = " + tagInfo);
	    MainActivity ma = (MainActivity) getActivity();
	    // The tag id is stored on the activity before the tagged-contents scene is requested.
	    ma.setTagId(tagInfo.mTagId);
	    LyveActionBar.getInstance().setTitle(tagInfo.mLabel);
	    ma.replaceFragment(Scene.Contents.TAGGED);
	}
	
	/**
     * Called when an item in the list is long clicked.
     * 
     * This method rely on TagsAdapter convenience method to get TagMetaInfo for positions.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemLongClick() position=" + position);
        mTagToModify = (TagMetaInfo) mTagsAdapter.getItem(position);
        Log.d(TAG, "tag to modify = " + mTagToModify.toString());
        
        showModifyTagDlg(); // actions will be performed when the dialog completes
        
        // Returning true consumes the long click, so onItemClick does not also fire for the same
        // touch.
        return true;
    }
    
    @Override
    public void onResume(){
    	Log.d(TAG, "onResume()");
        super.onResume();
       	refreshContent();
    }
    
    /**
     * First, refresh the tags cursor.
     * Then, refresh all in view UI fields. 
     */
    public void refreshContent() {
    	Log.d(TAG, "refreshContnet() isVisible?=" + isVisible());
        if(isVisible()) { // only do this if this fragment is in view. 
                          // otherwise allow to be lazyhandled by Android.
            if(mTagsCursor != null) {
                refreshTagsCursor(mTagsCursor); // everytime onResume() is called
                // call this so Tab's ListView is reloaded with updated stuff
                Activity activity = getActivity();
                // The notify is posted to the UI thread, so it works whatever thread
                // refreshContent is called from.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                    	mTagsAdapter.notifyDataSetChanged();
                        Log.d(TAG, "refreshContent() complete");
                    }
                });
            }
        }
    }

	/** 
     * AsyncTask for getting the tags cursor, and setting the adapter on ListView 
     */
	class SetAdapterTask extends AsyncTask<Void, Void, Integer> {
	    
		ListView theListView = null;
		TagsMainAdapter theAdapter = null;
		
		public SetAdapterTask(ListView v, TagsMainAdapter _adapter) {
			theListView = v;
			theAdapter = _adapter;
		}
        
		@Override
        protected Integer doInBackground(Void... params) {
            // if cursor has been null'ed, get it again
        	if(mTagsCursor == null) {
        	    Log.d(TAG, "SetAdapterTask calling getTagsCursor()...");
                mTagsCursor = 
                    CatalogUtils.getTagsCursor();
                if(mTagsCursor == null) {
                    Log.e(TAG, "ERROR!! AgentLib returned null for getCB().getTags();");
                    // Returns 0 when there is no cursor. onPostExecute still sets the adapter, and
                    // the list then shows nothing.
                    return 0;
                }
                theAdapter.setCursor(mTagsCursor);
        	}
        	return mTagsCursor.getCount() ;
        }
        
        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the UI thread, which is where the adapter must be attached to the ListView.
            if(getView() == null) {
                // view was destroyed while the query ran, so release the cursor it produced
                if(mTagsCursor != null) {
                    mTagsCursor.close();
                    mTagsCursor = null;
                }
                return;
            }
            theListView.setAdapter(theAdapter);
            Log.d(TAG, "SetAdapterTask setAdapter() with cursorCount="+result);
            if(mTagsCursor != null && theAdapter != null) {
                theAdapter.notifyDataSetChanged();
            }
        }
	}
}
