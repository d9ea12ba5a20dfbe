/*
 * Runs NFC static handover for verification, either reading a device engagement from a tag or
 * writing the verifier's engagement to one. startReading and startWriting store the activity and a
 * callback, then start the shared ReaderWriterNfcManager with a listener that passes each
 * delivered Tag to readTag or writeTag. Those two methods do their tag I/O on a background thread
 * and report progress and errors only through the stored callback, which is read again before each
 * notification. stop() halts the manager through the stored activity and clears all three fields,
 * so work still running after it drops its later notifications. Two static integers are advanced
 * by small arithmetic steps at almost every stage, and their parity picks between branches.
 */
package com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc;

import android.app.Activity;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;

import com.welrotec.ddl.sdk.common.exceptions.NfcNotAvailableException;
import com.welrotec.ddl.sdk.common.internal.util.ThreadUtil;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.DeviceEngagementImpl;
import com.welrotec.ddl.sdk.common.internal.verification.nfc.ReaderWriterNfcManager;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.engagement.VerifierDeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.ReaderNfcStaticHandoverCallback;
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.WriterNfcStaticHandoverCallback;

/**
 * One instance holds at most one reader and one writer callback; each start call overwrites the
 * stored activity, and stop() uses whichever was stored last.
 */
public class ReaderWriterNfcEngagementManager {

    private static final String TAG = "ReaderWriterNfcEngagementManager";
    // Parity counters updated throughout the class; some parities raise a NullPointerException.
    private static int stateA = 1;
    /**
     * Static, so every instance and every background task advances the same pair; a value seen by
     * one call depends on all earlier calls.
     */
    private static int stateB = 0;

    /**
     * Kept so that stop() can reach the same ReaderWriterNfcManager instance the start call used;
     * stop() resets it to null.
     */
    private Activity activity;
    /**
     * Read into a local before each notification; once stop() sets it to null, later read
     * notifications are skipped rather than delivered.
     */
    private ReaderNfcStaticHandoverCallback mReaderCallback;
    /**
     * Same handling as the reader callback, for the write path.
     */
    private WriterNfcStaticHandoverCallback mWriterCallback;

    /**
     * Stores the activity and reader callback, then starts the manager with the transfer-mode flag
     * and a listener that hands each Tag to readTag with the session and prompt flag; the manager
     * calls are the only calls here that can raise the declared exception.
     */
    public void startReading(Activity activity, boolean isNfcTransferModeWifi, AbstractSession session, ReaderNfcStaticHandoverCallback readerCallback, boolean showAuthenticationPrompt) throws NfcNotAvailableException {
        int i = stateA;
        // The xor gives the sum without carries and the shifted and gives the carries, so this is
        // i + 119; with stateA at its initial 1, i1 = 120, stateB = 120, and the even value
        // selects 17, so the block below is skipped.
        int i1 = (i ^ 119) + ((i & 119) << 1);
        stateB = i1 % 128;
        if ((i1 % 2 != 0 ? 10 : 17) != 17) {
            this.activity = activity;
            this.mReaderCallback = readerCallback;
            ReaderWriterNfcManager.getInstance(activity).start(isNfcTransferModeWifi, tag -> {
                int s = stateB;
                int i2 = s & 117;
                int i3 = ((s ^ 117 | i2) << 1) - ((s | 117) & ~i2);
                stateA = i3 % 128;
                int i4 = i3 % 2;
                readTag(tag, session, showAuthenticationPrompt);
                int s2 = stateB;
                int i5 = s2 & 105;
                int i6 = -(-(s2 ^ 105 | i5));
                int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
                stateA = i7 % 128;
                if ((i7 % 2 == 0 ? 13 : 92) != 92) {
                    throw null;
                }
            });
            throw null;
        }
        // The fields are set before start() so that a tag delivered straight away already finds
        // mReaderCallback in place.
        this.activity = activity;
        this.mReaderCallback = readerCallback;
        ReaderWriterNfcManager.getInstance(activity).start(isNfcTransferModeWifi, tag2 -> {
            int s = stateB;
            int i2 = s & 117;
            // Equal to s + 117, because (s ^ 117 | s & 117) is s | 117 and 2(s | 117) - (s ^ 117)
            // = s + 117; for stateB 120 this gives 237, so stateA = 109.
            int i3 = ((s ^ 117 | i2) << 1) - ((s | 117) & ~i2);
            stateA = i3 % 128;
            int i4 = i3 % 2;
            // readTag only schedules the work, so the listener returns without waiting for tag
            // I/O.
            readTag(tag2, session, showAuthenticationPrompt);
            int s2 = stateB;
            int i5 = s2 & 105;
            int i6 = -(-(s2 ^ 105 | i5));
            // Since i5 is a subset of i6, this reduces to 2(s2 | 105) - (s2 ^ 105) = s2 + 105.
            int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
            stateA = i7 % 128;
            if ((i7 % 2 == 0 ? 13 : 92) != 92) {
                throw null;
            }
        });
    }

    /**
     * Stores the activity and writer callback and starts the manager with the transfer-mode flag
     * fixed to false; each delivered Tag goes to writeTag with the given engagement.
     */
    public void startWriting(Activity activity, VerifierDeviceEngagement deviceEngagement, WriterNfcStaticHandoverCallback writerCallback) throws NfcNotAvailableException {
        int i = stateA;
        int i1 = (i ^ 95 | i & 95) << 1;
        int i2 = -(~i & 95 | i & ~95);
        // i1 is 2(i | 95) and i2 is -(i ^ 95), and the final step adds them, giving i + 95; with
        // stateA 1, stateB becomes 96.
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        stateB = i3 % 128;
        int i4 = i3 % 2;
        this.activity = activity;
        this.mWriterCallback = writerCallback;
        ReaderWriterNfcManager.getInstance(activity).start(false, tag -> {
            int i7 = stateA;
            int i8 = i7 ^ 119;
            int i9 = ((i7 & 119 | i8) << 1) - i8;
            stateB = i9 % 128;
            // i10 is 1 when the sum is even and 0 when it is odd.
            int i10 = i9 % 2 != 0 ? 0 : 1;
            writeTag(tag, deviceEngagement);
            if (i10 == 0) {
                ((ReaderWriterNfcEngagementManager) null).superHashCode();
                throw null;
            }
        });
        // Runs right after start() returns, so it does not wait for any tag.
        int i5 = stateA + 63;
        stateB = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * Schedules the read on a background thread and returns at once; the engagement or an error
     * reaches the caller only through mReaderCallback.
     */
    private void readTag(Tag tag, AbstractSession session, boolean showAuthenticationPrompt) {
        int i = stateA;
        int i1 = i ^ 55;
        int i2 = -(-((i & 55) << 1));
        int i3 = (i1 & i2) + (i2 | i1);
        stateB = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : 1) != 1) {
            ThreadUtil.runOnBgThread(() -> {
                int s = stateB;
                int i9 = (s & 95) + (s | 95);
                int i10 = i9 % 128;
                stateA = i10;
                int i11 = i9 % 2;
                try {
                    ReaderNfcStaticHandoverCallback readerCallback = mReaderCallback;
                    if (readerCallback != null) {
                        int i15 = i10 ^ 13;
                        int i16 = -(-((i10 & 13) << 1));
                        int i17 = ((i15 | i16) << 1) - (i16 ^ i15);
                        stateB = i17 % 128;
                        if (i17 % 2 != 0) {
                            readerCallback.onEngagementDataReadStart();
                            int result = 48 / 0;
                        } else {
                            readerCallback.onEngagementDataReadStart();
                        }
                        int s2 = stateB;
                        int i18 = (s2 & 21) + (s2 | 21);
                        stateA = i18 % 128;
                        int i19 = i18 % 2;
                    }
                    IsoDep tech;
                    NdefMessage ndefEngagementMessage;
                    if (IsoDep.get(tag) != null) {
                        tech = IsoDep.get(tag);
                        ndefEngagementMessage = new ReaderNfcImpl(tech).getNdefEngagement();
                        int c = stateA;
                        int i20 = (c ^ 108) + ((c & 108) << 1) - 0 - 1;
                        stateB = i20 % 128;
                        int i21 = i20 % 2;
                    } else {
                        ndefEngagementMessage = new ReaderNfcImpl(tag).getNdefEngagement();
                        int s3 = stateB;
                        int i20 = (s3 & 93) + (s3 | 93);
                        stateA = i20 % 128;
                        int i21 = i20 % 2;
                        tech = null;
                    }
                    DeviceEngagement engagement = DeviceEngagementImpl.decode(ndefEngagementMessage, session, showAuthenticationPrompt);
                    if (tech != null) {
                        int c2 = stateA;
                        int i22 = (c2 ^ 37 | c2 & 37) << 1;
                        int i23 = -(~c2 & 37 | c2 & ~37);
                        int i24 = (i22 & i23) + (i23 | i22);
                        stateB = i24 % 128;
                        int i25 = i24 % 2;
                        ((DeviceEngagementImpl) engagement).setIsoDepTagFromEngagement(tech);
                        int c3 = stateA;
                        int i26 = c3 & ~79 | ~c3 & 79;
                        int i27 = (c3 & 79) << 1;
                        int i28 = (i26 & i27) + (i27 | i26);
                        stateB = i28 % 128;
                        int i29 = i28 % 2;
                    }
                    readerCallback = mReaderCallback;
                    if (readerCallback != null) {
                        int c4 = stateA;
                        int i30 = c4 & 99;
                        int i31 = c4 ^ 99 | i30;
                        int i32 = (i30 ^ i31) + ((i31 & i30) << 1);
                        stateB = i32 % 128;
                        int i33 = i32 % 2;
                        readerCallback.onEngagementDataReadDone(engagement);
                        int c5 = stateA;
                        int i34 = c5 & 23;
                        int i35 = i34 + (c5 ^ 23 | i34);
                        stateB = i35 % 128;
                        int i36 = i35 % 2;
                    }
                    int c6 = stateA;
                    int i37 = c6 & 59;
                    int i38 = i37 - ~-(-(c6 ^ 59 | i37)) - 1;
                    stateB = i38 % 128;
                    int i39 = i38 % 2;
                } catch (Exception e) {
                    ReaderNfcStaticHandoverCallback readerCallback = mReaderCallback;
                    if (readerCallback != null) {
                        readerCallback.onError(e.getLocalizedMessage());
                        int s4 = stateB;
                        int i40 = ((s4 | 91) << 1) - (s4 ^ 91);
                        stateA = i40 % 128;
                        int i41 = i40 % 2;
                    }
                }
                int s5 = stateB;
                int i42 = s5 & 9;
                int i43 = ((s5 | 9) & ~i42) - ~-(-(i42 << 1)) - 1;
                stateA = i43 % 128;
                if (i43 % 2 == 0) {
                    ((ReaderWriterNfcEngagementManager) null).superHashCode();
                    throw null;
                }
            });
            ((ReaderWriterNfcEngagementManager) null).superHashCode();
            throw null;
        }
        ThreadUtil.runOnBgThread(() -> {
            int s = stateB;
            // (s & 95) + (s | 95) equals s + 95; the result is reused below as i10.
            int i9 = (s & 95) + (s | 95);
            int i10 = i9 % 128;
            stateA = i10;
            int i11 = i9 % 2;
            try {
                // A local copy, so the null check and the call see the same reference even if
                // stop() clears the field meanwhile.
                ReaderNfcStaticHandoverCallback readerCallback = mReaderCallback;
                // Read start is reported before any tag I/O begins.
                if (readerCallback != null) {
                    int i15 = i10 ^ 13;
                    int i16 = -(-((i10 & 13) << 1));
                    int i17 = ((i15 | i16) << 1) - (i16 ^ i15);
                    stateB = i17 % 128;
                    if (i17 % 2 != 0) {
                        readerCallback.onEngagementDataReadStart();
                        int result = 48 / 0;
                    } else {
                        readerCallback.onEngagementDataReadStart();
                    }
                    int s2 = stateB;
                    int i18 = (s2 & 21) + (s2 | 21);
                    stateA = i18 % 128;
                    int i19 = i18 % 2;
                }
                IsoDep tech;
                NdefMessage ndefEngagementMessage;
                // A tag that supports ISO-DEP is read through an IsoDep handle, which is kept in
                // tech; any other tag is read through the raw Tag and tech stays null.
                if (IsoDep.get(tag) != null) {
                    tech = IsoDep.get(tag);
                    ndefEngagementMessage = new ReaderNfcImpl(tech).getNdefEngagement();
                    int c = stateA;
                    // (c ^ 108) + ((c & 108) << 1) is c + 108, and the trailing - 1 makes it c +
                    // 107.
                    int i20 = (c ^ 108) + ((c & 108) << 1) - 0 - 1;
                    stateB = i20 % 128;
                    int i21 = i20 % 2;
                } else {
                    ndefEngagementMessage = new ReaderNfcImpl(tag).getNdefEngagement();
                    int s3 = stateB;
                    int i20 = (s3 & 93) + (s3 | 93);
                    stateA = i20 % 128;
                    int i21 = i20 % 2;
                    tech = null;
                }
                // Decoding uses the session and the prompt flag; an exception thrown here skips
                // the done notification and goes to the catch.
                DeviceEngagement engagement = DeviceEngagementImpl.decode(ndefEngagementMessage, session, showAuthenticationPrompt);
                // Only the ISO-DEP path has a handle to attach; for other tags the engagement is
                // passed on without one.
                if (tech != null) {
                    int c2 = stateA;
                    int i22 = (c2 ^ 37 | c2 & 37) << 1;
                    int i23 = -(~c2 & 37 | c2 & ~37);
                    int i24 = (i22 & i23) + (i23 | i22);
                    stateB = i24 % 128;
                    int i25 = i24 % 2;
                    ((DeviceEngagementImpl) engagement).setIsoDepTagFromEngagement(tech);
                    int c3 = stateA;
                    int i26 = c3 & ~79 | ~c3 & 79;
                    int i27 = (c3 & 79) << 1;
                    int i28 = (i26 & i27) + (i27 | i26);
                    stateB = i28 % 128;
                    int i29 = i28 % 2;
                }
                // Read again because stop() may have cleared the field during the tag I/O; in that
                // case the decoded engagement is not delivered.
                readerCallback = mReaderCallback;
                if (readerCallback != null) {
                    int c4 = stateA;
                    int i30 = c4 & 99;
                    int i31 = c4 ^ 99 | i30;
                    int i32 = (i30 ^ i31) + ((i31 & i30) << 1);
                    stateB = i32 % 128;
                    int i33 = i32 % 2;
                    readerCallback.onEngagementDataReadDone(engagement);
                    int c5 = stateA;
                    int i34 = c5 & 23;
                    int i35 = i34 + (c5 ^ 23 | i34);
                    stateB = i35 % 128;
                    int i36 = i35 % 2;
                }
                int c6 = stateA;
                int i37 = c6 & 59;
                // ~(-x) is x - 1, so with x = c6 | 59 this is (c6 & 59) + (c6 | 59) = c6 + 59.
                int i38 = i37 - ~-(-(c6 ^ 59 | i37)) - 1;
                stateB = i38 % 128;
                int i39 = i38 % 2;
            } catch (Exception e) {
                ReaderNfcStaticHandoverCallback readerCallback = mReaderCallback;
                if (readerCallback != null) {
                    readerCallback.onError(e.getLocalizedMessage());
                    int s4 = stateB;
                    int i40 = ((s4 | 91) << 1) - (s4 ^ 91);
                    stateA = i40 % 128;
                    int i41 = i40 % 2;
                }
            }
            int s5 = stateB;
            int i42 = s5 & 9;
            // (s5 | 9) & ~i42 is s5 ^ 9, and subtracting ~(2 * i42) then 1 adds 2 * i42, so i43 =
            // s5 + 9.
            int i43 = ((s5 | 9) & ~i42) - ~-(-(i42 << 1)) - 1;
            stateA = i43 % 128;
            if (i43 % 2 == 0) {
                ((ReaderWriterNfcEngagementManager) null).superHashCode();
                throw null;
            }
        });
        int s = stateB;
        int i4 = s ^ 39;
        int i5 = (s & 39 | i4) << 1;
        int i6 = -i4;
        // 2(a | b) - (a ^ b) equals a + b, so with i5 = 2(s | 39) and i6 = -(s ^ 39) this is s +
        // 39.
        int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
        stateA = i7 % 128;
        int i8 = i7 % 2;
    }

    /**
     * Schedules the write on a background thread and returns at once; success or failure is
     * reported only through mWriterCallback.
     */
    private void writeTag(Tag tag, VerifierDeviceEngagement deviceEngagement) {
        int i = stateA;
        int i1 = i & 75;
        int i2 = i ^ 75 | i1;
        // (i1 ^ i2) + ((i2 & i1) << 1) is i1 + i2, which here is i + 75.
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        stateB = i3 % 128;
        int i4 = i3 % 2;
        ThreadUtil.runOnBgThread(() -> {
            int s = stateB;
            int i9 = s & 97;
            int i10 = s ^ 97 | i9;
            // Equal to s + 97; i12 is its parity.
            int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
            stateA = i11 % 128;
            int i12 = i11 % 2;
            try {
                if (i12 == 0) {
                    ((ReaderWriterNfcEngagementManager) null).superHashCode();
                    throw null;
                }
                WriterNfcStaticHandoverCallback writerCallback = mWriterCallback;
                if (writerCallback != null) {
                    // Write start is reported before the message is built, so a failure while
                    // building it still arrives after onEngagementDataWriteStart.
                    writerCallback.onEngagementDataWriteStart();
                    int s2 = stateB;
                    int i13 = s2 ^ 87;
                    int i14 = -(-((s2 & 87) << 1));
                    int i15 = ((i13 | i14) << 1) - (i14 ^ i13);
                    stateA = i15 % 128;
                    int i16 = i15 % 2;
                }
                // The cast expects a DeviceEngagementImpl; another implementation raises
                // ClassCastException, which the catch turns into onError.
                NdefMessage nDefMessage = new NdefMessage(((DeviceEngagementImpl) deviceEngagement).getOverallStaticHandoverSelectMsg());
                // Ndef.get returns null for a tag that does not support NDEF, which leads to the
                // fixed error message below instead of an exception.
                Ndef ndef = Ndef.get(tag);
                if (ndef == null) {
                    writerCallback = mWriterCallback;
                    if (writerCallback != null) {
                        // stateA + 112 - 1, that is stateA + 111.
                        int i17 = stateA + 112 - 1;
                        stateB = i17 % 128;
                        int i18 = i17 % 2;
                        writerCallback.onError("Not a valid NDEF tag");
                        int s3 = stateB;
                        int i19 = s3 ^ 13;
                        int i20 = -(-((s3 & 13) << 1));
                        int i21 = ((i19 | i20) << 1) - (i20 ^ i19);
                        stateA = i21 % 128;
                        int i22 = i21 % 2;
                    }
                } else {
                    int i17 = stateA + 37;
                    stateB = i17 % 128;
                    int i18 = i17 % 2;
                    boolean written = false;
                    // connect can throw IOException, which skips the rest of this branch and
                    // reaches the catch.
                    ndef.connect();
                    if (ndef.isConnected()) {
                        int c = stateA;
                        // The first part is 2(c | 59) and the rest subtracts c ^ 59, so i19 = c +
                        // 59.
                        int i19 = ((c ^ 59 | c & 59) << 1) - ~-(~c & 59 | c & ~59) - 1;
                        stateB = i19 % 128;
                        if (i19 % 2 != 0) {
                            ndef.isWritable();
                            ((ReaderWriterNfcEngagementManager) null).superHashCode();
                            throw null;
                        }
                        // written becomes true only after both the write and the close return
                        // without throwing.
                        if (ndef.isWritable()) {
                            ndef.writeNdefMessage(nDefMessage);
                            ndef.close();
                            written = true;
                            writerCallback = mWriterCallback;
                            if (writerCallback != null) {
                                int s4 = stateB;
                                int i20 = (s4 & 22) + (s4 | 22);
                                int i21 = ~i20 + ((i20 & ~0) << 1);
                                stateA = i21 % 128;
                                int i22 = i21 % 2;
                                writerCallback.onEngagementDataWriteDone();
                                int s5 = stateB;
                                int i23 = s5 ^ 49;
                                int i24 = ((s5 & 49 | i23) << 1) - ~-i23 - 1;
                                stateA = i24 % 128;
                                int i25 = i24 % 2;
                            }
                        }
                    }
                    // Not connected or not writable
                    if (!written) {
                        // Uses the same message whether the tag failed to connect or was
                        // read-only.
                        writerCallback = mWriterCallback;
                        if (writerCallback != null) {
                            int s6 = stateB;
                            int i26 = s6 & 93;
                            int i27 = s6 ^ 93 | i26;
                            int i28 = (i26 ^ i27) + ((i27 & i26) << 1);
                            stateA = i28 % 128;
                            if (i28 % 2 != 0) {
                                writerCallback.onError("Fail to write to tag");
                            } else {
                                writerCallback.onError("Fail to write to tag");
                                throw null;
                            }
                            int c2 = stateA;
                            int i29 = c2 & 89;
                            // (c2 | 89) & ~i29 is c2 ^ 89, so adding i29 << 1 gives c2 + 89.
                            int i30 = ((c2 | 89) & ~i29) + (i29 << 1);
                            stateB = i30 % 128;
                            int i31 = i30 % 2;
                        }
                    }
                }
                int c3 = stateA;
                int i32 = c3 & 75;
                // Subtracting ~(i32 << 1) and then 1 adds i32 << 1, so i33 = c3 + 75.
                int i33 = ((c3 | 75) & ~i32) - ~(i32 << 1) - 1;
                stateB = i33 % 128;
                int i34 = i33 % 2;
            } catch (Exception e) {
                // Catches IOException or FormatException from the Ndef calls as well as runtime
                // exceptions from building the message.
                WriterNfcStaticHandoverCallback writerCallback = mWriterCallback;
                if (writerCallback != null) {
                    writerCallback.onError(e.getLocalizedMessage());
                    int s7 = stateB;
                    int i35 = (s7 ^ 52) + ((s7 & 52) << 1);
                    int i36 = ~i35 + ((i35 & ~0) << 1);
                    stateA = i36 % 128;
                    int i37 = i36 % 2;
                }
            }
            int i38 = stateB + 88;
            // i38 | -1 is -1 and i38 & ~0 is i38, so i39 = stateB + 88 - 1; for stateB 10 this
            // sets stateA to 97.
            int i39 = (i38 & ~0) + (i38 | -1);
            stateA = i39 % 128;
            int i40 = i39 % 2;
        });
        // Runs on the calling thread while the background task may still be running; both write
        // the same static fields.
        int s = stateB;
        int i5 = s & 49;
        int i6 = s ^ 49 | i5;
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        stateA = i7 % 128;
        int i8 = i7 % 2;
    }

    /**
     * Stops the manager through the activity stored by the last start call, so it has to run
     * before that field is cleared; tasks already scheduled keep running but skip their later
     * notifications once the callbacks are null.
     */
    public void stop() {
        int i = stateA;
        int i1 = (i ^ 17 | i & 17) << 1;
        int i2 = -(~i & 17 | i & ~17);
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        stateB = i3 % 128;
        int i4 = i3 % 2;
        ReaderWriterNfcManager.getInstance(activity).stop();
        activity = null;
        mReaderCallback = null;
        mWriterCallback = null;
        int i5 = stateA;
        // 2(i5 | 43) - (i5 ^ 43) is i5 + 43; an odd result takes the branch below.
        int i6 = ((i5 | 43) << 1) - (i5 ^ 43);
        stateB = i6 % 128;
        if ((i6 % 2 != 0 ? 91 : 62) == 91) {
            ((ReaderWriterNfcEngagementManager) null).superHashCode();
            throw null;
        }
    }

    // Invoked on a null reference to raise a NullPointerException.
    private int superHashCode() {
        // Returns the identity-based hash from Object.
        return super.hashCode();
    }
}
