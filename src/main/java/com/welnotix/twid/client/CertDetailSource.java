/*
 * Member-less interface, implemented by CertDetailStrings and bound in ClientModule.
 */
package com.welnotix.twid.client;

public interface CertDetailSource {
}
