/*
 * Part of the holder stand-in (see HolderDevice): the holder phone's Bluetooth LE side, played
 * over Robolectric's Bluetooth shadows. The stubs are compiled with the app, where Robolectric is
 * not on the class path, so the shadows' test API is reached by reflection.
 */
package holder;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.welrotec.ddl.sdk.common.internal.verification.transport.ble.BleTransportAbstract;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The holder as GATT server (ISO 18013-5 mdoc peripheral server mode): a service under the
 * engagement's UUID with the State, Client2Server and Server2Client characteristics. The verifier
 * writes 0x01 to State, then the SessionEstablishment to Client2Server; the holder notifies its
 * answer on Server2Client, each chunk led by 0x01 (more follows) or 0x00 (last), or ends with 0x02
 * on State.
 *
 * Robolectric's BluetoothGatt calls the verifier's callback inside each of its calls. A phone's
 * Bluetooth stack answers later, one callback after the other, on its own thread: the link stands
 * between the two, learns what the verifier writes, and hands each callback on, in order, on the
 * holder's radio thread.
 */
final class HolderBleLink {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    private static final byte STATE_START = 0x01;
    private static final byte STATE_END = 0x02;
    private static final byte MORE = 0x01;
    private static final byte LAST = 0x00;
    /** The ATT header of a notification; the MTU less this is what one chunk may carry. */
    private static final int ATT_HEADER = 3;

    private final HolderDevice device;
    private final UUID serviceUuid;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic state;
    private final BluetoothGattCharacteristic serverToClient;
    private final ExecutorService radio = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "holder-radio");
        thread.setDaemon(true);
        return thread;
    });

    // Touched on the radio thread only.
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private final Set<UUID> subscribed = new HashSet<>();
    private int mtu = 23;
    private BluetoothGatt gatt;
    private BluetoothGattCallback verifier;

    HolderBleLink(HolderDevice device, UUID serviceUuid) {
        this.device = device;
        this.serviceUuid = serviceUuid;
        service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        state = characteristic(BleTransportAbstract.HOLDER_STATE_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, true);
        BluetoothGattCharacteristic clientToServer = characteristic(BleTransportAbstract.HOLDER_C2S_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, false);
        serverToClient = characteristic(BleTransportAbstract.HOLDER_S2C_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, true);
        service.addCharacteristic(state);
        service.addCharacteristic(clientToServer);
        service.addCharacteristic(serverToClient);
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties, boolean notifies) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (notifies) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    /**
     * Advertises: the verifier's scanner holds two advertisements of the service from this phone,
     * which its next scan reports (a device seen twice is connected at once, not after the scan's
     * 3 s); the connection the verifier then opens comes to this link. One link serves one
     * connection.
     */
    void attach(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            throw new IllegalStateException("The verifier's Bluetooth is off");
        }
        // The phone's (random) address, from its service UUID.
        String address = String.format("%012X", serviceUuid.getMostSignificantBits() >>> 16).replaceAll("(..)(?!$)", "$1:");
        BluetoothDevice phone = adapter.getRemoteDevice(address);
        ScanRecord advertisement = ScanRecord.parseFromBytes(advertisingData());
        Object shadowScanner = shadowOf(scanner);
        call(shadowScanner, "addScanResult", new ScanResult(phone, advertisement, -55, SystemClock.elapsedRealtimeNanos()));
        call(shadowScanner, "addScanResult", new ScanResult(phone, advertisement, -53, SystemClock.elapsedRealtimeNanos() + 100_000_000L));
        Class<?> interceptor = robolectricClass("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
        call(shadowOf(phone), "setGattConnectionInterceptor", Proxy.newProxyInstance(interceptor.getClassLoader(),
                new Class<?>[] {interceptor}, (proxy, method, args) -> {
                    if (method.getName().equals("onNewGattConnection")) {
                        accept((BluetoothGatt) args[0]);
                        return null;
                    }
                    return method.invoke(this, args);
                }));
    }

    /** Flags (general discoverable, LE only) and the complete list of 128-bit service UUIDs. */
    private byte[] advertisingData() {
        byte[] uuid = ByteBuffer.allocate(16).putLong(serviceUuid.getMostSignificantBits())
                .putLong(serviceUuid.getLeastSignificantBits()).array();
        ByteBuffer data = ByteBuffer.allocate(21).put(new byte[] {2, 0x01, 0x06, 17, 0x07});
        for (int i = uuid.length - 1; i >= 0; i--) {
            data.put(uuid[i]); // little-endian on the air
        }
        return data.array();
    }

    /**
     * The verifier's connectGatt: the service becomes discoverable, with notifications allowed,
     * and the link relays the verifier's callback. The connection is reported once the main looper
     * runs, after connectGatt has returned to the verifier.
     */
    private void accept(BluetoothGatt connection) {
        Object shadowGatt = shadowOf(connection);
        gatt = connection;
        verifier = (BluetoothGattCallback) call(shadowGatt, "getGattCallback");
        call(shadowGatt, "setGattCallback", new Relay());
        call(shadowGatt, "addDiscoverableService", service);
        call(shadowGatt, "allowCharacteristicNotification", state);
        call(shadowGatt, "allowCharacteristicNotification", serverToClient);
        String address = connection.getDevice().getAddress();
        new Handler(Looper.getMainLooper()).post(() -> call(shadowGatt, "notifyConnection", address));
    }

    private void onRadio(Runnable task) {
        try {
            radio.execute(task);
        } catch (java.util.concurrent.RejectedExecutionException gone) {
            // The phone has left: the radio takes nothing more.
        }
    }

    /** A descriptor write from the verifier: the client characteristic configuration subscribes. */
    private void descriptorWritten(BluetoothGattDescriptor descriptor, byte[] value) {
        if (descriptor.getUuid().equals(CLIENT_CHARACTERISTIC_CONFIG)) {
            UUID characteristic = descriptor.getCharacteristic().getUuid();
            if (Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                subscribed.add(characteristic);
            } else {
                subscribed.remove(characteristic);
            }
        }
    }

    /** A characteristic write from the verifier: State starts or ends, Client2Server brings chunks. */
    private void characteristicWritten(UUID characteristic, byte[] value) {
        if (characteristic.equals(BleTransportAbstract.HOLDER_STATE_UUID)) {
            if (value[0] == STATE_START && !device.isOpen()) {
                device.open();
            } else if (value[0] == STATE_END) {
                device.close();
            }
        } else if (characteristic.equals(BleTransportAbstract.HOLDER_C2S_UUID) && device.isOpen()) {
            incoming.write(value, 1, value.length - 1);
            if (value[0] == LAST) {
                byte[] answer = device.answer(incoming.toByteArray());
                incoming.reset();
                if (answer != null) {
                    send(answer);
                } else {
                    device.close();
                    notifyVerifier(state, new byte[] {STATE_END});
                }
            }
        }
    }

    /** Server2Client notifications, as many as the MTU needs. */
    private void send(byte[] message) {
        int size = mtu - ATT_HEADER - 1;
        for (int offset = 0; offset < message.length; offset += size) {
            int length = Math.min(size, message.length - offset);
            byte[] chunk = new byte[length + 1];
            chunk[0] = offset + length < message.length ? MORE : LAST;
            System.arraycopy(message, offset, chunk, 1, length);
            notifyVerifier(serverToClient, chunk);
        }
    }

    private void notifyVerifier(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (subscribed.contains(characteristic.getUuid())) {
            onRadio(() -> {
                characteristic.setValue(value);
                verifier.onCharacteristicChanged(gatt, characteristic, value);
            });
        }
    }

    /** Stands for the verifier's callback in Robolectric's BluetoothGatt. */
    private final class Relay extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            onRadio(() -> verifier.onConnectionStateChange(g, status, newState));
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                radio.shutdown();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            onRadio(() -> {
                mtu = newMtu;
                verifier.onMtuChanged(g, newMtu, status);
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            onRadio(() -> verifier.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            byte[] value = descriptor.getValue().clone();
            onRadio(() -> {
                descriptorWritten(descriptor, value);
                verifier.onDescriptorWrite(g, descriptor, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue().clone();
            onRadio(() -> {
                characteristicWritten(characteristic.getUuid(), value);
                verifier.onCharacteristicWrite(g, characteristic, status);
            });
        }
    }

    static Class<?> robolectricClass(String name) {
        try {
            return Class.forName(name, true, HolderBleLink.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The holder stand-in runs under Robolectric", e);
        }
    }

    static Object shadowOf(Object real) {
        return call(robolectricClass("org.robolectric.shadow.api.Shadow"), "extract", real);
    }

    /** Calls the public method of that name and arity; a Class target means its static method. */
    static Object call(Object target, String name, Object... args) {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(target instanceof Class ? null : target, args);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("No " + name + " in " + type.getName());
    }
}
