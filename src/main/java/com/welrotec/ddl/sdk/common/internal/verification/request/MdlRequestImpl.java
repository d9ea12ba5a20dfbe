/*
 * Holds the document requests for a reader request and turns them into a CBOR message: create
 * stores the list, and encode walks each request's item request, its name spaces and their data
 * elements to build nested CBOR maps. Each item request is wrapped with CborUtil.toTag24DataItem
 * and, where the session can sign it, paired with a readerAuth value. toString gives a text
 * listing of the same requests. Every method also updates two static counters that are shared by
 * all instances.
 */
package com.welrotec.ddl.sdk.common.internal.verification.request;

import com.welrotec.ddl.sdk.common.cose.AlgorithmID;
import com.welrotec.ddl.sdk.common.internal.util.CborUtil;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;
import com.welrotec.ddl.sdk.common.verification.request.DocRequest;
import com.welrotec.ddl.sdk.common.verification.request.MdlRequest;
import com.welrotec.ddl.sdk.common.verification.request.NameSpaceRequest;
import com.welrotec.ddl.sdk.common.verification.request.RequestedDataElement;
import com.upokecenter.cbor.CBORObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MdlRequestImpl implements MdlRequest {
    private final String TAG = MdlRequestImpl.class.getSimpleName();

    private final static String VERSION = "1.0";

    // Static counters advanced on every call; some paths throw depending on their parity.
    private static int sequence;

    private static int position = 1;

    /**
     * Kept in the order given to create, which is the order encode writes them into the array;
     * getRequestedDocs returns this same list object, so changes made through it appear in later
     * encode and toString calls.
     */
    private final List<DocRequest> docRequests = new ArrayList<>();

    private MdlRequestImpl() { }

    /**
     * Copies the references from docRequestList into a new instance, so later additions to the
     * caller's list are not seen; a null list makes addAll throw NullPointerException.
     */
    public static MdlRequestImpl create(List<DocRequest> docRequestList) {
        MdlRequestImpl mdlRequest = new MdlRequestImpl();

        mdlRequest.docRequests.addAll(docRequestList);
        position = (sequence + 53) % 128;
        return mdlRequest;
    }

    @Override
    public String toString() {
        final StringBuilder logBuilder = new StringBuilder(25);

        // The labels get no separator, so two requests A and B give
        // "version1.0\ndocRequestsA\nB\n", where each entry is the item request's own text
        // followed by a newline.
        logBuilder.append("version").append(VERSION).append("\n").append("docRequests");

        Iterator<DocRequest> docIter = docRequests.iterator();
        sequence = (position + 63) % 128;
        while (true) {
            if (!docIter.hasNext()) {
                final String s = logBuilder.toString();
                int i = sequence + 25;
                position = (i % 128);
                if ((i % 2) == 0) {
                    super.hashCode();
                    throw null;
                }
                return s;
            }
            sequence = (position + 1) % 128;
            logBuilder.append(docIter.next().getItemRequest()).append("\n");
            position = (sequence + 47) % 128;
        }
    }

    /**
     * Each DocRequest must hold an ItemRequestImpl whose name spaces are NameSpaceRequestImpl
     * instances, or the casts throw ClassCastException; the session is used only to sign each
     * items request.
     */
    public byte[] encode(AbstractSession session) {
        sequence = (position + 51) % 128;
        CBORObject docRequestArray = CBORObject.NewArray();
        Iterator<DocRequest> docIter = docRequests.iterator();
        position = (sequence + 85) % 128;

        while (docIter.hasNext()) {
            final int i = sequence + 75;
            position = (i % 128);
            DocRequest docRequest = docIter.next();
            CBORObject itemsRequestNs = CBORObject.NewMap();
            ItemRequestImpl itemRequest = (ItemRequestImpl) docRequest.getItemRequest();
            Iterator<NameSpaceRequest> nsIter = itemRequest.getRequestedNameSpaces().iterator();
            if ((i % 2) == 0) {
                throw new ArithmeticException("/ by zero");
            }
            while (nsIter.hasNext()) {
                int i2 = position + 43;
                sequence = (i2 % 128);
                NameSpaceRequestImpl nsRequest = (NameSpaceRequestImpl) nsIter.next();
                CBORObject elementNs = CBORObject.NewMap();

                Iterator<Map.Entry<String, RequestedDataElement>> nsElemnsIter =
                    nsRequest.getRequestedDataElements().entrySet().iterator();
                if ((i2 % 2) != 0) {
                    throw null;
                }
                sequence = (position + 1) % 128;
                while (nsElemnsIter.hasNext()) {
                    position = (sequence + 105) % 128;
                    Map.Entry<String, RequestedDataElement> entry = nsElemnsIter.next();
                    // Each element becomes identifier -> retain flag, so an element requested with
                    // isToBeRetained false is sent as false.
                    elementNs.Add(entry.getKey(), Boolean.valueOf(entry.getValue().isToBeRetained()));
                    sequence = (position + 119) % 128;
                }
                // Builds the shape {namespace: {element: bool}}, keyed by each name space's name.
                itemsRequestNs.Add(nsRequest.getNameSpaceName(), elementNs);
                position = (sequence + 123) % 128;
            }
            CBORObject infoMap = CBORObject.NewMap();
            Map<String, String> map = itemRequest.getRequestInfo();
            Set<String> keys = map.keySet();
            Iterator<String> iterator = keys.iterator();
            position = (sequence + 57) % 128;
            while (iterator.hasNext()) {
                int i3 = sequence + 93;
                position = (i3 % 128);
                String key = iterator.next();
                infoMap.Add(key, map.get(key));
                if ((i3 % 2) == 0) {
                    throw new ArithmeticException("/ by zero");
                }
            }

            CBORObject itemsRequestMap = CBORObject.NewMap().Add("nameSpaces", itemsRequestNs);
            // docType is added only when set, and requestInfo only when it has at least one entry,
            // so a request with neither encodes as just {"nameSpaces": ...}; nameSpaces is present
            // even when empty.
            if (itemRequest.getDocType() != null) {
                position = (sequence + 21) % 128;
                itemsRequestMap.Add("docType", itemRequest.getDocType());
                position = (sequence + 81) % 128;
            }
            if (!infoMap.getKeys().isEmpty()) {
                final int i5 = position + 49;
                sequence = (i5 % 128);
                itemsRequestMap.Add("requestInfo", infoMap);
                if ((i5 % 2) != 0) {
                    throw null;
                }
            }
            // The wrapped object goes into the message, and its encoding is also what gets signed,
            // so the signature covers exactly the bytes that are sent.
            CBORObject itemsRequest = CborUtil.toTag24DataItem(itemsRequestMap.EncodeToBytes());
            CBORObject docRequestMap = CBORObject.NewMap().Add("itemsRequest", itemsRequest);
            CBORObject readerAuth = null;
            try {
                readerAuth = session.createReaderAuth(itemsRequest.EncodeToBytes(), AlgorithmID.ECDSA_256);
                position = (sequence + 99) % 128;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (readerAuth != null) {
                position = (sequence + 125) % 128;
                docRequestMap.Add("readerAuth", CBORObject.FromObject(readerAuth));
                position = (sequence + 91) % 128;
            }
            docRequestArray.Add(docRequestMap);
            sequence = (position + 105) % 128;
        }
        // The result is {"version": "1.0", "docRequests": [{"itemsRequest": ..., "readerAuth":
        // ...}, ...]}; with no doc requests the array is empty.
        byte[] encodedData = CBORObject.NewMap().
            Add("version", VERSION).
            Add("docRequests", docRequestArray).
            EncodeToBytes();

        position = (sequence + 3) % 128;
        return encodedData;
    }

    @Override
    public String getVersion() {
        int i = position;
        int i2 = i + 69;
        sequence = (i2 % 128);
        if ((i2 % 2) != 0) {
            super.hashCode();
            throw null;
        }
        int i3 = i + 125;
        sequence = (i3 % 128);
        if ((i3 % 2) != 0) {
            super.hashCode();
            throw null;
        }
        return VERSION;
    }

    @Override
    public List<DocRequest> getRequestedDocs() {
        int i = position;
        int i2 = (i + 69) % 128;
        sequence = i2;
        List<DocRequest> list = this.docRequests;
        int i3 = i2 + 93;
        position = (i3 % 128);
        if ((i3 % 2) == 0) {
            throw null;
        }
        return list;
    }
}
