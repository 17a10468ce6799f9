/*
 * A checked exception that wraps an underlying cause, with or without a message.
 */
package com.welnotix.crypto.digest;

/**
 * Exceptions thrown by cryptography services.
 */
public final class CryptoException extends Exception 
{
    public CryptoException(String s, Throwable throwable)
    {
        super(s, throwable);
    }

    public CryptoException(Throwable throwable)
    {
        super(throwable);
    }
}
