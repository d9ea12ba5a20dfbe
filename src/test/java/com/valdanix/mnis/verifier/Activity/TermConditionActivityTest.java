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

@RunWith(RobolectricTestRunner.class)
public class TermConditionActivityTest {

    @Test
    public void nextIsEnabledOnlyWithBothBoxesAndRecordsAcceptance() {
        TermConditionActivity activity = Robolectric.buildActivity(TermConditionActivity.class).setup().get();
        View next = activity.findViewById(R.id.btn_next);
        assertFalse(next.isEnabled());

        // Clicking the label toggles its box; one box alone leaves Next disabled.
        activity.findViewById(R.id.terms_tv).performClick();
        assertFalse(next.isEnabled());
        activity.findViewById(R.id.policy_tv).performClick();
        assertTrue(next.isEnabled());
        // Unticking either box disables Next again; the third click ticks it back for the rest of
        // the test.
        activity.findViewById(R.id.policy_tv).performClick();
        assertFalse(next.isEnabled());
        activity.findViewById(R.id.policy_tv).performClick();

        // The terms link opens the web view with the terms_url string in the "url" extra and ticks
        // nothing.
        activity.findViewById(R.id.termscondition_tv).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(activity.getString(R.string.terms_url), terms.getStringExtra("url"));

        // Acceptance is stored only when Next is clicked, before IntroActivity starts.
        next.performClick();
        assertTrue(new SharedPreManager(activity).isTermsConditionsAccepted());
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
