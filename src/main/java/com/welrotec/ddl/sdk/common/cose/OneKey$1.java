/*
 * Builds a lookup table from each AlgorithmID ordinal to a case number 1–7 for the ECDSA, EdDSA
 * and RSA-PSS constants, so a switch over AlgorithmID can branch on a plain int. Each store sits
 * in its own try block that catches NoSuchFieldError, so a constant absent from the AlgorithmID
 * loaded at run time leaves its slot at 0 and skips the rest of that block, while later blocks
 * still run. Alongside, stateA and stateB are passed back and forth, and each step reduces to
 * adding a constant and keeping the sum modulo 128.
 */
package com.welrotec.ddl.sdk.common.cose;

// $FF: synthetic class
class OneKey$1 {
    // Maps AlgorithmID ordinals to the case numbers of switches over AlgorithmID
    static final int[] $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID;
    // Scratch counters that are updated but never read elsewhere
    private static int stateB;
    private static int stateA;

    static {
        stateA = 1;
        // Sizing by values().length keeps every ordinal in range, and a slot no block assigns
        // stays 0.
        $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID = new int[AlgorithmID.values().length];
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.ECDSA_256.ordinal()] = 1;
            int base = stateA;
            int masked = base & 0x27;
            // masked is base & 0x27 and (base ^ 0x27 | masked) is base | 0x27, and a - ~b - 1
            // equals a + b, so with stateA = 1 this gives 1 + 39 = 40 for stateB.
            int mixed = masked - ~(base ^ 0x27 | masked) - 1;
            stateB = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.ECDSA_384.ordinal()] = 2;
            int base = stateA;
            int mixed = (base & 0x5d) + (base | 0x5d);
            stateB = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.ECDSA_512.ordinal()] = 3;
            int base = stateA;
            // Twice (base | 0x4d) minus (base ^ 0x4d) equals base + 0x4d, so 1 + 77 = 78.
            int shifted = (base ^ 0x4d | base & 0x4d) << 1;
            int negated = -(~base & 0x4d | base & ~0x4d);
            int mixed = (shifted & negated) + (negated | shifted);
            stateB = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.EDDSA.ordinal()] = 4;
            int mixed = stateA + 20 - 1;
            stateB = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.RSA_PSS_256.ordinal()] = 5;
            // Reads stateB instead, so 20 from the EDDSA block plus 77 sets stateA to 97.
            int base = stateB;
            int mixed = (base & 0x4d) + (0x4d | base);
            stateA = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.RSA_PSS_384.ordinal()] = 6;
            int base = stateA;
            int masked = base & 0x25;
            int combined = base | 0x25;
            // 2(base | 0x25) - (base ^ 0x25) equals base + 0x25: 97 + 37 = 134, which the modulo
            // cuts to 6.
            int mixed = ((masked | combined) << 1) - (combined ^ masked);
            stateB = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.RSA_PSS_512.ordinal()] = 7;
            int base = stateA;
            int masked = base & 0xb;
            int mixed = ((base | 0xb) & ~masked) - ~(masked << 1) - 1;
            stateB = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        int base = stateB;
        int xored = base ^ 9;
        int shifted = (base & 9) << 1;
        // (xored & shifted) + (shifted | xored) equals xored + shifted, which is base + 9; with
        // stateB at 108 this sets stateA to 117.
        int mixed = (xored & shifted) + (shifted | xored);
        stateA = mixed % 128;
        int parity = mixed % 2;
    }
}
