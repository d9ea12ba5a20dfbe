/*
 * Loads a StorageKey by giving the storage type and password to a new AlgorithmSelector. load and
 * select also advance the static counters state and lastOp modulo 128, and the parity of those
 * sums selects some paths.
 */
package util.d.dd;

import util.secure.storage.CryptoException;

public final class StorageKeyProvider {
    private static int lastOp;
    private static int state = 1;

    public static StorageKey load(StorageType pkcs8, String password)
            throws CryptoException {
        // (s & m) + (s | m) equals state + 0x79. With state at its initial 1 this is 122, so
        // lastOp becomes 122 and the even sum leads to the else branch.
        int next = (state & 0x79) + (state | 0x79);
        lastOp = next % 128;
        boolean matchingAlgorithm = next % 2 != 0;
        StorageKey result = null;

        if (matchingAlgorithm) {
            select(pkcs8, password);
            throw null;
        } else {
            result = select(pkcs8, password);
            // % binds tighter than +, so this is lastOp + 99. After the first select call, lastOp
            // is 122, giving 221, so state becomes 93 and the odd sum returns the result.
            int stested = lastOp + 99 % 128;
            state = stested % 128;
            boolean f = stested % 2 == 0;

            if (f) {
                throw null;
            }
        }
        return result;
    }

    private static StorageKey select(StorageType pkcs8, String password) throws CryptoException {
        StorageKey result = new AlgorithmSelector().select(pkcs8, password);
        // Equals lastOp + 0x59. For lastOp 122 this is 211, so state becomes 83 and the odd sum
        // returns the selected key.
        int next = ((lastOp | 0x59) << 1) - (lastOp ^ 0x59);
        state = next % 128;
        boolean y = next % 2 == 0;

        if (y) {
            throw null;
        }

        return result;
    }
}
