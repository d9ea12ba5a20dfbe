/*
 * Holds a major and minor version number, created only through decode from a dotted string and
 * printed back as major.minor.
 */
package com.welrotec.ddl.sdk.common.internal.verification;

import com.welrotec.ddl.sdk.common.verification.Version;

public class VersionImpl implements Version {

    private final int mMajorVersion;
    private final int mMinorVersion;

    private VersionImpl(int majorVersion, int minorVersion) {
        mMajorVersion = majorVersion;
        mMinorVersion = minorVersion;
    }

    @Override
    public int getMajorVersion() {
        return mMajorVersion;
    }

    @Override
    public int getMinorVersion() {
        return mMinorVersion;
    }

    /**
     * Splits on literal dots and keeps the first two parts, so "1.2.3" decodes and prints as
     * "1.2". Fewer than two parts throws IllegalArgumentException, and a non-numeric part throws
     * NumberFormatException from parseInt.
     */
    public static VersionImpl decode(String version) {
        String[] ver = version.split("\\.");
        if (ver.length < 2) {
            throw new IllegalArgumentException("Invalid version " + version);
        }
        return new VersionImpl(Integer.parseInt(ver[0]), Integer.parseInt(ver[1]));
    }

    @Override
    public String toString() {
        return mMajorVersion + "." + mMinorVersion;
    }
}
