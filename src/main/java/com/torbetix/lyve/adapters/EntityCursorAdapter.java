/*
 * Backs a grid with rows read lazily from an agentlib EntityCursor. Positions the grid asks for
 * are queued in mRowRequests, and a RowLoader thread takes each one and loads the whole cursor
 * window around it. Items go into an ItemCache and position-to-id pairs into mPos2IdCache. Each
 * item is then handed to the ItemListener that getView registered for its position. getItem and
 * getItemId answer only from these caches and queue a load on a miss. Change notifications from
 * the factory, heard only while some observer is registered, lead to refresh, which swaps in a new
 * cursor and reloads around the last position asked for.
 */
package com.torbetix.lyve.adapters;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torbetix.agentlib.Entity;
import com.torbetix.agentlib.EntityCursor;
import com.torbetix.agentlib.MobjectCursor;
import com.torbetix.agentlib.NotificationManager.NotificationListener;
import com.torbetix.lyve.cache.ItemCache;
import com.torbetix.lyve.content.Item;
import com.torbetix.lyve.loader.ItemListener;
import com.torbetix.lyve.util.LyveLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

public class EntityCursorAdapter extends BaseAdapter implements IFindPosition {
    final String TAG = LyveLog.makeTag(EntityCursorAdapter.class);
    /**
     * Windows smaller than this are enlarged in loadCursor.
     */
    private static final int MIN_WINDOW_SIZE = 35;
    /**
     * Entry limit for mPos2IdCache; LruCache counts each entry as one by default.
     */
    private static final int CACHE_SIZE = 10000;
    private static final long NOT_FOUND = -111;
    /**
     * Next placeholder id handed out by getItemId, shared by all adapters; it starts at -111 and
     * drops by one per unknown row, so placeholders stay below -1.
     */
    private static long cUnderfined = NOT_FOUND;

    private EntityCursorFactory mFactory;
    private EntityCursor mCursor;
    private int mLastPosition = 0;

    private int mWindowSize;
    private LruCache mPos2IdCache = new LruCache(CACHE_SIZE);
    private int mCachedCount = -1;

    private long mEventId;
    private ItemCache mItemCache;
    /**
     * Positions waiting for the loader thread; loadFrom removes every queued copy of each position
     * it loads.
     */
    LinkedBlockingDeque mRowRequests = new LinkedBlockingDeque();
    /**
     * Mirrors the registered observers so the first one to arrive and the last one to leave can be
     * detected.
     */
    private final ArrayList mObservers = new ArrayList();
    boolean mActive = true;
    /** Set while a change may be unread: heard with its refresh delayed, or unheard with no observer. */
    volatile boolean mStale;
    /**
     * Cursors replaced by loadCursor, kept until closeCursors closes them after a window load.
     */
    private HashSet mCursors = new HashSet();

	private NotificationListener AgentlibListener = new CursorNotificationListener(this);
    /**
     * Refreshes postponed in a row by CursorNotificationListener; reset when a refresh task
     * starts.
     */
    int mDelayedCycleCount;
	/**
	 * Main-thread handler on which delayed refreshes are posted.
	 */
	Handler mHandler;
	Runnable delayedRefreshRunner = new RefreshRunnable(this);

    public EntityCursorAdapter(EntityCursorFactory factory) {
        this(factory, 0);
    }

    /**
     * Loads the first cursor, queues row 0 so the first window is read, and starts the loader
     * thread that serves the queue.
     */
    public EntityCursorAdapter(EntityCursorFactory factory, long eventId) {
    	Log.i(TAG, "constructor(): " + this);
        mFactory = factory;
        mEventId = eventId;
        loadCursor();
        mRowRequests.offer(0);
		mHandler = new Handler(Looper.getMainLooper());
        new Thread(new RowLoader(this)).start();
        notifyDataSetChanged();
    }

    /**
     * Closes each saved cursor except the current one; a cursor whose close throws stays in the
     * set and is tried again on the next call.
     */
    private void closeCursors() {
        Iterator i= mCursors.iterator();
        while (i.hasNext()) {
        	EntityCursor cursor = ((EntityCursor)i.next());
        	if (cursor != mCursor) {
	        	try {
	        		Log.d(TAG, "Closing cursor: <" + cursor + "> from cursor set.");
	        		cursor.close();
	        	 	i.remove();
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
        	} else {
        		Log.d(TAG, "mCursor has not been reassigned, don't close it.");
        	}
        }
    }

    private Item getItemFromCache(Long id) {
        return mItemCache == null ? null : mItemCache.getItem(id);
    }

    /**
     * The previous cursor is only saved here; closeCursors closes it after the next window load.
     */
    private void loadCursor() {
    	if (mCursor != null) {
    		Log.d(TAG, "Adding cursor: <" + mCursor + "> into cursor set.");
    		mCursors.add(mCursor);
    	}
        mCursor = (EntityCursor) mFactory.getCursor();
        mCachedCount = mFactory.getCount();
        mWindowSize = mCursor.getWindowSize();
        // Rounds a small window up to the smallest multiple above 35: a window of 10 becomes (3 +
        // 1) * 10 = 40, and one of 7 becomes (5 + 1) * 7 = 42.
        if (mWindowSize < MIN_WINDOW_SIZE) {
            mWindowSize = (MIN_WINDOW_SIZE / mWindowSize + 1) * mWindowSize;
        }
    }

    /**
     * Loads the window containing startPosition: with a window of 40, start 93 gives group 80 and
     * rows 80 to 119, stopping early at the cached count.
     */
    final void loadFrom(int startPosition) {
    	int currentGroup = startPosition / mWindowSize * mWindowSize;
    	for (int i = 0; i < mWindowSize; i++) {
    		// Drops every queued request for this row, since it is being loaded now.
    		while (mRowRequests.remove(currentGroup + i) == true) {}
    		if ((currentGroup + i) >= mCachedCount) {
    			break;
    		}
    		Long id = (Long)mPos2IdCache.get(currentGroup + i);
    		Item cachedItem;
    		// A row whose id and item are both cached is reported without reading the cursor.
    		if (id != null && (cachedItem = getItemFromCache(id)) != null) {
    			reportItem(cachedItem, currentGroup + i);
    		} else {
                // Otherwise the entity is read and turned into an item; a null entity or item
                // leaves the row uncached and unreported.
                Entity entity = mCursor.getEntity(currentGroup + i);
                if (entity == null) {
                	Log.d(TAG, "No entity at position #" + (currentGroup + i));
                } else {
                	Item item = (Item) mFactory.createItem(entity);
                    if (item != null) {
                    	Log.d(TAG, "Cache add " + item.getId() + " at " + (currentGroup + i));
                    	putItemToCache(item);
                    	mPos2IdCache.put(currentGroup + i, item.getId());
                    	reportItem(item, currentGroup + i);
                    }
                }
    		}
    	}
        // Old cursors are closed only after a window has been read from the current one.
        closeCursors();
    }

	/**
	 * Queues a row unless it is already waiting.
	 */
	private void offer(int position) {
		if (mRowRequests.contains(position) == false) {
			mRowRequests.offer(position);
		}
	}

    private void putItemToCache(Item i) {
        if (mItemCache == null) {
            // The cache is chosen once, by the event and by the type of the first item stored.
            mItemCache = ItemCache.getEventCache(mEventId, i.type());
        }
        mItemCache.putItem(i);
    }

    /**
     * Runs on a RefreshCursorTask worker thread: it takes a new cursor, forgets all position-to-id
     * pairs, and reloads the window at the last position asked for and the window before it.
     */
    final void refresh() {
        // With no observer, later changes go unheard, so the rows stay out of date.
        mStale = mObservers.isEmpty();
        loadCursor();
        mPos2IdCache.evictAll();
        Log.d(TAG, "Refresh at " + mLastPosition);
        loadFrom(mLastPosition);
        // Integer division truncates toward zero, so for a last position inside the first window,
        // such as 5 with window 40, the second call computes group 0 again.
        if (mLastPosition > 0) {
        	loadFrom(mLastPosition - mWindowSize);
        }
    }
    
    /**
     * Listeners for positions above zero, held weakly so a dropped view can be collected; each is
     * removed once called.
     */
    protected HashMap mCallbacks= new HashMap();
    /**
     * Listeners for row 0; every one in the set is called when row 0 loads.
     */
    protected HashSet mCallbacks0 = new HashSet();
    /**
     * Calls listeners on the thread running loadFrom, not on the main thread.
     */
    private void reportItem(Item item, int position) {
        if (position == 0) {
            // Repeats until no row-0 listener is left, so listeners added while the copy was being
            // served are called too.
            while (!mCallbacks0.isEmpty()) {
                HashSet set;
                synchronized(mCallbacks0) {
                    set = (HashSet)mCallbacks0.clone();
                }
                Iterator itr = set.iterator();
                while (itr.hasNext()) {
                	ItemListener listener = (ItemListener)itr.next();
    	            if (listener != null) {
    	        		Log.d(TAG, "Call callback for " + position);
    	                listener.itemReady(item, position);
    	            }
            	}
                synchronized(mCallbacks0) {
                    mCallbacks0.removeAll(set);
                }
            }
        } else {
	    	WeakReference wr;
	    	synchronized(mCallbacks) {
	    		wr = (WeakReference) mCallbacks.remove(position);
	    	}
	        if (wr != null) {
	            ItemListener listener = (ItemListener) wr.get();
	            if (listener != null) {
	            	Log.d(TAG, "Call callback for " + position);
	            	listener.itemReady(item, position);
	            }
	        }
        }
    }

    /**
     * Clears mActive and queues row 0 to wake the loader thread blocked in take, so it loads once
     * more and then leaves its loop.
     */
    public void destroy() {
    	Log.i(TAG, "destroy(): " + this);
        mActive = false;
        mRowRequests.offer(0);
    }

    @Override
    protected void finalize() throws Throwable {
    	Log.d(TAG, "finalize()");
    	closeCursors();
        destroy();
        // The loader thread holds this adapter, so it has ended and the current cursor is unread.
        if (mCursor != null) {
        	mCursor.close();
        }
        super.finalize();
    }

    @Override
    public int findPosition(long id, int limit) {
    	// Stays -1 unless the cursor is a MobjectCursor.
    	int nResult = -1;
		if (mCursor instanceof MobjectCursor) {
			nResult = ((MobjectCursor)mCursor).findPosition(id, limit);
		} else {
			Log.d(TAG, "this is not a MobjectCursor");
		}
		return nResult;
	}
    
    @Override
    public int getCount() {
        return mCachedCount;
    }

    @Override
    public Item getItem(int position) {
    	// Remembered so that refresh reloads around the last row asked for.
    	mLastPosition = position;
        long id = getItemId(position);
        // Placeholder ids from getItemId are -111 or lower, so they skip the cache lookup.
        if (id >= -1) {
            Item item = getItemFromCache(id);
            if (item != null) {
            	return item;
            }
        }
        // On a miss the row is queued and null is returned; the item arrives later through the
        // listener that getView registered.
        offer(position);
    	Log.d(TAG, "Cache missing " + id + " at " + position);
        return null;
    }
    
    @Override
    public long getItemId(int position) {
    	long id;
    	
        Long num = (Long) mPos2IdCache.get(position);
        if (num != null) {
        	id = num.longValue();
        } else {
        	offer(position);
        	Log.i(TAG, "unknown id for position #" + position);
        	// Each unknown row gets a new placeholder: -111, then -112, and so on.
        	id = cUnderfined--;
        }
        
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Returns no view: MobjectGridAdapter calls this with a null view to release a position
    	// and with its ItemListener cell to register one.
    	if (convertView == null) {
    		if (position > 0) {
    	    	// Removes one queued copy; the callback is dropped only when no copy of the
    	    	// position is left, and row 0 is never released here.
    	    	if (mRowRequests.remove(position) == true) {
	    	    	if (mRowRequests.contains(position) == false) {
	    	    		synchronized(mCallbacks) {
	    	    			mCallbacks.remove(position);
	    	    		}
	    	    	}
    	    	}
    		}
        } else if (convertView instanceof ItemListener) {
            if (position == 0) {
            	synchronized(mCallbacks0) {
            		mCallbacks0.add((ItemListener) convertView);
                }
            } else {
            	synchronized(mCallbacks) {
            		// A later view for the same position replaces the earlier one.
            		mCallbacks.put(position, new WeakReference((ItemListener) convertView));
            	}
            }
            offer(position);
        }
        return null;
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        Log.d(TAG, "registerDataSetObserver(): " + mObservers.size());
        // The first observer starts listening to the factory.
        if (mObservers.size() == 0) {
        	mFactory.registerListener(AgentlibListener);
        }
        // A grid taking the adapter anew reads the rows again if they may be out of date.
        if (mStale) {
        	new RefreshCursorTask(this).execute();
        }
        mObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    	super.unregisterDataSetObserver(observer);
        int index = mObservers.indexOf(observer);
        if (index >= 0) {
        	mObservers.remove(index);
        }
        Log.d(TAG, "unregisterDataSetObserver(): " + mObservers.size());
        // With no observer left, changes go unheard, so the rows are marked stale for the next
        // registration.
        if (mObservers.size() == 0) {
        	mFactory.unregisterListener(AgentlibListener);
        	mStale = true;
        }
    }

    /**
     * Supplies the cursor, row count and items for an adapter, and attaches or detaches its change
     * listener.
     */
    public interface EntityCursorFactory {

        public Object createItem(Object source);

        public Object getCursor();

        public int getCount();

        public void registerListener(NotificationListener listener);

        public void unregisterListener(NotificationListener listener);

    }
}
