/*
 * Models a Wi-Fi transfer method for device engagement, holding an optional password, operation
 * class and channel number, where -1 marks a number as unset. Two decode paths build it: one reads
 * a CBOR map keyed 0, 1 and 2, the other reads a length-type-value byte buffer. toCbor writes the
 * type, version and any set fields back out, and getNfcStaticHandoverMsg builds an NFC handover
 * message. When no password was given, that message derives one from the key bytes passed to the
 * setters, so those setters should be called first.
 */
package com.welrotec.ddl.sdk.common.internal.verification.engagement;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.os.Build;

import com.welrotec.ddl.sdk.common.exceptions.DdlRunTimeException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.internal.util.ByteUtil;
import com.welrotec.ddl.sdk.common.internal.util.CborUtil;
import com.welrotec.ddl.sdk.common.internal.util.HexUtil;
import com.welrotec.ddl.sdk.common.internal.util.MiscUtil;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc.NdefRecordHelper;
import com.welrotec.ddl.sdk.common.internal.verification.transport.wifi.WifiTransportAbstract;
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;
import com.upokecenter.cbor.CBORObject;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class TransferMethodWifi extends TransferMethodAbstract {
    private final int operationClass;
    private final int channelNumber;
    private final char[] password;
    private static final String TAG = "TransferMethodWifi";
    /**
     * COSE key bytes that are read only when a passphrase has to be derived.
     */
    private byte [] holderEPubKeyCoseBytes;
    private  byte [] readerDePubKeyCoseBytes;

    /**
     * Copies the caller's password array so later changes to it do not reach this object; a null
     * password stays null and means a passphrase is derived when the handover message is built.
     */
    public TransferMethodWifi(int version, char[] password, int operationClass, int channelNumber) {
        this.type = 3;
        this.version = version;
        if(password != null) {
            this.password = new char[password.length];
            System.arraycopy(password, 0, this.password, 0, password.length);
        } else {
            this.password = null;
        }
        this.operationClass = operationClass;
        this.channelNumber = channelNumber;
    }

    public TransferMethodWifi(int version, char[] password) {
        this(version, password, -1, -1);
    }

    /**
     * Unknown keys are ignored and missing keys keep their defaults, so a map of {1: 5} gives a
     * null password, operation class 5 and channel -1.
     */
    public static TransferMethodWifi decode(int version, CBORObject cbor) {
        char[] password = null;
        int operationClass = -1;
        int channelNumber = -1;

        for (CBORObject key : cbor.getKeys()) {
            CBORObject value;
            value = cbor.get(key);
            int keyId = key.AsInt32();
            switch (keyId) {
                case 0:
                    password = value.AsString().toCharArray();
                    break;
                case 1:
                    operationClass = value.AsInt32();
                    break;
                case 2:
                    channelNumber = value.AsInt32();
                    break;
                default:
                    break;
            }
        }

        return new TransferMethodWifi(version, password, operationClass, channelNumber);
    }

    /**
     * Reads entries of one length byte, one type byte and length-1 data bytes until the buffer is
     * empty; for example the bytes 03 02 41 42 give type 2 with data "AB", taken as the password.
     * A truncated entry makes the method return null, and the result always has version 1 with
     * both numbers unset.
     */
    public static TransferMethodWifi decode(ByteBuffer byteBuffer) {
        char[] password = null;

        try {
            while (byteBuffer.remaining() > 0) {
                byte length = byteBuffer.get();
                byte typ = byteBuffer.get();
                // The length byte also counts the type byte
                byte[] data = new byte[length - 1];
                byteBuffer.get(data);

                if (typ == 0x01) {
                    // A type 1 entry must hold exactly the single byte 1, otherwise decoding stops
                    // with an exception.
                    if(!Arrays.equals(data, new byte[]{0x00000001})) {
                        throw new DdlRunTimeException("Unsupported Cipher suite of " + HexUtil.byteArrayToHex(data));
                    }
                } else if (typ == 0x02 || typ == 0x03) {
                    // A later password entry replaces an earlier one, and the bytes are decoded
                    // with the platform default charset.
                    password = new String(data).toCharArray();
                }
            }
        } catch (IllegalArgumentException | BufferUnderflowException e) {
            //Failed to Parse
            return null;
        }

        return new TransferMethodWifi(1, password, -1, -1);
    }

    @Override
    public byte[] getNfcStaticHandoverMsg(DeviceEngagement engagement) throws InvalidEngagementDataException {
        char[] password = this.password;
        if(password == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // Derive the passphrase from the reader's key when present, otherwise from the holder's key.
                if(readerDePubKeyCoseBytes == null || readerDePubKeyCoseBytes.length <=0) {
                    password = WifiTransportAbstract.generatePassphrase(holderEPubKeyCoseBytes);
                } else {
                    password = WifiTransportAbstract.generatePassphrase(readerDePubKeyCoseBytes);
                }
            } catch (GeneralException e) {
                throw new InvalidEngagementDataException(e);
            }
        }

        // The engagement must be a DeviceEngagementImpl, or the cast throws ClassCastException.
        byte[] deBytes = ((DeviceEngagementImpl)engagement).forNfcEngagement().toBytes();

        // Three records go in this order: a handover select record wrapping the alternative
        // carrier record, the Wi-Fi carrier configuration carrying the password, then the device
        // engagement as auxiliary data.
        NdefMessage m = new NdefMessage(
                NdefRecordHelper.createNdefRecord(NdefRecord.RTD_HANDOVER_SELECT, NdefRecordHelper.createWifiAlternativeCarrierRecord()),
                NdefRecordHelper.createWiFiCarrierConfigurationRecord(ByteUtil.toBytes(password)),
                NdefRecordHelper.createDeviceEngagementAuxData(deBytes));
        return m.toByteArray();
    }

    @Override
    public CBORObject toCbor() {
        // Encodes as [type, version, map], using the same map keys that decode(int, CBORObject)
        // reads, so the output can be decoded back.
        CBORObject cbor = CBORObject.NewArray();
        cbor.Add(type);
        cbor.Add(version);

        CBORObject map = CBORObject.NewMap();
        //There may be no values for password or operation class or channel number.
        if (password != null) {
            map.Add(0, CborUtil.toTStrCbor(String.valueOf(password)));

        }

        if (operationClass > -1) {//Mdoc can set an operation class of zero. Hence check if its > -1.
            map.Add(1, operationClass);
        }

        if (channelNumber > -1) {//Mdoc shall set channelcount >-1 field, -1 indicates not set, but zero is valid
            map.Add(2, channelNumber);
        }

        cbor.Add(map);
        return cbor;
    }

    /**
     * Returns the internal array itself, so changes made by the caller alter this object's
     * password.
     */
    public char[] getPassword() {
        return password;
    }

    public int getOperationClass() {
        return operationClass;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    @Override
    public String toString() {
        return "WiFi-Aware";
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Holder key, used for the passphrase only when no reader key has been set.
     */
    public void setHolderEPubKeyCoseBytes(byte [] b) {
        holderEPubKeyCoseBytes = MiscUtil.createByteArrayCopy(b, b.length);
    }

    /**
     * Reader key, which takes precedence over the holder key when the passphrase is derived.
     */
    public void setReaderDePubKeyCoseBytes(byte [] b) {
        readerDePubKeyCoseBytes = MiscUtil.createByteArrayCopy(b, b.length);
    }
}
