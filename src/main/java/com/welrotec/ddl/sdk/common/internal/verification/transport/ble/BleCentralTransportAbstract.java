/*
 * Central-side BLE transport that scans for peripherals advertising the expected service UUID,
 * connects to one of them and sets up notifications before the session starts. Each scan result
 * passes through bleScanFilter; a subclass connectBle is called once the scan window ends or a
 * preferred device is seen. The GATT callback negotiates the MTU on a background thread, then
 * discovers services and subscribes first to the state characteristic and then to the
 * server-to-client one. Only after both subscriptions succeed is STATE_START sent. Descriptor and
 * characteristic writes share a semaphore that is taken before each write, so only one write is
 * pending at a time.
 */
package com.welrotec.ddl.sdk.common.internal.verification.transport.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import com.welrotec.ddl.sdk.common.internal.util.BackgroundThread;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

/**
 * BLE transport Class from which client transports derived.
 */
public abstract class BleCentralTransportAbstract extends BleTransportAbstract {
    private static final String TAG = "!BT!" + BleCentralTransportAbstract.class.getSimpleName();

    protected BluetoothGatt gatt;

    private boolean isTransportClosing = false;
    /**
     * Counts reconnect attempts made before any device is established; with MAX_RECONN_RETRY at 2,
     * the same device is retried twice before it is blocked and scanning restarts.
     */
    private int reconnRetryCount;

    private static final int MAX_RECONN_RETRY = 2;
    /**
     * Scan window in milliseconds during which the filter keeps collecting results unless a
     * preferred device turns up.
     */
    private static final int MAX_SCANNING_DURATION = 3000;

    /**
     * These two flags drive the subscription chain in onDescriptorWrite and are cleared when the
     * established device disconnects.
     */
    private boolean isStateCharSubscribed;
    private boolean isS2CCharSubscribed;

    /**
     * Monitor notified when the established connection drops, to wake any thread waiting on it.
     */
    private final Object mtuSignal = new Object();
    private final BleScanFilter bleScanFilter = new BleScanFilter();
    boolean isScanning;
    private long startScanAt = 0L;

    private BluetoothLeScanner bleScanner;
    private final BackgroundThread bgThread;

    /**
     * Results that arrive after stopScan are dropped because isScanning is already false, so a
     * late callback cannot start a second connection.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (!isScanning)
                return;

            if (result == null) {
                return;
            }

            BluetoothDevice device = result.getDevice();
            if (device == null) {
                return;
            }

            processScanResult(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
        }
    };

    /**
     * Creates BleCentralTransportAbstract object
     *
     * @param context     application or activity context
     * @param expectedServiceUuid UUID of the holder's BLE service
     * @param session     related verification session
     */
    public BleCentralTransportAbstract(Context context, UUID expectedServiceUuid, AbstractSession session) {
        super(context, expectedServiceUuid, session);
        final BluetoothManager bleManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bleManager != null) {
            final BluetoothAdapter bluetoothAdapter = bleManager.getAdapter();
            bleScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        // Created here but started only in bleOpen; MTU negotiation is posted to it after each
        // connection.
        bgThread = new BackgroundThread("BleCentralTransportThread");
    }

    /**
     * Example: a result at 1200 ms with no preferred device yet is only recorded. A result at 3100
     * ms ends the wait, but a connection starts only if this result's device matches
     * getClosestDevice; otherwise the next advertisement from that device triggers it. Blocked
     * devices are ignored entirely.
     */
    final void processScanResult(ScanResult result) {
        if (bleScanFilter.isBleDeviceBlocked(result)) {
            return;
        }
        bleScanFilter.addScanResult(result);

        boolean notConcludeConnection = false;
        if (System.currentTimeMillis() - startScanAt < MAX_SCANNING_DURATION &&
                !bleScanFilter.isPreferredDeviceFound()) {
            notConcludeConnection = true;
        }

        if (!notConcludeConnection) {
            BleDevice device = bleScanFilter.getClosestDevice();
            if (device != null && device.isEqual(result.getDevice())) {
                stopScan();
                connectBle(result.getDevice());
            }
        }
    }

    /**
     * Clearing the filter and resetting startScanAt restarts the candidate list and the scan
     * window, so a rescan after a failed connection begins fresh.
     */
    public void startScan() {
        isScanning = true;
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        ScanFilter scanFilter = new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(getExpectedServiceUuid()))
                .build();

        bleScanFilter.clearAll();
        startScanAt = System.currentTimeMillis();

        bleScanner.startScan(Collections.singletonList(scanFilter), scanSettings, scanCallback);
    }

    /**
     * Clears collected results as well, so a later scan never reuses stale candidates.
     */
    protected void stopScan() {
        isScanning = false;
        bleScanner.stopScan(scanCallback);
        bleScanFilter.clearAll();
    }

    /**
     * Retries every SANITY_DELAY until the stack accepts the write and gives up after 3000 ms. On
     * success the semaphore stays held until onDescriptorWrite releases it; on timeout it is
     * released here before the IOException.
     */
    private void writeDescriptor(BluetoothGattDescriptor descriptor) throws IOException {
        long start = System.currentTimeMillis();

        boolean written = false;
        tryAcquireSemaphore();

        while (!written) {
            written = gatt.writeDescriptor(descriptor);
            if (!written) {
                sleep(SANITY_DELAY);
                if ((System.currentTimeMillis() - start) > 3000L) {
                    releaseSemaphore();
                    throw new IOException("Error writing BLE descriptor - timed out 2");
                }
            }
        } //else wait, try again

    }

    /**
     * Same retry and timeout pattern as writeDescriptor. After a successful write the semaphore is
     * left held for the write callback to release.
     */
    @Override
    public void updateCharacteristic(BluetoothGattCharacteristic characteristic) throws IOException {
        long start = System.currentTimeMillis();
        tryAcquireSemaphore();

        boolean written = false;
        while (!written) {
            written = gatt.writeCharacteristic(characteristic);
            if (!written) {
                sleep(SANITY_DELAY);
                if ((System.currentTimeMillis() - start) > 3000L) {
                    releaseSemaphore();
                    throw new IOException("Error writing BLE characteristic - timed out 2");
                }
            }
        } //else wait, try again
    }

    /**
     * The result starts as the local setCharacteristicNotification outcome and becomes false if
     * the descriptor write times out. If the characteristic has no client configuration
     * descriptor, only local notification is enabled.
     */
    public boolean subscribeTo(BluetoothGattCharacteristic gattChar) {
        boolean result;
        BluetoothGattDescriptor descriptor;
        result = gatt.setCharacteristicNotification(gattChar, true);
        descriptor = gattChar.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

            try {
                writeDescriptor(descriptor);
            } catch (IOException ioe) {
                result = false;
            }
        }

        return result;
    }

    public abstract void connectBle(BluetoothDevice bluetoothDevice);

    /**
     * With a device, that device is blocked in the scan filter so later scans skip it, and then it
     * is disconnected. With null, an orderly close begins by disabling notifications on the state
     * characteristic; onDescriptorWrite continues the sequence. This happens only when both
     * notified characteristics are known.
     */
    public void disconnectGatt(BluetoothDevice device) {
        if (device != null) {
            bleScanFilter.blockBleDevice(device);
            gatt.disconnect();
        } else if (gatt != null && stateGattChar != null) {
            if (server2clientGattChar != null) {
                isTransportClosing = true;
                BluetoothGattDescriptor descriptor = stateGattChar.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }
    }

    /**
     * Any exception from stopping the scan or starting the close is printed and swallowed, so
     * closing never throws to the caller.
     */
    protected void bleClose() {
        try {
            stopScan();
            disconnectGatt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The background thread must be running before a connection can complete, because MTU
     * negotiation is posted to it.
     */
    protected void bleOpen() {
        bgThread.start();
        startScan();
    }

    /**
     * One callback instance is bound to the device it was created for, which lets connection
     * events tell this device apart from the established connectedDevice.
     */
    public abstract class BluetoothCentralGattCallback extends BluetoothGattCallback {
        protected final BluetoothDevice device;

        protected BluetoothCentralGattCallback(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            UUID descUuid = descriptor.getUuid();
            UUID charUuid = descriptor.getCharacteristic().getUuid();
            // Released before any filtering, so the next queued write can proceed whatever
            // descriptor this was.
            releaseSemaphore();

            if (!descUuid.equals(CLIENT_CHARACTERISTIC_CONFIG)) {
                return;
            }

            // While closing, the state characteristic is unsubscribed first, then the
            // server-to-client one, and only then the connection is dropped.
            if (isTransportClosing) {
                if (charUuid.equals(READER_STATE_UUID) ||
                        charUuid.equals(HOLDER_STATE_UUID)) {
                    BluetoothGattDescriptor descriptor2 = server2clientGattChar.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                    descriptor2.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor2);
                    return;
                } else if (charUuid.equals(HOLDER_S2C_UUID) || charUuid.equals(READER_S2C_UUID)) {
                    gatt.disconnect();
                    isTransportClosing = false;
                    return;
                }
            }

            // Subscription chain: the first callback sets isStateCharSubscribed and then
            // subscribes to the server-to-client characteristic. The second callback sets
            // isS2CCharSubscribed and then sends STATE_START. A failed status leaves its flag
            // false, so the same subscription is requested again.
            if (connectedDevice.equals(gatt.getDevice())) {
                if (charUuid.equals(HOLDER_STATE_UUID) || charUuid.equals(READER_STATE_UUID)) {
                    isStateCharSubscribed = (status == BluetoothGatt.GATT_SUCCESS);
                } else if (charUuid.equals(HOLDER_S2C_UUID) || charUuid.equals(READER_S2C_UUID)) {
                    isS2CCharSubscribed = (status == BluetoothGatt.GATT_SUCCESS);
                }

                if (!isStateCharSubscribed) {
                    subscribeTo(stateGattChar);

                } else if (!isS2CCharSubscribed) {
                    subscribeTo(server2clientGattChar);

                } else {
                    updateState(STATE_START);
                }
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // A second device connecting while another is established is disconnected at
                    // once.
                    if (connectedDevice == null || connectedDevice.equals(device)) {
                        bgThread.post(() -> {
                            // Service discovery is passed as the completion of MTU negotiation, so
                            // discovery starts only after the MTU is settled.
                            mtuManager.negotiateMtu(gatt, gatt::discoverServices);
                        });
                    } else {
                        gatt.disconnect();
                    }
                } else {
                    // A drop before any device is established is retried against the same device
                    // up to MAX_RECONN_RETRY times. After that the device is blocked and scanning
                    // starts over.
                    if (connectedDevice == null) {
                        if (device.equals(gatt.getDevice()) && (reconnRetryCount < MAX_RECONN_RETRY)) {
                            gatt.disconnect();
                            reconnRetryCount++;
                            connectBle(device);

                        } else {
                            disconnectGatt(gatt.getDevice());
                            startScan();
                        }
                    } else {
                        // Teardown of the established connection: the background thread is stopped
                        // and the GATT closed. All characteristic references and subscription
                        // flags are cleared so a new connection starts from scratch.
                        if (connectedDevice.getAddress().equals(device.getAddress())) {
                            bgThread.quit();

                            gatt.setCharacteristicNotification(stateGattChar, false);
                            gatt.setCharacteristicNotification(server2clientGattChar, false);

                            gatt.close();
                            mtuManager.reset();

                            connectedDevice = null;
                            stateGattChar = null;
                            server2clientGattChar = null;
                            client2serverGattChar = null;
                            isStateCharSubscribed = false;
                            isS2CCharSubscribed = false;

                            synchronized (mtuSignal) {
                                mtuSignal.notifyAll();
                            }

                            getSession().setIsEstablished(false);
                        }
                    }
                }
            } else {
                // Any non-success status is treated as fatal: the link, the scan, the transport
                // and the session are all closed.
                gatt.disconnect();
                stopScan();
                bleClose();
                getSession().close();
            }
        }

        @Override
        public abstract void onServicesDiscovered(BluetoothGatt gatt, int status);

        @Override
        public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // Declared final so every subclass routes MTU results to mtuManager, which continues
            // the negotiation started on connection.
            mtuManager.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public abstract void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

        @Override
        public abstract void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

        @Override
        public abstract void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    }
}
