/*
 * Describes the REST transfer method (type 4) and holds the URL it was built with. Its CBOR form
 * is [4, version, {}], so the URL is not encoded there. It supplies no NFC handover content and
 * returns an empty array instead.
 */
package com.welrotec.ddl.sdk.common.internal.verification.engagement;

import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;
import com.upokecenter.cbor.CBORObject;

public class TransferMethodRest extends TransferMethodAbstract {

    private String url;

    public TransferMethodRest(int version, String uri) {
        this.version = version;
        this.type = 4;
        this.url = uri;
    }

    @Override
    public CBORObject toCbor() {
        return CBORObject.NewArray().
                Add(type).
                Add(version).
                Add(CBORObject.NewMap());
    }

    @Override
    public byte[] getNfcStaticHandoverMsg(DeviceEngagement parent) throws InvalidEngagementDataException {
        return new byte[0];
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Loads transfer method from string items.
     *
     * @param version version
     * @param uri     url
     * @return TransferMethodRest
     */
    public static TransferMethodRest decode(int version, String uri) {
        // No validation is done here; any string, including null, is stored as the URL.
        return new TransferMethodRest(version, uri);
    }

    public String getUrl() {
        return url;
    }
}
