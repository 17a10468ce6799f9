/*
 * Stand-in for an outside keychain helper known here only by its obfuscated name; called members only.
 */
package com.oblador.keychain.b;

/** Handle passed to a storage when it encrypts a value. */
public interface a_2 {
}
