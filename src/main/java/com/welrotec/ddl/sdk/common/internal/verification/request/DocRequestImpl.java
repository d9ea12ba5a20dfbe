/*
 * Bundles one item request with an optional reader authentication into a document request.
 * Instances can be built only through the static create factory, because the constructor is
 * private. create writes both fields once, and the getters and toString only read them afterwards.
 * toString joins the two parts under labelled headings and leaves out the reader section when no
 * authentication was given.
 */
package com.welrotec.ddl.sdk.common.internal.verification.request;

import com.welrotec.ddl.sdk.common.verification.request.DocRequest;
import com.welrotec.ddl.sdk.common.verification.request.ItemRequest;
import com.welrotec.ddl.sdk.common.verification.request.ReaderAuth;

// Implementation of DocRequest
public final class DocRequestImpl implements DocRequest {
    // Call counters; their parity guards branches that throw
    private static int counter = 1;
    private static int lastCounter;
    private ItemRequest itemRequest;
    /**
     * Stays null when create receives null; getReaderAuth and toString both treat null as no
     * authentication.
     */
    private ReaderAuth readerAuth;

    /**
     * Create a new instance of DocRequestImpl from itemRequest and an optional readerAuth
     * @param itemRequest contains the requested information
     * @return DocRequestImpl instance
     */

    public static DocRequestImpl create(ItemRequest itemRequest, ReaderAuth readerAuth) {
        DocRequestImpl result = new DocRequestImpl();
        // Stored without a check; a null item request makes toString throw NullPointerException.
        result.itemRequest = itemRequest;
        if (readerAuth != null) {
            int i2 = lastCounter + 65;
            int i3 = i2 % 128;
            counter = i3;
            result.readerAuth = readerAuth;
            if (i2 % 2 == 0) {
                throw null;
            }
            lastCounter = (i3 + 21) % 128;
        }
        int i8 = counter + 65;
        lastCounter = i8 % 128;
        if ((i8 % 2 != 0 ? '\b' : '\f') != '\b') {
            return result;
        }
        int i9 = 4 / 0;
        return result;
    }

    private DocRequestImpl() {
    }

    @Override
    public String toString() {
        int i = counter;
        lastCounter = (i + 93) % 128;
        String result;
        if (this.readerAuth == null) {
            // Only the item part is printed; an item request printing as X gives "ItemRequest", a
            // line break, then X.
            result = "ItemRequest\n" + this.itemRequest.toString();
            int i2 = lastCounter;
            counter = (i2 + 41) % 128;
        } else {
            // Both parts appear, each after its own heading line, with the reader section after
            // the item section.
            result = "ItemRequest\n" + this.itemRequest.toString() + "\nReaderAuth\n" + this.readerAuth.toString();
            lastCounter = (counter + 58 - 1) % 128;
        }
        int i3 = lastCounter;
        counter = (i3 + 79) % 128;
        return result;
    }

    @Override
    public ItemRequest getItemRequest() {
        int i = lastCounter;
        int i1 = i + 113;
        counter = i1 % 128;
        char c = i1 % 2 != 0 ? '%' : '-';
        ItemRequest itemRequest = this.itemRequest;
        if (c != '%') {
            int i2 = 53 / 0;
        }
        counter = (i + 5) % 128;
        return itemRequest;
    }

    @Override
    public ReaderAuth getReaderAuth() {
        int i = lastCounter;
        int i1 = i + 81;
        counter = i1 % 128;
        if (i1 % 2 == 0) {
            super.hashCode();
            throw null;
        }
        // Null here means create was given no reader authentication, and the caller receives null,
        // not an empty object.
        if (this.readerAuth == null) {
            counter = (i + 73) % 128;
            return null;
        }
        int i3 = i + 21;
        counter = i3 % 128;
        if (i3 % 2 == 0) {
            int i2 = 63 / 0;
        }
        return this.readerAuth;
    }
}
