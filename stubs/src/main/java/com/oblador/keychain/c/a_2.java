/*
 * Stand-in for an outside keychain helper known here only by its obfuscated name; called members only.
 */
package com.oblador.keychain.c;

/** Checked failure of a storage operation. */
public class a_2 extends Exception {
}
