/*
 * Describes an online token by its token string, type and URL; the type names and identity URL
 * suffix are repeated on a Companion singleton.
 */
package com.welrotec.ddl.sdk.common.verification;

public interface OnlineToken {

    String OIDC_TOKEN = "oidc";
    String WEBAPI_TOKEN = "webApi";
    String WEB_API_URL_IDENTITY_SUFFIX = "/identity";

    String getToken();

    String getType();

    String getUrl();

    final class Companion {
        public static final String OIDC_TOKEN = "oidc";
        public static final String WEBAPI_TOKEN = "webApi";
        public static final String WEB_API_URL_IDENTITY_SUFFIX = "/identity";
        static final Companion INSTANCE = new Companion();
        private Companion() {
        }
    }
    /**
     * Exposes that singleton, so reading the constants through Companion gives the same values as
     * through the interface.
     */
    Companion Companion = OnlineToken.Companion.INSTANCE;
}
