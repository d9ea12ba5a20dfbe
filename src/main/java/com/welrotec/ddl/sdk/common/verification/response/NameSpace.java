package com.welrotec.ddl.sdk.common.verification.response;

import com.welrotec.ddl.sdk.common.exceptions.DataHandlingException;
import com.welrotec.ddl.sdk.common.verification.OnlineToken;
import com.upokecenter.cbor.CBORObject;

import java.util.List;
import java.util.Map;

/**
 * The <code>NameSpace</code> represents a collection of <code>IssuerSignedItem</code>.
 */
public interface NameSpace {

    /**
     * {@link ResponseDocument#getNameSpaces()}
     *
     * @return Name of the namespace
     */
    String getName();

    /**
     * Gets all the elements of this namespace in a <code>Map</code> collection with
     * <code>ItemIdentifier</code> as key and {@link IssuerSignedItem} as value
     *
     * @return All elements of the namespace as IssuerSignedItemMap.
     */
    Map<String, IssuerSignedItem> getIssuerSignedItemMap();

    /**
     * DeviceSignedItem in a Map<CtKey, CtValue> collection.
     *
     * @return DeviceSignedItem in a Map<CtKey, CtValue>
     */
    Map<String, CBORObject> getDeviceSignedItemMap();

    /**
     * Distinct OnlineToken that are found during parsing each value of an element of this namespace.
     *
     * @return unique list of OnlineToken
     */
    List<OnlineToken> getOnlineTokens();

    /**
     * Contains collection of errors that may be thrown while parsing the device response.
     * es. when a particular element digest is invalid, error is
     * wrapped as an exception and stored in this error Map.
     *
     * @return Map are errors as exception
     */
    Map<String, DataHandlingException> getErrors();

}
