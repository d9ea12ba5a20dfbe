package com.valdanix.mnis.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Grants all five permissions before setup, so the activity has nothing to ask for.
     */
    private MainActivity withPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aRefusedPermissionFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity starts without granted permissions and requests them; the test answers that
        // request.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // A new int array is all 0, which is PERMISSION_GRANTED, so only the first permission is
        // refused.
        int[] results = new int[asked.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
        assertEquals("Not enough permissions.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withBluetoothOffTheSelectIdTapShowsTheBluetoothError() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity activity = withPermissions();
        // With Bluetooth off the activity asks at start to enable it, and the back stack then
        // holds exactly one entry.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.findViewById(R.id.mobile_id_IV).performClick();
        assertEquals(activity.getString(R.string.bluetooth_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInactivityTimeoutRestartsOffHomeOnly() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity activity = withPermissions();
        // Ten idle minutes on the home screen bring neither the timeout toast nor a restart.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Leaving home and interacting arms the timeout: ten minutes later the timeout toast
        // shows, a new MainActivity starts and this one finishes.
        activity.setActiveFragment("ScanQRCODE");
        activity.onUserInteraction();
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertEquals(activity.getString(R.string.timeout_error), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
