/*
 * Encrypts and decrypts strings with one RSA key pair kept in the Android KeyStore under a fixed
 * alias. getInstance hands out a single lazily created manager whose constructor loads the
 * keystore. encrypt and decrypt each call createKeyIfAbsent first, which generates a 2048-bit pair
 * on first use. They then run RSA/ECB/PKCS1Padding, encrypting with the public key and decrypting
 * with the private key, and carry ciphertext as Base64 text. Null or empty input skips all of this
 * and returns null.
 */
package com.welnotix.keystore;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

/**
 * KeyStoreManager 操作 android keystore 產生 CipherKey
 */
public class KeyStoreManager {
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(KeyStoreManager.class);

    /**
     * Loaded once in the constructor and read by every call on the singleton.
     */
    private KeyStore keyStore;
    private static KeyStoreManager instance;

    //for keystore
    private static String ALIAS = "TWID-DeviceBound";
    private static String[] aliases = {ALIAS};

    /**
     * AndroidKeyStore takes no stream or password, so load(null) only opens it; failures are
     * printed and not rethrown.
     */
    private KeyStoreManager() {
        /*
         * Load Key Store
         */
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call builds the manager and every later call returns that same object.
     */
    public static KeyStoreManager getInstance() {
        if (instance == null) {
            instance = new KeyStoreManager();
        }
        return instance;
    }

    /* -------------------------------------------------------------------------------
     *  Android KeyStore Warpper
     *  THIS is for Android Keystore
     * -------------------------------------------------------------------------------*/
    private void createKeyIfAbsent(Context context) {
        // Generation errors are logged and dropped here, so encrypt and decrypt then fail in their
        // own lookups of the alias.
        try {
            // Keys are generated only when the alias is missing, so the pair persists across calls
            // and app restarts and earlier ciphertext stays decryptable.
            if (!keyStore.containsAlias(ALIAS)) {

                LOG.debug("createNewKey. alias: {}", ALIAS);

                // Generate a key pair for encryption, valid for 50 years
                Calendar start = Calendar.getInstance();
                // Only the pre-M builder reads start and end, as the validity of the self-signed
                // certificate, e.g. a key made now is valid until fifty years from now.
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 50);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LOG.debug("createNewKey. alias: {} with AndroidVersion >= M", ALIAS);
                    // From API 23 the keystore only allows the purposes and paddings listed in the
                    // spec, so PKCS1 padding must be named to match the RSA/ECB/PKCS1Padding
                    // cipher used in encrypt and decrypt.
                    KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                    KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(ALIAS,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .setKeySize(2048)
                            .build();
                    kpg.initialize(spec);
                    kpg.generateKeyPair();
                    LOG.debug("createNewKey. alias: {} with AndroidVersion >= M done.", ALIAS);
                } else {
                    LOG.debug("createNewKey. alias: {} with AndroidVersion < M", ALIAS);
                    // Before API 23 the generator needs a subject, a serial (fixed at 10) and
                    // validity dates for the certificate it wraps around the pair.
                    KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                    KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(context)
                            .setAlias(ALIAS)
                            .setSubject(new X500Principal("CN=" + ALIAS + ", O=" + "SampleOrg"))
                            .setSerialNumber(BigInteger.TEN)
                            .setStartDate(start.getTime())
                            .setEndDate(end.getTime());
                    // setKeySize exists on this builder only from API 19, so older devices get the
                    // default key size.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        builder.setKeySize(2048);
                    }
                    kpg.initialize(builder.build());
                    kpg.generateKeyPair();
                    LOG.debug("createNewKey. alias: {} with AndroidVersion < M done.", ALIAS);
                }
            }
        } catch (Exception e) {
            LOG.error("", e);

        }
    }

    /**
     * RSA Encrypt
     * for Android Key Store Only.
     *
     * @param context                   An Android context.
     * @param plaintext                 A plain text to be encryption.
     * @return Base64 encoded string of the encrypted cipher text, or null if the plain text is empty.
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws UnrecoverableEntryException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws BadPaddingException
     */
    @SuppressWarnings("deprecation")
    public final String encrypt(Context context, String plaintext) throws UnsupportedEncodingException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Stays null, and is returned as null, when the input is null or empty.
        String base64encoded = null;
        if (!TextUtils.isEmpty(plaintext)) {
            createKeyIfAbsent(context);
            try {
                // Both branches encrypt the same way; from API 28 the public key is read through
                // getCertificate instead of through a PrivateKeyEntry cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Take the public key from the certificate stored under the alias
                    PublicKey publicKey = keyStore.getCertificate(ALIAS).getPublicKey();
                    Cipher input = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    input.init(Cipher.ENCRYPT_MODE, publicKey);

                    // PKCS#1 v1.5 padding takes 11 bytes, so with a 2048-bit key at most 256 - 11
                    // = 245 UTF-8 bytes fit, and longer input makes doFinal throw
                    // IllegalBlockSizeException.
                    byte[] encryptedBytes = input.doFinal(plaintext.getBytes("UTF-8"));
                    // The 256-byte ciphertext becomes 344 Base64 characters, and DEFAULT wraps
                    // them with line breaks every 76 characters, which Base64.decode in decrypt
                    // accepts.
                    base64encoded = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                } else {
                    RSAPublicKey publicKey = (RSAPublicKey) ((KeyStore.PrivateKeyEntry) keyStore.getEntry(ALIAS, null)).getCertificate().getPublicKey();

                    Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    inputCipher.init(Cipher.ENCRYPT_MODE, publicKey);

                    byte[] encryptedBytes = inputCipher.doFinal(plaintext.getBytes("UTF-8"));
                    base64encoded = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                }
            } catch (Exception e) {
                LOG.error("", e);
                // Because e is effectively final, Java rethrows it with only the checked types the
                // try block can throw, so the declared throws clause still covers it.
                throw e;
            }
        }

        return base64encoded;
    }

    /**
     * RSA Decrypt
     * for Android Key Store Only.
     *
     * @param context       An Android context.
     * @param cipherBase64  Base64 encoded bytes of the cipher text.
     * @return A plain text of the decrypted data, or null if the cipher text is empty.
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws UnrecoverableEntryException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws BadPaddingException
     */
    @SuppressWarnings("deprecation")
    public final String decrypt(Context context, String cipherBase64) throws InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        String plainText = null;
        // isEmpty is true for both null and an empty string.
        if (!TextUtils.isEmpty(cipherBase64)) {
            createKeyIfAbsent(context);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Take the private key directly by its alias
                    PrivateKey privateKey = (PrivateKey) keyStore.getKey(ALIAS, null);
                    Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    output.init(Cipher.DECRYPT_MODE, privateKey);

                    // Malformed Base64 throws IllegalArgumentException here, which is logged and
                    // rethrown below.
                    byte[] encryptedBytes = Base64.decode(cipherBase64, Base64.DEFAULT);
                    byte[] decryptedBytes = output.doFinal(encryptedBytes);
                    // Android's default charset is UTF-8, which matches the getBytes("UTF-8") used
                    // in encrypt.
                    plainText = new String(decryptedBytes);
                } else {

                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(ALIAS, null);
                    PrivateKey privateKey = privateKeyEntry.getPrivateKey();

                    Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    output.init(Cipher.DECRYPT_MODE, privateKey);

                    byte[] encryptedBytes = Base64.decode(cipherBase64, Base64.DEFAULT);
                    byte[] decryptedBytes = output.doFinal(encryptedBytes);
                    plainText = new String(decryptedBytes);
                }
            } catch (Exception e) {
                LOG.error("", e);
                throw e;
            }
        }

        return plainText;
    }
}
