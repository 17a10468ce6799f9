package com.welnotix.core;

/**
 * <pre>
 *      Checked exception threw by sdk
 * </pre>
 */
public class SdkException extends Exception{

    public SdkException(){
        super();
    }

    public SdkException(String msg){
        super(msg);
    }

    /**
     * Keeps the cause so its stack trace stays attached.
     */
    public SdkException(String msg, Throwable t){
        super(msg, t);
    }

}
