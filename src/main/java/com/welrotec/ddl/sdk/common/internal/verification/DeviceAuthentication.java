/*
 * Builds the DeviceAuthentication CBOR array ["DeviceAuthentication", session transcript, docType,
 * decoded device namespaces] and its tag-24 encoding, which serves as detached content for both
 * signatures and MACs. It checks a received signature or MAC against that content. For a MAC, the
 * key is derived from an ECDH shared secret by HKDF-SHA256 over the hashed tag-24 session
 * transcript. The session transcript is read from the session on every call, so results follow the
 * session's current state.
 */
package com.welrotec.ddl.sdk.common.internal.verification;

import com.welrotec.ddl.sdk.common.cose.CoseMAC0;
import com.welrotec.ddl.sdk.common.cose.HeaderKeys;
import com.welrotec.ddl.sdk.common.cose.MAC0Message;
import com.welrotec.ddl.sdk.common.cose.Message;
import com.welrotec.ddl.sdk.common.cose.MessageTag;
import com.welrotec.ddl.sdk.common.cose.OneKey;
import com.welrotec.ddl.sdk.common.cose.Sign1Message;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.jna.InternalCommonCryptoJna;
import com.welrotec.ddl.sdk.common.internal.util.BcProvider;
import com.welrotec.ddl.sdk.common.internal.util.CborUtil;
import com.welrotec.ddl.sdk.common.internal.util.CommonCryptoUtil;
import com.welrotec.ddl.sdk.common.internal.util.ECurve;
import com.welrotec.ddl.sdk.common.internal.util.HexUtil;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;
import com.upokecenter.cbor.CBORObject;
import com.upokecenter.cbor.CBORType;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.util.Arrays;

import javax.crypto.KeyAgreement;

public class DeviceAuthentication {

    private final PublicKey readerEPubKey;
    private final String docType;
    private final byte[] deviceNameSpacesBytes;
    protected final AbstractSession session;
    private static final String TAG = "DeviceAuthentication";

    public DeviceAuthentication(AbstractSession session, PublicKey readerEPubKey, String docType, byte[] deviceNameSpacesBytes) {
        this.readerEPubKey = readerEPubKey;
        this.docType = docType;
        // The caller's array is copied so later changes to it don't alter the authenticated
        // content; a null array throws here.
        this.deviceNameSpacesBytes = Arrays.copyOf(deviceNameSpacesBytes, deviceNameSpacesBytes.length);
        this.session = session;
    }

    /**
     * The key-agreement algorithm is chosen from the other party's public key curve, using the
     * provider from BcProvider. It returns the raw ECDH shared secret, which is the same from
     * either side's key pair.
     */
    protected static byte[] getSharedSecretForMAC(PublicKey otherPublicKey, PrivateKey ownPrivateKey) throws NoSuchAlgorithmException, InvalidKeyException {
        ECurve ecKeyTypeMine = ECurve.getCurveName(otherPublicKey);

        Provider provider = BcProvider.restoreBcProvider();
        KeyAgreement keyAgreement = KeyAgreement.getInstance(ecKeyTypeMine.getAlgorithm(), provider);
        keyAgreement.init(ownPrivateKey);
        keyAgreement.doPhase(otherPublicKey, true);
        return keyAgreement.generateSecret();
    }

    /**
     * The namespace bytes are decoded on each call, so malformed bytes throw here rather than at
     * construction.
     */
    public CBORObject toCbor() {

        return CBORObject.NewArray().Add("DeviceAuthentication")
                .Add(this.session.getSessionTranscript().toCbor())
                .Add(this.docType)
                .Add(CBORObject.DecodeFromBytes(this.deviceNameSpacesBytes));
    }

    /**
     * Derives a 32-byte key with HKDF-SHA256 from the SHA-256 hash of the tag-24 session
     * transcript, the shared secret and the label "EMacKey". Both MAC generation and MAC checking
     * use it, so they agree only for the same transcript.
     */
    protected byte[] getReaderMacKey(byte[] sharedSecret) throws GeneralException {
        return CommonCryptoUtil.hkdfSha256(
                CommonCryptoUtil.sha256(this.session.getSessionTranscript().toTag24Bytes()),
                sharedSecret,
                "EMacKey".getBytes(StandardCharsets.UTF_8),
                32);
    }

    /**
     * Tag-24 wrapping embeds the encoded DeviceAuthentication as a byte string. This exact byte
     * sequence is what is signed and MACed.
     */
    public byte[] toTag24Bytes() {
        return CborUtil.toTag24DataItem(toCbor().EncodeToBytes()).EncodeToBytes();
    }

    /**
     * Returns false for null input, a non-empty unprotected header, a failed check or any
     * exception. The content is replaced before validation because the message payload is
     * detached.
     */
    public boolean isSignatureValid(CBORObject deviceSign1, OneKey pubKey) {
        if (deviceSign1 == null)
            return false;
        try {
            final Sign1Message conMessage = (Sign1Message) Message.decodeFromBytes(deviceSign1.EncodeToBytes(), MessageTag.SIGN_1);
            // A null or empty map header passes; a map such as {4: key id} or a non-map value is
            // rejected.
            if (!conMessage.getUnprotectedAttributes().isNull()
                    && (!conMessage.getUnprotectedAttributes().getType().equals(CBORType.Map)
                    || conMessage.getUnprotectedAttributes().size() > 0)) {
                return false;
            }
            conMessage.setContent(toTag24Bytes());
            return conMessage.validate(pubKey);
        } catch (Exception e) {
            // malformed message is treated as invalid
        }
        return false;
    }

    /**
     * Mirrors generateDeviceAuthMac from the reader side. ECDH between the device ephemeral public
     * key and the session's own private key gives the same secret the device used. It rebuilds the
     * MAC and compares it byte for byte with element 3 of the received array.
     */
    public boolean isMacValid(CBORObject deviceMac, OneKey deviceEKeyCoseOneKey, PrivateKey sessionOwnPrivateKey) {
        if (deviceMac == null)
            return false;
        String hexHmacStr;
        byte[] initSessionKey;
        try {

            CoseMAC0 coseMac = CoseMAC0.fromCBOR(deviceMac);

            if (coseMac.getUnprotectedHeader().size() > 0) {
                return false;
            }

            byte[] sharedSecret = getSharedSecretForMAC(deviceEKeyCoseOneKey.asPublicKey(), sessionOwnPrivateKey);
            byte[] cmacKey = this.getReaderMacKey(sharedSecret);
            initSessionKey = cmacKey;
            MAC0Message coseMAC0Message = new MAC0Message();

            // The algorithm is taken from the received message, not fixed, so the rebuilt header
            // matches what the sender encoded.
            coseMAC0Message.addAttribute(HeaderKeys.ALGORITHM, coseMac.getAlgorithm(), 1);
            coseMAC0Message.setContent(toTag24Bytes());
            coseMAC0Message.create(cmacKey);
            hexHmacStr = HexUtil.byteArrayToHex(coseMAC0Message.encodeToBytes());
            final boolean isTagged = hexHmacStr.startsWith("D1");

            // Strips the tag 17 prefix exactly as generateDeviceAuthMac does, so both sides HMAC
            // the same untagged bytes.
            if (isTagged) {
                hexHmacStr = hexHmacStr.replaceFirst("D1", "");
            }

            final byte[] hmac = InternalCommonCryptoJna.encryptDataWithHMac(HexUtil.hexToByteArray(hexHmacStr), initSessionKey);
            // Element 3 of an untagged COSE_Mac0 array is the tag; a missing element or a
            // non-byte-string value throws and yields false.
            final byte[] contentFromTag = deviceMac.get(3).GetByteString();

            return Arrays.equals(hmac, contentFromTag);
        } catch (Exception e) {
            // malformed message is treated as invalid
        }
        return false;
    }

    /**
     * Returns the key given at construction; DeviceAuthHolder uses it as the peer key for ECDH.
     */
    protected PublicKey getReaderEPubKey() {
        return this.readerEPubKey;
    }

}
