/*
 * Package-private interface holding three fixed 15-byte key arrays, which are implicitly public
 * static final constants.
 */
package util.strings.cipher;

interface KeyMaterial {
    // key material (placeholder values)
    static final byte[] keyOne = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    static final byte[] keyTwo = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    static final byte[] keyThree = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
}
