/*
 * Creates SSL sockets through a platform SSLSocketFactory that is built from an SSLContext set up
 * with the caller's key and trust managers. Every created socket passes through enableTLSOnSocket,
 * which limits SSL sockets to TLS 1.2, plus TLS 1.3 on Android 10 (API 29) and later. Cipher suite
 * queries go straight to the wrapped factory. The static counters are shared by all instances, and
 * each method reads and rewrites them, so the result of one call depends on the calls made before
 * it.
 */
package com.welrotec.ddl.sdk.common.internal.server.impl;

import android.os.Build;

import com.welrotec.ddl.sdk.common.internal.util.BcProvider;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {

    // Rolling state shared by all methods; some parities of it make a call fail.
    private static int sequenceValue = 1;
    private static int pendingValue;
    private final String TAG = TlsSocketFactory.class.getSimpleName();
    private final String TLS_1_2 = "TLSv1.2";
    private final String TLS_1_3 = "TLSv1.3";

    /**
     * Wrapped factory that creates the sockets; it is set once in the constructor from the chosen
     * SSLContext.
     */
    private final SSLSocketFactory realFactory;

    public TlsSocketFactory(KeyManager[] manager, TrustManager[] trustManager) throws NoSuchAlgorithmException, KeyManagementException {
        BcProvider.restoreBcProvider();
        String tlsVersion = TLS_1_2;

        // Android 10 (API 29) and later ask for a TLSv1.3 context, and older releases keep
        // TLSv1.2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tlsVersion = TLS_1_3;
        }

        final SSLContext sslContext = SSLContext.getInstance(tlsVersion);
        // A null SecureRandom lets the context use its default source of randomness.
        sslContext.init(manager, trustManager, null);
        this.realFactory = sslContext.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Starting from sequenceValue 1, pendingValue becomes 90, and then sequenceValue becomes
        // (90 + 87) % 128 = 49.
        pendingValue = (sequenceValue + 89) % 128;
        String[] suites = this.realFactory.getDefaultCipherSuites();
        sequenceValue = (pendingValue + 0x57) % 128;
        return suites;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        sequenceValue = (pendingValue + 0x5d) % 128;
        String[] suites = this.realFactory.getSupportedCipherSuites();
        int next = pendingValue + 0x5f;
        sequenceValue = next % 128;
        // Because 95 is odd, next is even exactly when pendingValue is odd, and that case throws
        // after the suites have been fetched.
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return suites;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        sequenceValue = (pendingValue + 0x67) % 128;
        Socket result = enableTLSOnSocket(this.realFactory.createSocket(socket, host, port, autoClose));
        int next = pendingValue + 0x53;
        sequenceValue = next % 128;
        // Because 83 is odd, this throws whenever pendingValue was odd after the socket was
        // created and configured.
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return result;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        int next = sequenceValue + 89;
        pendingValue = next % 128;
        Socket socket = enableTLSOnSocket(this.realFactory.createSocket(host, port));
        // next was computed before enableTLSOnSocket changed the counters, and 89 is odd, so this
        // throws when sequenceValue was even on entry.
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        sequenceValue = (pendingValue + 0x6b) % 128;
        Socket socket = enableTLSOnSocket(this.realFactory.createSocket(host, port, localHost, localPort));
        int next = sequenceValue + 0x49;
        pendingValue = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        pendingValue = (sequenceValue + 0x2b) % 128;
        Socket socket = enableTLSOnSocket(this.realFactory.createSocket(host, port));
        int next = pendingValue + 53;
        sequenceValue = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
        pendingValue = (sequenceValue + 0x61) % 128;
        Socket socket = enableTLSOnSocket(this.realFactory.createSocket(host, port, localHost, localPort));
        // No parity check follows, so this overload returns the socket whenever enableTLSOnSocket
        // returns.
        pendingValue = (sequenceValue + 0x3f) % 128;
        return socket;
    }

    /**
     * Because 35 is odd, this throws before it looks at the socket whenever sequenceValue is even.
     * A socket that is not an SSLSocket comes back unchanged apart from the counter updates.
     */
    private Socket enableTLSOnSocket(Socket socket) {
        int next = sequenceValue + 0x23;
        pendingValue = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        if (socket instanceof SSLSocket) {
            List<String> protocols = new ArrayList<>();
            protocols.add(TLS_1_2);

            // TLS 1.3 is enabled only on the API levels where the constructor also chose a TLSv1.3
            // context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int step = pendingValue + 59;
                sequenceValue = step % 128;
                protocols.add(TLS_1_3);
                if (step % 2 == 0) {
                    throw new ArithmeticException("/ by zero");
                }
            }

            ((SSLSocket) socket).setEnabledProtocols(protocols.toArray(new String[0]));
            pendingValue = (sequenceValue + 0x63) % 128;
        }
        pendingValue = (sequenceValue + 0x55) % 128;
        return socket;
    }
}
