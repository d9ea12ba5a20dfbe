package com.valdanix.mnis.verifier.appUpdate;

/**
 * Error codes passed to InAppUpdateHandler.onInAppUpdateError.
 */
public class Constants {

    /** The check for an update failed (no Play Store, no network, an app not from Play). */
    public static final int UPDATE_ERROR_CHECK_FOR_UPDATE = 100;
    /** The update flow could not be started. */
    public static final int UPDATE_ERROR_START_APP_UPDATE = 101;

    /**
     * FLEXIBLE downloads in the background while the app is used; IMMEDIATE blocks the app until
     * the update is installed.
     */
    public enum UpdateMode {
        FLEXIBLE,
        IMMEDIATE
    }
}
