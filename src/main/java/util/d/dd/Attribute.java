package util.d.dd;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * Source of the root-check verdict that RootChecker.checkRootWithMedl reads.
 */
public final class Attribute {
    private static final SecureRandom RANDOM = new SecureRandom();
    // Positions are returned as bytes, so only the first 128 bytes of a buffer can be addressed.
    private static final int MAX_POSITIONS = 128;
    // System locations that only a rooted device mounts read-write.
    private static final String[] SYSTEM_PATHS = {
            "/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc"
    };
    // The directories of Android's system path, and those where rooting tools put su.
    private static final String[] SU_PATHS = {
            "/system/bin", "/system/xbin", "/system/sbin", "/vendor/bin", "/vendor/xbin", "/odm/bin",
            "/product/bin", "/system_ext/bin", "/sbin", "/su/bin", "/data/local", "/data/local/bin",
            "/data/local/xbin", "/system/sd/xbin", "/system/bin/failsafe", "/system/bin/.ext"
    };

    private Attribute() {
    }

    /**
     * Probes this machine for root and hides the verdict in buffer. The buffer is filled with
     * random bytes, then three scores are written at three distinct random positions, which are
     * returned in order. The scores always satisfy 1 <= first <= 40 and first < second <= 63.
     * Without any sign of root the third lies in [second, 100]; with one it lies below the first.
     * Signs of root are an su binary in a directory of Android's system path (or where rooting
     * tools put it), a build signed with test-keys and, when probeSystemPaths is set, a system
     * location mounted read-write. Returns null when no check is named or
     * the buffer cannot hold three positions.
     */
    public static byte[] loadIndices(byte[] buffer, String checkName, boolean probeSystemPaths) {
        if (buffer == null || buffer.length < 3 || checkName == null || checkName.length() == 0) {
            return null;
        }
        // When probeSystemPaths is false, /proc/mounts is never read. su is only looked for and
        // never run.
        boolean rooted = suOnPath() || signedWithTestKeys() || (probeSystemPaths && systemPathWritable());

        RANDOM.nextBytes(buffer);
        int range = Math.min(buffer.length, MAX_POSITIONS);
        byte[] indices = new byte[3];
        int found = 0;
        // Draws until there are three distinct positions. buffer.length >= 3 gives range >= 3, so
        // the loop ends.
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
        // nextInt(63 - first) is valid because first <= 40, which gives second in first+1..63. For
        // example, first = 10 gives 11..63.
        int second = first + 1 + RANDOM.nextInt(63 - first);
        // Rooted gives 0..first-1 and unrooted gives second..100. Since first < second, the ranges
        // never overlap, and comparing the third score with the first tells them apart.
        int third = rooted ? RANDOM.nextInt(first) : second + RANDOM.nextInt(101 - second);
        // All scores are at most 100, so the byte casts keep them positive.
        buffer[indices[0]] = (byte) first;
        buffer[indices[1]] = (byte) second;
        buffer[indices[2]] = (byte) third;
        return indices;
    }

    private static boolean suOnPath() {
        for (String directory : SU_PATHS) {
            if (new File(directory, "su").exists()) {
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
        try (BufferedReader mounts = new BufferedReader(new FileReader("/proc/mounts"))) {
            for (String line; (line = mounts.readLine()) != null; ) {
                // A /proc/mounts line holds device, mount point, type and options. fields[1] is
                // the mount point and fields[3] the comma-separated options.
                String[] fields = line.split(" ");
                if (fields.length < 4) {
                    continue;
                }
                for (String path : SYSTEM_PATHS) {
                    // Wrapping in commas makes only a whole rw option match, not rw inside a
                    // longer option.
                    if (fields[1].equals(path) && ("," + fields[3] + ",").contains(",rw,")) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            // no mount table to read
        }
        return false;
    }
}
