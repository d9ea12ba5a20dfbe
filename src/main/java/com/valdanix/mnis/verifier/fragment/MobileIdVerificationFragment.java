/*
 * Lets the user pick identity attributes from a list, requests them from a holder device described
 * by a scanned QR string, and shows a success or failure panel based on checks of the returned
 * documents. Tapping the form button builds the request in getNameSpace, and sendRequest opens a
 * verifier session whose handler either checks offline documents with verifyOfflineData or, when a
 * namespace carries an online token, hands over to getOnLineData and the shared callback.
 * setQRCODESTRING and setmIsOnline must be called before the tap, because both values are read
 * only when the request is built. The progress dialog opened on the tap is shared state that the
 * ending paths dismiss.
 */
package com.valdanix.mnis.verifier.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valdanix.mnis.verifier.MainActivity;
import com.valdanix.mnis.verifier.Model.InitModel;
import com.valdanix.mnis.verifier.R;
import com.valdanix.mnis.verifier.Util.Common;
import com.valdanix.mnis.verifier.adapters.FormListAdapter;
import com.valdanix.mnis.verifier.bean.FormData;
import com.valdanix.mnis.verifier.databinding.FragmentMobileidVerificationBinding;
import com.welrotec.ddl.sdk.common.exceptions.BleNotAvailableException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.exceptions.NfcNotAvailableException;
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException;
import com.welrotec.ddl.sdk.common.exceptions.PermissionNotGrantedException;
import com.welrotec.ddl.sdk.common.exceptions.ServerConnectionTimedOutException;
import com.welrotec.ddl.sdk.common.exceptions.SessionDataFailedStatus;
import com.welrotec.ddl.sdk.common.exceptions.WiFiAwareNotAvailableException;
import com.welrotec.ddl.sdk.common.verification.OnlineToken;
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.engagement.HolderDeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.request.ItemRequest;
import com.welrotec.ddl.sdk.common.verification.request.MdlRequest;
import com.welrotec.ddl.sdk.common.verification.request.NameSpaceRequest;
import com.welrotec.ddl.sdk.common.verification.request.NameSpaceRequestBuilder;
import com.welrotec.ddl.sdk.common.verification.response.IssuerSignedItem;
import com.welrotec.ddl.sdk.common.verification.response.NameSpace;
import com.welrotec.ddl.sdk.common.verification.response.OnlineResponseDocument;
import com.welrotec.ddl.sdk.common.verification.response.ResponseDocument;
import com.welrotec.ddl.sdk.verification.verifier.DWVerifierSdk;
import com.welrotec.ddl.sdk.verification.verifier.verification.OnlineRetrievalCallback;
import com.welrotec.ddl.sdk.verification.verifier.verification.engagement.HolderDeviceEngagementParser;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.DocRequestBuilder;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.ItemRequestBuilder;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.MdlRequestBuilder;
import com.welrotec.ddl.sdk.verification.verifier.verification.session.VerifierSession;
import com.google.gson.Gson;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that sends the attribute request and handles either an offline response or an online
 * retrieval, ending in the success panel, the failure panel, or an alert that restarts
 * MainActivity.
 */
public class MobileIdVerificationFragment extends Fragment {

    FragmentMobileidVerificationBinding binding;
    /**
     * Attribute choices shown in the list. Each entry pairs a display name with the data item
     * identifier sent in the request, and the adapter updates each entry's selected flag.
     */
    private ArrayList<FormData> dataArrayList = new ArrayList<>();
    private FormListAdapter adapter;
    /**
     * Progress dialog created on the button tap and dismissed by the response, error and close
     * paths. The onSessionClosed handler reads whether it is still showing to decide whether to
     * show the timeout alert.
     */
    private Dialog mDialog;
    /**
     * Starts as the engagement parsed from the QR string and is replaced if the session later
     * reports a transmitted engagement. verifyOfflineData uses whichever value is current for the
     * device authentication checks.
     */
    private HolderDeviceEngagement deviceEngagement;
    /**
     * Engagement data from the scanned QR code. It stays empty until setQRCODESTRING is called,
     * and the parser reads it only in sendRequest.
     */
    private String QRCODESTRING = "";
    /**
     * Document type placed in the item request. Offline responses come back keyed by a document
     * name.
     */
    private static final String REQUEST_DOC_NAME = "org.iso.18013.5.1.mID";
    /**
     * Kept so that the response handler can close the session once it has built the result map.
     */
    VerifierSession session;
    /**
     * Chooses online mode. It adds a network check before sending and before online retrieval, and
     * adds the webapi_info item to the request.
     */
    private boolean mIsOnline = false;

    public MobileIdVerificationFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates through data binding so the list, button and the three result panels (query,
        // success and failed) can be reached through one binding object.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mobileid_verification, container, false);
        View view = binding.getRoot();

        // Fills the list before the adapter is created, so the adapter shows all eleven attribute
        // rows from the start.
        setFormData();

        ((MainActivity) getActivity()).setSubTitle("Mobile ID Verification");
        ((MainActivity) getActivity()).setActiveFragment("Verification");

        // The adapter holds the same list instance, so any selection it makes is visible to
        // getNameSpace when the request is built.
        adapter = new FormListAdapter(getActivity(), dataArrayList);
        binding.queryRv.setHasFixedSize(false);
        binding.queryRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.queryRv.setAdapter(adapter);

        binding.formTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Scans for at least one selected attribute. For example, if only the Photo row is
                // ticked, the loop stops at that row with isSelect set to true.
                boolean isSelect = false;
                for (int i = 0; i < dataArrayList.size(); i++) {
                    if (dataArrayList.get(i).isSelect()) {
                        isSelect = true;
                        break;
                    }
                }

                // In online mode, a missing network stops the tap with an alert before the
                // Bluetooth and selection checks run.
                if (mIsOnline) {
                    if (!Common.isNetworkAvailable(getActivity())) {
                        Common.showInternetConnectionAlert(getActivity());
                        return;
                    }
                }

                if (((MainActivity) getActivity()).isBlueToothEnable()) {
                    if (isSelect) {
                        // The progress dialog must exist before sendRequest runs, because the
                        // setup error catch and the response handlers dismiss it.
                        mDialog = InitModel.showProgress(getActivity());
                        sendRequest();
                    } else {
                        Common.showToast(getActivity(), getString(R.string.select_attr_error));
                    }
                } else {
                    Common.showToast(getActivity(), getString(R.string.bluetooth_error));
                }
            }
        });
        return view;
    }

    /**
     * Builds the fixed set of choices, pairing each label with the identifier it requests. For
     * example, "Date of Issue" requests physical_card_issue_date, which is separate from the
     * issue_date item that getNameSpace always adds.
     */
    private void setFormData() {

        FormData cmdemo = new FormData();
        cmdemo.setName("First Name");
        cmdemo.setValue("given_name");
        dataArrayList.add(cmdemo);

        cmdemo = new FormData();
        cmdemo.setName("Surname");
        cmdemo.setValue("family_name");
        dataArrayList.add(cmdemo);

        cmdemo = new FormData();
        cmdemo.setName("Surname at Birth");
        cmdemo.setValue("family_name_at_birth");
        dataArrayList.add(cmdemo);

        cmdemo = new FormData();
        cmdemo.setName("Date of Birth");
        cmdemo.setValue("birth_date");
        dataArrayList.add(cmdemo);

        cmdemo = new FormData();
        cmdemo.setName("Date of Issue");
        cmdemo.setValue("physical_card_issue_date");
        dataArrayList.add(cmdemo);

        cmdemo = new FormData();
        cmdemo.setName("ID Number");
        cmdemo.setValue("national_id_number");
        dataArrayList.add(cmdemo);

        cmdemo = new FormData();
        cmdemo.setName("CBN Number");
        cmdemo.setValue("card_body_number");
        dataArrayList.add(cmdemo);

        cmdemo = new FormData();
        cmdemo.setName("Photo");
        cmdemo.setValue("portrait");
        dataArrayList.add(cmdemo);

        cmdemo = new FormData();
        cmdemo.setName("Signature");
        cmdemo.setValue("signature_usual_mark");
        dataArrayList.add(cmdemo);

        cmdemo = new FormData();
        cmdemo.setName("Gender");
        cmdemo.setValue("sex");
        dataArrayList.add(cmdemo);

        cmdemo = new FormData();
        cmdemo.setName("Senior Citizen");
        cmdemo.setValue("senior_citizen");
        dataArrayList.add(cmdemo);
    }

    public void setQRCODESTRING(String qRCODESTRING) {
        this.QRCODESTRING = qRCODESTRING;
    }

    public void setmIsOnline(boolean mIsOnline) {
        this.mIsOnline = mIsOnline;
    }

    /**
     * Parses the QR engagement, wraps the selected items in an item request, then a doc request,
     * then an mdl request, and starts a verifier session whose handler drives everything that
     * follows. The session only starts exchanging data after open() is called at the end.
     */
    private void sendRequest() {
        try {
            // The flag is set before parsing so that other code can see an engagement is in
            // progress. It is cleared again when a response arrives or when setup fails.
            MainActivity.isDeviceEngStarted = true;
            // A malformed or empty QR string is expected to fail here with one of the caught SDK
            // exceptions, which sends control to the catch block without opening a session.
            deviceEngagement = (new HolderDeviceEngagementParser(QRCODESTRING)).parse();
            ItemRequest itemRequest = new ItemRequestBuilder(REQUEST_DOC_NAME)
                    .addNameSpaceRequest(getNameSpace())
                    .build();
            MdlRequest mdlRequest = new MdlRequestBuilder()
                    .addDocRequest(new DocRequestBuilder(itemRequest, null).build())
                    .build();

            // Starts the session from the parsed engagement and the built request. Its callbacks
            // run later and reach the UI only through runOnUiThread.
            session = DWVerifierSdk
                    .initiateVerificationAsVerifier(getActivity(), deviceEngagement, null, mdlRequest
                            , new VerifierSession.EventHandler() {
                                @Override
                                public void onSessionOpened(VerifierSession verifierSession) {
                                    Common.showLog("========onSessionOpened========");
                                }

                                @Override
                                public void onTransmittedDeviceEngagementReceived(VerifierSession verifierSession, HolderDeviceEngagement holderDeviceEngagement) {
                                    // Keeps the engagement the holder sent during the session, so
                                    // the device signature and MAC checks in verifyOfflineData use
                                    // it instead of the one parsed from the QR string.
                                    deviceEngagement = holderDeviceEngagement;
                                }

                                @Override
                                public void onSessionEstablished(VerifierSession verifierSession) {
                                    Common.showLog("========onSessionEstablished========");
                                }

                                @Override
                                public void onResponseReceived(VerifierSession verifierSession, Map<String, List<ResponseDocument>> docs) {
                                    // Clears the engagement flag as soon as any response arrives,
                                    // whether or not it holds documents.
                                    MainActivity.isDeviceEngStarted = false;
                                    Common.showLog("Response Received, docs " + new Gson().toJson(docs));
                                    // An empty map means no document was released, which is shown
                                    // as a permission refusal and leads back to MainActivity.
                                    if (docs.isEmpty()) {
                                        getActivity().runOnUiThread(() -> {
                                            mDialog.dismiss();
                                            showDialog(getActivity(), "", "Permission not granted for attributes.");
                                        });
                                    } else {
                                        // Starts as true and is ANDed with each document's result,
                                        // so one failed check anywhere switches the screen to the
                                        // failure panel.
                                        boolean isSuccessVerify = true;
                                        for (Map.Entry<String, List<ResponseDocument>> entry : docs.entrySet()) {
                                            String docName = entry.getKey();
                                            Map<String, String> valueMap = new LinkedHashMap<>();

                                            for (ResponseDocument doc : entry.getValue()) {
                                                Map<String, Map<String, String>> nameSpaceMap = new LinkedHashMap<>();
                                                for (NameSpace nameSpace : doc.getNameSpaces().values()) {
                                                    Common.showLog("Response ONLINE TOKEN " + nameSpace.getOnlineTokens().size());
                                                    // An online token switches to online retrieval using the first token
                                                    for (OnlineToken onlineToken : nameSpace.getOnlineTokens()) {
                                                        Common.showLog("ONLINE TOKEN RETRIVE==URL===" + onlineToken.getUrl() + " type :" + onlineToken.getType());
                                                        // Online retrieval reuses the same item request that
                                                        // was sent offline. The return leaves the handler
                                                        // without closing the session or building the
                                                        // offline result.
                                                        getOnLineData(onlineToken, itemRequest);
                                                        return;
                                                    }
                                                    // Reuses the map for this namespace if one is found,
                                                    // and otherwise starts a new ordered map so the
                                                    // items keep the order in which they arrive.
                                                    valueMap = nameSpaceMap.get(nameSpace.getName());

                                                    if (valueMap == null) {
                                                        valueMap = new LinkedHashMap<>();
                                                    }
                                                    Common.showLog("nameSpace.getIssuerSignedItemMap().values()===: " + new Gson().toJson(nameSpace.getIssuerSignedItemMap().values()));
                                                    for (IssuerSignedItem item : nameSpace.getIssuerSignedItemMap().values()) {
                                                        // Binary items such as the portrait and the
                                                        // signature are Base64 encoded so the result map can
                                                        // hold only strings. If the bytes cannot be read,
                                                        // the item is logged and left out of the map.
                                                        if (item.getIdentifier().equals("portrait")) {
                                                            try {
                                                                valueMap.put("portrait", Base64.encodeToString(item.getValueInBytes(), Base64.DEFAULT));
                                                            } catch (Exception e) {
                                                                Common.showLog(e.getMessage());
                                                            }
                                                        } else if (item.getIdentifier().equals("signature_usual_mark")) {
                                                            try {
                                                                valueMap.put("signature_usual_mark", Base64.encodeToString(item.getValueInBytes(), Base64.DEFAULT));
                                                            } catch (Exception e) {
                                                                Common.showLog(e.getMessage());
                                                            }
                                                        } else {
                                                            // Every other item is stored under its identifier as
                                                            // the SDK's string form of the value.
                                                            valueMap.put(item.getIdentifier(), item.getValueInString());
                                                        }
                                                    }
                                                }
                                                // Every document must pass, so one failed document
                                                // under a name decides the failure screen.
                                                isSuccessVerify &= verifyOfflineData(doc, deviceEngagement);
                                                Common.showLog("Response valueMap received isSuccessVerify: " + isSuccessVerify);

                                            }

                                            Common.showLog("Response valueMap received: " + new Gson().toJson(valueMap));

                                            // The dialog is dismissed before session.close(), so
                                            // the onSessionClosed handler that follows finds it
                                            // not showing and does not show the timeout alert.
                                            if (mDialog != null)
                                                mDialog.dismiss();
                                            session.close();

                                            // Copied into effectively final locals so the Runnable
                                            // can capture them.
                                            boolean finalIsSuccessVerify = isSuccessVerify;
                                            Map<String, String> finalValueMap = valueMap;
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // A map with no values means the holder released
                                                    // nothing that was requested, so the permission
                                                    // alert is shown even if the checks passed.
                                                    if (finalValueMap.size() == 0) {
                                                        showDialog(getActivity(), "", "Permission not granted for attributes.");
                                                    } else {
                                                        binding.queryRl.setVisibility(View.GONE);
                                                        if (finalIsSuccessVerify) {
                                                            binding.successRl.setVisibility(View.VISIBLE);
                                                            // The success panel shows first, and the detailed
                                                            // result dialog follows when the timer ends.
                                                            startSuccessTimmer(finalValueMap);
                                                        } else {
                                                            binding.failedRl.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }

                                }

                                @Override
                                public void onError(VerifierSession verifierSession, SessionDataFailedStatus sessionDataFailedStatus) {
                                    // Session errors are only logged here. The user sees the
                                    // timeout alert through onSessionClosed if the progress dialog
                                    // is still open at that point.
                                    Common.showLog("========onError========" + sessionDataFailedStatus.name());
                                }

                                @Override
                                public void onSessionClosed(VerifierSession verifierSession) {
                                    Common.showLog("========onSessionClosed========");

                                    // A progress dialog that is still showing when the session
                                    // closes means no response was handled, which is reported as a
                                    // timeout.
                                    getActivity().runOnUiThread(() -> {
                                        if (mDialog != null && mDialog.isShowing()) {
                                            mDialog.dismiss();
                                            Common.showTimeOutAlert(getActivity());
                                        }
                                    });
                                }
                            });
            session.open();
        } catch (GeneralException | InvalidEngagementDataException |
                 WiFiAwareNotAvailableException | NfcNotAvailableException |
                 BleNotAvailableException | PermissionNotGrantedException e) {
            // Setup errors such as a bad QR string or missing BLE, NFC or Wi-Fi Aware close the
            // progress dialog and are reported to the user.
            MainActivity.isDeviceEngStarted = false;
            mDialog.dismiss();
            Common.showToast(getActivity(), String.valueOf(e.getMessage()));
        }
    }


    /**
     * Waits 3000 ms, with ticks every 1000 ms that do nothing, then opens the result dialog with
     * the collected values. Only onFinish has any effect.
     */
    private void startSuccessTimmer(Map<String, String> finalValueMap) {
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                new ResponseReceivedDialog(getActivity(), finalValueMap).show();
            }
        }.start();
    }

    /**
     * Runs the four MSO checks (doc type, issuer signature, validity period and signer certificate
     * against the SDK's embedded IACA certificates) and then device authentication. All four MSO
     * checks must pass, and either the device signature or the device MAC is enough. For example,
     * a document with a false signature result and a true MAC result still passes.
     */
    private boolean verifyOfflineData(ResponseDocument doc, DeviceEngagement deviceEngagement) {
        boolean isDocType = doc.msoIsDocTypeValid();
        Common.showLog("msoIsDocTypeValid : " + isDocType);

        boolean isSignatureValid = doc.msoIsSignatureValid();
        Common.showLog("msoIsSignatureValid : " + isSignatureValid);

        boolean isValidityInfoValid = doc.msoIsValidityInfoValid();
        Common.showLog("msoIsValidityInfoValid : " + isValidityInfoValid);

        boolean isSignerCertValid = doc.msoIsDocSignerCertValid(DWVerifierSdk.getEmbeddedIaCaCerts().toArray(new X509Certificate[0]));
        Common.showLog("msoIsDocSignerCertValid : " + isSignerCertValid);

        // The cast assumes the engagement is a holder engagement, as it is both when parsed from
        // the QR string and when received from the session.
        boolean isDeviceSignatureValid = doc.isDeviceAuthSignatureValid((HolderDeviceEngagement) deviceEngagement);
        Common.showLog("isDeviceSignatureValid : " + isDeviceSignatureValid);

        boolean isDeviceMacValid = doc.isDeviceAuthMacValid((HolderDeviceEngagement) deviceEngagement);
        Common.showLog("isDeviceMacValid : " + isDeviceMacValid);
        return isDocType &&
                isSignatureValid &&
                isValidityInfoValid &&
                isSignerCertValid &&
                (isDeviceSignatureValid || isDeviceMacValid);
    }


    /**
     * Shows a modal message whose OK button restarts MainActivity and finishes every activity in
     * the task, so the user returns to a fresh start.
     */
    private void showDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(context, MainActivity.class));
                ((Activity) context).finishAffinity();
            }
        });

        // Cancellation is turned off after show(), so the back key and outside touches cannot
        // close the dialog. OK is then the only way out.
        AlertDialog alertDialog = builder.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the namespace request from the selected rows, followed by the fixed items. For
     * example, if First Name and Photo are selected in offline mode, it requests given_name,
     * portrait, issue_date and expiry_date, in that order.
     */
    private NameSpaceRequest getNameSpace() {
        NameSpaceRequestBuilder nameSpaceRequestBuilder = new NameSpaceRequestBuilder("org.iso.18013.5.1");
        for (int i = 0; i < dataArrayList.size(); i++) {
            if (dataArrayList.get(i).isSelect()) {
                nameSpaceRequestBuilder.addDataItemRequest(dataArrayList.get(i).getValue(), true);
            }
        }

        // Always requested, regardless of the user's selection
        nameSpaceRequestBuilder.addDataItemRequest("issue_date", true);
        nameSpaceRequestBuilder.addDataItemRequest("expiry_date", true);
        if (mIsOnline) {
            // Only online mode asks for webapi_info.
            nameSpaceRequestBuilder.addDataItemRequest("webapi_info", true);
        }

        return nameSpaceRequestBuilder.build();
    }

    /**
     * Handles the result of online retrieval. Documents are accepted only when both the JWS
     * signature check and the JWS signer certificate check pass against the embedded IACA
     * certificates, and their payload items are flattened into one map keyed by attribute name.
     */
    OnlineRetrievalCallback callback = new OnlineRetrievalCallback() {
        @Override
        public void onSuccess(int httpResponseCode, Map<String, List<String>> httpResponseHeaders, List<OnlineResponseDocument> processedDocuments) {
            try {
                // A single map collects items from every namespace, so an attribute name that
                // appears in two namespaces keeps the value read last.
                final Map<String, String> valueMap = new LinkedHashMap<>();
                boolean anyValid = false;
                for (OnlineResponseDocument rDoc : processedDocuments) {
                    // Documents that fail either the JWS signature or the signer certificate check
                    // are skipped without notice; if none pass, the failure screen is shown.
                    if (rDoc.isJwsSignatureValid() && rDoc.isJwsSignerCertValid(DWVerifierSdk.getEmbeddedIaCaCerts()
                            .toArray(new X509Certificate[0]))) {
                        anyValid = true;
                        // The payload is expected to hold a "namespaces" object whose members are
                        // objects of attribute values. Any other shape throws JSONException, which
                        // is only logged.
                        JSONObject namespaces = rDoc.getPayload().getJSONObject("namespaces");
                        Iterator<String> iter = namespaces.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            JSONObject namespaceItems = namespaces.getJSONObject(key);
                            Iterator<String> iterator = namespaceItems.keys();
                            while (iterator.hasNext()) {
                                String attributeName = iterator.next();
                                Common.showLog("========attributeName received from Online Retrieval ========" + attributeName + "===== " + namespaceItems.get(attributeName));
                                // getString turns each value into text, so non-string JSON values
                                // are stored in their string form.
                                valueMap.put(attributeName, namespaceItems.getString(attributeName));
                            }
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.dismiss();

                                if (valueMap.size() == 0) {
                                    showDialog(getActivity(), "", "Permission not granted for attributes.");
                                } else {
                                    binding.successRl.setVisibility(View.VISIBLE);
                                    binding.queryRl.setVisibility(View.GONE);
                                    startSuccessTimmer(valueMap);
                                }
                            }
                        });

                    }
                }
                // Shows the failure panel only when no document passed both checks, including when
                // the list of documents is empty.
                if (!anyValid) {
                    getActivity().runOnUiThread(() -> {
                        mDialog.dismiss();
                        binding.queryRl.setVisibility(View.GONE);
                        binding.failedRl.setVisibility(View.VISIBLE);
                    });
                }
            } catch (JSONException ex) {
                Common.showLog("========ERROR received from Online Retrieval ========" + ex.getMessage());
            }
        }

        @Override
        public void onError(int errorCode, Map<String, List<String>> httpResponseHeaders, String errorMessage) {
            // HTTP or server errors from the retrieval close the progress dialog and show the
            // online error alert.
            showOnlineRetrievalError();

            Common.showLog("========ERROR received from Online Retrieval ========" + errorMessage + "====" + errorCode);
        }
    };

    /**
     * Starts online retrieval with the first online token and the original item request. Results
     * and errors go to the shared callback, and setup exceptions go to the online error alert.
     */
    private void getOnLineData(OnlineToken onlineToken, ItemRequest itemRequest) {
        if (mIsOnline) {
            if (!Common.isNetworkAvailable(getActivity())) {
                Common.showInternetConnectionAlert(getActivity());
                return;
            }
        }

        // The SDK's fourth argument is the list of pinned TLS certificate hashes, which the
        // licence provides.
        List<byte[]> pinnedTlsCertHashes = DWVerifierSdk.getEmbeddedOnlineRetrievalPinnedTlsCertHashes();
        try {
            // The SDK is called in one of two ways depending on whether it is registered. The
            // unregistered call takes two extra arguments, passed here as null.
            if (DWVerifierSdk.isRegistered()) {
                DWVerifierSdk.initiateOnlineRetrievalAsVerifier(onlineToken,
                        Arrays.asList(itemRequest),
                        callback,
                        pinnedTlsCertHashes);
            } else {
                DWVerifierSdk.initiateOnlineRetrievalAsVerifierNonActivated(onlineToken,
                        Arrays.asList(itemRequest),
                        callback, pinnedTlsCertHashes, null, null);
            }
        } catch (ServerConnectionTimedOutException e) {
            // Each failure closes the progress dialog and shows the online error on the UI thread.
            showOnlineRetrievalError();
        } catch (GeneralException e) {
            showOnlineRetrievalError();
        } catch (NoServerConnectionException e) {
            showOnlineRetrievalError();
        }
    }

    /**
     * Used by every online failure path. It dismisses the progress dialog on the UI thread and
     * shows the online error through showDialog, which leads back to MainActivity.
     */
    private void showOnlineRetrievalError() {
        getActivity().runOnUiThread(() -> {
            mDialog.dismiss();
            showDialog(getActivity(), "", getString(R.string.onlinebe_error));
        });
    }
}
