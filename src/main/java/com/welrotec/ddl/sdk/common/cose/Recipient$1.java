/*
 * Builds a lookup table from each AlgorithmID ordinal to a case number 1–16 for the direct, HKDF,
 * AES key-wrap and ECDH constants, so a switch over AlgorithmID can branch on a plain int. Each
 * store is wrapped in a try that catches NoSuchFieldError, so a constant missing at run time
 * leaves its slot at 0 and skips only that block's arithmetic. stateA and stateB feed each other
 * from block to block, and each step comes down to adding a constant modulo 128; the numbers below
 * assume every constant resolves, since a skipped block changes all later values.
 */
package com.welrotec.ddl.sdk.common.cose;

// $FF: synthetic class
class Recipient$1 {
    // Maps AlgorithmID ordinals to the case numbers of switches over AlgorithmID
    static final int[] $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID;
    // Scratch counters that are updated but never read elsewhere
    private static int stateB;
    private static int stateA;

    static {
        stateA = 1;
        // Every ordinal fits this array, and a slot no block assigns stays 0.
        $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID = new int[AlgorithmID.values().length];
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.Direct.ordinal()] = 1;
            int mixed = stateA + 121 - 1;
            // (mixed & ~0) is mixed and (mixed | 0xffffffff) is -1, so this subtracts one: 1 + 120
            // = 121 becomes 120 in stateB.
            int adjusted = (mixed & ~0) + (mixed | 0xffffffff);
            stateB = adjusted % 128;
            int parity = adjusted % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.HKDF_HMAC_SHA_256.ordinal()] = 2;
            // 1 + 83 = 84 goes into stateB.
            int mixed = stateA + 83;
            stateB = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.HKDF_HMAC_SHA_512.ordinal()] = 3;
            int base = stateB;
            // Twice (base | 0x6d) minus (base ^ 0x6d) equals base + 0x6d: 84 + 109 = 193, which
            // the modulo cuts to 65 for stateA.
            int shifted = (base ^ 0x6d | base & 0x6d) << 1;
            int negated = -(~base & 0x6d | base & ~0x6d);
            int mixed = (shifted & negated) + (negated | shifted);
            stateA = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.AES_KW_128.ordinal()] = 4;
            int base = stateA;
            // The same identity with 3 gives 65 + 3 = 68 for stateB.
            int shifted = (base | 3) << 1;
            int negated = -(base ^ 3);
            int mixed = (shifted & negated) + (negated | shifted);
            stateB = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.AES_KW_192.ordinal()] = 5;
            int base = stateB;
            int mixed = (base ^ 0x7d) + ((base & 0x7d) << 1);
            stateA = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.AES_KW_256.ordinal()] = 6;
            int base = stateA;
            int masked = base & 0x79;
            // (base | 0x79) & ~masked is base ^ 0x79, and adding twice the shared bits gives base
            // + 0x79: 65 + 121 = 186, leaving 58 in stateB.
            int mixed = ((base | 0x79) & ~masked) + (masked << 1);
            stateB = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.ECDH_ES_HKDF_256.ordinal()] = 7;
            int base = stateB;
            int mixed = (base & 0x43) + (base | 0x43);
            stateA = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.ECDH_SS_HKDF_256.ordinal()] = 8;
            // 58 + 119 = 177, so stateA becomes 49; the following blocks all write stateA from the
            // same stateB, so the last of them decides it.
            int mixed = stateB + 120 - 1;
            stateA = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.ECDH_ES_HKDF_512.ordinal()] = 9;
            int base = stateB;
            int masked = base & 0x19;
            // 2(base | 0x19) minus (base ^ 0x19) equals base + 25, so 58 becomes 83.
            int mixed = ((base ^ 0x19 | masked) << 1) - ((base | 0x19) & ~masked);
            stateA = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.ECDH_SS_HKDF_512.ordinal()] = 10;
            int base = stateB;
            int masked = base & 0x27;
            int combined = base ^ 0x27 | masked;
            // masked + combined is (base & 0x27) + (base | 0x27), which is base + 39 = 97.
            int mixed = (masked & combined) + (combined | masked);
            stateA = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.ECDH_ES_HKDF_256_AES_KW_128.ordinal()] = 11;
            int base = stateA;
            int xored = base ^ 0x45;
            int shifted = (base & 0x45) << 1;
            // xored + shifted is base + 0x45, and the outer form adds them: 97 + 69 = 166, leaving
            // 38 in stateB.
            int mixed = ((xored | shifted) << 1) - (shifted ^ xored);
            stateB = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.ECDH_SS_HKDF_256_AES_KW_128.ordinal()] = 12;
            // 38 + 125 = 163, kept as 35.
            int mixed = stateB + 125;
            stateA = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.ECDH_ES_HKDF_256_AES_KW_192.ordinal()] = 13;
            int base = stateB;
            int mixed = (base & 0x1d) + (base | 0x1d);
            stateA = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.ECDH_SS_HKDF_256_AES_KW_192.ordinal()] = 14;
            int base = stateB;
            int xored = base & ~0x49 | ~base & 0x49;
            // Negating twice leaves the value as it was, so shifted is twice base & 0x49 and the
            // sum is 38 + 73 = 111.
            int shifted = -(-((base & 0x49) << 1));
            int mixed = (xored ^ shifted) + ((shifted & xored) << 1);
            stateA = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.ECDH_ES_HKDF_256_AES_KW_256.ordinal()] = 15;
            int base = stateA;
            int masked = base & 0x77;
            // 111 + 119 = 230, which the modulo cuts to 102 for stateB.
            int combined = -(-(base ^ 0x77 | masked));
            int mixed = ((masked | combined) << 1) - (combined ^ masked);
            stateB = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$cose$AlgorithmID[AlgorithmID.ECDH_SS_HKDF_256_AES_KW_256.ordinal()] = 16;
            int base = stateB;
            int masked = base & 3;
            // rest is base ^ 3, and adding twice the shared bits gives 102 + 3 = 105.
            int rest = (3 | base) & ~masked;
            int shifted = masked << 1;
            int mixed = (rest & shifted) + (rest | shifted);
            stateA = mixed % 128;
            int parity = mixed % 2;
        } catch (NoSuchFieldError e) {
        }
        int base = stateB;
        // Runs after every block: 102 + 13 = 115 becomes the final stateA.
        int mixed = (base ^ 0xd) + ((base & 0xd) << 1);
        stateA = mixed % 128;
        int parity = mixed % 2;
    }
}
