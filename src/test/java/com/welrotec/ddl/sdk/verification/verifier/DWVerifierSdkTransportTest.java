package com.welrotec.ddl.sdk.verification.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.welrotec.ddl.sdk.common.exceptions.DdlRunTimeException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.NfcNotAvailableException;
import com.welrotec.ddl.sdk.common.exceptions.WiFiAwareNotAvailableException;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodBle;
import com.welrotec.ddl.sdk.common.internal.verification.transport.ble.BlePeripheralTransportAbstract;
import com.welrotec.ddl.sdk.common.verification.TransferMethod;
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.engagement.HolderDeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.engagement.VerifierDeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.ReaderNfcStaticHandoverCallback;
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.WriterNfcStaticHandoverCallback;
import com.welrotec.ddl.sdk.common.verification.response.ResponseDocument;
import com.welrotec.ddl.sdk.verification.verifier.internal.DWVerifierSdkImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.ble.BlePeripheralTransportVerifier;
import com.welrotec.ddl.sdk.verification.verifier.verification.engagement.HolderDeviceEngagementParser;
import com.welrotec.ddl.sdk.verification.verifier.verification.engagement.VerifierDeviceEngagementBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import holder.HolderDevice;

/**
 * The transports beyond the app's QR + BLE central flow, through DWVerifierSdk behind the licence,
 * against the holder stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DWVerifierSdkTransportTest {

    private static final ReaderNfcStaticHandoverCallback NFC_READER = new ReaderNfcStaticHandoverCallback() {
        @Override public void onEngagementDataReadStart() { }
        @Override public void onEngagementDataReadDone(DeviceEngagement deviceEngagement) { }
        @Override public void onError(String errMsg) { }
    };
    private static final WriterNfcStaticHandoverCallback NFC_WRITER = new WriterNfcStaticHandoverCallback() {
        @Override public void onEngagementDataWriteStart() { }
        @Override public void onEngagementDataWriteDone() { }
        @Override public void onError(String errMsg) { }
    };

    private static Application behindTheLicence(HolderDevice holder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertThrows(GeneralException.class, () -> DWVerifierSdk.initialize(app, "not a licence"));
        DWVerifierSdkImpl.getInstance().applyLicenseConfiguration$verifier(OfflineVerificationTest.configuration(holder.getIacaCertificate()));
        return app;
    }

    private static void bluetoothOn(Application app) {
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT");
    }

    /** The reader's GATT server, as the holder's radio reaches it. */
    private static BluetoothGattServer gattServer(VerifierSessionImpl session) throws Exception {
        Field server = BlePeripheralTransportAbstract.class.getDeclaredField("gattServer");
        server.setAccessible(true);
        return (BluetoothGattServer) server.get(session.getTransport());
    }

    /** The verifier advertises, the holder connects, and the session runs until it ends. */
    private static OfflineVerificationTest.Session advertised(HolderDevice holder) throws Exception {
        Application app = behindTheLicence(holder);
        bluetoothOn(app);

        OfflineVerificationTest.Session result = new OfflineVerificationTest.Session();
        result.engagement = new HolderDeviceEngagementParser(holder.getQrCode()).parse();
        UUID uuid = ((TransferMethodBle) result.engagement.getTransferMethods().get(0)).getCentralUuid();
        // The caller's method names the verifier's role: it advertises, the holder connects.
        TransferMethod method = DWVerifierSdk.getBlePeripheralTransferMethod(uuid);
        result.session = DWVerifierSdk.initiateVerificationAsVerifier(
                Robolectric.buildActivity(Activity.class).setup().get(), result.engagement, method, OfflineVerificationTest.request(), result);
        VerifierSessionImpl session = (VerifierSessionImpl) result.session;
        assertTrue(session.getTransport() instanceof BlePeripheralTransportVerifier);
        result.session.open();
        holder.connect(app, gattServer(session));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer from the holder", result.ended.await(30, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void theVerifierAdvertisesAndTheHolderConnects() throws Exception {
        HolderDevice holder = OfflineVerificationTest.holder().centralClientMode().build();
        OfflineVerificationTest.Session result = advertised(holder);
        UUID uuid = ((TransferMethodBle) result.engagement.getTransferMethods().get(0)).getCentralUuid();

        ResponseDocument doc = result.document();
        assertTrue(result.verified(doc));
        assertEquals(new HashSet<>(holder.getRequestedElements()),
                doc.getNameSpaces().get(HolderDevice.ISO_NAMESPACE).getIssuerSignedItemMap().keySet());
        assertEquals("Jana", doc.getNameSpaces().get(HolderDevice.ISO_NAMESPACE).getIssuerSignedItemMap().get("given_name").getValueInString());
        result.session.close();
        assertTrue(result.closed);

        // The static-UUID variant gives the same option.
        TransferMethodBle staticUuid = (TransferMethodBle) DWVerifierSdk.getBleCentralStaticUuidTransferMethod(uuid);
        assertEquals(uuid, staticUuid.getCentralUuid());
    }

    @Test
    public void anAnswerThatDoesNotDecryptClosesTheSession() throws Exception {
        OfflineVerificationTest.Session result = advertised(OfflineVerificationTest.holder().centralClientMode().skipMessageCounter().build());
        assertTrue(result.closed);
        assertNull(result.documents);
    }

    @Test
    public void withoutWifiAwareOrNfcTheCallsRefuse() throws Exception {
        HolderDevice holder = OfflineVerificationTest.holder().build();
        Application app = behindTheLicence(holder);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HolderDeviceEngagement engagement = new HolderDeviceEngagementParser(holder.getQrCode()).parse();

        // A device without Wi-Fi Aware.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI_AWARE, false);
        TransferMethod wifi = DWVerifierSdk.getWifiAwareTransferMethod("mdl-passphrase".toCharArray());
        assertThrows(WiFiAwareNotAvailableException.class, () -> DWVerifierSdk.initiateVerificationAsVerifier(
                activity, engagement, wifi, OfflineVerificationTest.request(), new OfflineVerificationTest.Session()));

        ShadowNfcAdapter.setNfcHardwareExists(false);
        assertThrows(NfcNotAvailableException.class, () -> DWVerifierSdk.startNfcEngagementReader(activity, true, NFC_READER));
        VerifierDeviceEngagement own = new VerifierDeviceEngagementBuilder(DWVerifierSdk.getBleCentralTransferMethod(null)).build();
        DdlRunTimeException writer = assertThrows(DdlRunTimeException.class,
                () -> DWVerifierSdk.startNfcEngagementWriter(activity, own, NFC_WRITER));
        assertTrue(writer.getCause() instanceof NfcNotAvailableException);
    }
}
