/*
 * Stand-in for React Native's bridge (com.facebook.react), called members only. React Native's own
 * Android artifact is an AAR whose arrays need native code that does not load on the JVM, so it cannot
 * serve here.
 */
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a module method that JavaScript can call; the bridge finds them at run time. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
