package com.welrotec.ddl.sdk.verification.verifier.verification;

import com.welrotec.ddl.sdk.common.verification.response.OnlineResponseDocument;

import java.util.List;
import java.util.Map;

/**
 *  Callback for asynchronous retrieval of online documents.
 */
public interface OnlineRetrievalCallback {

    /**
     * On success indicate the results of the retrieval process
     * @param statusCode http status returned for the retrieval of the documents
     * @param header all http headers returned.  The values for each header key are represented as a list of strings.
     * @param documents the list of documents that were requested
     */
    void onSuccess(int statusCode, Map<String, List<String>> header, List<OnlineResponseDocument> documents);

    /**
     * On error indicate any issues that occurred.
     * @param statusCode http status
     * @param header http headers
     * @param body response body describing the error
     */
    void onError(int statusCode, Map<String, List<String>> header, String body);
}
