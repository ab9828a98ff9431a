/*
 * Runs the app's background tasks on one static ThreadPoolExecutor with ten core threads and an
 * unbounded queue, so extra tasks wait there once the core threads are busy. Callers submit with
 * execute and can cancel work that has not started yet. They stop the pool with an orderly or
 * forced shutdown; after either, execute rejects new tasks.
 */
package com.torbetix.lyve.util;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtils {
	private static final String TAG = LyveLog.makeTag(ThreadPoolUtils.class);
	private static final int CORE_POOL_SIZE = 10;
	private static final int MAX_POOL_SIZE = 30;
	private static final int KEEP_ALIVE_TIME = 10;
	private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>();
	private static final ThreadPoolExecutor sPool = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
			sWorkQueue);

	public static boolean cancelTaskIfNotStarted(Runnable r) {

		// Returns true only if the task was still waiting in the queue; a task that is running or
		// finished is not affected.
		return sPool.remove(r);
	}

	public static void execute(Runnable r)
	{
		// this throws a java.util.concurrent.RejectedExecutionException
		// once the pool has been shut down
		sPool.execute(r);
	}

	public static void forceShutDown() {

		// Interrupts running tasks and discards the returned list of queued ones, so those never
		// run.
		sPool.shutdownNow();
	}

	public static Executor getExecutor() {

		return sPool;
	}

	public int getNumJobsInQueue() {
		return sWorkQueue.size();
	}

	public static int getNumThreadsRunning() {
		return sPool.getActiveCount();
	}

	public static void scheduledShutdown() {
		
		Log.i(TAG, "orderly shutDown() thread pool... no new task will be accepted");
		// Queued and running tasks still complete; only new submissions are rejected.
		sPool.shutdown(); 
	}
}
