/*
 * Keeps the app's single current scene (contents plus layout), the scene it last left, the album
 * query, and a list of running activities with their paused flags. Scene changes go through
 * setScene, setLayout or setViewType. Each one copies the outgoing scene into mLastScene, mutates
 * mScene in place, persists it through Settings, and then calls every scene-change listener
 * synchronously. getScene and getQuery read from Settings lazily and fall back to the static
 * tables built in the static block. Refresh listeners are held weakly and keyed by class name.
 * Scene-change listeners are held strongly and stay until they are removed.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.torbetix.agentlib.LogManager;
import com.torbetix.lyve.db.Query;
import com.torbetix.lyve.db.Query.QueryType;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.Settings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SceneController {

    public static final String COM_TORBETIX_LYVE_SWITCH_SCENE = "com.torbetix.lyve.SwitchScene";

    /**
     * Maps each Contents value to its default Layout. CAMERA has no entry, so getDefaultLayout
     * returns null for it.
     */
    private final static Map MAP_SCENE_LAYOUTS;
    /**
     * Fallback query per Contents value. MESH, SETTINGS, DEBUG and CAMERA have no entry, so
     * getQuery can return null for those scenes.
     */
    private final static Map MAP_SCENE_QUERIES;
    public final static Scene.Contents DEFAULT_VIEW_TYPE = Scene.Contents.LIFE;
    private final static Scene DEFAULT_SCENE;
    /**
     * Stored by start; nothing else in this class reads it.
     */
    private static Context mContext;

    private static SceneController sInstance;

    static {

        // because we have associations between contents and layout we define their relationships here
        Map temp = new HashMap();

        // sets
        temp.put(Scene.Contents.LIFE, Scene.Layout.GRID);
        temp.put(Scene.Contents.DEJAVU, Scene.Layout.GRID);
        temp.put(Scene.Contents.DAY, Scene.Layout.GRID);
        temp.put(Scene.Contents.TIMELINE, Scene.Layout.TIMELINE);
        temp.put(Scene.Contents.PHOTOS, Scene.Layout.GRID);
        temp.put(Scene.Contents.VIDEOS, Scene.Layout.GRID);
        temp.put(Scene.Contents.FAVORITES, Scene.Layout.GRID);
        temp.put(Scene.Contents.RECENT, Scene.Layout.GRID);
        temp.put(Scene.Contents.TAGS, Scene.Layout.TAGSMAIN);
        temp.put(Scene.Contents.TAGGED, Scene.Layout.GRID);
        temp.put(Scene.Contents.EVENTS, Scene.Layout.EVENTS);
        temp.put(Scene.Contents.INEVENT, Scene.Layout.GRID);

        // utility screens
        temp.put(Scene.Contents.MESH, Scene.Layout.STATUS);
        temp.put(Scene.Contents.POWERCOPY, Scene.Layout.GRID);
        temp.put(Scene.Contents.BACKUPACTION, Scene.Layout.GRID);
        temp.put(Scene.Contents.SETTINGS, Scene.Layout.GRID);
        temp.put(Scene.Contents.DEBUG, Scene.Layout.GRID);

        // Wrapped as unmodifiable so the associations cannot be changed after class
        // initialisation.
        MAP_SCENE_LAYOUTS = Collections.unmodifiableMap(temp);

        // because we have associations between contents and queries we define their relationships here
        temp = new HashMap();

        // sets
        temp.put(Scene.Contents.LIFE, new Query(QueryType.ByDistinctDay));
        temp.put(Scene.Contents.DEJAVU, new Query(QueryType.DejaVu));
        // The time is captured once, when the class loads, so the DAY fallback query keeps that
        // same day for as long as the process lives.
        temp.put(Scene.Contents.DAY, new Query(QueryType.ByDay, Long.valueOf(System.currentTimeMillis())));
        temp.put(Scene.Contents.TIMELINE, new Query(QueryType.ByDistinctDay));
        temp.put(Scene.Contents.PHOTOS, new Query(QueryType.AllPhotos));
        temp.put(Scene.Contents.VIDEOS, new Query(QueryType.AllVideos));
        temp.put(Scene.Contents.FAVORITES, new Query(QueryType.Favorites));
        temp.put(Scene.Contents.RECENT, new Query(QueryType.Recent));
        temp.put(Scene.Contents.TAGS, new Query(QueryType.Tags));
        temp.put(Scene.Contents.TAGGED, new Query(QueryType.Tagged));
        temp.put(Scene.Contents.EVENTS, new Query(QueryType.Events));
        temp.put(Scene.Contents.INEVENT, new Query(QueryType.InEvent));

        // utility screens
        temp.put(Scene.Contents.POWERCOPY, new Query(QueryType.LocalBackup));
        temp.put(Scene.Contents.BACKUPACTION, new Query(QueryType.LocalBackup));

        MAP_SCENE_QUERIES = Collections.unmodifiableMap(temp);

        // set the default scene co-relating contents and layouts
        DEFAULT_SCENE = new Scene(DEFAULT_VIEW_TYPE, (Scene.Layout) MAP_SCENE_LAYOUTS.get(DEFAULT_VIEW_TYPE));

        // Created last because the constructor reads MAP_SCENE_LAYOUTS. Static initialisers run in
        // order, so doing this earlier would find the map still null.
        sInstance = new SceneController();
    }


    public static Scene.Layout getDefaultLayout(Scene.Contents contents) {
        return (Scene.Layout) MAP_SCENE_LAYOUTS.get(contents);
    }

    /**
     * Backstack for managing scene transitions across running activities.
     */
    private ArrayList mBackStack;

    private long mTagId;
    private long mAlbumTimestamp;

    private boolean mSelectActive;

    private Scene mScene;
    private Scene mLastScene;
    private Query mQuery;

    /**
     * Temporary holder for passing data between scenes.
     */
    private Bundle mSceneData;

    private final String TAG = LyveLog.makeTag(SceneController.class);

    /**
     * Keyed by getSimpleName, so registering a second listener of the same class replaces the
     * first. WeakReference lets a listener be collected without unregistering.
     */
    private final HashMap mRefreshListeners;

    /**
     * Holds strong references, so listeners must call removeSceneChangeListener themselves.
     */
    private ArrayList mSceneChangeListeners;

    /**
     * Private constructor
     */
    private SceneController() {
        mBackStack = new ArrayList();
        // A separate instance from mScene, because saveCurrentScene writes into it field by field
        // and must not touch the live scene.
        mLastScene = new Scene(DEFAULT_VIEW_TYPE, (Scene.Layout) MAP_SCENE_LAYOUTS.get(DEFAULT_VIEW_TYPE));
        mRefreshListeners = new HashMap();
        mSceneChangeListeners = new ArrayList();
    }

    public static SceneController getInstance() { return sInstance; }

    public static void start(Context context) { mContext = context; }

    public void addSceneChangeListener(ISceneChangeListener listener) {
        mSceneChangeListeners.add(listener);
    }

    private void notifySceneChanged() {
        // Iterates over a copy, so a listener can add or remove listeners inside sceneChanged
        // without a ConcurrentModificationException.
        for (Iterator i = new ArrayList(mSceneChangeListeners).iterator(); i.hasNext();) {
            ((ISceneChangeListener) i.next()).sceneChanged();
        }
    }

    /**
     * Matches by object identity and returns the first entry for the activity, or null if it is
     * not tracked.
     */
    public BackStackItem findItem(Activity activity) {
        BackStackItem bsi = null;
        for(Iterator i = mBackStack.iterator(); i.hasNext();) {
            BackStackItem item = (BackStackItem)i.next();
            if(item.mActivity == activity) {
                bsi = item;
                break;
            }
        }
        return bsi;
    }

    public long getAlbumTimestamp() {
        return mAlbumTimestamp;
    }

    public Scene getLastScene() {
        return mLastScene;
    }

    /**
     * Prefers the per-contents layout stored in Settings; any exception from Settings falls back
     * to the static default table.
     */
    public Scene.Layout getLayout(Scene.Contents contents) {
        Scene.Layout layout = null;
        try {
            layout = Settings.getInstance().getLayout(contents);
        } catch (Exception e) {
            e.printStackTrace();
            layout = getDefaultLayout(contents);
        }
        return layout;
    }

    public Query getQuery() {

        // Re-read from Settings on every call, so a value passed to setQuery only takes effect
        // through what Settings returns.
        mQuery = Settings.getInstance().getAlbumQuery();

        // A null query counts as invalid, so it takes the fallback path without logging an error.
        boolean isValidQuery = mQuery != null ? mQuery.isValid() : false;

        if (!isValidQuery) {
            // only a query that is present but invalid is reported
            if (mQuery != null) {
                LogManager.eb("SceneController got bad query from Settings: " + mQuery + " - resetting to default");
            }
            // Something has gone wrong. Reset query to default.
            Log.d(TAG, "getQuery for viewType:" + getScene().getViewType());
            // The fallback depends on the current scene's contents. For example, PHOTOS gives
            // AllPhotos, while MESH gives null.
            mQuery = (Query) MAP_SCENE_QUERIES.get(getScene().getViewType());
        }

        return mQuery;
    }

    public List getRunningActivities() {
        ArrayList list = new ArrayList();

        for(Iterator i = mBackStack.iterator(); i.hasNext();) {
            BackStackItem item = (BackStackItem)i.next();
            list.add(item.mActivity);
        }

        return list;
    }

    /**
     * Walks the list in insertion order and returns the first activity not flagged paused, or null
     * if all are paused or the list is empty.
     */
    public Activity getRunningActivity() {
        Activity runningActivity = null;

        for(Iterator i = mBackStack.iterator(); i.hasNext();) {
            BackStackItem item = (BackStackItem)i.next();
            if(!item.isPaused()) {
                runningActivity = item.mActivity;
                break;
            }
        }

        return runningActivity;
    }

    /**
     * Loaded lazily: first from Settings, then DEFAULT_SCENE if Settings has none. Once set,
     * mScene is reused and Settings is not consulted again.
     */
    public Scene getScene() {
        if (mScene == null) {
            mScene = Settings.getInstance().getScene();
        }

        if (mScene == null) {
            mScene = DEFAULT_SCENE;
        }
        Log.d(TAG, "getScene() : " + mScene);
        return mScene;
    }

    public Bundle getSceneData() {
        return mSceneData;
    }

    public long getTagId() {
        return mTagId;
    }

    public boolean isMultiSelectActive() {
        return mSelectActive;
    }

    public void onBackPressed() {
        Activity runningActivity = getRunningActivity();
        if(runningActivity != null) {
            // Let the activity handle it.
            runningActivity.onBackPressed();
        }
    }

    /**
     * contains and remove use BackStackItem.equals, which compares activity identity. A repeated
     * push therefore moves the activity to the end with a fresh, unpaused item. For example, [A,
     * B] followed by push A gives [B, A].
     */
    public void pushActivity(Activity activity) {

        BackStackItem bsi1 = new BackStackItem(activity);

        // if it exists already we remove it to preserve the lastest location
        if(mBackStack.contains(bsi1)) {
            mBackStack.remove(bsi1);
        }

        Log.d(TAG, "pushActivity() : " + bsi1);
        mBackStack.add(bsi1);
    }

    /**
     * Iterates the weak references in map order. Entries whose listener was collected stay in the
     * map and are only logged, each time this runs.
     */
    public void refreshUIAll(IRefreshListener.Type type, boolean forceful) {
        Log.d(TAG, "refreshUI() type=" + type + " forcefulRefresh?:" + forceful);
        for(Iterator i = mRefreshListeners.values().iterator(); i.hasNext();) {
            WeakReference ref = (WeakReference)i.next();
            IRefreshListener listener = (IRefreshListener)ref.get();
            if(listener != null) {
                if (!forceful) {
                    listener.refreshUI(type);
                } else {
                    listener.refreshUIForceful(type);
                }
            }
            else {
                Log.e(TAG, "refreshUI type: " + type.name() + " skipping due to null listener!");
            }
        }
    }

    public void registerRefreshListener(IRefreshListener listener) {
        mRefreshListeners.put(listener.getClass().getSimpleName(), new WeakReference(listener));
    }

    public void removeActivity(Activity activity) {
        BackStackItem bsi1 = new BackStackItem(activity);
        if(mBackStack.contains(bsi1)) {
            Log.d(TAG, "removeActivity() : " + bsi1);
            mBackStack.remove(bsi1);
        }
    }

    public void removeSceneChangeListener(ISceneChangeListener listener) {
        mSceneChangeListeners.remove(listener);
    }

    /**
     * Copies the values rather than the reference, so mLastScene keeps the old scene after mScene
     * is mutated. POWERCOPY and DAY are never recorded as the last scene.
     */
    public void saveCurrentScene() {
        if (mScene != null && mScene.getViewType() != Scene.Contents.POWERCOPY
                && mScene.getViewType() != Scene.Contents.DAY) {
            Log.d(TAG, "saveCurrentScene() : " + mScene.toString());
            mLastScene.setViewType(mScene.getViewType());
            mLastScene.setLayout(mScene.getLayout());
        }
    }

    /**
     * Checks the argument for POWERCOPY and BACKUPACTION but mScene for DAY. All the shown callers
     * pass mScene, so both refer to the same scene.
     */
    void saveSceneToSettings(Scene scene) {
        if (scene.getViewType() != Scene.Contents.POWERCOPY &&
                scene.getViewType() != Scene.Contents.BACKUPACTION &&
                mScene.getViewType() != Scene.Contents.DAY) {
            Settings.getInstance().setScene(scene);
        }
    }

    /**
     * An activity that is not yet tracked is pushed as a new, unpaused item, whatever isPaused
     * says. For example, setActivityPaused(C, true) for an unseen C adds C unpaused.
     */
    public void setActivityPaused(Activity activity, boolean isPaused) {

        BackStackItem item = findItem(activity);

        if (item == null) {
            pushActivity(activity);
        } else {
            item.setIsPaused(isPaused);
        }

        Activity current = getRunningActivity();
        if(current != null) {
            Log.i("Metrics", "Now Running: " + current);
        }
    }

    public void setAlbumTimestamp(long albumTimestamp) {
        mAlbumTimestamp = albumTimestamp;
    }

    /**
     * Requires mScene to be non-null, which means getScene or setScene has already run.
     * saveCurrentScene runs before the mutation so that the last scene receives the old values.
     */
    public void setLayout(Scene.Layout layout) {
        if (mScene.getLayout() != layout) {
            Log.d(TAG, "setLayout() : " + layout);
            saveCurrentScene();
            mScene.setLayout(layout);
            saveSceneToSettings(mScene);
            notifySceneChanged();
        }
    }

    public void setMultiSelectActive(boolean active) {
        mSelectActive = active;
        updateActionBarTitle();
    }

    /**
     * Persists immediately, because getQuery reads the query back from Settings rather than from
     * this field.
     */
    public void setQuery(Query query) {
        mQuery = query;
        Settings.getInstance().setAlbumQuery(mQuery);
    }

    /**
     * Loads from Settings without the DEFAULT_SCENE fallback that getScene has, so Settings must
     * return a scene here. Scenes are compared by contents and layout, and an equal scene changes
     * nothing and notifies no listener.
     */
    public void setScene(Scene scene) {

        if (mScene == null) {
            mScene = Settings.getInstance().getScene();
        }

        if (!mScene.equals(scene)) {

            Log.d(TAG, "setScene() : " + scene.toString());

            saveCurrentScene();
            mScene.setScene(scene);
            saveSceneToSettings(mScene);
            notifySceneChanged();
        }
    }

    public void setSceneData(Bundle data) {
        mSceneData = data;
    }

    public void setTagId(long tagId) {
        mTagId = tagId;
    }

    /**
     * Changing the contents also resets the layout to the one from getLayout. So, for example,
     * switching to TAGS normally lands on TAGSMAIN unless Settings stores another layout.
     */
    public void setViewType(Scene.Contents contents) {
        if (mScene.getViewType() != contents) {
            Log.d(TAG, "setViewType() Content type : " + contents);
            saveCurrentScene();
            mScene.setViewType(contents);
            // when we set the content type, also set the layout as the default for that scene
            mScene.setLayout(getLayout(contents));
            saveSceneToSettings(mScene);
            notifySceneChanged();
        }
    }

    public void updateActionBarTitle() {
    }

    /**
     * Tracks one activity and its paused flag. Equality depends only on the activity's identity,
     * so a new item can be used to look up or remove an existing one.
     */
    class BackStackItem {
        Activity mActivity;
        boolean mPaused;

        public BackStackItem(Activity activity) {
            mActivity = activity;
        }

        public boolean equals(Object a) {
            boolean result = false;
            if(a != null && a instanceof BackStackItem) {
                // if the activity are the same
                BackStackItem item = (BackStackItem) a;
                result = (mActivity == item.mActivity);
            }
            return result;
        }

        public int hashCode() {
            return toString().hashCode();
        }

        public boolean isPaused() {
            return mPaused;
        }

        public void setIsPaused(boolean isPaused) {
            mPaused = isPaused;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("activity: ").append(mActivity);
            sb.append(" paused: ").append(mPaused?"true":"false");
            return sb.toString();
        }
    }

    public enum Event {
        SETTINGS_DISPLAYED,
        SCENE_CHANGE,
    }

    /**
     * Listens for changes to the layout and/or contents of the current screen
     */
    public interface ISceneChangeListener {
        /**
         * Called synchronously after the new scene has been stored in mScene and passed to
         * Settings.
         */
        void sceneChanged();
    }
}
