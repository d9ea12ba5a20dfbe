/*
 * Builds the device authentication proof in one of two forms: an ECDSA signature structure or a
 * MAC structure. Both cover the tag-24 encoding of the DeviceAuthentication data inherited from
 * the parent class. Work with the device private key is handed to the callback given at
 * construction, so the key itself is never handled here. The reader's ephemeral public key is read
 * from the session's ECDH state when the object is built. The MAC form uses the parent's HKDF key
 * derivation, and the parent's isMacValid recomputes that MAC the same way.
 */
package com.welrotec.ddl.sdk.common.internal.verification;

import com.welrotec.ddl.sdk.common.cose.CoseException;
import com.welrotec.ddl.sdk.common.cose.CoseMAC0;
import com.welrotec.ddl.sdk.common.cose.HeaderKeys;
import com.welrotec.ddl.sdk.common.cose.MAC0Message;
import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.AuthenticationNeededException;
import com.welrotec.ddl.sdk.common.exceptions.AuthenticationPermanentlyDisabledException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.jna.InternalCommonCryptoJna;
import com.welrotec.ddl.sdk.common.internal.util.CommonCryptoUtil;
import com.welrotec.ddl.sdk.common.internal.util.ECurve;
import com.welrotec.ddl.sdk.common.internal.util.HexUtil;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;
import com.upokecenter.cbor.CBORObject;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

public class DeviceAuthHolder extends DeviceAuthentication {

    private static final String TAG = "DeviceAuthHolder";
    /**
     * Performs signing and ECDH with the device key on request; both generate methods depend on
     * it.
     */
    private final VerificationDataSrc.VerificationDataCallback verificationDataCallback;




    public DeviceAuthHolder(AbstractSession session, String docType, byte[] deviceNameSpacesBytes, VerificationDataSrc.VerificationDataCallback verificationDataCallback) {
        // The session's ECDH state must already be set up, because the other party's public key is
        // read from it here and kept for the MAC path.
        super(session, session.getSessionEcdh().getSessionOtherPublicKey(), docType, deviceNameSpacesBytes);
        this.verificationDataCallback = verificationDataCallback;
    }

    /**
     * Builds the array ["Signature1", protected header bytes, empty external data, tag-24
     * DeviceAuthentication] and has the callback sign its encoding. The DER signature is converted
     * to raw r||s form sized for P-256. It returns [protected header bytes, empty unprotected map,
     * null detached payload, raw signature].
     */
    public CBORObject generateDeviceAuthEcdsa() throws
            NoSuchAlgorithmException,
            AuthenticationPermanentlyDisabledException, GeneralException, AuthenticationNeededException {

        // The algorithm is always the P-256 ECDSA identifier, whatever curve the callback's key
        // uses.
        CBORObject alg = ECurve.P256.getEcdsaAlg().asCBOR();

        // protected header
        CBORObject mapProtectedHeader = CBORObject.NewMap();
        // The protected header carries only the algorithm. Its encoded bytes go both into the
        // signed array and into the returned array, so a verifier rebuilds the same signed input.
        mapProtectedHeader.Add(HeaderKeys.ALGORITHM.asCBOR(), alg);

        // build to verify
        CBORObject attrToVerify = CBORObject.NewArray()
                .Add("Signature1")
                .Add(mapProtectedHeader.EncodeToBytes())
                .Add(new byte[]{})
                .Add(toTag24Bytes());

        attrToVerify.toString();

        // sign
        final DWByteArray signature = verificationDataCallback.ecdsaWithDeviceKey(new DWByteArray(attrToVerify.EncodeToBytes()));

        // ECDSA .der format to .raw format
        final byte[] signatureRaw =
                CommonCryptoUtil.convertDerToConcat(signature.toByteArray(), ECurve.P256.getKeySize());

        // build cbor
        return CBORObject.NewArray()
                .Add(mapProtectedHeader.EncodeToBytes())
                .Add(CBORObject.NewMap())
                .Add((Object) null) // detached payload
                .Add(signatureRaw);
    }

    /**
     * Computes the shared secret through the callback's ECDH with the reader's ephemeral key and
     * derives the MAC key from it. It then encodes a MAC0 message over the tag-24 content and
     * HMACs that untagged encoding with the same key. The result is the payload of a new CoseMAC0
     * carrying the P-256 HMAC algorithm.
     */
    public CBORObject generateDeviceAuthMac() throws GeneralException {

        String macS;
        byte[] encodeMacHmacMsgBytes;
        byte[] sharedSecret;
        CoseMAC0 coseMAC0;


        try {
            PublicKey sessionOtherPublicKey = this.getReaderEPubKey();

            // verifier data (required to KDF - CMAC key) callback

            DWByteArray sharedSecretDwBA = verificationDataCallback.ecdhWithDeviceKey(sessionOtherPublicKey);
            // These raw shared-secret bytes are the input keying material for getReaderMacKey.
            sharedSecret = sharedSecretDwBA.toByteArray();

            // get hmac key
            byte[] cmacKey = this.getReaderMacKey(sharedSecret);

            // hmac
            MAC0Message coseMAC0Message = new MAC0Message();
            // isMacValid adds the algorithm attribute with the same flag 1, so both sides encode
            // identical headers.
            coseMAC0Message.addAttribute(HeaderKeys.ALGORITHM, ECurve.P256.getHmacAlg().asCBOR(), 1);
            coseMAC0Message.setContent(toTag24Bytes());
            coseMAC0Message.create(cmacKey);
            macS = HexUtil.byteArrayToHex(coseMAC0Message.encodeToBytes());
            // A leading hex "D1" is the CBOR tag 17 byte that marks a COSE_Mac0; only uppercase
            // hex matches this check.
            final boolean isTagged = macS.startsWith("D1");

            if (isTagged) {
                // Because startsWith already matched, replaceFirst strips exactly those leading
                // two characters, leaving the untagged encoding.
                macS = macS.replaceFirst("D1", "");
            }
            // new hmac
            CoseMAC0 mac0Message = new CoseMAC0();
            mac0Message.setAlgorithm(ECurve.P256.getHmacAlg().asCBOR());
            // HMAC of the untagged MAC0 encoding with the derived key, computed natively;
            // isMacValid computes the same bytes and compares them with element 3 of the received
            // array.
            encodeMacHmacMsgBytes = InternalCommonCryptoJna.encryptDataWithHMac(HexUtil.hexToByteArray(macS), cmacKey);
            mac0Message.setPayload(encodeMacHmacMsgBytes);
            coseMAC0 = mac0Message;
            return coseMAC0.toCBOR();
        } catch (CoseException | NoSuchAlgorithmException | InvalidKeyException e) {
            // COSE, algorithm and key errors are wrapped in GeneralException; other exceptions
            // from the callback propagate unchanged.
            throw new GeneralException(e);
        }

    }

}
