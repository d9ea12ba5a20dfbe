package com.welrotec.ddl.sdk.verification.verifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.upokecenter.cbor.CBORObject;
import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.DdlRunTimeException;
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.exceptions.NotInitializedException;
import com.welrotec.ddl.sdk.common.exceptions.StaticEngagementLoadingException;
import com.welrotec.ddl.sdk.common.exceptions.StaticEngagementPasswordNeededException;
import com.welrotec.ddl.sdk.common.internal.DWCommonSdkUtilsImpl;
import com.welrotec.ddl.sdk.common.internal.util.CborUtil;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodBle;
import com.welrotec.ddl.sdk.common.verification.engagement.VerifierDeviceEngagement;
import com.welrotec.ddl.sdk.verification.verifier.internal.DWVerifierSdkImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.jna.CryptoJna;
import com.welrotec.ddl.sdk.verification.verifier.verification.engagement.VerifierDeviceEngagementBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import holder.HolderDevice;

/**
 * The verifier's own engagement (VerifierDeviceEngagementBuilder) and its static form
 * (getLoadableStaticEngagementData / loadStoredStaticEngagementData, the native encryption under a
 * password), behind the licence.
 */
@RunWith(RobolectricTestRunner.class)
public class DWVerifierSdkEngagementTest {

    private static final DWByteArray PASSWORD = new DWByteArray("correct horse".getBytes(StandardCharsets.UTF_8));

    /** The SDK as the licence would leave it: initialize() refuses here, its next step applies the configuration. */
    static void behindTheLicence() throws Exception {
        // initialize() has to be refused first; only then is the configuration applied, as the
        // licence step would apply it.
        DWVerifierSdkTest.initializeRefused("not a licence");
        // The $verifier suffix is the Kotlin name of an internal member of the verifier module,
        // which is how Java reaches it.
        DWVerifierSdkImpl.getInstance().applyLicenseConfiguration$verifier(
                DWVerifierSdkTest.configuration(new HolderDevice.Builder().build().getIacaCertificate(), new byte[32]));
    }

    @Test
    public void theVerifiersEngagementIsStoredAndLoadedWithItsPassword() throws Exception {
        DWVerifierSdkTest.initializeRefused("not a licence");
        // Even with a null UUID, the uninitialized check comes first.
        assertThrows(NotInitializedException.class, () -> DWVerifierSdk.getBlePeripheralTransferMethod(null));
        behindTheLicence();
        UUID uuid = UUID.randomUUID();
        VerifierDeviceEngagement engagement = new VerifierDeviceEngagementBuilder(DWVerifierSdk.getBlePeripheralTransferMethod(uuid))
                .addAppSpecificValue("shop", "12").build();

        // The QR code the verifier shows reads back as its engagement.
        Bitmap qr = DWCommonSdkUtilsImpl.INSTANCE.generateQrCodeBitmap(engagement.toQrString(), 400);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The stride equals the width, so rows are packed with one int per pixel.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(engagement.toQrString(), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        DWByteArray stored = DWVerifierSdk.getLoadableStaticEngagementData(engagement, PASSWORD);
        // Loading gets its own DWByteArray rather than the instance that storing was given.
        VerifierDeviceEngagement loaded = DWVerifierSdk.loadStoredStaticEngagementData(stored, PASSWORD.copy());

        // The round trip must give back the engagement byte for byte.
        assertArrayEquals(engagement.toBytes(), loaded.toBytes());
        assertTrue(loaded.isVerifierEngagementData());
        assertEquals("12", loaded.getCustomValues().get("shop"));
        assertEquals(uuid, ((TransferMethodBle) loaded.getTransferMethods().get(0)).getPeripheralUuid());
    }

    @Test
    public void aWrongOrMissingPasswordLoadsNothing() throws Exception {
        behindTheLicence();
        VerifierDeviceEngagement engagement = new VerifierDeviceEngagementBuilder(DWVerifierSdk.getBlePeripheralTransferMethod(null)).build();
        DWByteArray stored = DWVerifierSdk.getLoadableStaticEngagementData(engagement, PASSWORD);

        assertThrows(StaticEngagementLoadingException.class, () -> DWVerifierSdk.loadStoredStaticEngagementData(stored,
                new DWByteArray("wrong horse".getBytes(StandardCharsets.UTF_8))));
        // An empty password on load is reported as needing a password, unlike a wrong one.
        assertThrows(StaticEngagementPasswordNeededException.class,
                () -> DWVerifierSdk.loadStoredStaticEngagementData(stored, new DWByteArray(0)));
        // Only the first 10 bytes are kept; a truncated blob must fail to load rather than yield a
        // partial engagement.
        byte[] cut = new byte[10];
        System.arraycopy(stored.toByteArray(), 0, cut, 0, cut.length);
        assertThrows(StaticEngagementLoadingException.class, () -> DWVerifierSdk.loadStoredStaticEngagementData(new DWByteArray(cut), PASSWORD));
        // Storing also refuses an empty password.
        assertThrows(DdlRunTimeException.class, () -> DWVerifierSdk.getLoadableStaticEngagementData(engagement, new DWByteArray(0)));

        // Data that opens with the password but whose engagement carries no usable reader key.
        CBORObject plain = CBORObject.DecodeFromBytes(CryptoJna.decryptStaticEngData(stored, PASSWORD));
        // "vDe" holds the engagement as an encoded byte string, so it is decoded here and put back
        // as bytes.
        CBORObject broken = CBORObject.DecodeFromBytes(plain.get("vDe").GetByteString());
        broken.set(-9, CBORObject.NewArray().Add(CborUtil.toTag24DataItem(CBORObject.NewMap().Add(1, 2).Add(-1, 99).EncodeToBytes())));
        plain.set("vDe", CBORObject.FromObject(broken.EncodeToBytes()));
        DWByteArray corrupt = new DWByteArray(CryptoJna.encryptStaticEngData(plain.EncodeToBytes(), PASSWORD));
        assertThrows(InvalidEngagementDataException.class, () -> DWVerifierSdk.loadStoredStaticEngagementData(corrupt, PASSWORD));
    }
}
