package com.valdanix.mnis.verifier.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valdanix.mnis.verifier.R;
import com.valdanix.mnis.verifier.Session.SharedPreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void theEndOfTheSlidesRecordsTheFirstLaunchAndOpensTheScreenLock() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View getStarted = activity.findViewById(R.id.btn_getStart);
        activity.findViewById(R.id.btn_next).performClick();
        // Idling runs the pager's posted work, so the visibility check sees the new slide.
        ShadowLooper.idleMainLooper();
        // On the second slide Get Started is still hidden; it shows only on the third.
        assertEquals(View.GONE, getStarted.getVisibility());
        activity.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        // Still false before the click, so the test proves that only Get Started records the first
        // launch.
        assertFalse(new SharedPreManager(activity).isLaunchedBefore());

        getStarted.performClick();
        assertTrue(new SharedPreManager(activity).isLaunchedBefore());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenLockActivity.class.getName(), next.getComponent().getClassName());
        // The intro finishes as it starts ScreenLockActivity, leaving the back stack.
        assertTrue(activity.isFinishing());
    }
}
