/*
 * Holds fixed SDK values: network timeouts, an activity-logging switch, and PIN and PUK attempt
 * limits with lockout times.
 */
package com.welrotec.ddl.sdk.common;

public final class Settings {

    public static final Settings INSTANCE = new Settings();

    //Default connection timeout and read timeout (ms)
    public static final int KEY_NETWORK_CONNECTION_TIMEOUT = 30000;
    public static final int KEY_NETWORK_READ_TIMEOUT = 30000;

    public static final boolean KEY_ENABLE_ACTIVITY_LOGGING = true;

    public static final int KEY_PIN_ALLOWED_ATTEMPTS = 3;
    /**
     * 1 * 60 * 30 * 1000 gives 1,800,000 ms, which is 30 minutes, and the L suffix makes the
     * product a long.
     */
    public static final long KEY_PIN_LOCKOUT_TIME = 1 * 60 * 30 * 1000L; //30mins

    public static final int KEY_PUK_ALLOWED_ATTEMPTS = 3;
    public static final long KEY_PUK_LOCKOUT_TIME = 1 * 60 * 30 * 1000L; //30mins

    private Settings() { }
}
