/*
 * Obtains the NDEF engagement message from an NFC tag. It either reads the NDEF file over ISO-DEP
 * through ReaderNfcIsoDepUtil or takes the message Android cached for a plain Tag. Each
 * constructor fills one source field and leaves the other null, and getNdefEngagement chooses the
 * path from whichever field is set.
 */
package com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.UnexpectedNfcResponseException;

import java.io.IOException;

class ReaderNfcImpl {
    private static final String READER_NFC_TAG = "ReaderNfcImpl";
    private IsoDep isoDepTag;

    private Tag tag;

    ReaderNfcImpl(IsoDep isoDepTag) {
        this.isoDepTag = isoDepTag;
    }

    ReaderNfcImpl(Tag tag) {
        this.tag = tag;
    }

    NdefMessage getNdefEngagement() throws IOException, FormatException, GeneralException, UnexpectedNfcResponseException {
        // The ISO-DEP source is tried first. An instance built from a null argument ends in
        // GeneralException.
        if (isoDepTag != null)
            return getNdefEngagementFromIsoDepTag(isoDepTag);
        else if (tag != null)
            return getNdefEngagementFromTag(tag);
        else
            throw new GeneralException("Can't get NDEF message from null tags");
    }

    private static NdefMessage getNdefEngagementFromIsoDepTag(IsoDep isoDepTag) throws GeneralException, IOException, FormatException, UnexpectedNfcResponseException {
        // The connection must be open before the reader utility sends its commands.
        isoDepTag.connect();
        if (!isoDepTag.isConnected()) {
            throw new GeneralException("Tag not connected");
        }
        byte[] ndefBytesIsoDev = ReaderNfcIsoDepUtil.readNdefBinaryIsoDep(isoDepTag);

        // The NdefMessage constructor parses the raw bytes and throws FormatException if they are
        // malformed.
        return new NdefMessage(ndefBytesIsoDev);
    }

    private static NdefMessage getNdefEngagementFromTag(Tag tag) throws GeneralException {
        final Ndef ndef = Ndef.get(tag);
        // No I/O happens here. Ndef.get returns null for tags without NDEF support, and the cached
        // message is the one read when the tag was discovered.
        if (ndef != null && ndef.getCachedNdefMessage() != null) {
            return ndef.getCachedNdefMessage();
        }

        throw new GeneralException("Not an IsoDep / Ndef Tag");
    }
}
