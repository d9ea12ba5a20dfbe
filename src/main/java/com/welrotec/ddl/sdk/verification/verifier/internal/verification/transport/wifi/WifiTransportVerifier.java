/*
 * Connects the verifier to a holder over Wi-Fi Aware and sends requests as HTTP POSTs on a socket.
 * open attaches to Wi-Fi Aware. Once attached, the code subscribes to serviceName, messages the
 * discovered peer, and requests a passphrase-protected Aware network once that message is sent.
 * The first validated capabilities report supplies the peer IPv6 address and port, and
 * startWiFiSession opens a socket on a background thread and loops reading replies into the
 * session until the socket closes. Discovery termination, a lost network, read errors and the end
 * of the loop all close the session.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.aware.AttachCallback;
import android.net.wifi.aware.DiscoverySessionCallback;
import android.net.wifi.aware.PeerHandle;
import android.net.wifi.aware.SubscribeConfig;
import android.net.wifi.aware.SubscribeDiscoverySession;
import android.net.wifi.aware.WifiAwareNetworkInfo;
import android.net.wifi.aware.WifiAwareNetworkSpecifier;
import android.net.wifi.aware.WifiAwareSession;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.WiFiAwareNotAvailableException;
import com.welrotec.ddl.sdk.common.internal.verification.transport.wifi.WifiTransportAbstract;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.TransportVerifier;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.SocketTimeoutException;
import java.util.List;

public class WifiTransportVerifier extends WifiTransportAbstract implements TransportVerifier {

    private static final String TAG = WifiTransportVerifier.class.getSimpleName();
    /**
     * Passed to openWifi; close sets it to null, so a later open hands null to openWifi.
     */
    private MyAttachCallbackClient attachCallback = new MyAttachCallbackClient();
    /**
     * Set from the Aware network info, and used both to open the socket and in the Host header.
     */
    private Inet6Address peerIpv6;
    /**
     * Peer found by discovery, read later by connectToWiFiServer to build the network specifier.
     */
    private PeerHandle mPeerHandle;

    /**
     * Constructor for WiFi transport
     *
     * @throws GeneralException gen exception
     */
    public WifiTransportVerifier(Context context, VerifierSessionImpl session, char[] passphrase) throws GeneralException, WiFiAwareNotAvailableException {
        super(context, session, passphrase);
    }

    /**
     * Open the WiFi Aware connection
     */
    @Override
    public void open() {
        openWifi(attachCallback);
    }

    /**
     * Send session establishment data to holder
     */
    @Override
    public void sendSessionEstablishmentData() {
        // setIsEstablished runs only when getSessionEstablishmentData does not throw.
        try {
            sendRequest(((VerifierSessionImpl) getSession()).getSessionEstablishmentData());
            getSession().setIsEstablished(true);
        } catch (GeneralException e) {
        }
    }

    /**
     * Send a request over WiFi
     *
     * @param data byte array containing complete request
     */
    @Override
    public void sendRequest(byte[] data) {
        // Needs socket and peerIpv6, which exist only after startWiFiSession has connected.
        // Content-Length is the body size in bytes, so a 300-byte payload sends Content-Length:
        // 300, then the blank line that ends the headers, then the raw CBOR.
        try {
            OutputStream outputStream = new DataOutputStream(socket.getOutputStream());
            outputStream.write("POST /mDL HTTP/1.1\r\n".getBytes());
            outputStream.write("Host: ".concat(peerIpv6.getHostAddress()).concat("\r\n").getBytes());
            outputStream.write("Content-Length: ".concat(String.valueOf(data.length)).concat("\r\n").getBytes());
            outputStream.write("Content-Type: application/CBOR\r\n\r\n".getBytes());
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException ignored) {
        }
    }

    /**
     * Close WiFi Connection
     */
    @Override
    public void close() {
        closeWifi();
        mPeerHandle = null;
        this.attachCallback = null;
    }

    /**
     * Start WiFi session with holder
     *
     * @param network holder as a network
     * @param port    port for socket
     */
    public void startWiFiSession(Network network, int port) {
        bgThread.post(() -> {
            boolean sentDeviceEngagement = false;
            try {
                socket = network.getSocketFactory().createSocket(peerIpv6, port);
                // With a 1000 ms read timeout, parseHttp throws SocketTimeoutException after each
                // idle second, which lets the loop recheck session state.
                socket.setSoTimeout(1000);
                while (socket != null && !socket.isClosed()) {
                    byte[] response;
                    // Before engagement, the literal string deviceEngagement is posted once and
                    // the loop then reads for the holder's reply; one pass in this state can read
                    // twice, here and below.
                    if (!getSession().isEngaged()) {
                        if (!sentDeviceEngagement) {
                            sendRequest("deviceEngagement".getBytes());
                            sentDeviceEngagement = true;
                        }
                        try {
                            response = parseHttp(socket);
                            ((VerifierSessionImpl) getSession()).processResponse(response);
                        } // Socket exception is triggered each second due to slow socket response from other device, this is expected
                        catch (SocketTimeoutException e) {
                        } // SocketException on other hand means the session is closed due to the app being closed etc.
                        catch (IOException e) {
                            getSession().close();
                        }
                    }
                    // Fires only when the session was already engaged as the loop began:
                    // sentDeviceEngagement then stays false, so establishment data is sent on the
                    // first pass, and isEstablished blocks a repeat once setIsEstablished has run.
                    if (!getSession().isEstablished() && getSession().isEngaged() && !(sentDeviceEngagement)) {
                        sendSessionEstablishmentData();
                    }
                    try {
                        response = parseHttp(socket);
                        ((VerifierSessionImpl) getSession()).processResponse(response);
                    } // Socket exception is triggered each second due to slow socket response from other device, this is expected
                    catch (SocketTimeoutException ignored) {
                    } // SocketException on other hand means the session is closed due to the app being closed etc.
                    catch (IOException e) {
                        getSession().close();
                    }
                }
            } catch (IOException | GeneralException ignored) {
            } finally {
                // However the loop ends, including a failed socket creation, the session is closed
                // here.
                getSession().close();
            }
        });
    }

    class MyDiscoverySessionCallback extends DiscoverySessionCallback {
        @Override
        public void onMessageSendSucceeded(int messageId) {
            try {
                connectToWiFiServer();
            } catch (WiFiAwareNotAvailableException e) {
                getSession().close();
            }
        }

        @Override
        public void onMessageSendFailed(int messageId) {
        }

        @Override
        public void onSessionTerminated() {
            getSession().close();
        }

        @Override
        public void onSubscribeStarted(SubscribeDiscoverySession session) {
            discoverySession = session;
        }

        /**
         * Sends an empty message with id 1 to the peer; the success callback then requests the
         * network using the stored handle.
         */
        @Override
        public void onServiceDiscovered(PeerHandle peerHandle, byte[] ssi, List<byte[]> matchFilter) {
            discoverySession.sendMessage(peerHandle, 1, new byte[0]);
            mPeerHandle = peerHandle;
        }

        @Override
        public void onMessageReceived(PeerHandle peerHandle, byte[] message) {
        }

        /**
         * Builds a Wi-Fi Aware network request secured with the shared passphrase. When no
         * ConnectivityManager is available, the thrown error makes onMessageSendSucceeded close
         * the session.
         */
        private void connectToWiFiServer() throws WiFiAwareNotAvailableException {

            final WifiAwareNetworkSpecifier networkSpecifier = new WifiAwareNetworkSpecifier.Builder(discoverySession, mPeerHandle)
                    .setPskPassphrase(new String(passphrase)).build();
            NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
                    .setNetworkSpecifier(networkSpecifier).build();

            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                private NetworkCapabilities mNetworkCapabilities;

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    // Acts on the first validated report only. mNetworkCapabilities is set before
                    // the null checks, so after a report with no transport info or no IPv6
                    // address, later reports also start no session.
                    if (mNetworkCapabilities == null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        mNetworkCapabilities = networkCapabilities;
                        WifiAwareNetworkInfo peerAwareInfo = (WifiAwareNetworkInfo) networkCapabilities.getTransportInfo();
                        if (peerAwareInfo == null) {
                            return;
                        }
                        peerIpv6 = peerAwareInfo.getPeerIpv6Addr();
                        if (peerIpv6 == null) {
                            return;
                        }
                        int port = peerAwareInfo.getPort();

                        startWiFiSession(network, port);
                    }
                }

                @Override
                public void onAvailable(Network network) {
                }

                @Override
                public void onLost(Network network) {
                    getSession().close();
                }
            };

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.requestNetwork(networkRequest, mNetworkCallback);
            } else {
                throw new WiFiAwareNotAvailableException("ConnectivityManager is null");
            }
        }
    }

    class MyAttachCallbackClient extends AttachCallback {
        @Override
        public void onAttached(WifiAwareSession session) {
            mAwareSession = session;
            // Terminate notifications are enabled so that onSessionTerminated can close the
            // session when discovery ends.
            mAwareSession.subscribe(new SubscribeConfig.Builder().setServiceName(serviceName).setTerminateNotificationEnabled(true).build(), new MyDiscoverySessionCallback(), null);
        }

        @Override
        public void onAttachFailed() {
        }
    }
}
