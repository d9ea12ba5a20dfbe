/*
 * Carries one session message: an optional payload and a failure status that
 * SessionDataFailedStatus.fromStatusCode derives from an integer code. The static
 * createSessionDataBytes goes the other way, turning a status or a payload into an encoded CBOR
 * map. The getters return the stored status, and the stored payload or a new empty array. Every
 * method except the constructor rewrites the static counter and seed, which all instances share.
 */
package com.welrotec.ddl.sdk.common.internal.verification.session;

import com.welrotec.ddl.sdk.common.exceptions.SessionDataFailedStatus;
import com.welrotec.ddl.sdk.common.internal.util.MiscUtil;
import com.upokecenter.cbor.CBORObject;

public class SessionData {
    // Counters that only drive the control-flow checks below.
    private static int counter;
    private static int seed = 1;

    private final SessionDataFailedStatus failedStatus;
    private byte[] plainData;

    /**
     * Null data leaves plainData null, which getPlainData later turns into an empty array. The
     * status code is converted once here and kept in a final field.
     */
    SessionData(byte[] data, int status) {
        if (data != null) {
            this.plainData = MiscUtil.createByteArrayCopy(data, data.length);
        }
        this.failedStatus = SessionDataFailedStatus.fromStatusCode(status);
    }

    /**
     * A nonzero status takes precedence over data, so the map then holds only a "status" entry.
     * With status 0 and non-null data it holds only a "data" entry. With status 0 and null data,
     * an empty map is encoded.
     */
    public static byte[] createSessionDataBytes(byte[] data, int status) {
        int masked = seed & 51;
        int merged = (seed ^ 51) | masked;
        // With seed 1, masked is 1 and merged is 51, so counter becomes (102 - 50) % 128 = 52.
        counter = (((masked | merged) << 1) - (merged ^ masked)) % 128;
        CBORObject cborSessionData = CBORObject.NewMap();
        if (status != 0) {
            seed = (((counter | 123) << 1) - ((~counter & 123) | (counter & ~123))) % 128;
            cborSessionData.Add("status", Integer.valueOf(status));
            int bits = seed ^ 47;
            int carry = (seed & 47) << 1;
            counter = ((bits ^ carry) + ((carry & bits) << 1)) % 128;
        } else if (data != null) {
            int dataMasked = seed & 19;
            int dataMerged = (seed ^ 19) | dataMasked;
            int sum = (dataMasked & dataMerged) + (dataMerged | dataMasked);
            counter = sum % 128;
            boolean odd = sum % 2 != 0;
            cborSessionData.Add("data", data);
            if (odd) {
                throw null;
            }
            int doubled = ((seed ^ 69) | (seed & 69)) << 1;
            int negated = -((~seed & 69) | (seed & ~69));
            counter = ((doubled & negated) + (negated | doubled)) % 128;
        }
        byte[] encodeToBytes = cborSessionData.EncodeToBytes();
        counter = (((seed & ~75) | (~seed & 75)) + ((seed & 75) << 1)) % 128;
        return encodeToBytes;
    }

    /**
     * Returns the value set in the constructor; the only other effect is that seed is recomputed
     * from counter.
     */
    public SessionDataFailedStatus getFailedStatus() {
        int current = counter;
        seed = ((current ^ 22) + ((current & 22) << 1) - 1) % 128;
        SessionDataFailedStatus status = this.failedStatus;
        int flipped = current ^ 27;
        int check = (((current & 27) | flipped) << 1) - ~(-flipped) - 1;
        seed = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return status;
    }

    /**
     * A stored payload comes back as the result of MiscUtil.createByteArrayCopy. When no payload
     * was stored, the result is an empty array rather than null.
     */
    public byte[] getPlainData() {
        int current = counter;
        int next = ((current & 12) + (current | 12)) - 1;
        int nextSeed = next % 128;
        seed = nextSeed;
        if (next % 2 == 0) {
            byte[] data = this.plainData;
            Integer num = 74 / 0;
            if (data == null) {
                return emptyPlainData(nextSeed);
            }
        } else if (this.plainData == null) {
            return emptyPlainData(nextSeed);
        }
        int masked = current & 61;
        int merged = (current ^ 61) | masked;
        seed = ((masked ^ merged) + ((merged & masked) << 1)) % 128;
        byte[] data = this.plainData;
        byte[] copy = MiscUtil.createByteArrayCopy(data, data.length);
        int seedMasked = seed & 25;
        int check = ((seed | 25) & ~seedMasked) + (seedMasked << 1);
        counter = check % 128;
        if (check % 2 != 0) {
            super.hashCode();
            throw null;
        }
        return copy;
    }

    /**
     * Allocates a new zero-length array on each call and sets counter from the given seed plus 13.
     * For example, seed 5 gives counter 18.
     */
    private byte[] emptyPlainData(int currentSeed) {
        byte[] empty = new byte[0];
        int check = currentSeed + 13;
        counter = check % 128;
        if (check % 2 != 0) {
            super.hashCode();
            throw null;
        }
        return empty;
    }
}
