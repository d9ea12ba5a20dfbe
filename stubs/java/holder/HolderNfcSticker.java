/*
 * Part of the holder stand-in (see HolderDevice): a blank NFC sticker, on which a verifier writes
 * its engagement for holders to read (NFC static handover from a tag).
 */
package holder;

import android.app.Activity;
import android.nfc.NdefMessage;

import java.nio.charset.StandardCharsets;

/**
 * A writable NFC Forum Type 4 tag, empty until a phone writes an NDEF message on it. Hold it to
 * a phone in NFC reader mode with {@link #presentTo}; a holder reads it with
 * {@link HolderDevice#readEngagementTag(HolderNfcSticker)}.
 */
public final class HolderNfcSticker {

    private final HolderNfcTag tag;

    /** A sticker with room for an NDEF message of maxNdefSize bytes. */
    public HolderNfcSticker(int maxNdefSize) {
        tag = new HolderNfcTag("sticker".getBytes(StandardCharsets.US_ASCII), maxNdefSize);
    }

    /** Brings the sticker into the field of the phone in reader mode for this activity. */
    public void presentTo(Activity phone) {
        tag.presentTo(phone);
    }

    /** The NDEF message written on the sticker; null while it is blank. */
    public NdefMessage getNdefMessage() {
        return tag.ndefRead(0);
    }
}
