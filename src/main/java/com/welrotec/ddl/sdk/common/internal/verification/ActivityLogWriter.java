/*
 * Declares the operations for building and persisting an activity log: a log instance is started
 * from initial engagement data and a session, then engagement, request and response data are added
 * before the log is saved or reset.
 */
package com.welrotec.ddl.sdk.common.internal.verification;

import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;

import org.json.JSONArray;

/**
 * Storing interface of activity log.
 */
public interface ActivityLogWriter {

    void setTransferMethod(int transferMethod);

    byte[] getInitialEngagementData();

    void initiateNewLogInstance(byte[] initialEngagementData, AbstractSession session);

    void addDeviceEngagementDataToLog(byte[] deviceEngagementBytes);

    void addRequestDataToLog(JSONArray requestDataArray);

    void addResponseDataToLog(JSONArray responseDataArray);

    void saveToStorage();

    void resetLogInstance();
}
