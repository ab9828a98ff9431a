package com.torbetix.lyve.daydream;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.service.dreams.DreamService;
import android.util.Log;

import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.LyveLog;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class AveryDreamService extends DreamService {

	static final String TAG = LyveLog.makeTag(AveryDreamService.class);

	Handler mHandler;

	/**
	 * Polls every 5 s, scheduling a fresh runner each time, until the agent lib is initialized. It
	 * then sets up the dream.
	 */
	class WaitRunner implements Runnable {

		final AveryDreamService service;

		WaitRunner(AveryDreamService service) {
			this.service = service;
		}

		@Override
		public void run() {
			Log.d(TAG, "LaunchTask - agent lib NOT initialized");

			if (AgentLibUtils.isAgentLibInitialized()) {
				service.setupDream();
			} else {
				service.mHandler.postDelayed(new WaitRunner(service), 5000);
			}
		}

	}

	private void launchApp() {
		Log.d(TAG, "launchApp");

		// go to the avery app
		Intent i = getPackageManager().getLaunchIntentForPackage("com.torbetix.lyve");

		Log.d(TAG, "launchintent = " + i);

		startActivity(i);
	}

	/**
	 * This where the business logic for the dream is. Usually this translates
	 * into {@link #setContentView} but could involve animating views,
	 * services, etc.
	 *
	 * NOTE - this code assumes agentlib is already initialized!
	 */
	final void setupDream() {
		Log.d(TAG, "setupDream -- agent");

		// Keeps the screen at full brightness and non-interactive, so user input ends the dream.
		setScreenBright(true);
		setInteractive(false);
		setContentView(2130903290);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		Log.d(TAG, "onAttachedToWindow");

		setInteractive(false);

		mHandler = new Handler();

		// Until the agent lib is ready, this shows a placeholder layout, launches the app and
		// keeps polling.
		if (AgentLibUtils.isAgentLibInitialized()) {
			setupDream();
		} else {
			Log.d(TAG, "agent lib NOT initialized");

			// use a special layout suggesting starting the app
			setContentView(2130903291);

			// and try to launch the app so we can get past this
			launchApp();

			// go check again
			mHandler.postDelayed(new WaitRunner(this), 5000);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		mHandler.removeCallbacksAndMessages(null);

		super.onDetachedFromWindow();
	}
}
