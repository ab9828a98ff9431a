package com.torbetix.lyve;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.ThumbnailManager;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.model.SharedContentArray;
import com.torbetix.lyve.model.SharedContentItem;
import com.torbetix.lyve.model.SharedContentModel;
import com.torbetix.lyve.ui.SharedContentAdapter;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.MeshUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SharedContentLoaderActivity
 * Determines if the content given by android via ACTION_SEND and/or ACTION_SEND_MULTIPLE
 * is local or remote ( on mesh ).  
 * 
 * If getting remote content then a request prior to actually sending the content
 * is made via AgentLib.
 * 
 * When all items are locally available and ready to be sent via intent, then 
 * "SendContent" is enabled
 */
public class SharedContentLoaderActivity extends Activity {
	
	/**
	 * Some log calls below use TAG + TAG as their tag rather than TAG.
	 */
	final static String TAG = LyveLog.makeTag(SharedContentLoaderActivity.class);
	
	/**
	 * Grid showing a thumbnail for each incoming content item
	 * while the items are loading.
	 */
	GridView mGridView;
	
	/**
	 * Locks the access to the request ID set and to notification method
	 */
	final Object mLock = new Object();
	
	/**
	 * Holds a set of currently in-progress AgentLib requests.
	 * Needs to be included in Lock
	 */
	final HashSet mRequestIds = new HashSet();

	/**
	 * Holds request ids whose onDone arrived before loadBlob added them.
	 * Needs to be included in Lock
	 */
	final HashSet mFinishedIds = new HashSet();

	/**
	 * Set once loading-complete work has been started.
	 * Needs to be included in Lock
	 */
	boolean mLoadingCompleteHandled = false;

	/**
	 * Allows static access to this activity when needed
	 */
	static SharedContentLoaderActivity sMe;
	
	/**
	 * Constructor
	 */
	public SharedContentLoaderActivity() {
		// Each new instance overwrites sMe, so getInstance returns the most recently constructed
		// activity, even after it has finished. It returns null until the first one is built.
		sMe = this;		
	}
	
	/**
	 * Cancels all AgentLib Requests for blob loading
	 * Uses a set to maintain the set of request ids that
	 * are currently in progress.  This is called as a result
	 * of a user interaction whereby the user saids "cancel"
	 * while the blobs are loading.  This requires new request
	 * to be created again to reload any blobs.
	 */
	final void cancelRequests() {
		// This runs on the CancelRequestsTask background thread. Holding mLock keeps loadBlob and
		// onDone from adding or removing ids while the set is being iterated.
		synchronized (mLock) {
			Iterator iter = mRequestIds.iterator();
			while (iter.hasNext()) {
				Id id = (Id) iter.next();
				Log.d(TAG + TAG, "Cancelling request id: " + id);
				AgentLib.getInstance().cancelBlobUriRequest(id);
			}
			
			// Clear out all request ids from set
			mRequestIds.clear();
			
			// Wake a thread waiting on the lock
			mLock.notify();
		}
	}
	
	
	/**
	 * Called from onDone and various places in loading for notificaton
	 * of state change.
	 * This will present the 'send file' button if everything is loaded
	 * Will also update the title with the current state of loading
	 */
	private void checkLoadingComplete() {
		// The title is refreshed on every call, even when some items are still loading.
		updateTitle();		
		if (!SharedContentModel.getInstance().allItemsLoaded())
			return;
		synchronized (mLock) {
			if (mLoadingCompleteHandled)
				return;
			mLoadingCompleteHandled = true;
		}

		// Done with load, handle loading is complete
		onLoadingComplete();
	}
	
	public static SharedContentLoaderActivity getInstance() {
		return sMe;
	}
	
	/**
	 *  Single item load starts here
	 *  Called from LoadBlobTask, only loads one item
	 */
	final void loadBlob( SharedContentItem si ) {

		Id requestId;		
		ContentItem contentItem = si.getItem();
		
		// A non-zero event id requests the event thumbnail, using an id made up front. Otherwise
		// AgentLib starts a blob request and returns its id.
		if (contentItem.getEventId() != 0L) {

			LyveLog.d("loading catid="+ contentItem.getCatalogId() + "eventid=" + contentItem.getEventId());
			
			// This runs on a LoadBlobTask worker thread, so the blocking request setup stays off
			// the UI thread.
			requestId = AgentLib.getInstance().newRequestId();
			AgentLib.getInstance().requestEventThumbnailUriAsync(
					requestId, 
					contentItem.getEventId(), 
					contentItem.getCatalogId(), 
					ThumbnailManager.SizeClass.EXTRA_LARGE,
					new SharedContentBlobRequestProgressCallback(this, si),
					false);
		} else {
			// calling AgentLib to start retrieval of the blob
			requestId = AgentLib.getInstance().requestBlobUri(
					contentItem.getCatalogId(), 
					new SharedContentBlobRequestProgressCallback(this, si), false);
			Log.d(TAG + TAG, "Created request id: " + requestId);			
		}

		// Synchronize the set member adds and removes
		// Want the add to be done before remove
		synchronized (mLock) {
			// keep track of this request id, unless it has already finished
			if (!mFinishedIds.remove(requestId))
				mRequestIds.add(requestId);
			// Wake a thread waiting on the lock
			mLock.notify();			
		}
	}
	
	/**
	 * Loads the associated blobs for this activity
	 */		
	private void loadBlobs() {
		SharedContentArray items = (SharedContentArray) SharedContentModel.getInstance().get();
		
		Log.d(TAG, "loadBlobs() with #items :" + items.size());
		// Every model item is dispatched in turn. Local items complete synchronously on this
		// thread, while remote items each get their own worker thread.
		for (SharedContentItem si : items) {
			loadSharedItem( si );
		}
	}
	
	/**
	 * Single SharedContentItem load starts here
	 * Called from loadBlobs, only loads one item
	 */
	private void loadSharedItem( SharedContentItem sharedItem ) {
		
		// Null entries, and entries without a ContentItem, are skipped: no progress or Uri is ever
		// set for them.
		if( sharedItem == null )
			return;

		ContentItem item = sharedItem.getItem();
		if( item == null )
			return;

		// returns path if it is a share from local device
		String path = item.getPath();
		Log.d(TAG, " sharedItem path = " + path);

		// An empty path is treated as remote, the same as null.
		if (path != null  && path.length() > 0) {
			// get blob locations
			sharedItem.setBloblLocationList(MeshUtils.getBlobLocationList(item));
			
			// convert the path to a Uri
			sharedItem.setUri(Uri.fromFile(new File(path)));
			
			// set the file to 100% loaded
			sharedItem.setProgress(100);
			
			// mark model as having made progress
			checkLoadingComplete();
		}
		else {
			// start a worker to load the item through AgentLib
			new Thread(new LoadBlobTask(this, sharedItem)).start();
		}
	}

	/**
	 * Called by SharedContentBlobRequestProgressCallback.notifyLocalUri()
	 * This will cause the associated request id to be removed from the
	 * hash set.  This will also cause the done flag to be set to true.
	 * This will also call checkLoadingComplete
	 * @param done - atomic boolean indicating if worker is done
	 * @param requestId
	 */
	final void onDone(AtomicBoolean done, Id requestId) {
		// This is reached from an AgentLib callback thread. checkLoadingComplete runs after the
		// callback has already set this item's progress or error, and before the id is dropped and
		// done is set, all under mLock.
		synchronized (mLock) {			
			Log.d(TAG, "onDone id: " + requestId );
			checkLoadingComplete();
			// Remove request Id from set, or note it as finished if not yet added
			if (!mRequestIds.remove(requestId))
				mFinishedIds.add(requestId);
			
			// After removing from set, mark this request as done
			done.set(true);
			mLock.notify();
		}
	}
	
	/**
	 * When all items have loaded, this will be called
	 * If there are any error that have occurred during loading they will be 
	 * picked up by the model.
	 */	
	private void onLoadingComplete() {
		Log.d(TAG + TAG, "All items loaded");
		ArrayList items = new ArrayList();
		// getContentUris fills items and returns the MIME type used for the share intent. The
		// button work goes to the UI thread because this may be called from a callback thread.
		String contentType = SharedContentModel.getInstance().getContentUris( items );

		// Run on UI thread to enable and set listeners on button
		runOnUiThread( new LoadingCompleteTask(this, items, contentType));
	}
	
	/**
	 * This will share more than one URI paths
	 * @param items
	 */
	final void shareMultiple( ArrayList items, String type ) {
		// create empty intent for launch of share ui
		Intent sharingIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		// clear the started activity from the task when the task is reset
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);	
		// setup some text to put along with file
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shared_by_lyve));
		// setup the list of Uri paths
		sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, items);
		// set the type of data being passed
		sharingIntent.setType(type);
        // open the UI to allow user to select target
		startActivity(Intent.createChooser(sharingIntent, String.format( getResources().getString(R.string.shared_multi_action_suffix), items.size())));
	}
	
	/**
	 * This will share a single URI
	 * @param path
	 */
	final void shareSingle( Uri path, String type ) {		
		// create empty intent for launch of share ui
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		// clear the started activity from the task when the task is reset
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);				
		// setup some text to put along with file
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shared_by_lyve));
		// setup the Uri path
		sharingIntent.putExtra(Intent.EXTRA_STREAM, path);
		// set the type of data being passed
		sharingIntent.setType(type);
        // open the UI to allow user to select target
		startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_apx_action_suffix)));
	}
	
	/**
	 * Called first to setup the incoming share data
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// Set only layout view for this activity
		setContentView(R.layout.activity_shared_content_loader);

		if (AgentLibUtils.agentLibRequiresInit(this)) 
			// nothing is loaded while AgentLib still needs initialisation
			return;
		
		// Update title with loading as stated
		updateTitle();
		
		// Load/Progress or Error for each item
		// When ready, enable "SendContent" button and click will fire appropriate intent
		// depending on single, or multiple items
		
		// Set up the cancel button
		setupButtons();
			
		// Show grid using original set of thumbs (loading icons)
		mGridView = (GridView) findViewById(R.id.deviceGridView);                
		// One mobject id per item, in model order, is collected before any loading starts, so the
		// grid shows placeholders from the start.
		SharedContentArray items = (SharedContentArray) SharedContentModel.getInstance().get();
		String mobjectIds[] = new String[items.size()];
		int pos = 0;
		for (SharedContentItem si : items) {
			mobjectIds[pos++] = si.getItem().getMobjectId();
		}
		SharedContentAdapter sharedContentAdapter = new SharedContentAdapter(this, mobjectIds);
		mGridView.setAdapter(sharedContentAdapter);

		// Load blobs corresponding to items.
		// When all blobs are ready, the share button is enabled.
		loadBlobs();
	}

	
	/**
	 * Only the cancel button is wired here. The share button gets its listener only once loading
	 * completes.
	 */
	void setupButtons() {
		// Cancel button stops pending requests and closes the activity
		(( Button )findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel all pending requests for blobs
				CancelRequestsTask cancelRequestsTask = new CancelRequestsTask(SharedContentLoaderActivity.this);
				// Cancellation runs off the UI thread, and the activity finishes only after all
				// requests have been cancelled.
				cancelRequestsTask.execute(0);
			}
		});				
	}
	
	void updateTitle() {
		// When loaded equals total, including 0 of 0, the title shows the total alone. Otherwise
		// it shows loaded of total, e.g. 2 of 5.
		int totalItems = SharedContentModel.getInstance().totalItems();
		int itemsLoaded = SharedContentModel.getInstance().itemsLoaded();
		SharedContentModel.getInstance().itemErrors();				
		
		String title;
		
		if( itemsLoaded == totalItems ) {
			title = getResources().getString(R.string.number_of_items, totalItems);
		} else {
			title = getResources().getString(R.string.number_items_loading_from, itemsLoaded, totalItems);
		} 
		
		Log.d(TAG, "updateTitle with : " + title);
		// updateTitle is also called from worker and callback threads; the task applies the title
		// on the UI thread.
		new UpdateTitleTask(this).execute(title);
	}
}
