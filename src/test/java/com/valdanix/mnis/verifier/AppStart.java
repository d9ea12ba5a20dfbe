package com.valdanix.mnis.verifier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valdanix.mnis.verifier.Activity.IntroActivity;
import com.valdanix.mnis.verifier.Activity.ScreenLockActivity;
import com.valdanix.mnis.verifier.Activity.TermConditionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host, as a phone would: the manifest's launcher activity, the main looper
 * running, and a user who ticks, taps and unlocks on each screen. For each screen it prints the
 * activity's name and visible texts and saves a picture under target/screens. From the main screen
 * it goes on to verify offline: the camera sees a holder's QR code and the attribute form opens.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Numbers the saved pictures 01, 02, ... in the order screens are shown.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // What a phone has: a device id, a screen lock.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1c0e4b9d2f7a36");
        // The keyguard is set up front, so the screen-lock step goes straight to the unlock prompt
        // instead of security settings.
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        // Bluetooth off, as it often is: the main screen asks to turn it on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        // Starts from the manifest's launcher activity rather than a named class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launcher);
        // At most ten screens. The walk also ends when a screen starts nothing or verify has run,
        // so a loop between screens cannot run on.
        for (int step = 0; activity != null && step < 10; step++) {
            activity = next(activity);
        }
    }

    /** Does on the screen what a user does there; returns the screen it leads to. */
    private Activity next(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        // Each branch does what the activity tests check: both boxes then Next, two Next then Get
        // Started, the unlock confirmed with RESULT_OK.
        if (activity instanceof TermConditionActivity) {
            click(activity, R.id.terms_tv);
            click(activity, R.id.policy_tv);
            show(activity, "both boxes ticked");
            click(activity, R.id.btn_next);
        } else if (activity instanceof IntroActivity) {
            click(activity, R.id.btn_next);
            show(activity, "slide 2");
            click(activity, R.id.btn_next);
            show(activity, "slide 3");
            click(activity, R.id.btn_getStart);
        } else if (activity instanceof ScreenLockActivity) {
            click(activity, R.id.screenLock_nextBtn);
            Intent unlock = shadowOf(activity).getNextStartedActivityForResult().intent;
            System.out.println("  asks for the device's unlock: " + unlock.getAction() + "; the user unlocks");
            shadowOf(activity).receiveResult(unlock, Activity.RESULT_OK, null);
        } else if (activity instanceof MainActivity) {
            // Null when the main screen asked for no permission; the permission step is then
            // skipped.
            String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                    : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            if (asked != null) {
                System.out.println("  asks for permissions: " + String.join(", ", asked) + "; the user allows them");
                shadowOf(app).grantPermissions(asked);
                // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission
                // is reported granted.
                int[] granted = new int[asked.length];
                // The shadow does not call back on its own, so the result is delivered by hand
                // with the request's own code.
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
                idle(Duration.ofSeconds(1));
                show(activity, "permissions allowed");
            }
            // Bluetooth was turned off in start, so the enable request comes first. Any other
            // intent, or none, means the main screen has settled and verify runs.
            Intent enable = nextStarted(activity);
            if (enable != null && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(enable.getAction())) {
                System.out.println("  asks to turn Bluetooth on; the user allows it");
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
                shadowOf(activity).receiveResult(enable, Activity.RESULT_OK, null);
            } else {
                System.out.println(name + " is the main screen (back stack: "
                        + ((MainActivity) activity).getSupportFragmentManager().getBackStackEntryCount() + ")");
                verify((MainActivity) activity);
                // Null ends the walk in start.
                return null;
            }
        }
        idle(Duration.ofSeconds(1));
        // The next screen is whatever this one started; none ends the walk.
        Intent intent = nextStarted(activity);
        if (intent == null) {
            return null;
        }
        if (!activity.isFinishing()) {
            System.out.println("  (" + name + " stays open below)");
        }
        return start(intent);
    }

    /**
     * From Select ID to the attribute form, offline: the camera sees the holder's engagement QR.
     */
    private void verify(MainActivity activity) throws Exception {
        // Each click idles a second, so every fragment transaction completes before the next view
        // lookup.
        click(activity, R.id.mobile_id_IV);
        show(activity, "verification type");
        click(activity, R.id.offlineTV);
        show(activity, "scan sample");
        click(activity, R.id.scan_btn_TV);
        show(activity, "QR scan");
        System.out.println("  the camera sees the holder's mobile ID QR code");
        Fragment scan = activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        // The frame goes to the fragment now in frag_container, which the previous click opened as
        // the scan screen.
        CameraFrames.show(scan, CameraFrames.qrFrame(CameraFrames.engagement()));
        idle(Duration.ofSeconds(1));
        show(activity, "attribute form");
        RecyclerView attributes = activity.findViewById(R.id.query_rv);
        // getChildAt counts only laid-out rows; with fewer than two shown it returns null and this
        // throws.
        attributes.getChildAt(0).findViewById(R.id.item_ll).performClick();
        attributes.getChildAt(1).findViewById(R.id.item_ll).performClick();
        idle(Duration.ofSeconds(1));
        show(activity, "two attributes ticked");
        System.out.println("the attribute form is up (back stack: "
                + activity.getSupportFragmentManager().getBackStackEntryCount() + "): done");
    }

    private Activity start(Intent intent) throws IOException {
        ComponentName component = intent.getComponent();
        System.out.println();
        // setup() runs create, start, resume and makes the window visible, as a launch does.
        Activity activity = Robolectric.buildActivity(activityClass(component), intent).setup().get();
        // Half a second lets posted UI work run before the screen is captured.
        idle(Duration.ofMillis(500));
        show(activity, null);
        // The splash is never handed to next: start waits out its 3 s and recurses into what it
        // started. If it started nothing, intent.getComponent() throws on null.
        if (activity.getClass().getSimpleName().equals("WelcomeActivity")) {
            System.out.println("  (the splash waits 3 s)");
            idle(Duration.ofSeconds(3));
            return start(nextStarted(activity));
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(ComponentName component) {
        try {
            // The cast is unchecked; a component naming a non-Activity class fails later, when
            // Robolectric builds it.
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class stops the run at once.
            throw new IllegalStateException(e);
        }
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle(Duration duration) {
        // Advances the main looper's clock by the duration and runs every task due in that time,
        // delayed ones included.
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A second per click lets animations and posted work finish before the next step.
        idle(Duration.ofSeconds(1));
    }

    /** Prints the activity's name and visible texts and saves the screen as a PNG. */
    private void show(Activity activity, String note) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Sized from the decor view: 720 x 1280 px under the w360dp-h640dp-xhdpi config, xhdpi
        // being 2x.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame lets scrolling views (the intro's pager) settle, as a phone's frames do.
        decor.draw(new Canvas(bitmap));
        idle(Duration.ofMillis(100));
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        String name = activity.getClass().getSimpleName() + (note == null ? "" : " (" + note + ")");
        System.out.println(name + ": " + texts);

        // Cleared to transparent (color 0), so the saved picture holds only the settled second
        // frame.
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the directory already exists; a failed create shows up as an
        // exception on write.
        dir.mkdirs();
        // Example: shot 3 and "IntroActivity (slide 2)" give 03-IntroActivity-slide-2-.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name.replaceAll("[^A-Za-z0-9]+", "-")));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and views fully off screen are skipped with all their children, so only
        // visible texts are listed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so parents' texts come before their children's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
