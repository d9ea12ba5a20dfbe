package com.welrotec.ddl.sdk.verification.verifier.internal.monetization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The offline audit item model class
 */
public class OfflineAuditItem
{
    private List<OfflineAuditDocRequestItem> docRequests;
    private String started;
    private String finished;
    /**
     * Local delivery flag: 0 means not sent, 1 means sent. It is written into the JSON but removed
     * before sending.
     */
    private int sent;

    public OfflineAuditItem() {
    }

    /**
     * Serializes the {@link OfflineAuditItem} object to a JSON format
     *
     * @return OfflineAudit JSON object
     * @throws JSONException
     */
    public JSONObject toJson()
        throws JSONException
    {
        final JSONObject result = new JSONObject();
        final JSONArray docRequestArr = new JSONArray();
        // docRequests must have been set first; the no-argument constructor leaves it null.
        for(OfflineAuditDocRequestItem item : docRequests)
            docRequestArr.put(item.toJson());
        result.put("docRequests", docRequestArr);
        result.put("started", started);
        result.put("finished", finished);
        // Always writes this item's own flag; callers that save new audits overwrite it with 0.
        result.put("sent", sent);
        return result;
    }

    /**
     * Converts a offline audit json object into its corresponding {@link OfflineAuditItem} object
     *
     * @param json the offline audit json object
     * @return the corresponding {@link OfflineAuditItem} object
     */
    public static OfflineAuditItem fromJson(String json)
            throws JSONException {
        OfflineAuditItem result = new OfflineAuditItem();
        // Requires "docRequests", "finished", "started" and an integer "sent"; a missing field or
        // wrong type throws JSONException.
        JSONObject jsonObj = new JSONObject(json);
        result.docRequests = new ArrayList<>();
        JSONArray docRequests = jsonObj.getJSONArray("docRequests");
        for(int i = 0; i < docRequests.length(); i++)
        {
            result.docRequests.add(OfflineAuditDocRequestItem.fromJson(docRequests.getJSONObject(i)));
        }
        result.finished = jsonObj.getString("finished");
        result.started = jsonObj.getString("started");
        result.sent = jsonObj.getInt("sent");
        return result;
    }


    /**
     * Set the list of document requests
     *
     * @param docRequests the document request list
     */
    public void setDocRequests(List<OfflineAuditDocRequestItem> docRequests)
    {
        this.docRequests = docRequests;
    }

    /**
     * Set the start transaction time
     *
     * @param started the formatted time
     */
    public void setStarted(String started)
    {
        this.started = started;
    }

    /**
     * Set the finished transaction time
     *
     * @param finished the formatted time
     */
    public void setFinished(String finished)
    {
        this.finished = finished;
    }

    /**
     * gets the offline audit transaction finished time
     *
     * @return the finished time which is the unique key of the offline audit
     */
    public String getFinished()
    {
        return finished;
    }

    /**
     * The offline document request item
     */
    public static class OfflineAuditDocRequestItem
    {
        private String docType;
        private Map<String, List<String>> nameSpaces;

        public OfflineAuditDocRequestItem()
        {
        }

        /**
         * Serializes the {@link OfflineAuditDocRequestItem} object to a JSON format
         *
         * @return OfflineAudit JSON object
         * @throws JSONException
         */
        public JSONObject toJson()
            throws JSONException
        {
            final JSONObject result = new JSONObject();
            final JSONObject namespaces = new JSONObject();
            // nameSpaces must be set first, or this throws. Key order in the output follows the
            // map's iteration order.
            for(Map.Entry<String, List<String>> nameSpaceEntry: nameSpaces.entrySet())
            {
                final JSONArray docRequestArr = new JSONArray();
                for(String document: nameSpaceEntry.getValue())
                    docRequestArr.put(document);
                namespaces.put(nameSpaceEntry.getKey(), docRequestArr);
            }
            result.put("docType", docType);
            result.put("nameSpaces", namespaces);
            return result;
        }

        /**
         * Converts a document request json object into its corresponding item
         *
         * @param docEntry json object container
         * @return the corresponding {@link OfflineAuditDocRequestItem} object
         * @throws JSONException
         */
        public static OfflineAuditDocRequestItem fromJson(JSONObject docEntry)
            throws JSONException
        {
            OfflineAuditDocRequestItem result = new OfflineAuditDocRequestItem();
            result.nameSpaces = new HashMap<>();
            // Each namespace value must be a JSON array of strings; anything else throws
            // JSONException.
            final JSONObject nameSpaces = docEntry.getJSONObject("nameSpaces");
            Iterator<String> keysItr = nameSpaces.keys();
            while(keysItr.hasNext())
            {
                final String key = keysItr.next();
                final JSONArray nameItem = nameSpaces.getJSONArray(key);
                final List<String> nameSpaceList = new ArrayList<>();
                for(int i = 0; i < nameItem.length(); i++)
                    nameSpaceList.add(nameItem.getString(i));
                result.nameSpaces.put(key, nameSpaceList);
            }
            result.docType = docEntry.getString("docType");
            return result;
        }

        /**
         * Set the document type
         *
         * @param docType the document type
         */
        public void setDocType(String docType)
        {
            this.docType = docType;
        }

        /**
         * Sets the data keys of the namespaces
         *
         * @param nameSpaces The data keys of a specific namespace
         */
        public void setNameSpaces(Map<String, List<String>> nameSpaces)
        {
            this.nameSpaces = nameSpaces;
        }
    }
}
