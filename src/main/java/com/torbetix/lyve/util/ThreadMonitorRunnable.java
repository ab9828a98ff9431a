/*
 * Periodically logs the process's total thread count and the shared pool's active thread count,
 * every two seconds for the getInstance singleton. run does nothing unless the device passes the
 * debug account check. terminate sets a volatile flag that the loop checks once per interval, so
 * stopping can take up to one sleep. On exit, run resets its flags so it can be started again,
 * then calls notify on the instance for any thread waiting on it.
 */
package com.torbetix.lyve.util;

import android.content.Context;
import android.util.Log;

import com.torbetix.lyve.AveryApplication;

import java.util.concurrent.ThreadPoolExecutor;

public class ThreadMonitorRunnable implements Runnable 
{
  
	private static ThreadMonitorRunnable sInst;

	private volatile boolean mRequestTerminate=false;
	private boolean mDebugBuild=false;
	private long mInterval=0;
	
	private final String TAG = LyveLog.makeTag(ThreadMonitorRunnable.class);
	
	private boolean mIsRunning=false;
	
	private ThreadMonitorRunnable(Context context, long interval) {
		mInterval = interval;
		mDebugBuild = ServiceUtils.isDebugBuild(context);
		Log.d(TAG, "C'tor isDebugBuild?=" + mDebugBuild);
	}
	
	public static ThreadMonitorRunnable getInstance()
	{
		if ( sInst == null )
			sInst = new ThreadMonitorRunnable(AveryApplication.getAppContext(), 2000);
	
		return sInst;
	}

	public boolean isRunning() {
		return mIsRunning;
	}
	
	@Override
	public void run() 
	{
		if (!mDebugBuild) {
			Log.d(TAG, "Non-debuggable. Ignore and Exit");
			return;
		} 
			
		mIsRunning=true;
		
		while (!mRequestTerminate) 
		{	int totalThreadCt = Thread.getAllStackTraces().keySet().size();
			// The cast holds because ThreadPoolUtils.getExecutor returns its ThreadPoolExecutor.
			int activeThreadCt = ((ThreadPoolExecutor)ThreadPoolUtils.getExecutor()).getActiveCount();
		
			Log.d(TAG, "=== Total #threads = " + totalThreadCt 
					+ ",  (active from ThreadPoolExecutor:"+activeThreadCt+")");
		
			try {
				Thread.sleep(mInterval);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mIsRunning=false;
		// Cleared so that a later run is not stopped by the earlier terminate request.
		mRequestTerminate=false;
		Log.d(TAG, "=== run() termianted!");
		synchronized (this) {
			Log.d(TAG, "notify to any wait..");
			try {
				notify();
			} catch (Exception nu) { }
		}
	}
	
	public void terminate() 
	{
		mRequestTerminate=true;
		Log.d(TAG, "request TERMINATE!");
	}
    
}
