package com.welnotix.net.dispatch;

/**
 * A pair of strings that is passed to result callbacks.
 */
public interface StringPair {
    /**
     * Passed to callbacks as the result code.
     */
    String getFirst();

    /**
     * Passed to callbacks as the result description.
     */
    String getSecond();
}
