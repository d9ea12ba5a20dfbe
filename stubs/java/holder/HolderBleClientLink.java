/*
 * Part of the holder stand-in (see HolderDevice): the holder phone as GATT client (ISO 18013-5
 * mdoc central client mode), played over Robolectric's Bluetooth shadows, which are reached by
 * reflection as in HolderBleLink.
 */
package holder;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.content.Context;
import android.os.ParcelUuid;

import com.welrotec.ddl.sdk.common.internal.verification.transport.ble.BleTransportAbstract;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The holder connects to the reader's GATT server, found by the service UUID the reader
 * advertises: it takes an MTU, subscribes to State and Server2Client, writes 0x01 to State,
 * reassembles the SessionEstablishment the reader notifies on Server2Client, and writes its answer
 * to Client2Server, each chunk led by 0x01 (more follows) or 0x00 (last). 0x02 on State ends.
 *
 * Robolectric keeps no Bluetooth stack behind a GATT server: the link stands in for it. It gives
 * the server its handles and its stack (an IBluetoothGatt that takes the notifications) and hands
 * the server callback's events on, in order, on the holder's radio thread.
 */
final class HolderBleClientLink {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    private static final byte STATE_START = 0x01;
    private static final byte STATE_END = 0x02;
    private static final byte MORE = 0x01;
    private static final byte LAST = 0x00;
    private static final int MTU = 185;
    private static final int ATT_HEADER = 3;

    private final HolderDevice device;
    private final UUID serviceUuid;
    private final ExecutorService radio = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "holder-radio");
        thread.setDaemon(true);
        return thread;
    });

    // Touched on the radio thread only.
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private BluetoothGattServerCallback reader;
    private BluetoothDevice phone;
    private BluetoothGattCharacteristic state;
    private BluetoothGattCharacteristic clientToServer;
    private BluetoothGattCharacteristic serverToClient;
    private int requestId;

    HolderBleClientLink(HolderDevice device, UUID serviceUuid) {
        this.device = device;
        this.serviceUuid = serviceUuid;
    }

    /**
     * Connects to the reader's GATT server once the reader advertises the engagement's service
     * UUID; the exchange then runs on the radio thread.
     */
    void connect(Context context, BluetoothGattServer server) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        AdvertiseData advertised = adapter.getBluetoothLeAdvertiser() == null ? null
                : (AdvertiseData) call(shadowOf(adapter.getBluetoothLeAdvertiser()), "getLastAdvertisingData");
        if (advertised == null || !advertised.getServiceUuids().contains(new ParcelUuid(serviceUuid))) {
            throw new IllegalStateException("The reader does not advertise " + serviceUuid);
        }
        BluetoothGattService service = server.getService(serviceUuid);
        if (service == null) {
            throw new IllegalStateException("The reader serves no " + serviceUuid);
        }
        state = service.getCharacteristic(BleTransportAbstract.READER_STATE_UUID);
        clientToServer = service.getCharacteristic(BleTransportAbstract.READER_C2S_UUID);
        serverToClient = service.getCharacteristic(BleTransportAbstract.READER_S2C_UUID);
        // The stack gives each attribute its handle when the service is added.
        int handle = 1;
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            characteristic.setInstanceId(handle++);
        }
        installStack(server);
        reader = (BluetoothGattServerCallback) call(shadowOf(server), "getGattServerCallback");
        String address = String.format("%012X", serviceUuid.getLeastSignificantBits() >>> 16).replaceAll("(..)(?!$)", "$1:");
        phone = adapter.getRemoteDevice(address);
        Object shadowServer = shadowOf(server);
        radio.execute(() -> {
            call(shadowServer, "notifyConnection", phone);
            reader.onMtuChanged(phone, MTU);
            subscribe(state);
            subscribe(serverToClient);
            device.open();
            write(state, new byte[] {STATE_START});
        });
    }

    private void subscribe(BluetoothGattCharacteristic characteristic) {
        reader.onDescriptorWriteRequest(phone, ++requestId, characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG),
                false, true, 0, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    private void write(BluetoothGattCharacteristic characteristic, byte[] value) {
        reader.onCharacteristicWriteRequest(phone, ++requestId, characteristic, false, false, 0, value);
    }

    /**
     * The server's Bluetooth stack: registered (a server interface), it takes each notification,
     * delivers it to this phone and reports it sent, after the reader's call has returned.
     */
    private void installStack(BluetoothGattServer server) {
        try {
            Class<?> stack = Class.forName("android.bluetooth.IBluetoothGatt");
            Object service = Proxy.newProxyInstance(stack.getClassLoader(), new Class<?>[] {stack}, (proxy, method, args) -> {
                if (method.getName().equals("sendNotification")) {
                    int handle = (Integer) args[2];
                    byte[] value = ((byte[]) args[4]).clone();
                    try {
                        radio.execute(() -> {
                            notified(handle, value);
                            reader.onNotificationSent(phone, BluetoothGatt.GATT_SUCCESS);
                        });
                    } catch (java.util.concurrent.RejectedExecutionException gone) {
                        // The phone has ended the session and left: no one takes the notification.
                        return android.bluetooth.BluetoothStatusCodes.ERROR_DEVICE_NOT_CONNECTED;
                    }
                    return 0;
                }
                return defaultValue(method);
            });
            set(server, "mService", service);
            set(server, "mServerIf", 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The holder stand-in runs under Robolectric", e);
        }
    }

    /** A notification from the reader: State may end, Server2Client brings chunks. */
    private void notified(int handle, byte[] value) {
        if (handle == state.getInstanceId()) {
            if (value.length > 0 && value[0] == STATE_END) {
                device.close();
                radio.shutdown();
            }
        } else if (handle == serverToClient.getInstanceId() && device.isOpen()) {
            incoming.write(value, 1, value.length - 1);
            if (value[0] == LAST) {
                byte[] answer = device.answer(incoming.toByteArray());
                incoming.reset();
                if (answer != null) {
                    send(answer);
                } else {
                    device.close();
                    write(state, new byte[] {STATE_END});
                }
            }
        }
    }

    /** Client2Server writes, as many as the MTU needs. */
    private void send(byte[] message) {
        int size = MTU - ATT_HEADER - 1;
        for (int offset = 0; offset < message.length; offset += size) {
            int length = Math.min(size, message.length - offset);
            byte[] chunk = new byte[length + 1];
            chunk[0] = offset + length < message.length ? MORE : LAST;
            System.arraycopy(message, offset, chunk, 1, length);
            write(clientToServer, chunk);
        }
    }

    private static Object defaultValue(Method method) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        return null;
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static Object shadowOf(Object real) {
        try {
            Class<?> shadow = Class.forName("org.robolectric.shadow.api.Shadow", true, HolderBleClientLink.class.getClassLoader());
            return shadow.getMethod("extract", Object.class).invoke(null, real);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The holder stand-in runs under Robolectric", e);
        }
    }

    private static Object call(Object target, String name, Object... args) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("No " + name + " in " + target.getClass().getName());
    }
}
