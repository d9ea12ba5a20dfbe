/*
 * Holds one name space's name together with the data elements requested from it, keyed by
 * identifier. create copies the given map into a LinkedHashMap, so iteration follows the input
 * map's order. getRequestedDataElements returns a fresh copy each time, so callers such as
 * MdlRequestImpl.encode cannot alter the stored elements. Calls update two static counters shared
 * by all instances.
 */
package com.welrotec.ddl.sdk.common.internal.verification.request;

import com.welrotec.ddl.sdk.common.verification.request.NameSpaceRequest;
import com.welrotec.ddl.sdk.common.verification.request.RequestedDataElement;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NameSpaceRequestImpl implements NameSpaceRequest {
    private final Map<String, RequestedDataElement> dataItemNamesMap = new LinkedHashMap<>();

    private final String nameSpace;

    private NameSpaceRequestImpl(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public static NameSpaceRequestImpl create(String nameSpace, Map<String, RequestedDataElement> dataItems) {
        NameSpaceRequestImpl nameSpaceRequestImpl = new NameSpaceRequestImpl(nameSpace);

        nameSpaceRequestImpl.dataItemNamesMap.clear();
        // A null dataItems makes putAll throw NullPointerException; the map keys, not the
        // elements' own identifiers, are what encode writes.
        nameSpaceRequestImpl.dataItemNamesMap.putAll(dataItems);
        state = (position + 59) % 128;
        return nameSpaceRequestImpl;
    }

    @Override
    public Map<String, RequestedDataElement> getRequestedDataElements() {
        // A new copy is returned on each call, so edits to the result leave this request
        // unchanged.
        Map<String, RequestedDataElement> dataItemsMap = new LinkedHashMap<>(dataItemNamesMap);
        state = (position + 23) % 128;
        return dataItemsMap;
    }

    @Override
    public String getNameSpaceName() {
        int i = state;
        position = (i + 31) % 128;
        String str = nameSpace;
        position = (i + 51) % 128;
        return str;
    }

    @Override
    public String toString() {
        StringBuilder logBuilder = new StringBuilder(nameSpace);
        Iterator<RequestedDataElement> iterator = dataItemNamesMap.values().iterator();
        position = (state + 39) % 128;
        while (iterator.hasNext()) {
            position = (state + 115) % 128;
            RequestedDataElement dataElement = iterator.next();
            // Each element appears on its own line, for example "org.x\nage : true" for a name
            // space org.x with one retained element age.
            logBuilder.append('\n').append(dataElement.getIdentifier()).append(" : ").append(dataElement.isToBeRetained());
            state = (position + 55) % 128;
        }

        String s = logBuilder.toString();
        state = (position + 51) % 128;
        return s;
    }

    // Static counters advanced on every call.
    private static int state = 1;

    private static int position;
}
