package com.welrotec.ddl.sdk.common.internal.storage;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException;
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProvider;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The SDK's secure storage: items under a {@link SecureDataId} (a {@link Tag} and, optionally,
 * the owner the item belongs to), kept in the data, key and log storages behind the user's
 * authentication. {@link GuidedDataStorageManager} holds the implementation.
 */
public interface GuidedDataStorage {

    /**
     * What an item is; each tag maps to one of the storages.
     */
    enum Tag {
        /**
         * Stored keys carry the constant names, so renaming a constant orphans its items. The
         * order of the constants does not matter.
         */
        DEFAULT,
        K_CLIENT_ID,
        K_DEP_AES,
        TRUST_STORE,
        DOC_VER,
        MONETIZATION_OFFLINE_AUDIT,
        LOG,
        API_KEY,
        ACCESS_TOKEN,
        ACCESS_TOKEN_FRAGMENT,
        REFRESH_TOKEN,
        ACCESS_CODE,
        ACTIVATION_CODE,
        ACTIVATION_BUTTON,
        DDL_DATA_SECRET,
        DDL_ID_SECRET,
        DEVICE_PIN_HASH,
        DEVICE_REGISTER_KEY,
        SIGN_1,
        ES_ASSURANCE_DATA_NONCE,
        ES_ENDPOINT,
        ES_GENERATED_ENCRYPTED_TRANSACTION_KEK,
        ES_SERVER_SIDE_ENCRYPTED_TRANSACTION_KEK,
        ES_TECHNOLOGY_ENCRYPTED_TRANSACTION_KEK,
        LOCAL_TRANSFER_APPROVING_CODE,
        LOCAL_TRANSFER_ENCRYPTED_HASHCODE,
        PROFILE_IS_ALLOWED_BIOMETRICS_BUTTON,
        PROFILE_IS_SERVER_SIDE_ENABLED_BUTTON,
        PROFILE_IS_USING_REQUIRED_CREDENTIALS_BUTTON,
        PROFILE_TYPE_BUTTON,
        TRANSACTION_APPROVE_AUTHORIZATION_TYPE,
        TRANSACTION_APPROVE_AUTHORIZATION_VALUE,
        DATA_SS_KEY_PASSWORD,
        MAIN_KEY_PASSWORD,
        LOG_STORAGE_PASSWORD;

        /**
         * The id of the one item of this tag that belongs to no owner.
         */
        public SecureDataId forAll() {
            // A null owner makes the key the bare tag name, so this id equals forOwner(null).
            return new SecureDataId(this, null);
        }

        /**
         * The id of this tag's item that belongs to ownerId.
         */
        public SecureDataId forOwner(String ownerId) {
            // An empty ownerId gives "TAG:", which parses back as an empty owner and stays
            // distinct from forAll().
            return new SecureDataId(this, ownerId);
        }
    }

    /**
     * An item's id. Its string form, "TAG" or "TAG:owner", is the key under which the storages keep
     * the item, and the constructor taking that form's bytes gives the id back.
     */
    final class SecureDataId {
        /**
         * This character never occurs in a Tag name, so splitting at the first one always isolates
         * the tag.
         */
        private static final char SEPARATOR = ':';

        private final Tag tag;
        private final String ownerId;

        public SecureDataId(Tag tag, String ownerId) {
            this.tag = tag;
            this.ownerId = ownerId;
        }

        public SecureDataId(byte[] id) {
            // The bytes are read as UTF-8, so owners with non-ASCII characters parse back only
            // from keys that were written as UTF-8.
            String value = new String(id, StandardCharsets.UTF_8);
            int separator = value.indexOf(SEPARATOR);
            // Tag.valueOf throws IllegalArgumentException for a name that is not a current
            // constant, for example the key of a renamed tag.
            this.tag = Tag.valueOf(separator < 0 ? value : value.substring(0, separator));
            // The owner is everything after the first ':'. For example, "LOG:a:b" gives LOG and
            // "a:b", "LOG" gives LOG and null, and "LOG:" gives LOG and "".
            this.ownerId = separator < 0 ? null : value.substring(separator + 1);
        }

        public Tag getTag() {
            return tag;
        }

        public String getOwnerId() {
            return ownerId;
        }

        @Override
        public boolean equals(Object o) {
            // Tags compare as enum constants and owners by value, with null equal to null.
            // hashCode uses the same two fields.
            return o instanceof SecureDataId && tag == ((SecureDataId) o).tag
                    && Objects.equals(ownerId, ((SecureDataId) o).ownerId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(tag, ownerId);
        }

        @Override
        public String toString() {
            // This is the storage key format, and it must stay the inverse of the byte
            // constructor, or stored items stop resolving to their ids.
            return ownerId == null ? tag.name() : tag.name() + SEPARATOR + ownerId;
        }
    }

    long getRemainingSessionTime();

    void keepOpen();

    void close();

    void updateActivationState(String activationState) throws DataStorageException;

    String getActivationState() throws DataStorageException;

    String getMMClientId() throws DataStorageException, GeneralException;

    DWByteArray getKDepAes() throws DataStorageException, GeneralException;

    List<byte[]> getLogIds() throws GeneralException, DataStorageException;

    void deleteAllLogsData() throws GeneralException, DataStorageException;

    void deleteLogData(List<SecureDataId> secureDataIds) throws GeneralException, DataStorageException;

    Map<SecureDataId, byte[]> retrieveLogData(List<SecureDataId> sdIds) throws GeneralException, DataStorageException;

    void deleteAllData() throws DataStorageException, GeneralException;

    void initialize(AuthenticationProvider... authProviders) throws GeneralException, DataStorageException;

    boolean isLoggedIn();

    void setUpAuthProviders(AuthenticationProvider... providers) throws GeneralException, DataStorageException;

    void login(AuthenticationProvider provider) throws GeneralException, DataStorageException;

    void resetSessionTimeout();

    void logout();

    void storeData(Map<SecureDataId, DWByteArray> data) throws DataStorageException, GeneralException;

    void storeData(Tag tag, String ownerId, DWByteArray data) throws DataStorageException, GeneralException;

    Map<SecureDataId, DWByteArray> retrieveData(SecureDataId... ids) throws DataStorageException, GeneralException;

    Map<SecureDataId, DWByteArray> retrieveDataWithTag(Tag tag) throws DataStorageException, GeneralException;

    void deleteDataWithTag(Tag tag) throws GeneralException, DataStorageException;

    void deleteData(Set<SecureDataId> dataIds, Tag tag) throws GeneralException, DataStorageException;

    List<SecureDataId> retrieveDataIdWithOwner(String owner) throws GeneralException, DataStorageException;

    void loginAndStoreData(AuthenticationProvider authProvider, Map<SecureDataId, DWByteArray> data)
            throws AbstractDdlException;
}
