package com.valdanix.mnis.verifier.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valdanix.mnis.verifier.Session.SharedPreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Intent splashLeadsTo() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The splash routes only after 3 s; idling the looper that long runs its delayed start.
        ShadowLooper.idleMainLooper(Duration.ofSeconds(3).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        // Each call builds a new splash, so the route reflects the flags as set at that moment.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashRoutesByTheStoredFlags() {
        // Each test starts with empty preferences, so both flags begin false and the first route
        // is the terms screen.
        SharedPreManager session = new SharedPreManager(RuntimeEnvironment.getApplication());
        assertEquals(TermConditionActivity.class.getName(), splashLeadsTo().getComponent().getClassName());

        session.setTermsConditionsAccepted(true);
        assertEquals(IntroActivity.class.getName(), splashLeadsTo().getComponent().getClassName());

        // With both flags set the splash skips the intro and marks the screen-lock start with
        // firstIntro.
        session.setLaunchedBefore(true);
        Intent next = splashLeadsTo();
        assertEquals(ScreenLockActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("firstIntro", false));
    }
}
