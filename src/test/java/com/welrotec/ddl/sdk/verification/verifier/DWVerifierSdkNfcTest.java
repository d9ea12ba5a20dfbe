package com.welrotec.ddl.sdk.verification.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.os.Looper;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.DeviceEngagementImpl;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodBle;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodNfc;
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.engagement.HolderDeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.engagement.VerifierDeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.HceNfcStaticHandoverCallback;
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.ReaderNfcStaticHandoverCallback;
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.WriterNfcStaticHandoverCallback;
import com.welrotec.ddl.sdk.common.verification.nfc.HceNfcService;
import com.welrotec.ddl.sdk.common.verification.response.ResponseDocument;
import com.welrotec.ddl.sdk.verification.verifier.internal.DWVerifierSdkImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.nfc.NfcTransportVerifier;
import com.welrotec.ddl.sdk.verification.verifier.verification.engagement.VerifierDeviceEngagementBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import holder.HolderDevice;
import holder.HolderNfcSticker;

/**
 * NFC through DWVerifierSdk behind the licence, against the holder stand-in: the reader's static
 * handover (startNfcEngagementReader, the holder's card answering the Type 4 tag APDUs), the NFC
 * transfer (NfcTransportVerifier's ENVELOPE / GET RESPONSE APDUs) and the verifier's own HCE tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DWVerifierSdkNfcTest.TagServiceIsoDep.class)
public class DWVerifierSdkNfcTest {

    /**
     * Robolectric's ShadowIsoDep answers from a script and leaves the tag unset; this one builds
     * the IsoDep on its tag and transceives through the tag's service, as the platform does (the
     * holder stand-in's tag service hands each APDU to its card).
     */
    @Implements(IsoDep.class)
    public static class TagServiceIsoDep extends ShadowIsoDep {
        /** The holder has taken the phone out of the field: each transceive fails, as on a phone. */
        static volatile boolean tagGone;
        @RealObject private IsoDep realIsoDep;

        @Override
        @Implementation
        protected void __constructor__(Tag tag) {
            Shadow.invokeConstructor(IsoDep.class, realIsoDep, ClassParameter.from(Tag.class, tag));
        }

        @Override
        @Implementation
        protected byte[] transceive(byte[] data) throws IOException {
            if (tagGone) {
                throw new TagLostException();
            }
            return reflector(TagTechnologyReflector.class, realIsoDep).transceive(data, true);
        }
    }

    @ForType(className = "android.nfc.tech.BasicTagTechnology")
    interface TagTechnologyReflector {
        byte[] transceive(byte[] data, boolean raw) throws IOException;
    }

    /** What the reader's static handover reported. */
    static final class Reading implements ReaderNfcStaticHandoverCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean started;
        volatile DeviceEngagement engagement;
        volatile String error;

        @Override public void onEngagementDataReadStart() {
            started = true;
        }

        @Override public void onEngagementDataReadDone(DeviceEngagement deviceEngagement) {
            engagement = deviceEngagement;
            done.countDown();
        }

        @Override public void onError(String errMsg) {
            error = String.valueOf(errMsg);
            done.countDown();
        }
    }

    private static Application behindTheLicence(HolderDevice holder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertThrows(GeneralException.class, () -> DWVerifierSdk.initialize(app, "not a licence"));
        DWVerifierSdkImpl.getInstance().applyLicenseConfiguration$verifier(OfflineVerificationTest.configuration(holder.getIacaCertificate()));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        return app;
    }

    /** startNfcEngagementReader, the holder's tap, the engagement read, stopNfcEngagementReader. */
    private static HolderDeviceEngagement readByNfc(Activity activity, HolderDevice holder) throws Exception {
        Reading reading = new Reading();
        DWVerifierSdk.startNfcEngagementReader(activity, false, reading);
        assertTrue(shadowOf(NfcAdapter.getDefaultAdapter(activity)).isInReaderMode());
        holder.tap(activity);
        assertTrue("no engagement read", reading.done.await(30, TimeUnit.SECONDS));
        assertNull(reading.error);
        assertTrue(reading.started);
        DWVerifierSdk.stopNfcEngagementReader();
        assertFalse(shadowOf(NfcAdapter.getDefaultAdapter(activity)).isInReaderMode());
        return (HolderDeviceEngagement) reading.engagement;
    }

    private static void verified(OfflineVerificationTest.Session result, HolderDevice holder) {
        ResponseDocument doc = result.document();
        assertTrue(result.verified(doc));
        assertEquals(new HashSet<>(holder.getRequestedElements()),
                doc.getNameSpaces().get(HolderDevice.ISO_NAMESPACE).getIssuerSignedItemMap().keySet());
        assertEquals("Jana", doc.getNameSpaces().get(HolderDevice.ISO_NAMESPACE).getIssuerSignedItemMap().get("given_name").getValueInString());
    }

    @Test
    public void theReaderReadsTheHoldersEngagementWithABleCarrier() throws Exception {
        HolderDevice holder = OfflineVerificationTest.holder().build();
        Application app = behindTheLicence(holder);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        OfflineVerificationTest.Session result = new OfflineVerificationTest.Session();
        result.engagement = readByNfc(activity, holder);
        assertEquals(1, result.engagement.getTransferMethods().size());
        TransferMethodBle ble = (TransferMethodBle) result.engagement.getTransferMethods().get(0);
        assertTrue(ble.isSupportPeripheralMode());

        // The carrier it names: BLE, with the Handover Select message in the session transcript.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT");
        holder.attach(app);
        result.session = DWVerifierSdk.initiateVerificationAsVerifier(activity, result.engagement, null, OfflineVerificationTest.request(), result);
        result.session.open();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer from the holder", result.ended.await(30, TimeUnit.SECONDS));
        verified(result, holder);
        result.session.close();
    }

    /** The holder's tap with the NFC carrier, and a session over the same link, not yet open. */
    private static OfflineVerificationTest.Session overNfc(Activity activity, HolderDevice holder) throws Exception {
        OfflineVerificationTest.Session result = new OfflineVerificationTest.Session();
        result.engagement = readByNfc(activity, holder);
        assertTrue(result.engagement.getTransferMethods().get(0) instanceof TransferMethodNfc);
        assertTrue(((DeviceEngagementImpl) result.engagement).getIsoDepTagFromEngagement() != null);

        result.session = DWVerifierSdk.initiateVerificationAsVerifier(activity, result.engagement, null, OfflineVerificationTest.request(), result);
        assertTrue(((VerifierSessionImpl) result.session).getTransport() instanceof NfcTransportVerifier);
        return result;
    }

    @Test
    public void theSessionRunsOverNfcToo() throws Exception {
        HolderDevice holder = OfflineVerificationTest.holder().nfcCarrier().build();
        behindTheLicence(holder);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        OfflineVerificationTest.Session result = overNfc(activity, holder);
        result.session.open();
        assertTrue("no answer from the holder", result.ended.await(30, TimeUnit.SECONDS));
        verified(result, holder);
        result.session.close();
    }

    @Test
    public void aTagThatLeavesTheFieldEndsTheSession() throws Exception {
        HolderDevice holder = OfflineVerificationTest.holder().nfcCarrier().build();
        behindTheLicence(holder);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // Gone before the select and the establishment exchange.
            OfflineVerificationTest.Session establishing = overNfc(activity, holder);
            TagServiceIsoDep.tagGone = true;
            establishing.session.open();
            assertTrue("the session stalled", establishing.ended.await(30, TimeUnit.SECONDS));
            assertTrue(establishing.closed);

            // Gone before a further request.
            TagServiceIsoDep.tagGone = false;
            OfflineVerificationTest.Session requesting = overNfc(activity, holder);
            requesting.session.open();
            assertTrue("no answer from the holder", requesting.ended.await(30, TimeUnit.SECONDS));
            TagServiceIsoDep.tagGone = true;
            requesting.session.sendAnotherRequest(OfflineVerificationTest.request());
            for (int wait = 0; wait < 300 && !requesting.closed; wait++) {
                Thread.sleep(100);
            }
            assertTrue("the session stalled", requesting.closed);
        } finally {
            TagServiceIsoDep.tagGone = false;
        }
    }

    @Test
    public void theVerifiersEngagementIsReadFromItsHceTag() throws Exception {
        HolderDevice holder = OfflineVerificationTest.holder().build();
        Application app = behindTheLicence(holder);
        VerifierDeviceEngagement own = new VerifierDeviceEngagementBuilder(DWVerifierSdk.getBlePeripheralTransferMethod(UUID.randomUUID())).build();
        Tagging tagging = new Tagging();

        DWVerifierSdk.startNfcEngagementTag(own, tagging);
        DeviceEngagement read = holder.readEngagementTag(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(read.isVerifierEngagementData());
        assertEquals(((TransferMethodBle) own.getTransferMethods().get(0)).getPeripheralUuid(),
                ((TransferMethodBle) read.getTransferMethods().get(0)).getPeripheralUuid());
        assertEquals(Arrays.asList("start", "done"), tagging.events);

        DWVerifierSdk.stopNfcEngagementTag();
        assertEquals(HceNfcService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        DWVerifierSdk.disableNfcHceService();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, HceNfcService.class)));
    }

    @Test
    public void theVerifierWritesItsEngagementOnASticker() throws Exception {
        HolderDevice holder = OfflineVerificationTest.holder().build();
        behindTheLicence(holder);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerifierDeviceEngagement own = new VerifierDeviceEngagementBuilder(DWVerifierSdk.getBlePeripheralTransferMethod(UUID.randomUUID())).build();
        HolderNfcSticker sticker = new HolderNfcSticker(1024);
        CountDownLatch written = new CountDownLatch(1);
        List<String> events = new ArrayList<>();

        DWVerifierSdk.startNfcEngagementWriter(activity, own, new WriterNfcStaticHandoverCallback() {
            @Override public void onEngagementDataWriteStart() {
                events.add("start");
            }

            @Override public void onEngagementDataWriteDone() {
                events.add("done");
                written.countDown();
            }

            @Override public void onError(String errMsg) {
                events.add("error " + errMsg);
                written.countDown();
            }
        });
        sticker.presentTo(activity);
        assertTrue("nothing written", written.await(30, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("start", "done"), events);
        DWVerifierSdk.stopNfcEngagementWriter();
        assertFalse(shadowOf(NfcAdapter.getDefaultAdapter(activity)).isInReaderMode());

        DeviceEngagement read = holder.readEngagementTag(sticker);
        assertTrue(read.isVerifierEngagementData());
        assertEquals(((TransferMethodBle) own.getTransferMethods().get(0)).getPeripheralUuid(),
                ((TransferMethodBle) read.getTransferMethods().get(0)).getPeripheralUuid());
    }

    /** What the verifier's HCE tag reported. */
    static final class Tagging implements HceNfcStaticHandoverCallback {
        final List<String> events = new ArrayList<>();

        @Override public void onEngagementDataReadStart() {
            events.add("start");
        }

        @Override public void onEngagementDataReadDone() {
            events.add("done");
        }

        @Override public void onError(String errMsg) {
            events.add("error " + errMsg);
        }
    }
}
