/*
 * Stand-in for React Native's bridge (com.facebook.react), called members only. React Native's own
 * Android artifact is an AAR whose arrays need native code that does not load on the JVM, so it cannot
 * serve here.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code);
}
