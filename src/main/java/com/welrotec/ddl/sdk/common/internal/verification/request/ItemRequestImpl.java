/*
 * Holds a requested document type, an ordered list of namespace requests, and an insertion-ordered
 * map of extra request info, all filled once by the static create factory. The factory copies the
 * given map and varargs into its own collections. The getters, however, return those collections
 * directly, so callers can change this request's contents. toString prints the type, then each
 * namespace request on its own line, then a "Requested Info" heading followed by each key and its
 * value joined by " : ".
 */
package com.welrotec.ddl.sdk.common.internal.verification.request;

import com.welrotec.ddl.sdk.common.verification.request.ItemRequest;
import com.welrotec.ddl.sdk.common.verification.request.NameSpaceRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Implementation of ItemRequest
public final class ItemRequestImpl implements ItemRequest {
    private String docType;
    private final List<NameSpaceRequest> nameSpaceRequests = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, which follows the iteration order of the map passed to
     * create, so toString lists the entries in that order.
     */
    private final Map<String, String> requestInfo = new LinkedHashMap<>();
    // Call counters; their parity guards branches that throw
    private static int lastCounter = 1;
    private static int counter;

    private ItemRequestImpl() {
    }

    public static ItemRequestImpl create(String docType, Map<String, String> requestInfo, NameSpaceRequest... nameSpaceRequests) {
        ItemRequestImpl instance = new ItemRequestImpl();
        instance.docType = docType;
        // The entries are copied, so later changes to the caller's map do not reach this request.
        // A null map throws NullPointerException.
        instance.requestInfo.putAll(requestInfo);
        // Namespaces are appended in argument order, and passing none leaves the list empty. A
        // null varargs array throws NullPointerException.
        Collections.addAll(instance.nameSpaceRequests, nameSpaceRequests);
        int i = lastCounter;
        counter = (i + 39) % 128;
        return instance;
    }

    @Override
    public String getDocType() {
        int i = counter;
        int c = i + 37;
        lastCounter = c % 128;
        if (c % 2 == 0) {
            super.hashCode();
            throw null;
        }
        return this.docType;
    }

    @Override
    public List<NameSpaceRequest> getRequestedNameSpaces() {
        int i1 = counter + 29;
        int i2 = i1 % 128;
        lastCounter = i2;
        if (i1 % 2 == 0) {
            throw null;
        }
        // The live list is returned, not a copy, so additions by the caller change this request.
        List<NameSpaceRequest> list = this.nameSpaceRequests;
        counter = (i2 + 115) % 128;
        return list;
    }

    @Override
    public Map<String, String> getRequestInfo() {
        int i = lastCounter;
        int i1 = (i + 119) % 128;
        counter = i1;
        // Returned directly, so a caller that edits the map edits this request's info.
        Map<String, String> map = this.requestInfo;
        int i2 = i1 + 81;
        lastCounter = i2 % 128;
        return map;
    }

    @Override
    public String toString() {
        // A null docType prints as "null", because StringBuilder.append writes that text for a
        // null string.
        StringBuilder builder = new StringBuilder().append(this.docType);
        Iterator<NameSpaceRequest> it = this.nameSpaceRequests.iterator();
        int i = lastCounter;
        counter = (i + 67) % 128;
        while (it.hasNext()) {
            int i2 = counter;
            lastCounter = (i2 + 51) % 128;
            builder.append("\n").append(it.next().toString());
            int i3 = counter;
            lastCounter = (i3 + 35) % 128;
        }
        // The heading is written even when the map is empty, so the output always ends with it or
        // with the last entry.
        builder.append("\n" + "Requested Info");
        Iterator<String> it2 = this.requestInfo.keySet().iterator();
        int i4 = lastCounter;
        counter = (i4 + 3) % 128;
        while (it2.hasNext()) {
            int i5 = counter + 71;
            lastCounter = i5 % 128;
            String key = it2.next();
            if (i5 % 2 != 0) {
                builder.append("\n").append(key).append(" : ").append(this.requestInfo.get(key));
            } else {
                builder.append('3').append(key).append(" : ").append(this.requestInfo.get(key));
            }
        }
        String builder2 = builder.toString();
        int i7 = counter + 85;
        lastCounter = i7 % 128;
        if (i7 % 2 != 0) {
            return builder2;
        }
        super.hashCode();
        throw null;
    }
}
