/*
 * Implements CertDetailSource by reading four localized certificate detail strings from Android
 * resources when it is constructed.
 */
package com.welnotix.twid.client;

import android.content.Context;

import com.welnotix.twid.res.R;

import java.util.HashMap;
import java.util.Map;

public final class CertDetailStrings implements CertDetailSource {
    private final String twidTitle;
    private final String twidIssuer;
    private final String twidRa;
    private final String myWebTitle;
    private Map<Long, Object> cache = new HashMap<>();

    /**
     * Each string is looked up once here, so the values reflect the Context's configuration at
     * construction and stay fixed for this instance. A null context throws on the first lookup.
     */
    public CertDetailStrings(final Context context) {
        twidTitle = context.getString(R.string.twid_text_twid_detail_title_twidcert);
        twidIssuer = context.getString(R.string.twid_text_twid_detail_issuer_twidcert);
        twidRa = context.getString(R.string.twid_text_twid_detail_ra_twidcert);
        myWebTitle = context.getString(R.string.twid_text_twid_detail_title_mywebcert);
    }

}
