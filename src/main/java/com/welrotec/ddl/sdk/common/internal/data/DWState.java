package com.welrotec.ddl.sdk.common.internal.data;

/**
 * State of a wallet or of a document held in it, as returned by {@link DWWallet#getState()} and
 * {@link DWDocHeader#getState()}.
 */
public enum DWState {
}
