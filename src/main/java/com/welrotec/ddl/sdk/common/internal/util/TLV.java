/*
 * Holds a tag number and a private copy of a byte payload, and serializes them as tag bytes, then
 * length bytes, then the payload. The nested Encoding picks, separately for tag and length, either
 * ASN.1-style variable coding or a fixed byte width. toByteArray passes the chosen Encoding to
 * encodeTag and encodeLength and joins their output with the data. toString uses the ASN_1
 * encoding and renders it as hex.
 */
package com.welrotec.ddl.sdk.common.internal.util;

import java.util.Arrays;

public class TLV {
    private int tag;
    private byte[] data;

    public TLV(int tag, byte[] dataToCopy) {
        this.tag = tag;
        if (dataToCopy != null) {
            data = MiscUtil.createByteArrayCopy(dataToCopy, dataToCopy.length);
        }
    }

    /**
     * The tag bytes are folded big-endian into one int, so {0x9F, 0x02} gives 0x9F02. With more
     * than four bytes, only the last four survive the shifts.
     */
    public TLV(byte[] tag, byte[] dataToCopy) {
        int value = 0;
        for (byte b : tag) {
            value = (value << 8) | (b & 0xff);
        }
        this.tag = value;
        if (dataToCopy != null) {
            data = MiscUtil.createByteArrayCopy(dataToCopy, dataToCopy.length);
        }
    }

    private static byte[] encodeTag(int tagNumber, Encoding destinationCoding) {
        int nrOfBytes;
        // In ASN.1 mode the tag takes as few bytes as hold its value. Otherwise tagEncoding is the
        // fixed byte count.
        if (destinationCoding.tagEncoding == Encoding.ASN_1_ENCODING) {
            // minimal number of bytes that holds the tag
            for (nrOfBytes = 1; (long) tagNumber >>> (nrOfBytes << 3) != 0L; nrOfBytes++) {
            }
        } else {
            nrOfBytes = destinationCoding.tagEncoding;
        }
        byte[] result = new byte[nrOfBytes];
        // Bytes are filled from the end, so the result is big-endian. For 0x9F02 in ASN.1 mode the
        // width is 2 and the result is {0x9F, 0x02}. A fixed width wider than the value leaves
        // leading zeros, and a narrower one drops the high bytes.
        for (int i = nrOfBytes - 1; i >= 0; i--, tagNumber >>>= 8) {
            result[i] = (byte) tagNumber;
        }
        return result;
    }

    private static byte[] encodeLength(int lengthNumber, Encoding destinationCoding) {
        // Short form: lengths 0 to 127 fit in a single byte.
        if (destinationCoding.lengthEncoding == Encoding.ASN_1_ENCODING && lengthNumber <= 127) {
            byte[] result = new byte[1];
            result[0] = (byte) lengthNumber;
            return result;
        } else {
            int nrOfBytes;
            if (destinationCoding.lengthEncoding == Encoding.ASN_1_ENCODING) {
                // long form: first byte carries 0x80 plus the count of length bytes
                nrOfBytes = 1;
                for (int l = lengthNumber; l >>> (nrOfBytes << 3) != 0; nrOfBytes++) {
                }
                // A length of 300 (0x012C) needs two bytes, giving {0x82, 0x01, 0x2C}.
                byte[] result = new byte[nrOfBytes + 1];
                result[0] = (byte) (nrOfBytes | 0x80);
                for (int i = nrOfBytes; i > 0; i--, lengthNumber >>>= 8) {
                    result[i] = (byte) lengthNumber;
                }
                return result;
            } else {
                byte[] result = new byte[destinationCoding.lengthEncoding];
                // Fixed width: a length of 5 with width 2 gives {0x00, 0x05}.
                for (int i = destinationCoding.lengthEncoding - 1; i >= 0; i--, lengthNumber >>= 8) {
                    result[i] = (byte) lengthNumber;
                }
                return result;
            }
        }
    }

    /**
     * Zeroes the tag and hands the payload to CommonCryptoUtil.wipe. clear() instead zeroes the
     * payload in place and keeps the tag.
     */
    public void wipe() {
        tag = 0;
        CommonCryptoUtil.wipe(new byte[][] {this.data});
    }

    public byte[] toByteArray(final Encoding encoding) {
        byte[] encodedTag = encodeTag(tag, encoding);
        byte[] encodedLength = encodeLength(data.length, encoding);
        byte[] resultBuffer = new byte[encodedTag.length + encodedLength.length + data.length];
        System.arraycopy(encodedTag, 0, resultBuffer, 0, encodedTag.length);
        System.arraycopy(encodedLength, 0, resultBuffer, encodedTag.length, encodedLength.length);
        System.arraycopy(data, 0, resultBuffer, encodedTag.length + encodedLength.length,
                data.length);
        return resultBuffer;
    }

    public int getTag() {
        return tag;
    }

    /**
     * A copy is returned, so callers cannot alter the stored payload.
     */
    public byte[] getData() {
        return data.clone();
    }

    @Override
    public String toString() {
        return HexUtil.byteArrayToHex(toByteArray(Encoding.ASN_1));
    }

    public void clear() {
        if (this.data != null) {
            Arrays.fill(this.data, (byte) 0);
        }
    }

    public static class Encoding {
        final int tagEncoding;
        final int lengthEncoding;
        private final int mHashCode;

        public static final Encoding ASN_1;

        /**
         * -1 selects ASN.1-style coding for a field. Any other value is read as a fixed byte
         * count.
         */
        public static final int ASN_1_ENCODING = -1;

        static {
            ASN_1 = new Encoding(ASN_1_ENCODING, ASN_1_ENCODING);
        }

        public Encoding(int tagEncoding, int lengthEncoding) {
            this.tagEncoding = tagEncoding;
            this.lengthEncoding = lengthEncoding;
            // The hash is taken from the text "tag,length", built from the same two fields that
            // equals compares.
            mHashCode = new StringBuilder().append(Integer.toString(tagEncoding)).append(",")
                    .append(lengthEncoding).toString().hashCode();
        }

        public int getTagEncoding() {
            return tagEncoding;
        }

        public int getLengthEncoding() {
            return lengthEncoding;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == null) {
                return false;
            }
            Encoding other = (Encoding) obj;
            return this.tagEncoding == other.tagEncoding
                    && this.lengthEncoding == other.lengthEncoding;
        }

        @Override
        public int hashCode() {
            return mHashCode;
        }
    }
}
