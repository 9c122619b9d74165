/*
 * Stand-in for the device's AndroidKeyStore (a device part that Robolectric lacks): a JCA provider
 * with an in-memory key store and an AES key generator that stores its key under the alias of the
 * KeyGenParameterSpec, so that MasterKey and EncryptedSharedPreferences work for real on the JVM.
 * The Robolectric runs register it with install() before the app opens its prefs.
 */
package stubs;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AndroidKeyStoreProvider extends Provider {
    /**
     * Keys live only in this static map, shared by every Store and lost when the JVM ends, whereas
     * the device key store keeps them.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "In-memory AndroidKeyStore stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    public static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new AndroidKeyStoreProvider());
    }

    public static class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * Gives the time of the call rather than when the key was made, unlike the device key
         * store.
         */
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    /** Reads alias and size from the KeyGenParameterSpec by name, whichever class loader made it. */
    public static class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        private int bits = 256;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            try {
                // Only the alias and size are read; the purposes, block modes and paddings in the
                // spec go unchecked, whereas the device key store enforces them.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                if (size > 0) bits = size;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Not a KeyGenParameterSpec: " + params, e);
            }
            if (random != null) this.random = random;
        }

        @Override protected void engineInit(SecureRandom random) { this.random = random; }
        @Override protected void engineInit(int keySize, SecureRandom random) { bits = keySize; this.random = random; }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] key = new byte[bits / 8];
            random.nextBytes(key);
            // A plain SecretKeySpec exposes its bytes through getEncoded, whereas AndroidKeyStore
            // keys never expose their material.
            SecretKey secretKey = new SecretKeySpec(key, "AES");
            if (alias != null) KEYS.put(alias, secretKey);
            return secretKey;
        }
    }
}
