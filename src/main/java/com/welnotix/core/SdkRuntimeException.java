package com.welnotix.core;

/**
 * <pre>
 *      Runtime exception threw by sdk
 * </pre>
 */
public class SdkRuntimeException extends RuntimeException{

    public SdkRuntimeException(){
        super();
    }

    public SdkRuntimeException(String msg){
        super(msg);
    }

    /**
     * With a non-null cause, the message becomes the cause's toString.
     */
    public SdkRuntimeException(Throwable t){
        super(t);
    }

}
