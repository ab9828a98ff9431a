/*
 * Opens TagHelperActivity to tag the selected objects, or a single item when no ids are given. The
 * button is enabled while the selection is non-empty. The calling activity receives the outcome in
 * onActivityResult with request code 100.
 */
package com.torbetix.lyve.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.TagHelperActivity;
import com.torbetix.lyve.content.ContentItem;

import java.util.HashSet;

public class TagAction implements ActionItem {

    private static final String TAG = TagAction.class.getSimpleName();
    private ImageView mView;

    @Override
    public void act(Long[] objectIds, ContentItem item, Context context) {
        if(objectIds == null){
            if(item == null){
                mView.setEnabled(false);
                return;
            }
            objectIds = new Long[]{item.getId()};
        }
        
        Intent tagIntent;
        int selectionSize = objectIds.length;

        // An empty array launches nothing.
        if(selectionSize > 0){
            Log.d(TAG, "selection size=" + selectionSize + ", launching TagHelperActivity...");
            // Intent extras take a primitive long array, so the boxed ids are unboxed one by one.
            long[] selectedObjectIds = new long[selectionSize];
            for(int i = 0; i < objectIds.length; i++){
                selectedObjectIds[i] = objectIds[i];
            }
            
            // The context must be an Activity, since the cast below throws ClassCastException
            // otherwise; it is needed to start the intent for a result.
            tagIntent = new Intent(context, TagHelperActivity.class);
            tagIntent.putExtra("ext_long_cat_ids", selectedObjectIds);
            tagIntent.putExtra("ext_fragment_id", 1);
            
            ((Activity)context).startActivityForResult(tagIntent,100);
        }
    }

    @Override
    public View createView(Context context) {
        mView = new ImageView(context);
        mView.setImageResource(R.drawable.ic_tag_btn);
        mView.setEnabled(false);
        return mView;
    }

    @Override
    public void selectionChanged(ContentItem item, boolean selected, HashSet selection) {
        mView.setEnabled(selection != null && selection.size() > 0);
        Log.d(TAG,"selectionChanged():"+selected+", ContentItem="+((item == null) ? "null" : item.toString()));
    }
}
