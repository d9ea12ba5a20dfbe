/*
 * Part of the holder stand-in (see HolderDevice): the holder phone's Wi-Fi Aware side and the
 * device's Wi-Fi Aware stack around it, played over Robolectric's WifiAwareManager, Network and
 * ConnectivityManager shadows. The stubs are compiled with the app, where Robolectric is not on
 * the class path, so the shadows' test API is reached by reflection.
 */
package holder;

import android.content.Context;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.aware.AttachCallback;
import android.net.wifi.aware.DiscoverySessionCallback;
import android.net.wifi.aware.PeerHandle;
import android.net.wifi.aware.SubscribeConfig;
import android.net.wifi.aware.SubscribeDiscoverySession;
import android.net.wifi.aware.WifiAwareManager;
import android.net.wifi.aware.WifiAwareNetworkInfo;
import android.net.wifi.aware.WifiAwareNetworkSpecifier;
import android.net.wifi.aware.WifiAwareSession;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import com.welrotec.ddl.sdk.common.internal.verification.transport.wifi.WifiTransportAbstract;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import javax.net.SocketFactory;

/**
 * The holder as Wi-Fi Aware publisher and data-path responder (ISO 18013-5 8.2.2.3): it publishes
 * the service named from its EDeviceKey, accepts a data path secured with its passphrase, and
 * serves HTTP on it: each "POST /mDL" (Content-Type application/CBOR) carries a
 * SessionEstablishment or SessionData, each "200 OK" the holder's SessionData.
 *
 * Robolectric's WifiAwareManager answers an attach only on a handler the caller gives, and keeps
 * no callbacks; its discovery sessions reach no stack. So the link takes the reader's attach (the
 * reader's AttachCallback is handed in) and plays the stack: it gives the reader a Wi-Fi Aware
 * session, delivers the discovery of this phone's service and the message receipt, and brings up
 * the data path as a Network whose sockets reach the holder's HTTP server on the loopback.
 */
final class HolderWifiAwareLink {

    private static final int CLIENT_ID = 1;
    private static final int SESSION_ID = 1;
    private static final int NET_ID = 0xAA1;
    private static final int TCP = 6;

    private final HolderDevice device;
    private final byte[] serviceName;
    private final String passphrase;
    private final PeerHandle holderPeer = new PeerHandle(1);
    /** The holder's link-local address on the data path. */
    private final Inet6Address holderAddress;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private ServerSocket server;

    /** @param passphrase the engagement's passphrase, or null: then the one derived from EDeviceKey. */
    HolderWifiAwareLink(HolderDevice device, byte[] eDeviceKeyBytes, String passphrase) {
        this.device = device;
        this.serviceName = ((String) call(WifiTransportAbstract.class, "generateServiceName", eDeviceKeyBytes))
                .getBytes(StandardCharsets.UTF_8);
        try {
            this.passphrase = passphrase != null ? passphrase : new String(WifiTransportAbstract.generatePassphrase(eDeviceKeyBytes));
            this.holderAddress = (Inet6Address) InetAddress.getByAddress(new byte[] {
                    (byte) 0xfe, (byte) 0x80, 0, 0, 0, 0, 0, 0, 0x02, 0x1a, 0x11, (byte) 0xff, (byte) 0xfe, 0x00, 0x00, 0x01});
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts this phone within reach of the reader's Wi-Fi Aware: the HTTP server listens, and the
     * reader's attach is left to the stack (this link) instead of Robolectric's default answer.
     */
    void attach(Context context) throws IOException {
        this.context = context;
        Object aware = shadowOf(context.getSystemService(Context.WIFI_AWARE_SERVICE));
        call(aware, "setAvailable", true);
        call(aware, "setSessionDetached", false);
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "holder-wifi-aware");
        thread.setDaemon(true);
        thread.start();
    }

    /** The stack answers the reader's attach with its Wi-Fi Aware session. */
    void attached(AttachCallback reader) {
        WifiAwareManager manager = (WifiAwareManager) context.getSystemService(Context.WIFI_AWARE_SERVICE);
        main.post(() -> reader.onAttached(new ReaderAwareSession(manager)));
    }

    /** The reader's attachment: its subscriptions find this phone's service when the names agree. */
    private final class ReaderAwareSession extends WifiAwareSession {
        private final WifiAwareManager manager;

        ReaderAwareSession(WifiAwareManager manager) {
            super(manager, new Binder(), CLIENT_ID);
            this.manager = manager;
        }

        @Override
        public void subscribe(SubscribeConfig config, DiscoverySessionCallback callback, Handler handler) {
            Handler to = handler != null ? handler : main;
            ReaderDiscoverySession session = new ReaderDiscoverySession(manager, callback, to);
            to.post(() -> callback.onSubscribeStarted(session));
            if (Arrays.equals(config.mServiceName, serviceName)) {
                to.post(() -> callback.onServiceDiscovered(holderPeer, new byte[0], Collections.emptyList()));
            }
        }

        /** The reader detaches: this phone stops serving. */
        @Override
        public void close() {
            try {
                server.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** The reader's subscription: its messages reach this phone, which then accepts a data path. */
    private final class ReaderDiscoverySession extends SubscribeDiscoverySession {
        private final DiscoverySessionCallback callback;
        private final Handler handler;

        ReaderDiscoverySession(WifiAwareManager manager, DiscoverySessionCallback callback, Handler handler) {
            super(manager, CLIENT_ID, SESSION_ID);
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void sendMessage(PeerHandle peer, int messageId, byte[] message, int retryCount) {
            if (mTerminated) {
                return;
            }
            if (!holderPeer.equals(peer)) {
                handler.post(() -> callback.onMessageSendFailed(messageId));
                return;
            }
            handler.post(() -> callback.onMessageSendSucceeded(messageId));
            // Any message to the holder brings the data path up at once. On Android's stack, the
            // network comes up only after the subscriber requests one with a matching Wi-Fi Aware
            // network specifier.
            handler.post(() -> dataPathUp(this));
        }

        @Override
        public void close() {
            mTerminated = true;
            mMgr.clear();
        }
    }

    /**
     * The data path this phone accepts as responder: a network for the request that names this
     * subscription, this phone and its passphrase (a request with another passphrase matches none),
     * carrying the holder's address and HTTP port.
     */
    private void dataPathUp(ReaderDiscoverySession session) {
        NetworkCapabilities capabilities = new NetworkCapabilities.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                .setNetworkSpecifier(new WifiAwareNetworkSpecifier.Builder(session, holderPeer).setPskPassphrase(passphrase).build())
                .setTransportInfo(new WifiAwareNetworkInfo(holderAddress, server.getLocalPort(), TCP, Collections.emptyList()))
                .build();
        Network network = (Network) call(robolectricClass("org.robolectric.shadows.ShadowNetwork"), "newInstance", NET_ID);
        call(shadowOf(network), "setSocketFactory", new DataPathSocketFactory());
        call(shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE)), "setNetworkCapabilities", network, capabilities);
    }

    /** Sockets on the data path: the holder's address and port reach its server. */
    private final class DataPathSocketFactory extends SocketFactory {
        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            if (!holderAddress.equals(host) || port != server.getLocalPort()) {
                throw new NoRouteToHostException(host + " is not on the data path");
            }
            // The socket is opened on the loopback rather than on the link-local data path that a
            // real Wi-Fi Aware network uses.
            return new Socket(InetAddress.getLoopbackAddress(), port);
        }

        @Override
        public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
            // The local address and port are ignored in this stub, whereas SocketFactory binds the
            // new socket to them.
            return createSocket(host, port);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return createSocket(InetAddress.getByName(host), port);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
            return createSocket(host, port);
        }
    }

    /** The holder's HTTP server: one reader connection at a time, one session each. */
    private void serve() {
        try (ServerSocket listening = server) {
            while (!listening.isClosed()) {
                try (Socket reader = listening.accept()) {
                    exchange(reader);
                }
            }
        } catch (IOException e) {
            // The server is closed: the reader detached.
        }
    }

    private void exchange(Socket reader) throws IOException {
        device.open();
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(reader.getInputStream()));
            OutputStream out = reader.getOutputStream();
            String requestLine;
            while ((requestLine = readLine(in)) != null) {
                byte[] body = readBody(in);
                if (!requestLine.startsWith("POST /mDL ")) {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    continue;
                }
                byte[] answer = device.answer(body);
                if (answer == null) {
                    return; // the phone ends the session unanswered
                }
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/CBOR\r\nContent-Length: " + answer.length + "\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                out.write(answer);
                out.flush();
            }
        } finally {
            device.close();
        }
    }

    /** The headers up to the blank line, then Content-Length bytes of body. */
    private static byte[] readBody(DataInputStream in) throws IOException {
        int length = 0;
        for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
            int colon = header.indexOf(':');
            if (colon > 0 && header.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals("content-length")) {
                length = Integer.parseInt(header.substring(colon + 1).trim());
            }
        }
        byte[] body = new byte[length];
        in.readFully(body);
        return body;
    }

    /** A CRLF-ended line, or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                byte[] bytes = line.toByteArray();
                int end = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, end, StandardCharsets.US_ASCII);
            }
            line.write(b);
        }
        return null;
    }

    private static Class<?> robolectricClass(String name) {
        try {
            return Class.forName(name, true, HolderWifiAwareLink.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The holder stand-in runs under Robolectric", e);
        }
    }

    private static Object shadowOf(Object real) {
        return call(robolectricClass("org.robolectric.shadow.api.Shadow"), "extract", real);
    }

    /** Calls the method of that name and arity (public, or declared there); a Class target means its static method. */
    private static Object call(Object target, String name, Object... args) {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    method.setAccessible(true);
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
