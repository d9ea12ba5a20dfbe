package com.welrotec.ddl.sdk.common.internal.verification.nfc;

import android.app.Activity;
import android.nfc.NfcAdapter;

import com.welrotec.ddl.sdk.common.exceptions.NfcNotAvailableException;

import java.lang.ref.WeakReference;

/**
 * Handles starting and stopping NFC reader mode for an activity.
 */
public final class ReaderWriterNfcManager {

    /**
     * Single shared manager; getInstance replaces it whenever the held activity differs, has been
     * collected, or no manager exists yet.
     */
    private static ReaderWriterNfcManager instance;

    private final WeakReference<Activity> activityWeakRef;

    private NfcAdapter nfcAdapter;

    private boolean isStarted = false;

    private ReaderWriterNfcManager(final Activity activity) {
        this.activityWeakRef = new WeakReference<Activity>(activity);
    }

    /**
     * Gets an instance of the {@link ReaderWriterNfcManager}
     *
     * @param activity activity for which it will be enabled
     * @return an instance of the ReaderWriterNfcManager
     */
    public static ReaderWriterNfcManager getInstance(final Activity activity) {
        if (instance != null) {
            if (instance.activityWeakRef == null) {
                instance = new ReaderWriterNfcManager(activity);
            } else if (instance.activityWeakRef.get() != null) {
                // A different activity replaces the current one, so the old reader mode is stopped
                if (instance.activityWeakRef.get() != activity) {
                    // Reader mode of the old activity must be disabled before the new manager
                    // takes over, or it stays bound to the previous activity.
                    instance.stop();
                    instance = new ReaderWriterNfcManager(activity);
                }
            } else {
                // The held activity has been garbage collected, so there is nothing left to stop
                // and a fresh manager is built.
                instance = new ReaderWriterNfcManager(activity);
            }
        } else {
            instance = new ReaderWriterNfcManager(activity);
        }
        return instance;
    }

    /**
     * Starts the NFC manager
     *
     * @param isPicc selects which set of reader mode flags is used
     * @param readerCallback Reader callback which will handle NFC tag
     * @throws NfcNotAvailableException If NFC adapter is not available or is disabled.
     */
    public void start(final boolean isPicc, final NfcAdapter.ReaderCallback readerCallback) throws NfcNotAvailableException {
        // A second start first disables the current reader mode, so the callback and flags are
        // always replaced rather than stacked.
        if (this.isStarted) {
            stop();
        }
        // Set before the adapter checks, so a thrown NfcNotAvailableException still leaves the
        // manager marked started and a later start calls stop first.
        this.isStarted = true;
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this.activityWeakRef.get());
        if (this.nfcAdapter == null) {
            throw new NfcNotAvailableException("No NFC adapter exists");
        }
        if (!this.nfcAdapter.isEnabled()) {
            throw new NfcNotAvailableException("NFC adapter is disabled");
        }
        // Raw reader mode flag combinations
        int j2;
        if (isPicc) {
            j2 = 385;
        } else {
            j2 = 257;
        }
        // Reader mode is tied to the activity; if the weak reference has been cleared this
        // receives null.
        this.nfcAdapter.enableReaderMode(this.activityWeakRef.get(), readerCallback, j2, null);
    }

    /**
     * Stops the NFC manager
     */
    public void stop() {
        // Without a live activity, disableReaderMode cannot be called, so only the local state is
        // reset.
        if (this.nfcAdapter != null && this.activityWeakRef.get() != null) {
            this.nfcAdapter.disableReaderMode(this.activityWeakRef.get());
        }
        this.nfcAdapter = null;
        this.isStarted = false;
    }
}
