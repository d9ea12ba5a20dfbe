/*
 * Collects the SDK's shared string constants, such as the field names issuerSigned, nameSpaces,
 * deviceAuth and docRequests along with status, error, certificate and online keys, plus NFC APDU
 * length limits and a helper that builds age_over_ names. Every field is a static final
 * compile-time constant, so javac copies its value into each caller, and a changed value takes
 * effect there only after those callers are recompiled.
 */
package com.welrotec.ddl.sdk.common;

import kotlin.jvm.JvmStatic;

/**
 * Constant values used throughout the app
 */
public final class Constant {

    /**
     * The single instance holds no state because every member is static, and the private
     * constructor stops any other instance being made.
     */
    public static final Constant INSTANCE = new Constant();

    /**
     * Being a compile-time false, it lets the compiler drop any block guarded by it.
     */
    public static final boolean LOG_PERFORMANCE = false;

    public static final String DATA = "data";
    public static final String PRIV_KEY_NAME = "privKey";
    public static final String DOC_TYPE = "docType";
    /**
     * A prefix meant to be followed by a number, the same text ageOverNn writes out itself: 18
     * gives age_over_18.
     */
    public static final String AGE_OVER_ = "age_over_";
    public static final String NAME = "name";
    public static final String EXPIRY_DATE = "expiry_date";
    public static final String ISSUE_DATE = "issue_date";
    public static final String ISSUING_COUNTRY = "issuing_country";
    public static final String ISSUER_SIGNED = "issuerSigned";
    public static final String NAME_SPACES = "nameSpaces";
    public static final String ITEMS_REQUEST = "itemsRequest";
    public static final String ISSUER_AUTH = "issuerAuth";
    public static final String DOC_REQUESTS = "docRequests";
    public static final String REQUEST_INFO = "requestInfo";
    public static final String ELEMENT_VALUE = "elementValue";
    public static final String ELEMENT_IDENTIFIER = "elementIdentifier";
    public static final String GDS_CERT = "gdsCert";
    public static final String SUBJECT = "subject";
    public static final String DSS_PRIV_KEY_NAME = "dss-pkey:";
    public static final String MDOC_URI = "mdoc:";
    public static final String SIGNED = "signed";
    public static final String CERTIFICATE_SIGNING_REQUEST = "certificateSigningRequest";
    public static final String EXPECTED_UPDATE = "expectedUpdate";
    public static final String CSR_TEMPLATE_ID = "csrTemplateId";
    public static final String MONETIZATION_SENT = "sent";
    public static final String CA_CERIFICATES = "caCertificates";
    public static final String DE_HOLDER_KEY = "deHolderKey";
    public static final String GDS_CERT_CHAIN = "gdsCertChain";
    public static final String MONETIZATION_STARTED = "started";
    public static final String MONETIZATION_FINISHED = "finished";
    public static final String MONETIZATION_OFFLINE_AUDITS = "monetizationOfflineAudits";

    public static final String OIDC_INFO = "oidc_info";
    public static final String ONLINE_URL_ = "online_url_";
    /**
     * Its value, deviceEngagementBytes, differs from DEVICE_ENGAGEMENT's deviceEngagement, so the
     * two constants are not interchangeable.
     */
    public static final String ONLINE_DEVICE_ENGAGEMENT = "deviceEngagementBytes";
    public static final String ONLINE_TOKEN_ = "online_token_";
    public static final String CERTIFICATE = "certificate";
    public static final String STD_NAME = "stdName";
    public static final String DOCUMENTS = "documents";
    public static final String ERROR = "error";
    public static final String TOKEN = "token";
    public static final String VERSION = "version";
    public static final String STATUS = "status";
    public static final String ERRORS = "errors";
    public static final String DIGEST_ID = "digestID";
    public static final String VDE_KEYPAIR = "vDe.Kp";
    public static final String VDE = "vDe";
    public static final String DIGEST_ALGORITHM = "digestAlgorithm";
    public static final String KEY_SIZE = "keySize";
    public static final String KEY_ALGORITHM = "keyAlgorithm";
    public static final String SIGNATURE_ALGORITHM = "signatureAlgorithm";
    public static final String PUBLIC_KEY_EXPONENT = "publicKeyExponent";
    public static final String CERTIFICATES = "certificates";
    public static final String DOC_UUID = "docUuid";
    public static final String VALID_FROM = "validFrom";
    public static final String VALID_UNTIL = "validUntil";
    public static final String RANDOM = "random";
    public static final String VALUE_DIGESTS = "valueDigests";
    public static final String DEVICE_SIGNATURE = "deviceSignature";
    public static final String VALIDITY_INFO = "validityInfo";
    public static final String DOCUMENT_ERRORS = "documentErrors";
    public static final String EXTENSIONS = "extensions";
    public static final String PORTRAIT = "portrait";
    public static final String WEB_API = "webApi";
    public static final String OIDC = "oidc";
    public static final String WEBAPI_INFO = "webapi_info";
    public static final String WEBAPI = "webapi";

    /*
    * Device sign key
    * */
    public static final String DEVICE_AUTH = "deviceAuth";
    public static final String DEVICE_SIGNED = "deviceSigned";
    public static final String DEVICE_MAC = "deviceMac";
    public static final String DEVICE_KEY_INFO = "deviceKeyInfo";
    public static final String DEVICE_KEY = "deviceKey";
    /**
     * The value is eReaderKey, not readerKey, so search by the value when tracing where this key
     * is used.
     */
    public static final String READER_KEY = "eReaderKey";
    public static final String READER_AUTH = "readerAuth";
    public static final String DEVICE_ENGAGEMENT = "deviceEngagement";

    /*
    NFC
     */
    /*
    * APDU commands response length and its maximum field length
    *
    * */
    public static final int NFC_APDU_MINIMUM_LENGTH = 255;
    /**
     * Each response limit is one more than the matching command limit, 256 against 255 for short
     * APDUs and 65536 against 65535 for extended ones, because ISO 7816-4 lets an expected length
     * of zero stand for the maximum.
     */
    public static final int NFC_APDU_MAXIMUM_LENGTH = 65535;
    public static final int NFC_RESP_MINIMUM_LENGTH = 256;
    public static final int NFC_RESP_MAXIMUM_LENGTH = 65536;

    public static final int NFC_UINT_LENGTH = 4;

    private Constant() { }

    /**
     * Joins the prefix and number with no padding or range check: 21 gives age_over_21, 5 gives
     * age_over_5 and -1 gives age_over_-1. It repeats the "age_over_" text instead of using
     * AGE_OVER_, so a change to one must be made to the other.
     */
    @JvmStatic
    public static final String ageOverNn(int value) {
        return "age_over_" + value;
    }
}
