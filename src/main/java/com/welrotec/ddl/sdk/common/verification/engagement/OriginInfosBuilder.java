package com.welrotec.ddl.sdk.common.verification.engagement;

import com.welrotec.ddl.sdk.common.internal.verification.engagement.OriginInfosImpl;

public class OriginInfosBuilder {
    /**
     * Create {@link OriginInfos} used during reader engagement phase (before this SDK is being handled over to the
     * holder device)
     *
     * @param type see types declared in {@link OriginInfos}
     * @param originInfoValue indicate further info from the original service
     *                        Example:
     *                                For web-api, it could be the full url including paths and token
     *                                For qr-code, it could be the full url or "display data"
     */
    public static OriginInfos create(int type, String originInfoValue) {
        // Passes both arguments straight to OriginInfosImpl, with no range check on type in this
        // method.
        return new OriginInfosImpl(type, originInfoValue);
    }
}
