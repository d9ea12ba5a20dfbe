/*
 * Runs the verifier as a BLE central: it connects to the other party's GATT server, sends requests
 * in chunks on the client-to-server characteristic, and receives data as notifications on the
 * server-to-client and state characteristics. After services are found, an engaged session
 * subscribes right away; otherwise the reader ident characteristic is read first and compared with
 * the session's expected value to confirm the right device. Chunks go through a shared queue, and
 * each write completion sends the next chunk. When the queue is empty during an engaged, not yet
 * established session, the session establishment data is sent. Incoming chunks are passed to
 * consumePartialMsg, and complete messages reach processFullMsg.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;
import com.welrotec.ddl.sdk.common.internal.verification.transport.ble.BleCentralTransportAbstract;
import com.welrotec.ddl.sdk.common.internal.verification.transport.ble.BleTransportAbstract;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.TransportVerifier;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class BleCentralTransportVerifier extends BleCentralTransportAbstract implements TransportVerifier {

    private static final String TAG = "!BT!BleCentralTransportVerifier";

    public BleCentralTransportVerifier(Context context, UUID serviceUuid, AbstractSession session) {
        super(context, serviceUuid, session);
    }

    @Override
    public void open() {
        bleOpen();
    }

    @Override
    public void close() {

        // This only writes STATE_END to the peer. The BLE link is closed later by
        // onCharacteristicWrite, once that write completes while a device is connected and the
        // session is engaged but not established.
        updateState(STATE_END);

    }

    @Override
    public void sendSessionEstablishmentData() {
        try {
            // The data goes on the client-to-server characteristic. Marking the session
            // established after the first chunk stops onCharacteristicWrite from sending the
            // establishment data again when the queue drains.
            byte[] msgChunk = ((VerifierSessionImpl)getSession()).getSessionEstablishmentData();
            addMessageToQueue(client2serverGattChar, msgChunk);
            sendFirstPendingMessageChunk();
            getSession().setIsEstablished(true);
        } catch (GeneralException e) {
            Log.e(TAG, "Sending session establishment data failed", e);
            // Any failure to build or send the data ends the whole session.
            getSession().close();
        } catch (IOException e) {
            Log.e(TAG, "Sending session establishment data failed", e);
            getSession().close();
        }
    }

    @Override
    public void processFullMsg(byte[] msg) {

        // A complete incoming message goes to the session, and a processing failure closes the
        // session.
        try {
            ((VerifierSessionImpl) getSession()).processResponse(msg);
        } catch (GeneralException e) {
            Log.e(TAG, "Processing received message failed", e);
            getSession().close();
        }
    }

    @Override
    public void connectBle(BluetoothDevice device) {

        // autoConnect is false, so the connection is attempted directly. The callback keeps the
        // device so that a later STATE_END can be matched by address.
        gatt = device.connectGatt(ctx, false, new BluetoothCentralReaderGattCallback(device));
    }

    @Override
    public void sendRequest(byte[] request) {

        try {
            // An empty request sends nothing. Send failures are only logged, and the session stays
            // open.
            if (request.length > 0) {
                addMessageToQueue(client2serverGattChar, request);
                sendFirstPendingMessageChunk();
            }
        } catch (GeneralException e) {
            Log.e(TAG, "Sending request failed", e);
        } catch (IOException e) {
            Log.e(TAG, "Sending request failed", e);
        }

    }

    private class BluetoothCentralReaderGattCallback extends BluetoothCentralGattCallback {

        BluetoothCentralReaderGattCallback(BluetoothDevice device) {
            super(device);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic change) {

            byte[] newValue = change.getValue();

            // check for session end
            if (change.getUuid().equals(stateGattChar.getUuid())) {

                // Only STATE_END from the connected device ends the session; any other state value
                // is ignored.
                if (Arrays.equals(STATE_END, newValue) && connectedDevice.getAddress().equals(device.getAddress())) {

                    final AbstractSession session = getSession();

                    if (session != null) {

                        // if session was engaged by holder, close BLE as well
                        if (session.isReversedEngagement()) {
                            bleClose();
                        }

                        session.close();
                    }
                } else {
                    return;
                }

            } else {

                // consumes received chunk
                consumePartialMsg(newValue);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            final BluetoothGattService mDeviceEngagementService = gatt.getService(getExpectedServiceUuid());

            if (mDeviceEngagementService != null) {

                // set state, s2c, c2s and ident characteristics

                stateGattChar = mDeviceEngagementService.getCharacteristic(BleTransportAbstract.HOLDER_STATE_UUID);
                if (stateGattChar != null) {
                    stateGattChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }

                server2clientGattChar = mDeviceEngagementService.getCharacteristic(BleTransportAbstract.HOLDER_S2C_UUID);

                client2serverGattChar = mDeviceEngagementService.getCharacteristic(BleTransportAbstract.HOLDER_C2S_UUID);
                if (client2serverGattChar != null) {
                    client2serverGattChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }

                identGattChar = mDeviceEngagementService.getCharacteristic(BleTransportAbstract.READER_IDENT_UUID);
            }

            // All four of service, state, server-to-client and client-to-server must exist, or the
            // link is dropped. The ident characteristic is needed only in the branch where the
            // session is not engaged.
            if (mDeviceEngagementService == null || stateGattChar == null || server2clientGattChar == null || client2serverGattChar == null) {

                gatt.disconnect();

            } else {

                // An engaged session already knows its peer, so it subscribes straight away.
                // Otherwise the reader ident is read, and onCharacteristicRead continues the
                // setup.
                if (getSession().isEngaged()) {

                    connectedDevice = gatt.getDevice();

                    // The server-to-client subscription and STATE_START happen only if subscribing
                    // to the state characteristic succeeded.
                    if (subscribeTo(stateGattChar)) {

                        subscribeTo(server2clientGattChar);
                        updateState(STATE_START);
                    }

                } else {

                    if (identGattChar != null) {

                        // initiate identification process by reading reader ident char

                        gatt.readCharacteristic(identGattChar);

                    } else {

                        gatt.disconnect();
                    }
                }

            }

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            // The semaphore is released and the sent chunk removed first, so the next pending
            // chunk is at the head of the queue.
            releaseSemaphore();

            removeFirstMessageChunk();

            // rest message chunks to be sent

            if (getMessageChunkToBeSent() != null) {

                try {
                    sendFirstPendingMessageChunk();
                } catch (GeneralException e) {
                    Log.e(TAG, "Sending message chunk failed", e);
                    getSession().close();
                } catch (IOException e) {
                    Log.e(TAG, "Sending message chunk failed", e);
                    getSession().close();
                }

            } else {

                // The queue has drained. During an engaged, not yet established session, this is
                // where the establishment data is sent, or where BLE is closed after a STATE_END
                // write.
                if (connectedDevice != null && !getSession().isEstablished() && getSession().isEngaged()) {

                    // a write of STATE_END to the state char closes BLE, otherwise send session establishment

                    if (characteristic.getUuid().equals(BleTransportAbstract.HOLDER_STATE_UUID) && Arrays.equals(characteristic.getValue(), STATE_END)) {
                        bleClose();
                    } else {
                        sendSessionEstablishmentData();
                    }

                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            // Once a device is connected, later reads are ignored, so a second ident read cannot
            // replace connectedDevice.
            if (connectedDevice != null) {
                return;
            }

            if (characteristic.getUuid().equals(BleTransportAbstract.READER_IDENT_UUID)) {

                byte[] newValue = characteristic.getValue();

                // compare value read with expected reader ident

                if (Arrays.equals(newValue, getSession().getHkdfDeReaderPubKeyForIdent())) {

                    // we have found right reader, we have the right connection - need to subscribe state

                    connectedDevice = gatt.getDevice();

                    if (subscribeTo(stateGattChar)) {
                        subscribeTo(server2clientGattChar);
                        updateState(STATE_START);
                    }

                } else {

                    // On a mismatched ident, the central disconnects from this device and scans
                    // again for another one.
                    disconnectGatt(gatt.getDevice());

                    startScan();
                }
            }
        }
    }
}
