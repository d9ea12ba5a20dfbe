/*
 * Holds an origin-info type and an option value and encodes them as a CBOR array holding one map.
 * In that map, the cat and type entries are the constants 0 and 1, and options is a nested map
 * whose baseUrl entry is the stored option value. As in the online token class, the accessors
 * update two static counters that all instances share.
 */
package com.welrotec.ddl.sdk.common.internal.verification.engagement;

import com.welrotec.ddl.sdk.common.verification.engagement.OriginInfos;
import com.upokecenter.cbor.CBORObject;

public class OriginInfosImpl implements OriginInfos {

    public static final String ENGAGEMENT_STRUCTURE_VERSION = "1.0";
    public static final String DEVICE_AUTHENTICATION = "DeviceAuthentication";

    /**
     * Key names for the map entries that toCBOR writes.
     */
    public static final String ORIGIN_INFO_OPTIONS_OPTIONS = "options";
    public static final String ORIGIN_INFO_OPTIONS_BASE_URL = "baseUrl";
    public static final String ORIGIN_INFO_OPTIONS_CAT = "cat";
    public static final String ORIGIN_INFO_OPTIONS_TYPE = "type";
    public static final int CIPHER_SUITE = 1;

    /**
     * Not final, but assigned only in the constructor.
     */
    private int type;
    private String optionValue;
    // Call counters advanced on every access; some states make a call throw.
    private static int opCounter = 1;
    private static int opState;

    public OriginInfosImpl(int type, String optionValue) {
        this.type = type;
        this.optionValue = optionValue;

    }

    @Override
    public CBORObject toCBOR() {

        int state = opState;
        int next = (state & 0x45) + (state | 0x45);
        opCounter = next % 128;
        // Entries are added in the order cat, type, options; the type entry is the literal 1, not
        // the type field.
        CBORObject object = CBORObject.NewMap();
        object.Add(ORIGIN_INFO_OPTIONS_CAT, 0);
        object.Add(ORIGIN_INFO_OPTIONS_TYPE, 1);

        //create and add options map
        CBORObject optionsMap = CBORObject.NewMap();
        // The option value is always stored under baseUrl, whatever the type field holds.
        optionsMap.Add(ORIGIN_INFO_OPTIONS_BASE_URL, optionValue);

        object.Add(ORIGIN_INFO_OPTIONS_OPTIONS, optionsMap);
        //create and add original infos list
        CBORObject cborObject = CBORObject.NewArray();
        cborObject.Add(object);

        int counter = opCounter;
        int both = counter & 0x59;
        int either = -(-(counter ^ 0x59 | both));
        int check = (both & either) + (either | both);
        opState = check % 128;
        return cborObject;
    }

    @Override
    public int getType() {
        int next = opCounter + 73 - 1 - 1;
        int state = next % 128;
        opState = state;
        int obj = type;
        int check = (state & 0x59) + (state | 0x59);
        opCounter = check % 128;
        if ((check % 2 == 0 ? 20 : 32) != 32) {
            ((OriginInfosImpl) null).superHashCode();
            throw null;
        }
        return obj;
    }


    /**
     * Returns the same value that toCBOR writes under options/baseUrl.
     */
    @Override
    public String getOptionValue() {
        int counter = opCounter;
        int both = counter & 0x1b;
        int next = both + (counter ^ 0x1b | both);
        int state = next % 128;
        opState = state;
        String out = optionValue;
        int check = ((state | 0x3f) << 1) - (state ^ 0x3f);
        opCounter = check % 128;
        return out;
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
