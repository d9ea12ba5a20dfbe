package com.welrotec.ddl.sdk.common.internal.data;

import java.util.Map;

import org.json.JSONObject;

/**
 * Read-only view of a wallet with its document headers keyed by string.
 */
public interface DWWallet {
    String getUuid();
    String getVersion();

    /**
     * Get the state of the wallet.
     *
     * @return the state
     */
    DWState getState();

    int getUnreadMessagesCount();

    JSONObject getInfo();

    /**
     * Get all document headers.
     *
     * @return the document headers
     */
    Map<String, DWDocHeader> getDocHeaders();
}
