package com.torbetix.lyve.adapters;

import android.widget.BaseAdapter;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.Mobject$CategoryFlags;
import com.torbetix.agentlib.Mobject$FieldFlags;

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
	static final String TAG = SuperFactory.class.getSimpleName();

	/**
	 * Adapters are held through WeakReference values keyed by factory instance, so a cached
	 * adapter lives only while the UI still references it. The factories are strong keys and stay
	 * for the life of the process. None of these static maps is synchronized, so callers must stay
	 * on one thread.
	 */
	private static HashMap sAdapters = new HashMap();
	/**
	 * Keyed by boxed Long event id, with the generic factory also stored under 0L. Entries are
	 * never removed.
	 */
	private static HashMap sEventMojectFactories = new HashMap();
	private static HashMap sEventParticipantFactories = new HashMap();
    private static HashMap sAgentMojectFactories = new HashMap();
    /**
     * Created eagerly, unlike the single factories below, which are created on first request.
     */
    private static SuperFactory$AgentsNeedAttentionFactory sAgentsNeedAttentionFactory = new SuperFactory$AgentsNeedAttentionFactory();
	private static EntityCursorAdapter$EntityCursorFactory sDigestFactory;
	private static EntityCursorAdapter$EntityCursorFactory sAllVideosFactory;
	private static EntityCursorAdapter$EntityCursorFactory sAllPhotosFactory;
	private static EntityCursorAdapter$EntityCursorFactory sRecentlyFactory;
	private static EntityCursorAdapter$EntityCursorFactory sFavoritesFactory;
	private static EntityCursorAdapter$EntityCursorFactory sShuttleFactory;
	private static long sLastAskedDay;
    private static BaseAdapter sLastAskedDayAdapter;
    private static long sLastAskedTag;
    private static BaseAdapter sLastAskedTagAdapter;

    public static final String FLAVOUR = "flavour";
    public static final String DAY = "flavour_param";

	/**
	 * The flavour values must stay distinct because both switch statements use them as case
	 * labels. Values not handled there, such as FLAVOUR_NONE and FLAVOUR_EVENT_FULLSCREEN, fall
	 * back to the generic all-content adapter.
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
	 * Field set passed to the catalog queries of most factories here. Changing it changes which
	 * fields every list's cursor carries.
	 */
	static final EnumSet cMobjectFields = EnumSet.of(Mobject$FieldFlags.ID, Mobject$FieldFlags.IDENTITY, Mobject$FieldFlags.CATEGORY,
        Mobject$FieldFlags.SIZE_BYTES, Mobject$FieldFlags.FILE_NAME, Mobject$FieldFlags.CREATE_TIMESTAMP, Mobject$FieldFlags.INGEST_AGENT_ID,
        Mobject$FieldFlags.INGEST_TIMESTAMP, Mobject$FieldFlags.INGEST_TZ_OFFSET, Mobject$FieldFlags.MODIFIED_TIMESTAMP, Mobject$FieldFlags.EXPERIENCE_TIMESTAMP,
        Mobject$FieldFlags.FAVORITED_TIMESTAMP, Mobject$FieldFlags.MIME_TYPE, Mobject$FieldFlags.DATE_TAKEN_TIMESTAMP, Mobject$FieldFlags.DATE_TAKEN_TZ_OFFSET,
        Mobject$FieldFlags.LONGITUDE, Mobject$FieldFlags.LATITUDE, Mobject$FieldFlags.WIDTH, Mobject$FieldFlags.HEIGHT, Mobject$FieldFlags.ORIENTATION, Mobject$FieldFlags.DURATION, Mobject$FieldFlags.BOOKMARK,
        Mobject$FieldFlags.PROVIDER_ID, Mobject$FieldFlags.PROVIDER_ACCOUNT, Mobject$FieldFlags.PROVIDER_CONTENT_IDENTITY,
        Mobject$FieldFlags.LOCAL_CONTEXT, Mobject$FieldFlags.LOCAL_URI, Mobject$FieldFlags.DERIVED_LOCAL_URI_MEDIUM, Mobject$FieldFlags.DERIVED_LOCAL_URI_EXTRA_LARGE);

	//
	// Generic getAdapter that reads SuperFactory's internal HashMap and return
    // *any* cached version of the same underlying factory's adapter if still relevant.
	// Use this method when forcing the creation of an adapter would be wasteful
	// (i.e., get repeatedly for the same queries)
	private static BaseAdapter factory2BaseAdapter(EntityCursorAdapter$EntityCursorFactory factory) {
		// Lookup is by factory identity, since the factories shown do not override equals or
		// hashCode. A fresh factory instance never hits the cache.
		WeakReference msAdapterReference = (WeakReference) sAdapters.get(factory);
		BaseAdapter cursorAdapter = (msAdapterReference == null ? null : (BaseAdapter)msAdapterReference.get());
        // If there is no cached adapter or it has been collected,
        // get a new adapter with the same factory
        if(cursorAdapter == null){
            // The new adapter is cached under the same factory, replacing the cleared reference.
            cursorAdapter = new EntityCursorAdapter(factory, 0L);
            sAdapters.put(factory, new WeakReference(cursorAdapter));
        }
        return cursorAdapter;
	}

	public static BaseAdapter getDigestCursorBaseAdapter() {
		if (sDigestFactory == null) { sDigestFactory = new SuperFactory$DigestCursorFactory(); }
		return factory2BaseAdapter(sDigestFactory);
	}

	public static BaseAdapter getPhotosMojectCursorBaseAdapter() {
		if (sAllPhotosFactory == null) { sAllPhotosFactory = new SuperFactory$CategoryMobjectCursorFactory(Mobject$CategoryFlags.IMAGE); }
		return factory2BaseAdapter(sAllPhotosFactory);
	}
	public static BaseAdapter getVideosMojectCursorBaseAdapter() {
		if (sAllVideosFactory == null) { sAllVideosFactory = new SuperFactory$CategoryMobjectCursorFactory(Mobject$CategoryFlags.VIDEO); }
		return factory2BaseAdapter(sAllVideosFactory);
	}

	public static BaseAdapter getRecentlyMojectCursorBaseAdapter() {
		if (sRecentlyFactory == null) { sRecentlyFactory = new SuperFactory$RecentlyMobjectCursorFactory(); }
		return factory2BaseAdapter(sRecentlyFactory);
	}

	public static BaseAdapter getDayMojectCursorBaseAdapter(long when) {
        // Only the most recent day is remembered. Asking for another day replaces the adapter, and
        // asking for the same day again returns the same one.
        if(sLastAskedDay != when) {
            sLastAskedDayAdapter = new EntityCursorAdapter(new SuperFactory$DayMobjectCursorFactory(when), 0L);
            sLastAskedDay = when;
        }
		// This case doesn't involve with a reference mapping according to
		// the factory, given we're applying an extra specific parameter.
		// But we do keep on holding the latest request.
		return sLastAskedDayAdapter;
	}

    public static BaseAdapter getTaggedMojectCursorBaseAdapter(long tagId) {
        // Never cached. Every call builds a new factory and adapter, so the tagged query runs
        // again.
        return new EntityCursorAdapter(new SuperFactory$TaggedMobjectCursorFactory(tagId), 0L);
    }

    public static BaseAdapter getShuttledMojectCursorBaseAdapter(long forceRefresh) {
		if (sShuttleFactory == null) { sShuttleFactory = new SuperFactory$DiscoveredMobjectCursorFactory(); }
        // Drop the cached adapter when a refresh is requested
        if(forceRefresh != 0){
            sAdapters.remove(sShuttleFactory);
        }
		return factory2BaseAdapter(sShuttleFactory);
	}

	public static BaseAdapter getFavoritesMojectCursorBaseAdapter() {
		if (sFavoritesFactory == null) { sFavoritesFactory = new SuperFactory$FavoritesMobjectCursorFactory(); }
		return factory2BaseAdapter(sFavoritesFactory);
	}


	//
	// Query-specialized Adapters
	public static BaseAdapter getFlavouredMojectCursorBaseAdapter(int flavour, long param) {
        BaseAdapter adapter;
		// The meaning of param depends on flavour: a day timestamp, a tag id, a refresh flag or an
		// event id. Other flavours ignore it.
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
            // Returns a new grid wrapper on each call, around the cached event content adapter.
            adapter = getEventPresentationBaseAdapter(param);
            break;
        case FLAVOUR_AGENTS_ATTENTION:
            // Built directly, with no caching.
            adapter = new Agents(false, false, FLAVOUR_AGENTS_ATTENTION);
            break;
        case FLAVOUR_BACKINGUP:
            // Agent id 0 resolves to this device's mesh agent.
            adapter = getAgentMojectCursorBaseAdapter(0, false,
                    AgentLib.getInstance().meshHasVideoReplicationTarget() ? null : EnumSet.of(Mobject$CategoryFlags.IMAGE));
            break;
        case FLAVOUR_FULLSCREEN:
        default:
            // FLAVOUR_FULLSCREEN shares the generic adapter with every unknown flavour.
            adapter = getMojectCursorBaseAdapter();
            break;
		}
		return adapter;
	}

    public static BaseAdapter getFlavouredAgentAdapter(long agentId, boolean replicated, int flavour, long param) {
        BaseAdapter adapter;
		// Only the photo, video and attention cases use agentId and replicated. The rest give the
		// same adapters as getFlavouredMojectCursorBaseAdapter. FLAVOUR_EVENT has no case here, so
		// it yields the generic adapter.
		switch(flavour) {
        case FLAVOUR_PHOTOS:
            adapter = getAgentMojectCursorBaseAdapter(agentId, replicated, EnumSet.of(Mobject$CategoryFlags.IMAGE));
            break;
        case FLAVOUR_VIDEOS:
            adapter = getAgentMojectCursorBaseAdapter(agentId, replicated, EnumSet.of(Mobject$CategoryFlags.VIDEO));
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
            adapter = getAgentMojectCursorBaseAdapter(agentId, replicated,
                    AgentLib.getInstance().meshHasVideoReplicationTarget() ? null : EnumSet.of(Mobject$CategoryFlags.IMAGE));
            break;
        case FLAVOUR_BACKINGUP:
            adapter = getAgentMojectCursorBaseAdapter(0, false,
                    AgentLib.getInstance().meshHasVideoReplicationTarget() ? null : EnumSet.of(Mobject$CategoryFlags.IMAGE));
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

    private static EntityCursorAdapter$EntityCursorFactory getMobjectFactory() {
        // The generic factory is kept in the event factories map under id 0.
        EntityCursorAdapter$EntityCursorFactory factory = (EntityCursorAdapter$EntityCursorFactory) sEventMojectFactories.get(0L);
        if (factory == null) {
            factory = new SuperFactory$MobjectCursorFactory();
            // The key must remain a long. An int 0 would box to Integer and never equal this Long
            // key.
            sEventMojectFactories.put(0L, factory);
        }
        return factory;
    }


    ////
    ////// Lyve Meshes
    ////

	public static BaseAdapter getMojectCursorBaseAdapter() {
        return factory2BaseAdapter(getMobjectFactory());
	}

    public static BaseAdapter getMojectCursorGridAdapter() {
        // The grid wrapper is new on each call; only the adapter inside it is cached.
        return new MobjectGridAdapter(getMojectCursorBaseAdapter());
    }

    public static BaseAdapter getMojectCursorEventGridAdapter(long eventId) {
        return new MobjectGridAdapter(getMojectCursorEventBaseAdapter(eventId));
    }

	////
	////// Events
	////

    private static EntityCursorAdapter$EntityCursorFactory getEventMobjectFactory(long eventId) {
        EntityCursorAdapter$EntityCursorFactory factory = (EntityCursorAdapter$EntityCursorFactory) sEventMojectFactories.get(eventId);
        if (factory == null) {
            factory = new SuperFactory$EventMobjectCursorFactory(eventId);
            sEventMojectFactories.put(eventId, factory);
        }
        return factory;
    }
    
    private static EntityCursorAdapter$EntityCursorFactory getEventParticipantFactory(long eventId) {
    	EntityCursorAdapter$EntityCursorFactory factory = (EntityCursorAdapter$EntityCursorFactory) sEventParticipantFactories.get(eventId);
    	if (factory == null) {
    		factory = new SuperFactory$EventParticipantCursorFactory(eventId);
    		sEventParticipantFactories.put(eventId, factory);
    	}
    	return factory;
    }

     public static BaseAdapter getMojectCursorEventBaseAdapter(long eventId) {
        EntityCursorAdapter$EntityCursorFactory eventMobjectFactory = getEventMobjectFactory(eventId);
        // Same caching as factory2BaseAdapter, except the adapter receives the event id instead of
        // 0L.
        WeakReference msAdapterReference = (WeakReference) sAdapters.get(eventMobjectFactory);
        BaseAdapter cursorAdapter = (msAdapterReference == null ? null : (BaseAdapter)msAdapterReference.get());
		// If there is no cached adapter or it has been collected,
		// get a new adapter with the same factory
		if(cursorAdapter == null){
            cursorAdapter = new EntityCursorAdapter(eventMobjectFactory, eventId);
            sAdapters.put(eventMobjectFactory, new WeakReference(cursorAdapter));
		}
		return cursorAdapter;
     };

    public static BaseAdapter getParticipantCursorEventBaseAdapter(long eventId) {
        // Participant factories live in their own map, so one event id can have both a content
        // adapter and a participant adapter cached at once.
        EntityCursorAdapter$EntityCursorFactory eventParticipantFactory = getEventParticipantFactory(eventId);
        WeakReference msAdapterReference = (WeakReference) sAdapters.get(eventParticipantFactory);
        BaseAdapter cursorAdapter = (msAdapterReference == null ? null : (BaseAdapter)msAdapterReference.get());
        // If there is no cached adapter or it has been collected,
        // get a new adapter with the same factory
        if(cursorAdapter == null){
            cursorAdapter = new EntityCursorAdapter(eventParticipantFactory, eventId);
            sAdapters.put(eventParticipantFactory, new WeakReference(cursorAdapter));
        }
        return cursorAdapter;
    };

    /**
     * Wraps the event's content adapter in a grid adapter for the multi-column view.
     */
    public static BaseAdapter getEventPresentationBaseAdapter(long eventId) {
        BaseAdapter adapter = new MobjectGridAdapter(getMojectCursorEventBaseAdapter(eventId));
        return adapter;
    };

    ////
    ////// Agents
    ////

    private static EntityCursorAdapter$EntityCursorFactory getAgentMobjectFactory(long agentId) {
        EntityCursorAdapter$EntityCursorFactory factory = (EntityCursorAdapter$EntityCursorFactory) sAgentMojectFactories.get(agentId);
        if (factory == null) {
            factory = new SuperFactory$AgentMobjectCursorFactory(agentId, false);
            // Created once per agent id and kept for the process lifetime.
            sAgentMojectFactories.put(agentId, factory);
        }
        return factory;
    }

    public static BaseAdapter getAgentsNeedAttention() {
        // Uses the shared factory but builds a new adapter on each call.
        return new EntityCursorAdapter(sAgentsNeedAttentionFactory, 0L);
    }

    public static BaseAdapter getAgentMojectCursorBaseAdapter(long agentId, boolean replicated, EnumSet contentFilter) {
        EntityCursorAdapter$EntityCursorFactory factory = getAgentMobjectFactory(agentId);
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
        // Not cached. Each call gets its own factory that honours replicated and has no category
        // filter.
        final SuperFactory$AgentMobjectCursorFactory factory = new SuperFactory$AgentMobjectCursorFactory(agentId, replicated, null);
        BaseAdapter cursorAdapter = new EntityCursorAdapter(factory, 0L);
        return cursorAdapter;
    }
}
