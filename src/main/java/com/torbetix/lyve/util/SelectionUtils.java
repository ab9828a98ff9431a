/*
 * Keeps one app-wide selection of object ids, and for each id its catalog id and whether it is a
 * favorite, in three static collections that every mutator updates together. After each add,
 * remove or clear, every registered listener is told the new selection size. Callers read the
 * selection back as ids, as catalog-id arrays or as a favorite summary. All state is static, so
 * every screen sees the same selection until clear is called.
 */
package com.torbetix.lyve.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class SelectionUtils {
    private static final String TAG = LyveLog.makeTag(SelectionUtils.class);
    /**
     * Selected object ids; a set, so adding an id twice keeps one entry.
     */
    private static final HashSet<String> sSelection = new HashSet<String>();
    /**
     * Catalog id per selected object id; its keys always match sSelection because add, remove and
     * clear change both together.
     */
    private static final HashMap<String, Long> sCatalogIdSelection = new HashMap<String, Long>();
    /**
     * Favorite flag per selected object id; read only by getSelectionsFavoriteCollectionType.
     */
    private static final HashMap<String, Boolean> sFavMap = new HashMap<String, Boolean>();
    
    private static ArrayList<ISelectionChangeListener> mListeners = new ArrayList<SelectionUtils.ISelectionChangeListener>();
    
    public interface ISelectionChangeListener {
        public void onSelectionChanged(int selectionCount);
    }
    
    public static enum FavoriteCollectionType {
        FavOnly, UnfavOnly, MixedFav, None 
    }
    
    /**
     * Adding an id that is already selected leaves the set unchanged, overwrites its catalog id
     * and favorite flag, and still notifies listeners.
     */
    public static void add(String objectId, Long catalogId, boolean isFav) {
        Log.d(TAG, "add() catalogId:" + catalogId + " mobjectId:" + objectId + " isFav=?" + isFav);
        sSelection.add(objectId);
        sCatalogIdSelection.put(objectId, catalogId);
        sFavMap.put(objectId, isFav);
        notifyListeners();
    }

    public static void addListener(ISelectionChangeListener listener) {
        mListeners.add(listener);
        log("add listener count = " + mListeners.size());
    }

    public static void clear() {
        Log.d(TAG, "clear()!");
        sSelection.clear();
        sCatalogIdSelection.clear();
        sFavMap.clear();
        notifyListeners();
    }

    public static boolean contains(String objectId) {
        return sSelection.contains(objectId);
    }

    /**
     * containsValue scans every entry, so this costs time linear in the selection size.
     */
    public static boolean containsId(Long id) {
        return sCatalogIdSelection.containsValue(id);
    }
    
    /**
     * Tells whether the selection holds only favorites, only non-favorites or both.
     * @return None when the selection is empty
     */
    public static FavoriteCollectionType getSelectionsFavoriteCollectionType() {
        int mask = 0;
        // Two separate bits, 1 and 16, so favorites and non-favorites each leave their own mark.
        // One favorite plus one non-favorite gives mask 17, which matches MixedFav; an empty
        // selection leaves mask 0, and the type stays None.
        int FavCt = 1<<0; 
        int UnFavCt = 1<<4; 
        FavoriteCollectionType returnType = FavoriteCollectionType.None;
        for (Map.Entry<String, Boolean> entry : sFavMap.entrySet()) {
            mask |= entry.getValue() ? FavCt : UnFavCt;
        }
        if (mask==FavCt)
            returnType = FavoriteCollectionType.FavOnly;
        else if (mask==UnFavCt)
            returnType = FavoriteCollectionType.UnfavOnly;
        else if (mask==(UnFavCt|FavCt))
            returnType = FavoriteCollectionType.MixedFav;

        Log.d(TAG, "getSelectionsFavoriteCollectionType() = " + returnType);
        return returnType;
    }
    
    public static Iterator iterator() {
        return sSelection.iterator();
    }

    private static void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Listeners must not add or remove listeners from inside onSelectionChanged, because the
     * for-each loop over the ArrayList would then throw ConcurrentModificationException.
     */
    private static void notifyListeners() {
        log("notify listener count = " + mListeners.size());
        int size = size();
        for (ISelectionChangeListener listener: mListeners) 
            listener.onSelectionChanged(size);
    }
    
    /**
     * 
     * @param objectId unique objectId
     */
    public static void remove(String objectId) {
        sSelection.remove(objectId);
        sCatalogIdSelection.remove(objectId);
        sFavMap.remove(objectId);
        notifyListeners();
    }

    public static void removeListener(ISelectionChangeListener listener) {
        mListeners.remove(listener);
        log("remove listener count = " + mListeners.size());
    }

    public static int size() {
        return sSelection.size();
    }

    public static String[] toArray() {
        return sSelection.toArray(new String[sSelection.size()]);
    }
    
    /**
     * Fills the array in the set's iteration order, so index i holds the catalog id of the i-th id
     * that iterator() returns.
     */
    public static Long[] toArrayCatalogIds() {
        Long[] result = new Long[size()];
        Iterator itr = iterator();
        int index = 0;
        while (itr.hasNext()) {
            String mobjectId = (String) itr.next();
            result[index] = sCatalogIdSelection.get(mobjectId);
            index++;
        }
        return result;
    }
    
    public static long[] toPrimitiveArrayCatalogIds() {
        long[] result = new long[size()];
        Iterator itr = iterator(); 
        int index = 0; 
        while (itr.hasNext()) {
            String mobjectId = (String)itr.next();
            // Unboxing happens here, so an id added with a null catalog id makes this throw
            // NullPointerException.
            result[index] = sCatalogIdSelection.get(mobjectId);
            index++;
        }
        
        return result;
    }

}
