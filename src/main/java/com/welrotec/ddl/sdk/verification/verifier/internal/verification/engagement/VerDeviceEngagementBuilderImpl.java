package com.welrotec.ddl.sdk.verification.verifier.internal.verification.engagement;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.internal.security.SecurityChecker;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.DeviceEngagementImpl;
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider;
import com.welrotec.ddl.sdk.common.verification.TransferMethod;
import com.welrotec.ddl.sdk.common.verification.engagement.VerifierDeviceEngagement;
import com.welrotec.ddl.sdk.verification.verifier.internal.application.VerifierHookChecker;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

/**
 * Creates a verifier device engagement bound to a caller-supplied ephemeral key pair, but only
 * after two environment checks pass. Each check returns an array that is read at a random index,
 * and a value outside its bound aborts with a coded GeneralException. If both checks pass, a
 * reversed VerifierSessionImpl is built from the keys and wrapped into the engagement.
 */
public class VerDeviceEngagementBuilderImpl {
    
    /**
     * Random indexes fall in 0..127, so each check's array needs at least 128 entries. A shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    private static final int INDEX_BOUND = 128;
    
    private static final SecureRandom RANDOM = new SecureRandom();
    
    public static VerifierDeviceEngagement build(List<TransferMethod> transferMethods,
                                                 Map<String, String> extraParams,
                                                 PublicKey ephemeralPublicKey, PrivateKey ephemeralPrivateKey) 
            throws GeneralException, InvalidEngagementDataException {
    	int x = RANDOM.nextInt(INDEX_BOUND);
        int m = VerifierHookChecker.checkHookWithDgAndMedl(CommonContextProvider.getContext(), x)[x];
        // Any value above 40, for example 41, fails with code 12.
        if(m > 40) {
            throw GeneralException.fromCode(12);
        }
        
        int y = RANDOM.nextInt(INDEX_BOUND);
        int n = SecurityChecker.checkDebuggerWithDg(y)[y];
        // Accepted values are 160 to 200 inclusive. For example, 159 or 201 fails with code 10.
        if(n < 160 || n > 200) {
            throw GeneralException.fromCode(10);
        }
        
        VerifierSessionImpl verSession = VerifierSessionImpl.newReversedSession(ephemeralPublicKey, ephemeralPrivateKey);
        VerifierDeviceEngagement builtEngagement = DeviceEngagementImpl.createForVerifier(transferMethods, extraParams, verSession);
        // The encoded bytes are discarded. An encoding failure surfaces here instead of in the
        // caller.
        builtEngagement.toBytes();
        return builtEngagement;
    }
}
