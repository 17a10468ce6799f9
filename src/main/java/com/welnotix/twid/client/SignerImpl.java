package com.welnotix.twid.client;

import com.welnotix.core.db.WebDatabase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignerImpl implements Signer {
    private static final Logger log = LoggerFactory.getLogger(SignerImpl.class);
    WebDatabase source;

    /**
     * Keeps the given WebDatabase as source without a null check.
     */
    public SignerImpl(final WebDatabase source) {
        this.source = source;
    }

}
