/*
 * Member-less interface, implemented by SignerImpl and bound in ClientModule.
 */
package com.welnotix.twid.client;

public interface Signer {
}
