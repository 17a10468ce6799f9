/*
 * Supplies the client bindings. Two static methods hand back their argument typed as its
 * interface, and two instance methods build empty anonymous implementations.
 */
package com.welnotix.twid.client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientModule {
    private static final Logger log = LoggerFactory.getLogger(ClientModule.class);

    static Signer provideSigner(final SignerImpl signer) {
        return signer;
    }

    static CertDetailSource provideCertDetailSource(final CertDetailStrings strings) {
        return strings;
    }

    /**
     * Returns a new object on each call, so every factory get yields a distinct handle.
     */
    ClientHandle provideClientHandle() {
        return new ClientHandle() {
        };
    }

    DialogHandler provideDialogHandler() {
        return new DialogHandler() {
        };
    }

}
