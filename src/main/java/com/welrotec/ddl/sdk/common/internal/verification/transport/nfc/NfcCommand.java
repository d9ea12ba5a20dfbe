/*
 * Builds, parses and writes command APDUs made of a header (CLA, INS and two parameter bytes), an
 * optional Lc plus data, and an optional Le, in short or extended length form. The public
 * constructor encodes lengths from an int and a data array. fromScript decodes a raw byte array
 * into the same fields, and toScript writes those fields back out. The CLA byte gets a chaining
 * value when more commands follow, and hasMoreCommand reads that bit back. Fixed selection and
 * read commands are kept as ready-made byte arrays.
 */
package com.welrotec.ddl.sdk.common.internal.verification.transport.nfc;

import com.welrotec.ddl.sdk.common.internal.util.HexUtil;

import java.util.Arrays;

public class NfcCommand {

    /**
     * Bit 4 (0x10) of CLA marks a command that more chained commands follow; hasMoreCommand tests
     * exactly that bit.
     */
    private static final byte CLA_LAST_COMM = (byte) 0x00;
    private static final byte CLA_CHAIN_COMM = (byte)0x10;

    private static final byte[] P1_P2_DEFAULT = new byte[]{(byte) 0x00, (byte) 0x00};
    private static final String TAG = "NfcCommand";

    public static final byte INS_ENVELOPE = (byte) 0xC3;
    public static final byte INS_GET_RESP = (byte) 0xC0;


    /**
     * Sentinels for the le argument and for getLeInInt: LE_ABSENT means no Le is encoded, and
     * LE_MAX (0) means the maximum, written as a single zero byte.
     */
    public static final int LE_ABSENT = -1;
    public static final int LE_MAX = 0;

    private byte mCla; //Class byte
    private byte mIns; //Instruction
    private byte[] mP1P2; //Instruction parameters
    private byte[] mLc; //Length of commands data
    private byte[] mData; //Commands data
    /**
     * As built by the constructor this is 1 byte (short form), 2 bytes (extended, after data), 3
     * bytes (extended, no data) or null.
     */
    private byte[] mLe; //Length of the expected response data, or 0 for 256, or absent


    public static final byte[] NDEF_APDU_SELECT = {
            (byte) 0x00,
            (byte) 0xA4,
            (byte) 0x04,
            (byte) 0x00,
            (byte) 0x07,

            (byte) 0xD2,
            (byte) 0x76,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x85,
            (byte) 0x01,
            (byte) 0x01,

            (byte) 0x00
    };

    /**
     * Same bytes as NDEF_APDU_SELECT without its trailing byte; the 0C variant below also differs
     * in the fourth byte.
     */
    public static final byte[] NDEF_APDU_SELECT_NO_LE = {
            (byte) 0x00,
            (byte) 0xA4,
            (byte) 0x04,
            (byte) 0x00,
            (byte) 0x07,

            (byte) 0xD2,
            (byte) 0x76,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x85,
            (byte) 0x01,
            (byte) 0x01
    };
    public static final byte[] NDEF_APDU_SELECT_0C_NO_LE = {
            (byte) 0x00,
            (byte) 0xA4,
            (byte) 0x04,
            (byte) 0x0C,
            (byte) 0x07,

            (byte) 0xD2,
            (byte) 0x76,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x85,
            (byte) 0x01,
            (byte) 0x01
    };
    public static final byte[] NDEF_CAPABILITY_CONTAINER_OK = {
            (byte) 0x00,
            (byte) 0xA4,
            (byte) 0x00,
            (byte) 0x0C,
            (byte) 0x02,
            (byte) 0xE1,
            (byte) 0x03
    };
    public static final byte[] NDEF_SELECT_OK = {
            (byte) 0x00,
            (byte) 0xA4,
            (byte) 0x00,
            (byte) 0x0C,
            (byte) 0x02,
            (byte) 0xE1,
            (byte) 0x04
    };
    public static final byte[] NDEF_READ_CAPABILITY_CONTAINER = {
            (byte) 0x00,
            (byte) 0xB0,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x0F
    };
    public static final byte[] NDEF_READ_BINARY_NLEN = {
            (byte) 0x00,
            (byte) 0xB0,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x02
    };
    /**
     * Holds only the first two header bytes, not a complete command.
     */
    public static final byte[] NDEF_READ_BINARY = {
            (byte) 0x00,
            (byte) 0xB0
    };

    public static final byte[] DT_APDU_SELECT = {
            (byte) 0x00,
            (byte) 0xA4,
            (byte) 0x04,
            (byte) 0x0C,
            (byte) 0x07,

            (byte) 0xA0,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x02,
            (byte) 0x48,
            (byte) 0x04,
            (byte) 0x00
    };

    /**
     * Same as DT_APDU_SELECT except that the fourth byte is 0x00 instead of 0x0C and a trailing
     * 0x00 is added.
     */
    public static final byte[] DT_APDU_SELECT_00_LE = {

            (byte) 0x00,
            (byte) 0xA4,
            (byte) 0x04,
            (byte) 0x00,
            (byte) 0x07,

            (byte) 0xA0,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x02,
            (byte) 0x48,
            (byte) 0x04,
            (byte) 0x00,

            (byte) 0x00
    };


    /**
     * Leaves every field unset; only fromScript uses it and fills the fields directly.
     */
    private NfcCommand() {
    }

    public NfcCommand(boolean isExtended, boolean needChaining, byte ins, byte[] commandData, int le) {
        if (needChaining) {
            mCla = CLA_CHAIN_COMM;
        } else {
            mCla = CLA_LAST_COMM;
        }
        mIns = ins;
        // Cloned so this command never shares the static default array.
        mP1P2 = P1_P2_DEFAULT.clone();
        if (commandData != null) {
            // Empty data in short form matches neither branch, so mLc stays null and toScript
            // writes no Lc; 300 bytes of data force the extended branch even when isExtended is
            // false.
            if (!isExtended && commandData.length > 0 && commandData.length <= 0xFF) {
                // lc is 1 byte short
                mLc = HexUtil.intToBytes(commandData.length);
            } else if (isExtended || commandData.length > 0xFF) {
                // lc is 3 bytes long: 0x00 followed by the 2-byte length
                int sLc = commandData.length;
                mLc = new byte[3];
                byte[] sLcBytes = HexUtil.intToBytes(sLc, 4);
                // mLc[0] stays zero from array initialisation and the last two bytes of the 4-byte
                // length follow, so 0x0123 data bytes give 00 01 23.
                System.arraycopy(sLcBytes, sLcBytes.length - 2, mLc, 1, 2);
            }

            mData = commandData.clone();
        } else {
            // This zero-filled Lc never reaches the output, because toScript writes Lc only when
            // data is present.
            mLc = new byte[4];
            mData = null;
        }
        if (le != LE_ABSENT) {
            // LE_MAX, 256 and 65536 all encode as one zero byte.
            if (le == LE_MAX || le == 0x100 || le == 0x10000) {
                mLe = new byte[1];
            } else if (!isExtended && le > 0 && le <= 0xFF) {
                mLe = HexUtil.intToBytes(le);
            } else if (isExtended || le > 0xFF) {
                byte[] leBytes = HexUtil.intToBytes(le, 4);
                // Extended Le takes a leading zero byte only when no Lc and data precede it: le
                // 0x200 gives 00 02 00 without data and 02 00 after data.
                if (mLc == null || mData == null) {
                    mLe = new byte[3];
                    System.arraycopy(leBytes, leBytes.length - 2, mLe, 1, 2);
                } else {
                    mLe = new byte[2];
                    System.arraycopy(leBytes, leBytes.length - 2, mLe, 0, 2);

                }
            }
        } else {
            mLe = null;
        }
    }

    /**
     * Reads the four header bytes first. A 5-byte input such as 00 B0 00 00 0F has nothing after
     * the presumed Lc, so that byte becomes Le (0x0F) and no data is set.
     */
    public static NfcCommand fromScript(byte[] data) {


        NfcCommand command = new NfcCommand();
        command.mCla = data[0];
        command.mIns = data[1];
        command.mP1P2 = Arrays.copyOfRange(data, 2, 4);

        byte[] mLc = new byte[0];
        int offset;
        boolean isExtended;

        // A zero fifth byte in an input of at least seven bytes is taken as the extended marker,
        // and the next two bytes become Lc.
        if (data.length > 6 && data[4] == 0) {
            // extended length: 00 followed by a 2-byte Lc
            mLc = Arrays.copyOfRange(data, 5, 7);
            offset = 7;
            isExtended = true;
        } else if (data.length > 4) {
            // short length: 1-byte Lc
            mLc = Arrays.copyOfRange(data, 4, 5);
            offset = 5;
            isExtended = false;
        } else {
            offset = 4;
            isExtended = false;
        }

        if (data.length > offset) {
            command.mLc = mLc.clone();
            command.mData = Arrays.copyOfRange(data, offset, offset + command.getLcInInt());

            // Le follows the data: one byte in short form, two in extended form.
            int leOffset = offset + command.getLcInInt();
            if (data.length > leOffset) {
                if (!isExtended) {
                    command.mLe = Arrays.copyOfRange(data, leOffset, leOffset + 1);
                } else {
                    command.mLe = Arrays.copyOfRange(data, leOffset, leOffset + 2);
                }
            }
        } else if (mLc.length > 0) {
            command.mLe = mLc.clone();
        }

        return command;
    }

    public byte getIns() {
        return mIns;
    }

    /**
     * A null Lc counts as zero length.
     */
    private int getLcInInt() {
        if (mLc != null) {
            return HexUtil.byteArrayToInt(mLc);
        } else {
            return 0;
        }
    }

    public byte[] getData() {
        if (mData != null) {
            return mData.clone();
        } else {
            return null;
        }
    }

    public int getLeInInt() {
        if (mLe != null) {
            // A single zero byte and the three-zero extended form both mean the maximum; any other
            // encoding is converted by HexUtil.
            if (mLe.length == 1 && mLe[0] == 0) {
                //256
                return LE_MAX;
            }
            if (mLe.length == 3 && Arrays.equals(mLe, new byte[]{0, 0, 0})) {
                return LE_MAX;
            }
            return HexUtil.byteArrayToInt(mLe);
        } else {
            return LE_ABSENT;
        }
    }

    public boolean hasMoreCommand() {
        boolean result = false;
        // Shifts CLA right by four and masks with 1, so 0x10 gives true and 0x00 gives false; the
        // mask also drops any sign-extended bits from the shift.
        if ((((mCla >> 4) & 1) == 1)) {
            result = true;
        }
        return result;
    }

    public byte[] toScript() {
        int lcSize = 0;
        int leSize = 0;
        int dataSize = 0;
        // Without data no Lc is written, so none is counted (a command built with null data).
        if (mLc != null && mData != null) {
            // An Lc of exactly one zero byte is neither counted nor written.
            if (!Arrays.equals(mLc, new byte[]{0})) {
                lcSize = mLc.length;
            }
        }

        if (mData != null) {
            dataSize = mData.length;
        }

        if (mLe != null) {
            leSize = mLe.length;
        }

        int rpOffset = 4;

        byte[] reps = new byte[rpOffset + lcSize + dataSize + leSize];

        reps[0] = mCla;
        reps[1] = mIns;
        System.arraycopy(mP1P2, 0, reps, 2, 2);

        if (mLc != null) {
            if (mData != null) {
                if (!Arrays.equals(mLc, new byte[]{0})) {
                    System.arraycopy(mLc, 0, reps, 4, mLc.length);
                }
                // The data offset works out to 4 + mLc.length.
                System.arraycopy(mData, 0, reps, 4 + ~(~(mLc.length | 0) | (mLc.length & 0x0)), mData.length);
            }
        }

        if (mLe != null) {
            // Le goes right after the header when there is no Lc and data, otherwise after both.
            int leOffset = 4;
            if (mLc != null && mData != null) {
                leOffset = 4 + mLc.length + mData.length;
            }
            System.arraycopy(mLe, 0, reps, leOffset, mLe.length);
        }
        return reps.clone();
    }


}
