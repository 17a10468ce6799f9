package com.welnotix.auth.api;

/**
 * Receives a result of type T and answers with R.
 */
public interface ResultCallback<T, R> {
    R apply(T result);
}
