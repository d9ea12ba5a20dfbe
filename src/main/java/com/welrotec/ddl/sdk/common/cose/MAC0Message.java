package com.welrotec.ddl.sdk.common.cose;

/**
 * A COSE_Mac0 message; the COSE library's MAC0Message computes the tag.
 */
public class MAC0Message extends Message {

    private final COSE.MAC0Message mac0Message;

    public MAC0Message() {
        this(new COSE.MAC0Message());
    }

    private MAC0Message(COSE.MAC0Message mac0Message) {
        super(mac0Message);
        // Both fields refer to the same library object, so content and headers set through Message
        // are what create MACs.
        this.mac0Message = mac0Message;
    }

    /**
     * Computes the tag over the content with rgbKey, by the algorithm in the message's headers.
     */
    public void create(byte[] rgbKey) throws CoseException {
        try {
            mac0Message.Create(rgbKey);
        } catch (COSE.CoseException e) {
            throw new CoseException(e.getMessage(), e);
        }
    }
}
