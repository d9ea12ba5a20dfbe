/*
 * Downloads a JSON array of Base64 certificate strings from the server and keeps it in the guided
 * data storage under the TRUST_STORE tag for owner gdsCert, then turns the stored array back into
 * X509Certificate objects. downloadTrustStore opens a session, builds the request from the stored
 * client id and key plus the given URL, and saves the response JSON as-is.
 * getTrustStoreCertificates reads that same stored entry, so it depends on an earlier download.
 * Each array element is Base64-decoded and parsed by the platform X.509 CertificateFactory. Every
 * method also updates the static counters stateC and stateD with bit arithmetic and branches on
 * the parity of the result.
 */
package com.welrotec.ddl.sdk.common.internal.managers;

import android.util.Base64;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException;
import com.welrotec.ddl.sdk.common.exceptions.ServerConnectionTimedOutException;
import com.welrotec.ddl.sdk.common.internal.data.DWByteArrayImpl;
import com.welrotec.ddl.sdk.common.internal.server.DWSession;
import com.welrotec.ddl.sdk.common.internal.server.monetization.GetTrustStoreRequest;
import com.welrotec.ddl.sdk.common.internal.server.monetization.GetTrustStoreResponse;
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage;
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorageManager;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

    public class TrustStoreManager {

        // Counters for the opaque parity checks in the methods below.
        private static int stateC;

        /**
         * Starts at 1 while stateC starts at 0; both are static and shared by all instances.
         */
        private static int stateD = 1;



        /**
         * Stores the string as a secure byte array in a one-entry map whose id matches the one
         * getFromGds reads, so the tag and owner in both methods must stay the same.
         */
        private void saveToGds(String data) throws GeneralException, DataStorageException {
            GuidedDataStorage storage = GuidedDataStorageManager.getStorage();
            Map<GuidedDataStorage.SecureDataId, DWByteArray> dataMap = new HashMap<>();
            GuidedDataStorage.SecureDataId key = GuidedDataStorage.Tag.TRUST_STORE.forOwner("gdsCert");
            dataMap.put(key, DWByteArrayImpl.secure(data));
            storage.storeData(dataMap);
            int j = stateD;
            int i = j & 13;
            int i2 = (j ^ 13) | i;
            // Reduces to stateD + 13; with stateD at 1 this gives 14, which is even.
            int i3 = ((i | i2) << 1) - (i2 ^ i);
            stateC = i3 % 128;
            if (i3 % 2 != 0) {
                int i4 = 4 / 0;
            }
        }

        /**
         * Retrieves the entry by id, then looks that same id up in the returned map; the bytes are
         * decoded with the platform default charset.
         */
        private String getFromGds() throws GeneralException, DataStorageException {
            Map<GuidedDataStorage.SecureDataId, DWByteArray> data =
                    GuidedDataStorageManager.getStorage().retrieveData(GuidedDataStorage.Tag.TRUST_STORE.forOwner("gdsCert"));
            String str = new String(data.get(GuidedDataStorage.Tag.TRUST_STORE.forOwner("gdsCert")).toByteArray());
            int j = stateD;
            int i = j & ~1 | ~j & 1;
            int i2 = (j & 1) << 1;
            // Reduces to stateD + 1; with stateD at 1, i is 0, i2 is 2 and i3 is 2, so the even
            // branch returns the string.
            int i3 = ((i | i2) << 1) - (i2 ^ i);
            stateC = i3 % 128;
            if (i3 % 2 == 0) {
                return str;
            }
            Object obj = null;
            obj.hashCode();
            throw null;
        }

        /**
         * Starts a new network session, reads the client id and key from storage, then downloads
         * the trust store certificates (from dwServerUrl's path, or the tenant's default one when
         * null) and keeps them in the storage.
         */
        public void downloadTrustStore(String dwServerUrl) throws GeneralException, DataStorageException, NoServerConnectionException, ServerConnectionTimedOutException, BadServerResponseException, ErrorResponseStatusException {
            int j = stateC;
            int i = (j | 123) << 1;
            int i2 = j ^ 123;
            // i - i2 equals stateC + 123; with stateC at 0 that is 246 - 123 = 123, odd, so the
            // first block is skipped and the request path below runs.
            stateD = (i - i2) % 128;
            GuidedDataStorage dataStorage;
            if ((i - i2) % 2 == 0) {
                NetworkUtil.newDWSession();
                dataStorage = GuidedDataStorageManager.getStorage();
                dataStorage.getMMClientId();
                dataStorage.getKDepAes();
                throw null;
            }
            DWSession session = NetworkUtil.newDWSession();
            dataStorage = GuidedDataStorageManager.getStorage();
            // The certificates come over the associated DEP and are kept in the storage.
            GetTrustStoreResponse response = session.sendRequest(new GetTrustStoreRequest(
                    dataStorage.getMMClientId(), dataStorage.getKDepAes(), dwServerUrl));
            // The JSON text is stored unparsed, so a malformed body only shows up later, when
            // getTrustStoreCertificates parses it.
            saveToGds(response.getCertificatesJson());
            int j2 = stateD;
            int i3 = j2 & 90;
            int i4 = (j2 | 90) + (0 + i3);
            // i5 is stateD + 89; after the step above set stateD to 123 this is 212, even, so '#'
            // is picked and the method returns, leaving stateC at 84.
            int i5 = i4 - 1;
            stateC = i5 % 128;
            if ((i5 % 2 != 0 ? '3' : '#') == '#') {
                return;
            }
            throw null;
        }

        /**
         * Elements are converted in array order, and the first one that fails ends the whole call
         * with its exception, so no partial list is returned.
         */
        public List<X509Certificate> getTrustStoreCertificates() throws GeneralException, DataStorageException, JSONException, CertificateException {
            JSONArray JSONArrayTrustStore = new JSONArray(getFromGds());
            List<X509Certificate> list = new ArrayList<>();
            int j = stateC;
            int i = j & 19;
            int i2 = j | 19;
            // Reduces to stateC + 19; with stateC at 84 this sets stateD to 103.
            int i3 = ((i | i2) << 1) - (i2 ^ i);
            stateD = i3 % 128;
            int i4 = 0;
            while (i4 < JSONArrayTrustStore.length()) {
                int j2 = 101 + stateD;
                stateC = j2 % 128;
                list.add(getCertificateFromBase64(JSONArrayTrustStore.getString(i4)));
                // Obfuscated increment of the loop index.
                int i5 = i4 & ~52;
                int i6 = (i4 ^ ~52) | i5;
                int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
                // Traced from index 0: i5 is 0, i6 and i7 are -53, i8 is -3, i9 is 4, and the new
                // index is 8 + (-7) = 1, so the loop advances by one each pass.
                int i8 = i7 ^ 54;
                int i9 = (i7 & 54) << 1;
                i4 = ((i8 & i9) << 1) + (i8 ^ i9);
                int j3 = stateD;
                int i10 = j3 & 7;
                int i11 = i10 + ((j3 ^ 7) | i10);
                stateC = i11 % 128;
            }
            int j4 = stateD + 46;
            // Because j4 | -1 is always -1, i12 reduces to j4 - 1, that is stateD + 45; with
            // stateD at 103 this gives 148, even, so the list is returned.
            int i12 = ((j4 | -1) << 1) - ~j4;
            stateC = i12 % 128;
            if (i12 % 2 != 0) {
                throw null;
            }
            return list;
        }

        /**
         * Both branches decode with flag 0, Base64.DEFAULT, so parity only changes the counter;
         * text that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
         * is not a CertificateException.
         */
        public static X509Certificate getCertificateFromBase64(String base64Certificate) throws CertificateException {
            X509Certificate certificate;
            int j = stateC + 99;
            stateD = j % 128;
            if (j % 2 == 0) {
                certificate = getCertificateFromByteArray(Base64.decode(base64Certificate, 0));
            } else {
                certificate = getCertificateFromByteArray(Base64.decode(base64Certificate, 0));
            }
            int j2 = stateC;
            int i4 = j2 & 41;
            int i5 = j2 | 41;
            // (j & 41) + (j | 41) equals stateC + 41; with stateC at 0 this is 41, odd, so the
            // certificate is returned.
            int i6 = (i4 & i5) + (i5 | i4);
            stateD = i6 % 128;
            if (i6 % 2 != 0) {
                return certificate;
            }
            int i7 = 29 / 0;
            return certificate;
        }

        /**
         * Reads one DER or PEM encoded certificate from the bytes through the platform X.509
         * factory; bytes that are not a certificate raise CertificateException.
         */
        public static X509Certificate getCertificateFromByteArray(byte[] certificate) throws CertificateException {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(certificate);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cX509Certificate = (X509Certificate) cf.generateCertificate(inputStream);
            int j = stateD;
            int i = j | 35;
            int i2 = i << 1;
            int i3 = -(~(j & 35) & i);
            // i3 is -(j ^ 35), so i4 reduces to 2(j | 35) - (j ^ 35), that is stateD + 35; with
            // stateD at 1 this gives 36, even, so the certificate is returned.
            int i4 = (i2 & i3) + (i3 | i2);
            stateC = i4 % 128;
            if (i4 % 2 == 0) {
                return cX509Certificate;
            }
            int i5 = 15 / 0;
            return cX509Certificate;
        }
    }
