/*
 * Receives a result code, its description and a typed result value.
 */
package com.welnotix.net.dispatch;

public interface ResultCallback<V> {
    void deliver(String resultCode, String resultDesc, V result);
}
