/*
 * Drives a favorite toggle button for the current selection or for a single item. selectionChanged
 * keeps a set of selected ids that are already favorites, and marks the button selected when every
 * selected item is in that set. act flips that state and hands the ids to a FavoriteMobjectsTask,
 * which updates the button as it starts and finishes. createView must run first, since both other
 * methods use the view it builds.
 */
package com.torbetix.lyve.actions;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;

import java.util.HashSet;

public class FavoriteAction implements ActionItem{

    static final String TAG = ActionItem.class.getSimpleName();
    ImageView mView;
    ContentItem mItem;
    /**
     * Ids of selected items that are favorites; the button shows as selected only when this set
     * holds as many ids as the selection.
     */
    private HashSet mFavInSelection = new HashSet();

    @Override
    public void act(Long[] objectIds, ContentItem item, Context context) {
        boolean fromSelection = objectIds != null && objectIds.length > 0;
        // With no ids and no item the selection is gone, so the set and button are reset; with
        // only an item, that single id is acted on and the set is left alone.
        if(objectIds == null || objectIds.length == 0){
            if(item == null){
                mFavInSelection.clear();
                mView.setSelected(false);
                mView.setEnabled(false);
                return;
            }
            objectIds = new Long[]{item.getId()};
        }
        mItem = item;
        // The new state is the opposite of what the button shows: with all 3 selected items
        // favorited the button is selected, so tobeFavorite is false and the ids are removed.
        boolean tobeFavorite = !mView.isSelected();
        if(fromSelection){
            for(Long id : objectIds){
                if(tobeFavorite) mFavInSelection.add(id); else mFavInSelection.remove(id);
            }
        }
        FavoriteMobjectsTask task = new FavoriteMobjectsTask(this, tobeFavorite);
        task.execute(objectIds);
    }


    @Override
    public View createView(Context context) {
        mView = new ImageView(context);
        mView.setImageResource(R.drawable.ic_favorite_btn_gl);
        mView.setEnabled(false);
        return mView;
    }

    @Override
    public void selectionChanged(ContentItem item, boolean selected, HashSet selection) {
        if(item == null)
            return;

        if(selected){
            if(item.getFavTime() != null){
                mFavInSelection.add(item.getId());
            }
        }else{
            mFavInSelection.remove(item.getId());
        }
        if(selection != null && selection.size() > 0){
            mView.setEnabled(true);
            // A selection of 3 with 2 favorites leaves the button unselected; a third favorite
            // makes both sizes 3 and selects it.
            mView.setSelected( (selection.size() == mFavInSelection.size()) && (selection.size() > 0) ? true : false );

        }
        else{
            mView.setEnabled(false);
        }
    }
}
