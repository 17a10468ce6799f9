/*
 * Lists the client-side error results with their numeric codes. It also fills a shared map of
 * localized messages for them from Android resources.
 */
package com.welnotix.twid.client;

import android.content.Context;

import com.welnotix.twid.res.R;

import java.util.EnumMap;

/**
 * Codes step by hundreds per group: there are 1xx, 2xx, 3xx and 4xx bands, then 500 and 600 stand
 * alone. For example, TOKEN_EXPIRED is 320 and shares the 3xx band with TOKEN_INVALID at 310.
 */
public enum TwidClientError {
    OK(0),
    TWID_NOT_INSTALLED(100),    PARAM_INVALID(110),
    PLAINTEXT_ABSENT(210),      APPNAME_UNAVAILABLE(220),   TOKEN_UNAVAILABLE(230),
    APPNAME_INVALID(240),
    TOKEN_INVALID(310),         TOKEN_EXPIRED(320),         TOKEN_UNKNOWN_ERROR(390),
    CERT_NOT_APPLIED(410),      CERT_UNAVAILABLE(420),
    SIGNING_TIME_UNAVAILABLE(430),
    GENERAL_ERROR(500),
    APP_OUT_OF_DATE(600);

    /**
     * Static and shared by all constants; the map stays empty until loadMessages runs.
     */
    private static final EnumMap<TwidClientError, String> messages = new EnumMap<>(TwidClientError.class);

    /**
     * Set once per constant in the constructor and never changed.
     */
    private final int code;

    TwidClientError(final int code) {
        this.code = code;
    }

    /**
     * Stores one resource string for each of the 15 constants and overwrites earlier entries, so a
     * second call with another Context replaces every message. The Context must be non-null.
     */
    public static void loadMessages(final Context context) {
        messages.put(OK, context.getString(R.string.twid_client_error_ok));
        messages.put(TWID_NOT_INSTALLED, context.getString(R.string.twid_client_error_twid_not_installed));
        messages.put(PARAM_INVALID, context.getString(R.string.twid_client_error_param_invalid));
        messages.put(PLAINTEXT_ABSENT, context.getString(R.string.twid_client_error_plaintext_absent));
        messages.put(APPNAME_UNAVAILABLE, context.getString(R.string.twid_client_error_appname_unavailable));
        messages.put(TOKEN_UNAVAILABLE, context.getString(R.string.twid_client_error_token_unavailable));
        messages.put(APPNAME_INVALID, context.getString(R.string.twid_client_error_appname_invalid));
        messages.put(TOKEN_INVALID, context.getString(R.string.twid_client_error_token_invalid));
        messages.put(TOKEN_EXPIRED, context.getString(R.string.twid_client_error_token_expired));
        messages.put(TOKEN_UNKNOWN_ERROR, context.getString(R.string.twid_client_error_unknown_error));
        messages.put(CERT_NOT_APPLIED, context.getString(R.string.twid_client_error_cert_not_applied));
        messages.put(CERT_UNAVAILABLE, context.getString(R.string.twid_client_error_cert_unavailable));
        messages.put(SIGNING_TIME_UNAVAILABLE, context.getString(R.string.twid_client_error_signing_time_unavailable));
        messages.put(GENERAL_ERROR, context.getString(R.string.twid_client_error_general));
        messages.put(APP_OUT_OF_DATE, context.getString(R.string.twid_client_error_app_out_of_date));
    }


}
