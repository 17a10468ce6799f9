package com.welnotix.core.db;

import com.welnotix.core.SdkException;

/**
 * No row of the webs table has the asked sn.
 */
public class WebInfoNotFoundException extends SdkException {

    public WebInfoNotFoundException(String msg) {
        super(msg);
    }
}
