/*
 * Stand-in for React Native's bridge (com.facebook.react), called members only. React Native's own
 * Android artifact is an AAR whose arrays need native code that does not load on the JVM, so it cannot
 * serve here.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public final class Arguments {
    private Arguments() {
    }

    /** A working in-memory array, as the bridge would hand to JavaScript. */
    public static WritableArray createArray() {
        return new WritableArray() {
            private final List<String> values = new ArrayList<>();

            @Override
            public void pushString(String value) {
                values.add(value);
            }

            @Override
            public int size() {
                return values.size();
            }

            @Override
            public String getString(int index) {
                return values.get(index);
            }

            @Override
            public String toString() {
                return values.toString();
            }
        };
    }
}
