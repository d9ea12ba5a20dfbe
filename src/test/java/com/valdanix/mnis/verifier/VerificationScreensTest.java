package com.valdanix.mnis.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valdanix.mnis.verifier.fragment.MobileIdVerificationFragment;
import com.valdanix.mnis.verifier.fragment.ResponseReceivedDialog;
import com.valdanix.mnis.verifier.fragment.ScanSampleFragment;
import com.valdanix.mnis.verifier.fragment.SelectVerificationTypeFragment;
import com.valdanix.mnis.verifier.ui.dashboard.DashboardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The verification screens, from Select ID to the attribute form and the result dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationScreensTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        bluetooth(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void eachScreenKeepsTheUserThereWithoutBluetoothOrNetwork() throws Exception {
        tap(R.id.mobile_id_IV);
        checks(SelectVerificationTypeFragment.class, R.id.offlineTV, R.id.onlineTV);
        tap(R.id.onlineTV);
        checks(ScanSampleFragment.class, R.id.scan_btn_TV, R.id.scan_btn_TV);
        tap(R.id.scan_btn_TV);
        Fragment scan = current();
        // The scan screen checks when a code is read: the network, then Bluetooth.
        byte[] frame = CameraFrames.qrFrame(CameraFrames.engagement());
        network(false);
        see(scan, frame);
        stays(DashboardFragment.class, null);
        network(true);
        bluetooth(false);
        tap(R.id.scanner_view);
        see(scan, frame);
        stays(DashboardFragment.class, activity.getString(R.string.bluetooth_error));
        bluetooth(true);
        tap(R.id.scanner_view);
        see(scan, frame);
        checks(MobileIdVerificationFragment.class, R.id.form_tv, R.id.form_tv);
    }

    @Test
    public void aFrameWithAnMdocQrOpensTheAttributeForm() throws Exception {
        scanned(CameraFrames.engagement());
        assertEquals(MobileIdVerificationFragment.class, current().getClass());
        assertEquals(11, ((RecyclerView) activity.findViewById(R.id.query_rv)).getAdapter().getItemCount());
    }

    @Test
    public void aFrameWithOtherTextShowsTheInvalidQrToast() throws Exception {
        scanned("https://example.org/not-an-engagement");
        stays(DashboardFragment.class, activity.getString(R.string.invalid_qrcode));
    }

    @Test
    public void theScanScreenGivesTheCameraBackWhilePausedAndScansOnResume() throws Exception {
        Fragment scan = offlineScanScreen();
        Camera held = CameraFrames.camera(scan);
        // Below API 26 as well.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            controller.pause();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(shadowOf(held).isReleased());
        controller.resume();
        see(scan, CameraFrames.qrFrame(CameraFrames.engagement()));
        assertEquals(MobileIdVerificationFragment.class, current().getClass());
    }

    @Test
    public void aCodeReadAsTheUserCancelsLeavesTheScanScreenQuietly() throws Exception {
        Fragment scan = offlineScanScreen();
        activity.findViewById(R.id.cancel_btn).performClick();
        see(scan, CameraFrames.qrFrame(CameraFrames.engagement()));
        assertEquals(ScanSampleFragment.class, current().getClass());
    }

    @Test
    public void theScanScreensKeepTheirModeWhenTheSystemRecreatesThem() throws Exception {
        tap(R.id.mobile_id_IV);
        tap(R.id.onlineTV);
        tap(R.id.scan_btn_TV);
        controller.recreate();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        // The recreated activity opens its first screen; Back leads to the restored ones.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        network(false);
        see(current(), CameraFrames.qrFrame(CameraFrames.engagement()));
        stays(DashboardFragment.class, null);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        tap(R.id.scan_btn_TV);
        stays(ScanSampleFragment.class, null);
    }

    @Test
    public void sendingWithNothingTickedShowsTheError() throws Exception {
        scanned(CameraFrames.engagement());
        tap(R.id.form_tv);
        stays(MobileIdVerificationFragment.class, activity.getString(R.string.select_attr_error));
    }

    @Test
    public void theResultDialogShowsTheReceivedValues() {
        Bitmap photo = Bitmap.createBitmap(4, 5, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, String> values = new LinkedHashMap<>();
        values.put("portrait", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        values.put("family_name", "Doe");
        values.put("given_name", "John");
        values.put("family_name_at_birth", "Smith");
        values.put("sex", "1");
        values.put("birth_date", "1980-02-29");
        values.put("national_id_number", "D2902801234567");
        values.put("card_body_number", "CBN-0042");
        values.put("physical_card_issue_date", "2021-07-01");
        values.put("senior_citizen", "false");
        ResponseReceivedDialog dialog = new ResponseReceivedDialog(activity, values);
        dialog.show();
        ShadowLooper.idleMainLooper();

        assertEquals("Doe", text(dialog, R.id.surename_tv));
        assertEquals("John", text(dialog, R.id.firstname_tv));
        assertEquals("M", text(dialog, R.id.gender_text));
        assertEquals("", text(dialog, R.id.surename_birth_tv));
        assertEquals("29/02/1980", text(dialog, R.id.dob_text));
        assertEquals("D2902801234567", text(dialog, R.id.id_number_tv));
        assertEquals("CBN-0042", text(dialog, R.id.cbn_number_tv));
        assertEquals("01/07/2021", text(dialog, R.id.issues_date_tv));
        assertEquals(View.GONE, dialog.findViewById(R.id.senior_citizen_tv).getVisibility());
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.profile_img)).getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        // The main screen stays as it was below the dialog.
        assertTrue(activity.findViewById(R.id.frag_container).isShown());

        // A holder not asked for senior_citizen: the label stays hidden.
        values.remove("senior_citizen");
        ResponseReceivedDialog unasked = new ResponseReceivedDialog(activity, values);
        unasked.show();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, unasked.findViewById(R.id.senior_citizen_tv).getVisibility());
    }

    /** Opens the scan screen offline and lets its camera see a QR code of text. */
    private void scanned(String text) throws Exception {
        see(offlineScanScreen(), CameraFrames.qrFrame(text));
    }

    private Fragment offlineScanScreen() {
        tap(R.id.mobile_id_IV);
        tap(R.id.offlineTV);
        tap(R.id.scan_btn_TV);
        return current();
    }

    private static void see(Fragment scanScreen, byte[] frame) throws Exception {
        CameraFrames.show(scanScreen, frame);
        ShadowLooper.idleMainLooper();
    }

    /** On the screen of type screen: Bluetooth off keeps the user there, then the network off. */
    private void checks(Class<?> screen, int offlineAction, int onlineAction) {
        bluetooth(false);
        tap(offlineAction);
        stays(screen, activity.getString(R.string.bluetooth_error));
        bluetooth(true);
        network(false);
        tap(onlineAction);
        stays(screen, null);
        network(true);
    }

    /** The user is still on screen and sees toast, or the no-connection alert when toast is null. */
    private void stays(Class<?> screen, String toast) {
        assertEquals(screen, current().getClass());
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        } else {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.interneterror_msg), shadowOf(alert).getMessage().toString());
            alert.dismiss();
        }
        ShadowToast.reset();
        ShadowAlertDialog.reset();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(ResponseReceivedDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    private static void network(boolean on) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }
}
