/*
 * Holds an online token made of a type label, a version, a service URL and a token string. It can
 * be built from explicit values, from a CBOR map keyed 1 and 2, or from a three-element engagement
 * array. toCbor writes version, URL and token in the same index order that decodeFromEngagement
 * reads, but the type is not encoded, so decoding needs the caller to supply it. The accessors
 * also update two static counters that every instance shares.
 */
package com.welrotec.ddl.sdk.common.internal.verification.engagement;

import com.welrotec.ddl.sdk.common.verification.OnlineToken;
import com.upokecenter.cbor.CBORObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class OnlineTokenImpl implements OnlineToken {

    /**
     * All four values are final and set once by a constructor, with no setters; nulls are stored
     * as given, without checks.
     */
    private final int version;
    private final String url;
    private final String token;
    private final String type;
    // Call counters advanced on every access; some states make a call throw.
    private static int opCounter = 1;
    private static int opState;
    /**
     * Default version used by the three-argument and CBOR constructors.
     */
    public static final int ONLINE_TOKEN_VERSION = 1;

    public OnlineTokenImpl(String type, int version, String url, String token) {
        this.type = type;
        this.version = version;
        this.url = url;
        this.token = token;
    }

    /**
     * This online token will have the version set to the default value of 1.
     **/
    public OnlineTokenImpl(String type, String url, String token) {
        this.type = type;
        this.version = ONLINE_TOKEN_VERSION;
        this.url = url;
        this.token = token;
    }

    /**
     * Only the URL (key 1) and token (key 2) come from the CBOR; type is fixed to "webApi" and
     * version to the default. A missing key or a non-text value makes construction fail.
     */
    public OnlineTokenImpl(CBORObject cbor) {
        this.type = "webApi";
        this.version = ONLINE_TOKEN_VERSION;
        this.url = cbor.get(1).AsString();
        this.token = cbor.get(2).AsString();
    }

    public static OnlineTokenImpl decodeFromEngagement(String type, CBORObject onlineToken) {
        List<CBORObject> elements = (List<CBORObject>) onlineToken.getValues();
        OnlineTokenImpl onlineTokenImpl = new OnlineTokenImpl(type,
                elements.get(0).AsInt32(),
                elements.get(1).AsString(),
                elements.get(2).AsString());
        int counter = opCounter;
        int both = counter & 5;
        int next = ((counter ^ 5 | both) << 1) - ((counter | 5) & ~both);
        opState = next % 128;
        return onlineTokenImpl;
    }

    public int getVersion() {
        int state = opState;
        int next = state + 62 - 1;
        opCounter = next % 128;
        int version = this.version;
        int check = (state & ~0x79 | ~state & 0x79) - ~((state & 0x79) << 1) - 1;
        opCounter = check % 128;
        if ((check % 2 == 0 ? 0 : 1) != 1) {
            throw null;
        }
        return version;
    }

    @Override
    public String getUrl() {
        int state = opState;
        int next = (state & 0x2b) - ~-(-(state | 0x2b)) - 1;
        opCounter = next % 128;
        if ((next % 2 == 0 ? 99 : 74) == 99) {
            throw null;
        }
        String url = this.url;
        int both = state & 0x3d;
        int check = both - ~(state ^ 0x3d | both) - 1;
        opCounter = check % 128;
        return url;
    }

    public URL getWebApiUrl() throws MalformedURLException {
        URL webApiUrl;
        int counter = opCounter;
        int both = counter & 5;
        int rest = (counter | 5) & ~both;
        int carry = both << 1;
        int next = (rest ^ carry) + ((rest & carry) << 1);
        opState = next % 128;
        if (!this.getUrl().endsWith("/identity")) {
            webApiUrl = new URL(this.getUrl() + "/identity"); // Creation of IdentityUrl
            int current = opCounter;
            int sum = (current & 0x61) + (current | 0x61);
            opState = sum % 128;
        } else {
            webApiUrl = new URL(this.getUrl()); // Creation of IdentityUrl
            int state = opState;
            int diff = state ^ 5;
            int doubled = (state & 5 | diff) << 1;
            int negated = -diff;
            int sum = (doubled & negated) + (doubled | negated);
            opCounter = sum % 128;
        }
        int current = opCounter;
        int sum = (current ^ 0x61) + ((current & 0x61) << 1);
        opState = sum % 128;
        return webApiUrl;
    }

    @Override
    public String getToken() {
        int state = opState;
        int both = state & 0x51;
        int next = (~both & (state | 0x51)) + (both << 1);
        opCounter = next % 128;
        String token;
        if ((next % 2 == 0 ? 89 : 56) != 56) {
            token = this.token;
            int unused = 42 / 0;
        } else {
            token = this.token;
        }
        state += 25;
        opCounter = state % 128;
        if ((state % 2 == 0 ? 0 : 1) != 1) {
            int unused = 3 / 0;
        }
        return token;
    }


    /**
     * The output array is [version, url, token], matching the indices decodeFromEngagement reads.
     * Each value is taken through its getter, so the shared counters change during encoding.
     */
    public CBORObject toCbor() {
        int counter = opCounter;
        int next = (counter & ~0x13 | ~counter & 0x13) - ~-(-((counter & 0x13) << 1)) - 1;
        opState = next % 128;
        CBORObject isoOnlineToken;
        if ((next % 2 != 0 ? 76 : 74) != 74) {
            CBORObject.NewArray()
                    .Add(this.getVersion())
                    .Add(this.getUrl())
                    .Add(this.getToken());
            ((OnlineTokenImpl) null).superHashCode();
            throw null;
        } else {
            // Entries go in at positions 0, 1 and 2, in call order.
            isoOnlineToken =
                    CBORObject.NewArray()
                            .Add(this.getVersion())
                            .Add(this.getUrl())
                            .Add(this.getToken());
            int check = opCounter + 5;
            opState = check % 128;
            if ((check % 2 != 0 ? 61 : 71) != 71) {
                throw null;
            }
        }
        return isoOnlineToken;
    }

    @Override
    public String getType() {
        int counter = opCounter;
        int next = counter + 75 - 1 - 1;
        opState = next % 128;
        String type = this.type;
        int both = counter & 0x17;
        int either = -(-(counter ^ 0x17 | both));
        int check = (both & either) + (either | both);
        opState = check % 128;
        return type;
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
