package com.welrotec.ddl.sdk.verification.verifier.internal.monetization;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException;
import com.welrotec.ddl.sdk.common.exceptions.ServerConnectionTimedOutException;
import com.welrotec.ddl.sdk.common.internal.server.DWSession;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage;
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorageManager;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;
import com.welrotec.ddl.sdk.common.verification.response.MdlResponse;
import com.welrotec.ddl.sdk.common.verification.response.NameSpace;
import com.welrotec.ddl.sdk.common.verification.response.ResponseDocument;
import com.welrotec.ddl.sdk.verification.verifier.internal.manager.CertificateChainStorageManager;
import com.welrotec.ddl.sdk.verification.verifier.internal.model.MonetizationOfflineAudit;
import com.welrotec.ddl.sdk.verification.verifier.internal.model.Transaction;
import com.welrotec.ddl.sdk.verification.verifier.monetization.MonetizationDisabledException;
import com.google.gson.Gson;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Audits management responsibility class, handling pending transactions storage and their submission.
 */
public class AuditManager {
    /**
     * Name of the shared preferences file holding offline audits; each entry is keyed by the
     * audit's finished time, so two audits finishing at the same instant overwrite each other.
     */
    private final String SHARED_PREF_KEY = "OFFLINE_AUDITS";


    private final Context context;
    /**
     * Soft cap, in characters of serialized JSON, on one chunk of audits sent in a single request.
     */
    private final int MAX_REQUEST_LENGTH = 6000;
    private final String TAG = "AuditMAnager";

    /**
     * Construct an instance with the given context
     *
     * @param context The context which we will use to call shared preference
     */
    public AuditManager(Context context) {
        this.context = context;
    }

    /**
     * Save string of json to re-send later while offline
     *
     * @param json The json to save as a local audit transaction (unused)
     * @throws MonetizationDisabledException always, as monetization is disabled
     */
    public void saveForOfflineAudit(String json) throws GeneralException, MonetizationDisabledException {
        throw new MonetizationDisabledException();
    }

    /**
     * Get the pending transactions saved in storage.
     *
     * @return list of JSON objects to send
     * @throws MonetizationDisabledException always, as monetization is disabled
     */
    public List<JSONObject> getOfflineAuditsJson() throws GeneralException, MonetizationDisabledException {
        throw new MonetizationDisabledException();
    }


    /**
     * Reads every audit stored under the offline audit tag and parses each value as a JSON object;
     * any storage or parse failure is wrapped in a GeneralException, so one bad record fails the
     * whole read.
     */
    private List<JSONObject> getOfflineAuditsGuidedDataStorage(GuidedDataStorage guidedDataStorage) throws GeneralException {
        try {
            final Map<GuidedDataStorage.SecureDataId, DWByteArray> offlineAuditList = guidedDataStorage
                    .retrieveDataWithTag(GuidedDataStorage.Tag.MONETIZATION_OFFLINE_AUDIT);
            final List<JSONObject> res = new ArrayList<>();
            for (final Map.Entry<GuidedDataStorage.SecureDataId, DWByteArray> item : offlineAuditList.entrySet()) {
                res.add(new JSONObject(new String(item.getValue().toByteArray())));
            }
            return res;
        } catch (final DataStorageException | JSONException e) {
            throw new GeneralException(e);
        }
    }

    /**
     * Reads all string entries of the audit preferences; entries of any other type are skipped. A
     * missing "sent" field counts as 0 (not sent). With withSentFlag true every audit is returned,
     * otherwise only those whose "sent" is 0.
     */
    private List<JSONObject> getOfflineAuditsSharedPref(boolean withSentFlag) throws JSONException {
        final Map<String, ?> data = context.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE).getAll();
        final List<JSONObject> res = new ArrayList<>();
        for (final Map.Entry<String, ?> entry : data.entrySet()) {
            if (entry.getValue() instanceof String) {
                final JSONObject json = new JSONObject((String) entry.getValue());
                // The default is added only to the returned copy; the stored entry keeps no "sent"
                // field until it is written again.
                if (!json.has("sent")) {
                    json.put("sent", 0);
                }

                if (withSentFlag) {
                    res.add(json);
                } else {
                    // only return transactions which have not been sent yet
                    if (json.getInt("sent") == 0) {
                        res.add(json);
                    }
                }
            }
        }
        return res;
    }


    /**
     * Clears the pending transactions from storage.
     *
     * @throws MonetizationDisabledException always, as monetization is disabled
     */
    public void clearOfflineAudits() throws GeneralException, MonetizationDisabledException {
        throw new MonetizationDisabledException();
    }

    /**
     * Deletes every record under the offline audit tag, sent or not.
     */
    private void clearOfflineAuditsGuidedDataStorage(GuidedDataStorage guidedDataStorage) throws GeneralException, DataStorageException {
        guidedDataStorage.deleteDataWithTag(GuidedDataStorage.Tag.MONETIZATION_OFFLINE_AUDIT);
    }

    /**
     * Clears the whole preferences file, so sent and pending audits are both lost.
     */
    private void clearOfflineAuditsSharedPref() {
        context.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Saves a presentation as an offline audit.
     *
     * @param mdlResponse      Presentation information which we have to mark as un-sent till we manage to connect
     * @param started          The time the presentation was started
     * @param documentReceived The time the presentation was received
     * @throws MonetizationDisabledException always, as monetization is disabled
     */
    public void saveForOfflineAudit(MdlResponse mdlResponse,
                                    long started,
                                    long documentReceived) throws GeneralException,
            MonetizationDisabledException {
        throw new MonetizationDisabledException();
    }

    /**
     * Stores the audit under the given time key, replacing any entry with the same key. apply()
     * writes asynchronously, so a read right after may still see the old value.
     */
    private void saveOfflineAuditJsonToSharedPref(JSONObject jsonObject, String time)
            throws JSONException {
        // A missing flag is stored as boolean false, while the other paths use 0 or 1;
        // getOfflineAuditsSharedPref reads it with getInt.
        if (!jsonObject.has("sent"))
            jsonObject.put("sent", false);
        context.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE).edit()
                .putString(time, jsonObject.toString())
                .apply();
    }

    /**
     * Saves a fully formatted offline audit as not sent, keyed by its finished time.
     *
     * @param localOfflineAudit fully formatted object which will be saved
     */
    private void saveOfflineAuditInternal(OfflineAuditItem localOfflineAudit)
            throws JSONException, GeneralException, DataStorageException {
        final JSONObject offlineAuditItemJson = localOfflineAudit.toJson();
        // Forces the audit to unsent even if the item carried another value.
        offlineAuditItemJson.put("sent", 0);
        saveOfflineAuditJsonToSharedPref(offlineAuditItemJson, localOfflineAudit.getFinished());
    }

    /**
     * Parses a transaction json and saves each of its offline audits, keyed by its finished time.
     *
     * @param json transaction json holding the offline audits
     */
    private void saveOfflineAuditInternal(String json) throws JSONException, GeneralException, DataStorageException {
        // Each audit is keyed by its own finished time, so audits sharing a finished time keep
        // only the last one written.
        final Transaction transaction = new Gson().fromJson(json, Transaction.class);
        for (MonetizationOfflineAudit monetizationOfflineAudit : transaction.getMonetizationOfflineAudits()) {
            saveOfflineAuditJsonToSharedPref(new JSONObject(new Gson().toJson(monetizationOfflineAudit)),
                    monetizationOfflineAudit.getFinished());
        }
    }

    /**
     * Builds an audit item listing, for every received document, its docType and, per namespace,
     * the names of the issuer-signed data items. Only the keys are kept; the values are not
     * recorded.
     */
    private OfflineAuditItem getOfflineAuditItem(Map<String, List<ResponseDocument>> docs, String started, String finished) {
        final OfflineAuditItem result = new OfflineAuditItem();
        final List<OfflineAuditItem.OfflineAuditDocRequestItem> docRequestsList = new ArrayList<>();
        result.setStarted(started);
        result.setFinished(finished);
        // Setting the requested document types and namespaces
        for (List<ResponseDocument> docList : docs.values()) {
            for (ResponseDocument doc : docList) {
                final OfflineAuditItem.OfflineAuditDocRequestItem offlineDocAuditItem = new OfflineAuditItem.OfflineAuditDocRequestItem();
                final Map<String, List<String>> nameSpaces = new HashMap<>();
                for (Map.Entry<String, NameSpace> entry : doc.getNameSpaces().entrySet()) {
                    // Setting the namespaces and data keys
                    List<String> namespaceItems = new ArrayList<>(entry.getValue().getIssuerSignedItemMap().keySet());
                    nameSpaces.put(entry.getKey(), namespaceItems);
                }
                offlineDocAuditItem.setDocType(doc.getDocType());
                offlineDocAuditItem.setNameSpaces(nameSpaces);
                docRequestsList.add(offlineDocAuditItem);
            }
        }
        result.setDocRequests(docRequestsList);
        return result;
    }

    /**
     * Send the pending transactions by chunks.
     *
     * @param callback the received/result callback
     * @throws MonetizationDisabledException always, as monetization is disabled
     */
    public void sendOfflineAudits(final SendOfflineAuditsCallback callback)
            throws MonetizationDisabledException {
        throw new MonetizationDisabledException();
    }

    /**
     * Direct-mode send: uses the stored client id and key, sends only unsent audits after
     * filtering out malformed ones, and reports through exactly one callback method.
     */
    private void sendOfflineAuditsInBackground(SendOfflineAuditsCallback callback) {
        try {
            final DWSession session = NetworkUtil.newDWSession();
            GuidedDataStorage guidedDataStorage = GuidedDataStorageManager.getStorage();
            List<JSONObject> records = getOfflineAuditsSharedPref(false);
            removeWrongTransactions(records);
            // A false result means at least one chunk got a non-204 answer; chunks that did get
            // 204 are already marked sent.
            boolean sent = sendOfflineAuditsByChunks(records, session, true,
                    guidedDataStorage.getMMClientId(), guidedDataStorage.getKDepAes(),
                    null);
            if (sent) {
                callback.onSuccess();
                return;
            }
            callback.onErrorServerResponse();
            return;
        } catch (GeneralException | ServerConnectionTimedOutException |
                 BadServerResponseException |
                 NoServerConnectionException | ErrorResponseStatusException |
                 DataStorageException | JSONException e) {
            callback.onError(new GeneralException(e));
            return;
        }
    }

    /**
     * Filter out incorrect transactions.
     *
     * @param records subject to be filtered
     **/
    private void removeWrongTransactions(List<JSONObject> records) {
        // Removes null records, records whose "started" or "finished" is missing or does not parse
        // as UTC "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", and records that start after they finish. An
        // equal start and finish is kept.
        records.removeIf(
                jsonObject -> {
                    if (jsonObject != null) {
                        try {
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            // Uppercasing lets a lowercase 't' or 'z' separator match the
                            // pattern's literal 'T' and 'Z'.
                            String started = jsonObject.getString("started").toUpperCase(Locale.ROOT);
                            String finished = jsonObject.getString("finished").toUpperCase(Locale.ROOT);
                            Date startedDate = dateFormat.parse(started);
                            Date finishedDate = dateFormat.parse(finished);
                            return startedDate.after(finishedDate);
                        } catch (Exception ex) {
                            return true;
                        }
                    }
                    return true;
                });
    }

    /**
     * Send the pending transactions to Monetization server (non-activated device)
     *
     * @param callback The callback where we return the result of the send operation
     * @param keyPath  The path where the certificate is located
     * @param password The password of the certificate
     * @param baseUrl  The base URL of the called server.
     * @throws MonetizationDisabledException always, as monetization is disabled
     */
    public void sendOfflineAuditsNonActivated(final SendOfflineAuditsCallback callback,
                                              String keyPath, String password,
                                              String baseUrl)
            throws MonetizationDisabledException {
        throw new MonetizationDisabledException();
    }


    /**
     * Non-activated send: authenticates with the client certificate from the PKCS12 file, sends
     * unsent audits without the date filtering used in direct mode, and targets baseUrl.
     */
    private void sendOfflineAuditsNonActivatedInBackground(String keyPath, String password,
                                                           String baseUrl, SendOfflineAuditsCallback callback) {
        try {
            CertificateChainStorageManager certificateChainStorageManager = new CertificateChainStorageManager();
            KeyManagerFactory keyManagerFactory = certificateChainStorageManager
                    .getKeyManagerFactoryFromPKCS12(keyPath, password);

            DWSession session = NetworkUtil.newDWSessionWithKeyManagers(keyManagerFactory.getKeyManagers());
            List<JSONObject> recordsJson = getOfflineAuditsSharedPref(false);
            boolean sent = sendOfflineAuditsByChunks(recordsJson, session, false, /*clientID*/null, /*kDepAes*/null, baseUrl);
            if (sent) {
                callback.onSuccess();
                return;
            } else {
                callback.onErrorServerResponse();
                return;
            }
        } catch (GeneralException | ServerConnectionTimedOutException |
                 BadServerResponseException |
                 NoServerConnectionException | ErrorResponseStatusException |
                 KeyStoreException | IOException | CertificateException |
                 NoSuchAlgorithmException | UnrecoverableKeyException | JSONException e) {
            callback.onError(new GeneralException(e));
            return;
        }
    }

    /**
     * Sends the audits in order, split into chunks, one request per chunk. It keeps going after a
     * failed chunk and returns true only if every chunk got 204. Exceptions from sending stop the
     * loop, leaving the remaining audits unsent. An empty list sends nothing and returns true.
     */
    private boolean sendOfflineAuditsByChunks(List<JSONObject> offlineAudits, DWSession session,
                                              boolean directMode, String clientId,
                                              DWByteArray kdepAes, String baseUrl)
            throws GeneralException, NoServerConnectionException,
            ServerConnectionTimedOutException, BadServerResponseException, ErrorResponseStatusException {
        int lastIndex = 0;
        boolean sent = true;
        final List<JSONObject> offlineAuditItems = new ArrayList<>();
        while (lastIndex < offlineAudits.size()) {
            offlineAuditItems.clear();
            int chunkLength = 0;
            do {
                // The running length already includes the current audit before the check, so a
                // chunk stays strictly under 6000 unless it holds a single audit. For example,
                // audits of 2500, 2500 and 2000 characters give a first chunk of 5000; the third
                // audit would bring the total to 7000, so it is skipped and the loop ends, and it
                // starts the next chunk.
                chunkLength += offlineAudits.get(lastIndex).toString().length();
                // an oversized audit still goes alone in its own chunk
                if (chunkLength < MAX_REQUEST_LENGTH || offlineAuditItems.isEmpty()) {
                    offlineAuditItems.add(offlineAudits.get(lastIndex));
                    lastIndex++;
                }
            } while (chunkLength < MAX_REQUEST_LENGTH && lastIndex < offlineAudits.size());
            final MonetizationOfflineAuditRequest request = new MonetizationOfflineAuditRequest(offlineAuditItems, directMode, clientId, kdepAes, baseUrl);
            final RawResponse response = (RawResponse) session.sendRequest(request);

            // Only 204 counts as accepted; any other status leaves the chunk unsent so it is
            // retried on a later send.
            if (response.getStatusCode() == 204) {
                markOfflineAuditsAsSent(offlineAuditItems);
            } else {
                sent = false;
            }
        }
        return sent;
    }

    /**
     * Rewrites each audit with "sent" set to 1 under its "finished" key. This mutates the caller's
     * JSON objects and relies on "finished" matching the original storage key.
     */
    private void markOfflineAuditsAsSent(List<JSONObject> offlineAuditItems) {
        final SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        // mark each audit as sent
        for (JSONObject auditItem : offlineAuditItems) {
            // save to shared pref
            try {
                auditItem.put("sent", 1);
                pref.edit()
                        .putString(auditItem.getString("finished"), auditItem.toString())
                        .apply();
            } catch (JSONException e) {
                // should never happen
            }
        }
    }

    /**
     * The callback interface for sending pending transactions functionality.
     */
    public interface SendOfflineAuditsCallback {
        void onSuccess();

        void onError(GeneralException exception);

        void onErrorServerResponse();
    }
}
