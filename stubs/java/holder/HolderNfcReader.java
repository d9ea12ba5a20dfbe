/*
 * Part of the holder stand-in (see HolderDevice): the holder phone as NFC reader in front of the
 * verifier's phone that emulates a tag (host card emulation), played under Robolectric. The
 * stubs are compiled with the app, where Robolectric is not on the class path, so its test API
 * is reached by reflection.
 */
package holder;

import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.cardemulation.HostApduService;
import android.nfc.tech.IsoDep;

import com.welrotec.ddl.sdk.common.internal.verification.engagement.DeviceEngagementImpl;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc.ReaderNfcIsoDepUtil;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;

import java.nio.charset.StandardCharsets;

/**
 * Reads the verifier's tag as the holder's phone would: the verifier's phone routes the reader's
 * APDUs to the HCE service its app started (the phone's NFC service binds it and hands each APDU
 * to processCommandApdu); the holder reads the NFC Forum Type 4 tag's NDEF file over ISO-DEP
 * (the SDK's ReaderNfcIsoDepUtil) and decodes the Handover Select message's engagement.
 */
final class HolderNfcReader {

    private static final byte[] TAG_ID = "verifier".getBytes(StandardCharsets.US_ASCII);

    private HolderNfcReader() {
    }

    /**
     * The engagement the verifier's HCE service (the last one started in the given context)
     * serves, decoded into the given session as a verifier's engagement: its reader key goes into
     * the session, its Handover Select message into the session transcript.
     */
    static DeviceEngagement read(Context verifier, AbstractSession session) throws Exception {
        Intent started = (Intent) HolderBleLink.call(HolderBleLink.shadowOf(verifier), "getNextStartedService");
        if (started == null || started.getComponent() == null) {
            throw new IllegalStateException("The verifier's phone emulates no tag");
        }
        Class<?> serviceClass = Class.forName(started.getComponent().getClassName(), true, HolderNfcReader.class.getClassLoader());
        Object controller = HolderBleLink.call(HolderBleLink.robolectricClass("org.robolectric.Robolectric"), "buildService",
                serviceClass, started);
        controller = HolderBleLink.call(HolderBleLink.call(controller, "create"), "startCommand", 0, 1);
        HostApduService service = (HostApduService) HolderBleLink.call(controller, "get");
        try {
            // A null answer from processCommandApdu, which on Android means the service will
            // answer later through sendResponseApdu, arrives here as a failed transceive.
            IsoDep isoDep = IsoDep.get(new HolderNfcTag(TAG_ID, apdu -> service.processCommandApdu(apdu, null)).getTag());
            isoDep.connect();
            NdefMessage handoverSelect = new NdefMessage(ReaderNfcIsoDepUtil.readNdefBinaryIsoDep(isoDep));
            isoDep.close();
            return DeviceEngagementImpl.decode(handoverSelect, session, true);
        } finally {
            // The holder leaves the field.
            service.onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS);
        }
    }
}
