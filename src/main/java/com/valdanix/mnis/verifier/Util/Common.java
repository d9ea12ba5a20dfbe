package com.valdanix.mnis.verifier.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valdanix.mnis.verifier.MainActivity;
import com.valdanix.mnis.verifier.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: fragment loading, toasts, the log, the network check and the
 * alerts.
 */
public class Common {

    private static final String TAG = "MNICVerifier";

    /**
     * Shows fragment in the container, replacing what is there, and puts the step on the back
     * stack so Back returns to the previous screen.
     */
    public static void loadFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        // commit() runs asynchronously and throws IllegalStateException if the activity's state is
        // already saved.
        fragmentManager.beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Callers pass exception messages, which may be null.
     */
    public static void showLog(String message) {
        // String.valueOf logs a null message as "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(message));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The service may be missing; that counts as no network.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showInternetConnectionAlert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.interneterror_title)
                .setMessage(R.string.interneterror_msg)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The session ended without an answer: OK starts over from a new MainActivity, as the other
     * end-of-session dialogs do. The context must be an Activity.
     */
    public static void showTimeOutAlert(Context context) {
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.mauritus_logo)
                .setTitle(R.string.app_name)
                .setMessage(R.string.timeout_error)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    context.startActivity(new Intent(context, MainActivity.class));
                    ((Activity) context).finishAffinity();
                })
                .show();
    }

    /**
     * Shows an ISO date ("yyyy-MM-dd", or the date part of a date-time) as "dd/MM/yyyy"; any other
     * text is returned as it is.
     */
    public static String convertDateTimeFormat(String date) {
        // Null and text shorter than a date pass through unchanged.
        if (date == null || date.length() < 10) {
            return date;
        }
        // New formatters on each call, because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Strict parsing rejects "2021-02-30" instead of rolling it over to March.
        input.setLenient(false);
        try {
            // e.g. "2021-03-05T10:00:00" gives "05/03/2021".
            Date parsed = input.parse(date.substring(0, 10));
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
