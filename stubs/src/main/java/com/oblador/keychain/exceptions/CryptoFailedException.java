/*
 * Stand-in for react-native-keychain's CryptoFailedException, which comes as React Native source, not as a Maven
 * artifact; called members only.
 */
package com.oblador.keychain.exceptions;

/** Checked failure of a storage operation. */
public class CryptoFailedException extends Exception {
}
