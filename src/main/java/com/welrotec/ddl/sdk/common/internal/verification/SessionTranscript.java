/*
 * Builds the session transcript as a three-element CBOR array: the device engagement wrapped as a
 * tag-24 item, the reader's ephemeral public key converted by CborUtil, and a handover element.
 * The constructor copies the key, the device engagement and any NFC handover messages. toCbor
 * assembles the array, and toTag24Bytes encodes it and wraps those bytes once more as a tag-24
 * item.
 */
package com.welrotec.ddl.sdk.common.internal.verification;

import com.welrotec.ddl.sdk.common.internal.util.CborUtil;
import com.upokecenter.cbor.CBORObject;

import java.util.Arrays;
import java.util.Objects;

public class SessionTranscript {
    private static final String TAG = SessionTranscript.class.getSimpleName();
    private final byte[] readerEPubKeyBytes;
    private final byte[] actualDevEng;
    private byte[] nfcHandoverSelectMsg = null;
    private byte[] nfcHandoverRequestMsg = null;
    private byte[] readerEngagementBytes = null;

    /**
     * The key and device engagement must be non-null because their lengths are read to copy them;
     * the NFC messages and reader engagement may be null.
     */
    public SessionTranscript(byte[] readerEPubKeyBytes, byte[] devEngBytes, byte[] nfcHandoverSelectMsg, byte[] nfcHandoverRequestMsg, byte[] readerEngagementBytes) {
        this.readerEPubKeyBytes = Arrays.copyOf(readerEPubKeyBytes, readerEPubKeyBytes.length);
        this.actualDevEng = Arrays.copyOf(devEngBytes, devEngBytes.length);
        this.readerEngagementBytes = readerEngagementBytes;

        if(Objects.nonNull(nfcHandoverSelectMsg))
            this.nfcHandoverSelectMsg = Arrays.copyOf(nfcHandoverSelectMsg,nfcHandoverSelectMsg.length);
        if(Objects.nonNull(nfcHandoverRequestMsg))
            this.nfcHandoverRequestMsg = Arrays.copyOf(nfcHandoverRequestMsg,nfcHandoverRequestMsg.length);
    }


    public CBORObject toCbor() {
        CBORObject cbor = CBORObject.NewArray();
            cbor.Add(CborUtil.toTag24DataItem(actualDevEng));

        cbor.Add(CborUtil.toCbor(readerEPubKeyBytes));
            // Without any NFC handover message the reader engagement is used, if present
            if (Objects.isNull(nfcHandoverSelectMsg) && Objects.isNull(nfcHandoverRequestMsg)) {
                // A null or zero-length reader engagement is written as CBOR null rather than as
                // an empty tag-24 item.
                if (Objects.isNull(readerEngagementBytes)
                        || readerEngagementBytes.length<=0)
                    cbor.Add(CBORObject.Null);
                else
                    cbor.Add(CborUtil.toTag24DataItem(readerEngagementBytes));
            }else{
            // At least one handover message is present here, and the select message always comes
            // first; a missing request becomes CBOR null, so a select message alone gives [select,
            // null].
            if (Objects.nonNull(nfcHandoverRequestMsg)) {
                cbor.Add(
                        (CBORObject.NewArray())
                                .Add(nfcHandoverSelectMsg)
                                .Add(nfcHandoverRequestMsg)
                );
            }else{
                cbor.Add(
                        (CBORObject.NewArray())
                                .Add(nfcHandoverSelectMsg)
                                .Add(CBORObject.Null)
                );
            }
        }
        return cbor;
    }

    public byte[] toTag24Bytes() {
        // Tag 24 marks a byte string holding encoded CBOR, so the transcript array is nested
        // inside a byte string rather than emitted directly.
        return CborUtil.toTag24DataItem(toCbor().EncodeToBytes()).EncodeToBytes();
    }

}
