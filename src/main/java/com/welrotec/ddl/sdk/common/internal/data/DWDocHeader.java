package com.welrotec.ddl.sdk.common.internal.data;

/**
 * Read-only summary of one document held in a wallet.
 */
public interface DWDocHeader {
    String getUuid();
    String getType();
    String getVersion();

    /**
     * Get the state of the document.
     *
     * @return the state
     */
    DWState getState();

    int getUnreadMessagesCount();
    long getLastUpdate();

    /**
     * Get the status of the document as known by the server.
     *
     * @return the server state
     */
    String getLastKnownStateFromServer();
}
