/*
 * Runs a looping splash sequence over child views found by id, in which logos and captions fade in
 * and out and slide sideways by one screen width. The screen width is cached in onFinishInflate.
 * Each call to start stops any earlier set and builds a fresh AnimatorSet. runAnimation sets each
 * view's starting alpha and offset, chains the animators with before and with rules, and adds an
 * end listener that resets the moved views and restarts the same set. stop removes that listener
 * before ending the set, which breaks the loop.
 */
package com.torbetix.lyve.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ScreenUtils;

public class AnimationView extends RelativeLayout {
    private static final String TAG = LyveLog.makeTag(AnimationView.class);

    /**
     * Width in pixels used as the slide distance. It is 0 until onFinishInflate runs, and in that
     * case no view moves.
     */
    float mScreenWidth;
    /**
     * The running set, or null when stopped. start and stop check for null to tell whether a set
     * is active.
     */
    AnimatorSet mSplashAnimationSet;

    public AnimationView(Context context) {
        super(context);
        init(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimationView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    private void init(Context context) {
        Log.d(TAG, "init");
    }

    /**
     * Starting values are set before the animators are built, so each call to start begins from a
     * known state whatever an earlier run left behind.
     */
    private void runAnimation() {
        final View lyveLogoImageView = findViewById(R.id.lyve_logo);
        lyveLogoImageView.setAlpha(1.0f);
        Animator logoFadeOutAnimator = ObjectAnimator.ofFloat(lyveLogoImageView, View.ALPHA,
                1.0f, 0.0f);
        logoFadeOutAnimator.setDuration(1000);
        // The logo stays visible for 2000 ms and then fades over 1000 ms, so the fades chained
        // after it begin about 3000 ms after the set starts.
        logoFadeOutAnimator.setStartDelay(2000);

        Animator logoFadeInAnimator = ObjectAnimator.ofFloat(lyveLogoImageView, View.ALPHA,
                0.0f, 1.0f);
        logoFadeInAnimator.setDuration(1000);

        final TextView textView = (TextView) findViewById(R.id.say_lyve);
        textView.setAlpha(0.0f);
        textView.setTranslationX(0);
        Animator sayLyveFadeInAnimator = ObjectAnimator.ofFloat(textView, View.ALPHA,
                0.0f, 1.0f);
        sayLyveFadeInAnimator.setDuration(1000);
        Animator sayLyveTranslateAnimator = ObjectAnimator.ofFloat(textView, View.TRANSLATION_X,
                0.0f, 0-mScreenWidth);
        sayLyveTranslateAnimator.setDuration(500);
        sayLyveTranslateAnimator.setStartDelay(2000);
        sayLyveTranslateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        final View mediaLogoView = findViewById(R.id.media_logo);
        mediaLogoView.setAlpha(0.0f);
        mediaLogoView.setTranslationX(0);
        Animator mediaLogoFadeInAnimator = ObjectAnimator.ofFloat(mediaLogoView, View.ALPHA,
                0.0f, 1.0f);
        mediaLogoFadeInAnimator.setDuration(1000);
        Animator mediaLogoTranslateAnimator = ObjectAnimator.ofFloat(mediaLogoView, View.TRANSLATION_X,
                0.0f, 0-mScreenWidth);
        mediaLogoTranslateAnimator.setDuration(500);
        mediaLogoTranslateAnimator.setStartDelay(2000);
        mediaLogoTranslateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        final View devicesView = (TextView) findViewById(R.id.say_devices);
        // Placed one screen width to the right, so it enters from off screen and slides to its
        // layout position.
        devicesView.setTranslationX(mScreenWidth);
        devicesView.setAlpha(1.0f);
        Animator sayDevicesTranslateAnimator = ObjectAnimator.ofFloat(devicesView, View.TRANSLATION_X,
                mScreenWidth, 0);
        sayDevicesTranslateAnimator.setDuration(500);
        sayDevicesTranslateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        Animator sayLyveFadeOutAnimator = ObjectAnimator.ofFloat(devicesView, View.ALPHA,
                1.0f, 0.0f);
        sayLyveFadeOutAnimator.setDuration(1000);
        sayLyveFadeOutAnimator.setStartDelay(2000);

        final View imageLogoFadeInView = findViewById(R.id.gopro);
        imageLogoFadeInView.setTranslationX(mScreenWidth);
        imageLogoFadeInView.setAlpha(1.0f);
        // Travels from one width to the right to one width to the left, two widths in total. On a
        // 1080 px screen that is 2160 px over 4800 ms, so the view crosses the whole display.
        Animator imageLogoTranslateAnimator = ObjectAnimator.ofFloat(imageLogoFadeInView, View.TRANSLATION_X,
                mScreenWidth, 0 - mScreenWidth);
        imageLogoTranslateAnimator.setDuration(4800);
        Animator imageLogoFadeInAnimator = ObjectAnimator.ofFloat(imageLogoFadeInView, View.ALPHA,
                1.0f, 0.0f);
        imageLogoFadeInAnimator.setDuration(1000);
        imageLogoFadeInAnimator.setStartDelay(2000);

        final View backupDevicesFadeOutView = findViewById(R.id.backup_devices);
        backupDevicesFadeOutView.setAlpha(0.0f);
        Animator devicesFadeInAnimator = ObjectAnimator.ofFloat(backupDevicesFadeOutView, View.ALPHA,
                0.0f, 1.0f);
        devicesFadeInAnimator.setDuration(1000);
        Animator devicesFadeOutAnimator = ObjectAnimator.ofFloat(backupDevicesFadeOutView, View.ALPHA,
                1.0f, 0.0f);
        devicesFadeOutAnimator.setDuration(1000);
        devicesFadeOutAnimator.setStartDelay(2000);

        mSplashAnimationSet = new AnimatorSet();
        // A before rule starts the second animator when the first ends, and a with rule starts
        // both together. The chain runs from the logo fade-out to both fade-ins, then the two
        // slide pairs, then the fade-outs. It ends with the logo fading back in and the backup
        // view fading in and then out.
        mSplashAnimationSet.play(logoFadeOutAnimator).before(sayLyveFadeInAnimator);
        mSplashAnimationSet.play(logoFadeOutAnimator).before(mediaLogoFadeInAnimator);
        mSplashAnimationSet.play(sayLyveFadeInAnimator).before(sayLyveTranslateAnimator);
        mSplashAnimationSet.play(mediaLogoFadeInAnimator).before(mediaLogoTranslateAnimator);
        mSplashAnimationSet.play(sayLyveTranslateAnimator).with(sayDevicesTranslateAnimator);
        mSplashAnimationSet.play(mediaLogoTranslateAnimator).with(imageLogoTranslateAnimator);
        mSplashAnimationSet.play(sayDevicesTranslateAnimator).before(sayLyveFadeOutAnimator);
        mSplashAnimationSet.play(sayDevicesTranslateAnimator).before(imageLogoFadeInAnimator);
        mSplashAnimationSet.play(imageLogoFadeInAnimator).before(logoFadeInAnimator);
        mSplashAnimationSet.play(sayLyveFadeOutAnimator).before(devicesFadeInAnimator);
        mSplashAnimationSet.play(devicesFadeInAnimator).before(devicesFadeOutAnimator);

        mSplashAnimationSet.start();
        mSplashAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                textView.setAlpha(0.0f);
                textView.setTranslationX(0);
                devicesView.setTranslationX(mScreenWidth);
                devicesView.setAlpha(1.0f);
                mediaLogoView.setAlpha(0.0f);
                mediaLogoView.setTranslationX(0);
                imageLogoFadeInView.setTranslationX(mScreenWidth);
                imageLogoFadeInView.setAlpha(1.0f);
                mSplashAnimationSet.start();
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        // Ends any running set when the view is garbage collected.
        stop();
        super.finalize();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Cached here so the width is ready before start builds the slide animators.
        mScreenWidth = ScreenUtils.getWidthInPixels();
    }

    public void start() {
        Log.d(TAG, "start");
        // Stopping first keeps only one set, and one restart listener, alive at a time.
        if (mSplashAnimationSet != null) {
            stop();
        }
        runAnimation();
    }

    public void stop() {
        Log.d(TAG, "stop");
        if (mSplashAnimationSet != null) {
            // Listeners are removed first because end() reports onAnimationEnd, which would
            // otherwise restart the set being stopped.
            mSplashAnimationSet.removeAllListeners();
            mSplashAnimationSet.end();
            mSplashAnimationSet = null;
        }
    }
}
