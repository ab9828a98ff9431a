/*
 * Builds and caches the list adapters the UI binds to media content, event content, event
 * participants and agents, each backed by a cursor factory that queries the AgentLib content
 * browsers. Public getters create a factory once, holding it in a static field or in a map keyed
 * by event id, agent id or a composed string, and then look up its adapter in sAdapters. If that
 * adapter is missing or has been collected, a new EntityCursorAdapter is built around the factory.
 * Each factory supplies a row count, a cursor, a converter from raw entity to UI item, and
 * registration for the notifications that should refresh its adapter. The two flavour dispatchers
 * map an integer flavour plus one long parameter onto these getters.
 */
package com.torbetix.lyve.adapters;

import android.util.Log;
import android.widget.BaseAdapter;

import com.torbetix.agentlib.AgentCursor;
import com.torbetix.agentlib.AgentEntity;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.BrowserParameters;
import com.torbetix.agentlib.ContentBrowser;
import com.torbetix.agentlib.DigestCursor;
import com.torbetix.agentlib.DigestSummary;
import com.torbetix.agentlib.EventsContentBrowser;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.Mobject.CategoryFlags;
import com.torbetix.agentlib.Mobject.FieldFlags;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.MobjectCursor;
import com.torbetix.agentlib.MobjectEntity;
import com.torbetix.agentlib.NotificationManager;
import com.torbetix.agentlib.ParticipantCursor;
import com.torbetix.agentlib.ParticipantEntity;
import com.torbetix.lyve.content.AgentItem;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.content.DigestItem;
import com.torbetix.lyve.events.Participant;
import com.torbetix.lyve.util.AgentLibUtils;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.HashMap;

//
// This UI helper class is the glue to link the abstract ContentBrowser
// with the GUI level by providing the methods that
// factories our adapters that shall be used across the whole UI
// It is also in charge of caching them, based on the underlying factory.
//
public class SuperFactory {
	/**
	 * Log tag, also used by AgentsNeedAttentionFactory for its debug output.
	 */
	static final String TAG = SuperFactory.class.getSimpleName();

	/**
	 * Maps a factory object to a WeakReference of its adapter. The key is held strongly and the
	 * value weakly, so an adapter lives only while something else references it, and the next
	 * request after collection builds a fresh one for the same factory.
	 */
	private static HashMap sAdapters = new HashMap();
	/**
	 * Event content factories keyed by boxed Long event id. Key 0L also holds the generic
	 * all-content factory, and entries are never removed.
	 */
	private static HashMap sEventMojectFactories = new HashMap();
	/**
	 * Event participant factories keyed by boxed Long event id, kept for the process lifetime.
	 */
	private static HashMap sEventParticipantFactories = new HashMap();
    /**
     * Agent content factories. getAgentMobjectFactory uses boxed Long keys, while
     * getAgentMojectCursorBaseAdapter uses composed String keys. Because the key types differ, the
     * two never collide in this map.
     */
    private static HashMap sAgentMojectFactories = new HashMap();
    /**
     * Shared by every adapter that getAgentsNeedAttention returns; its BrowserParameters are
     * defaults that are never changed.
     */
    private static AgentsNeedAttentionFactory sAgentsNeedAttentionFactory = new AgentsNeedAttentionFactory();
	/**
	 * Each of these single-query factories is created lazily by its getter on first use and then
	 * reused, so its sAdapters entry stays stable across calls.
	 */
	private static EntityCursorAdapter.EntityCursorFactory sDigestFactory;
	private static EntityCursorAdapter.EntityCursorFactory sAllVideosFactory;
	private static EntityCursorAdapter.EntityCursorFactory sAllPhotosFactory;
	private static EntityCursorAdapter.EntityCursorFactory sRecentlyFactory;
	private static EntityCursorAdapter.EntityCursorFactory sFavoritesFactory;
	private static EntityCursorAdapter.EntityCursorFactory sShuttleFactory;
	/**
	 * Last day timestamp served by getDayMojectCursorBaseAdapter, paired with the adapter built
	 * for it. Both start at 0 and null.
	 */
	private static long sLastAskedDay;
    private static BaseAdapter sLastAskedDayAdapter;
    private static long sLastAskedTag;
    private static BaseAdapter sLastAskedTagAdapter;

    public static final String FLAVOUR = "flavour";
    public static final String DAY = "flavour_param";

	/**
	 * Selectors for getFlavouredMojectCursorBaseAdapter and getFlavouredAgentAdapter. Any value
	 * that neither switch names, such as FLAVOUR_NONE or FLAVOUR_EVENT_FULLSCREEN, falls to the
	 * default branch and gets the generic all-content adapter.
	 */
	public static final int FLAVOUR_NONE = 0;
	public static final int FLAVOUR_AGENTS_ATTENTION = 9;
	public static final int FLAVOUR_PHOTOS = 1;
	public static final int FLAVOUR_VIDEOS = 2;
	public static final int FLAVOUR_RECENT = 3;
	public static final int FLAVOUR_FAVORITE = 4;
	public static final int FLAVOUR_DAY = 5;
	public static final int FLAVOUR_SHUTTLE = 6;
	public static final int FLAVOUR_TAG = 7;
    public static final int FLAVOUR_EVENT = 8;
    public static final int FLAVOUR_BACKINGUP = 10;
    public static final int FLAVOUR_FULLSCREEN = 11;
    public static final int FLAVOUR_EVENT_FULLSCREEN = 12;

    public static final int COLLAPSED_ROWS = 3;

	/**
	 * Field set requested by every mobject query in this file. Removing a flag here removes that
	 * column from the cursors behind all adapters at once.
	 */
	static final EnumSet cMobjectFields = EnumSet.of(Mobject.FieldFlags.ID, Mobject.FieldFlags.IDENTITY, Mobject.FieldFlags.CATEGORY,
        Mobject.FieldFlags.SIZE_BYTES, Mobject.FieldFlags.FILE_NAME, Mobject.FieldFlags.CREATE_TIMESTAMP, Mobject.FieldFlags.INGEST_AGENT_ID,
        Mobject.FieldFlags.INGEST_TIMESTAMP, Mobject.FieldFlags.INGEST_TZ_OFFSET, Mobject.FieldFlags.MODIFIED_TIMESTAMP, Mobject.FieldFlags.EXPERIENCE_TIMESTAMP,
        Mobject.FieldFlags.FAVORITED_TIMESTAMP, Mobject.FieldFlags.MIME_TYPE, Mobject.FieldFlags.DATE_TAKEN_TIMESTAMP, Mobject.FieldFlags.DATE_TAKEN_TZ_OFFSET,
        Mobject.FieldFlags.LONGITUDE, Mobject.FieldFlags.LATITUDE, Mobject.FieldFlags.WIDTH, Mobject.FieldFlags.HEIGHT, Mobject.FieldFlags.ORIENTATION, Mobject.FieldFlags.DURATION, Mobject.FieldFlags.BOOKMARK,
        Mobject.FieldFlags.PROVIDER_ID, Mobject.FieldFlags.PROVIDER_ACCOUNT, Mobject.FieldFlags.PROVIDER_CONTENT_IDENTITY,
        Mobject.FieldFlags.LOCAL_CONTEXT, Mobject.FieldFlags.LOCAL_URI, Mobject.FieldFlags.DERIVED_LOCAL_URI_MEDIUM, Mobject.FieldFlags.DERIVED_LOCAL_URI_EXTRA_LARGE);

	//
	// Generic getAdapter that reads SuperFactory's internal HashMap and return
    // *any* cached version of the same underlying factory's adapter if still relevant.
	// Use this method when forcing the creation of an adapter would be wasteful
	// (i.e., get repeatedly for the same queries)
	private static BaseAdapter factory2BaseAdapter(EntityCursorAdapter.EntityCursorFactory factory) {
		// The lookup works by factory identity, because the factories shown do not override equals
		// or hashCode. Two separately built but equivalent factories therefore get separate
		// adapters.
		WeakReference msAdapterReference = (WeakReference) sAdapters.get(factory);
		BaseAdapter cursorAdapter = (msAdapterReference == null ? null : (BaseAdapter)msAdapterReference.get());
        // If there is no cached adapter or it has been collected,
        // get a new adapter with the same factory
        if(cursorAdapter == null){
            // The second constructor argument is 0L here. The event getters pass the event id in
            // that place instead.
            cursorAdapter = new EntityCursorAdapter(factory, 0L);
            // Overwrites any stale entry whose referent was collected, so the map keeps at most
            // one reference per factory.
            sAdapters.put(factory, new WeakReference(cursorAdapter));
        }
        return cursorAdapter;
	}

	public static BaseAdapter getDigestCursorBaseAdapter() {
		// Lazy creation keeps the same factory instance on every later call, and that instance is
		// what lets factory2BaseAdapter find the cached adapter.
		if (sDigestFactory == null) { sDigestFactory = new DigestCursorFactory(); }
		return factory2BaseAdapter(sDigestFactory);
	}

	public static BaseAdapter getPhotosMojectCursorBaseAdapter() {
		// The photo and video getters share one factory class and differ only in the category
		// passed to it.
		if (sAllPhotosFactory == null) { sAllPhotosFactory = new CategoryMobjectCursorFactory(Mobject.CategoryFlags.IMAGE); }
		return factory2BaseAdapter(sAllPhotosFactory);
	}
	public static BaseAdapter getVideosMojectCursorBaseAdapter() {
		if (sAllVideosFactory == null) { sAllVideosFactory = new CategoryMobjectCursorFactory(Mobject.CategoryFlags.VIDEO); }
		return factory2BaseAdapter(sAllVideosFactory);
	}

	public static BaseAdapter getRecentlyMojectCursorBaseAdapter() {
		if (sRecentlyFactory == null) { sRecentlyFactory = new RecentlyMobjectCursorFactory(); }
		return factory2BaseAdapter(sRecentlyFactory);
	}

	public static BaseAdapter getDayMojectCursorBaseAdapter(long when) {
        // Only one day is remembered. If day A, then day B, then day A are requested, the third
        // call builds a new adapter, and no weak map is involved. A first call with when equal to
        // 0 matches the field's starting value, skips the build and returns null.
        if(sLastAskedDay != when) {
            sLastAskedDayAdapter = new EntityCursorAdapter(new DayMobjectCursorFactory(when), 0L);
            sLastAskedDay = when;
        }
		// This case doesn't involve with a reference mapping according to
		// the factory, given we're applying an extra specific parameter.
		// But we do keep on holding the latest request.
		return sLastAskedDayAdapter;
	}

    public static BaseAdapter getTaggedMojectCursorBaseAdapter(long tagId) {
        // Builds a fresh factory and adapter on every call with no caching, so each caller gets
        // its own cursor for the tag.
        return new EntityCursorAdapter(new TaggedMobjectCursorFactory(tagId), 0L);
    }

    /**
     * forceRefresh is treated only as zero or non-zero; FLAVOUR_SHUTTLE callers pass their long
     * parameter here.
     */
    public static BaseAdapter getShuttledMojectCursorBaseAdapter(long forceRefresh) {
		if (sShuttleFactory == null) { sShuttleFactory = new DiscoveredMobjectCursorFactory(); }
        // Drop the cached adapter when a refresh is requested
        if(forceRefresh != 0){
            // Removing the entry makes factory2BaseAdapter build a new adapter around the same
            // factory instance. Any old adapter stays usable by whoever still holds it, but it is
            // no longer handed out.
            sAdapters.remove(sShuttleFactory);
        }
		return factory2BaseAdapter(sShuttleFactory);
	}

	public static BaseAdapter getFavoritesMojectCursorBaseAdapter() {
		if (sFavoritesFactory == null) { sFavoritesFactory = new FavoritesMobjectCursorFactory(); }
		return factory2BaseAdapter(sFavoritesFactory);
	}


	//
	// Query-specialized Adapters
	public static BaseAdapter getFlavouredMojectCursorBaseAdapter(int flavour, long param) {
        BaseAdapter adapter;
		// param means a day timestamp for FLAVOUR_DAY, a tag id for FLAVOUR_TAG, a refresh flag
		// for FLAVOUR_SHUTTLE and an event id for FLAVOUR_EVENT. It is ignored by every other
		// flavour.
		switch(flavour) {
        case FLAVOUR_PHOTOS:
            adapter = getPhotosMojectCursorBaseAdapter();
            break;
        case FLAVOUR_VIDEOS:
            adapter = getVideosMojectCursorBaseAdapter();
            break;
        case FLAVOUR_RECENT:
            adapter = getRecentlyMojectCursorBaseAdapter();
            break;
        case FLAVOUR_FAVORITE:
            adapter = getFavoritesMojectCursorBaseAdapter();
            break;
        case FLAVOUR_DAY:
            adapter = getDayMojectCursorBaseAdapter(param);
            break;
        case FLAVOUR_TAG:
            adapter = getTaggedMojectCursorBaseAdapter(param);
            break;
        case FLAVOUR_SHUTTLE:
            adapter = getShuttledMojectCursorBaseAdapter(param);
            break;
        case FLAVOUR_EVENT:
            // The event case returns a grid wrapper around the event's content adapter rather than
            // the plain cursor adapter.
            adapter = getEventPresentationBaseAdapter(param);
            break;
        case FLAVOUR_AGENTS_ATTENTION:
            // Builds a new adapter on every call; nothing here caches it.
            adapter = new Agents(false, false, FLAVOUR_AGENTS_ATTENTION);
            break;
        case FLAVOUR_BACKINGUP:
            // Agent id 0 resolves to this device's mesh agent inside AgentMobjectCursorFactory,
            // and false selects content that is not yet replicated. A null filter leaves the
            // default categories when the mesh has a video replication target; otherwise only
            // images are listed.
            adapter = getAgentMojectCursorBaseAdapter(0, false,
                    AgentLib.getInstance().meshHasVideoReplicationTarget() ? null : EnumSet.of(Mobject.CategoryFlags.IMAGE));
            break;
        case FLAVOUR_FULLSCREEN:
        default:
            adapter = getMojectCursorBaseAdapter();
            break;
		}
		return adapter;
	}

    public static BaseAdapter getFlavouredAgentAdapter(long agentId, boolean replicated, int flavour, long param) {
        BaseAdapter adapter;
		// Unlike the dispatcher above, photos and videos here are scoped to agentId and its
		// replicated flag, and FLAVOUR_AGENTS_ATTENTION lists that agent's content. FLAVOUR_EVENT
		// has no case, so it falls to the generic adapter.
		switch(flavour) {
        case FLAVOUR_PHOTOS:
            adapter = getAgentMojectCursorBaseAdapter(agentId, replicated, EnumSet.of(Mobject.CategoryFlags.IMAGE));
            break;
        case FLAVOUR_VIDEOS:
            adapter = getAgentMojectCursorBaseAdapter(agentId, replicated, EnumSet.of(Mobject.CategoryFlags.VIDEO));
            break;
        case FLAVOUR_RECENT:
            adapter = getRecentlyMojectCursorBaseAdapter();
            break;
        case FLAVOUR_FAVORITE:
            adapter = getFavoritesMojectCursorBaseAdapter();
            break;
        case FLAVOUR_DAY:
            adapter = getDayMojectCursorBaseAdapter(param);
            break;
        case FLAVOUR_TAG:
            adapter = getTaggedMojectCursorBaseAdapter(param);
            break;
        case FLAVOUR_SHUTTLE:
            adapter = getShuttledMojectCursorBaseAdapter(param);
            break;
        case FLAVOUR_AGENTS_ATTENTION:
            // Uses the same video-target rule as FLAVOUR_BACKINGUP, but for the given agent and
            // replicated flag.
            adapter = getAgentMojectCursorBaseAdapter(agentId, replicated,
                    AgentLib.getInstance().meshHasVideoReplicationTarget() ? null : EnumSet.of(Mobject.CategoryFlags.IMAGE));
            break;
        case FLAVOUR_BACKINGUP:
            // This ignores agentId and replicated and always shows this device's own
            // non-replicated content.
            adapter = getAgentMojectCursorBaseAdapter(0, false,
                    AgentLib.getInstance().meshHasVideoReplicationTarget() ? null : EnumSet.of(Mobject.CategoryFlags.IMAGE));
            break;
        case FLAVOUR_FULLSCREEN:
        default:
            adapter = getMojectCursorBaseAdapter();
            break;
		}
		return adapter;
	}

    ////
    ////// Generic stuff
    ////

    private static EntityCursorAdapter.EntityCursorFactory getMobjectFactory() {
        // The generic factory is kept in the event factories map under id 0.
        EntityCursorAdapter.EntityCursorFactory factory = (EntityCursorAdapter.EntityCursorFactory) sEventMojectFactories.get(0L);
        // Key 0L is shared with getEventMobjectFactory. Whichever of the two methods first asks
        // for 0 decides which factory class both later receive.
        if (factory == null) {
            factory = new MobjectCursorFactory();
            sEventMojectFactories.put(0L, factory);
        }
        return factory;
    }


    ////
    ////// Lyve Meshes
    ////

	public static BaseAdapter getMojectCursorBaseAdapter() {
        // All callers share one adapter per factory while it stays referenced.
        return factory2BaseAdapter(getMobjectFactory());
	}

    public static BaseAdapter getMojectCursorGridAdapter() {
        // Each call makes a new grid wrapper, while the inner cursor adapter it wraps comes from
        // the shared cache.
        return new MobjectGridAdapter(getMojectCursorBaseAdapter());
    }

    public static BaseAdapter getMojectCursorEventGridAdapter(long eventId) {
        return new MobjectGridAdapter(getMojectCursorEventBaseAdapter(eventId));
    }

	////
	////// Events
	////

    private static EntityCursorAdapter.EntityCursorFactory getEventMobjectFactory(long eventId) {
        // Factories are cached per event id, which keeps the sAdapters key stable across calls for
        // the same event.
        EntityCursorAdapter.EntityCursorFactory factory = (EntityCursorAdapter.EntityCursorFactory) sEventMojectFactories.get(eventId);
        if (factory == null) {
            factory = new EventMobjectCursorFactory(eventId);
            sEventMojectFactories.put(eventId, factory);
        }
        return factory;
    }
    
    private static EntityCursorAdapter.EntityCursorFactory getEventParticipantFactory(long eventId) {
    	// Same per-event caching as the content factories, but in a separate map, so an event's
    	// participant and content factories never share a key.
    	EntityCursorAdapter.EntityCursorFactory factory = (EntityCursorAdapter.EntityCursorFactory) sEventParticipantFactories.get(eventId);
    	if (factory == null) {
    		factory = new EventParticipantCursorFactory(eventId);
    		sEventParticipantFactories.put(eventId, factory);
    	}
    	return factory;
    }

     public static BaseAdapter getMojectCursorEventBaseAdapter(long eventId) {
        // This repeats factory2BaseAdapter's lookup instead of calling it, because it must pass
        // eventId to the adapter constructor rather than 0L.
        EntityCursorAdapter.EntityCursorFactory eventMobjectFactory = getEventMobjectFactory(eventId);
        WeakReference msAdapterReference = (WeakReference) sAdapters.get(eventMobjectFactory);
        BaseAdapter cursorAdapter = (msAdapterReference == null ? null : (BaseAdapter)msAdapterReference.get());
		// If there is no cached adapter or it has been collected,
		// get a new adapter with the same factory
		if(cursorAdapter == null){
            // The event id is handed to the adapter along with the factory that already holds it.
            cursorAdapter = new EntityCursorAdapter(eventMobjectFactory, eventId);
            sAdapters.put(eventMobjectFactory, new WeakReference(cursorAdapter));
		}
		return cursorAdapter;
     };

    public static BaseAdapter getParticipantCursorEventBaseAdapter(long eventId) {
        // This uses the same weak-reference reuse as the content path, keyed by the participant
        // factory for this event.
        EntityCursorAdapter.EntityCursorFactory eventParticipantFactory = getEventParticipantFactory(eventId);
        WeakReference msAdapterReference = (WeakReference) sAdapters.get(eventParticipantFactory);
        BaseAdapter cursorAdapter = (msAdapterReference == null ? null : (BaseAdapter)msAdapterReference.get());
        // If there is no cached adapter or it has been collected,
        // get a new adapter with the same factory
        if(cursorAdapter == null){
            // As with event content, the adapter receives the event id instead of 0L.
            cursorAdapter = new EntityCursorAdapter(eventParticipantFactory, eventId);
            sAdapters.put(eventParticipantFactory, new WeakReference(cursorAdapter));
        }
        return cursorAdapter;
    };

    /**
     * Wraps the event's content adapter in a grid adapter for the multi-column view.
     */
    public static BaseAdapter getEventPresentationBaseAdapter(long eventId) {
        // Each call builds a new grid wrapper around the cached cursor adapter for the event.
        return new MobjectGridAdapter(getMojectCursorEventBaseAdapter(eventId));
    };

    ////
    ////// Agents
    ////

    private static EntityCursorAdapter.EntityCursorFactory getAgentMobjectFactory(long agentId) {
        // Keyed by boxed Long agent id and always built with replicated false and no category
        // filter.
        EntityCursorAdapter.EntityCursorFactory factory = (EntityCursorAdapter.EntityCursorFactory) sAgentMojectFactories.get(agentId);
        if (factory == null) {
            factory = new AgentMobjectCursorFactory(agentId, false);
            sAgentMojectFactories.put(agentId, factory);
        }
        return factory;
    }

    public static BaseAdapter getAgentsNeedAttention() {
        // A new adapter on each call, all sharing one factory. Because that factory registers no
        // listeners, these adapters get no change notifications.
        return new EntityCursorAdapter(sAgentsNeedAttentionFactory, 0L);
    }

    public static BaseAdapter getAgentMojectCursorBaseAdapter(long agentId, boolean replicated, EnumSet contentFilter) {
        // One factory per agent id, replicated flag and category filter, kept for the process lifetime.
        String key = agentId + "/" + replicated + "/" + contentFilter;
        // Example keys are "5/true/[IMAGE]" for agent 5, replicated and images only, and
        // "0/false/null" for this device with no filter. An agentId of 0 and this device's
        // explicit id give different keys, and so separate factories and adapters, even though
        // both query the same agent.
        EntityCursorAdapter.EntityCursorFactory factory = (EntityCursorAdapter.EntityCursorFactory) sAgentMojectFactories.get(key);
        if (factory == null) {
            factory = new AgentMobjectCursorFactory(agentId, replicated, contentFilter);
            sAgentMojectFactories.put(key, factory);
        }
        // The adapter reuse below works the same way as factory2BaseAdapter, inlined.
        WeakReference msAdapterReference = (WeakReference) sAdapters.get(factory);
        BaseAdapter cursorAdapter = (msAdapterReference == null ? null : (BaseAdapter)msAdapterReference.get());
        // If there is no cached adapter or it has been collected,
        // get a new adapter with the same factory
        if(cursorAdapter == null){
            cursorAdapter = new EntityCursorAdapter(factory, 0L);
            sAdapters.put(factory, new WeakReference(cursorAdapter));
        }
        return cursorAdapter;
    }

    public static BaseAdapter getAgentMojectCursorBaseAdapter(long agentId, boolean replicated) {
        // This overload bypasses both caches, so every call creates its own factory and adapter
        // with no category filter.
        final AgentMobjectCursorFactory factory = new AgentMobjectCursorFactory(agentId, replicated, null);
        return new EntityCursorAdapter(factory, 0L);
    }

	/**
	 * Generic factory over all content categories. getCount and getCursor each run a new query,
	 * with nothing cached between them.
	 */
	static class MobjectCursorFactory
		implements EntityCursorAdapter.EntityCursorFactory
	{

		public MobjectCursorFactory()
		{
		}

		public ContentItem createItem(MobjectEntity object)
		{
			// The typed overload does the conversion; the Object overload below casts each raw
			// cursor entity to it.
			return ContentItem.fromEntity(object);
		}

		public Object createItem(Object obj)
		{
			return createItem((MobjectEntity)obj);
		}

		public int getCount()
		{
			// The count is narrowed from long to int by a plain cast.
			return (int)AgentLib.getInstance().getContentBrowser().countMobjects(EnumSet.of(Mobject.CategoryFlags.ALL));
		}

		public MobjectCursor getCursor()
		{
			// An empty QuerySort leaves ordering to the content browser.
			ContentBrowser.QuerySort sort = new ContentBrowser.QuerySort();
			return AgentLib.getInstance().getContentBrowser().getAllMobjects(SuperFactory.cMobjectFields, EnumSet.of(Mobject.CategoryFlags.ALL), sort);
		}

		public void registerListener(NotificationManager.NotificationListener listener)
		{
			// Listens for four catalog notification types. unregisterListener must name the same
			// types, or the listener stays registered with the notification manager.
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.CATALOG_CONTENT_CHANGED, listener);
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.CATALOG_CONTENT_MODIFIED, listener);
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.CATALOG_CONTENT_DELETED, listener);
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.CATALOG_CONTENT_ADDED, listener);
		}

		public void unregisterListener(NotificationManager.NotificationListener listener)
		{
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.CATALOG_CONTENT_CHANGED, listener);
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.CATALOG_CONTENT_MODIFIED, listener);
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.CATALOG_CONTENT_DELETED, listener);
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.CATALOG_CONTENT_ADDED, listener);
		}
	}

	/**
	 * Serves as base for factories that reuse their last cursor for counting; subclasses only
	 * replace the query in getCursor.
	 */
	static class RecentlyMobjectCursorFactory extends MobjectCursorFactory
	{

		/**
		 * Holds the most recent cursor from getCursor. Subclasses assign it in their own getCursor
		 * so that getCount can reuse it.
		 */
		protected MobjectCursor mCursor;

		RecentlyMobjectCursorFactory()
		{
		}

		public int getCount()
		{
			// The first count runs the query. Later counts read the stored cursor and see new data
			// only after getCursor is called again.
			if(mCursor == null)
			{
				mCursor = getCursor();
			}
			return mCursor.getCount();
		}

		public MobjectCursor getCursor()
		{
			ContentBrowser.QuerySort sort = new ContentBrowser.QuerySort();
			// Every call runs a fresh query and replaces the stored cursor.
			mCursor = AgentLib.getInstance().getContentBrowser().getMobjectsRecentlyAdded(SuperFactory.cMobjectFields, EnumSet.of(Mobject.CategoryFlags.ALL), sort);
			return mCursor;
		}
	}

	static class CategoryMobjectCursorFactory extends MobjectCursorFactory
	{

		private Mobject.CategoryFlags mCategory;

		public CategoryMobjectCursorFactory(Mobject.CategoryFlags cat)
		{
			mCategory = cat;
		}

		private long getAgentId()
		{
			return AgentLibUtils.getThisMeshAgent().getId();
		}

		public int getCount()
		{
			// Unlike the parent, counts only this factory's single category.
			return (int)AgentLib.getInstance().getContentBrowser().countMobjects(EnumSet.of(mCategory));
		}

		public MobjectCursor getCursor()
		{
			ContentBrowser.QuerySort sort = new ContentBrowser.QuerySort();
			// Uses the getAllMobjects overload that takes an extra -1L argument; the base class
			// calls the form without it.
			return AgentLib.getInstance().getContentBrowser().getAllMobjects(SuperFactory.cMobjectFields, EnumSet.of(mCategory), sort, -1L);
		}
	}

	/**
	 * Inherits the cached-cursor getCount, so the day's count reflects the last cursor fetched.
	 */
	static class DayMobjectCursorFactory extends RecentlyMobjectCursorFactory
	{

		private long mTimestamp;

		public DayMobjectCursorFactory(long timestamp)
		{
			mTimestamp = timestamp;
		}

		public MobjectCursor getCursor()
		{
			ContentBrowser.QuerySort sort = new ContentBrowser.QuerySort();
			// Selects content whose experience timestamp falls on the same day as mTimestamp,
			// across all categories and with no filter.
			mCursor = AgentLib.getInstance().getContentBrowser().getMobjectsByDateRangeAndPart(Mobject.FieldFlags.EXPERIENCE_TIMESTAMP, mTimestamp, Mobject.DatePart.DAY, SuperFactory.cMobjectFields, EnumSet.of(Mobject.CategoryFlags.ALL), EnumSet.of(Mobject.FilterFlags.NONE), sort);
			return mCursor;
		}
	}

	static class DigestCursorFactory
		implements EntityCursorAdapter.EntityCursorFactory
	{

		/**
		 * Latest digest cursor. It is set by getCursor and reused by getCount.
		 */
		private DigestCursor mCursor;

		public DigestCursorFactory()
		{
		}

		public DigestItem createItem(DigestSummary item)
		{
			return new DigestItem(item);
		}

		public Object createItem(Object obj)
		{
			return createItem((DigestSummary)obj);
		}

		public int getCount()
		{
			// As in RecentlyMobjectCursorFactory, the query runs only when no cursor has been
			// fetched yet.
			if(mCursor == null)
			{
				mCursor = getCursor();
			}
			return mCursor.getCount();
		}

		public DigestCursor getCursor()
		{
			mCursor = AgentLib.getInstance().getContentBrowser().getDigestSummary();
			return mCursor;
		}

		public void registerListener(NotificationManager.NotificationListener listener)
		{
			// The digest listens to the same four catalog notifications as the generic content
			// factory.
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.CATALOG_CONTENT_CHANGED, listener);
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.CATALOG_CONTENT_MODIFIED, listener);
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.CATALOG_CONTENT_DELETED, listener);
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.CATALOG_CONTENT_ADDED, listener);
		}

		public void unregisterListener(NotificationManager.NotificationListener listener)
		{
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.CATALOG_CONTENT_CHANGED, listener);
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.CATALOG_CONTENT_MODIFIED, listener);
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.CATALOG_CONTENT_DELETED, listener);
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.CATALOG_CONTENT_ADDED, listener);
		}
	}

	/**
	 * The shuttle factory. Its cursor is built from the current clock time, so each getCursor call
	 * can return a different set, and getCount reflects the last one fetched.
	 */
	static class DiscoveredMobjectCursorFactory extends RecentlyMobjectCursorFactory
	{

		DiscoveredMobjectCursorFactory()
		{
		}

		public MobjectCursor getCursor()
		{
			ContentBrowser.QuerySort sort = new ContentBrowser.QuerySort();
			mCursor = AgentLib.getInstance().getContentBrowser().getMobjectsForDiscovery(System.currentTimeMillis(), null, SuperFactory.cMobjectFields, EnumSet.of(Mobject.CategoryFlags.ALL), EnumSet.of(Mobject.LocalityFlags.ANY), sort, 100L);
			return mCursor;
		}
	}

	static class FavoritesMobjectCursorFactory extends RecentlyMobjectCursorFactory
	{

		FavoritesMobjectCursorFactory()
		{
		}

		public MobjectCursor getCursor()
		{
			// This query takes no QuerySort, unlike the other factories here.
			mCursor = AgentLib.getInstance().getContentBrowser().getMobjectsFavorited(SuperFactory.cMobjectFields, EnumSet.of(Mobject.CategoryFlags.ALL));
			return mCursor;
		}
	}

	static class TaggedMobjectCursorFactory extends RecentlyMobjectCursorFactory
	{

		private long mTagId;

		public TaggedMobjectCursorFactory(long tagId)
		{
			mTagId = tagId;
		}

		public MobjectCursor getCursor()
		{
			ContentBrowser.QuerySort sort = new ContentBrowser.QuerySort();
			// Newest experience timestamp first.
			sort.add(Mobject.FieldFlags.EXPERIENCE_TIMESTAMP, ContentBrowser.SortDirection.DESCENDING);
			mCursor = AgentLib.getInstance().getContentBrowser().getMobjectsForTag(mTagId, SuperFactory.cMobjectFields, EnumSet.of(Mobject.CategoryFlags.ALL), EnumSet.of(Mobject.LocalityFlags.ANY), EnumSet.of(Mobject.FilterFlags.NONE), sort, -1L);
			return mCursor;
		}

		public void registerListener(NotificationManager.NotificationListener listener)
		{
			// Only tag mapping changes and deletions refresh a tag adapter; other catalog
			// notifications are ignored.
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.TAG_MAPPING_CHANGED, listener);
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.CATALOG_CONTENT_DELETED, listener);
		}

		public void unregisterListener(NotificationManager.NotificationListener listener)
		{
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.TAG_MAPPING_CHANGED, listener);
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.CATALOG_CONTENT_DELETED, listener);
		}
	}

	static class EventMobjectCursorFactory
		implements EntityCursorAdapter.EntityCursorFactory
	{

		private long mEventId;

		public EventMobjectCursorFactory(long eventId)
		{
			mEventId = eventId;
		}

		public ContentItem createItem(MobjectEntity object)
		{
			return ContentItem.fromEntity(object);
		}

		public Object createItem(Object obj)
		{
			return createItem((MobjectEntity)obj);
		}

		public int getCount()
		{
			// Counted on every call straight from the events browser, with no cursor cached.
			return (int)AgentLib.getInstance().getEventsContentBrowser().countMobjectsForEvent(mEventId, EnumSet.of(Mobject.CategoryFlags.ALL));
		}

		public MobjectCursor getCursor()
		{
			EventsContentBrowser.QuerySort sort = new EventsContentBrowser.QuerySort();
			return AgentLib.getInstance().getEventsContentBrowser().getMobjectsForEvent(mEventId, SuperFactory.cMobjectFields, EnumSet.of(Mobject.CategoryFlags.ALL), sort);
		}

		public void registerListener(NotificationManager.NotificationListener listener)
		{
			// Only event content changes refresh this adapter, whichever event they concern.
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.EVENT_CONTENT_CHANGED, listener);
		}

		public void unregisterListener(NotificationManager.NotificationListener listener)
		{
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.EVENT_CONTENT_CHANGED, listener);
		}
	}

	static class EventParticipantCursorFactory
		implements EntityCursorAdapter.EntityCursorFactory
	{

		private long mEventId;

		public EventParticipantCursorFactory(long eventId)
		{
			mEventId = eventId;
		}

		public Participant createItem(ParticipantEntity object)
		{
			// Each participant row is wrapped in a new Participant item.
			return new Participant(object);
		}

		public Object createItem(Object obj)
		{
			return createItem((ParticipantEntity)obj);
		}

		public int getCount()
		{
			// Each call queries the events browser again; nothing is cached.
			return (int)AgentLib.getInstance().getEventsContentBrowser().countParticipantsForEvent(mEventId);
		}

		public ParticipantCursor getCursor()
		{
			return AgentLib.getInstance().getEventsContentBrowser().getParticipantsForEvent(mEventId);
		}

		public void registerListener(NotificationManager.NotificationListener listener)
		{
			// Subscribes only to participant changes, which keeps this adapter separate from event
			// content updates.
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.EVENT_PARTICIPANT_CHANGED, listener);
		}

		public void unregisterListener(NotificationManager.NotificationListener listener)
		{
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.EVENT_PARTICIPANT_CHANGED, listener);
		}
	}

	/**
	 * Queries content held by one agent through a single BrowserParameters built in the
	 * constructor and reused for both count and cursor.
	 */
	static class AgentMobjectCursorFactory extends MobjectCursorFactory
	{

		private long mAgentId;
		private boolean isReplicated;
		/**
		 * Built once per factory, so the agent, categories and replication filter cannot change
		 * afterwards.
		 */
		private BrowserParameters mParameters;

		public AgentMobjectCursorFactory(long agentId, boolean replicated)
		{
			this(agentId, replicated, null);
		}

		public AgentMobjectCursorFactory(long agentId, boolean replicated, EnumSet categoryFilter)
		{
			mAgentId = agentId;
			isReplicated = replicated;
			// Starts from default parameters, so a null categoryFilter keeps the default
			// categories.
			mParameters = BrowserParameters.Default();
			// No agent given: use this device's mesh agent
			if(mAgentId == 0)
			{
				// An agentId of 0 resolves to this device's mesh agent, once, at construction
				// time.
				mAgentId = AgentLibUtils.getThisMeshAgent().getId();
			}
			mParameters.setAgentId(new Id(mAgentId));
			if(categoryFilter != null)
			{
				mParameters.setCategories(categoryFilter);
			}
			// Exactly one replication filter is set: REPLICATED when replicated is true,
			// NOT_REPLICATED otherwise.
			mParameters.setFilters(EnumSet.of(isReplicated ? Mobject.FilterFlags.REPLICATED : Mobject.FilterFlags.NOT_REPLICATED));
		}

		public int getCount()
		{
			return (int)AgentLib.getInstance().getContentBrowser().countMobjects(mParameters);
		}

		public MobjectCursor getCursor()
		{
			return AgentLib.getInstance().getContentBrowser().getMobjects(mParameters);
		}

		public void registerListener(NotificationManager.NotificationListener listener)
		{
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.CATALOG_CONTENT_CHANGED, listener);
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.CATALOG_CONTENT_MODIFIED, listener);
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.CATALOG_CONTENT_DELETED, listener);
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.CATALOG_CONTENT_ADDED, listener);
			// Beyond catalog changes, blob location changes also refresh the adapter, since they
			// can change which items count as replicated.
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.LOCAL_BLOB_LOCATION_INFO_CHANGED, listener);
			AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.REMOTE_BLOB_LOCATION_INFO_CHANGED, listener);
		}

		public void unregisterListener(NotificationManager.NotificationListener listener)
		{
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.CATALOG_CONTENT_CHANGED, listener);
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.CATALOG_CONTENT_MODIFIED, listener);
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.CATALOG_CONTENT_DELETED, listener);
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.CATALOG_CONTENT_ADDED, listener);
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.LOCAL_BLOB_LOCATION_INFO_CHANGED, listener);
			AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.REMOTE_BLOB_LOCATION_INFO_CHANGED, listener);
		}
	}

	static class AgentsNeedAttentionFactory
		implements EntityCursorAdapter.EntityCursorFactory
	{
		/**
		 * Default parameters, never modified, so the query lists agents under the browser's
		 * default criteria.
		 */
		private BrowserParameters mParameters = BrowserParameters.Default();

		public int getCount()
		{
			// Each count runs the query again and logs the result at debug level.
			int size = (int)AgentLib.getInstance().getContentBrowser().countAgentsForReplication(mParameters);
			Log.d(SuperFactory.TAG, (new StringBuilder()).append("AgentsNeedAttentionFactory(): ").append(size).toString());
			return size;
		}

		public AgentItem createItem(AgentEntity item)
		{
			return new AgentItem(item);
		}

		public Object createItem(Object obj)
		{
			return createItem((AgentEntity)obj);
		}

		/**
		 * Registration does nothing, so a change in replication state does not refresh these
		 * adapters by itself.
		 */
		public void registerListener(NotificationManager.NotificationListener notificationlistener)
		{
		}

		public void unregisterListener(NotificationManager.NotificationListener notificationlistener)
		{
		}

		public AgentCursor getCursor()
		{
			// Each call runs a new query. The debug log records the cursor's count and window
			// size.
			AgentCursor cursor = AgentLib.getInstance().getContentBrowser().getAgentsForReplication(mParameters);
			Log.d(SuperFactory.TAG, (new StringBuilder()).append("AgentsNeedAttentionFactory(): /cursor/ ").append(cursor.getCount()).append(", ").append(cursor.getWindowSize()).toString());
			return cursor;
		}
	}
}
