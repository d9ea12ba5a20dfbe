package com.welrotec.ddl.sdk.common.verification.response;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;

/**
 * The <code>IssuerSignedItem</code> of the non-digital part of the document. Each <code>IssuerSignedItem</code> contains
 * the identifier, value and digestID of a document element.
 */
public interface IssuerSignedItem {

    /**
     * Get Identifier
     *
     * @return Element identifier
     */
    String getIdentifier();

    /**
     * Get ValueInBytes
     *
     * @return value in bytes
     * @throws GeneralException when error occured while parsing/extracting value in bytes
     */
    byte[] getValueInBytes() throws GeneralException;

    /**
     * Get ValueInCbor
     *
     * @return value in cbor bytes
     */
    byte[] getValueInCbor();

    /**
     * Get ValueInString
     *
     * @return value in string
     */
    String getValueInString();

    /**
     * DigestID: Integer. The digestID for the particular element within a document, as referenced from the
     * MobileSecurityObject.
     *
     * @return digestID
     */
    int getDigestId();

    /**
     * Returns all the contents of an IssuerSignedItem as CBOR Tag24 bytes
     *
     * @return cbor tag24 as bytes
     */
    byte[] toTag24CborBytes();

}
