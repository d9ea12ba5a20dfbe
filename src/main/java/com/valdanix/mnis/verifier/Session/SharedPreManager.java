package com.valdanix.mnis.verifier.Session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * All flags live in the private "Pref" file; missing keys read as false.
 */
public class SharedPreManager {

    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "Pref";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_LAUNCH = "IsLaunch";
    public static final String KEY_TERMS_CONDITIONS = "terms_conditions";

    public SharedPreManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is kept for the object's lifetime; every setter commits synchronously through
        // it.
        editor = pref.edit();
    }

    /**
     * Create login session
     */
    public void createLoginSession(String token) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // commit changes
        editor.commit();
    }

    /**
     * Reads the login status without acting on it
     */
    public void checkLogin() {
        // The result is discarded, so this call has no effect.
        isLoggedIn();
    }

    /**
     * Returns an empty map; no user details are stored
     */
    public HashMap<String, String> getUserDetails() {
        return new HashMap<String, String>();
    }

    /**
     * Clear session details
     */
    public void logoutUser() {

        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();

    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * The callers write only true, once the intro is behind the user; true routes to the lock
     * screen instead of the intro.
     */
    public void setLaunchedBefore(boolean launchedBefore) {
        editor.putBoolean(IS_LAUNCH, launchedBefore);
        editor.commit();
    }

    public boolean isLaunchedBefore() {
        return pref.getBoolean(IS_LAUNCH, false);
    }

    public void setTermsConditionsAccepted(boolean accepted) {
        editor.putBoolean(KEY_TERMS_CONDITIONS, accepted);
        editor.commit();
    }

    public boolean isTermsConditionsAccepted() {
        return pref.getBoolean(KEY_TERMS_CONDITIONS, false);
    }
}
