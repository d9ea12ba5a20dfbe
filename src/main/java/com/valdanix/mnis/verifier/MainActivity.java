/*
 * Hosts the main screen and gates it behind runtime permissions and Bluetooth setup. onCreate
 * marks the window secure, loads the licence, requests any missing camera, network and Bluetooth
 * permissions, and starts an immediate in-app update check. Once all permissions are granted,
 * enableBT builds the screen, with SelectIDFragment in frag_container, and relaunches the activity
 * if the user then turns Bluetooth on. A logout timer, restarted at start and on user interaction,
 * calls doTimeOut, which acts only when activeFragment is not "Home". Turning the screen off
 * resets the fragment back stack to SelectIDFragment.
 */
package com.valdanix.mnis.verifier;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.valdanix.mnis.verifier.Model.InitModel;
import com.valdanix.mnis.verifier.Util.Common;
import com.valdanix.mnis.verifier.Util.TimeOutTimmer;
import com.valdanix.mnis.verifier.appUpdate.Constants;
import com.valdanix.mnis.verifier.appUpdate.InAppUpdateManager;
import com.valdanix.mnis.verifier.appUpdate.InAppUpdateStatus;
import com.valdanix.mnis.verifier.databinding.ActivityMainBinding;
import com.valdanix.mnis.verifier.fragment.SelectIDFragment;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements TimeOutTimmer.TimeOutListener, InAppUpdateManager.InAppUpdateHandler {
    /**
     * Static, so it is shared by every instance and survives a relaunch of the activity; doTimeOut
     * reads it to choose between an alert and a restart.
     */
    public static boolean isDeviceEngStarted = false;
    private static final int PERMISSION_REQUEST_CODE = 1234;
    private static final int REQUEST_ENABLE_BT = 301;
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * isLoadScreen keeps initScreen to one run per instance. allPermission records that enableBT
     * has run and is cleared before a Bluetooth-driven relaunch.
     */
    private boolean isLoadScreen = false, allPermission = false ;
    private String activeFragment = "Home";

    private ActivityMainBinding binding;

    private InAppUpdateManager inAppUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Prevent screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        super.onCreate(savedInstanceState);

        // Checking License -
        new InitModel(this).LoadLicence_init();

        // When every permission is already granted, checkPermissions reaches enableBT
        // synchronously, which builds the screen. Otherwise the screen is built later from
        // onRequestPermissionsResult.
        checkPermissions();

        // Guards against building the screen a second time when enableBT already did so inside
        // checkPermissions.
        if (allPermission && !isLoadScreen) {
            isLoadScreen = true;
            initScreen();
        }

        // Runs whether or not the permission request is still pending.
        checkForAppUpdate();

    }

    private void initScreen() {

        // The binding is created only here, so setSubTitle throws NullPointerException if it is
        // called before initScreen.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Common.loadFragment(getSupportFragmentManager(), new SelectIDFragment(), R.id.frag_container);
        binding.navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                if (item.getItemId() == R.id.nav_home) {
                    Common.loadFragment(getSupportFragmentManager(), new SelectIDFragment(), R.id.frag_container);
                }
                return true;
            }
        });
    }

    private void checkPermissions() {
        List<String> permissionsList = new ArrayList<>();
        List<String> permissionsToRequest = new ArrayList<>();

        permissionsList.add(Manifest.permission.CAMERA);

        permissionsList.add(Manifest.permission.ACCESS_NETWORK_STATE);
        // From API 31, Bluetooth access is split into scan, advertise and connect permissions;
        // older releases use BLUETOOTH and BLUETOOTH_ADMIN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsList.add(Manifest.permission.BLUETOOTH_SCAN);
            permissionsList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            permissionsList.add(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            permissionsList.add(Manifest.permission.BLUETOOTH);
            permissionsList.add(Manifest.permission.BLUETOOTH_ADMIN);
        }

        // Only permissions not yet granted are requested, so an empty list lets enableBT run at
        // once.
        for (String permission: permissionsList) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                permissionsToRequest.add(permission);
        }

        // Request permissions if needed
        if (!permissionsToRequest.isEmpty()) {
            // The answer arrives later in onRequestPermissionsResult with code 1234.
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        } else {
            // If all permissions are already granted, start Bluetooth
            enableBT();
        }

    }

    @SuppressLint("UnsafeIntentLaunch")
    public void enableBT() {
        // Set before the adapter check because onActivityResult reads it to decide whether to
        // relaunch.
        allPermission = true;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A null adapter means the device has no Bluetooth, so the prompt is skipped and the
        // screen is still built. The prompt's outcome comes back in onActivityResult with
        // REQUEST_ENABLE_BT.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) { // Bluetooth not enabled
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE); // Enable
            startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
        }
        if (!isLoadScreen) {
            isLoadScreen = true;
            initScreen();
        }
    }

    public boolean isBlueToothEnable() {
        // False on devices without Bluetooth and before enableBT has fetched the adapter.
        if (mBluetoothAdapter != null) return mBluetoothAdapter.isEnabled();
        else return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored and leaves the
        // screen unbuilt.
        if (grantResults.length == 0) {
            return;
        }

        if (requestCode == PERMISSION_REQUEST_CODE) {
            int permissionCheck = 0;
            // Granted is 0 and denied is -1, so the sum is 0 only when all were granted. For
            // example, results [0, -1, 0] sum to -1 and the activity closes.
            for (int grantResult : grantResults) {
                permissionCheck = permissionCheck + grantResult;
            }

            if (permissionCheck != 0) {
                Toast.makeText(this, "Not enough permissions.", Toast.LENGTH_LONG).show();
                finish();
            } else {
                enableBT();
            }
        }
    }

    @SuppressLint("UnsafeIntentLaunch")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When Bluetooth is now on, the activity starts a fresh copy of itself and finishes, so
        // the screen is rebuilt with Bluetooth available. Clearing allPermission first stops this
        // from repeating for the same instance.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                if (allPermission) {
                    allPermission = false;
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // With one entry or none, the default back handling runs instead of a pop.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }


    public void setSubTitle(String title) {
        binding.subTitleTv.setText(title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // this is passed twice, once as context and once as the TimeOutListener whose doTimeOut
        // receives the timeout.
        TimeOutTimmer.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        TimeOutTimmer.startLogoutTimer(this, this);
        Common.showLog("USER INTRACT======");
    }

    @Override
    public void doTimeOut() {
        // Posted to the UI thread because the toast, alert and activity launch are UI work;
        // nothing happens while activeFragment is "Home".
        runOnUiThread(() -> {
            if (!activeFragment.equalsIgnoreCase("Home")) {
                if (isDeviceEngStarted) {
                    Common.showTimeOutAlert(MainActivity.this);
                } else {
                    Common.showToast(MainActivity.this, getString(R.string.timeout_error));

                    // Starts a new MainActivity, and finishAffinity closes this activity and those
                    // below it in the task that share its affinity.
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(intent);
                    finishAffinity();
                }
            }
        });
    }

    public void setActiveFragment(String activeFragment) {
        this.activeFragment = activeFragment;
    }

    @Override
    protected void onPause() {
        super.onPause();
        PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
        // isInteractive is false when the screen is off. In that case the whole back stack,
        // including its first entry, is popped and SelectIDFragment is loaded.
        if (!manager.isInteractive()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0)
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            Common.loadFragment(getSupportFragmentManager(), new SelectIDFragment(), R.id.frag_container);
        }
    }

    private void checkForAppUpdate() {
        // handler(this) routes status and error callbacks to onInAppUpdateStatus and
        // onInAppUpdateError, and 530 is the request code for the update flow.
        inAppUpdateManager = InAppUpdateManager.Builder(this, REQ_CODE_VERSION_UPDATE)
                .resumeUpdates(true)
                .mode(Constants.UpdateMode.IMMEDIATE)
                .snackBarMessage("An update has just been downloaded.")
                .snackBarAction("RESTART")
                .handler(this);

        inAppUpdateManager.checkForAppUpdate();
    }

    @Override
    public void onInAppUpdateError(int code, Throwable error) {
    }

    @Override
    public void onInAppUpdateStatus(InAppUpdateStatus status) {
        // status.isDownloaded() : Checks that the update has been downloaded
        if (status.isDownloaded()) {
            // Shown on the content view with LENGTH_INDEFINITE, so it stays until it is dismissed
            // or replaced; tapping RESTART calls completeUpdate.
            Snackbar snackbar =
                    Snackbar.make(
                            getWindow().getDecorView().findViewById(android.R.id.content),
                            "An update has just been downloaded.",
                            Snackbar.LENGTH_INDEFINITE);

            snackbar.setAction(
                    "RESTART",
                    view -> inAppUpdateManager.completeUpdate());
            snackbar.show();
        }
    }


}
