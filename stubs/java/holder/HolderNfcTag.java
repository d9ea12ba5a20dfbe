/*
 * Part of the holder stand-in (see HolderDevice): an NFC tag in the field of a phone's NFC
 * controller, played under Robolectric. The stubs are compiled with the app, where Robolectric is
 * not on the class path, so the shadows' test API is reached by reflection.
 */
package holder;

import android.app.Activity;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.UnaryOperator;

/**
 * An ISO-DEP tag as the reading phone's NFC service (INfcTag) shows it: every APDU the reader's
 * {@link IsoDep} transceives goes to the card behind the tag, whose answer comes back as the
 * response APDU. The card is the holder's phone in card emulation ({@link HolderNfcCard}) or,
 * with the holder reading, the verifier's HCE service. The tag is connected over ISO-DEP from
 * the moment it enters the field. Or a writable NFC Forum Type 4 tag that the phone's NFC
 * service reads and writes as NDEF ({@link Ndef}) for it ({@link HolderNfcSticker}), connected
 * as NDEF.
 */
final class HolderNfcTag implements INfcTag {

    private static final int SERVICE_HANDLE = 1;
    private static final int SUCCESS = 0;
    /** ISO-DEP frames as phones carry them: 261 bytes, short APDUs. */
    private static final int MAX_TRANSCEIVE_LENGTH = 261;
    private static final AtomicLong COOKIES = new AtomicLong(1);

    /** ISO-DEP: the card behind the tag; null for an NDEF tag. */
    private final UnaryOperator<byte[]> card;
    /** NDEF: the tag's NDEF file, as the NFC service reads and writes it. */
    private final int maxNdefSize;
    private volatile NdefMessage ndefMessage;
    private final long cookie = COOKIES.getAndIncrement();
    private final Tag tag;
    private volatile int timeout;

    /** A tag whose card answers each command APDU with its response APDU (null: no answer). */
    HolderNfcTag(byte[] id, UnaryOperator<byte[]> card) {
        this.card = card;
        maxNdefSize = 0;
        tag = new Tag(id, new int[] {TagTechnology.ISO_DEP}, new Bundle[] {new Bundle()}, SERVICE_HANDLE, cookie, this);
        tag.setConnectedTechnology(TagTechnology.ISO_DEP);
    }

    /** An empty writable NDEF tag (Type 4) with room for maxNdefSize bytes of NDEF message. */
    HolderNfcTag(byte[] id, int maxNdefSize) {
        card = null;
        this.maxNdefSize = maxNdefSize;
        Bundle ndef = new Bundle();
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, maxNdefSize);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_4);
        tag = new Tag(id, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, SERVICE_HANDLE, cookie, this);
        tag.setConnectedTechnology(TagTechnology.NDEF);
    }

    Tag getTag() {
        return tag;
    }

    /** Brings the tag into the field of the reader's phone, in reader mode for this activity. */
    void presentTo(Activity reader) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(reader);
        if (adapter == null || !adapter.isEnabled()) {
            throw new IllegalStateException("The reader's NFC is off");
        }
        HolderBleLink.call(HolderBleLink.shadowOf(adapter), "dispatchTagDiscovered", tag);
    }

    @Override
    public TransceiveResult transceive(int nativeHandle, byte[] data, boolean raw) {
        byte[] response = card != null ? card.apply(data) : null;
        return new TransceiveResult(response != null ? TransceiveResult.RESULT_SUCCESS : TransceiveResult.RESULT_FAILURE, response);
    }

    @Override
    public int connect(int nativeHandle, int technology) {
        return technology == tag.getTechCodeList()[0] ? SUCCESS : -1;
    }

    @Override
    public int reconnect(int nativeHandle) {
        return SUCCESS;
    }

    @Override
    public int[] getTechList(int nativeHandle) {
        return tag.getTechCodeList();
    }

    @Override
    public boolean isNdef(int nativeHandle) {
        return card == null;
    }

    @Override
    public boolean isPresent(int nativeHandle) {
        // Always true in this stub, so the tag never leaves the field; Android's NFC service
        // checks whether the tag still answers.
        return true;
    }

    @Override
    public NdefMessage ndefRead(int nativeHandle) {
        return ndefMessage;
    }

    /** An ISO-DEP card's NDEF is read over its APDUs, and a message too long finds no room: refused. */
    @Override
    public int ndefWrite(int nativeHandle, NdefMessage msg) {
        if (card != null || msg.toByteArray().length > maxNdefSize) {
            return -1;
        }
        ndefMessage = msg;
        return SUCCESS;
    }

    @Override
    public int ndefMakeReadOnly(int nativeHandle) {
        return -1;
    }

    @Override
    public boolean ndefIsWritable(int nativeHandle) {
        return card == null;
    }

    @Override
    public int formatNdef(int nativeHandle, byte[] key) {
        return -1;
    }

    @Override
    public Tag rediscover(int nativeHandle) {
        return tag;
    }

    @Override
    public int setTimeout(int technology, int timeout) {
        this.timeout = timeout;
        return SUCCESS;
    }

    @Override
    public int getTimeout(int technology) {
        return timeout;
    }

    @Override
    public void resetTimeouts() {
        timeout = 0;
    }

    @Override
    public boolean canMakeReadOnly(int ndefType) {
        return false;
    }

    @Override
    public int getMaxTransceiveLength(int technology) {
        return MAX_TRANSCEIVE_LENGTH;
    }

    @Override
    public boolean getExtendedLengthApdusSupported() {
        // Fixed at false in this stub, so readers keep to short APDUs; on a phone this depends on
        // the NFC controller.
        return false;
    }

    @Override
    public boolean isTagUpToDate(long cookie) {
        return cookie == this.cookie;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
