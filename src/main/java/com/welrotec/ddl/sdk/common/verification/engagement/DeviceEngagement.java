/*
 * Declares the read-only view of engagement data that holder and verifier engagements both extend,
 * with accessors for its parts and two encodings that can throw InvalidEngagementDataException.
 */
package com.welrotec.ddl.sdk.common.verification.engagement;

import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.verification.TransferMethod;
import com.welrotec.ddl.sdk.common.verification.Version;

import java.util.List;
import java.util.Map;

public interface DeviceEngagement {

    Version getVersion();

    List<TransferMethod> getTransferMethods();

    byte[] getProtocolInfo();

    boolean isVerifierEngagementData();

    Map<String, String> getCustomValues();

    byte[] toBytes() throws InvalidEngagementDataException;

    String toQrString() throws InvalidEngagementDataException;

}
