/*
 * Describes where the reader engagement came from, as a numeric type such as the constants below
 * plus a free-text value, and converts it to CBOR.
 */
package com.welrotec.ddl.sdk.common.verification.engagement;

import com.upokecenter.cbor.CBORObject;

public interface OriginInfos {

    /**
     * {@link OriginInfosBuilder#create}
     */

    int ORIGIN_INFO_WEB_API = 1;

    /**
     * {@link OriginInfosBuilder#create}
     */
    int ORIGIN_INFO_QR_CODE = 2;

    /**
     * {@link OriginInfosBuilder#create}
     */
    int ORIGIN_INFO_NFC = 3;

    int getType();

    String getOptionValue();

    CBORObject toCBOR();
}
