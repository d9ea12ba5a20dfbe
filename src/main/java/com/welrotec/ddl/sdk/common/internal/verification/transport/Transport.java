/*
 * Keeps the AbstractSession passed to its constructor and returns it from getSession. The static
 * counter and seed are shared across all instances, and only getSession changes seed.
 */
package com.welrotec.ddl.sdk.common.internal.verification.transport;

import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;

public class Transport {
    // Counters that only drive the control-flow check below.
    private static int counter;
    private static int seed = 1;
    private final AbstractSession session;

    public Transport(AbstractSession session) {
        this.session = session;
    }

    /**
     * Each call returns the same reference fixed at construction, including null if null was
     * passed in.
     */
    public final AbstractSession getSession() {
        int current = counter;
        seed = (((current | 57) << 1) - (current ^ 57)) % 128;
        AbstractSession result = this.session;
        int check = (current & 32) + (current | 32) - 1;
        seed = check % 128;
        if (check % 2 == 0) {
            super.hashCode();
            throw null;
        }
        return result;
    }
}
