/*
 * Converts a verifier device engagement and its reader key pair into a password-encrypted blob,
 * and back again. Saving puts the engagement bytes under "vDe" and a COSE key pair under "vDe.Kp"
 * in a CBOR map, then encrypts the map through CryptoJna. Loading decrypts with the same password
 * and rebuilds a reversed VerifierSessionImpl from the stored key pair. It then decodes the
 * engagement against that session, so the loaded engagement uses the same keys it was saved with.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.verification.engagement;

import com.welrotec.ddl.sdk.common.cose.CoseException;
import com.welrotec.ddl.sdk.common.cose.OneKey;
import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.exceptions.StaticEngagementLoadingException;
import com.welrotec.ddl.sdk.common.exceptions.StaticEngagementPasswordNeededException;
import com.welrotec.ddl.sdk.common.internal.util.CborUtil;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.DeviceEngagementImpl;
import com.welrotec.ddl.sdk.common.verification.engagement.VerifierDeviceEngagement;
import com.welrotec.ddl.sdk.verification.verifier.internal.jna.CryptoJna;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl;
import com.upokecenter.cbor.CBORObject;

import java.util.Arrays;

public class StaticVerDevEngagementManager {

    /**
     * Only CoseException is wrapped into GeneralException. The other declared exceptions pass
     * through unchanged from decryption or decoding.
     */
    public static VerifierDeviceEngagement loadStoredStaticEngagementData(DWByteArray storedStaticEngagementData, 
                                                                          DWByteArray password) 
            throws StaticEngagementLoadingException, GeneralException, StaticEngagementPasswordNeededException, InvalidEngagementDataException {
        
        try {
            byte[] plainData = CryptoJna.decryptStaticEngData(storedStaticEngagementData, password);

            CBORObject staticEngDataCbor = CBORObject.DecodeFromBytes(plainData);
            byte[] staticEngagementBytes = staticEngDataCbor.get("vDe").GetByteString();
            // "vDe.Kp" is read as one literal map key, matching how it is written on save, not as
            // a nested path.
            CBORObject staticReaderKeyCbor = staticEngDataCbor.get("vDe.Kp");
            
            OneKey staticReaderKey = new OneKey(staticReaderKeyCbor);
            // Both halves of the stored key feed the reversed session, so the session can derive
            // secrets with the original private key.
            VerifierSessionImpl staticReaderSession = VerifierSessionImpl.newReversedSession(staticReaderKey.asPublicKey(), staticReaderKey.asPrivateKey());
            
            VerifierDeviceEngagement staticVerDevEngagement = (VerifierDeviceEngagement)DeviceEngagementImpl.decode(staticEngagementBytes, staticReaderSession, true, false);
            // The encoded bytes are discarded. Any exception from encoding surfaces here before
            // the engagement is returned.
            staticVerDevEngagement.toBytes();
            
            return staticVerDevEngagement;
        } catch (CoseException ex) {
            throw new GeneralException(ex);
        }
    }

    public static DWByteArray getLoadableStaticEngagementData(VerifierDeviceEngagement verifierDeviceEngagement, 
                                                                DWByteArray password) throws GeneralException {
        try {
            // A null password throws NullPointerException here. Like the GeneralException below,
            // it is caught at the end and wrapped in another GeneralException.
            if (password.size() <= 0) {
                throw new GeneralException("Password cannot be null / empty");
            }

            CBORObject staticEngDataCbor = CBORObject.NewMap();
            staticEngDataCbor.Add("vDe", verifierDeviceEngagement.toBytes());
            DeviceEngagementImpl verDeviceEngagement = (DeviceEngagementImpl)verifierDeviceEngagement;

            byte[] staticOnlineTransferKey = new OneKey(verDeviceEngagement.getSession().getSessionEcdh().getDePublicKey(), null).encodeToBytes();
            // The session's stored reader key bytes must equal the tag-24 wrapped COSE encoding of
            // its ECDH public key. If they differ, the saved key pair would not match the
            // advertised engagement, so saving is refused.
            if (!Arrays.equals(verDeviceEngagement.getSession().getReaderDePubKeyBytes(), CborUtil.toTag24DataItem(staticOnlineTransferKey).EncodeToBytes())) {
                throw new GeneralException("Mis-matched public keys. Unable to generate static engagement data.");
            }
            // The private key is stored alongside the public one because loading needs both to
            // rebuild the session.
            staticEngDataCbor.Add("vDe.Kp", 
                new OneKey(verDeviceEngagement.getSession().getSessionEcdh().getDePublicKey(),  verDeviceEngagement.getSession().getSessionEcdh().getDePrivateKey()).asCBOR());
            
            return new DWByteArray(CryptoJna.encryptStaticEngData(staticEngDataCbor.EncodeToBytes(), password));
            
        } catch (Exception ex) {
            throw new GeneralException(ex);
        }
    }

}
