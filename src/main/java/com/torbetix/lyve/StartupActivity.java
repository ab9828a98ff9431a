/*
 * Runs the app's startup screen: it brings up the agent library, then either opens MainActivity
 * when setup is finished or shows the create and join account buttons. onCreate runs doInitialize
 * on a worker thread. doInitialize either starts the library with an InitCallback, goes straight
 * to onInitialized, or, for a destroy-data launch, asks CatalogService to shut down and waits for
 * its local broadcast. ShutdownReceiver then calls onShutdown, which finishes the other
 * activities, destroys the library, clears settings and initializes again. Upgrade events from
 * InitCallback drive the UpgradingView. Hidden touch gestures on the animation view open a server
 * picker.
 */
package com.torbetix.lyve;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.GetUrlForKeyCallback;
import com.torbetix.agentlib.SetupState;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.metrics.MetricsUtil;
import com.torbetix.lyve.service.CatalogService;
import com.torbetix.lyve.ui.AnimationView;
import com.torbetix.lyve.ui.SceneController;
import com.torbetix.lyve.ui.UpgradingView;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.NetworkUtils;
import com.torbetix.lyve.util.ServiceUtils;
import com.torbetix.lyve.util.Settings;
import com.torbetix.lyve.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartupActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, GetUrlForKeyCallback {

   /**
    * Request codes for the account setup screen; they must differ so onActivityResult can tell
    * join (1) from create (2).
    */
   private static final int ACTIVITY_JOIN_MESH = 1;

   private static final int ACTIVITY_CREATE_ACCOUNT = ACTIVITY_JOIN_MESH + 1;

   /**
    * Read from the launching intent in onCreate and passed on to MainActivity; when true it wins
    * over mMixID in launchMainActivity.
    */
   private Boolean mLaunchCopyStatus = false;

   /**
    * Set in onCreate only for a VIEW link whose host is "mix" and whose first path segment is
    * "join"; holds that link's "identity" query parameter, or null.
    */
   private String mMixID = null;

   /**
    * A single instance is kept so the unregister in onShutdown removes the same receiver that
    * doShutdown registered.
    */
   private final ShutdownReceiver mShutdownReceiver = new ShutdownReceiver();

   /**
    * Receives the agent start events from AgentLibUtils. They may arrive on a background thread;
    * the helpers they call post their view work to the UI thread.
    */
   public class InitCallback {
      /**
       * The status is only logged; every status, OK or not, continues into the activity's
       * onInitialized.
       */
      public void onInitialized(final Status status) {
         Log.i("ZZAGENTLIB", "InitCallBack.onInitialized: status=" + status);
         StartupActivity.this.onInitialized();
      }

      public void onInitComplete() {
         onInitialized(Status.OK);
      }

      public void onUpgradeStarted() {
         setUpgradeViewVisibility(View.VISIBLE);
      }

      /**
       * @param progress fraction from 0 to 1
       */
      public void onUpgradeProgress(float progress) {
         // Forwarded as a fraction; setUpgradeViewProgress scales it to a whole percent.
         setUpgradeViewProgress(progress);
      }

      public void onUpgradeCompleted() {
         setUpgradeViewVisibility(View.GONE);
      }

      public void onUpgradeFailed(Status status) {
         showUpgradeFailed(status);
      }
   }

   /**
    * Copies the typed server name into the picker's label, then toggles the picker's visibility.
    */
   private class MCPClickListener implements View.OnClickListener {
      private EditText mServerEditText;

      private TextView mServerTextView;

      public MCPClickListener(EditText serverEditText, TextView serverTextView) {
         mServerEditText = serverEditText;
         mServerTextView = serverTextView;
      }

      @Override
      public void onClick(View v) {
         String server = mServerEditText.getText().toString();
         mServerTextView.setText(server);
         // Only VISIBLE becomes INVISIBLE; INVISIBLE or GONE both become VISIBLE.
         int curVis = mMCPPickerView.getVisibility();
         if (curVis == AnimationView.VISIBLE) {
            mMCPPickerView.setVisibility(AnimationView.INVISIBLE);
         } else {
            mMCPPickerView.setVisibility(AnimationView.VISIBLE);
         }
      }
   };

   // Shows the server picker after a long three-finger press.
   private class ThreeFingerRunnable implements Runnable {
      @Override
      public void run() {
         mMCPPickerView.setVisibility(AnimationView.VISIBLE);
      }
   }

   /**
    * Fires when CatalogService sends its shutdown-complete local broadcast after doShutdown.
    */
   public class ShutdownReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
         LyveLog.d("ShutdownReceiver this: " + StartupActivity.this + " root: " + isTaskRoot());
         onShutdown();
      }
   }

   /**
    * Keeps checkNetworkConnection from stacking a second error dialog; the dialog's OK button
    * clears it.
    */
   boolean mIsNetworkErrorDialogVisible;

   /**
    * Assigned in initializeView and null before then; ThreeFingerRunnable and MCPClickListener
    * both use it.
    */
   View mMCPPickerView;

   /**
    * Assigned in onCreate; the upgrade callbacks change it only through runOnUiThread.
    */
   UpgradingView mUpgradeView;

   /**
    * An AlphaAnimation without fillAfter puts the view back to full alpha when it ends, so this
    * listener sets the view INVISIBLE to keep it hidden.
    */
   private class FadeOutListener implements Animation.AnimationListener {

      private View mView;

      public FadeOutListener(View view) {
         mView = view;
      }

      public void onAnimationEnd(Animation animation) {
         runOnUiThread(new Runnable() {
            public void run() {
               mView.setVisibility(AnimationView.INVISIBLE);
            }
         });
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
      }
   }

   /**
    * Sets the view VISIBLE when the animation ends, so a view that started hidden stays shown
    * after fading in.
    */
   private class FadeInListener implements Animation.AnimationListener {

      private View mView;

      public FadeInListener(View view) {
         mView = view;
      }

      public void onAnimationEnd(Animation animation) {
         runOnUiThread(new Runnable() {
            public void run() {
               mView.setVisibility(AnimationView.VISIBLE);
            }
         });
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
      }
   }

   /**
    * Returns true when a network is connected; otherwise shows at most one error dialog at a time
    * and returns false.
    */
   private boolean checkNetworkConnection() {
      if (!NetworkUtils.isNetworkConnected(this)) {
         if (!mIsNetworkErrorDialogVisible) {
            mIsNetworkErrorDialogVisible = true;
            ViewUtils.showMessage(this, getResources().getString(R.string.alert_title_impossible), getResources().getString(R.string.error_network_unavailable), getResources()
                  .getString(R.string.alert_ok), false, new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mIsNetworkErrorDialogVisible = false;
                     }
                  });
         }
         return false;
      }
      return true;
   }

   /**
    * Handle Agentlib initialization and istantiation logic
    * 
    * @param destroyData
    *           Optional parameter to indicate that any existing
    *           agentlib instance and database should be destroyed
    *           prior to starting up
    */
   final void doInitialize(boolean destroyData) {
      // Three paths: the library is already up and destroyData is true, so it shuts down and
      // re-initializes later; the library is up and destroyData is false, so it moves on at once;
      // or the library is not up, so it initializes.
      try {
         LyveLog.d("doInitialize this: " + StartupActivity.this + " root: " + isTaskRoot());
         if (AgentLibUtils.isAgentLibInitialized())
         {
            if (destroyData)
            {
               Log.i("ZZAGENTLIB", "StartupActivity doInitialize: agentlib is initialized, destorying");
               // Asynchronous: doShutdown only asks the service to stop, and re-initialization
               // happens later in onShutdown.
               doShutdown();
            }
            else
            {
               Log.i("ZZAGENTLIB", "StartupActivity doInitialize: agentlib is initialized, launching MainActivity");
               onInitialized();
            }
         }
         else
         {
            Log.i("ZZAGENTLIB", "StartupActivity doInitialize agentlib not initialized, initializing");
            // Results come back through the InitCallback methods rather than a return value.
            AgentLibUtils.initializeAgentLib(this.getApplication(), new InitCallback());
         }
      } catch (Exception e) {
         Log.e("StartupActivity", "doInitialize failed!");
         e.printStackTrace();
         // doInitialize usually runs on a worker thread, so the dialog is posted to the UI thread;
         // closing it ends the process.
         runOnUiThread(new Runnable() {
            public void run() {
               Resources res = getResources();
               ViewUtils.showMessage(StartupActivity.this, res.getString(R.string.error_startup_title), res.getString(R.string.error_startup_message),
                     res.getString(R.string.error_startup_close), false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                           System.exit(0);
                        }
                     });
            }
         });
      }
   }

   /**
    * The receiver is registered before the service is started, so the completion broadcast cannot
    * arrive before anything is listening. The service is sent an "action" extra of 8.
    */
   private void doShutdown() {
      LyveLog.d("doShutdown this: " + StartupActivity.this + " root: " + isTaskRoot());
      IntentFilter intentFilter = new IntentFilter("com.torbetix.lyve.service.CatalogService.BROADCAST_SHUTDOWN_COMPLETE");
      LocalBroadcastManager.getInstance(this).registerReceiver(mShutdownReceiver, intentFilter);
      final Intent intent = new Intent(this, CatalogService.class);
      intent.putExtra("action", 8);
      startService(intent);
   }

   /**
    * Fades the startup buttons from alpha 0 to 1 over 1000 ms with acceleration; FadeInListener
    * leaves them VISIBLE.
    */
   final void fadeInButtons() {
      Animation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
      fadeInAnim.setInterpolator(new AccelerateInterpolator());
      fadeInAnim.setDuration(1000);
      View buttonsView = findViewById(R.id.startupButtons);
      fadeInAnim.setAnimationListener(new FadeInListener(buttonsView));
      final Animation shortFadeIn = fadeInAnim;
      buttonsView.startAnimation(shortFadeIn);
   }

   private void fadeInSpinner() {
      Animation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
      fadeInAnim.setInterpolator(new AccelerateInterpolator());
      fadeInAnim.setDuration(1000);
      View spinnerView = findViewById(R.id.textInitLyve);
      fadeInAnim.setAnimationListener(new FadeOutListener(spinnerView));
      final Animation shortFadeIn = fadeInAnim;
      spinnerView.startAnimation(shortFadeIn);
   }

   /**
    * Fades the startup buttons out over 1000 ms; FadeOutListener then leaves them INVISIBLE so
    * they do not reappear.
    */
   private void fadeOutButtons() {
      Animation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
      fadeOutAnim.setInterpolator(new AccelerateInterpolator());
      fadeOutAnim.setDuration(1000);
      View buttonsView = findViewById(R.id.startupButtons);
      fadeOutAnim.setAnimationListener(new FadeOutListener(buttonsView));
      buttonsView.startAnimation(fadeOutAnim);
   }

   /**
    * Same fade-out as fadeOutButtons, applied to the textInitLyve view.
    */
   final void fadeOutSpinner() {
      Animation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
      fadeOutAnim.setInterpolator(new AccelerateInterpolator());
      fadeOutAnim.setDuration(1000);
      View spinnerView = findViewById(R.id.textInitLyve);
      fadeOutAnim.setAnimationListener(new FadeOutListener(spinnerView));
      spinnerView.startAnimation(fadeOutAnim);
   }

   final void initializeView() {
      // Time allowed per tap. With a 300 ms double-tap timeout this is 400 ms, so all six taps
      // must end within 1200 ms of the first touch.
      final long doubleTapDelay = ViewConfiguration.getDoubleTapTimeout() + 100;
      final AnimationView animView = (AnimationView) findViewById(R.id.lyveAnimationView);
      // initializeView is posted to the UI thread by onInitialized, so this Handler runs the
      // picker runnable there.
      final Handler handler = new Handler();
      final Runnable longPressRunnable = new ThreeFingerRunnable();
      animView.setOnTouchListener(new View.OnTouchListener() {
         // Zero means no tap sequence has started; it and mTapCount are reset only after the sixth
         // tap.
         private long mFirstDownTime = 0;

         private int mTapCount = 0;

         @Override
         public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            int action = event.getActionMasked();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
               consumed = true;
               if (mFirstDownTime == 0) {
                  mFirstDownTime = event.getEventTime();
               }
               // Exactly three fingers down schedules the picker after 3000 ms. Any other down
               // event, and any lift below, cancels it, so three fingers must stay still for 3
               // seconds.
               if (event.getPointerCount() == 3) {
                  Log.d("lyve-StartupActivity", "3 down");
                  handler.postDelayed(longPressRunnable, 3000);
               } else {
                  handler.removeCallbacks(longPressRunnable);
               }
               break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
               consumed = true;
               // Six quick taps skip setup in debug builds.
               ++mTapCount;
               Log.d("lyve-StartupActivity", "tap count = " + mTapCount);
               if (mTapCount == 6) {
                  // Each pointer lift counts as a tap, so a multi-finger touch adds more than one.
                  // Example: first down at 1000 ms and sixth up at 2100 ms gives 1100 < 1200,
                  // which passes with a 400 ms delay.
                  boolean tripleTapTime = ((event.getEventTime() - mFirstDownTime) < doubleTapDelay * 3);
                  boolean libSucessfullyInzd = AgentLibUtils.isAgentLibInitialized();
                  if (tripleTapTime && libSucessfullyInzd && ServiceUtils.isDebugBuild(StartupActivity.this)) {
                     startApp();
                  }
                  // The count starts over after every sixth tap, whether or not the app was
                  // started.
                  mFirstDownTime = 0;
                  mTapCount = 0;
               }
               handler.removeCallbacks(longPressRunnable);
               break;

            default:
               break;
            }

            return consumed;
         }
      });

      // The join button uses the transparent outlined style; the create button below uses the
      // orange style.
      View button = findViewById(R.id.joinMeshButton);
      setTransparentOutlinedButton(button);
      button.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            goToJoinMesh();

         }
      });

      button = findViewById(R.id.createMeshButton);
      setOrangeButton(button);
      button.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            goToCreateMesh();
         }
      });

      mMCPPickerView = findViewById(R.id.mcpPickerView);

      TextView mcpTextView = (TextView) findViewById(R.id.mcpTextView);
      EditText editText = (EditText) findViewById(R.id.editTextServers);
      Spinner spinner = (Spinner) findViewById(R.id.spinnerServers);
      String[] servers = getResources().getStringArray(R.array.service_environments);
      // The array is copied into an ArrayList because adapter.insert below needs a list that can
      // grow, and Arrays.asList returns a fixed-size list.
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new ArrayList<String>(Arrays.asList(servers)));
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spinner.setAdapter(adapter);
      // setSelection below triggers onItemSelected, which writes the chosen server into editText
      // as well.
      spinner.setOnItemSelectedListener(this);
      String currentServer = ServiceUtils.getServiceEnvironment().name();
      if (currentServer != null && currentServer.length() > 0) {
         editText.setText(currentServer);
         int serverIndex = -1;
         int numServers = adapter.getCount();
         // Searches the whole list without breaking, so a name listed twice selects its last
         // position.
         for (int i = 0; i < numServers; ++i) {
            if (currentServer.equals(adapter.getItem(i))) {
               serverIndex = i;
            }
         }
         // An environment missing from the resource list is inserted at the top and selected, so
         // the spinner always shows the current one.
         if (serverIndex == -1) {
            adapter.insert(currentServer, 0);
            serverIndex = 0;
         }
         spinner.setSelection(serverIndex);
      }
      Button serverButton = (Button) findViewById(R.id.serverButton);

      serverButton.setOnClickListener(new StartupActivity.MCPClickListener(editText, mcpTextView));

      // When the library is waiting at the HDC setup step, the join flow opens right away without
      // waiting for a button press.
      if (AgentLib.getInstance().getSetupState() == SetupState.WAITING_FOR_HDC)
         goToJoinMesh();
   }

   /**
    * Finishes every tracked activity whose local class name differs from this one. Any activity of
    * this same class, not just this instance, is skipped.
    */
   private void killRunningActivities() {
      List<Activity> activities = SceneController.getInstance().getRunningActivities();
      for (Activity a : activities) {
         if (!a.getLocalClassName().equals(this.getLocalClassName())) {
            LyveLog.d(StartupActivity.this + " finishing " + a);
            a.finish();
         } else {
            LyveLog.d("finishing skipping " + a);
         }
      }
   }

   private void launchMainActivity() {
      Intent intent = new Intent(getApplication(), MainActivity.class);
      // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task; startApp still
      // calls finish on this activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
      intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      // Only one extra is sent: copy status when set, otherwise the mix id if a join link supplied
      // one.
      if (mLaunchCopyStatus) {
         intent.putExtra("EXTRA_LAUNCH_COPY_STATUS", true);
      } else if (mMixID != null) {
         intent.putExtra("EXTRA_MIX_ID", mMixID);
      }
      startActivity(intent);
   }

   /**
    * May be called on the callback thread, the UI thread (onCreate with saved state) or a worker
    * thread, so view work inside is posted to the UI thread.
    */
   final void onInitialized() {
      LyveLog.d("onInitialized this: " + StartupActivity.this + " root: " + isTaskRoot());
      if (AgentLib.getInstance() != null) {
         populate();
         // Setup already done goes straight to MainActivity; otherwise the account buttons replace
         // the spinner.
         if (AgentLib.getInstance().getSetupState() == SetupState.DONE) {
            startApp();
         } else {
            runOnUiThread(new Runnable() {
               public void run() {
                  initializeView();
                  fadeOutSpinner();
                  fadeInButtons();
               }
            });
         }
      } else {
         // With no library instance yet, initialization is retried on a new thread with
         // destroyData false.
         new Thread(new Runnable() {
            public void run()
            {
               doInitialize(false);
            }
         }).start();
      }
   }

   /**
    * Runs from the broadcast. Unregistering first means a second shutdown broadcast cannot start
    * this again.
    */
   final void onShutdown() {
      LyveLog.d("onShutdown this: " + StartupActivity.this + " root: " + isTaskRoot());
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mShutdownReceiver);

      killRunningActivities();
      // The wait and the teardown run on a worker thread so the UI thread is never held.
      new Thread(new Runnable() {
         public void run()
         {
            try {
               // This sleep holds this worker thread, not the UI thread, for 2 seconds between
               // finishing the activities and destroying the library.
               Thread.sleep(2000);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
            // Order matters: destroy the library, clear settings, then initialize with destroyData
            // false so the app does not shut down again.
            AgentLibUtils.destroyAgentLib();
            Settings.clear();
            doInitialize(false);
         }
      }).start();
   }

   /**
    * Asks CatalogService to run with an "action" extra of 6; the service is started before the
    * setup check in onInitialized.
    */
   private void populate() {
      Intent intent = new Intent(this, CatalogService.class);
      intent.putExtra("action", 6);
      startService(intent);
   }

   final void setUpgradeViewProgress(final float progress) {
      runOnUiThread(new Runnable() {
         public void run() {
            // Converts the 0 to 1 fraction to a rounded percent, for example 0.456 becomes 46.
            mUpgradeView.setProgress(Math.round(progress * 100));
         }
      });
   }

   final void setUpgradeViewVisibility(final int visibility) {
      runOnUiThread(new Runnable() {
         public void run() {
            mUpgradeView.setVisibility(visibility);
         }
      });
   }

   /**
    * NOT_ENOUGH_SPACE gets the space message and no More info button. DB_CORRUPT gets the
    * corrupt-database message. Any other status gets the generic message. Every button ends the
    * process; More info first opens the upgrade help link.
    */
   final void showUpgradeFailed(final Status error) {
      Resources resources = getResources();
      final String title = resources.getString(R.string.upgrade_failed);
      String message = resources.getString(R.string.message_upgrade_generic);
      if (error.equals(Status.NOT_ENOUGH_SPACE)) {
         message = resources.getString(R.string.message_upgrade_space_constraint);
      } else if (error.equals(Status.DB_CORRUPT)) {
         message = resources.getString(R.string.error_startup_db_corrupt);
      }
      final String finalMessage = message;
      final String positiveButtonTitle = resources.getString(R.string.close);
      // A null title here selects the one-button dialog below.
      final String negativeButtonTitle = error.equals(Status.NOT_ENOUGH_SPACE) ? null : resources.getString(R.string.more_info);
      final Uri moreInfoUri = Uri.parse(resources.getString(R.string.url_upgrade_device_space));

      runOnUiThread(new Runnable() {
         public void run() {
            if (negativeButtonTitle == null) {
               ViewUtils.showMessage(StartupActivity.this, title, finalMessage, positiveButtonTitle, false, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                     System.exit(0);
                  }
               });
            } else {
               ViewUtils.showMessage(StartupActivity.this, title, finalMessage, false, positiveButtonTitle, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                     System.exit(0);
                  }
               }, negativeButtonTitle, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                     Intent moreInfoIntent = new Intent(Intent.ACTION_VIEW, moreInfoUri);
                     startActivity(moreInfoIntent);
                     System.exit(0);
                  }
               });
            }
         }
      });
   }

   /**
    * Fades out the account buttons, shows the startupViews panel and wires its done button to
    * startApp.
    */
   private void showWelcome(boolean createdAccount) {
      fadeOutButtons();
      View startupView = findViewById(R.id.startupViews);
      startupView.setVisibility(AnimationView.VISIBLE);
      View button = findViewById(R.id.startupDoneButton);
      setOrangeButton(button);
      button.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            startApp();
         }
      });
   }

   /**
    * Order: start MainActivity, record the connection metric, then finish this screen.
    */
   final void startApp() {
      launchMainActivity();
      MetricsUtil.getInstance().agentLibConnected();
      finish();
   }

   @Override
   protected Location getLocation() {
      return Location.Startup;
   }

   public void goToCreateMesh() {
      Intent intent = new Intent(getApplicationContext(), NativeSetupAccountActivity.class);
      intent.putExtra("com.torbetix.lyve.OPERATION", "com.torbetix.lyve.OPERATION_CREATE");
      startActivityForResult(intent, ACTIVITY_CREATE_ACCOUNT);
   }

   public void goToJoinMesh() {
      Intent intent = new Intent(getApplicationContext(), NativeSetupAccountActivity.class);
      intent.putExtra("com.torbetix.lyve.OPERATION", "com.torbetix.lyve.OPERATION_JOIN");
      startActivityForResult(intent, ACTIVITY_JOIN_MESH);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // A cancelled setup shows the welcome panel. Result RESULT_FIRST_USER + 1 (2) shows a
      // product mismatch dialog that ends the process. Any other result code is not handled here.
      switch (requestCode) {
      case ACTIVITY_JOIN_MESH:
      case ACTIVITY_CREATE_ACCOUNT:
         if (resultCode == RESULT_CANCELED) {
            showWelcome(requestCode == ACTIVITY_CREATE_ACCOUNT);
         } else if (resultCode == RESULT_FIRST_USER + 1) {
            ViewUtils.showMessage(this, getResources().getString(R.string.alert_title_impossible), getResources().getString(R.string.product_update_match_error), getResources()
                  .getString(R.string.alert_ok), false, new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  System.exit(0);
               }
            });
         }
         break;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.startup);

      LyveLog.d();

      String action = null;
      Intent intent = getIntent();
      if (intent != null) {
         action = intent.getAction();
         mLaunchCopyStatus = intent.getBooleanExtra("EXTRA_LAUNCH_COPY_STATUS", false);
      }

      // Deep link handling: only the "join" path on host "mix" sets mMixID; other VIEW links are
      // just logged.
      if ("android.intent.action.VIEW".equals(action)) {
         LyveLog.d("we have a mix");
         Uri data = intent.getData();
         String host = data.getHost();
         LyveLog.d("host: " + host);
         List<String> params = data.getPathSegments();
         String first = params != null && params.size() > 0 ? params.get(0) : "";
         if (first.equals("join") && (host.equals("mix"))) {
            mMixID = data.getQueryParameter("identity");
         }
      }

      // A second launcher start that is not the task root finishes itself, so the task already
      // running is kept.
      if (!isTaskRoot() && intent.hasCategory("android.intent.category.LAUNCHER") && action != null && action.equals("android.intent.action.MAIN")) {
         LyveLog.d("onCreate killing extra instance...");
         finish();
      } else {
         mUpgradeView = (UpgradingView) findViewById(R.id.upgradingView);
         // A launch with destroy-data set makes doInitialize shut down and rebuild a library that
         // is already running.
         final boolean destroyData = getIntent().getBooleanExtra("destroy-data", false);
         // A fresh create initializes off the UI thread; a recreated activity goes straight to
         // onInitialized on the UI thread.
         if (savedInstanceState == null) {
            LyveLog.d("onCreate no saved instance, calling initialize");
            new Thread(new Runnable() {
               public void run()
               {
                  doInitialize(destroyData);
               }
            }).start();
         } else {
            LyveLog.d("onCreate saved instance found");
            onInitialized();
         }
      }
   }

   /**
    * Keeps the editable server field in step with the spinner choice; MCPClickListener reads the
    * field later.
    */
   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      String server = (String) parent.getItemAtPosition(position);
      if (server != null) {
         EditText editText = (EditText) findViewById(R.id.editTextServers);
         editText.setText(server);
      }
   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }

   @Override
   public void onNotify(final String key, final Status status, final String url) {
      // Only logs the status, on the UI thread.
      runOnUiThread(new Runnable() {

         @Override
         public void run() {
            LyveLog.d("onNotify status: " + status);
         }

      });
   }

   /**
    * The startup animation runs only while the activity is in the foreground; onResume starts it
    * again.
    */
   @Override
   protected void onPause() {
      super.onPause();
      AnimationView view = (AnimationView) findViewById(R.id.lyveAnimationView);

      if (view != null)
         view.stop();
   }

   @Override
   protected void onResume() {
      super.onResume();
      AnimationView view = (AnimationView) findViewById(R.id.lyveAnimationView);

      if (view != null)
         view.start();
   }

   /**
    * up and down are background resource ids; the two text colors are resolved once. Down and move
    * events apply the pressed look, and up or outside events restore the normal one. Returning
    * false lets the button's click listener still get the events.
    */
   protected void setButtonColors(View button, final int up, final int down, final int normalColor, final int downColor) {
      final int buttonTextColor = getResources().getColor(normalColor);
      final int buttonTextDownColor = getResources().getColor(downColor);
      button.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
               v.setBackgroundResource(down);
               if (v instanceof TextView) {
                  ((TextView) v).setTextColor(buttonTextDownColor);
               }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
               v.setBackgroundResource(up);
               if (v instanceof TextView) {
                  ((TextView) v).setTextColor(buttonTextColor);
               }
            }
            return false;
         }
      });

   }

   protected void setOrangeButton(View button) {
      // The text stays the same color whether pressed or not; only the background changes.
      setButtonColors(button, R.color.button_orange_up, R.color.button_orange_down, R.color.black_text, R.color.black_text);
   }

   protected void setTransparentOutlinedButton(View button) {
      // The normal background is a drawable outline, while the pressed background is the same
      // orange color as setOrangeButton.
      setButtonColors(button, R.drawable.button_transparent_up, R.color.button_orange_down, R.color.black_text, R.color.black_text);
   }
}
