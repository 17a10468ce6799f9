/*
 * Stand-in for react-native-keychain's DecryptionResultHandler, which comes as React Native source, not as a Maven
 * artifact; called members only.
 */
package com.oblador.keychain.decryptionHandler;

/** Handle passed to a storage when it encrypts a value. */
public interface DecryptionResultHandler {
}
