/*
 * Stand-in for react-native-keychain's KeyStoreAccessException, which comes as React Native source, not as a Maven
 * artifact; called members only.
 */
package com.oblador.keychain.exceptions;

/** Checked failure of a key storage look-up. */
public class KeyStoreAccessException extends Exception {
}
