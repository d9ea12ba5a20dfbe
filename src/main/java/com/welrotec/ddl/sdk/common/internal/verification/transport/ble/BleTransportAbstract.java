package com.welrotec.ddl.sdk.common.internal.verification.transport.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Pair;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;
import com.welrotec.ddl.sdk.common.internal.verification.transport.Transport;
import com.welrotec.ddl.sdk.common.internal.verification.transport.ble.mtu.MTUManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public abstract class BleTransportAbstract extends Transport {
    private static final String TAG = "!BT!BleTransportAbstract";

    /**
     * Characteristic UUIDs of a Holder
     */
    public final static UUID HOLDER_STATE_UUID = UUID.fromString("00000001-A123-48CE-896B-4C76973373E6");
    public final static UUID HOLDER_C2S_UUID = UUID.fromString("00000002-A123-48CE-896B-4C76973373E6");
    public final static UUID HOLDER_S2C_UUID = UUID.fromString("00000003-A123-48CE-896B-4C76973373E6");
    /**
     * Characteristic UUIDs of a Reader
     */
    public final static UUID READER_STATE_UUID = UUID.fromString("00000005-A123-48CE-896B-4C76973373E6");
    public final static UUID READER_C2S_UUID = UUID.fromString("00000006-A123-48CE-896B-4C76973373E6");
    public final static UUID READER_S2C_UUID = UUID.fromString("00000007-A123-48CE-896B-4C76973373E6");
    public final static UUID READER_IDENT_UUID = UUID.fromString("00000008-A123-48CE-896B-4C76973373E6");
    protected static final int BLE_RESPONSE_TIMEOUT_SHORT = 3000;
    /**
     * Start of the session
     */
    protected final static byte[] STATE_START = new byte[]{0x01};
    /**
     * Session finished
     */
    protected final static byte[] STATE_END = new byte[]{0x02};
    /**
     * UUID of the client characteristic configuration descriptor.
     */
    protected static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    /**
     * The service UUID used when no other service is expected.
     */
    protected static final UUID READER_DEFAULT_SERVICE_UUID = UUID.fromString("5C8256B5-225F-45E6-A102-F9307A4D30C4");
    /**
     * If the first byte of a chunk is set to this value then it is the last chunk of a message.
     */
    private static final byte MESSAGE_FINISHED = 0;
    /**
     * If the first byte of a chunk is set, to this value then the is still in progress (MESSAGE_FINISHED not present)
     */
    private static final byte MESSAGE_PROGRESS = 1;
    /**
     * Delay used in writing procedure for sanity purpose.
     */
    protected static final int SANITY_DELAY = 300;
    /**
     * An attached context
     */
    public final Context ctx;
    /**
     * The device that is currently connected. It is needed for issuing settings MTU request.
     */
    public BluetoothDevice connectedDevice;
    /**
     * A UUID of a service we are searching.
     */
    private final UUID expectedServiceUuid;
    /**
     * Whether this transport is closing.
     */
    public boolean isClosing = false;
    /**
     * The MTU reported by this manager sets the chunk size in addMessageToQueue. Chunks already
     * queued keep the size that was in effect when they were created.
     */
    protected MTUManager mtuManager = new MTUManager();
    /**
     * Characteristic used do send state signals over Bluetooth between
     * the Holder and the Reader.
     */
    public BluetoothGattCharacteristic stateGattChar;
    /**
     * Characteristic used to send data from the Holder to the Reader over Bluetooth.
     */
    public BluetoothGattCharacteristic client2serverGattChar;
    /**
     * Characteristic used to send data from the Reader to the Holder over Bluetooth.
     */
    public BluetoothGattCharacteristic server2clientGattChar;

    /**
     * Characteristic used to identify device when connected
     */
    public BluetoothGattCharacteristic identGattChar;
    /**
     * A semaphore used for writing procedure. Each write means acquiring semaphore
     * and releasing it onCharacteristicWrite callback
     */
    private final Semaphore semaphore = new Semaphore(1);
    /**
     * In theory we can write the characteristic only once per onCharacteristicWrite callback.
     * If we want to send more data we have to split it into chunks.
     * This queue is used to keep chunks of data and feeding them into BLE memory step by step.
     */
    private final LinkedBlockingDeque<Pair<BluetoothGattCharacteristic, byte[]>> writeQueue = new LinkedBlockingDeque<>();
    /**
     * Partial data chunks of a single message to be received over the Bluetooth Low Energy characteristic.
     */
    private final ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();

    BleTransportAbstract(Context ctx, UUID expectedServiceUuid, AbstractSession session) {
        super(session);
        this.ctx = ctx;
        // A null service UUID falls back to READER_DEFAULT_SERVICE_UUID, so getExpectedServiceUuid
        // never returns null.
        if (expectedServiceUuid != null) {
            this.expectedServiceUuid = expectedServiceUuid;
        } else {
            this.expectedServiceUuid = READER_DEFAULT_SERVICE_UUID;
        }
    }

    /**
     * This method is used to process a single partial data chunk from the Bluetooth Low Energy characteristic.
     * The first byte of a chunk received over Bluetooth Low Energy contains status of a message.
     * If the message is split into multiple chunks then each chunk comes with extra first byte,
     * which is 'in progress' except the last one which is 'completed' (See: MESSAGE_FINISHED),
     * the first byte must be skipped and only the rest of the chunk appended to the buffer.
     * When all of the chunks of the message were reassembled then the processing of the completed
     * message is initiated.
     *
     * @param chunk - A partial chunk of a message to be processed. {@code null} or empty chunks are ignored.
     */
    public void consumePartialMsg(byte[] chunk) {
        if (chunk != null) {
            if (chunk.length > 0) {
                final byte state = chunk[0];
                // A status byte other than MESSAGE_PROGRESS or MESSAGE_FINISHED drops the chunk
                // silently, and any bytes already buffered are kept.
                switch (state) {
                    case MESSAGE_PROGRESS:
                        // A MESSAGE_PROGRESS chunk with only the status byte writes nothing, so it
                        // is accepted without changing the buffer.
                        msgBuffer.write(chunk, 1, chunk.length - 1);
                        break;
                    case MESSAGE_FINISHED:
                        msgBuffer.write(chunk, 1, chunk.length - 1);
                        // The buffer is reset only after processFullMsg returns. If that call
                        // throws, the old bytes stay in the buffer and are prepended to the next
                        // message.
                        processFullMsg(msgBuffer.toByteArray());
                        msgBuffer.reset();
                        break;
                }
            }
        }
    }

    /**
     * Tries to acquire semaphore. Makes sure that only one thread is doing
     * the writing procedure at once.
     *
     * @throws IOException If timeout waiting for permit.
     */
    protected void tryAcquireSemaphore() throws IOException {
        boolean acquired = false;
        try {
            // The wait is bounded by BLE_RESPONSE_TIMEOUT_SHORT, so a write callback that never
            // arrives turns into an IOException instead of blocking forever.
            acquired = semaphore.tryAcquire(BLE_RESPONSE_TIMEOUT_SHORT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // interruption is treated as a failed acquire
        }
        if (!acquired) {
            throw new IOException("Error writing BLE characteristic - timed out 1");
        }
    }

    /**
     * Prepares data chunks that can be send over the Bluetooth Low Energy characteristic.
     * The first byte of a chunk contains status of a message. If a message is split into multiple
     * chunks then each chunk comes with extra first byte that is set to MESSAGE_PROGRESS
     * except the last one that is set to MESSAGE_FINISHED.
     *
     * @param characteristic - The characteristic that is supposed to be server over Bluetooth.
     * @param data           - A full message to be send. Must not be {@code null}.
     */
    protected void addMessageToQueue(BluetoothGattCharacteristic characteristic, byte[] data) {
        int currentTotalLength = 0;
        while (currentTotalLength < data.length) {
            // one byte of each chunk is reserved for the message status
            int chunkLen = Math.min(mtuManager.getMtu() - 1, data.length - currentTotalLength);
            byte[] chunk = new byte[chunkLen + 1];
            // Only the chunk that reaches the end of data is marked MESSAGE_FINISHED. An empty
            // message queues no chunk at all, so the peer never sees a finished marker for it.
            chunk[0] = currentTotalLength + chunkLen < data.length ? MESSAGE_PROGRESS : MESSAGE_FINISHED;
            System.arraycopy(data, currentTotalLength, chunk, 1, chunkLen);
            currentTotalLength += chunkLen;
            writeQueue.add(new Pair<>(characteristic, chunk));
        }
    }

    /**
     * Sends fist message chunk from queue over the given characteristic.
     *
     * @throws GeneralException If the characteristic value could not be set.
     * @throws IOException      If updating the characteristic fails.
     **/
    public void sendFirstPendingMessageChunk() throws GeneralException, IOException {
        // The head chunk is only peeked here, not removed. The caller must call
        // removeFirstMessageChunk once the write is confirmed, or the same chunk is sent again on
        // the next call.
        final Pair<BluetoothGattCharacteristic, byte[]> messageChunkPair = getMessageChunkToBeSent();
        // If the queue is empty, or the head pair holds a null characteristic or value, nothing is
        // sent and the pair stays at the head of the queue.
        if (messageChunkPair != null && messageChunkPair.first != null) {
            if (messageChunkPair.second != null) {
                // A false result from setValue is reported as a GeneralException, and
                // updateCharacteristic is not reached for that chunk.
                if (!messageChunkPair.first.setValue(messageChunkPair.second)) {
                    throw new GeneralException("BLE: error sending message");
                }
                updateCharacteristic(messageChunkPair.first);
            }
        }
    }

    /**
     * Updates a given state. If it fails then the cause is ignored.
     *
     * @param newState - new state to send
     */
    public void updateState(byte[] newState) {
        // The state value is appended to the tail of the same queue as message chunks. The call
        // below is skipped only while a write is in flight, whose callback sends the queue on;
        // otherwise it sends the head, which is the state value itself if the queue was empty.
        final boolean sendNow = writeQueue.isEmpty() || semaphore.availablePermits() > 0;
        writeQueue.add(new Pair<>(stateGattChar, newState));
        if (sendNow) {
            try {
                sendFirstPendingMessageChunk();
            } catch (GeneralException | IOException ignore) {
                //cause ignored
            }
        }

    }

    /**
     * Gets the oldest message chunk queued to be sent over Bluetooth Low Energy.
     *
     * @return The earliest message chunk along with the characteristic, or {@code null} if the queue is empty.
     */
    public Pair<BluetoothGattCharacteristic, byte[]> getMessageChunkToBeSent() {
        return writeQueue.peekFirst();
    }

    /**
     * Remove an earliest chunk in the writing queue.
     */
    public void removeFirstMessageChunk() {
        // Removing from an empty queue is a no-op.
        writeQueue.poll();
    }

    /**
     * Drains all permits of the writing semaphore and releases a single one.
     */
    public void releaseSemaphore() {
        // The permits are drained before the release so that the count never exceeds one, even if
        // the write callback fires more than once. Without the drain, extra releases would let
        // several writers in at once.
        semaphore.drainPermits();
        semaphore.release();
    }

    /**
     * Sleeps between characteristic write operations.
     *
     * @param mills A timeout to sleep
     */
    public void sleep(int mills) {
        try {
            // An interrupt cuts the sleep short, and the interrupt flag is not restored.
            Thread.sleep(mills);
        } catch (InterruptedException ignore) {
            // cause ignored
        }
    }

    /**
     * Gets a UUID of a service we are expecting from a remote device.
     *
     * @return An UUID of a service we will search for.
     */
    public UUID getExpectedServiceUuid() {
        return expectedServiceUuid;
    }

    public abstract void processFullMsg(byte[] p0);

    public abstract void updateCharacteristic(BluetoothGattCharacteristic p0) throws IOException;

}
