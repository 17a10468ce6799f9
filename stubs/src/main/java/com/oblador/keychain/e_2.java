/*
 * Stand-in for an outside keychain helper known here only by its obfuscated name; called members only.
 */
package com.oblador.keychain;

/** Security level a stored value asks for. */
public enum e_2 {
    ANY
}
