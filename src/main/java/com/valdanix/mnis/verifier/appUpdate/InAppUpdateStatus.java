package com.valdanix.mnis.verifier.appUpdate;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;

/**
 * What the last check and the last install state report.
 */
public class InAppUpdateStatus {

    private AppUpdateInfo appUpdateInfo;
    private InstallState installState;

    /**
     * Package-private: only the manager writes the status.
     */
    void setAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        this.appUpdateInfo = appUpdateInfo;
    }

    void setInstallState(InstallState installState) {
        this.installState = installState;
    }

    /** The update has been downloaded and waits for completeUpdate to install it. */
    public boolean isDownloaded() {
        // The install state, once heard, overrides the check's install status.
        if (installState != null) {
            return installState.installStatus() == InstallStatus.DOWNLOADED;
        }
        return appUpdateInfo != null && appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED;
    }
}
