/*
 * Base for transfer methods; subclasses provide the CBOR encoding and the NFC static handover
 * message built from a device engagement.
 */
package com.welrotec.ddl.sdk.common.internal.verification.engagement;

import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.verification.TransferMethod;
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;
import com.upokecenter.cbor.CBORObject;

public abstract class TransferMethodAbstract implements TransferMethod {

    /**
     * These fields are package-private and no constructor here sets them, so they stay 0 until a
     * subclass or same-package code assigns them.
     */
    int type;
    int version;
    public abstract CBORObject toCbor();
    public abstract byte[] getNfcStaticHandoverMsg(DeviceEngagement deviceEngagementCbor) throws InvalidEngagementDataException;
}
