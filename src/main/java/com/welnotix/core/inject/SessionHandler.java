package com.welnotix.core.inject;

/**
 * <pre>
 *      暫時沒作用
 * </pre>
 */
public interface SessionHandler{

}
