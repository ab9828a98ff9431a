/*
 * Shows the user's Adobe clouds in a list and finishes with a result code that tells the caller
 * whether a cloud was picked, back was pressed, or loading failed. onCreate wires the back button,
 * the list and the spinner. Each onResume shows the spinner and passes the activity to
 * cloudManager.a. a forwards a list to onCloudsLoaded, which fills the list view. b and
 * onCloudsFailed log, toast and finish. The finished flag is set true only in finishActivity and
 * is checked so that late callbacks skip their UI work.
 */
package com.telvono.sdk.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.telvono.sdk.R;
import com.telvono.sdk.logger.Logger;
import com.telvono.sdk.logger.LoggerFactory;
import com.telvono.sdk.ui.adapters.CloudSelectionAdapter;

import java.util.ArrayList;

/**
 * Creativecloude asset view for selecting Clouds
 */
public class BehanceSDKAdobeCloudSelectionActivity extends FragmentActivity
    implements View.OnClickListener, AdapterView.OnItemClickListener, com.adobe.creativesdk.foundation.b_2, com.adobe.creativesdk.foundation.c {
  
  private static final Logger logger = LoggerFactory.getLogger(BehanceSDKAdobeCloudSelectionActivity.class);
  
  /**
   * Obtained in onCreate from b_2.a() and used in loadClouds, selectCloud and onCloudsLoaded.
   */
  private com.adobe.creativesdk.foundation.adobeinternal.cloud.b_2 cloudManager;
  
  private ListView cloudsListView;
  private View progressSpinner;
  /**
   * Becomes true once finishActivity runs; b and onCloudsLoaded check it, so a callback arriving
   * after that point shows no toast, sets no result and touches no views.
   */
  private boolean finished = false;
  
  /*
   * (non-Javadoc)
   * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    finished = false;
    setContentView(R.layout.bsdk_activity_adobe_cloud_selection);
    
    cloudManager = com.adobe.creativesdk.foundation.adobeinternal.cloud.b_2.a();
    
    //back button
    findViewById(R.id.bsdkCloudSelectionViewBackBtnContainer).setOnClickListener(this);
    
    //clouds list
    cloudsListView = (ListView) findViewById(R.id.bsdkCloudSelectionViewCloudsListView);
    cloudsListView.setOnItemClickListener(BehanceSDKAdobeCloudSelectionActivity.this);
    
    //progress 
    progressSpinner = findViewById(R.id.bsdkCloudSelectionViewProgressSpinner);
  }

  /*
   * (non-Javadoc)
   * @see android.support.v4.app.FragmentActivity#onResume()
   */
  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, not only the first, so returning to this screen shows the spinner
    // again and issues a fresh request.
    loadClouds();
  }
  
  /*
   * (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.bsdkCloudSelectionViewBackBtnContainer) {
      // result code 2: back clicked
      setResult(2);
      finishActivity();
    }
  }
  
  /*
   * (non-Javadoc)
   * @see android.support.v4.app.FragmentActivity#onSaveInstanceState(android.os.Bundle)
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }
  
  /**
   * loads all clouds
   */
  private void loadClouds() {
    // Hides the list before the request so old rows are not visible while waiting; hideProgress
    // reverses this once a list has been set.
    showProgress();
    // The activity fills both of the first two argument positions, once for each callback
    // interface it implements; the third argument is null.
    cloudManager.a(BehanceSDKAdobeCloudSelectionActivity.this, BehanceSDKAdobeCloudSelectionActivity.this, null);
  }
  
  /* (non-Javadoc)
   * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
   */
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    
    // The item comes from the CloudSelectionAdapter installed in onCloudsLoaded and is cast to
    // AdobeCloud.
    AdobeCloud selectedCloud = (AdobeCloud) cloudsListView.getItemAtPosition(position);
    selectCloud(selectedCloud);
  }

  /**
   * sets the specified cloud as current cloud if it is not null and finishes with the selection result
   * @param selectedCloud
   */
  private void selectCloud(AdobeCloud selectedCloud) {
    if(selectedCloud != null ) {
      cloudManager.a(selectedCloud);      //current cloud is set only when not null.
    }
    // result code 1: cloud selected
    setResult(1);
    finishActivity();
  }

  private void showProgress() {
    // Both progress helpers depend only on progressSpinner: when it exists they swap visibility
    // between the list and the spinner, otherwise they do nothing.
    if (progressSpinner != null) {
      cloudsListView.setVisibility(View.INVISIBLE);
      progressSpinner.setVisibility(View.VISIBLE);
    }
  }
  
  private void hideProgress() {
    if (progressSpinner != null) {       
      cloudsListView.setVisibility(View.VISIBLE);
      // GONE frees the spinner's layout space once the list is showing, while showProgress keeps
      // the list's space by using INVISIBLE.
      progressSpinner.setVisibility(View.GONE);
    }
  }
  
  @Override
  public void a(Object object) {
    // Casts the payload to ArrayList; any other type throws ClassCastException here.
    onCloudsLoaded((ArrayList) object);
  }

  @Override
  public void b(Object object) {
    final AdobeCSDKException asde = (AdobeCSDKException) object;
    logger.error(asde, "Problem retrieving Clouds");
    // The error is still logged after finishing, but the UI work is skipped. Posting to the list
    // view runs the toast and finish on the UI thread.
    if (!finished && cloudsListView != null) {
      cloudsListView.post(new Runnable() {
        
        @Override
        public void run() {
          Toast.makeText(BehanceSDKAdobeCloudSelectionActivity.this, R.string.bsdk_cloud_selection_view_loading_error_msg, Toast.LENGTH_LONG).show();
          // result code 3: loading error
          setResult(3);
          finishActivity();
        }
      });
    }
  }
  
  /**
   * Typed entry point that delegates to b, so both paths share the same log, toast and result
   * code.
   */
  public void onCloudsFailed(AdobeCSDKException arg0) {
    b(arg0);
  }

  public void onCloudsLoaded(final ArrayList userCloudsList) {
    
    // A call after finishing is ignored. A null list counts as a load error. A missing list view
    // drops the result and leaves the spinner showing.
    if (!finished) {
      
      if (userCloudsList != null) {
        
        if (cloudsListView != null) {
          
          cloudsListView.post(new Runnable() {
            
            @Override
            public void run() {
              
              // Read inside the runnable, so the adapter gets the manager's state at the time the
              // post runs, not at the time the list arrived.
              AdobeCloud currentCloud = cloudManager.b();
              CloudSelectionAdapter cloudSelectionAdapter = new CloudSelectionAdapter(BehanceSDKAdobeCloudSelectionActivity.this, userCloudsList, currentCloud);
              
              cloudsListView.setAdapter(cloudSelectionAdapter);
              hideProgress();
            }
          });
        }
        
      } else {
        
        showLoadError();
      }
    }
  }
  
  /**
   * Same toast and result code as the error path in b, but run directly rather than posted.
   */
  final void showLoadError() {
    Toast.makeText(BehanceSDKAdobeCloudSelectionActivity.this, R.string.bsdk_cloud_selection_view_loading_error_msg, Toast.LENGTH_LONG).show();
    setResult(3);
    finishActivity();
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onBackPressed()
   */
  @Override
  public void onBackPressed() {
    // Uses the same result code as the on-screen back button, so the caller sees one outcome for
    // both.
    setResult(2);
    finishActivity();
  }
  
  private void finishActivity() {
    // Set before finish so that any callback arriving afterwards skips its UI work.
    finished = true;
    finish();
  }
}
