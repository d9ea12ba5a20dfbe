package com.welrotec.ddl.sdk.common.verification.engagement;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;

/**
 * This is Reader or Verifier Engagement Data
 */
public interface VerifierDeviceEngagement extends DeviceEngagement {

    /**
     * @param transferMethodsData Selected transfer method data received from the reader
     * @return Array of bytes of loadable static engagement data
     * @throws GeneralException new {@link GeneralException}
     */
    byte[] getLoadableStaticEngagementData(DWByteArray transferMethodsData) throws InvalidEngagementDataException, GeneralException;

}
