package com.welnotix.twid.client;

import com.welnotix.twid.service.Service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignerImpl implements Signer {
    private static final Logger log = LoggerFactory.getLogger(SignerImpl.class);
    Service source;

    /**
     * Keeps the given Service as source without a null check.
     */
    public SignerImpl(final Service source) {
        this.source = source;
    }

}
