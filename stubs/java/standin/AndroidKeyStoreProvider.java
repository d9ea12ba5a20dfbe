// Stand-in for the device's key store (README, "Stand-ins"): the JCA provider "AndroidKeyStore",
// in memory and in software, which Robolectric does not provide.
package standin;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProtection;

import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * Stand-in for the device's key store, the JCA provider "AndroidKeyStore" that Android installs in
 * every app process and that Robolectric does not provide. Its keys live in memory, in software,
 * for the life of the process: a KeyStore (load(null) only; entries set with a KeyProtection or
 * made by its generator) and the KeyPairGenerator for EC and RSA that takes a KeyGenParameterSpec
 * and keeps the pair under the spec's alias with a self-signed certificate from the spec's subject,
 * serial number and validity, as the device does. It is not secure hardware: it offers no KeyFactory
 * for KeyInfo and does not gate key use on user authentication.
 *
 * {@link #install()} puts it where the device has it; tests call it in their set-up.
 */
public final class AndroidKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";

    /** The device's entries, by alias, shared by every KeyStore instance. */
    private static final Map<String, Entry> ENTRIES = Collections.synchronizedMap(new LinkedHashMap<>());

    private static final class Entry {
        final Key key;
        final Certificate[] chain;
        final Date created = new Date();

        Entry(Key key, Certificate[] chain) {
            this.key = key;
            this.chain = chain;
        }
    }

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Stand-in for the device key store");
        putService(new Service(this, "KeyStore", NAME, KeyStoreImpl.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new KeyStoreImpl();
            }
        });
        for (String algorithm : new String[]{"EC", "RSA"}) {
            putService(new Service(this, "KeyPairGenerator", algorithm, KeyPairGeneratorImpl.class.getName(), null,
                    null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new KeyPairGeneratorImpl(algorithm, AndroidKeyStoreProvider.this);
                }
            });
        }
    }

    /** Installs the provider as the device has it; one of the same name is replaced. */
    public static synchronized void install() {
        Security.removeProvider(NAME);
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    static final class KeyStoreImpl extends KeyStoreSpi {

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = ENTRIES.get(alias);
            // This gives the software key itself, so getEncoded() yields its key material; a
            // private key from the device's AndroidKeyStore gives null there.
            return entry == null ? null : entry.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null || entry.chain == null ? null : entry.chain.clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null || entry.chain == null ? null : entry.chain[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : new Date(entry.created.getTime());
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
                throws KeyStoreException {
            if (key instanceof PrivateKey && (chain == null || chain.length == 0)) {
                throw new KeyStoreException("A private key needs its certificate chain");
            }
            ENTRIES.put(alias, new Entry(key, chain == null ? null : chain.clone()));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Operation not supported because key encoding is unknown");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            ENTRIES.put(alias, new Entry(null, new Certificate[]{cert}));
        }

        @Override
        public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protection)
                throws KeyStoreException {
            // Only the type of the KeyProtection is checked. Its purposes, digests, paddings and
            // other limits are not kept, so no later use of the key is refused, unlike the device,
            // which enforces them.
            if (protection != null && !(protection instanceof KeyProtection)) {
                throw new KeyStoreException("Unsupported protection parameter: " + protection.getClass().getName());
            }
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                engineSetKeyEntry(alias, ((KeyStore.PrivateKeyEntry) entry).getPrivateKey(), null,
                        ((KeyStore.PrivateKeyEntry) entry).getCertificateChain());
            } else if (entry instanceof KeyStore.SecretKeyEntry) {
                engineSetKeyEntry(alias, ((KeyStore.SecretKeyEntry) entry).getSecretKey(), null, null);
            } else if (entry instanceof KeyStore.TrustedCertificateEntry) {
                engineSetCertificateEntry(alias, ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate());
            } else {
                throw new KeyStoreException("Unsupported entry: " + entry);
            }
        }

        /** As on the device, an entry needs no password: getEntry(alias, null) gives it whole. */
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Entry entry = ENTRIES.get(alias);
            if (entry == null) {
                return null;
            }
            if (entry.key instanceof PrivateKey) {
                return new KeyStore.PrivateKeyEntry((PrivateKey) entry.key, entry.chain.clone());
            }
            return entry.key instanceof SecretKey ? new KeyStore.SecretKeyEntry((SecretKey) entry.key)
                    : new KeyStore.TrustedCertificateEntry(entry.chain[0]);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (ENTRIES) {
                return Collections.enumeration(new ArrayList<>(ENTRIES.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry != null && entry.key != null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry != null && entry.key == null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            synchronized (ENTRIES) {
                for (Map.Entry<String, Entry> entry : ENTRIES.entrySet()) {
                    if (entry.getValue().chain != null && entry.getValue().chain[0].equals(cert)) {
                        return entry.getKey();
                    }
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("Can not serialize AndroidKeyStore to OutputStream");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null) {
                throw new IllegalArgumentException("InputStream not supported");
            }
        }
    }

    static final class KeyPairGeneratorImpl extends KeyPairGeneratorSpi {
        private final String algorithm;
        private final Provider provider;
        private KeyGenParameterSpec spec;

        KeyPairGeneratorImpl(String algorithm, Provider provider) {
            this.algorithm = algorithm;
            this.provider = provider;
        }

        @Override
        public void initialize(int keySize, SecureRandom random) {
            throw new InvalidParameterException("Initialize with a KeyGenParameterSpec");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("Only KeyGenParameterSpec is supported");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec == null) {
                throw new IllegalStateException("Not initialized");
            }
            try {
                // Only the spec's alias, key size or algorithm parameters, and certificate fields
                // are used here. Its purposes, digests, paddings and authorization limits are
                // ignored, where the device binds them to the key.
                KeyPair pair = software().generateKeyPair();
                Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                        spec.getCertificateSubject(), spec.getCertificateSerialNumber(),
                        spec.getCertificateNotBefore(), spec.getCertificateNotAfter(),
                        spec.getCertificateSubject(), pair.getPublic())
                        .build(new JcaContentSignerBuilder("EC".equals(algorithm) ? "SHA256withECDSA" : "SHA256withRSA")
                                .build(pair.getPrivate())));
                ENTRIES.put(spec.getKeystoreAlias(), new Entry(pair.getPrivate(), new Certificate[]{certificate}));
                return pair;
            } catch (GeneralSecurityException | OperatorCreationException e) {
                throw new ProviderException("Failed to generate key pair", e);
            }
        }

        /** The platform's own generator for the algorithm, set up from the spec. */
        private KeyPairGenerator software() throws GeneralSecurityException {
            for (Provider candidate : Security.getProviders("KeyPairGenerator." + algorithm)) {
                if (candidate != provider) {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, candidate);
                    if (spec.getAlgorithmParameterSpec() != null) {
                        generator.initialize(spec.getAlgorithmParameterSpec());
                    } else {
                        generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : "EC".equals(algorithm) ? 256 : 2048);
                    }
                    return generator;
                }
            }
            throw new java.security.NoSuchAlgorithmException(algorithm);
        }
    }
}
