/*
 * The peripheral (GATT server) side of a BLE transport: it opens a GATT server, builds a primary
 * service with state, client-to-server and server-to-client characteristics, and advertises the
 * expected service UUID so that a central can connect. The inner callback answers descriptor reads
 * and writes that switch notifications on or off. It drives chunked sending by releasing a
 * semaphore and sending the next pending chunk after each notification, forwards MTU changes to
 * mtuManager, and closes the session when the connected device drops. Subclasses handle
 * characteristic reads and writes. prepareGATTService must run before the descriptor handlers
 * touch stateGattChar and server2clientGattChar, and bleClose tears the server down again.
 */
package com.welrotec.ddl.sdk.common.internal.verification.transport.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;

import java.io.IOException;
import java.util.UUID;

/**
 * BLE Abstract Peripheral implementation
 */
public abstract class BlePeripheralTransportAbstract extends BleTransportAbstract {
    private static final String TAG = "!BT!BlePeripheralTransportAbstract";
    /**
     * Longest adapter name that startAdvertising puts in the advertisement; a 9-character name is
     * left out, so only the service UUID is advertised.
     */
    private static final int MAX_DEVICE_NAME_LEN = 8;
    /**
     * Start results are ignored; the same instance must be passed to stopAdvertising so Android
     * can identify which advertisement to stop.
     */
    private final AdvertiseCallback mAdvertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            // nothing to do
        }

        @Override
        public void onStartFailure(int errorCode) {
            // nothing to do
        }
    };
    /**
     * Bluetooth GATT Server
     */
    protected BluetoothGattServer gattServer;
    /**
     * While false, onConnectionStateChange ignores every event; stopAdvertising clears it.
     */
    protected boolean isAdvertising = false;
    /**
     * Main Bluetooth Manager
     */
    protected final BluetoothManager bluetoothManager;

    /**
     * Stays null when no BluetoothManager was available, and then startAdvertising does nothing.
     */
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;

    public abstract class BluetoothGattPeripheralServerCallback extends BluetoothGattServerCallback {
        /**
         * Maps a BluetoothProfile connection state to its constant name; any other value gives
         * "Unknown".
         */
        private String stateAsString(int newState) {
            String s = "Unknown";
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    s = "STATE_CONNECTED";
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    s = "STATE_CONNECTING";
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    s = "STATE_DISCONNECTED";
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    s = "STATE_DISCONNECTING";
                    break;
            }
            return s;
        }

        @Override
        public abstract void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                                                         BluetoothGattCharacteristic characteristic);

        @Override
        public abstract void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                                                          BluetoothGattCharacteristic characteristic,
                                                          boolean prepareWrite, boolean responseNeeded, int offset,
                                                          byte[] value);

        /**
         * Acts only on a disconnect of the device held in connectedDevice, matched by address, so
         * another device dropping leaves the session open; MTU state is reset before the device is
         * forgotten and the session closed.
         */
        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            if (!isAdvertising) {
                return;
            }

            if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                return;
            }

            if (connectedDevice == null) {
                return;
            }
            if (!device.getAddress().equals(connectedDevice.getAddress())) {
                return;
            }

            // set transport class to close connection
            mtuManager.reset();
            connectedDevice = null;
            getSession().close();
        }

        /**
         * Returns the stored client-config value of the state or server2client characteristic,
         * which onDescriptorWriteRequest keeps; any other descriptor, or one without a
         * characteristic, gets GATT_FAILURE with no data, and the offset in the response is always
         * 0.
         */
        @Override
        public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
                                            BluetoothGattDescriptor descriptor) {

            byte[] value = null;

            // default descriptor
            if (CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
                // check if we are asked for getting state descriptor
                if (descriptor.getCharacteristic() != null) {
                    UUID charac = descriptor.getCharacteristic().getUuid();
                    if (stateGattChar.getUuid().equals(charac)) {
                        value = stateGattChar.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG).getValue();
                    } else if (server2clientGattChar.getUuid().equals(charac)) {
                        value = server2clientGattChar.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG).getValue();
                    }
                }
            }

            if (value != null) {
                gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, value);
            } else {
                gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_FAILURE, 0, null);
            }
        }

        /**
         * Stores the central's client-config value on the matching characteristic's own
         * descriptor, so a later read returns what was written; writes to other descriptors are
         * acknowledged but not stored, and the reply echoes the value only when responseNeeded is
         * set.
         */
        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                                             boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            /* check if we have a state gatt or server2client gatt characteristic notification to be set up */
            if (stateGattChar.getUuid().equals(descriptor.getCharacteristic().getUuid())) {
                if (CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
                    stateGattChar.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG).setValue(value);
                }
            }
            if (server2clientGattChar.getUuid().equals(descriptor.getCharacteristic().getUuid())) {
                if (CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
                    server2clientGattChar.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG).setValue(value);
                }
            }
            if (responseNeeded)
                gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
        }

        /**
         * Called once per notification delivered: the semaphore is released first, then the chunk
         * just sent is dropped, then the next is sent, so a message in 3 chunks takes three calls
         * and stops when getMessageChunkToBeSent returns null.
         */
        @Override
        public void onNotificationSent(BluetoothDevice device, int status) {
            releaseSemaphore(); // here we are done to send a BLE Packet so we can notify the semaphore

            removeFirstMessageChunk(); // remove just sent Chunk

            // if there is a next message chunk existing, we send it
            if (getMessageChunkToBeSent() != null) {
                // A failed send leaves the message half delivered, so the whole session is closed
                // rather than retried.
                try {
                    sendFirstPendingMessageChunk();
                } catch (GeneralException | IOException e) {
                    // the rest of the message cannot be sent, so the session is ended
                    android.util.Log.e(TAG, "Sending next message chunk failed", e);
                    getSession().close();
                }
            }
        }

        /**
         * Final so that every MTU change reaches mtuManager; a server has no BluetoothGatt, so
         * null is passed with a success status.
         */
        @Override
        public final void onMtuChanged(BluetoothDevice device, int mtu) {
            mtuManager.onMtuChanged(null, mtu, BluetoothGatt.GATT_SUCCESS);
        }

    }

    public BlePeripheralTransportAbstract(Context context, UUID serviceUUID, AbstractSession session) {
        super(context, serviceUUID, session);
        // getSystemService can return null, in which case no advertiser is fetched.
        this.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothLeAdvertiser = bluetoothManager.getAdapter().getBluetoothLeAdvertiser();
        }
    }

    /**
     * New client-config descriptor that starts with notifications disabled until the central
     * writes to it; each characteristic needs its own instance.
     */
    private BluetoothGattDescriptor getDefaultGATTDescriptor() {
        BluetoothGattDescriptor descriptor = new BluetoothGattDescriptor(
                CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattCharacteristic.PERMISSION_READ
                        | BluetoothGattCharacteristic.PERMISSION_WRITE
        );
        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return descriptor;
    }

    /**
     * Prepares a GATT Service description to be deployed
     * @param stateCharUUID          Gatt Characteristic for State (Notify, Write without response)
     * @param client2serverCharUUID  GATT Characteristic for Client to Server (Write only)
     * @param server2clientCharUUID  GATT Characteristic for Server to Client (Notify only)
     * @param identCharUUID          GATT Characteristic for Server identification (Read only) (Optional)
     * @param btGattSrvCb            GATT Service Callback for Read/Write events
     * @return the prepared GATT Service
     */
    protected BluetoothGattService prepareGATTService(UUID stateCharUUID,
                                                      UUID client2serverCharUUID,
                                                      UUID server2clientCharUUID,
                                                      UUID identCharUUID,
                                                      BluetoothGattServerCallback btGattSrvCb) {
        // Starting BLE Server Mode
        if (gattServer != null) {
            // Close any previously opened server
            gattServer.clearServices();
            // Any earlier server is emptied and closed so that only one is open; each call
            // replaces the characteristic fields.
            gattServer.close();
        }

        // The given callback receives every server event; bluetoothManager must not be null here.
        gattServer = bluetoothManager.openGattServer(ctx, btGattSrvCb);
        final BluetoothGattService generatedGattService =
                new BluetoothGattService(getExpectedServiceUuid(),
                        BluetoothGattService.SERVICE_TYPE_PRIMARY);

        stateGattChar = new BluetoothGattCharacteristic(stateCharUUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY |
                        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        // The state characteristic takes writes without response and also notifies.
        stateGattChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        BluetoothGattDescriptor stateDescr = getDefaultGATTDescriptor();

        stateGattChar.addDescriptor(stateDescr);

        client2serverGattChar = new BluetoothGattCharacteristic(client2serverCharUUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        client2serverGattChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        server2clientGattChar = new BluetoothGattCharacteristic(server2clientCharUUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        server2clientGattChar.addDescriptor(getDefaultGATTDescriptor());

        // Passing null clears any identification characteristic left from an earlier call.
        if (identCharUUID != null) {
            identGattChar = new BluetoothGattCharacteristic(identCharUUID,
                    BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_READ);


        } else {
            identGattChar = null;
        }

        generatedGattService.addCharacteristic(stateGattChar);
        generatedGattService.addCharacteristic(client2serverGattChar);
        generatedGattService.addCharacteristic(server2clientGattChar);

        // The service is returned without being added to gattServer.
        return generatedGattService;
    }

    protected void startAdvertising() {
        if (mBluetoothLeAdvertiser == null) {
            return;
        }

        // A timeout of 0 keeps advertising until it is stopped; the advertisement is connectable,
        // low latency and high power.
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(true)
                .setTimeout(0)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .build();

        // Example: an adapter named "Reader01" (8 characters) is included, while "Reader-001" (10
        // characters) is not.
        final boolean includeDeviceName = bluetoothManager.getAdapter().getName().length() <= MAX_DEVICE_NAME_LEN;

        AdvertiseData data = new AdvertiseData.Builder()
                .setIncludeDeviceName(includeDeviceName)
                .addServiceUuid(ParcelUuid.fromString(getExpectedServiceUuid().toString()))
                .build();

        // Start success or failure goes to mAdvertiseCallback, which ignores both, and
        // isAdvertising is not changed here.
        mBluetoothLeAdvertiser.startAdvertising(settings, data, mAdvertiseCallback);
    }

    private void stopAdvertising() {
        // Cleared before stopping, so that later disconnect events no longer close the session.
        isAdvertising = false;
        if (mBluetoothLeAdvertiser != null) {
            mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
        }
    }

    /**
     * Close the BLE connection: stops the advertiser (below API 26), closes the GATT server
     * and marks the session as not established
     */
    protected void bleClose() {
        // On API 26 and above advertising is left running and isAdvertising keeps its value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            stopAdvertising();
        }
        if (gattServer != null) {
            gattServer.clearServices();
            gattServer.close();
            // Nulled so that a later prepareGATTService does not close it a second time.
            gattServer = null;
        }

        getSession().setIsEstablished(false);
        // With no connected device, any later disconnect callback returns early.
        connectedDevice = null;
    }
}
