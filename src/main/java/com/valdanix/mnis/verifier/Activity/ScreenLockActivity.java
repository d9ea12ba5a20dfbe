package com.valdanix.mnis.verifier.Activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valdanix.mnis.verifier.MainActivity;
import com.valdanix.mnis.verifier.R;
import com.welrotec.ddl.sdk.common.internal.util.MiscUtil;

/**
 * The screen-lock gate before the main screen: Next asks for the device's own unlock (PIN,
 * pattern, password or biometrics) and goes on to MainActivity once it is given. A device without
 * a screen lock is sent to the security settings to set one.
 */
public class ScreenLockActivity extends AppCompatActivity {

    /**
     * Matched in onActivityResult to tell the unlock result from other results.
     */
    private static final int REQUEST_UNLOCK = 401;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_screen_lock);

        TextView nextBtn = findViewById(R.id.screenLock_nextBtn);
        nextBtn.setOnClickListener(v -> unlock());
    }

    private void unlock() {
        if (MiscUtil.INSTANCE.isSecurityEnabled(this)) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.app_name),
                    getString(R.string.screen_lock_text));
            // KeyguardManager returns null when no secure lock is set. Either way without a
            // prompt, the user is sent to the security settings.
            if (intent != null) {
                startActivityForResult(intent, REQUEST_UNLOCK);
                return;
            }
        }
        // This screen stays open, so after setting a lock the user comes back and taps Next again.
        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed unlock leaves the user on this screen.
        if (requestCode == REQUEST_UNLOCK && resultCode == RESULT_OK) {
            startActivity(new Intent(ScreenLockActivity.this, MainActivity.class));
            // Finishing keeps Back from returning to the lock screen.
            finish();
        }
    }
}
