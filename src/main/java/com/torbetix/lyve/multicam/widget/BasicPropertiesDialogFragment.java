/*
 * A dialog that asks one camera for its parameters, builds an editable control for each one, and
 * on Apply sends the edited values back to the camera. setCamera must be called before the view is
 * created, because onCreateView reads mCamera to build the info string, register a listener and
 * request parameters. The reply arrives through onParametersChanged and is moved to the UI thread.
 * There, addControls keeps only the parameters matching the filter and has
 * WidgetUtils.listControls fill the layout and the mControls map. The Apply click joins each
 * control's string and calls setParameters; both buttons dismiss the dialog, and onDestroy
 * unregisters the listener.
 */
package com.torbetix.lyve.multicam.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.multicam.camera.DefaultLyveCamListener;
import com.torbetix.lyve.multicam.camera.ILyveCam;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BasicPropertiesDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Comma-separated list of name prefixes set by setCamera; null means every parameter gets a
     * control.
     */
    private String mFilter;

    Activity mActivity;

    public static boolean DEBUG = false;

    /**
     * Keys map to AbstractPropertyControl instances built by WidgetUtils.listControls; stays null
     * until the first parameter reply reaches addControls.
     */
    private Map mControls = null;
    private View mView;

    String mTitleString = "Camera Settings";
    String mInfoString = "";

    TextView mInfoText;

    Button mOkButton;
    private ILyveCam mCamera;
    private DefaultLyveCamListener mCameraListener;

    /**
     * Parameters are ';'-separated entries; with filter "iso,wb" and input
     * "iso=100;zoom=2;wb=auto", the loop keeps "iso=100;wb=auto;" and each entry is appended at
     * most once thanks to the break.
     */
    void addControls(String cameraParams) {

        ViewGroup layoutControls = (ViewGroup)mView.findViewById(R.id.layoutControls);
        StringBuffer modes = new StringBuffer();
        StringBuffer initAll = new StringBuffer();

        String[] filterKeys;
        if (mFilter == null) {
            filterKeys = null;
        }
        else{
            filterKeys = mFilter.split(",");
        }

        if (filterKeys != null) {
            // keep only the parameters whose name starts with one of the filter keys
            for (String cameraParam: cameraParams.split(";")) {
                for (String filterKey: filterKeys) {
                    if (cameraParam.startsWith(filterKey)) {
                        initAll.append(cameraParam).append(";");
                        break;
                    }
                }
            }

            mControls = WidgetUtils.listControls(initAll.toString(),
                    mActivity,
                    layoutControls,
                    modes,
                    initAll);
        }
        else {
            mControls = WidgetUtils.listControls(cameraParams,
                    mActivity,
                    layoutControls,
                    modes,
                    initAll);
        }

        // Apply stays invisible until now, and invisible views get no clicks, so onClick only
        // reads mControls after it has been filled.
        mOkButton.setVisibility(View.VISIBLE);
        mInfoText.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // The cancel button also lands here and skips straight to dismiss.
        if (v.equals(mOkButton)) {

            StringBuffer sets = new StringBuffer();
            Set keys = mControls.keySet();
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();

                AbstractPropertyControl prop = (AbstractPropertyControl) mControls.get(key);

                // Each control's string is appended as is, in the map's iteration order, so any
                // separators must come from getPropertyString itself.
                String p = prop.getPropertyString(true);

                if (!"".equals(p)) {
                }
                sets.append(p);
            }

            String finalString = sets.toString().trim();
            if (DEBUG) Log.d("camera props", finalString);
            // A trimmed result of three characters or fewer, including an empty one, is not sent
            // to the camera.
            if (finalString.length() > 3) {
                mCamera.setParameters(finalString);
            }
        }

        dismiss();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.dialog_basic_properties, container);

        mOkButton = (Button) mView.findViewById(R.id.buttonApply);
        mOkButton.setOnClickListener(this);

        ((Button) mView.findViewById(R.id.buttonCancel)).setOnClickListener(this);

        getDialog().setTitle(mTitleString);

        mInfoText = (TextView) mView.findViewById(R.id.textInfo);
        mOkButton = (Button) mView.findViewById(R.id.buttonApply);

        mInfoText.setText("Retrieving camera properties...");
        mInfoText.setVisibility(View.VISIBLE);
        mOkButton.setVisibility(View.INVISIBLE);
        // Stretches the dialog window to fill the screen in both directions.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mInfoString = mCamera.getName() + "-" + mCamera.getAddress();

        mActivity = getActivity();

        mCameraListener = new DefaultLyveCamListener() {
            @Override
            public void onParametersChanged(final String parameters) {
                log("onParametersChanged");
                // addControls changes views, so the callback is run on the UI thread through
                // runOnUiThread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addControls(parameters);
                    }
                });

            }

        };
        // The listener is registered before the request below so the reply cannot be missed.
        mCamera.addListener(mCameraListener);

        mCamera.getParameters("");

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops later camera callbacks from reaching this destroyed fragment.
        mCamera.removeListener(mCameraListener);
    }

    public void setCamera(ILyveCam camera, String propertyFilter) {
        mCamera = camera;
        mFilter = propertyFilter;
        // The info text only exists once the view is created, hence the null check when this is
        // called earlier.
        if (mFilter == null && mInfoText != null) {
            mInfoText.setVisibility(View.GONE);
        }
    }

}
