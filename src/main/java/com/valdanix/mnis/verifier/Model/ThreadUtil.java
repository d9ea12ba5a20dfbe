/*
 * Runs tasks on one shared HandlerThread that starts lazily, on the main looper, or on a new
 * thread after a delay. Background tasks posted from other threads queue in order on that single
 * thread.
 */
package com.valdanix.mnis.verifier.Model;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtil {

    private static class BackgroundThread extends HandlerThread {
        private Handler _handler = null;

        public BackgroundThread() {
            super("ViewModelThread");
        }

        /**
         * getLooper blocks until the started thread has prepared its looper, so the handler is
         * built on a live looper. Synchronization keeps concurrent first calls from creating two
         * handlers.
         */
        private synchronized Handler getHandler() {
            if (_handler == null)
                _handler = new Handler(getLooper());
            return _handler;
        }
    }

    private static BackgroundThread bgThread = null;

    public static void runOnBackgroundThread(Runnable run) {
        if (bgThread == null) {
            bgThread = new BackgroundThread();
            bgThread.start();
        }
        // A task submitted from the background thread itself runs inline rather than queuing
        // behind the current task.
        if (bgThread.getHandler().getLooper() == Looper.myLooper()) {
            run.run();
        } else {
            bgThread.getHandler().post(run);
        }
    }

    private static Handler mainHandler = null;

    public static void runOnMainThread(Runnable run) {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(run);
    }

    /**
     * An interrupt ends the sleep early and is swallowed.
     */
    public static void sleep(long timeInMs) {
        try {
            Thread.sleep(timeInMs);
        } catch (InterruptedException e) {
        }
    }

    public static void runDelayed(Runnable run, long timeInMs) {
        // Each call spawns a new thread, and the task runs on that thread, not on the main thread.
        // A null task only sleeps.
        Thread t = new Thread(() -> {
            sleep(timeInMs);
            if (run != null) {
                run.run();
            }
        });
        t.start();
    }
}
