/*
 * Backs an events list with four bands of rows: a create-event button at position 0, the nearby
 * events from NearbyEventsMgr, a second button row, then the joined events held in
 * mJoinedEventList. The joined list is rebuilt off the UI thread by EventModelTask. A caller
 * starts that build through requestModelBuild, or the AgentLib content-changed notification starts
 * it once registerAgentLibListener has run. Static build flags and a generation counter are shared
 * by every instance, so only the most recently started build replaces the list. Rows without a
 * local image show one of five bundled cover bitmaps, chosen from a hash of the event identity and
 * kept in LruCache.
 */
package com.torbetix.lyve.events;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.EventCursor;
import com.torbetix.agentlib.EventEntity;
import com.torbetix.agentlib.EventsContentBrowser;
import com.torbetix.agentlib.NotificationManager;
import com.torbetix.agentlib.NotificationManager.NotificationListener;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.loader.ThumbnailLoader;
import com.torbetix.lyve.ui.EventsFragment;
import com.torbetix.lyve.util.CatalogUtils;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventsMainAdapter extends BaseAdapter {
	final String TAG = LyveLog.makeTag(EventsMainAdapter.class);
	private Activity mActivity = null;
	/**
	 * Joined events, replaced as a whole by each build that applies its result. It becomes null
	 * when that build found no browser or cursor, so readers go through getJoinedEventsCount.
	 */
	List mJoinedEventList = new ArrayList();
	private BitmapFactory.Options mOptionsThumbs = null;
    private LruCache mLruCache = null;
    /**
     * Number of bundled covers and capacity of mLruCache. It is set in createCoverBitmapCache and
     * is the modulus that maps an event to a cover index.
     */
    private int THUMBNAIL_CACHE_SIZE;
    
    /**
     * Identity of an event to open once the next build applies its result; that build clears it
     * whether or not the event was found.
     */
    String mEventIdentityToLaunch = null;
    IEventViewLauncher mEventViewLauncher = null;
    private IRemoteThumbListener mRemoteThumbListener = null;
    
    /**
     * Checked on each cursor row by a running build, which then stops early and resets it to
     * false.
     */
    static boolean sReqStopModelBuiding = false;
    /**
     * Set by a task's onPreExecute when no build is running; cleared when a task applies its
     * result in onPostExecute.
     */
    static boolean sIsModelBuilding = false;
    /**
     * Every task increments it in onPreExecute and remembers the new value; a task whose value no
     * longer matches drops its result.
     */
    static int sBuildGeneration = 0;
    /**
     * When true, every nearby row is drawn in full, while the button rows and joined rows use the
     * select-all layout.
     */
    public boolean isShowAllNearbyEvents ;
	EventsFragment.IModelBuildListener mModelBuildListener = null;
	private INearbyActionHandler mNearbyActionHandler;
	private View.OnClickListener mNearbyClickListener = null;
	
    
    public final static int TOP_BUTTON_ITEMS = 1;
    /**
     * The two button rows: one at position 0 and one right after the nearby events.
     */
    public final static int BUTTON_ITEMS = 2;
    public final static int ITEM_TYPE_BUTTON_BAR = 1;
    public final static int ITEM_TYPE_EVENT_ITEM = 2;
    public final static int ITEM_TYPE_NEARBY_EVENT_ITEM = 3;
    
    public EventsMainAdapter(Activity activity) {
    	mActivity = activity;
        mLruCache = createCoverBitmapCache();
    }
    
    /**
     * Decodes each bundled cover and stores it under its array index, 0 to 4, in a cache whose
     * capacity equals the number of covers, so all of them fit without eviction. A resource that
     * fails to decode leaves its index empty, and rows mapped to that index get a null bitmap.
     */
    private LruCache createCoverBitmapCache() {
    	Resources r = mActivity.getResources();
    	int [] res = {
    			R.drawable.home_cover1_r,
    			R.drawable.home_cover2_r,
    			R.drawable.home_cover3_r,
    			R.drawable.home_cover4_r,
    			R.drawable.home_cover5};
    	THUMBNAIL_CACHE_SIZE = res.length;
    	Log.d(TAG,"createCoverBitmapCache() : " + THUMBNAIL_CACHE_SIZE);
    	LruCache lru = new LruCache(this, THUMBNAIL_CACHE_SIZE);
    	for(int i=0;i<res.length;i++) {
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeResource(r, res[i], options);

        	int screenW = ScreenUtils.getWidthInPixels();
        	int screenH = ScreenUtils.getHeightInPixels();
        	Log.d(TAG,"device screenW:" + screenW + ", screenH:" + screenH);

        	options = new BitmapFactory.Options();
        	Bitmap btm = BitmapFactory.decodeResource(r, res[i], options);
        	if(btm != null)
        		lru.put(new Integer(i), btm);
    	}
    	return lru;
	}

	public void setNearbyActionHandler(INearbyActionHandler handler, View.OnClickListener l) {
    	mNearbyActionHandler = handler;
    	mNearbyClickListener = l;
    }

	/**
	 * Rebuilds the joined model whenever AgentLib reports an event content change. Pair it with
	 * unregisterAgentLibListener, which removes the same listener instance.
	 */
	public void registerAgentLibListener()
    {
    	AgentLib.getInstance().getNotificationManager().registerListener(
    			NotificationManager.NotificationType.EVENT_CONTENT_CHANGED, AgentlibListener);
    }
    
    public void unregisterAgentLibListener() {
    	AgentLib.getInstance().getNotificationManager().unregisterListener(
    			NotificationManager.NotificationType.EVENT_CONTENT_CHANGED, AgentlibListener);
    }
    
    private NotificationManager.NotificationListener AgentlibListener = new NotificationManager.NotificationListener()
    {
        @Override
        public void onNotify(NotificationManager.NotificationType type) {
        	Log.d(TAG,"AgentLibListener, onNotify(): " + type);
        	requestBuildModelAsync();
        }
    };
    
    /**
     * Linear scan that returns the first event whose identity equals the argument, or null for
     * null input or no match.
     */
    final EventInfo2 findtEventFromIdentity(String eventIdentity, List model) {
    	if(eventIdentity == null || model == null) return null;
    	
    	Iterator <EventInfo2> it = model.iterator();
    	EventInfo2 ei = null;
    	while(it.hasNext()) {
    		ei = it.next();
    		if(ei.eventIdentity.equals(eventIdentity)) {
	    		Log.d(TAG, "getEventFromIdentity() : " + eventIdentity + " ==> " + ei.eventId + ", " + ei.eventName);
    			return ei;
    		}
    	}
    	return null;
    }
    
	
    
    public static boolean isModelBuilding() {
    	return sIsModelBuilding;
    }
    
    /**
     * Only raises the flag; a running build sees it at its next cursor row and quits with what it
     * has read so far.
     */
    public static void reqStopModelBuilding() {
    	sReqStopModelBuiding = true;
    }
    
    /**
     * Each call starts a new task on the shared thread pool. Earlier tasks keep running, but the
     * generation check drops their results.
     */
    final void requestBuildModelAsync() 
    {
    	Log.d(TAG,"requestBuildModelAsync()...");
    	// perform the building of event-model on a background thread
    	new EventModelTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    
  
    private Bitmap fetchThumbnailFromCache(final String uri)
    {
    	Bitmap bitmap = null;
    	
    	// check in LRU cache first
		bitmap = (Bitmap) mLruCache.get(uri);
		if(bitmap == null) {
			try {
				bitmap = BitmapFactory.decodeFile(uri, mOptionsThumbs);
				if(bitmap != null) {
					mLruCache.put(uri, bitmap);
					Log.d(TAG, "added bitmap to cache. dim=" + bitmap.getWidth());
				}
			} catch (Exception e) {
				Log.e(TAG, "fetchThumbnailFromCache err : " + e.getMessage());
			}
		}

    	return bitmap;
	}

    
    /**
     * Decodes a local image file, halving both sides when either exceeds 1400 pixels. For example,
     * a 3000x2000 file is bounds-read first, then decoded with inSampleSize 2 to 1500x1000.
     * Returns null for a null uri, an undecodable file or any exception.
     */
    private Bitmap loadBitmap(String uri)
    {
    	Bitmap bitmap = null;
        boolean is1400 = false;
    	if (uri != null) {
    		try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(uri, options);

                if (options.outHeight > 1400 || options.outWidth > 1400)
                    is1400 = true;

                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = is1400 ? 2 : 1; // scale down by 2
                bitmap = BitmapFactory.decodeFile(uri, options);

                if (bitmap == null) {
                    Log.w(TAG, "loadBitmap cannot load bmp via Uri : " + uri);
                } else {
                    Log.d(TAG, "loadBitmap returs bitmap final = " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", from Xlarge?:" + is1400);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } 
    	}
		return bitmap;
	}

    public void clearThumbCache()
    {
    	Log.d(TAG, "clearThumbCache()");
    	mLruCache.clear();
    }
    
	@Override
	public int getCount() {
    	int nearbys = getNearbyEventsCount();
    	return nearbys + getJoinedEventsCount() + BUTTON_ITEMS;
	}

	/**
	 * Maps a position to its band. With 3 nearby events, positions 1-3 give nearby indexes 0-2,
	 * position 4 is the second button and position 5 gives joined index 0. Button positions, and
	 * indexes out of range whose exception is logged, yield null.
	 */
	@Override
	public Object getItem(int pos) {
		EventInfo2 eventInfo = null;
    	int nearbys = getNearbyEventsCount();
    	if(pos == 0) { // first button-items
    		// protect from callers
    	}
    	else if(pos == nearbys+1) { // second button-item
    		// protect from callers
    	}
    	else if(pos < nearbys + 1) {
    		try {
    			int idx = pos - 1;
	    		Log.d(TAG,"nearby event index=" + idx + ", pos=" + pos + " from nearbyCount=" + nearbys);
		    	List<EventInfo2> eventList = NearbyEventsMgr.getInstance().getEventList();
		    	eventInfo = eventList.get(idx);
	    	} catch(Exception e) {
	    		Log.d(TAG, e.getMessage());
	    		e.printStackTrace();
	    	}
	    }
    	else {
    		try {
	    		// Skips both button rows and the nearby band.
	    		int idx = pos - 2 - nearbys;
	    		int joineds = getJoinedEventsCount();
	    		
	    		Log.d(TAG,"joined event index=" + idx + ", pos=" + pos + " from joinedCount=" + joineds);
	    		if(joineds > 0)
	    			eventInfo = (EventInfo2)mJoinedEventList.get(idx);
	    		else
	    			Log.e(TAG,"joinedEventsCount is ZERO");
    		} catch(Exception e) {
	    		Log.d(TAG, e.getMessage());
	    		e.printStackTrace();
	    	}

    	}
    	return eventInfo;
	}
	
	/**
	 * Same band layout as getItem: the two button positions come first, then anything before the
	 * second button is nearby and anything after it is joined.
	 */
	public int getItemViewType(int position) {
    	int nearbyCount = getNearbyEventsCount();
		boolean isButtonItem = (position == 0) || (position == nearbyCount+1);
		return 	isButtonItem ? 
					ITEM_TYPE_BUTTON_BAR : 
					(position < nearbyCount+1) ? ITEM_TYPE_NEARBY_EVENT_ITEM : ITEM_TYPE_EVENT_ITEM;
	}
	
	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	
	/**
	 * Stores the listeners before starting the build, so the task's onPostExecute can reach them.
	 */
	public void requestModelBuild(IRemoteThumbListener thumbListener, EventsFragment.IModelBuildListener l) {
		mRemoteThumbListener = thumbListener;
		mModelBuildListener = l;
		requestBuildModelAsync();
	}

	public int getNearbyEventsCount() {
    	return NearbyEventsMgr.getInstance().getCount();
	}

	public int getJoinedEventsCount() {
		// The null check is needed because a build that found no event cursor sets the list to
		// null.
		return (mJoinedEventList == null) ? 0 : mJoinedEventList.size();
	}

	/**
	 * Builds a row by its view type. It reuses convertView only when its root id matches the
	 * layout it needs, and always inflates select-all rows fresh.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
    	Log.d(TAG, "getView():" + position);
    	LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    	// the 'button' items
    	int type = getItemViewType(position);
    	int nearbyEvenCnt = getNearbyEventsCount();
    	switch(type) {
    	case ITEM_TYPE_BUTTON_BAR :
    		// With at most one nearby event, or in show-all mode, the second button row uses the
    		// select-all layout instead of the command bar; in show-all mode position 0 does too.
    		if(isShowAllNearbyEvents || (nearbyEvenCnt <= 1 && position == nearbyEvenCnt + 1)) {
    			convertView = inflater.inflate(R.layout.listitem_event_select_all, null);
    		}
    		else // regular button-bar type of view
    		{
		        if (convertView == null || convertView.getId() != R.id.select_grid_item) {
		    		Log.d(TAG,"cmd bar convertview :" + convertView);
		        	convertView = inflater.inflate(R.layout.listitem_event_commandbar_item, null);
		        }
		        TextView textLabel = (TextView)convertView.findViewById(R.id.textline_1);
		        ImageView imgView = (ImageView)convertView.findViewById(R.id.icon);
		        if(position == 0) {
		        	textLabel.setText(R.string.create_an_event);
		        	imgView.setImageResource(R.drawable.cmd_bar_create_event_icon);
		        }
		        else if(position == nearbyEvenCnt + 1) {
		        	// Puts the nearby count into the label and hides the icon.
		        	textLabel.setText(String.format(mActivity.getString(R.string.select_all_nearby_events), nearbyEvenCnt));
		        	imgView.setVisibility(View.GONE);
		        }
    		}
	        break;
	    case ITEM_TYPE_NEARBY_EVENT_ITEM :
	    		// Outside show-all mode only the first nearby event is drawn in full; the other
	    		// nearby rows use the select-all layout.
	    		if(isShowAllNearbyEvents || position == 1) { // the real nearby-item(s)
	    			if(convertView == null || convertView.getId() != R.id.nearby_id_tag) {
		    			Log.d(TAG,"nearyby convertview :" + convertView);
	    				convertView = inflater.inflate(R.layout.listitem_nearby_event, null);
	    			}
	    			
	    			ImageView thumb   = (ImageView)convertView.findViewById(R.id.event_thumbnail_0);
	    			TextView dateText = (TextView)convertView.findViewById(R.id.text_beg_date0);
	    			TextView evnOwner = (TextView)convertView.findViewById(R.id.text_evn_owner0);
	    			TextView joinBtn  = (TextView)convertView.findViewById(R.id.join_button_0);
	    			TextView declineBtn  = (TextView)convertView.findViewById(R.id.decline_button_0);
	    			
	    			TextView evnTitle = (TextView)convertView.findViewById(R.id.text_evn_title0);
	    			EventInfo2 event = (EventInfo2) getItem(position);
	    			// A missing event leaves the row as it was inflated or recycled, without fresh
	    			// data.
	    			if(event == null)
	    				break;
	    			
	    			Log.d(TAG,"nearbyEvent: " + "identity=" + event.eventIdentity);
	    			// Both buttons carry the event as their tag and share one click listener,
	    			// which reads the tag to know which event was tapped.
	    			if(joinBtn != null) {
	    				joinBtn.setTag(event);
	    				joinBtn.setOnClickListener(mNearbyClickListener);
	    			}
	    			if(declineBtn != null) {
	    				declineBtn.setTag(event);
	    				declineBtn.setOnClickListener(mNearbyClickListener);
	    			}
	    			
	    			// Picks a cover from the identity hash. The remainder can be negative, so abs
	    			// keeps the index in 0 to 4: a hash of -7 gives remainder -2 and index 2.
	    			int hash = event.eventIdentity.hashCode();
    				int cacheIdx = Math.abs(hash % THUMBNAIL_CACHE_SIZE);
    				Bitmap btm = (Bitmap) mLruCache.get(cacheIdx);
    				thumb.setImageBitmap(btm);
	    			
	    			evnTitle.setText(event.eventName);
	    			dateText.setText(DateUtils.getShortDate(event.startTimeInUTC));
	    			evnOwner.setText(String.format(mActivity.getString(R.string.event_creator_name), event.organizer));

	    		}
	    		else
	    		{
		        	convertView = inflater.inflate(R.layout.listitem_event_select_all, null);
	    		}
            	break;

	    case ITEM_TYPE_EVENT_ITEM : // actual event items
	    		// for joined-events
	    		if(isShowAllNearbyEvents) {
		        	convertView = inflater.inflate(R.layout.listitem_event_select_all, null);
	    		}
	    		else {
		        	EventListItemView iv = null;
			        if (convertView == null || convertView.getId() != R.id.event_list_id_tag) {
			    		Log.d(TAG,"joined event convertview :" + convertView);
		        		convertView = inflater.inflate(R.layout.listitem_event, null);
			        }
	        		iv = (EventListItemView)convertView;
	        		iv.setRemoteThumbnailListener(mRemoteThumbListener);
	        		
        			EventInfo2 ei = (EventInfo2)getItem(position);
        			if(ei == null) {
        				Log.e(TAG,"getView(" + position + ") joined event is NULL");
        				break;
        			}
    		        String uri = ei.derivedLocalUri;
    		        Log.d(TAG, "getView(" + position + ") joinedUri : [" + uri + "]");

    		        Log.d(TAG, "joined: " + ei.toString());
    		        // A local image is decoded here on the calling thread. Otherwise the view gets
    		        // a placeholder cover, and ThumbnailLoader.needThumbnail is asked for the
    		        // event's thumbnail with the view as target.
    		        if(uri != null && uri.length() != 0) {
	    		        Log.d(TAG, "uri is available, no thumbnailListener needed.");
	    		        Bitmap btm = loadBitmap(uri);
	    		        if(btm != null)
	    		        	iv.setThumbnailBitmap(btm);
    		        }
    		        else {
    		        	int hash = ei.eventIdentity.hashCode();
        				int cidx = Math.abs(hash % THUMBNAIL_CACHE_SIZE);
        				Bitmap btm = (Bitmap) mLruCache.get(cidx);
    		        	iv.setThumbnailBitmap(btm);
	    		        Log.d(TAG, "No local bitmap Uri. Calling ThumbnailLoader.needThumbnail()...");
	    		        ContentItem ci = ContentItem.fromEvent(ei);
	    		        iv.setContentItem(ci);
	    		        Log.d(TAG, "needThumbnail.");
	    		        ThumbnailLoader.needThumbnail(ci, iv, true);
    		        }
	        		
	        		iv.setTitle(ei.eventName);
	        		String beg_date = DateUtils.getShortDate(ei.startTimeInUTC);
	        		Log.d(TAG, "beginTime(def) = " + DateUtils.getShortDateTime(ei.startTimeInUTC));
	    			iv.setEventDate(beg_date);
	    		}
	        break;
        	
    	} // end switch()
    	return convertView;
	}

	/**
	 * Posts notifyDataSetChanged to the UI thread, so this may be called from any thread.
	 */
	public void refreshAllEvents()
	{
		mActivity.runOnUiThread(
				new Runnable() {
	                 public void run() {
	                	Log.d(TAG,"refreshNearbyEvents");
	             		NearbyEventsMgr.getInstance();
	             		notifyDataSetChanged();
	                 }
				});
		
	}
	
	/**
	 * Empties the joined list in place, or creates an empty one if a build left it null.
	 */
	public void resetJoinedModel() {
		Log.d(TAG,"resetJoinedModel()");
		if(mJoinedEventList != null)
			mJoinedEventList.clear();
		else
			mJoinedEventList = new ArrayList();
	}

	/**
	 * The next build that applies its result consumes the stored identity. The event is launched
	 * only when both the launcher and a matching event are present.
	 */
	public void setEventToLaunchAfterRefresh(IEventViewLauncher newLauncher, String eventIdent) {
		Log.d(TAG,"setEventToLaunchAfterRefresh() : " + eventIdent);
		mEventIdentityToLaunch = eventIdent;
		mEventViewLauncher = newLauncher;
	}

    /**
     * Access-ordered LinkedHashMap: get moves an entry to the end, and after each put
     * removeEldestEntry drops the least recently used entry once size exceeds mMaxEntries.
     */
    static class LruCache extends LinkedHashMap {
        final EventsMainAdapter adapter;
        private int mMaxEntries;

        public LruCache(EventsMainAdapter eventsmainadapter, int maxEntries) {
            super(maxEntries + 1, 1.0F, true);
            adapter = eventsmainadapter;
            mMaxEntries = maxEntries;
            Log.d(adapter.TAG, (new StringBuilder()).append("C'tor LruCache with max : ").append(mMaxEntries).toString());
        }

        protected boolean removeEldestEntry(Map.Entry entry) {
            return super.size() > mMaxEntries;
        }
    }

    /**
     * Reads all events from the events content browser into a fresh list on a worker thread, then
     * swaps that list into the adapter on the UI thread.
     */
    static class EventModelTask extends AsyncTask<Void, Void, Integer> {
        long msTime = 0L;
        int mGeneration = 0;
        List mJoinedEventModelTemp = null;

        public EventModelTask(EventsMainAdapter eventsmainadapter) {
            adapter = eventsmainadapter;
        }

        /**
         * Returns the number of entities read. A null browser or cursor returns 0 and leaves the
         * temp list null. Cursor errors are caught, so the cursor is still closed and the partial
         * count is returned.
         */
        protected Integer doInBackground(Void avoid[]) {
            EventsContentBrowser eventscontentbrowser = CatalogUtils.getEventsCB();
            if (eventscontentbrowser == null)
                return Integer.valueOf(0);
            EventCursor eventcursor = eventscontentbrowser.getEvents();
            if (eventcursor == null) {
                return Integer.valueOf(0);
            } else {
                mJoinedEventModelTemp = new ArrayList();
                int count = 0;
                try {
                    eventcursor.setWindowSize(20);
                    eventcursor.reset();
                    int totalCnt = eventcursor.getCount();
                    for (int i = 0; i < totalCnt; i++) {
                        // A stop request ends the loop and clears itself, so it affects only one
                        // build.
                        if (EventsMainAdapter.sReqStopModelBuiding) {
                            Log.w(adapter.TAG, "reqCursorClose() received !");
                            EventsMainAdapter.sReqStopModelBuiding = false;
                            break;
                        }
                        EventEntity evententity = eventcursor.getEntity(i);
                        Log.d(adapter.TAG, i + ") adding EventEntity = " + evententity.toString());
                        EventInfo2 evninfo2 = new EventInfo2(evententity);
                        mJoinedEventModelTemp.add(evninfo2);
                        count++;
                    }
                } catch (IllegalStateException illegalstateexception) {
                    Log.e(adapter.TAG, "Cannot access cursor : " + illegalstateexception.getMessage());
                    illegalstateexception.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                eventcursor.close();
                return Integer.valueOf(count);
            }
        }

        protected void onPostExecute(Integer integer) {
            // Only the most recently started task applies its result. If A starts as generation 1
            // and B as 2, A finishes, sees 1 != 2 and returns; B then replaces the list.
            if (mGeneration != EventsMainAdapter.sBuildGeneration)
                return;
            msTime = System.currentTimeMillis() - msTime;
            Log.d(adapter.TAG, (new StringBuilder()).append("EventModelTask::onPostExecute() count:").append(integer).append(", refreshing List. totalTime to build(ms):").append(msTime).toString());
            // The list is replaced and the view notified before the pending launch and the build
            // listener run, so both see the new model.
            adapter.mJoinedEventList = mJoinedEventModelTemp;
            adapter.notifyDataSetChanged();
            if (adapter.mEventIdentityToLaunch != null) {
                EventInfo2 evninfo2InEventsMainAdapter = adapter.findtEventFromIdentity(adapter.mEventIdentityToLaunch, adapter.mJoinedEventList);
                if (evninfo2InEventsMainAdapter != null && adapter.mEventViewLauncher != null) {
                    Log.d(adapter.TAG, (new StringBuilder()).append("found just joined eventInfo to launch:").append(evninfo2InEventsMainAdapter.toString()).toString());
                    adapter.mEventViewLauncher.onEventViewLaunch(evninfo2InEventsMainAdapter);
                }
            }
            if (adapter.mModelBuildListener != null)
                adapter.mModelBuildListener.onModelBuilt(adapter.getJoinedEventsCount());
            // Cleared even when no matching event was found, so a stale identity never fires on a
            // later build.
            adapter.mEventIdentityToLaunch = null;
            mJoinedEventModelTemp = null;
            EventsMainAdapter.sIsModelBuilding = false;
        }

        /**
         * Runs on the UI thread before the worker starts. Every task takes a new generation, but
         * only a task started while no build is running clears the current list and starts the
         * timer.
         */
        protected void onPreExecute() {
            mGeneration = ++EventsMainAdapter.sBuildGeneration;
            if (!EventsMainAdapter.sIsModelBuilding) {
                EventsMainAdapter.sIsModelBuilding = true;
                Log.d(adapter.TAG, "EventModelTask::onPreExecute()  ");
                msTime = System.currentTimeMillis();
                if (adapter.mJoinedEventList != null) {
                    adapter.mJoinedEventList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }

        private final EventsMainAdapter adapter;
    }
}
