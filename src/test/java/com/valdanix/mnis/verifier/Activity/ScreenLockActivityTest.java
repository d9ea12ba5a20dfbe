package com.valdanix.mnis.verifier.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.provider.Settings;

import com.valdanix.mnis.verifier.MainActivity;
import com.valdanix.mnis.verifier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockActivityTest {

    @Test
    public void nextAsksForTheDeviceUnlockAndThenOpensTheMainScreen() {
        ScreenLockActivity activity = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        // Without a screen lock the user is sent to set one.
        activity.findViewById(R.id.screenLock_nextBtn).performClick();
        // The shadow keyguard starts unsecured, so the first click leads to security settings.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Both keyguard flags are set, so the device counts as locked whichever one the activity
        // reads.
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        activity.findViewById(R.id.screenLock_nextBtn).performClick();
        // The unlock is started for a result, so it is taken from the for-result queue.
        Intent unlock = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, unlock.getAction());
        // RESULT_OK with no data stands for a successful unlock.
        shadowOf(activity).receiveResult(unlock, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
