package com.valdanix.mnis.verifier.appUpdate;

import android.content.IntentSender;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * In-app updates through Google Play (com.google.android.play:app-update), set up with fluent
 * calls and reported to one handler. It follows its activity's lifecycle: on resume it takes up an
 * update already under way, on destroy it stops listening.
 */
public class InAppUpdateManager implements LifecycleEventObserver {

    public interface InAppUpdateHandler {
        void onInAppUpdateError(int code, Throwable error);

        void onInAppUpdateStatus(InAppUpdateStatus status);
    }

    /**
     * Holds the manager of the activity that asked last.
     */
    private static InAppUpdateManager instance;

    private final AppCompatActivity activity;
    private final int requestCode;
    private final AppUpdateManager appUpdateManager;
    private final InAppUpdateStatus inAppUpdateStatus = new InAppUpdateStatus();
    private boolean resumeUpdates = true;
    private Constants.UpdateMode mode = Constants.UpdateMode.FLEXIBLE;
    private String snackBarMessage = "An update has just been downloaded.";
    private String snackBarAction = "RESTART";
    private InAppUpdateHandler handler;

    /**
     * Each install state is stored and reported. DOWNLOADED comes only from a flexible update and
     * offers the restart.
     */
    private final InstallStateUpdatedListener installStateUpdatedListener = state -> {
        inAppUpdateStatus.setInstallState(state);
        reportStatus();
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackbarForCompleteUpdate();
        }
    };

    private InAppUpdateManager(AppCompatActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        // Registered here and unregistered on ON_DESTROY.
        appUpdateManager.registerListener(installStateUpdatedListener);
        // The manager observes its activity so ON_RESUME and ON_DESTROY reach onStateChanged.
        activity.getLifecycle().addObserver(this);
    }

    /** One manager at a time, made again when a new activity asks. */
    public static InAppUpdateManager Builder(AppCompatActivity activity, int requestCode) {
        // The same activity keeps the first manager and its request code; the setters still apply
        // to it.
        if (instance == null || instance.activity != activity) {
            instance = new InAppUpdateManager(activity, requestCode);
        }
        return instance;
    }

    public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
        this.resumeUpdates = resumeUpdates;
        return this;
    }

    public InAppUpdateManager mode(Constants.UpdateMode mode) {
        this.mode = mode;
        return this;
    }

    public InAppUpdateManager snackBarMessage(String snackBarMessage) {
        this.snackBarMessage = snackBarMessage;
        return this;
    }

    public InAppUpdateManager snackBarAction(String snackBarAction) {
        this.snackBarAction = snackBarAction;
        return this;
    }

    public InAppUpdateManager handler(InAppUpdateHandler handler) {
        this.handler = handler;
        return this;
    }

    /** Asks Play for an update and starts the flow of the chosen mode when one is allowed. */
    public void checkForAppUpdate() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    inAppUpdateStatus.setAppUpdateInfo(appUpdateInfo);
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        int type = mode == Constants.UpdateMode.FLEXIBLE ? AppUpdateType.FLEXIBLE : AppUpdateType.IMMEDIATE;
                        // Play may refuse the chosen type for this update; then nothing starts,
                        // but the status is still reported.
                        if (appUpdateInfo.isUpdateTypeAllowed(type)) {
                            startAppUpdate(appUpdateInfo, type);
                        }
                    }
                    // Reported whether or not an update was started.
                    reportStatus();
                })
                .addOnFailureListener(e -> reportError(Constants.UPDATE_ERROR_CHECK_FOR_UPDATE, e));
    }

    /** Installs a downloaded flexible update; the app restarts. */
    public void completeUpdate() {
        appUpdateManager.completeUpdate();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            if (resumeUpdates) {
                checkNewAppVersionState();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
            activity.getLifecycle().removeObserver(this);
        }
    }

    /** A flexible update downloaded meanwhile is offered; an immediate one under way goes on. */
    private void checkNewAppVersionState() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    inAppUpdateStatus.setAppUpdateInfo(appUpdateInfo);
                    // The restart prompt is offered only in FLEXIBLE mode.
                    if (mode == Constants.UpdateMode.FLEXIBLE
                            && appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackbarForCompleteUpdate();
                        reportStatus();
                    } else if (mode == Constants.UpdateMode.IMMEDIATE && appUpdateInfo.updateAvailability()
                            == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        // Takes up an immediate update that was interrupted, e.g. by leaving the
                        // app.
                        startAppUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);
                    }
                })
                .addOnFailureListener(e -> reportError(Constants.UPDATE_ERROR_CHECK_FOR_UPDATE, e));
    }

    private void startAppUpdate(AppUpdateInfo appUpdateInfo, int type) {
        try {
            // Play's result comes back to the activity's onActivityResult with requestCode.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, type, activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            reportError(Constants.UPDATE_ERROR_START_APP_UPDATE, e);
        }
    }

    private void popupSnackbarForCompleteUpdate() {
        // Anchored to the content root. LENGTH_INDEFINITE keeps the snack bar until the action is
        // taken or it is dismissed.
        Snackbar snackbar = Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content),
                snackBarMessage, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(snackBarAction, view -> appUpdateManager.completeUpdate());
        snackbar.show();
    }

    private void reportStatus() {
        // Without a handler, statuses and errors are dropped.
        if (handler != null) {
            handler.onInAppUpdateStatus(inAppUpdateStatus);
        }
    }

    private void reportError(int code, Throwable error) {
        if (handler != null) {
            handler.onInAppUpdateError(code, error);
        }
    }
}
