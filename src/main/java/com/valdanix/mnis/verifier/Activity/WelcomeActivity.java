/*
 * A splash screen that forces light mode, shows a version label and, after a fixed delay, routes
 * the user by saved flags. If the terms are not accepted it opens TermConditionActivity. Otherwise
 * a false launched-before flag opens IntroActivity and a true one opens ScreenLockActivity with
 * "firstIntro". The activity finishes after routing, and also whenever it is paused.
 */
package com.valdanix.mnis.verifier.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.valdanix.mnis.verifier.R;
import com.valdanix.mnis.verifier.Session.SharedPreManager;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * The splash delay in milliseconds, used by launchSplashScreen.
     */
    private static final long SLEEPTIME = 3000;

    private RelativeLayout splashScreen;
    private TextView version_tv;
    private SharedPreManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so this activity is created with the light mode already
        // chosen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        session = new SharedPreManager(this);

        splashScreen = findViewById(R.id.splash_screen);

        version_tv = findViewById(R.id.version_tv);
        version_tv.setText("v1.7.2".concat("p"));

        launchSplashScreen();
    }

    private void openNextScreen() {
        // Terms acceptance is checked first, so a user who has not accepted never reaches the
        // intro or lock screen from here.
        if (!session.isTermsConditionsAccepted()) {
            startActivity(new Intent(WelcomeActivity.this, TermConditionActivity.class));
        } else {
            // Check if user is first time user or not
            if (!session.isLaunchedBefore()) {
                startActivity(new Intent(WelcomeActivity.this, IntroActivity.class));
            } else {
                session.setLaunchedBefore(true);
                Intent intent = new Intent(WelcomeActivity.this, ScreenLockActivity.class);
                intent.putExtra("firstIntro", true);
                startActivity(intent);
            }

        }
        finish();
    }

    private void launchSplashScreen() {
        // The Handler takes the looper of the thread running onCreate, which is the UI thread, so
        // openNextScreen runs there after SLEEPTIME.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openNextScreen();
            }
        }, SLEEPTIME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
