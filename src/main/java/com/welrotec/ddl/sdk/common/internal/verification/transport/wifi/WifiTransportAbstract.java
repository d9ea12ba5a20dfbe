/*
 * Provides the shared Wi-Fi Aware (NAN) setup for a verification transport. The constructor
 * derives a service name from a session public key with HKDF-SHA256. It derives a passphrase the
 * same way unless one is supplied, then rejects devices where Wi-Fi Aware is missing or
 * unavailable. Subclasses call openWifi to start the background thread and attach, keep the
 * sessions, network callback and socket they obtain in the protected fields, and call closeWifi to
 * release them. parseHttp reads a simple HTTP message from a connected socket and returns only its
 * body, sized by Content-Length.
 */
package com.welrotec.ddl.sdk.common.internal.verification.transport.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.aware.AttachCallback;
import android.net.wifi.aware.DiscoverySession;
import android.net.wifi.aware.WifiAwareManager;
import android.net.wifi.aware.WifiAwareSession;
import android.util.Base64;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.WiFiAwareNotAvailableException;
import com.welrotec.ddl.sdk.common.internal.util.BackgroundThread;
import com.welrotec.ddl.sdk.common.internal.util.CommonCryptoUtil;
import com.welrotec.ddl.sdk.common.internal.util.HexUtil;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;
import com.welrotec.ddl.sdk.common.internal.verification.transport.Transport;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * General methods for processing NAN API
 */
public abstract class WifiTransportAbstract extends Transport {

    private static final String TAG = "WifiTransportAbstract";

    /**
     * Started by openWifi and quit first in closeWifi, so each open is paired with a close on this
     * same instance.
     */
    protected final BackgroundThread bgThread = new BackgroundThread(TAG);

    protected final Context context;

    /**
     * These protected handles are not assigned in this class; closeWifi releases each non-null one
     * and resets it to null, so a repeated close skips what is already released.
     */
    protected ConnectivityManager.NetworkCallback mNetworkCallback;

    protected WifiAwareSession mAwareSession;

    protected final String serviceName;

    /**
     * Either the caller's array or one derived from the session key; kept as a char array rather
     * than a String.
     */
    protected final char[] passphrase;

    protected DiscoverySession discoverySession;

    protected Socket socket;

    private final WifiAwareManager wifiAwareManager;

    public static final int SOCKET_TIMEOUT = 1000;


    public WifiTransportAbstract(Context context,
                                 AbstractSession abstractSession,
                                 char[] passphrase) throws GeneralException,
            WiFiAwareNotAvailableException {
        super(abstractSession);
        this.context = context;
        // In reversed engagement the reader's public key feeds the derivation, otherwise the
        // holder's; the same choice is repeated for the passphrase below.
        if (abstractSession.isReversedEngagement()) {
            this.serviceName = generateServiceName(abstractSession.getReaderDePubKeyBytes());
        } else {
            this.serviceName = generateServiceName(abstractSession.getHolderEPubKeyBytes());
        }
        // A supplied passphrase is used unchanged; only null triggers derivation.
        if (passphrase == null) {
            if (abstractSession.isReversedEngagement()) {
                this.passphrase = generatePassphrase(abstractSession.getReaderDePubKeyBytes());
            } else {
                this.passphrase = generatePassphrase(abstractSession.getHolderEPubKeyBytes());
            }
        } else {
            this.passphrase = passphrase;
        }

        // Both derivations run before this check, so a passphrase derivation failure surfaces as
        // GeneralException even on a device without Wi-Fi Aware.
        this.wifiAwareManager =
                (WifiAwareManager) context.getSystemService(Context.WIFI_AWARE_SERVICE);
        if (wifiAwareManager == null) {
            throw new WiFiAwareNotAvailableException("WifiAwareManager is null");
        }
        if (!wifiAwareManager.isAvailable()) {
            throw new WiFiAwareNotAvailableException("WifiAware is not available");
        }
    }

    /**
     * Generate serviceName for NAN NDP protocol
     *
     * @param eReaderKeyBytes unencoded public key bytes
     * @return service name
     * @throws GeneralException
     */
    private static String generateServiceName(byte[] eReaderKeyBytes) throws GeneralException {
        byte[] info ;
        byte[] derivedBytes ;

        try {
            info = "NANService".getBytes(StandardCharsets.UTF_8);
            // HKDF with no salt expands the key into 16 bytes, which hex-encode to 32 characters
            // and are upper-cased, for example bytes 0x0a 0xff giving "0AFF".
            derivedBytes = CommonCryptoUtil.hkdfSha256(null, eReaderKeyBytes, info, 16);
            return HexUtil.byteArrayToHex(derivedBytes).toUpperCase();
        } catch (Exception e) {
            // fallback name when the key derivation fails
            return "TestServiceName";
        }
    }

    /**
     * Generate Wi-Fi Aware passphrase for NAN NDP protocol
     *
     * @param eReaderKeyBytes unencoded public key bytes
     * @return passphrase as a char array
     * @throws GeneralException
     */
    public static char[] generatePassphrase(byte[] eReaderKeyBytes) throws GeneralException{
        byte[] derivedBytes ;
        byte[] info ;

        try {
            info = "NANPassphrase".getBytes(StandardCharsets.UTF_8);

            // The 32 derived bytes encode, URL-safe with no padding or line breaks, to 43
            // characters: 256 bits at 6 bits per character, rounded up.
            derivedBytes = CommonCryptoUtil.hkdfSha256(null, eReaderKeyBytes, info, 32);
            String result = Base64.encodeToString(derivedBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

            return result.toCharArray();
        } catch (Exception e) {
            // no passphrase can be used when the key derivation fails
            throw new GeneralException("Passphrase derivation failed", e);
        }
    }

    /**
     * Start the background thread and attach to Wi-Fi Aware
     *
     * @param attachCallback attach callback
     */
    protected void openWifi(final AttachCallback attachCallback) {
        bgThread.start();
        // A null handler leaves it to the platform which thread receives the AttachCallback
        // results.
        wifiAwareManager.attach(attachCallback, null);
    }

    /**
     * Close all data and connections
     */
    protected void closeWifi() {
        // Teardown goes from the innermost resource outward: socket, discovery session, Aware
        // session, then the network callback.
        bgThread.quit();

        if (socket != null) {
            try {
                // A linger of 1 second makes close wait up to that long for unsent data instead of
                // returning at once.
                socket.setSoLinger(true, 1);
                socket.close();
                socket = null;
            } catch (IOException ioe) {
                // close failures are ignored
            }
        }

        if (discoverySession != null) {
            discoverySession.close();
            discoverySession = null;
        }

        if (mAwareSession != null) {
            try {
                // A SecurityException from close is swallowed so that the network callback below
                // is still unregistered.
                mAwareSession.close();
            } catch (SecurityException se) {
                // close failures are ignored
            }
            mAwareSession = null;
        }

        if (mNetworkCallback != null) {
            // The connectivity service is looked up afresh instead of stored; if it is null the
            // callback reference is simply dropped.
            ConnectivityManager currentConnMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (currentConnMgr != null) {
                currentConnMgr.unregisterNetworkCallback(mNetworkCallback);
            }
            mNetworkCallback = null;
        }

    }



    /**
     * This method approximately parses an HTTP message and returns the payload portion of it.
     * This doesn't comply with hierarchical fields rules, order, repetitive fields... etc,
     * but it will handle a simple HTTP message content good enough.
     *
     * @param socket pointer to open socket
     * @return byte[] array of data in response
     * @throws IOException on read error
     */
    protected byte[] parseHttp(Socket socket) throws IOException {
        // Header bytes collect in baos until a CR LF pair. A CR followed by any other byte drops
        // both bytes, and the line keeps growing.
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        int ch;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int contentLength = 0;
        boolean headersFinished = false;

        while (!socket.isClosed()) {
            // Once the blank line has been seen and a positive length is known, the body is read
            // in bounded chunks and returned; the loop never falls through to header parsing
            // again.
            if (headersFinished && contentLength > 0) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int remaining = contentLength;
                while (remaining > 0) {
                    // Each read asks for no more than what remains, so bytes after the body stay
                    // in the stream. For example, Content-Length 5000 reads at most 4096 first,
                    // then the remaining 904 over further reads.
                    int read = in.read(chunk, 0, Math.min(chunk.length, remaining));
                    if (read < 0) {
                        throw new EOFException();
                    }
                    body.write(chunk, 0, read);
                    remaining -= read;
                }
                return body.toByteArray();
            }

            // readByte throws EOFException if the stream ends while headers are still being read.
            ch = in.readByte();

            if (ch != '\r') {
                baos.write(new byte[]{(byte) ch});
            } else {
                ch = in.readByte();
                if (ch == '\n') {
                    String header = baos.toString();
                    // An empty line marks the end of the headers.
                    if (!header.isEmpty()) {
                        int colonPos = header.indexOf(':');

                        if (colonPos >= 0) {
                            String key = header.substring(0, colonPos);
                            String value = header.substring(colonPos + 1).trim();

                            // Header names are matched case-insensitively. A non-numeric value
                            // makes parseInt throw NumberFormatException.
                            if ("content-length".equals(key.toLowerCase(Locale.ENGLISH))) {
                                contentLength = Integer.parseInt(value);
                            }
                        }
                    } else {
                        headersFinished = true;
                    }
                    baos.reset();
                }
            }
        }
        // Reached only when the socket is found closed before a body was returned.
        throw new IOException("No data returned");
    }

}
