package com.welnotix.auth.api;

/**
 * A result as the caller gets it: key is the result code, value its message, params the data.
 */
public class AuthResult<T> {
    public String key;
    public String value;
    public T params;

    public AuthResult(String key, String value, T params) {
        this.key = key;
        this.value = value;
        this.params = params;
    }
}
