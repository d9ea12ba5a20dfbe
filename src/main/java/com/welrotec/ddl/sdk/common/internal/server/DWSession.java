package com.welrotec.ddl.sdk.common.internal.server;

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException;
import com.welrotec.ddl.sdk.common.exceptions.ServerConnectionTimedOutException;

/**
 * Represents a session to the server.
 *
 */
public interface DWSession {

    /**
     * Sends a request to the server.
     *
     * @param request the request to send
     * @return the response
     * @throws GeneralException              the general exception
     * @throws ServerConnectionTimedOutException the connection timed out
     * @throws BadServerResponseException    the response is in a bad format
     * @throws NoServerConnectionException   the connection no longer alive / there is no connection to the server
     * @throws ErrorResponseStatusException  the reponse's status code is invalid
     */
    <T extends DWResponseBase> T sendRequest(DWRequestBase request)
            throws GeneralException, ServerConnectionTimedOutException, BadServerResponseException,
            NoServerConnectionException, ErrorResponseStatusException;
}
