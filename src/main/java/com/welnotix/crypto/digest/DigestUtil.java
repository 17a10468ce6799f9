package com.welnotix.crypto.digest;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.Provider;

/**
 * Utility functions for SHA-256 hash algorithm.
 */
public final class DigestUtil 
{

    /**
     * Stays null if the SpongyCastle provider class cannot be loaded; the static block only logs
     * that failure.
     */
    private static Provider bcProvider = null;

    private static final char[] BASE62_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final int BASE62_LENGTH = BASE62_CHARS.length;

    static
    {
        try
        {
            // The provider is loaded by name through reflection, so this class has no compile-time
            // dependency on it.
            bcProvider = (Provider)Class.forName("org.spongycastle.jce.provider.BouncyCastleProvider").newInstance();
        }
        catch (Exception e)
        {
            System.err.println("error accessing SC provider's name. e: " + e.toString());
        }
    }
    /**
     * Computes the SHA-256 digest and returns the result as bytes.
     */
    public static byte[] sha256(String s)
            throws CryptoException
        {
            try
            {
                // Any failure, encoding included, is rethrown as CryptoException with the cause
                // attached.
                return sha256(s.getBytes("UTF-8"));
            }
            catch (Exception e)
            {
                throw new CryptoException("doSha256 error", e);
            }
        }
    
        /**
         * XORs the SHA-256 digests of the UTF-8 bytes of both strings.
         */
        public static byte[] xorSha256(String s1, String s2)
                throws CryptoException
            {
                try
                {
                               // Both strings are encoded as UTF-8 before hashing. Every Java
                               // platform must support UTF-8, so the catch below is not expected
                               // to run.
                               return xorDigests(s1.getBytes("UTF-8"), s2.getBytes("UTF-8"));

                }
                catch (UnsupportedEncodingException e)
                {
                    throw new AssertionError(e);
                }
            }
    /**
     * Computes the SHA-256 digest and returns the result as bytes.
     */
    public static byte[] sha256(byte[] msg)
        throws CryptoException
    {
        try
        {
            // Get the SHA-256 MessageDigest instance and calculate the hash.
            MessageDigest md = MessageDigest.getInstance("SHA-256");

            // Any failure to look up the algorithm or compute the digest surfaces as
            // CryptoException.
            return md.digest(msg);
                      
        }
        catch (Exception e)
        {
            throw new CryptoException("doSha256 error", e);
        }
    }

    /**
     * Computes the SHA-256 digests of both inputs and returns them XORed byte by byte.
     */
  
        private static byte[] xorDigests(byte[] a, byte[] b) throws CryptoException {
            byte[] hashA = sha256(a);
               
            byte[] hashB = sha256(b);
                 
            // Both digests come from the same algorithm, so they are the same length (32 bytes for
            // SHA-256), and hashA's length bounds both arrays.
            int len = hashA.length;
                  
            byte[] xored = new byte[len];
                  
            for (int i = 0; i < len; i++) {
                // Example: 0x0F ^ 0xF0 = 0xFF. Equal inputs give an all-zero result.
                xored[i] = (byte) (hashA[i] ^ hashB[i]);
            }

            return xored;
        }
    
}
