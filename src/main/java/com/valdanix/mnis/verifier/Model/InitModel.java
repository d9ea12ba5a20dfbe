/*
 * Loads the verifier license text from the app assets and initializes DWVerifierSdk with it on
 * ThreadUtil's shared background thread. It also offers two dialog helpers. Initialization
 * completes asynchronously after LoadLicence_init returns, so the caller does not learn whether it
 * succeeded. showDialog shows a message that cannot be cancelled, whose Ok restarts at
 * MainActivity. showProgress shows a blocking spinner that the caller must dismiss.
 */
package com.valdanix.mnis.verifier.Model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.valdanix.mnis.verifier.MainActivity;
import com.valdanix.mnis.verifier.R;
import com.valdanix.mnis.verifier.Util.Common;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.verification.verifier.DWVerifierSdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InitModel {
    Context context;
    /**
     * Filled by LoadLicence_init, and stays null if reading the asset fails.
     */
    String license;

    public InitModel(Context context) {
        this.context = context;
    }

    public void LoadLicence_init() {

        try {
            AssetManager asset = context.getAssets();
            InputStream is = asset.open("license_verifier_v3.lic");

            InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder out = new StringBuilder();
            String line;
            // Non-empty lines are joined with no separator, and each empty line becomes one line
            // separator. For example, the lines "AB", "CD", "", "EF" give "ABCD", then a
            // separator, then "EF".
            while ((line = reader.readLine()) != null) {
                if (line.equals("")) {
                    out.append(System.getProperty("line.separator"));
                } else {
                    out.append(line);
                }
            }
            is.close();
            license = out.toString();
            Common.showLog("pkr idc_ver_sdk : loaded (" + license.length() + " chars)");

            // The task captures the license string. A GeneralException is logged and rethrown as a
            // RuntimeException on the background thread, not returned to this caller.
            runOnBackgroundThread(()-> {
                try {
                    DWVerifierSdk.initialize(context, license);
                    Common.showLog("pkr DWVerifierSdk: Initialized");
                } catch (GeneralException e) {
                    Common.showLog("pkr DWVerifierSdk error: " + e.toString());
                    throw new RuntimeException(e);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void showDialog(Context context, String title, String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle(title);
        builder1.setIcon(R.drawable.mauritus_logo);
        builder1.setMessage(msg);
        builder1.setCancelable(false);

        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The context must be an Activity, because this handler casts it to finish the
                // affinity stack after starting MainActivity.
                context.startActivity(new Intent(context, MainActivity.class));
                ((Activity) context).finishAffinity();
            }
        });

        AlertDialog alert11 = builder1.show();
        alert11.setCancelable(false);
        alert11.setCanceledOnTouchOutside(false);
        alert11.show();
    }

    /**
     * The dialog is shown before it is returned, with no title, a transparent window and no
     * cancel, so the returned handle is the caller's way to dismiss it.
     */
    public static Dialog showProgress(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        ProgressBar mprogressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    void runOnBackgroundThread(Runnable runnable) {
        ThreadUtil.runOnBackgroundThread(runnable);
    }
}
