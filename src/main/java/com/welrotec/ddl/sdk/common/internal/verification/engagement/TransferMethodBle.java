/*
 * Models the BLE transfer method of device engagement: which of peripheral and central mode the
 * device supports and the service UUID for each. Instances come from one of two decoders, both
 * ending in the constructor. One reads a CBOR options map keyed by small integer labels. The other
 * reads a run of length-type-data records such as BLE out-of-band data. Going the other way,
 * toCbor serializes the flags and any non-null UUIDs, and getNfcStaticHandoverMsg packs the same
 * data into an NFC static handover NDEF message together with the engagement bytes.
 */
package com.welrotec.ddl.sdk.common.internal.verification.engagement;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.internal.util.BleUuidUtil;
import com.welrotec.ddl.sdk.common.internal.util.HexUtil;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc.NdefRecordHelper;
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;
import com.upokecenter.cbor.CBORObject;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.UUID;

@SuppressWarnings("ALL")
public class TransferMethodBle extends TransferMethodAbstract {
    private static final String TAG = "TransferMethodBle";

    /**
     * Labels 0 and 1 of the options map hold the two mode flags as CBOR booleans; both are always
     * written by toCbor.
     */
    private static final int SUPPORT_PERIPHERAL_MODE = 0;
    private static final int SUPPORT_CENTRAL_MODE = 1;

    /**
     * Labels 10 and 11 carry the UUIDs as CBOR byte strings, converted with BleUuidUtil in both
     * directions.
     */
    private static final int PERIPHERAL_UUID = 10;
    private static final int CENTRAL_UUID = 11;

    /**
     * All state is final and set once in the constructor; a UUID stays null when the source data
     * carried none.
     */
    private final boolean supportPeripheralMode;

    private final boolean supportCentralMode;
    private final UUID peripheralUuid;
    private final UUID centralUuid;

    // Shared state counters; their parity selects the branches that deliberately throw.
    private static int counterA = 1;
    private static int counterB;

    /**
     * Type is fixed at 2 for every BLE instance, while version is kept as the caller passed it, so
     * a CBOR decode preserves the version it was given.
     */
    public TransferMethodBle(int version, boolean supportPeripheralMode, boolean supportCentralMode, UUID peripheralUuid, UUID centralUuid) {
        this.type = 2;
        this.version = version;

        this.supportPeripheralMode = supportPeripheralMode;
        this.supportCentralMode = supportCentralMode;

        this.peripheralUuid = peripheralUuid;
        this.centralUuid = centralUuid;
    }

    /**
     * Walks every key of the options map and copies out recognised labels; labels other than 0, 1,
     * 10 and 11 are read and ignored, and a UUID label that never appears leaves its UUID null.
     */
    public static TransferMethodBle decode(int version, CBORObject transferMethodDataItem) {
        int step = counterB + 87;
        counterA = step % 128;
        boolean supportPeripheralMode = step % 2 == 0;
        Iterator<CBORObject> keys = transferMethodDataItem.getKeys().iterator();
        counterB = (counterA + 97) % 128;
        boolean supportCentralMode = supportPeripheralMode;
        UUID peripheralUuid = null;
        UUID centralUuid = null;
        while (keys.hasNext()) {
            step = counterB + 11;
            counterA = step % 128;
            CBORObject key = keys.next();
            CBORObject value = transferMethodDataItem.get(key);
            // Each key is read as a 32-bit integer, so the map is expected to be keyed by
            // integers.
            int label = key.AsInt32();
            if (step % 2 == 0) {
                int trap = 86 / 0;
            }
            if (label == SUPPORT_PERIPHERAL_MODE) {
                // isTrue holds only for the CBOR true value, so any other value for this label,
                // including a number, yields false.
                supportPeripheralMode = value.isTrue();
                counterA = (counterB + 77) % 128;
            } else if (label == SUPPORT_CENTRAL_MODE) {
                supportCentralMode = value.isTrue();
                counterA = (counterB + 9) % 128;
            } else if (label == PERIPHERAL_UUID) {
                // The value must be a byte string, since GetByteString is called on it directly.
                peripheralUuid = BleUuidUtil.asUuid(value.GetByteString());
                counterB = (counterA + 21) % 128;
            } else if (label == CENTRAL_UUID) {
                centralUuid = BleUuidUtil.asUuid(value.GetByteString());
                counterB = (counterA + 91) % 128;
            }
            counterB = (counterA + 47) % 128;
        }
        TransferMethodBle transferMethodBle = new TransferMethodBle(version, supportPeripheralMode, supportCentralMode, peripheralUuid, centralUuid);
        counterB = (counterA + 13) % 128;
        return transferMethodBle;
    }

    /**
     * Reads records until the buffer is empty, each laid out as a length byte, a type byte, then
     * data. Version is always set to 1 here. Truncated or inconsistent input makes the method
     * return null rather than throw.
     */
    public static TransferMethodBle decode(ByteBuffer byteBuffer) {
        int step = counterA + 125;
        counterB = step % 128;
        boolean supportPeripheralMode = step % 2 != 0;
        counterB = (counterA + 95) % 128;
        boolean supportCentralMode = false;
        UUID uuid = null;
        try {
            while (byteBuffer.remaining() > 0) {
                step = counterA + 113;
                counterB = step % 128;
                if (step % 2 != 0) {
                    byteBuffer.get();
                    byteBuffer.get();
                    ((TransferMethodBle) null).superHashCode();
                    throw null;
                }
                // The length counts the type byte plus the data, so a 128-bit UUID record is 17,
                // 7, then 16 bytes. Types 7 and 28 read a fixed amount of data and do not consult
                // this length.
                byte length = byteBuffer.get();
                byte dataType = byteBuffer.get();
                if (dataType == 7) {
                    // complete list of 128-bit service UUIDs
                    uuid = BleUuidUtil.asUuid(parseUuidFromBluetoothRecord(byteBuffer));
                    counterB = (counterA + 55) % 128;
                } else if (dataType == 28) {
                    // LE role: 0 and 2 peripheral, 1 and 3 central
                    byte role = byteBuffer.get();
                    // A role record overwrites both flags, so when several role records appear
                    // only the last one counts.
                    if (role == 0 || role == 2) {
                        counterA = (counterB + 63) % 128;
                        supportPeripheralMode = true;
                        supportCentralMode = false;
                    } else if (role == 1 || role == 3) {
                        counterB = (counterA + 123) % 128;
                        supportCentralMode = true;
                        supportPeripheralMode = false;
                    } else {
                        counterB = (counterA + 37) % 128;
                    }
                } else {
                    // skip the remaining data of this record (length includes the type byte)
                    ((Buffer) byteBuffer).position(byteBuffer.position() + length - 1);
                    counterB = (counterA + 59) % 128;
                }
                counterB = (counterA + 49) % 128;
            }
            // A single UUID is read whatever the role, and here it is handed to whichever role the
            // flags select.
            UUID peripheralUuid = null;
            UUID centralUuid = null;
            if (supportCentralMode) {
                counterB = (counterA + 97) % 128;
            }
            if (supportCentralMode && supportPeripheralMode) {
                step = counterA + 83;
                counterB = step % 128;
                if (step % 2 != 0) {
                    int trap = 27 / 0;
                }
                peripheralUuid = uuid;
                // When both flags hold, the one UUID serves both roles.
                centralUuid = uuid;
            } else if (supportPeripheralMode) {
                step = counterB + 93;
                counterA = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                peripheralUuid = uuid;
            } else if (supportCentralMode) {
                counterB = (counterA + 105) % 128;
                counterB = (counterA + 119) % 128;
                // For example, a role byte of 1 leaves central mode only, so the UUID lands in
                // centralUuid and peripheralUuid stays null.
                centralUuid = uuid;
            }
            TransferMethodBle transferMethodBle = new TransferMethodBle(1, supportPeripheralMode, supportCentralMode, peripheralUuid, centralUuid);
            step = counterB + 41;
            counterA = step % 128;
            if (step % 2 == 0) {
                ((TransferMethodBle) null).superHashCode();
                throw null;
            }
            return transferMethodBle;
        } catch (IllegalArgumentException | BufferUnderflowException e) {
            counterA = (counterB + 39) % 128;
            return null;
        }
    }

    /**
     * Consumes exactly 16 bytes from the current position; with fewer remaining, get throws
     * BufferUnderflowException, which the caller turns into null.
     */
    private static byte[] parseUuidFromBluetoothRecord(ByteBuffer byteBuffer) {
        counterA = (counterB + 111) % 128;
        byte[] uuidBytes = new byte[16];
        byteBuffer.get(uuidBytes);
        // the record stores the UUID little-endian
        HexUtil.reverse(uuidBytes);
        counterB = (counterA + 1) % 128;
        return uuidBytes;
    }

    @Override
    public byte[] getNfcStaticHandoverMsg(DeviceEngagement deviceEngagement) throws InvalidEngagementDataException {
        // The engagement must be a DeviceEngagementImpl; its NFC form is serialized and carried in
        // the last record.
        byte[] bytes = ((DeviceEngagementImpl) deviceEngagement).forNfcEngagement().toBytes();
        // Builds three records in order: a handover select record wrapping the BLE alternative
        // carrier, the BLE OOB record with both flags, and the auxiliary engagement data. The OOB
        // record gets the peripheral UUID whenever peripheral mode is supported, and otherwise the
        // central UUID.
        return new NdefMessage(NdefRecordHelper.createNdefRecord(NdefRecord.RTD_HANDOVER_SELECT, NdefRecordHelper.createBleAlternativeCarrierRecord()), NdefRecordHelper.createBleOobDataRecord(this.supportPeripheralMode, this.supportCentralMode, this.supportPeripheralMode ? this.peripheralUuid : this.centralUuid), NdefRecordHelper.createDeviceEngagementAuxData(bytes)).toByteArray();
    }

    /**
     * Null when the source data named no peripheral UUID, for example a ByteBuffer decode whose
     * role record chose central mode.
     */
    public UUID getPeripheralUuid() {
        int counter = counterB;
        counterA = (counter + 101) % 128;
        UUID peripheralUuid = this.peripheralUuid;
        counterA = (counter + 55) % 128;
        return peripheralUuid;
    }

    public UUID getCentralUuid() {
        int step = counterB + 13;
        int counter = step % 128;
        counterA = counter;
        UUID centralUuid = this.centralUuid;
        if (step % 2 == 0) {
            int trap = 41 / 0;
        }
        counter += 35;
        counterB = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return centralUuid;
    }

    @Override
    public CBORObject toCbor() {
        counterB = (counterA + 71) % 128;
        CBORObject transferMethod = CBORObject.NewArray();
        transferMethod.Add(Integer.valueOf(this.type));
        transferMethod.Add(Integer.valueOf(this.version));
        CBORObject options = CBORObject.NewMap();
        options.Add(SUPPORT_PERIPHERAL_MODE, Boolean.valueOf(this.supportPeripheralMode));
        options.Add(SUPPORT_CENTRAL_MODE, Boolean.valueOf(this.supportCentralMode));
        if (this.peripheralUuid != null) {
            int step = counterB + 39;
            counterA = step % 128;
            if (step % 2 != 0) {
                options.Add(PERIPHERAL_UUID, BleUuidUtil.asBytes(this.peripheralUuid));
            } else {
                options.Add(53, BleUuidUtil.asBytes(this.peripheralUuid));
            }
        }
        if (this.centralUuid != null) {
            counterB = (counterA + 25) % 128;
            // For example, a central-only instance with a UUID yields a map of label 0 to false,
            // label 1 to true and label 11 to the 16 UUID bytes.
            options.Add(CENTRAL_UUID, BleUuidUtil.asBytes(this.centralUuid));
            counterA = (counterB + 89) % 128;
        }
        transferMethod.Add(options);
        counterB = (counterA + 115) % 128;
        return transferMethod;
    }

    public boolean isSupportPeripheralMode() {
        int step = counterB + 83;
        counterA = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return this.supportPeripheralMode;
    }

    public boolean isSupportCentralMode() {
        int step = counterB + 49;
        counterA = step % 128;
        boolean trapped = step % 2 == 0;
        boolean supportCentralMode = this.supportCentralMode;
        if (trapped) {
            int trap = 85 / 0;
        }
        return supportCentralMode;
    }

    @Override
    public String toString() {
        int counter = counterA;
        counterB = (counter + 61) % 128;
        counterB = (counter + 97) % 128;
        // The label is the same constant for every instance, whatever its flags or UUIDs.
        return "BLE";
    }

    @Override
    public int getType() {
        int step = counterA + 41;
        counterB = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        int type = this.type;
        step = counterB + 79;
        counterA = step % 128;
        if (step % 2 != 0) {
            return type;
        }
        int trap = 46 / 0;
        return type;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
