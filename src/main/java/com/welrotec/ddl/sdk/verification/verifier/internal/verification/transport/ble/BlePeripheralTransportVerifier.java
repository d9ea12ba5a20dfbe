/*
 * Runs the verifier as a BLE peripheral: open builds a GATT service with state, client-to-server,
 * server-to-client and ident characteristics, then starts advertising. A central writing
 * STATE_START sets connectedDevice and, for an engaged session, triggers the establishment data.
 * Outgoing data is queued on the server-to-client characteristic and sent by updateCharacteristic
 * as notifications. Writes to the client-to-server characteristic are collected by
 * consumePartialMsg, and complete messages go to processFullMsg. Reads of the ident characteristic
 * return a value that depends on whether the session is engaged.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;
import com.welrotec.ddl.sdk.common.internal.verification.transport.ble.BlePeripheralTransportAbstract;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.TransportVerifier;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class BlePeripheralTransportVerifier extends BlePeripheralTransportAbstract implements TransportVerifier {

    private static final String TAG = "!BT!BlePeripheralTransportReader";

    private final BluetoothGattPeripheralServerCallback bleServerCallback = new BluetoothGattPeripheralServerCallback() {

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {

            if (characteristic.getUuid().equals(stateGattChar.getUuid())) {

                // Only STATE_END from the device that sent STATE_START closes the session.
                if (Arrays.equals(STATE_END, value) && connectedDevice.getAddress().equals(device.getAddress())) {

                    getSession().close();

                } else if (Arrays.equals(STATE_START, value) && !getSession().isEstablished()) {

                    // STATE_START is ignored once the session is established, so a repeated start
                    // does not resend the establishment data. The device is recorded even when the
                    // session is not engaged.
                    connectedDevice = device;

                    if (getSession().isEngaged()) {

                        sendSessionEstablishmentData();
                    }
                }
            } else if (characteristic.getUuid().equals(client2serverGattChar.getUuid())) {

                consumePartialMsg(value);
            }
        }

        @Override
        public void onCharacteristicReadRequest(final BluetoothDevice device, final int transId, final int offset, final BluetoothGattCharacteristic characteristic) {

            // Only ident reads are answered here; reads of other characteristics get no response
            // from this callback.
            if (!characteristic.getUuid().equals(identGattChar.getUuid())) {
                return;
            }

            byte[] identBuffer;

            // An engaged session identifies itself with the holder key value; otherwise it uses
            // the reader value.
            if (getSession().isEngaged()) {
                identBuffer = getSession().getHkdfHolderEPubKeyForIdent();
            } else {
                identBuffer = getSession().getHkdfDeReaderPubKeyForIdent();
            }

            // The response holds the bytes from offset to the end, so long reads continue where
            // they stopped; for example, a 32-byte buffer read at offset 20 returns 12 bytes.
            gattServer.sendResponse(device, transId, BluetoothGatt.GATT_SUCCESS, offset, Arrays.copyOfRange(identBuffer, offset, identBuffer.length));
        }
    };

    public BlePeripheralTransportVerifier(Context context, UUID uuid, AbstractSession session) {
        super(context, uuid, session);
    }

    protected void initServer() {

        BluetoothGattService mDeviceEngagementService = prepareGATTService(READER_STATE_UUID, READER_C2S_UUID, READER_S2C_UUID, READER_IDENT_UUID, bleServerCallback);

        // The ident characteristic is added to the service only if it is non-null after
        // prepareGATTService.
        if (identGattChar != null) {
            mDeviceEngagementService.addCharacteristic(identGattChar);
        }

        gattServer.addService(mDeviceEngagementService);
    }

    @Override
    public void open() {

        isAdvertising = true;

        initServer();

        startAdvertising();
    }

    @Override
    public void close() {
        updateState(STATE_END);

        bleClose();
    }

    @Override
    public void sendSessionEstablishmentData() {

        try {
            byte[] msgChunk = ((VerifierSessionImpl)getSession()).getSessionEstablishmentData();
            // The peripheral sends on server-to-client. Marking the session established blocks the
            // STATE_START branch from sending again.
            addMessageToQueue(server2clientGattChar, msgChunk);
            sendFirstPendingMessageChunk();
            getSession().setIsEstablished(true);
        } catch (GeneralException e) {
            getSession().close();
        } catch (IOException e) {
            getSession().close();
        }
    }

    @Override
    public void processFullMsg(byte[] msg) {

        try {
            ((VerifierSessionImpl) getSession()).processResponse(msg);
        } catch (GeneralException e) {
            getSession().close();
        }
    }

    @Override
    public void updateCharacteristic(final BluetoothGattCharacteristic characteristic) throws IOException {

        // Without a device that has sent STATE_START there is no one to notify, so nothing is
        // sent.
        if (connectedDevice != null) {

            long startTime = System.currentTimeMillis();

            tryAcquireSemaphore();

            try {
                boolean send;

                // A refused notification is retried every SANITY_DELAY. If it is still refused
                // more than 3000 ms after the start, the semaphore is released and an IOException
                // is thrown.
                while (true) {

                    send = gattServer.notifyCharacteristicChanged(connectedDevice, characteristic, false);

                    if (send) {
                        return;
                    }

                    sleep(SANITY_DELAY);

                    if (System.currentTimeMillis() - startTime > 3000) {

                        releaseSemaphore();

                        throw new IOException("Error writing BLE characteristic - timed out 2");
                    }
                }
            } catch (NullPointerException e) {
                // A null pointer during sending is wrapped in an IOException, so callers handle
                // only one exception type.
                throw new IOException(e);
            }
        }
    }

    @Override
    public void sendRequest(byte[] request) {

        try {
            // An empty request sends nothing, and send errors are ignored without closing the
            // session.
            if (request.length > 0) {

                addMessageToQueue(server2clientGattChar, request);
                sendFirstPendingMessageChunk();
            }
        } catch (GeneralException e) {
        } catch (IOException e) {
        }
    }

}
