package com.welrotec.ddl.sdk.common.verification.engagement;

import com.welrotec.ddl.sdk.common.verification.OnlineToken;

import java.util.List;

/**
 * This is Device or Holder Engagement Data
 */
public interface HolderDeviceEngagement extends DeviceEngagement {

    /**
     * @return List of OnlineTokens that will be consumed during each verification session of any document within the
     * wallet.
     */
    List<OnlineToken> getOnlineTokens();

}
