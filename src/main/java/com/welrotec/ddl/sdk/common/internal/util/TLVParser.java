/*
 * Reads BER-TLV style records (tag, length, value) from byte arrays or streams. The encoding
 * either fixes the tag and length widths or, when set to -1, decodes them by BER rules. readTLV
 * gets the tag through readTag and the length through readLength, then copies exactly that many
 * value bytes. findTLV calls readTLV repeatedly on one stream, so each call consumes the stream up
 * to and including the matched record. getParser caches parsers per encoding.
 */
package com.welrotec.ddl.sdk.common.internal.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for parsing simple BER-TLV structures. Keep in mind this parser is not very strict and it may tolerate
 * some malformed structures.
 */
public final class TLVParser {

    private static final String TAG = "TLVParser";
    /**
     * One parser per encoding, created on the first getParser call and reused afterwards; a parser
     * holds no state beyond its encoding.
     */
    private static final Map<TLV.Encoding, TLVParser> PARSERS = new HashMap<>();
    private final TLV.Encoding encoding;

    private TLVParser(TLV.Encoding encoding) {
        this.encoding = encoding;
    }


    public static TLVParser getParser(TLV.Encoding encoding) {
        TLVParser tlvParser = PARSERS.get(encoding);
        if (tlvParser == null) {
            TLVParser newParser = new TLVParser(encoding);
            PARSERS.put(encoding, newParser);
            tlvParser = newParser;
        }
        return tlvParser;
    }

    /**
     * Returns the big-endian value of the length bytes. For example, short form 0x05 gives 5, and
     * long form 0x82 0x01 0x00 reads two bytes and gives 256. Four bytes with the top bit set
     * produce a negative int, which readTLV rejects.
     */
    private static int readLength(InputStream inputStream, TLV.Encoding encoding) throws IOException {
        boolean fixedLength = true;
        byte[] lengthBytes;
        if (encoding.lengthEncoding == -1) {
            fixedLength = false;
        }
        if (fixedLength) {
            int encodingLength = encoding.getLengthEncoding();
            lengthBytes = new byte[encodingLength];
            // A single read call must fill the array; a short read is treated as end of stream.
            if (inputStream.read(lengthBytes) < encodingLength) {
                throw new IOException("End of stream encountered");
            }
        } else {
            int firstByte = inputStream.read();
            if (firstByte < 0) {
                throw new IOException("End of stream encountered");
            }
            if ((firstByte & 0x80) != 0) {
                // long form: low seven bits give the number of following length bytes
                int byteCount = firstByte & 0x7f;
                lengthBytes = new byte[byteCount];
                if (inputStream.read(lengthBytes) < byteCount) {
                    throw new IOException("End of stream encountered");
                }
            } else {
                // A first byte of 0x80 takes the long-form branch with zero following bytes, so
                // the length comes out as 0.
                lengthBytes = new byte[]{(byte) firstByte};
            }
        }
        int count = lengthBytes.length;
        int length = 0;
        for (int index = 0; index < count; index++) {
            byte b = lengthBytes[index];
            length = (length << 8) + (b & 0xff);
        }
        return length;
    }

    /**
     * Returns null when the stream ends before a full tag. readTLV passes that null on as the sign
     * of no more records, so only a truncated length or value raises an exception.
     */
    private static byte[] readTag(InputStream inputStream, TLV.Encoding encoding) throws IOException {
        if (encoding.tagEncoding == -1) {
            List<Byte> tagBytes = new ArrayList<>(10);
            int current = inputStream.read();
            if (current < 0) {
                return null;
            }
            tagBytes.add(Byte.valueOf((byte) current));
            // multi-byte tag: subsequent bytes follow while bit 8 is set
            if ((current & 0x1f) == 0x1f) {
                do {
                    current = inputStream.read();
                    if (current < 0) {
                        return null;
                    }
                    tagBytes.add(Byte.valueOf((byte) current));
                } while ((current & 0x80) == 0x80);
            }
            int size = tagBytes.size();
            byte[] tag = new byte[size];
            int index = 0;
            while (index < size) {
                tag[index] = tagBytes.get(index);
                index++;
            }
            return tag;
        }
        byte[] tag = new byte[encoding.tagEncoding];
        if (inputStream.read(tag) < encoding.tagEncoding) {
            return null;
        }
        return tag;
    }

    public TLV readTLV(byte[] data) throws IOException {
        return readTLV(new ByteArrayInputStream(data));
    }

    public TLV readTLV(InputStream inputStream) throws IOException {
        byte[] tag = readTag(inputStream, encoding);
        if (tag == null) {
            return null;
        }

        int remaining = readLength(inputStream, encoding);

        if (remaining < 0) {
            throw new IOException("Negative TLV length!");
        }

        // Copies at most 8192 bytes per read and loops until the declared length is consumed, so
        // the output grows only as data actually arrives rather than being sized from the length
        // up front.
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (remaining > 0) {
            int read = inputStream.read(buffer, 0, Math.min(8192, remaining));
            if (read < 0) {
                throw new IOException("End of stream encountered");
            }
            remaining -= read;

            byteArrayOutputStream.write(buffer, 0, read);
        }
        return new TLV(tag, byteArrayOutputStream.toByteArray());
    }

    public TLV findTLV(int tag, byte[] data) {
        return findTLV(tag, new ByteArrayInputStream(data, 0, data.length));
    }

    public TLV findTLV(int tag, byte[] data, int offset, int length) {
        return findTLV(tag, new ByteArrayInputStream(data, offset, length));
    }

    /**
     * Scans consecutive top-level records without descending into values and returns the first
     * whose tag equals the given value. End of data or any read error yields null, and on a match
     * the stream is left positioned just after that record.
     */
    public TLV findTLV(int tag, InputStream inputStream) {
        while (true) {
            try {
                TLV tlv = readTLV(inputStream);
                if (tlv == null) {
                    return null;
                }
                if (tag == tlv.getTag()) {
                    return tlv;
                }
            } catch (IOException e) {
                return null;
            }
        }
    }
}
