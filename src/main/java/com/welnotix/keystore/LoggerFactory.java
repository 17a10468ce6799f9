/*
 * Declares two empty nested subclasses of an otherwise empty class.
 */
package com.welnotix.keystore;

public class LoggerFactory {

    public static final class SimpleLogger extends LoggerFactory {
    }

    public static final class AndroidLogger extends LoggerFactory {
    }

}
