package com.welrotec.ddl.sdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.welrotec.ddl.sdk";
    public static final String BUILD_TYPE = "verifierReleaseObfuscated";
    public static final String VERSION_NAME = "4.1.8.93";
    public static final boolean MONETIZATION_ENABLED = false;
    public static final boolean ROOT_DETECTION = true;
    public static final boolean DEBUGGER_DETECTION = true;
    public static final boolean LOG_PERFORMANCE = false;
    public static final boolean PRINT_LOG = false;
    public static final boolean LOG_REQUESTS = false;
    public static final boolean PRINT_SENSITIVE_LOG = false;
}
