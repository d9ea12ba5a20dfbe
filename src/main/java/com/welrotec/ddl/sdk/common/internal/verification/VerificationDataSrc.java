package com.welrotec.ddl.sdk.common.internal.verification;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.AuthenticationNeededException;
import com.welrotec.ddl.sdk.common.exceptions.AuthenticationPermanentlyDisabledException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

/**
 * Data a document supplies for authenticating the device, given by its VerificationDataProcessor.
 */
public class VerificationDataSrc {

    /**
     * How the device authenticates the response: a signature (deviceSignature) or a MAC
     * (deviceMac) made with the device key.
     */
    public enum IntMdlDeviceAuthType {
        /**
         * ECDSA authentication uses ecdsaWithDeviceKey. MAC authentication needs the shared secret
         * that ecdhWithDeviceKey gives.
         */
        ECDSA_AUTHENTICATION,
        MAC_AUTHENTICATION
    }

    /**
     * Operations with the device private key, which stays with the document holder.
     */
    public interface VerificationDataCallback {

        /**
         * Signs data with the device key; the signature is DER encoded.
         */
        DWByteArray ecdsaWithDeviceKey(DWByteArray data) throws NoSuchAlgorithmException,
                AuthenticationPermanentlyDisabledException, GeneralException, AuthenticationNeededException;

        /**
         * Key agreement of the device key with the other party's public key; gives the shared
         * secret.
         */
        DWByteArray ecdhWithDeviceKey(PublicKey otherPublicKey) throws NoSuchAlgorithmException,
                InvalidKeyException, GeneralException;
    }
}
