package com.torbetix.lyve;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.ViewConfiguration;

import b.a.a_2;

import com.adobe.creativesdk.aviary.n;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.lyve.metrics.Duration;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.metrics.MetricsUtil;
import com.torbetix.lyve.ui.SceneController;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.FontUtils;
import com.torbetix.lyve.util.LocalContentUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ScreenUtils;
import com.torbetix.lyve.util.Settings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

public class AveryApplication extends MultiDexApplication implements n {
	
	static final String TAG = LyveLog.makeTag(AveryApplication.class);

	private static Context		sAppContext	= null;
	private static AveryApplication sMe = null;
	private static final int LAUNCH_REGULAR = 0;
	private static final int LAUNCH_FIRST = 1;
	private static final int LAUNCH_UPDATED = 2;
	private static int mLaunchType = LAUNCH_REGULAR;

	private final LifecycleHandler mLifecycleHandler = new LifecycleHandler(this);
	private  Duration mAppSessionDuration;
	private  Duration mAppRunDuration;
	private PackageInfo mPkgInfo = null;



	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install must run here, before onCreate or anything else loads classes from
		// secondary dex files.
		MultiDex.install(this);
	}

	public static Context getAppContext()
	{
		return sAppContext;
	}
	public static AveryApplication getInstance() {
		return sMe;
	}

	/**
	 * Tries the system loader first, then a copy in the files directory, then one in the external
	 * cache. It reads sMe and mLaunchType, so it is only valid after onCreate has set both.
	 */
	public static void initNativeLib(String libName)
	{
		final AveryApplication app = sMe;

		// If the library is already loaded, this will return immediately.
		try {
			System.loadLibrary(libName);
			return;
		}
		catch(UnsatisfiedLinkError e)
		{
			// If we got here, the library wasn't loaded initially.  This may be
			// part of the app's cold startup, so it's important that we not take
			// any more time than necessary here.

			// Get the application's info directly.
			final ApplicationInfo appInfo = app.getApplicationInfo();
			final String shortName = "lib" + libName + ".so";
			// Only the armeabi-v7a entry inside the APK is used, whatever ABI the device reports.
			final String libAbi = "lib/armeabi-v7a/";
			final String libPath = libAbi + shortName;
			final String basePath = app.getFilesDir().toString();
			String fullPath = basePath + File.separator + shortName;

			try {
				final File lib = new File(fullPath);
				// After an update, the copied library may come from the old APK, so it is deleted
				// and taken from the APK again.
				if(mLaunchType == LAUNCH_UPDATED)
					lib.delete();
				// If our library doesn't already exist, unZIP it from the APK.
				if (!lib.exists()) {
					a_2.a(appInfo.sourceDir, libPath, basePath);
				}

				// If loading the library now fails, try to recover.
				try{
					System.load(fullPath);
				} catch (UnsatisfiedLinkError ule) {
					// A copy that exists but will not load is deleted and taken again once. A
					// second load failure throws UnsatisfiedLinkError out of this method.
					lib.delete();
					a_2.a(appInfo.sourceDir, libPath, basePath);
					System.load(fullPath);
				}

			} catch (IOException uhOh) {
				// If we couldn't write a new file in the internal path, use the leaky cache.
				final String cacheBasePath = app.getExternalCacheDir().toString();
				final String cacheFullPath = cacheBasePath + File.separator + shortName;
				final File lib = new File(cacheFullPath);

				// If it's cached but not loaded, delete it.
				lib.delete();
				try {
					a_2.a(appInfo.sourceDir, libPath, cacheBasePath);
					System.load(cacheFullPath);
				} catch (IOException ohWow) {
					Log.e(TAG, "Exception in InstallInfo.init(): " + ohWow);
					uhOh.printStackTrace();
				}
			}
		}
	}

	/**
	 * Forces sHasPermanentMenuKey to false so the action bar overflow menu button shows on all devices
	 */
	private void makeActionOverflowMenuShown() {
		// devices with hardware menu button don't show action overflow menu

		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Any failure in this reflection on a private framework field is caught and only
			// logged.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}
		catch (Exception e) {
			Log.d(TAG, e.getLocalizedMessage());
		}
	}

	/**
	 * Runs when the last live activity is destroyed. It closes the run duration started in
	 * onCreate.
	 */
	final void onAppExit(){
		Log.d(TAG, "onAppExit()");
		MetricsUtil.getInstance().endDuration(mAppRunDuration);
		MetricsUtil.getInstance().finish();
	}

	final void onAppLaunch() {
		Log.d(TAG, "onAppLaunch()");
	}

	final void onAppPause() {
		Log.d(TAG, "onAppPause()");
		// The session duration is ended only if one was started, since AgentLib may be
		// initialized after the first resume.
		if(AgentLibUtils.isAgentLibInitialized()) {
			if(mAppSessionDuration != null) {
				MetricsUtil.getInstance().endDuration(mAppSessionDuration);
				mAppSessionDuration = null;
			}
			AgentLib.getInstance().pause();
		}
	}

	final void onAppResume() {
		Log.d(TAG, "onAppResume()");
		if(AgentLibUtils.isAgentLibInitialized()) { //Agent not initialized in constructor so check if initialized
			AgentLib.getInstance().resume();
			mAppSessionDuration = new Duration(Location.AppSession);
			MetricsUtil.getInstance().startDuration(mAppSessionDuration);
		}
	}

	String getAppVersion() {
		String version;
		try {
			// This also caches mPkgInfo for getPackageInfo, which returns null until this method
			// has run. If the package is not found, the version is "".
			mPkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

			version = mPkgInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			version = "";
		}

		return version;
	}

	@Override
	public String getBillingKey() {
		return "YOUR_BILLING_PUBLIC_KEY" ;
	}

	@Override
	public String getClientID(){
		return "YOUR_CLIENT_ID" ;
	}


	@Override
	public String getClientSecret()
	{
		return "YOUR_CLIENT_SECRET";
	}

    public PackageInfo getPackageInfo() {
        return mPkgInfo;
    }


	/**
	 * The counters only ever grow, so the app counts as paused when the total number of stops
	 * catches up with the total number of starts (counted in resumed). For example, with resumed=2 and stopped=1 the
	 * app is still in the foreground; the next stop makes 2==2 and triggers onAppPause.
	 */
	public static class LifecycleHandler implements ActivityLifecycleCallbacks {
		private final AveryApplication application;
		private boolean paused;
		private int resumed;
		private int stopped;
		private int alive;

		public LifecycleHandler(AveryApplication application) {
			this.application = application;
			// Starting as paused means the first resumed activity triggers onAppResume.
			paused = true;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {
			// The first created activity fires onAppLaunch, and alive returning to 0 fires
			// onAppExit.
			if (++alive == 1) {
				application.onAppLaunch();
			}

			Log.d(TAG, "LifeCycleHandler::onActivityCreated() pushActivity=" + activity);

			SceneController.getInstance().pushActivity(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
			resumed += 1;
		}

		@Override
		public void onActivityStopped(Activity activity) {
			SceneController.getInstance().removeActivity(activity);

			stopped += 1;

			if (resumed == stopped) {
				paused = true;

				application.onAppPause();
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

		@Override
		public void onActivityResumed(Activity activity) {
			if (paused) {
				paused = false;

				application.onAppResume();
			}

			Log.d(TAG, "LifeCycleHandler::onActivityResumed() SC.setActivityPaused(false)=" + activity);

			SceneController.getInstance().setActivityPaused(activity, false);
		}

		@Override
		public void onActivityPaused(Activity activity) {
			Log.d(TAG, "LifeCycleHandler::onActivityResumed() SC.setActivityPaused(true)=" + activity);

			SceneController.getInstance().setActivityPaused(activity, true);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			Log.d(TAG, "LifeCycleHandler::onActivityDestroy() SC.removeActivity=" + activity);
			SceneController.getInstance().removeActivity(activity);

			if (--alive == 0) {
				application.onAppExit();
			}
		}
	}


	@Override
	public void onCreate()
	{
        super.onCreate();
		Log.d(TAG, "onCreate() starting AveryApplication .....");

		// initialize the Adobe Creative SDK foundation
		com.adobe.creativesdk.foundation.SdkInitializer.initialize(getApplicationContext());
		// These are set before Settings.init and before initNativeLib, which reads sMe.
		sMe			= this;
		sAppContext = this;

		Settings.init(this);
		Settings settings = Settings.getInstance();

		String installedVersion = settings.getStoredAppVersion();
		String currentVersion = getAppVersion();

		// An empty stored version means a first launch, and a different one means an update. This
		// must be decided before MetricsUtil.init, before initNativeLib reads it, and before
		// setAppVersion overwrites the stored value.
		if(installedVersion.length() == 0)
			mLaunchType = LAUNCH_FIRST;
		else if(!installedVersion.equals(currentVersion))
			mLaunchType = LAUNCH_UPDATED;

		makeActionOverflowMenuShown(); // for tablet devices having a permanent menu key our menu button disappears
		ScreenUtils.init(this);

		MetricsUtil.init(this,mLaunchType);
		mAppRunDuration = MetricsUtil.getInstance().makeDuration(Location.AppRun);
		MetricsUtil.getInstance().startDuration(mAppRunDuration);
		FontUtils.init(this);
		// Registration comes after the metrics setup because the lifecycle handlers call
		// MetricsUtil.
		registerActivityLifecycleCallbacks(mLifecycleHandler);
		settings.setAppVersion(currentVersion);
		LocalContentUtils.getInstance().setContentResolver(getContentResolver());

		// Load the native libraries, extracting them from the APK if needed.
		initNativeLib("agentlib");
        initNativeLib("RSSupport");

		// The previous handler is kept so that every exception this handler does not filter is
		// passed on to it.
		final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				// Only a NullPointerException on a thread named GLThread, with a stack frame whose
				// class name contains "maps", is logged and swallowed.
				if(throwable instanceof NullPointerException && thread.getName().startsWith("GLThread")) {
					StackTraceElement[] elements = throwable.getStackTrace();
					for(StackTraceElement element : elements) {
						if(element.getClassName().contains("maps")) {
							Log.d(TAG, "NullPointerException on GLThread happened, because of a google map bug.");
							return;
						}
					}
				}

				defaultUncaughtExceptionHandler.uncaughtException(thread, throwable);
			}
		});

	}
}
