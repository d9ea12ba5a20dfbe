/*
 * Reports a version as separate major and minor integer parts.
 */
package com.welrotec.ddl.sdk.common.verification;

public interface Version {
    int getMajorVersion();

    int getMinorVersion();
}
