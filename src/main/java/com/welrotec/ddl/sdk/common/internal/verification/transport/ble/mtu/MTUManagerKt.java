/*
 * Holds one private constant tag string and no behavior.
 */
package com.welrotec.ddl.sdk.common.internal.verification.transport.ble.mtu;

public final class MTUManagerKt {

    private static final String TAG = "!MTU!BT!MTUManager";
}
