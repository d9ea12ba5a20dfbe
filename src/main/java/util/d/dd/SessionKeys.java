/*
 * Holds per-session send and receive keys and IVs, a counter and a pending nonce. deriveKeys sets
 * the keys and IVs that getRecvKey and getSendKey read. Those getters pass the stored key and its
 * IV through CipherHelper.encrypt again on every call rather than returning the stored key.
 */
package util.d.dd;

import java.util.concurrent.atomic.AtomicLong;

final class SessionKeys
        implements Settings {
    private final AtomicLong counter = new AtomicLong(0);
    private byte[] recvKey;
    private byte[] sendKey;
    private byte[] recvIv;
    private byte[] sendIv;
    private byte[] pendingNonce;
    // Always 1; the version passed to the constructor is ignored.
    private final int version = 1;
    private final byte[] data;

    SessionKeys(int version, byte[] data) {
        this.data = data;
    }

    final void deriveKeys(byte[] secret, byte[] salt, byte[] sendIv, byte[] recvIv) {
        // The IVs are copied, so later changes to the caller's arrays do not reach this object.
        this.sendIv = sendIv.clone();
        this.recvIv = recvIv.clone();
        this.recvKey = CipherHelper.encrypt(salt, recvIv);
        this.sendKey = CipherHelper.encrypt(secret, sendIv);
    }

    final byte[] getRecvKey() {
        return CipherHelper.encrypt(recvKey, recvIv);
    }

    final byte[] getSendKey() {
        return CipherHelper.encrypt(sendKey, sendIv);
    }

    final void refreshNonce() {
        // getAndIncrement returns the value from before the increment, starting at 0.
        long current = counter.getAndIncrement();

        if (current > -2L || pendingNonce == null) {
            counter.set(1L);
            current = 0L;
        }

        pendingNonce = new byte[]{};
    }

    final int getVersion() {
        return version;
    }

    final byte[] getData() {
        return data;
    }

    final byte[] getPendingNonce() {
        return pendingNonce;
    }
}
