package com.valdanix.mnis.verifier.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The inactivity timer: each start drops the running countdown and begins a new one, so the
 * listener hears only after a full period without a restart.
 */
public class TimeOutTimmer {

    public interface TimeOutListener {
        void doTimeOut();
    }

    /** Two minutes without a touch end the session. */
    private static final long LOGOUT_TIME = 2 * 60 * 1000;

    /**
     * The main looper, so doTimeOut runs on the UI thread whichever thread starts the timer.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static: one countdown is shared by every screen, and a start from any screen resets it.
     */
    private static Runnable timeOut;

    public static synchronized void startLogoutTimer(Context context, TimeOutListener listener) {
        if (timeOut != null) {
            // The pending countdown is dropped before the new one is posted, so at most one is
            // ever pending.
            handler.removeCallbacks(timeOut);
        }
        timeOut = listener::doTimeOut;
        handler.postDelayed(timeOut, LOGOUT_TIME);
    }
}
