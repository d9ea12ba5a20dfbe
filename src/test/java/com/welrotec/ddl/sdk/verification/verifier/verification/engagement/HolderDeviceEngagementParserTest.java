package com.welrotec.ddl.sdk.verification.verifier.verification.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.upokecenter.cbor.CBORObject;
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.internal.DWCommonSdkImpl;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodBle;
import com.welrotec.ddl.sdk.common.verification.TransferMethod;
import com.welrotec.ddl.sdk.common.verification.engagement.HolderDeviceEngagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;
import java.util.UUID;

import COSE.OneKey;

/**
 * The holder's "mdoc:" QR code, as the app's scan hands it to the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class HolderDeviceEngagementParserTest {

    @Before
    public void setUp() {
        // The parser's hook and debugger checks read the context that the SDK's initialize()
        // stores first (DWCommonSdkImpl.initialize), as the app's start has done before a scan.
        DWCommonSdkImpl.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void wellFormedEngagementGivesTheHolderBleMethod() throws Exception {
        // A random UUID must come back unchanged through the 16-byte field.
        UUID uuid = UUID.randomUUID();
        String qr = holderQrCode(uuid);

        HolderDeviceEngagement parsed = new HolderDeviceEngagementParser(qr).parse();

        // Exactly one method, because the engagement offers one retrieval method.
        assertEquals(1, parsed.getTransferMethods().size());
        TransferMethod method = parsed.getTransferMethods().get(0);
        assertTrue(method instanceof TransferMethodBle);
        assertEquals(uuid, ((TransferMethodBle) method).getPeripheralUuid());
    }

    @Test
    public void textWithoutTheMdocPrefixIsRefused() {
        // The app's scan accepts any text starting with "mdoc"; the parser wants "mdoc:".
        assertThrows(InvalidEngagementDataException.class,
                () -> new HolderDeviceEngagementParser("mdocAAAA").parse());
    }

    /** The holder's "mdoc:" QR code, offering BLE with the holder as GATT server (peripheral server mode). */
    public static String holderQrCode(UUID uuid) throws Exception {
        // A P-256 public key, written as a COSE_Key and carried below as tag-24 embedded CBOR.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        byte[] eDeviceKey = new OneKey(generator.generateKeyPair().getPublic(), null).AsCBOR().EncodeToBytes();
        // ISO 18013-5 BLE options: key 0 true supports peripheral server mode, key 1 false
        // declines central client mode, and key 10 holds the UUID as 16 bytes, most significant
        // half first.
        CBORObject ble = CBORObject.NewMap()
                .Add(0, true)
                .Add(1, false)
                .Add(10, ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                        .putLong(uuid.getLeastSignificantBits()).array());
        // DeviceEngagement holds version "1.0" at key 0, security [cipher suite 1, device key] at
        // key 1, and at key 2 one retrieval method [type 2 for BLE, version 1, options].
        CBORObject engagement = CBORObject.NewMap()
                .Add(0, "1.0")
                .Add(1, CBORObject.NewArray().Add(1).Add(CBORObject.FromObjectAndTag(eDeviceKey, 24)))
                .Add(2, CBORObject.NewArray().Add(CBORObject.NewArray().Add(2).Add(1).Add(ble)));
        // Base64url without padding or line breaks after the "mdoc:" prefix.
        return "mdoc:" + Base64.encodeToString(engagement.EncodeToBytes(),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
