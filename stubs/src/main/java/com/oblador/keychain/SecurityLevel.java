/*
 * Stand-in for react-native-keychain's SecurityLevel, which comes as React Native source, not as a Maven
 * artifact; called members only.
 */
package com.oblador.keychain;

/** Security level a stored value asks for. */
public enum SecurityLevel {
    ANY
}
