/*
 * Read-only view of a document: type, version, CBOR and JSON digital data and the CBOR MSO as
 * DWByteArray, JSON info and key policy, graphical data, last update and document-key counts.
 */
package com.welrotec.ddl.sdk.common.internal.data;

import com.welrotec.ddl.sdk.common.data.BaseDocument;
import com.welrotec.ddl.sdk.common.data.DWByteArray;

import java.util.List;

import org.json.JSONObject;

public interface DWDocument extends BaseDocument {
    String getType();
    String getVersion();
    DWByteArray getCborDigitalData();

    DWByteArray getJsonDigitalData();

    DWByteArray getCborMso();

    JSONObject getInfo();

    long getLastUpdate();

    JSONObject getDocKeyPolicyJson();

    List<byte[]> getGraphicalData();

    int getUsableDocKeyCount();

    int getDocKeyNeedUpdatingCount();
}
