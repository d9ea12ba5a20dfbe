package com.welrotec.ddl.sdk.verification.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.net.wifi.aware.AttachCallback;
import android.os.Looper;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodWifi;
import com.welrotec.ddl.sdk.common.verification.TransferMethod;
import com.welrotec.ddl.sdk.common.verification.response.ResponseDocument;
import com.welrotec.ddl.sdk.verification.verifier.internal.DWVerifierSdkImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.wifi.WifiTransportVerifier;
import com.welrotec.ddl.sdk.verification.verifier.verification.engagement.HolderDeviceEngagementParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import holder.HolderDevice;

/** Wi-Fi Aware through DWVerifierSdk behind the licence, against the holder stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DWVerifierSdkWifiAwareTest {

    @Test
    public void theVerifierPostsToTheHolderOverWifiAware() throws Exception {
        HolderDevice holder = OfflineVerificationTest.holder().wifiAware("mdl-passphrase").build();
        Application app = RuntimeEnvironment.getApplication();
        // An invalid licence string makes initialize throw. The configuration a licence would
        // carry is then applied through the internal method, so the SDK holds this holder's IACA
        // certificate.
        assertThrows(GeneralException.class, () -> DWVerifierSdk.initialize(app, "not a licence"));
        DWVerifierSdkImpl.getInstance().applyLicenseConfiguration$verifier(OfflineVerificationTest.configuration(holder.getIacaCertificate()));
        // Robolectric reports no Wi-Fi Aware feature and grants no permissions by default. Both
        // are set before the holder attaches and before the session is created.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI_AWARE, true);
        shadowOf(app).grantPermissions("android.permission.NEARBY_WIFI_DEVICES", "android.permission.ACCESS_WIFI_STATE",
                "android.permission.CHANGE_WIFI_STATE", "android.permission.CHANGE_NETWORK_STATE");
        holder.attachWifiAware(app);

        OfflineVerificationTest.Session result = new OfflineVerificationTest.Session();
        result.engagement = new HolderDeviceEngagementParser(holder.getQrCode()).parse();
        // The caller chooses Wi-Fi Aware with the passphrase the holder's engagement gives.
        char[] passphrase = ((TransferMethodWifi) result.engagement.getTransferMethods().get(0)).getPassword();
        // The passphrase comes from the engagement's first transfer method. The cast throws
        // ClassCastException if the holder lists another method first.
        TransferMethod method = DWVerifierSdk.getWifiAwareTransferMethod(passphrase);
        result.session = DWVerifierSdk.initiateVerificationAsVerifier(
                Robolectric.buildActivity(Activity.class).setup().get(), result.engagement, method, OfflineVerificationTest.request(), result);
        VerifierSessionImpl session = (VerifierSessionImpl) result.session;
        // Passing an explicit method, where the BLE tests pass null, must put a
        // WifiTransportVerifier on the session.
        assertTrue(session.getTransport() instanceof WifiTransportVerifier);
        result.session.open();
        // The private field is found by its name at run time, so renaming "attachCallback" breaks
        // this test only when it runs.
        Field attach = WifiTransportVerifier.class.getDeclaredField("attachCallback");
        attach.setAccessible(true);
        holder.attachedWifiAware((AttachCallback) attach.get(session.getTransport()));
        shadowOf(Looper.getMainLooper()).idle(); // discovery, message, data path; then POST /mDL on the verifier's thread
        // await gives false after 30 s, so a silent holder fails with the message instead of
        // hanging.
        assertTrue("no answer from the holder", result.ended.await(30, TimeUnit.SECONDS));

        ResponseDocument doc = result.document();
        assertTrue(result.verified(doc));
        // The namespace must hold exactly the elements the holder was asked for, no more and no
        // fewer.
        assertEquals(new HashSet<>(holder.getRequestedElements()),
                doc.getNameSpaces().get(HolderDevice.ISO_NAMESPACE).getIssuerSignedItemMap().keySet());
        assertEquals("Jana", doc.getNameSpaces().get(HolderDevice.ISO_NAMESPACE).getIssuerSignedItemMap().get("given_name").getValueInString());
        // Closing after the answer must still report onSessionClosed, which sets closed.
        result.session.close();
        assertTrue(result.closed);
    }
}
