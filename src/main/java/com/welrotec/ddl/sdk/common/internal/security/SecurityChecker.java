package com.welrotec.ddl.sdk.common.internal.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.welrotec.ddl.sdk.common.internal.util.MiscUtil;
import com.welrotec.medl.LightArrayList;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;

/**
 * Debugger and hook checks. Like {@link RootChecker}, each check answers with an array of random
 * ints that is longer than the caller's index; only the entry at that index carries the verdict:
 * <ul>
 * <li>checkDebuggerWithDg: in [160, 200] when no debugger is attached, below 160 otherwise;</li>
 * <li>checkHookWithDg and checkHookWithMedl: at most 30 when nothing is hooked, above 40
 * otherwise.</li>
 * </ul>
 */
public final class SecurityChecker {

    /**
     * Verdict arrays are filled from this generator, so the extra length and each verdict value
     * change on every call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int INDEX_BOUND = 128;
    private static final int INT_BOUND = 256;

    /** The SDK's own classes: none of them declares a native method. */
    private static final String OWN_PACKAGE = "com.welrotec.";

    /** Classes that only a hooking framework puts on the class path. */
    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "de.robv.android.xposed.XposedHelpers",
            "com.saurik.substrate.MS",
    };

    /** Packages of hooking frameworks' managers. */
    private static final String[] HOOK_PACKAGES = {
            "de.robv.android.xposed.installer",
            "org.lsposed.manager",
            "com.saurik.substrate",
    };

    /** Libraries that a hooking framework maps into the process. */
    private static final String[] HOOK_LIBRARIES = {"frida", "XposedBridge", "libsubstrate", "libriru"};

    private SecurityChecker() {
    }

    /**
     * Debugger check: a Java debugger attached or awaited, or a tracer on the process.
     */
    public static int[] checkDebuggerWithDg(int index) {
        // waitingForDebugger also counts a debugger that is awaited but not yet attached, and
        // TracerPid catches a native tracer, which the Debug calls do not report.
        boolean debugged = Debug.isDebuggerConnected() || Debug.waitingForDebugger() || tracerPid() != 0;
        return verdict(index, !debugged, 160, 200);
    }

    /**
     * Stops the process's work when a tracer has attached since the last check.
     */
    public static void triggerNativeDebugCheck() {
        // Unlike the other checks, this one throws instead of returning a verdict array, so
        // callers receive a SecurityException rather than ints.
        if (tracerPid() != 0) {
            throw new SecurityException("Process is traced");
        }
    }

    /**
     * Device-level hook check: a hooking framework's classes, manager app or libraries.
     */
    public static int[] checkHookWithDg(Context context, int index) {
        boolean hooked = false;
        for (String name : HOOK_CLASSES) {
            try {
                // With initialize false, the lookup only tests whether the class is present and
                // runs no static initializer of a class it finds.
                Class.forName(name, false, SecurityChecker.class.getClassLoader());
                hooked = true;
            } catch (ClassNotFoundException | LinkageError e) {
                // not present
            }
        }
        // A null context skips the package check only; the class and library checks still run.
        PackageManager pm = context != null ? context.getPackageManager() : null;
        for (int i = 0; pm != null && i < HOOK_PACKAGES.length; i++) {
            try {
                pm.getPackageInfo(HOOK_PACKAGES[i], 0);
                hooked = true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        // The |= keeps any earlier hit, and the maps file is read even when a hit was already
        // found.
        hooked |= mapsContain(HOOK_LIBRARIES);
        return verdict(index, !hooked, 0, 30);
    }

    /**
     * Method-level hook check over the given classes and methods: a hooking framework turns the
     * methods it hooks into native ones, and the SDK's own classes declare no native method.
     */
    public static int[] checkHookWithMedl(LightArrayList checklist, int index) {
        boolean hooked = false;
        // A null checklist checks nothing and reports clean.
        for (int i = 0; checklist != null && i < checklist.size(); i++) {
            Object entry = checklist.get(i);
            // A Class entry adds all its declared methods. Any other entry is cast to Method, so
            // an entry of another type throws ClassCastException.
            Method[] methods = entry instanceof Class
                    ? ((Class<?>) entry).getDeclaredMethods()
                    : new Method[]{(Method) entry};
            for (Method method : methods) {
                // Only the SDK's own classes count, because classes outside it may declare native
                // methods of their own.
                if (method.getDeclaringClass().getName().startsWith(OWN_PACKAGE)
                        && Modifier.isNative(method.getModifiers())) {
                    hooked = true;
                }
            }
        }
        return verdict(index, !hooked, 0, 30);
    }

    /**
     * Random ints, at least index + 1 of them; the entry at index lies in [low, high] when clean,
     * and above high (or below low, for a range that starts above 0) otherwise.
     */
    private static int[] verdict(int index, boolean clean, int low, int high) {
        // The length is index + 1 plus 0 to 127, so the array always reaches index and its size
        // varies. For example, index 5 gives 6 to 133 ints. A negative index throws.
        int[] ints = MiscUtil.INSTANCE.nextInts(index + 1 + RANDOM.nextInt(INDEX_BOUND));
        if (clean) {
            // When clean, the value is uniform over [low, high] inclusive. For example, 160 and
            // 200 give 160 plus 0 to 40.
            ints[index] = low + RANDOM.nextInt(high - low + 1);
        } else if (low > 0) {
            // When not clean and the range starts above 0, the value falls in [0, low - 1], for
            // example 0 to 159 for the debugger check.
            ints[index] = RANDOM.nextInt(low);
        } else {
            // When not clean and the range starts at 0, the value is high + 11 + 0 to 255. For
            // high 30 that gives 41 to 296, leaving 31 to 40 unused.
            ints[index] = high + 11 + RANDOM.nextInt(INT_BOUND);
        }
        return ints;
    }

    /** The pid of the process tracing this one, from /proc/self/status; 0 when none. */
    private static int tracerPid() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            // Only the first TracerPid line counts. A missing line, an unreadable file or a value
            // that is not a number gives 0, meaning not traced.
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("TracerPid:")) {
                    return Integer.parseInt(line.substring("TracerPid:".length()).trim());
                }
            }
        } catch (IOException | NumberFormatException e) {
            // no procfs: nothing to read
        }
        return 0;
    }

    /**
     * This returns true at the first maps line that holds any of the names as a substring, so
     * "frida" also matches longer names that contain it. When procfs is missing, it gives false.
     */
    private static boolean mapsContain(String[] names) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                for (String name : names) {
                    if (line.contains(name)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            // no procfs: nothing to read
        }
        return false;
    }
}
