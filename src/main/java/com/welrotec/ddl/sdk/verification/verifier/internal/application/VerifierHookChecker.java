/*
 * Runs anti-hooking checks for the verifier. The Dg check from SecurityChecker runs first, and its
 * score at the requested level is returned when above 30. Otherwise a medl check runs over classes
 * that must not be hooked, including those the caller passes in.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.application;

import android.content.Context;

import com.welrotec.ddl.sdk.common.internal.security.CommonHookChecker;
import com.welrotec.ddl.sdk.common.internal.security.SecurityChecker;
import com.welrotec.ddl.sdk.verification.verifier.internal.jna.CryptoJna;
import com.welrotec.ddl.sdk.verification.verifier.internal.monetization.AuditManager;
import com.welrotec.ddl.sdk.verification.verifier.internal.util.TlsCertUtil;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.VerificationHookCheck;
import com.welrotec.medl.LightArrayList;

/**
 * HookChecker implementation.
 */
public class VerifierHookChecker {

    private static final String TAG_DDL_PERF = "DDL_PERF";

    //@formatter:off
    private static LightArrayList getHookChecklist(Class... externalClassesRef) {
        // Fixed verifier classes come first, then the common and verification checklists, then the
        // caller's classes.
        LightArrayList hookCheckList = new LightArrayList();
        // classes that must not be hooked
        hookCheckList.add(CryptoJna.class);
        hookCheckList.add(TlsCertUtil.class);
        hookCheckList.add(AuditManager.class);

        // add common hooks
        hookCheckList.addAll(CommonHookChecker.getCommonHookChecklist());
        hookCheckList.addAll(VerificationHookCheck.getChecklist());

        // add hooks to be checked from external sources
        if (externalClassesRef != null) {
            for (Class cls: externalClassesRef) {
                hookCheckList.add(cls);
            }
        }

        return hookCheckList;
    }

    public static int[] checkHookWithDgAndMedl(final Context ctx, final int level, Class... externalClassesRef) {
        final int[] dgScores = SecurityChecker.checkHookWithDg(ctx, level);
        // The level indexes the returned array, so it must be in range. A score of 31 returns the
        // Dg result, while 30 returns the medl scores instead.
        if (dgScores[level] > 30) {
            return dgScores;
        }
        // score <= 30: fall back to the medl check
        return checkHookWithMedl(level, externalClassesRef);
    }
    
    private static int[] checkHookWithMedl(final int level, Class... externalClassesRef) {
        return SecurityChecker.checkHookWithMedl(getHookChecklist(externalClassesRef), level);
    }

    //@formatter:on
}
