/*
 * Builds and returns a list of Class objects covering the verifier's engagement, response,
 * session, transport and authentication types. Two static counters, state and seed, are updated on
 * each call, and their parity decides whether the call ends by throwing instead of returning.
 * Traced from their starting values, every sequential call returns the list. WifiTransportVerifier
 * is included only on API level 29 (Q) or newer.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.verification;

import android.os.Build;

import com.welrotec.ddl.sdk.common.internal.verification.DeviceAuthHolder;
import com.welrotec.ddl.sdk.common.internal.verification.DeviceAuthentication;
import com.welrotec.ddl.sdk.common.internal.verification.SessionTranscript;
import com.welrotec.ddl.sdk.common.internal.verification.VerificationDataSrc;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.DeviceEngagementImpl;
import com.welrotec.ddl.sdk.common.internal.verification.response.OnlineResponseDocumentImpl;
import com.welrotec.ddl.sdk.common.internal.verification.response.ResponseDocumentImpl;
import com.welrotec.ddl.sdk.common.internal.verification.session.SessionEcdhXdh;
import com.welrotec.ddl.sdk.common.verification.ReaderAuthenticationUtils;
import com.welrotec.ddl.sdk.common.verification.request.ReaderAuth;
import com.welrotec.ddl.sdk.common.verification.response.MdlResponse;
import com.welrotec.ddl.sdk.common.verification.response.MobileSecurityObject;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.engagement.StaticVerDevEngagementManager;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.engagement.VerDeviceEngagementBuilderImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.ble.BleCentralTransportVerifier;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.ble.BlePeripheralTransportVerifier;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.nfc.NfcTransportVerifier;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.wifi.WifiTransportVerifier;
import com.welrotec.ddl.sdk.verification.verifier.verification.ReaderAuthenticationVerifier;
import com.welrotec.ddl.sdk.verification.verifier.verification.engagement.HolderDeviceEngagementParser;
import com.welrotec.ddl.sdk.verification.verifier.verification.engagement.VerifierDeviceEngagementBuilder;
import com.welrotec.medl.LightArrayList;

public class VerificationHookCheck {
    /**
     * Set to r % 128 inside the API 29+ branch and read by the final parity test. It starts at 1,
     * so below API 29 it stays 1, q is 1 + 51 = 52, which is even, and nothing is thrown.
     */
    private static int state = 1;
    /**
     * Read only at the start of the API 29+ branch and rewritten twice per call. From 0: r = 77
     * (odd, no throw), state = 77, f = 160, so seed = 32. Then q = 77 + 51 = 128, so seed returns
     * to 0 and the next call repeats the same trace.
     */
    private static int seed = 0;

    /**
     * Each call creates a new list and adds the class literals in a fixed order, so callers get
     * the same sequence on a given API level.
     */
    public static LightArrayList getChecklist() {
        LightArrayList checks = new LightArrayList();
        
        checks.add(HolderDeviceEngagementParser.class);
        checks.add(VerifierDeviceEngagementBuilder.class);
        checks.add(StaticVerDevEngagementManager.class);
        checks.add(VerDeviceEngagementBuilderImpl.class);
        checks.add(ReaderAuthenticationVerifier.class);
        checks.add(MdlResponse.class);
        checks.add(MobileSecurityObject.class);
        checks.add(OnlineResponseDocumentImpl.class);
        checks.add(ResponseDocumentImpl.class);
        
        checks.add(VerifierSessionImpl.class);

        checks.add(BleCentralTransportVerifier.class);
        checks.add(BlePeripheralTransportVerifier.class);
        checks.add(NfcTransportVerifier.class);
        
        // Below API 29 this whole block is skipped, so neither counter changes here and the Wi-Fi
        // transport class is left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Integrity counters: an unexpected parity deliberately raises a NullPointerException
            int r = seed + 0x4d;
            state = r % 128;
            boolean y = (r % 2 == 0);
            if (y) {
                // Reached only when r is even, which the sequential trace never produces. The
                // class is added and then throw null raises a NullPointerException, so the caller
                // never receives the list.
                checks.add(WifiTransportVerifier.class);
                throw null;
            }
            checks.add(WifiTransportVerifier.class);
            // f works out to state + 83. With state 77 it is 160, leaving seed at 32 for the
            // parity step at the end.
            int f = ((state + 85) - 1) - 1;
            seed = f % 128;
            boolean x = (f % 2 == 0);
        }

        checks.add(DeviceAuthentication.class);
        checks.add(OnlineRetrievalManager.class);
        // The list includes this class itself, alongside the common-package session and
        // authentication types that follow.
        checks.add(VerificationHookCheck.class);
        checks.add(DeviceEngagementImpl.class);
        checks.add(SessionEcdhXdh.class);

        checks.add(DeviceAuthentication.class);
        checks.add(DeviceAuthHolder.class);
        checks.add(VerificationDataSrc.class);
        checks.add(ReaderAuth.class);
        checks.add(ReaderAuthenticationUtils.class);
        checks.add(SessionTranscript.class);

        // q's parity is the last gate before returning. An odd q throws, and seed is overwritten
        // either way.
        int q = state + 0x33;
        seed = q % 128;
        boolean w = (q % 2 != 0);
        if (w) {
            ((VerificationHookCheck) null).baseHashCode();
            throw null;
        }
        
        return checks;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
