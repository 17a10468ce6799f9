package com.oblador.keychain.cipherStorage;

import com.oblador.keychain.SecurityLevel;
import com.oblador.keychain.decryptionHandler.DecryptionResultHandler;
import com.oblador.keychain.exceptions.CryptoFailedException;
import com.oblador.keychain.exceptions.KeyStoreAccessException;

import java.security.Key;
import java.util.Set;

public interface CipherStorage {
    /**
     * Any checked failure is reported as CryptoFailedException.
     */
    EncryptionResult encrypt(String alias, String username, String password, SecurityLevel level)
            throws CryptoFailedException;

    Set<String> getAllKeys() throws KeyStoreAccessException;

    void decrypt(DecryptionResultHandler handler, String alias, byte[] username, byte[] password,
            SecurityLevel level) throws CryptoFailedException;

    void removeKey(String alias) throws KeyStoreAccessException;

    String getCipherStorageName();

    int getMinSupportedApiLevel();

    SecurityLevel securityLevel();

    boolean supportsSecureHardware();

    boolean isBiometrySupported();

    int getCapabilityLevel();

    /**
     * Pair of byte arrays together with an alias and a key.
     */
    class DecryptionContext extends CipherResult<byte[]> {
        public final String keyAlias;
        public final Key key;

        public DecryptionContext(String keyAlias, Key key, byte[] password, byte[] username) {
            // The order is swapped: the fourth argument becomes username and the third becomes
            // password.
            super(username, password);
            this.keyAlias = keyAlias;
            this.key = key;
        }
    }

    /**
     * Pair of strings with a security level, ANY by default.
     */
    class DecryptionResult extends CipherResult<String> {
        /**
         * Defaults to ANY when the two-argument constructor is used.
         */
        private final SecurityLevel securityLevel;

        public DecryptionResult(String username, String password) {
            this(username, password, SecurityLevel.ANY);
        }

        public DecryptionResult(String username, String password, SecurityLevel securityLevel) {
            super(username, password);
            this.securityLevel = securityLevel;
        }

        public SecurityLevel getSecurityLevel() {
            return securityLevel;
        }
    }

    /**
     * Pair of byte arrays with the name of the storage that produced it.
     */
    class EncryptionResult extends CipherResult<byte[]> {
        public final String cipherName;

        public EncryptionResult(byte[] username, byte[] password, CipherStorage cipherStorage) {
            // The name is taken from the given storage through getCipherStorageName(). A null
            // storage throws NullPointerException.
            this(username, password, cipherStorage.getCipherStorageName());
        }

        public EncryptionResult(byte[] username, byte[] password, String cipherName) {
            super(username, password);
            this.cipherName = cipherName;
        }
    }

    /**
     * Pair of values.
     *
     * @param <T> type of elements in the pair.
     */
    abstract class CipherResult<T> {
        /**
         * The first constructor argument. Field password holds the second. Both are final but not
         * copied.
         */
        public final T username;
        public final T password;

        public CipherResult(T username, T password) {
            this.username = username;
            this.password = password;
        }
    }
}
