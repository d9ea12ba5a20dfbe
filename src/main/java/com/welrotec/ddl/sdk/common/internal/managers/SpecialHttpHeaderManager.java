/*
 * Keeps one header value and a boolean in-use flag in a SharedPreferences file named by
 * SHARED_PREF_SPECIAL_HEADER, using the Context given at construction. setSpecialHeader writes the
 * value and then the flag, deleteSpecialHeader removes the value and clears the flag, and
 * getSpecialHeaderValue reads the value back as a one-element list or throws GeneralException when
 * none is stored. getSpecialHeaderKey returns a fixed header name. Each method also updates the
 * static counters stateA and stateB with bit arithmetic, and some methods branch on the parity of
 * the result.
 */
package com.welrotec.ddl.sdk.common.internal.managers;

import android.content.Context;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecialHttpHeaderManager {


    // Counters for the opaque parity checks in the methods below.
    private static int stateA = 1;

    /**
     * Key of the boolean flag, stored in the same preferences file as the value.
     */
    public final String SHARED_PREF_USE_SPECIAL_HEADER_KEY = "shpUseSpecialHeaderKey";
    private final Context context;
    /**
     * Used as the SharedPreferences file name, not as a key inside it.
     */
    public final String SHARED_PREF_SPECIAL_HEADER = "shpSpecialHeader";
    public final String SHARED_PREF_SPECIAL_HEADER_VALUE = "shpSpecialHeaderValue";
    /**
     * Starts at 0 while stateA starts at 1; both are static, so every instance shares them.
     */
    private static int stateB;

    public SpecialHttpHeaderManager(Context context) {
        this.context = context;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously; the
     * context parameter is used here rather than the field.
     */
    private void setSpecialHeaderUsed(boolean state, Context context) {
        int j = stateA;
        // (j & 106) + (j | 106) equals j + 106, so with stateA at 1 this is 107 and stateB becomes
        // 106.
        int i = (j & 106) + (j | 106);
        int i2 = i - 1;
        stateB = i2 % 128;
        context.getSharedPreferences(SHARED_PREF_SPECIAL_HEADER, 0).edit().putBoolean(SHARED_PREF_USE_SPECIAL_HEADER_KEY, state).apply();
        int j2 = stateA;
        int i3 = 20 + j2 - 1;
        stateB = i3 % 128;
        int i4 = i3 % 2;
    }

    public boolean isSpecialHeaderUsed() {
        int j = stateA;
        int i = j & 125;
        int i2 = ((j | 125) & (~i)) + (i << 1);
        stateB = i2 % 128;
        int i3 = i2 % 2;
        // Returns false when the flag was never written, since that is the default passed to
        // getBoolean.
        boolean canUseSpecialHeaderHeader = context.getSharedPreferences(SHARED_PREF_SPECIAL_HEADER, 0).getBoolean(SHARED_PREF_USE_SPECIAL_HEADER_KEY, false);
        int j2 = stateA;
        int i4 = (j2 ^ 9) + ((j2 & 9) << 1);
        stateB = i4 % 128;
        int i5 = i4 % 2;
        return canUseSpecialHeaderHeader;
    }

    public void setSpecialHeader(String newSpecialHeaderValue) {
        int j = stateA;
        int i = j | 85;
        // Reduces to stateA + 85; with stateA at 1, 170 - 84 gives 86, which is even, so the else
        // branch writes with mode 0 and sets the flag to true, while an odd sum would write with
        // mode 1 and set it to false.
        int i2 = (i << 1) - (j ^ 85);
        stateB = i2 % 128;
        if (i2 % 2 != 0) {
            context.getSharedPreferences(SHARED_PREF_SPECIAL_HEADER, 1).edit().putString(SHARED_PREF_SPECIAL_HEADER_VALUE, newSpecialHeaderValue).apply();
            setSpecialHeaderUsed(false, context);
        } else {
            context.getSharedPreferences(SHARED_PREF_SPECIAL_HEADER, 0).edit().putString(SHARED_PREF_SPECIAL_HEADER_VALUE, newSpecialHeaderValue).apply();
            setSpecialHeaderUsed(true, context);
        }
    }

    /**
     * Ignores the stored preferences and returns the same literal name on every call; the counter
     * arithmetic reduces to stateB + 113.
     */
    public String getSpecialHeaderKey(){
        int j = stateB;
        int i = j & 113;
        int i2 = ((j ^ 113) | i) << 1;
        int i3 = -(~i & (j | 113));
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        stateA = i4 % 128;
        if ( i4 % 2 == 0 ) {
            int i9 = 17 / 0;
        }
        int i5 = j & 57;
        int i6 = (((j ^ 57) | i5) << 1) - ((j | 57) & (~i5));
        stateA = i6 % 128;
        int i7 = i6 % 2;
        return "VERIFIER_ID";
    }

    public List<String> getSpecialHeaderValue() throws GeneralException {
        int j = stateB;
        int i = j & 69;
        int i2 = j ^ 69;
        int i3 = i | i2;
        // i & i3 is just i, and i & i2 is always 0, so the sum is (j & 69) + (j | 69), which is
        // stateB + 69; with stateB at 0 that is 69, odd, so the mode-0 read below is used.
        int i4 = ((i & i3) + (i3 | (i & i2))) % 128;
        stateA = i4;
        String expectedSignatureValue;
        if( i4 % 2 == 0) {
            expectedSignatureValue = context.getSharedPreferences(SHARED_PREF_SPECIAL_HEADER, 1).getString(SHARED_PREF_SPECIAL_HEADER_VALUE, null);
        } else {
            expectedSignatureValue = context.getSharedPreferences(SHARED_PREF_SPECIAL_HEADER, 0).getString(SHARED_PREF_SPECIAL_HEADER_VALUE, null);
        }
        // A missing value, for example before any setSpecialHeader or after deleteSpecialHeader,
        // ends in GeneralException rather than an empty list.
        if(expectedSignatureValue != null) {
            // Copied into an ArrayList, which unlike the singletonList itself can be modified by
            // the caller.
            List<String> specialHeaderValueList = new ArrayList<String>(Collections.singletonList(expectedSignatureValue));
            int j2 = stateA;
            int i5 = j2 & 83;
            int i6 = (j2 ^ 83) | i5;
            stateB = (i5 + i6) % 128;
            int i7 = i6 % 2;
            return specialHeaderValueList;
        }
        throw new GeneralException("no special header value");
    }

    public void deleteSpecialHeader() {
        int j = stateA;
        int i = j & 43;
        int i2 = ((j ^ 43) | i) << 1;
        int i3 = j | 43;
        int i4 = i3 & (~i);
        stateB = (i2 - i4) % 128;
        int i5 = i2 % 2;
        // Removes only the value entry; the flag is then cleared separately so isSpecialHeaderUsed
        // returns false afterwards.
        context.getSharedPreferences(SHARED_PREF_SPECIAL_HEADER, 0).edit().remove(SHARED_PREF_SPECIAL_HEADER_VALUE).apply();
        setSpecialHeaderUsed(false, context);
        int j2 = stateB;
        int i6 = j2 & 113;
        int i7 = (j2 | 113) & (~i6);
        int i8 = (i6 << 1) + i7;
        stateA = i8 % 128;
        if ((i8 % 2 != 0 ? 'Y' : 'F') == 'Y') return;
        Object obj = null;
        obj.hashCode();
        throw null;
    }
}
