/*
 * Shows the failed edit results as a list in a dialog without a title. The caller passes the
 * failures in with setErrors, which must happen before the view is created. The list view is then
 * backed by a FailedAssetsAdapter that reads that same list from this fragment.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.adobe.creativesdk.foundation.assets.R;

import java.util.ArrayList;

public class ErrorDetailsFragment extends DialogFragment {
    private ListView errorListView;
    public static String errorListKey = "errorlist_key";
    /**
     * Read directly by FailedAssetsAdapter; when it is null, the list view gets no adapter.
     */
    ArrayList<AdobeCCFilesEditAssetData> errors;
    public void setErrors(ArrayList<AdobeCCFilesEditAssetData> list){
        errors = list;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.adobe_assetview_edit_error_details_dialog, container, false);
        // RoundRectShape takes eight radii as x/y pairs, starting at the top-left corner and going
        // clockwise. Filling indices 0 to 3 therefore rounds only the two top corners and leaves
        // the bottom ones square.
        float[] outerRadii = new float[8];
        float cornersize = getResources().getDimension(R.dimen.fragment_detail_footer_border_left_radius);
        outerRadii[0] = cornersize;
        outerRadii[1] = cornersize;
        outerRadii[2] = cornersize;
        outerRadii[3] = cornersize;

        ShapeDrawable footerDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
        footerDrawable.getPaint().setColor(Color.WHITE);
        v.setBackground(footerDrawable);




        FailedAssetsAdapter adapter = null;
        errorListView = (ListView) v.findViewById(R.id.assetview_edit_error_detials_main_list);



        if (errors != null) {
            // The adapter needs a context, so nothing is attached while the fragment has no
            // activity.
            if (getActivity() != null) {
                adapter = new FailedAssetsAdapter(
                        ErrorDetailsFragment.this,
                        getActivity(),
                        R.layout.adobe_assetview_upload_failed_assets_list_item);
                errorListView.setAdapter(adapter);
            }
        }



        return v;
    }
}
