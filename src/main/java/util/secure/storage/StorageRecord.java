package util.secure.storage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import util.d.dd.Attributes;
import util.d.dd.CryptoFactory;

/**
 * Parameters a secure storage is opened with: the password, named attributes (validators such as
 * the device fingerprint provider) and the decode mode. It is the CryptoFactory that
 * CryptoFactory.create builds.
 */
public final class StorageRecord extends CryptoFactory {
    private final byte[] password;
    private final Map<String, Object> attributes;
    private final DecodeMode mode;

    private StorageRecord(Builder builder) {
        // Each record gets its own copy, so two records built from one builder never share a
        // password array.
        this.password = builder.password.clone();
        // The map is copied in insertion order and made read-only, so later put calls on the
        // builder leave built records unchanged. The values themselves are shared.
        this.attributes = Collections.unmodifiableMap(new LinkedHashMap<>(builder.attributes));
        this.mode = builder.mode;
    }

    public static Builder parse(byte[] password) {
        return new Builder(password);
    }

    public byte[] getPassword() {
        // Returns a copy, so a caller may wipe it (for example with SecretBytes.wipe) without
        // touching the record.
        return password.clone();
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public DecodeMode getSettings() {
        return mode;
    }

    public static final class Builder implements CryptoFactory.Builder {
        private final byte[] password;
        private final Map<String, Object> attributes = new LinkedHashMap<>();
        private DecodeMode mode = DecodeMode.DEFAULT;

        public Builder(byte[] password) {
            // The caller's array is copied at once; a null password throws NullPointerException
            // here.
            this.password = password.clone();
        }

        @Override
        public Builder put(String key, Object value) {
            // A repeated key replaces the earlier value but keeps its first position in the order.
            attributes.put(key, value);
            return this;
        }

        @Override
        public Builder putAll(Attributes attributes) {
            this.attributes.putAll(attributes);
            return this;
        }

        public Builder withValidator(String name, FingerprintProvider validator) {
            return put(name, validator);
        }

        public Builder withMode(DecodeMode mode) {
            // Null is accepted and reaches the record unchanged.
            this.mode = mode;
            return this;
        }

        @Override
        public StorageRecord build() {
            return new StorageRecord(this);
        }
    }
}
