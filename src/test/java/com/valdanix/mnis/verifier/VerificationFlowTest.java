package com.valdanix.mnis.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdanix.mnis.verifier.fragment.ResponseReceivedDialog;
import com.welrotec.ddl.sdk.verification.verifier.DWVerifierSdkTest;
import com.welrotec.ddl.sdk.verification.verifier.internal.DWVerifierSdkImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import holder.HolderDevice;
import standin.online.OnlineRetrievalServer;

/**
 * The whole verification as a user runs it, behind the licence (its configuration given to the
 * SDK's internal step): Select ID, Start Scan, the camera sees the stand-in holder's QR code, every
 * attribute ticked, Send; then what the app shows. Offline against the holder over BLE, online
 * against the online-retrieval stand-in that the holder's webapi_info names.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        // Every test runs with the same ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private static HolderDevice.Builder holder() throws Exception {
        // A 3x4 PNG portrait; the width of 3 asserted in the dialog shows the holder's image
        // arrived.
        Bitmap photo = Bitmap.createBitmap(3, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        return new HolderDevice.Builder()
                .element("given_name", "Jana").element("family_name", "Novak").element("family_name_at_birth", "Horak")
                .element("birth_date", LocalDate.of(1950, 4, 2)).element("sex", 2).element("portrait", png.toByteArray())
                .element("national_id_number", "N0204501234567").element("card_body_number", "CBN-7")
                .element("physical_card_issue_date", LocalDate.of(2021, 7, 1)).element("senior_citizen", true)
                .element("issue_date", LocalDate.now().minusYears(1)).element("expiry_date", LocalDate.now().plusYears(4));
    }

    /** Behind the licence: the SDK refuses it, then takes the configuration it would carry. */
    private static void configure(X509Certificate iaca, byte[] pin) throws Exception {
        // Refusal first: the SDK rejects the licence text, then the configuration a licence would
        // carry is applied directly.
        DWVerifierSdkTest.initializeRefused("not a licence");
        DWVerifierSdkImpl.getInstance().applyLicenseConfiguration$verifier(DWVerifierSdkTest.configuration(iaca, pin));
    }

    /**
     * From a new main screen: Select ID, offline or online, Start Scan, the holder's QR code before
     * the camera, every attribute ticked, Send; then waits (the holder answers on its radio thread)
     * until the app shows its answer, and lets the success screen's 3 s pass.
     */
    private void verify(HolderDevice holder, boolean online) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        holder.attach(app);
        openForm(holder.getQrCode(), online);
        // Cleared so the wait below is not ended by an alert left over from an earlier verify in
        // the same test.
        ShadowAlertDialog.reset();
        tap(R.id.form_tv);
        // Polls for up to 30 s of wall-clock time in 20 ms steps. The holder answers on its own
        // thread, and its callbacks only run when the main looper is idled. The wait stops at the
        // success panel, the failed panel or any alert.
        for (long end = System.currentTimeMillis() + 30_000; !shown(R.id.success_rl) && !shown(R.id.failed_rl)
                && ShadowAlertDialog.getLatestAlertDialog() == null; Thread.sleep(20)) {
            assertTrue("the app shows no answer", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        // Lets the success screen's 3 s pass on the main looper's clock.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** Select ID, offline or online, Start Scan, the QR code before the camera, every attribute ticked. */
    private void openForm(String qrCode, boolean online) throws Exception {
        tap(R.id.mobile_id_IV);
        tap(online ? R.id.onlineTV : R.id.offlineTV);
        tap(R.id.scan_btn_TV);
        // After Start Scan the fragment in frag_container is the scan screen.
        CameraFrames.show(activity.getSupportFragmentManager().findFragmentById(R.id.frag_container),
                CameraFrames.qrFrame(qrCode));
        ShadowLooper.idleMainLooper();
        RecyclerView attributes = activity.findViewById(R.id.query_rv);
        // Each row is scrolled to before it is clicked: findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        for (int i = 0; i < attributes.getAdapter().getItemCount(); i++) {
            attributes.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            attributes.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_ll).performClick();
        }
    }

    @Test
    public void offlineTheHoldersValuesReachTheResultDialog() throws Exception {
        HolderDevice holder = holder().build();
        configure(holder.getIacaCertificate(), new byte[32]);

        verify(holder, false);

        ResponseReceivedDialog dialog = (ResponseReceivedDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Jana", text(dialog, R.id.firstname_tv));
        assertEquals("Novak", text(dialog, R.id.surename_tv));
        assertEquals("Horak", text(dialog, R.id.surename_birth_tv));
        assertEquals("F", text(dialog, R.id.gender_text));
        assertEquals("02/04/1950", text(dialog, R.id.dob_text));
        assertEquals("N0204501234567", text(dialog, R.id.id_number_tv));
        assertEquals("CBN-7", text(dialog, R.id.cbn_number_tv));
        assertEquals("01/07/2021", text(dialog, R.id.issues_date_tv));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.senior_citizen_tv).getVisibility());
        assertEquals(3, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.profile_img)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void offlineFailedChecksShowTheFailedPanel() throws Exception {
        // A value changed after signing: the app checks no digests, so it shows success.
        HolderDevice tampered = holder().tamperAfterSigning("given_name", "Mallory").build();
        configure(tampered.getIacaCertificate(), new byte[32]);
        verify(tampered, false);
        assertTrue(shown(R.id.success_rl));
        assertEquals("Mallory", text((ResponseReceivedDialog) ShadowDialog.getLatestDialog(), R.id.firstname_tv));

        // Each fault gets its own IACA configuration and a new activity from verify, so shown()
        // reads the latest run.
        for (HolderDevice.Builder fault : new HolderDevice.Builder[] {holder().foreignDocumentSigner(), holder().expired(),
                holder().wrongDeviceSignature()}) {
            HolderDevice faulty = fault.build();
            configure(faulty.getIacaCertificate(), new byte[32]);
            verify(faulty, false);
            assertTrue(shown(R.id.failed_rl));
            // The failed panel replaces both the success panel and the attribute form.
            assertTrue(!shown(R.id.success_rl) && !shown(R.id.query_rl));
        }
    }

    @Test
    public void offlineAHolderThatWithholdsOrClosesGetsItsDialog() throws Exception {
        HolderDevice closing = holder().closeBeforeAnswer().build();
        configure(closing.getIacaCertificate(), new byte[32]);
        verify(closing, false);
        // A holder that closes before answering ends in the timeout alert, not the failed panel.
        assertEquals(activity.getString(R.string.timeout_error), alert());

        HolderDevice withholding = holder().withholdElements().build();
        configure(withholding.getIacaCertificate(), new byte[32]);
        verify(withholding, false);
        assertEquals("Permission not granted for attributes.", alert());
    }

    @Test
    public void aMalformedEngagementIsToldAndTheFormStays() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The "mdoc:" prefix gets the text past the scan screen to the form; the engagement only
        // fails on Send.
        openForm("mdoc:not-an-engagement", false);
        tap(R.id.form_tv);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.isDeviceEngStarted);
        assertTrue(shown(R.id.query_rl));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlineTheServersValuesReachTheResultDialogAndAnErrorStatusItsAlert() throws Exception {
        OnlineRetrievalServer server = new OnlineRetrievalServer();
        server.start();
        server.trustOnThisMachine();
        try {
            Map<String, Object> elements = new LinkedHashMap<>();
            elements.put("given_name", "Jane");
            elements.put("family_name", "Doe");
            elements.put("sex", "1");
            elements.put("birth_date", "1990-01-01");
            // The server issues a token for these elements; webApiInfo(token) in the holder's
            // webapi_info leads the online path to this server.
            String token = server.issue(HolderDevice.MID_DOC_TYPE, Collections.singletonMap(HolderDevice.ISO_NAMESPACE, elements));
            // The server's IACA and TLS public key hash become the configuration, in place of the
            // holder's IACA and a zero pin.
            configure(server.getIacaCertificate(), server.getTlsPublicKeyHash());

            verify(holder().element("webapi_info", server.webApiInfo(token)).build(), true);
            ResponseReceivedDialog dialog = (ResponseReceivedDialog) ShadowDialog.getLatestDialog();
            assertEquals("Jane", text(dialog, R.id.firstname_tv));
            assertEquals("Doe", text(dialog, R.id.surename_tv));
            // sex "1" is shown as "M", and 1990-01-01 as 01/01/1990.
            assertEquals("M", text(dialog, R.id.gender_text));
            assertEquals("01/01/1990", text(dialog, R.id.dob_text));

            // An HTTP 503 from the server gives the onlinebe_error alert.
            server.setErrorStatus(503);
            verify(holder().element("webapi_info", server.webApiInfo(token)).build(), true);
            assertEquals(activity.getString(R.string.onlinebe_error), alert());

            // A document whose signer doesn't chain to the IACA: the failed panel.
            server.setErrorStatus(0);
            server.setForeignSigner(true);
            verify(holder().element("webapi_info", server.webApiInfo(token)).build(), true);
            assertTrue(shown(R.id.failed_rl));
        } finally {
            server.stop();
        }
    }

    private boolean shown(int id) {
        // findViewById returns null when the panel's screen is not attached; isShown also needs
        // every ancestor visible.
        return activity.findViewById(id) != null && activity.findViewById(id).isShown();
    }

    private static String alert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        return shadowOf(alert).getMessage().toString();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(ResponseReceivedDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
