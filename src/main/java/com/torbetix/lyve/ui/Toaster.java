package com.torbetix.lyve.ui;

import android.graphics.Bitmap;
import android.util.Log;

import com.torbetix.lyve.util.LyveLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This singleton keeps track of all Toasts that need to be shown to the user. It is a
 * singleton so that views can attach and detach themselves from receiving status updates.
 */
public class Toaster {

    private static final String TAG = LyveLog.makeTag(Toaster.class);

    private static final int DEFAULT_TOAST_DISPLAY_DURATION = 5000;

    /**
     * This is reversed on purpose: it returns 1 when i1 < i2, so larger values sort first.
     * compareInt(1, 2) = 1.
     */
    public static int compareInt(int i1, int i2) {
        return i1 < i2 ? 1 : i1 == i2 ? 0 : -1;
    }

    /**
     * Same reversed order for longs, which puts later timestamps first.
     */
    public static int compareLong(long l1, long l2) {
        return l1 < l2 ? 1 : l1 == l2 ? 0 : -1;
    }

    /**
     * Singleton instance.
     */
    private static Toaster mInstance;

    /**
     * After every post() this is re-sorted by ToastComparator, so the first element is the toast
     * to show.
     */
    private Vector mToastQueue;

    /**
     * Set of Receiver instances that are currently listening to Toaster events.
     */
    private HashSet sToastReceivers;

    /**
     * Constructor
     */
    private Toaster() {
        mToastQueue = new Vector();
        sToastReceivers = new HashSet();
        Log.d(TAG, "construct");
    }

    /**
     * Returns the singleton instance of the Toaster.
     *
     * @return Instance of Toaster
     */
    public static Toaster getInstance() {
        // The instance is created lazily on the first call and then reused.
        if (mInstance == null) {
            mInstance = new Toaster();
        }
        return mInstance;
    }

    private void logToastQueue() {
        Log.d(TAG, "items in queue: " + mToastQueue.size());
        for (Toast t : (Vector<Toast>) mToastQueue) {
            Log.d(TAG, "    toast: " + t.getText() + " priority = " + t.getPriority() + " when = " + t.getWhen());
        }
    }

    private void notifyReceiversUpdate() {
        Log.d(TAG, "notify: update");
        // Receivers are called in HashSet order, which has no fixed sequence. A receiver must not
        // add or remove receivers inside these callbacks, or the iterator throws
        // ConcurrentModificationException.
        Iterator i = sToastReceivers.iterator();
        while (i.hasNext()) {
            ((Receiver) i.next()).update();
        }
    }

    private Toast postToast(Bitmap bitmap, int bitmapId, CharSequence text, int duration) {
        Toast toast = new Toast(bitmap, bitmapId, text, duration);
        post(toast);
        return toast;
    }

    /**
     * Add an object as the receiver of Toaster events
     */
    public void addReceiver(Receiver receiver) {
        sToastReceivers.add(receiver);
    }

    public void cancel() {
        mToastQueue.clear();
    }

    public void dismiss(Toast toast) {
        if (null == toast)
            return;
        Log.d(TAG, "dismiss: " + toast.getText());
        // A null toast is ignored. Dismissing a toast that is not queued still logs and notifies
        // receivers.
        mToastQueue.remove(toast);
        logToastQueue();
        notifyReceiversUpdate();
    }

    public Toast getFirstToast() {
        Toast toast;
        try {
            // firstElement() throws on an empty queue, which is turned into null here.
            toast = (Toast) mToastQueue.firstElement();
        } catch (NoSuchElementException e) {
            toast = null;
            Log.d(TAG, "getFirstToast -- none");
        }
        return toast;
    }

    public List getToasts() {
        // This returns the live queue, not a copy, so caller changes alter it directly.
        return mToastQueue;
    }

    public boolean hasReceivers() {
        return !sToastReceivers.isEmpty();
    }

    public void pause() {
        Log.d(TAG, "pause");
        Iterator i = sToastReceivers.iterator();
        while (i.hasNext()) {
            ((Receiver) i.next()).pause();
        }
    }

    public void post(Toast toast) {
        Log.d(TAG, "posting: " + toast.getText());
        // The timestamp is refreshed on every post. Reposting a queued toast moves it ahead of
        // equal-priority toasts without adding a duplicate.
        toast.setWhen(System.currentTimeMillis());
        if (!mToastQueue.contains(toast)) {
            mToastQueue.add(toast);
        }
        // Collections.sort is stable, so toasts that compare equal keep their relative order.
        Collections.sort(mToastQueue, new ToastComparator());
        logToastQueue();
        notifyReceiversUpdate();
    }

    public Toast postToast(int bitmapId, CharSequence text) {
        return postToast(bitmapId, text, DEFAULT_TOAST_DISPLAY_DURATION);
    }

    /**
     * Creates a toast request and puts it on the queue.
     */
    public Toast postToast(int bitmapId, CharSequence text, int duration) {
        return postToast(null, bitmapId, text, duration);
    }

    public Toast postToast(Bitmap bitmap, CharSequence text) {
        return postToast(bitmap, 0, text, DEFAULT_TOAST_DISPLAY_DURATION);
    }

    public Toast postToast(Bitmap bitmap, CharSequence text, int duration) {
        return postToast(bitmap, 0, text, duration);
    }

    /**
     * Creates a toast request and puts it on the queue.
     */
    public Toast postToast(CharSequence text) {
        // Text only: no bitmap, id 0, shown for the 5000 ms default.
        return postToast(0, text, DEFAULT_TOAST_DISPLAY_DURATION);
    }

    public Toast postToast(CharSequence text, int duration) {
        return postToast(0, text, duration);
    }

    /**
     * Remove an object as the receiver of Toaster events
     */
    public void removeReceiver(Receiver receiver) {
        sToastReceivers.remove(receiver);
    }

    public void resume() {
        Log.d(TAG, "resume");
        Iterator i = sToastReceivers.iterator();
        while (i.hasNext()) {
            ((Receiver) i.next()).resume();
        }
    }

    /**
     * Updates the current toast. This will ensure that it is posted to the screen.
     */
    public void update(Toast toast) {
        // The argument is unused. Receivers are notified but the queue is not re-sorted, so a
        // priority changed after posting takes effect on the next post().
        notifyReceiversUpdate();
    }

    public interface Receiver {

        /**
         * The receiver is requested to update any Toast displays.
         */
        void update();

        void pause();

        void resume();

    }

    /**
     * A Toast is a message shown to the user. It may contain an icon, text, or both.
     */
    public static class Toast {

        /**
         * The resource identifier of a bitmap
         */
        private int mIconId;
        private Bitmap mIconBitmap;
        /**
         * Text shown to the user
         */
        private CharSequence mText;
        /**
         * Duration of the toast display in milliseconds
         */
        private int mDuration;
        /**
         * Priority
         */
        private int mPriority;
        /**
         * Set by Toaster.post() from System.currentTimeMillis(). It stays 0 until the toast is
         * posted.
         */
        private long mWhen; // in ms

        /**
         * Priority is not set here and defaults to 0.
         */
        public Toast(Bitmap bitmap, int bitmapId, CharSequence text, int duration) {
            mIconId = bitmapId;
            mIconBitmap = bitmap;
            mText = text;
            mDuration = duration;
        }

        /**
         * Duration is left at 0 and no icon is set.
         */
        public Toast(CharSequence text) {
            mText = text;
        }

        public Bitmap getBitmap() {
            return mIconBitmap;
        }

        public int getBitmapId() {
            return mIconId;
        }

        public int getDuration() {
            return mDuration;
        }

        public int getPriority() {
            return mPriority;
        }

        public CharSequence getText() {
            return mText;
        }

        public long getWhen() {
            return mWhen;
        }

        public void setBitmap(Bitmap bitmap) {
            mIconBitmap = bitmap;
        }

        public void setDuration(int duration) {
            mDuration = duration;
        }

        public void setPriority(int priority) {
            mPriority = priority;
        }

        public void setText(CharSequence text) {
            mText = text;
        }

        public void setWhen(long time) {
            mWhen = time;
        }

    }

    /**
     * Toasts are sorted by priority and posting time. A higher priority moves the Toast to the top of
     * the queue. For equal priority, newer Toasts are placed at the top of the queue.
     */
    class ToastComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return this.compare((Toast) o1, (Toast) o2);
        }

        /**
         * Sorts by higher priority first, then newer first. Priority 2 at time 100 precedes
         * priority 1 at time 200; at equal priority, 200 precedes 100.
         */
        public int compare(Toast t1, Toast t2) {
            int test = Toaster.compareInt(t1.getPriority(), t2.getPriority());
            return test == 0 ? Toaster.compareLong(t1.getWhen(), t2.getWhen()) : test;
        }

    }

}
