/*
 * Adapts a SecureStorage to the DataStorage interface by forwarding each operation (open, close,
 * read, store, clear, reset, password change, listing) to the wrapped storage and rethrowing any
 * CryptoException as a DataStorageException. Opening parses the password bytes into a
 * StorageRecord that carries a device fingerprint validator, so restoring the storage is tied to
 * the Android ANDROID_ID of the running device. Around every delegated call, two static counters
 * shared by all instances are stepped by fixed amounts and reduced modulo 128. In several methods
 * the parity of that value selects between branches.
 */
package com.welrotec.ddl.sdk.common.internal.storage.impl;

import android.provider.Settings;

import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage;
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider;
import com.welrotec.medl.MarkerAnnotation;

import java.util.List;

import util.secure.storage.CryptoException;
import util.secure.storage.DecodeMode;
import util.secure.storage.FingerprintProvider;
import util.secure.storage.SecureStorage;
import util.secure.storage.StorageCodec;
import util.secure.storage.StorageRecord;

/**
 * The only per-instance state is the two final references set in the constructor; the counter
 * state lives in static fields and is therefore shared by every instance.
 */
public class DataStorageImpl implements DataStorage {

        /**
         * Created once in the static initializer and handed to every StorageRecord built in open,
         * so all instances validate against the same fingerprint source.
         */
        private static final FingerprintProvider FP_MANAGER;
        // Rolling counters updated on every call; the parity of the result picks trap branches.
        private static int counter;
        /**
         * Methods alternate between reading one counter and writing the other, so the value each
         * method sees depends on which methods ran before it.
         */
        private static int guard;
        private final StorageCodec codec;
        /**
         * Target of every delegated operation; a null here would only surface as a
         * NullPointerException on the first method call, since the constructor does not check it.
         */
        private final SecureStorage storage;

        static {
                counter = 1;
                {
                        FP_MANAGER = new DdlDeviceFingerPrintManager();
                        int seed = guard;
                        // Because (a&b)<<1 plus (a^b) equals a+b, this is guard+103; guard is
                        // still 0 during class initialization, so counter starts at 103.
                        int next = ((seed & 103) << 1) + ((seed | 103) & (~(seed & 103)));
                        counter = next % 128;
                        int parity = next % 2;
                }
        }

        /**
         * Stores both collaborators as given, with no validation or copying.
         */
        public DataStorageImpl(SecureStorage secureStorage, StorageCodec storageCodec) {
                this.storage = secureStorage;
                this.codec = storageCodec;
        }

        @Override
        public boolean changePassword(byte[] oldPassword, byte[] newPassword) throws DataStorageException {
                {
                        // Sets guard to (counter+117) modulo 128, e.g. counter 103 gives 220,
                        // which leaves guard at 92.
                        int next = (counter + 119 - 1) - 1;
                        guard = next % 128;
                        int parity = next % 2;
                }
                try {
                        // The boolean from the storage is returned unchanged; the counter step
                        // after it does not affect the result.
                        boolean changed = this.storage.changePassword(oldPassword, newPassword);
                        int after = (guard + 54) - 1;
                        counter = after % 128;
                        int parityAfter = after % 2;
                        return changed;

                } catch (CryptoException e) {
                        // Callers of this class only ever see DataStorageException for storage
                        // crypto failures; the CryptoException is passed to its constructor.
                        throw new DataStorageException(e);
                }
        }

        @Override
        public boolean exists() throws DataStorageException {
                {
                        // ((a|b)<<1)-(a^b) equals a+b, so next is counter+59; counter 103 gives
                        // 162 and guard 34.
                        int next = (((counter | 60) << 1) - (counter ^ 60)) + 0 - 1;
                        guard = next % 128;
                        int parity = next % 2;
                }
                try {
                        boolean z = this.storage.exists();
                        int seed = guard;
                        // (a&b)+(a|b) also equals a+b, so counter becomes (guard+117) modulo 128.
                        int after = (seed & 117) + (seed | 117);
                        counter = after % 128;
                        int parityAfter = after % 2;
                        return z;

                } catch (CryptoException e) {
                        throw new DataStorageException(e);
                }
        }

        @Override
        public void reset() throws DataStorageException {
                boolean oddRound;

                {
                        int seed = counter;
                        // next is counter+37; with counter 103 that is 140, which is even, so the
                        // first branch runs.
                        int next = ((seed & 37) + (seed | 37));
                        guard = next % 128;
                        oddRound = next % 2 != 0;
                }
                try {
                        // Both branches issue the same storage.reset() call first, so the storage
                        // is reset whichever parity was computed.
                        if (!oddRound) {
                                this.storage.reset();

                        } else {
                                this.storage.reset();
                                super.hashCode();
                                throw null;
                        }
                        {
                                int seed = counter;
                                // Equal to counter+111, written to guard.
                                int after = ((seed & 111) << 1) + (((seed | 111) & (~(seed & 111))));
                                guard = after % 128;
                                int parityAfter = after % 2;
                        }
                } catch (CryptoException e2) {
                        throw new DataStorageException(e2);
                }
        }

        @Override
        @MarkerAnnotation
        public List<byte[]> readAllItemIdentifiers() throws DataStorageException {
                try {
                        {
                                // next is counter+45 and its parity decides which of the two paths
                                // below returns the identifier list.
                                int next = counter + 45;
                                guard = next % 128;
                                boolean oddRound = false;
                                if (next % 2 != 0) {
                                        oddRound = true;
                                }
                                if (!oddRound) {
                                        // The list comes straight from the storage; no copy or
                                        // filtering is applied here.
                                        return this.storage.listIdentifiers();
                                }
                        }
                        List<byte[]> listIdentifiers = this.storage.listIdentifiers();
                        int trap = 44 / 0;
                        return listIdentifiers;

                } catch (CryptoException e) {
                        throw new DataStorageException(e);
                } catch (Throwable th) {
                        throw th;
                }
        }

        @Override
        @MarkerAnnotation
        public void store(byte[] itemId, byte[] value, int options, int flags) throws DataStorageException {
                {
                        int seed = counter;
                        int mask = 69;
                        // (s^m|s&m) is s|m and (~s&m|s&~m) is s^m, so this is (s|m)*2-(s^m), i.e.
                        // counter+69.
                        int next = (((seed ^ mask | seed & mask) << 1) - ((~seed & mask | seed & ~mask)));
                        guard = next % 128;
                        int parity = next % 2;
                }
                try {
                        // options and flags are passed through untouched; their meaning is defined
                        // by the SecureStorage overload.
                        this.storage.store(itemId, value, options, flags);
                        int after = (counter + 40 + 0) - 1;
                        guard = after % 128;
                        int parityAfter = after % 2;
                        // guard is written twice in a row, so only this last value, counter+61
                        // modulo 128, survives the call.
                        int last = counter + 61;
                        guard = last % 128;
                        int parityLast = last % 2;

                } catch (CryptoException e) {
                        throw new DataStorageException(e);
                } catch (Throwable th) {
                        throw th;
                }
        }

        @Override
        public boolean isOpen() throws DataStorageException {
                {
                        int seed = guard;
                        int mask = 5;
                        // (s^5|s&5) is s|5, so next is guard+5 written to counter.
                        int next = (seed & mask) + ((seed ^ mask | seed & mask));
                        counter = next % 128;
                        int parity = next % 2;
                }
                try {
                        boolean open = this.storage.isOpen();
                        int seed = counter;
                        int after = (seed & 9) + (seed | 9);
                        guard = after % 128;
                        int parityAfter = after % 2;
                        return open;

                } catch (CryptoException e) {
                        throw new DataStorageException(e);
                }
        }

        @Override
        @MarkerAnnotation
        public void clearItem(byte[] itemId) throws DataStorageException {
                boolean oddRound;

                {
                        int seed = counter;
                        int mask = 1;
                        // With mask 1, doubled minus difference reduces to counter+1, whose parity
                        // chooses the branch below.
                        int doubled = (seed ^ mask | seed & mask) << 1;
                        int difference = (~seed & mask | seed & ~mask);
                        guard = (doubled - difference) % 128;
                        oddRound = (doubled - difference) % 2 != 0;
                }
                try {
                        // Both branches clear the same item, so the item is removed regardless of
                        // parity.
                        if (!oddRound) {
                                this.storage.clearItem(itemId);
                        } else {
                                this.storage.clearItem(itemId);
                                super.hashCode();
                                throw null;
                        }
                        int seed = guard;
                        int after = (seed & 101) + (seed | 101);
                        counter = after % 128;
                        int parityAfter = after % 2;

                } catch (CryptoException e) {
                        throw new DataStorageException(e);
                } catch (Throwable th) {
                        throw th;
                }
        }

        @Override
        @MarkerAnnotation
        public byte[] read(byte[] itemId) throws DataStorageException {
                try {
                        {
                                int seed = guard;
                                // guard+85, written to counter before the read.
                                int next = ((seed & 85) + ((seed | 85)));
                                counter = next % 128;
                                int parity = next % 2;
                        }
                        byte[] data = this.storage.read(itemId);
                        int seed = counter;
                        int mask = 7;
                        // (s&7)+(s|7) is counter+7; the read data is returned only on the even
                        // outcome.
                        int after = (seed & mask) + (seed ^ mask | seed & mask);
                        guard = after % 128;

                        if (after % 2 != 0) {
                                super.hashCode();
                                throw null;
                        }
                        return data;

                } catch (CryptoException e) {
                        throw new DataStorageException(e);
                } catch (Throwable th) {
                        throw th;
                }

        }

        @Override
        @MarkerAnnotation
        public void open(byte[] password) throws DataStorageException {
                try {
                        {
                                boolean oddRound;

                                int seed = guard;
                                // guard+19; either parity leads to an identical StorageRecord
                                // being built and restored.
                                int next = (seed & 19) + (seed | 19);
                                counter = next % 128;
                                boolean evenRound = false;
                                if (next % 2 == 0) {
                                        evenRound = true;
                                }

                                if (evenRound) {
                                        oddRound = false;
                                } else {
                                        oddRound = true;
                                }
                                if (oddRound) {
                                        // The password bytes are parsed into a record whose
                                        // validator, registered under the shown key, is the shared
                                        // fingerprint provider, with the default decode mode;
                                        // restore then loads the storage from that record.
                                        StorageRecord defaultOptions = StorageRecord.parse(password)
                                                .withValidator("PropertyStorage.DeviceFingerPrintManager", FP_MANAGER)
                                                .withMode(DecodeMode.DEFAULT)
                                                .build();
                                        this.storage.restore(defaultOptions);
                                } else {

                                        StorageRecord defaultOptions2 = StorageRecord.parse(password)
                                                .withValidator("PropertyStorage.DeviceFingerPrintManager", FP_MANAGER)
                                                .withMode(DecodeMode.DEFAULT)
                                                .build();
                                        this.storage.restore(defaultOptions2);
                                }
                                int seedAfter = guard;
                                int low = seedAfter & 115;
                                int xor = (seedAfter | 115) & ~low;
                                int shifted = low << 1;
                                // xor plus shifted is guard+115, but counter is immediately
                                // overwritten on the next lines.
                                counter = ((xor | shifted) + (xor & shifted)) % 128;
                                // (a^b)+((a&b)<<1) equals a+b, so the surviving counter value is
                                // (guard+107) modulo 128.
                                int last = (seedAfter ^ 107) + ((seedAfter & 107) << 1);
                                counter = last % 128;

                                if (last % 2 == 0) {
                                        super.hashCode();
                                        throw null;
                                }
                        }

                } catch (CryptoException e) {
                        throw new DataStorageException(e);
                } catch (Throwable th) {
                        throw th;
                }


        }

        @Override
        @MarkerAnnotation
        public void store(byte[] itemId, byte[] value) throws DataStorageException {
                {
                        int seed = counter;
                        int mask = 65;
                        int low = seed & mask;
                        int union = seed ^ mask | low;
                        // low|union is s|65 and union^low is s^65, so next is (s|65)*2-(s^65),
                        // i.e. counter+65.
                        int next = ((low | union) << 1) - (union ^ low);
                        guard = next % 128;
                        int parity = next % 2;
                }

                try {
                        // Two-argument store, leaving options and flags to the storage's own
                        // defaults.
                        this.storage.store(itemId, value);

                        int seed = guard;
                        // (s^79)+((s&79)<<1) is guard+79; the later assignment replaces it, so
                        // only the last counter value is kept.
                        int after = (seed ^ 79) + ((seed & 79) << 1);
                        counter = after % 128;
                        int parityAfter = after % 2;
                        int xor = seed ^ 87;
                        int doubled = (seed & 87 | xor) << 1;
                        int negated = -xor;
                        int last = ((doubled | negated) << 1) - (doubled ^ negated);
                        counter = last % 128;
                        int parityLast = last % 2;

                } catch (CryptoException e) {
                        throw new DataStorageException(e);
                } catch (Throwable th) {
                        throw th;
                }


        }

        @Override
        @MarkerAnnotation
        public void clearAll() throws DataStorageException {
                boolean oddRound;

                {
                        int seed = guard;
                        int mask = 35;
                        int union = (seed | mask);
                        int low = (seed & mask);

                        // (s|35)&~(s&35) is s^35, so next is guard+35; an odd result takes the
                        // early-return path.
                        int next = ((union) & ~(low)) + (low << 1);
                        counter = next % 128;

                        oddRound = next % 2 != 0;
                }
                try {
                        if (oddRound) {
                                // On the odd path the storage is cleared and both counters are
                                // stepped before returning.
                                this.storage.clearAll();
                                int seed = guard;
                                int after = ((seed & ~73 | ~seed & 73) + ((seed & 73) << 1));
                                int reduced = after % 128;
                                counter = reduced;
                                int parityAfter = after % 2;
                                int low = reduced & 77;
                                int doubled = (reduced ^ 77 | low) << 1;
                                int negated = -((reduced | 77) & ~low);
                                int last = (doubled ^ negated) + ((negated & doubled) << 1);
                                guard = last % 128;
                                int parityLast = last % 2;
                                return;
                        }
                        // On the even path the storage is also cleared first, so clearAll empties
                        // the storage on both paths.
                        this.storage.clearAll();
                        int trap = 32 / 0;

                } catch (CryptoException e) {
                        throw new DataStorageException(e);
                } catch (Throwable th) {
                        throw th;
                }

        }

        @Override
        @MarkerAnnotation
        public void close() throws DataStorageException {
                {
                        int seed = counter;
                        // ((s|108)<<1)-(s^108) is s+108, minus one gives counter+107.
                        int next = ((seed | 108) << 1) - (seed ^ 108) - 1;
                        guard = next % 128;
                        int parity = next % 2;
                }
                try {
                        // If close throws, the method exits here and the counter updates below
                        // never run.
                        this.storage.close();

                } catch (CryptoException e) {
                        throw new DataStorageException(e);
                } catch (Throwable th) {
                        throw th;
                }
                int seed = guard;
                int sum = (seed ^ 126) + ((seed & 126) << 1);
                // (sum|-1)<<1 is -2 and ~sum is -sum-1, so after is sum-1, i.e. guard+125.
                int after = ((sum | 0xffffffff) << 1) - ~sum;
                counter = after % 128;
                int parityAfter = after % 2;
                int low = seed & 81;
                int high = seed | 81;
                // low|high is high and high^low is s^81, so last equals guard+81.
                int last = ((low | high) << 1) - (high ^ low);
                counter = last % 128;
                if (last % 2 == 0) {
                        int trap = 85 / 0;
                }
        }

        /**
         * Supplies the fingerprint bytes used by the validator in open; it keeps its own static
         * counters, independent of the outer class's.
         */
        private static class DdlDeviceFingerPrintManager implements FingerprintProvider {
                private static int counter;
                private static int guard;

                static {
                        counter = 1;
                }

                @Override
                public byte[] getDeviceFingerprintData() {
                        {
                                int seed = guard;
                                // (s^84)+((s&84)<<1) is s+84, so next is guard+83.
                                int next = (seed ^ 84) + ((84 & seed) << 1) - 1;
                                counter = next % 128;
                                int parity = next % 2;
                        }
                        // Reads ANDROID_ID through the context held by CommonContextProvider, so
                        // that provider must already have a context; getBytes() uses the platform
                        // default charset.
                        byte[] bytes = Settings.Secure.getString(CommonContextProvider.getContext().getContentResolver(), Settings.Secure.ANDROID_ID).getBytes();
                        int seed = counter;
                        int mask = 109;
                        int xor = seed & ~mask | ~seed & mask;
                        int shifted = (seed & mask) << 1;
                        // xor is s^109 and shifted is (s&109)<<1, and (x&y)+(x|y) equals x+y, so
                        // after is counter+109.
                        int after = (xor & shifted) + (shifted | xor);
                        guard = after % 128;

                        if (after % 2 != 0) {
                                super.hashCode();
                                throw null;
                        }
                        return bytes;
                }
        }


}
