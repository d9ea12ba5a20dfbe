/*
 * Returns the int array drawn by MiscUtil.nextInts, in which only the element at the caller's
 * index is changed. The method fills a 128-byte buffer through Attribute.loadIndices under the key
 * "ddl_sc" and reads three positions from the result. It then compares the bytes at those
 * positions. When the positions and values pass every check in a set order, the element is written
 * into [80, 121). On the other paths, loops redraw the element from SecureRandom while it lies in
 * that range, although some let such a value stand. Two static counters are stepped on every
 * branch and kept across calls, and their parities choose bounds and draw sizes.
 */
package com.welrotec.ddl.sdk.common.internal.security;

import com.welrotec.ddl.sdk.common.internal.util.MiscUtil;

import java.security.SecureRandom;

import kotlin.jvm.JvmStatic;

import util.d.dd.Attribute;

/**
 * All logic is static; the private constructor makes INSTANCE the only object of this type.
 */
public final class RootChecker {
    private static final int INDEX_BOUND = 128;
    private static final int INT_BOUND = 256;
    
    /**
     * Supplies both the random array length offset and every replacement value written into the
     * result element.
     */
    private static final SecureRandom RANDOM;
    /**
     * Created in the static block; the class keeps no per-instance state, so this object carries
     * no data.
     */
    public static final RootChecker INSTANCE;
    // Counters stepped along the check's branches.
    private static int stateValue = 1;
    /**
     * Second counter, seeded in the static block from stateValue; both counters are reduced modulo
     * 128 after each step and persist between calls, so the bound and draw size a call picks
     * depend on earlier calls.
     */
    private static int savedState;
    
    /**
     * Requires index to be non-negative so that ints[index] exists; every return hands back the
     * same array that nextInts produced, with at most ints[index] rewritten, so callers read the
     * outcome from that one element.
     */
    @JvmStatic
    public static final int[] checkRootWithMedl(int index) {
        // Advances the shared counter on entry; after the static block savedState is 72, so the
        // first call gets startSum 126.
        int startSum = savedState + 54;
        // Adding x & ~0 (which is x) to x | -1 (which is -1) yields x - 1, so 126 becomes 125 and
        // stateValue is set to 125.
        int startNext = (startSum & ~0) + (startSum | 0xffffffff);
        stateValue = startNext % 128;
        int startParity = startNext % 2;
        int indexXor = index ^ 1;
        // Equals index + 1, because twice (a | b) minus (a ^ b) is a + b; for index 5, index ^ 1
        // is 4, (1 | 4) << 1 is 10, and 10 - 4 gives 6.
        int minSize = ((index & 1 | indexXor) << 1) - indexXor;
        // Draws a value in [0, 128); the double negation leaves it unchanged.
        int seed = -(-RANDOM.nextInt(128));
        int seedXor = ~seed & minSize | ~minSize & seed;
        int seedCarry = -(-((seed & minSize) << 1));
        // The requested count is seed + index + 1, the XOR plus the shifted AND being a
        // carry-split addition; with seed 10 and minSize 6 the XOR is 12, the carry is 4, and (12
        // & 4) + (4 | 12) gives 16, so the count is between index + 1 and index + 128.
        int[] ints = MiscUtil.INSTANCE.nextInts((seedXor & seedCarry) + (seedCarry | seedXor));
        // Its 128-byte length matters later, because any non-negative byte used as a position is
        // at most 127 and so stays inside this buffer.
        byte[] bytes = new byte[128];
        // The returned array is read as positions into bytes; a null result skips straight to the
        // final loop at the end of the method.
        byte[] indices = Attribute.loadIndices(bytes, "ddl_sc", true);
        if (indices != null) {
            int state = stateValue;
            int xor = state ^ 0xf;
            int shifted = (state & 0xf | xor) << 1;
            int negated = -xor;
            // Computes state + 15; for state 125 the XOR is 114, the shift gives 254, and 254 -
            // 114 yields 140, which is 12 modulo 128.
            int next = (shifted & negated) + (shifted | negated);
            int mixed = next % 128;
            RootChecker.savedState = mixed;
            int parity = next % 2;
            // Only a three-entry result can take the all-zero path; any other length also fails
            // the same test further down and ends in the final loop.
            if ((indices.length == 3 ? 69 : 42) == 69) {
                int lowBit = mixed & 1;
                int highBits = mixed ^ 1 | lowBit;
                // Yields mixed + 1 whatever the low bit is; for mixed 12, lowBit is 0 and highBits
                // is 13, so the sum is 13.
                int lengthNext = (lowBit ^ highBits) + ((lowBit & highBits) << 1);
                int lengthMixed = lengthNext % 128;
                stateValue = lengthMixed;
                int lengthParity = lengthNext % 2;
                // Enters when the first position is zero.
                if ((indices[0] == 0 ? 55 : 27) != 27) {
                    int firstAnd = lengthMixed & 0x25;
                    int firstOr = lengthMixed ^ 0x25 | firstAnd;
                    // Reduces to lengthMixed + 0x25, since the AND plus the OR of two values
                    // equals their sum; for 13 that is 50.
                    int firstNext = ((firstAnd | firstOr) << 1) - (firstAnd ^ firstOr);
                    RootChecker.savedState = firstNext % 128;
                    // Both arms of the parity test compare indices[1] with zero, so the branch is
                    // taken exactly when all three positions are zero.
                    if ((firstNext % 2 != 0 ? indices[1] == 0 : (indices[1] == 0 ? 23 : 89) == 23) && (indices[2] == 0 ? 48 : 33) == 48) {
                        // Redraws the value until it falls outside [80, 121).
                        while (true) {
                            int value = ints[index];
                            int inRange;
                            if (80 <= value) {
                                int current = RootChecker.savedState;
                                int loopSum = (current & 0x25)
                                        + (current | 0x25);
                                int loopMixed = loopSum % 128;
                                stateValue = loopMixed;
                                int loopParity = loopSum % 2;
                                // Only a value in [80, 121) sets inRange, so only such a value is
                                // redrawn by this loop.
                                if (value < 121) {
                                    int rangeNext = (loopMixed & 0x5d) - ~-(-(loopMixed | 0x5d)) - 1;
                                    RootChecker.savedState = rangeNext % 128;
                                    int rangeParity = rangeNext % 2;
                                    inRange = 1;
                                } else {
                                    int rangeAnd = current & 0x59;
                                    int rangeOr = current ^ 0x59 | rangeAnd;
                                    int rangeNext = (rangeAnd ^ rangeOr) + ((rangeAnd & rangeOr) << 1);
                                    stateValue = rangeNext % 128;
                                    int rangeParity = rangeNext % 2;
                                    inRange = 0;
                                }
                            } else {
                                int current = stateValue;
                                int loopSum = (current & 0x27) + (current | 0x27);
                                RootChecker.savedState = loopSum % 128;
                                int loopParity = loopSum % 2;
                                inRange = 0;
                            }
                            // The first value outside the range ends the method with the array as
                            // it stands.
                            if (inRange == 0) {
                                return ints;
                            }
                            int current = stateValue;
                            int loopXor = current & ~0x17 | ~current & 0x17;
                            int loopCarry = (current & 0x17) << 1;
                            // Equals current + 0x17 by the same carry-split addition; for current
                            // 10 the sum is 33, which is odd.
                            int loopSum = (loopXor ^ loopCarry) + ((loopCarry & loopXor) << 1);
                            RootChecker.savedState = loopSum % 128;
                            // An odd sum redraws from [0, 3680), an even one from [0, 256); the
                            // loop then checks the new value against the range again.
                            if ((loopSum % 2 != 0 ? 0 : 1) != 1) {
                                ints[index] = RANDOM.nextInt(3680);
                            } else {
                                ints[index] = RANDOM.nextInt(256);
                            }
                            int afterState = RootChecker.savedState;
                            int afterNext = ((afterState ^ 5 | afterState & 5)
                                    << 1)
                                    - (~afterState & 5 | afterState & ~5);
                            stateValue = afterNext % 128;
                            int afterParity = afterNext % 2;
                        }
                    }
                }
            }
        }
        // Reached when the all-zero branch did not apply; a null indices goes on to the final
        // loop.
        if ((indices != null ? 0 : 1) != 1) {
            int state = stateValue;
            int low = state & 0xb;
            // low plus (state | 0xb) equals state + 0xb.
            int next = low + (state ^ 0xb | low);
            RootChecker.savedState = next % 128;
            int parity = next % 2;
            if (indices.length == 3) {
                int lengthNext = ((state | 0x6b) << 1) - (state ^ 0x6b);
                RootChecker.savedState = lengthNext % 128;
                int lengthParity = lengthNext % 2;
                byte first = indices[0];
                // A non-negative position is at most 127, which keeps the later read bytes[first]
                // inside the 128-byte buffer; the same holds for the second and third positions
                // below.
                if ((first >= 0 ? 67 : 35) == 67) {
                    int firstAnd = state & 0x35;
                    int firstOr = -(-(state ^ 0x35 | firstAnd));
                    int firstNext = (firstAnd ^ firstOr) + ((firstAnd & firstOr) << 1);
                    RootChecker.savedState = firstNext % 128;
                    int firstParity = firstNext % 2;
                    byte second = indices[1];
                    if (second >= 0) {
                        int secondXor = state ^ 0x71;
                        int secondShifted = (secondXor | state & 0x71) << 1;
                        int secondNegated = -secondXor;
                        int secondNext = (secondShifted ^ secondNegated) + ((secondShifted & secondNegated) << 1);
                        RootChecker.savedState = secondNext % 128;
                        int secondParity = secondNext % 2;
                        byte third = indices[2];
                        if ((third >= 0 ? 19 : 41) != 41) {
                            int thirdSum = (state ^ 0x42) + ((state & 0x42) << 1);
                            int thirdNext = (thirdSum & ~0) + (thirdSum | 0xffffffff);
                            int thirdMixed = thirdNext % 128;
                            RootChecker.savedState = thirdMixed;
                            int thirdParity = thirdNext % 2;
                            // Together with the next test, this requires neighbouring positions to
                            // differ.
                            if ((first != second ? 79 : 17) != 17) {
                                int distinctSum = (thirdMixed ^ 0x6a) + ((thirdMixed & 0x6a) << 1);
                                // ~d plus twice d is d - 1, so distinctNext is thirdMixed + 0x6a -
                                // 1.
                                int distinctNext = ~distinctSum + ((distinctSum & ~0) << 1);
                                int distinctMixed = distinctNext % 128;
                                stateValue = distinctMixed;
                                int distinctParity = distinctNext % 2;
                                if ((second != third ? 1 : 0) != 0) {
                                    distinctMixed += 120;
                                    // Together with the add above, this steps the counter by 119
                                    // in all.
                                    int orderNext = distinctMixed - 1;
                                    int orderMixed = orderNext % 128;
                                    RootChecker.savedState = orderMixed;
                                    int orderParity = orderNext % 2;
                                    int marker = 82;
                                    // When orderParity is even, the test also requires first !=
                                    // third, so all three positions must be distinct.
                                    if ((orderParity != 0 ? 82 : 60) != 82 ? first != third : (first == indices[4] ? 1 : 0) != 1) {
                                        byte firstValue = bytes[first];
                                        byte secondValue = bytes[second];
                                        byte thirdValue = bytes[third];
                                        int inOrder;
                                        // A negative first value skips the ordering test and
                                        // leaves inOrder at zero, which leads to the loop after
                                        // this block.
                                        if ((firstValue >= 0 ? 69 : 32) != 32) {
                                            int valueNext = (orderMixed & ~5 | 5 & ~orderMixed) - ~-(-((orderMixed & 5) << 1)) - 1;
                                            int valueMixed = valueNext % 128;
                                            stateValue = valueMixed;
                                            if ((valueNext % 2 == 0 ? 21 : marker) == 21) {
                                                throw null;
                                            }
                                            // Only a strictly smaller first value counts as in
                                            // order; equal values give zero.
                                            if ((firstValue < secondValue ? 22 : 80) == 22) {
                                                int lessShifted = (valueMixed ^ 7 | valueMixed & 7) << 1;
                                                int lessNegated = -(valueMixed & ~7 | ~valueMixed & 7);
                                                int lessNext = (lessShifted ^ lessNegated) + ((lessShifted & lessNegated) << 1);
                                                RootChecker.savedState = lessNext % 128;
                                                int lessParity = lessNext % 2;
                                                inOrder = 1;
                                            } else {
                                                int lessNext = ((orderMixed | 0x49) << 1) - (orderMixed ^ 0x49);
                                                stateValue = lessNext % 128;
                                                int lessParity = lessNext % 2;
                                                inOrder = 0;
                                            }
                                        } else {
                                            inOrder = 0;
                                        }
                                        if (inOrder != 0) {
                                            // Equals savedState + 49; an even result caps
                                            // firstValue at 93 and an odd one at 100, so with
                                            // savedState 20 the sum 69 is odd and the cap is 100.
                                            int checkNext = RootChecker.savedState + 50 - 1;
                                            int checkMixed = checkNext % 128;
                                            stateValue = checkMixed;
                                            if ((checkNext % 2 == 0 ? 84 : 28) != 84 ? (firstValue <= 100 ? 1 : 0) == 1 : firstValue <= 93) {
                                                // checkMixed + 0x13 by the carry-split addition; an
                                                // odd result caps secondValue at 63 and an even one
                                                // at 100.
                                                int boundNext = (checkMixed ^ 0x13) + ((checkMixed & 0x13) << 1);
                                                RootChecker.savedState = boundNext % 128;
                                                if ((boundNext % 2 != 0 ? 1 : 0) != 1 ? (secondValue <= 100 ? 1 : 0) != 0
                                                        : (secondValue <= 63 ? 76 : 99) == 76) {
                                                    checkMixed += 20;
                                                    int trapNext = checkMixed - 1;
                                                    int trapMixed = trapNext % 128;
                                                    RootChecker.savedState = trapMixed;
                                                    if ((trapNext % 2 != 0 ? 1 : 0) == 1) {
                                                        ((RootChecker) null).superHashCode();
                                                        throw null;
                                                    }
                                                    // The third value must lie in [0, 100]; otherwise
                                                    // control falls through to the loop after this
                                                    // block.
                                                    if (thirdValue >= 0 && (thirdValue <= 100 ? 26 : 53) != 53) {
                                                        int rangeSum = (trapMixed ^ 0x42) + ((trapMixed & 0x42) << 1);
                                                        int rangeNext = ~rangeSum + ((rangeSum & ~0) << 1);
                                                        int rangeMixed = rangeNext % 128;
                                                        stateValue = rangeMixed;
                                                        int rangeParity = rangeNext % 2;
                                                        // With the third value below the first, this loop
                                                        // runs and the method returns from inside it.
                                                        if (thirdValue < firstValue) {
                                                            while (true) {
                                                                int value = ints[index];
                                                                int inRange;
                                                                if ((80 <= value ? 1 : 0) != 0) {
                                                                    int current = stateValue;
                                                                    int loopNext = (current ^ 0x3c) + ((current & 0x3c) << 1) - 1;
                                                                    int loopMixed = loopNext % 128;
                                                                    RootChecker.savedState = loopMixed;
                                                                    // An odd loopNext, which is current + 59, makes the
                                                                    // test value < 49, which no value of at least 80
                                                                    // meets, so the method returns at once; an even one
                                                                    // tests value < 121 and redraws while the value lies
                                                                    // in [80, 121).
                                                                    if ((loopNext % 2 != 0 ? 78 : 86) != 86 ? value < 49
                                                                            : (value < 121 ? 1 : 0) == 1) {
                                                                        int innerSum = (loopMixed & 0x5e) + (loopMixed | 0x5e);
                                                                        int innerNext = ~innerSum + ((innerSum & ~0) << 1);
                                                                        int innerMixed = innerNext % 128;
                                                                        stateValue = innerMixed;
                                                                        int innerParity = innerNext % 2;
                                                                        int innerAnd = innerMixed & 0x57;
                                                                        int finalNext = ((innerMixed | 0x57) & ~innerAnd) + (innerAnd << 1);
                                                                        RootChecker.savedState = finalNext
                                                                                % 128;
                                                                        int finalParity = finalNext % 2;
                                                                        inRange = 1;
                                                                    } else {
                                                                        int innerSum = (loopMixed ^ 0x2f) + ((loopMixed & 0x2f) << 1);
                                                                        stateValue = innerSum % 128;
                                                                        int innerParity = innerSum % 2;
                                                                        inRange = 0;
                                                                    }
                                                                } else {
                                                                    inRange = 0;
                                                                }
                                                                if ((inRange != 0 ? 75 : 29) == 29) {
                                                                    return ints;
                                                                }
                                                                int current = stateValue + 12;
                                                                int loopNext = ~current + ((current & ~0) << 1);
                                                                RootChecker.savedState = loopNext % 128;
                                                                int loopParity = loopNext % 2;
                                                                // Each redraw is taken from [0, 256).
                                                                ints[index] = RANDOM.nextInt(256);
                                                                int afterState = stateValue;
                                                                int afterShifted = (afterState ^ 0x45 | afterState & 0x45) << 1;
                                                                int afterNegated = -(~afterState & 0x45 | afterState & ~0x45);
                                                                int afterNext = ((afterShifted | afterNegated) << 1) - (afterNegated ^ afterShifted);
                                                                RootChecker.savedState = afterNext % 128;
                                                                int afterParity = afterNext % 2;
                                                            }
                                                        }
                                                        // Entered when the third value is below the second;
                                                        // the branch above returns whenever third < first,
                                                        // so here first <= third < second.
                                                        if ((thirdValue < secondValue ? 0 : 1) != 1) {
                                                            rangeMixed += 68;
                                                            int upperNext = rangeMixed - 1;
                                                            RootChecker.savedState = upperNext % 128;
                                                            int upperParity = upperNext % 2;
                                                            // Holds whenever this point is reached, because
                                                            // third < first has already returned.
                                                            if ((thirdValue >= firstValue ? 57 : 95) == 57) {
                                                                while (true) {
                                                                    int value = ints[index];
                                                                    int inRange;
                                                                    // Unlike the loop above, this one applies no parity
                                                                    // choice: every value in [80, 121) is redrawn.
                                                                    if (80 <= value) {
                                                                        int loopNext = stateValue + 82 - 1;
                                                                        int loopMixed = loopNext % 128;
                                                                        RootChecker.savedState = loopMixed;
                                                                        int loopParity = loopNext % 2;
                                                                        if ((value < 121 ? 8 : 14) == 8) {
                                                                            int innerAnd = loopMixed & 0x43;
                                                                            int innerNext = ((loopMixed ^ 0x43 | innerAnd) << 1)
                                                                                    - (~innerAnd & (loopMixed | 0x43));
                                                                            stateValue = innerNext % 128;
                                                                            int innerParity = innerNext % 2;
                                                                            inRange = 1;
                                                                        } else {
                                                                            int innerXor = loopMixed ^ 1;
                                                                            int innerShifted = (loopMixed & 1 | innerXor) << 1;
                                                                            int innerNegated = -innerXor;
                                                                            int innerNext = (innerShifted & innerNegated) + (innerNegated | innerShifted);
                                                                            stateValue = innerNext % 128;
                                                                            int innerParity = innerNext % 2;
                                                                            inRange = 0;
                                                                        }
                                                                    } else {
                                                                        int loopSum = RootChecker.savedState
                                                                                + 79 - 1;
                                                                        int loopNext = ((loopSum | 0xffffffff) << 1) - ~loopSum;
                                                                        stateValue = loopNext % 128;
                                                                        int loopParity = loopNext % 2;
                                                                        inRange = 0;
                                                                    }
                                                                    if (inRange == 0) {
                                                                        // Leaves only once the value is outside [80, 121),
                                                                        // so the return below hands back such a value.
                                                                        break;
                                                                    }
                                                                    int current = RootChecker.savedState;
                                                                    int loopNext = (current & ~0x47
                                                                            | ~current & 0x47)
                                                                            + ((current & 0x47)
                                                                            << 1);
                                                                    stateValue = loopNext % 128;
                                                                    int loopParity = loopNext % 2;
                                                                    ints[index] = RANDOM.nextInt(256);
                                                                    int afterState = stateValue;
                                                                    int afterShifted = (afterState | 0x33) << 1;
                                                                    int afterNegated = -(afterState ^ 0x33);
                                                                    int afterNext = (afterShifted ^ afterNegated) + ((afterNegated & afterShifted) << 1);
                                                                    RootChecker.savedState = afterNext
                                                                            % 128;
                                                                    int afterParity = afterNext % 2;
                                                                }
                                                                int doneState = stateValue;
                                                                int doneAnd = doneState & 0x1d;
                                                                int doneNext = ((doneState | 0x1d) & ~doneAnd) - ~(doneAnd << 1) - 1;
                                                                RootChecker.savedState = doneNext % 128;
                                                                if ((doneNext % 2 != 0 ? 96 : 3) == 96) {
                                                                    ((RootChecker) null).superHashCode();
                                                                    throw null;
                                                                }
                                                                return ints;
                                                            }
                                                        }
                                                        // Maps the value into [80, 121).
                                                        ints[index] = ints[index] % 41 + 80;
                                                        return ints;
                                                    }
                                                }
                                            }
                                        }
                                        // Reached when the ordering or a bound check on the byte
                                        // values fails, after the positions have passed.
                                        while (true) {
                                            int value = ints[index];
                                            int inRange;
                                            if ((80 <= value ? 49 : 9) != 49) {
                                                int current = stateValue;
                                                // Equals current + 0x59; a value below 80 ends the
                                                // loop.
                                                int loopNext = ((current | 0x59) << 1) - (current ^ 0x59);
                                                RootChecker.savedState = loopNext % 128;
                                                int loopParity = loopNext % 2;
                                                inRange = 0;
                                            } else {
                                                int current = stateValue;
                                                int loopNext = ((current | 0xb) << 1) - (~current & 0xb | current & ~0xb);
                                                int loopMixed = loopNext % 128;
                                                RootChecker.savedState = loopMixed;
                                                int loopParity = loopNext % 2;
                                                if ((value < 121 ? 46 : 18) == 46) {
                                                    int innerNext = ((loopMixed | 0x61) << 1) - (~loopMixed & 0x61 | loopMixed & ~0x61);
                                                    int innerMixed = innerNext % 128;
                                                    stateValue = innerMixed;
                                                    // innerNext is loopMixed + 97, and only an odd
                                                    // result keeps a value in [80, 121) in the loop;
                                                    // with an even result such a value is returned
                                                    // unchanged.
                                                    inRange = innerNext % 2 == 0 ? 0 : 1;
                                                    int innerXor = innerMixed & ~0x7d | ~innerMixed & 0x7d;
                                                    int innerCarry = (innerMixed & 0x7d) << 1;
                                                    int innerSum = (innerXor ^ innerCarry) + ((innerCarry & innerXor) << 1);
                                                    RootChecker.savedState = innerSum % 128;
                                                    int innerParity = innerSum % 2;
                                                } else {
                                                    inRange = 0;
                                                }
                                            }
                                            if ((inRange != 0 ? 63 : 16) != 63) {
                                                int current = RootChecker.savedState;
                                                int exitAnd = current & 0x4b;
                                                int exitOr = current | 0x4b;
                                                // The AND plus the OR of two values is their sum, so
                                                // exitNext is current + 0x4b.
                                                int exitNext = (exitAnd & exitOr) + (exitOr | exitAnd);
                                                stateValue = exitNext % 128;
                                                if ((exitNext % 2 == 0 ? 33 : 9) != 9) {
                                                    ((RootChecker) null).superHashCode();
                                                    throw null;
                                                }
                                                return ints;
                                            }
                                            int current = stateValue;
                                            int loopAnd = current & 0x71;
                                            int loopOr = current ^ 0x71 | loopAnd;
                                            int loopNext = (loopAnd ^ loopOr) + ((loopOr & loopAnd) << 1);
                                            RootChecker.savedState = loopNext % 128;
                                            // An odd sum redraws from [0, 28016), and continue
                                            // skips the [0, 256) draw below; an even sum uses [0,
                                            // 256).
                                            if (loopNext % 2 != 0) {
                                                ints[index] = RANDOM.nextInt(28016);
                                                continue;
                                            }
                                            ints[index] = RANDOM.nextInt(256);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when indices is null, its length is not 3, or a sign or distinctness test on the
        // positions fails.
        while (true) {
            int value = ints[index];
            int inRange;
            if ((80 <= value ? 0 : 1) != 1) {
                int current = RootChecker.savedState;
                // Equals current + 0x37; its parity picks the test below.
                int loopNext = (current & 0x38) + (current | 0x38) - 1;
                stateValue = loopNext % 128;
                // An even loopNext tests value >= 23, which every value of at least 80 meets, so a
                // value in [80, 121) is returned unchanged; an odd one redraws only while the
                // value lies in [80, 121).
                if ((loopNext % 2 == 0 ? 1 : 0) != 0 ? (value < 23 ? 0 : 1) == 1 : (value < 121 ? 1 : 0) != 1) {
                    inRange = 0;
                } else {
                    int innerAnd = current & 0x4f;
                    int innerOr = current | 0x4f;
                    int innerNext = (innerAnd ^ innerOr) + ((innerAnd & innerOr) << 1);
                    stateValue = innerNext % 128;
                    int innerParity = innerNext % 2;
                    inRange = 1;
                }
            } else {
                int current = stateValue;
                int loopNext = ((current | 0x13) << 1) - ~-(~current & 0x13 | current & ~0x13) - 1;
                RootChecker.savedState = loopNext % 128;
                int loopParity = loopNext % 2;
                inRange = 0;
            }
            if ((inRange != 0 ? 3 : 58) == 58) {
                // Steps the counter by 25 before returning the array.
                int exitNext = stateValue + 27 - 1 - 1;
                RootChecker.savedState = exitNext % 128;
                int exitParity = exitNext % 2;
                return ints;
            }
            int current = RootChecker.savedState;
            int loopAnd = current & 0x61;
            int loopXor = (current | 0x61) & ~loopAnd;
            int loopCarry = -(-(loopAnd << 1));
            // The XOR part plus the doubled AND is current + 0x61, whose parity picks the draw
            // size below.
            int loopNext = (loopXor & loopCarry) + (loopXor | loopCarry);
            stateValue = loopNext % 128;
            // An odd sum redraws from [0, 256); an even one falls through to a draw from [0,
            // 3968).
            if ((loopNext % 2 == 0 ? 84 : 68) != 84) {
                ints[index] = RANDOM.nextInt(256);
                continue;
            }
            ints[index] = RANDOM.nextInt(3968);
        }
    }
    
    /**
     * Blocks outside construction, so INSTANCE stays the only instance.
     */
    private RootChecker() {
    }
    
    /**
     * Returns the identity-based hash code from Object for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
    
    static {
        // Runs once when the class loads, before any call to checkRootWithMedl can read the
        // counters.
        INSTANCE = new RootChecker();
        RANDOM = new SecureRandom();
        int state = stateValue;
        int xor = state ^ 0x47;
        // Computes stateValue + 0x47; from the initial 1, the XOR is 70, the shift gives 142, and
        // 142 - 69 - 1 yields 72, which becomes savedState.
        int next = ((state & 0x47 | xor) << 1) - ~-xor - 1;
        savedState = next % 128;
        int parity = next % 2;
    }
}
