package util.d.dd;

import android.os.Build;

import java.io.File;
import java.security.SecureRandom;

/**
 * Source of the root-check verdict that RootChecker.checkRootWithMedl reads.
 */
public final class Attribute {
    private static final SecureRandom RANDOM = new SecureRandom();
    // Positions are returned as bytes, so only the first 128 bytes of a buffer can be addressed.
    private static final int MAX_POSITIONS = 128;
    // System locations that only root can write to.
    private static final String[] SYSTEM_PATHS = {
            "/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc"
    };

    private Attribute() {
    }

    /**
     * Probes this machine for root and hides the verdict in buffer. The buffer is filled with
     * random bytes, then three scores are written at three distinct random positions, which are
     * returned in order. The scores always satisfy 1 <= first <= 40 and first < second <= 63.
     * Without any sign of root the third lies in [second, 100]; with one it lies below the first.
     * Signs of root are an su binary in a PATH directory, a build signed with test-keys and, when
     * probeSystemPaths is set, a writable system location. Returns null when no check is named or
     * the buffer cannot hold three positions.
     */
    public static byte[] loadIndices(byte[] buffer, String checkName, boolean probeSystemPaths) {
        if (buffer == null || buffer.length < 3 || checkName == null || checkName.length() == 0) {
            return null;
        }
        boolean rooted = suOnPath() || signedWithTestKeys() || (probeSystemPaths && systemPathWritable());

        RANDOM.nextBytes(buffer);
        int range = Math.min(buffer.length, MAX_POSITIONS);
        byte[] indices = new byte[3];
        int found = 0;
        while (found < indices.length) {
            byte candidate = (byte) RANDOM.nextInt(range);
            boolean taken = false;
            for (int i = 0; i < found; i++) {
                taken |= indices[i] == candidate;
            }
            if (!taken) {
                indices[found++] = candidate;
            }
        }

        int first = 1 + RANDOM.nextInt(40);
        int second = first + 1 + RANDOM.nextInt(63 - first);
        int third = rooted ? RANDOM.nextInt(first) : second + RANDOM.nextInt(101 - second);
        buffer[indices[0]] = (byte) first;
        buffer[indices[1]] = (byte) second;
        buffer[indices[2]] = (byte) third;
        return indices;
    }

    private static boolean suOnPath() {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        for (String directory : path.split(File.pathSeparator)) {
            if (directory.length() != 0 && new File(directory, "su").exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean signedWithTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean systemPathWritable() {
        for (String path : SYSTEM_PATHS) {
            File location = new File(path);
            if (location.exists() && location.canWrite()) {
                return true;
            }
        }
        return false;
    }
}
