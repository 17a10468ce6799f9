/*
 * Member-less interface; ClientModule returns an empty anonymous implementation of it.
 */
package com.welnotix.twid.client;

public interface ClientHandle {
}
