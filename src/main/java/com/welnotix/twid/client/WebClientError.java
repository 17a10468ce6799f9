/*
 * Defines the web-facing error results, each pairing a numeric code with a localized message and
 * exposed as a string pair through StringPair. The numbers live in the constants themselves, while
 * the messages sit in one static map that loadMessages fills from Android resources. getFirst
 * turns the code into its decimal text and getSecond reads the map. Messages therefore appear only
 * after loadMessages has run with a Context; before that, getSecond yields an empty string.
 * TwidClient builds its task queue from OK, ERROR and OPERATION_CANCELED in this enum.
 */
package com.welnotix.twid.client;

import android.content.Context;

import com.welnotix.net.dispatch.StringPair;
import com.welnotix.twid.res.R;

import java.util.EnumMap;

/**
 * Declaration order does not follow the codes, so ordinal() and code differ, and any lookup by
 * number has to compare code rather than position. All 39 codes are distinct; for example, 5070
 * for OPERATION_CANCELED and 5071 for PASSWORD_INVALID sit in separate groups.
 */
public enum WebClientError implements StringPair {
    OK(0),
    ERROR(5001),
    INVALID_PARAM(5005),
    OPERATION_CANCELED(5070),

    /**
     * Codes in the 2001 to 2006 range, kept apart from the 5xxx and 6xxx codes elsewhere in the
     * enum.
     */
    UNAUTHORIZED_WEBCOM(2001),
    INVALID_TRUST_TOKEN(2002),

    SERVER_TIME_UNAVAILABLE(2003),

    UNAUTHORIZED_DOMAIN(2004),
    TEMPLATE_UNAVAILABLE(2005),
    PHONE_PERMISSION_NOT_GRANTED(2006),

    // certificate relative
    CERT_NOT_FOUND(5010),
    CERT_ID_NOT_MATCH(5011),
    INVALID_CERT(5040),
    STORE_CERT_ERROR(5110),
    IMPORT_CERT_ERROR(5111),
    LOAD_CERT_ERROR(5112),
    DELETE_CERT_ERROR(5113),
    PASSWORD_INVALID(5071),
    KEY_LOCKED(5073),
    KEY_ERASED(5074),
    CERT_NO_PASSWORD(5120),
    CHANGE_PASSWORD_ERROR(5121),

    // generating key error
    INVALID_KEY_BITS(5301),

    // signing key error
    UNMATCHED_KEY(5060),
    GEN_KEY_ERROR(5065),
    EXISTENT_KEY(5101),
    STORE_KEY_ERROR(5102),
    LOAD_KEY_ERROR(5103),

    SIGN_ERROR(5061),
    SIGNER_NOT_SELECTED(5067),

    NOT_BOUND_KEY_IRREVERSIBLE_ERROR(5075),
    BOUND_KEY_IRREVERSIBLE_ERROR(5076),

    /**
     * The seven codes from 6601 to 6607 rise in step with their declaration order, unlike most
     * groups above.
     */
    P7_VERIFY_ERROR(6601),
    P7_VERIFY_CERT_VERIFY_ERROR(6602),
    P7_VERIFY_NO_SIGNER_CERT(6603),
    P7_VERIFY_NO_DATA(6604),
    P7_VERIFY_NO_ROOT_CERT(6605),
    P7_VERIFY_CERT_CHAIN_INVALID(6606),
    P7_VERIFY_SIGNER_NOT_SELECTED(6607);

    /**
     * Shared by every constant and every caller. EnumMap is keyed by ordinal, so lookups take
     * constant time, and the map starts empty until loadMessages fills it.
     */
    private static final EnumMap<WebClientError, String> messages = new EnumMap<>(WebClientError.class);
    /**
     * Public and final, so callers can read the number directly; getFirst returns the same value
     * as text.
     */
    public final int code;

    WebClientError(final int code) {
        this.code = code;
    }

    /**
     * Puts one resource string for each of the 39 constants and replaces any earlier entry, so
     * calling it again with a Context in another locale refreshes every message. It must run
     * before getSecond is relied on, and the context must be non-null because each getString call
     * dereferences it.
     */
    public static void loadMessages(final Context context) {
        messages.put(OK, context.getString(R.string.twid_web_client_error_ok));
        messages.put(ERROR, context.getString(R.string.twid_web_client_error_general));
        messages.put(INVALID_PARAM, context.getString(R.string.twid_web_client_error_invalid_param));
        messages.put(OPERATION_CANCELED, context.getString(R.string.twid_web_client_error_operation_canceled));

        messages.put(UNAUTHORIZED_WEBCOM, context.getString(R.string.twid_web_client_error_unauthorized_webcom));
        messages.put(INVALID_TRUST_TOKEN, context.getString(R.string.twid_web_client_error_invalid_trust_token));
        messages.put(SERVER_TIME_UNAVAILABLE, context.getString(R.string.twid_web_client_error_server_time_unavailable));
        messages.put(UNAUTHORIZED_DOMAIN, context.getString(R.string.twid_web_client_error_unauthorized_domain));
        messages.put(TEMPLATE_UNAVAILABLE, context.getString(R.string.twid_web_client_error_template_unavailable));
        messages.put(PHONE_PERMISSION_NOT_GRANTED, context.getString(R.string.twid_web_client_error_phone_permission_not_granted));

        messages.put(CERT_NOT_FOUND, context.getString(R.string.twid_web_client_error_cert_not_found));
        messages.put(CERT_ID_NOT_MATCH, context.getString(R.string.twid_web_client_error_cert_id_not_match));
        messages.put(INVALID_CERT, context.getString(R.string.twid_web_client_error_invalid_cert));
        messages.put(STORE_CERT_ERROR, context.getString(R.string.twid_web_client_error_store_cert));
        messages.put(IMPORT_CERT_ERROR, context.getString(R.string.twid_web_client_error_import_cert));
        messages.put(LOAD_CERT_ERROR, context.getString(R.string.twid_web_client_error_load_cert));
        messages.put(DELETE_CERT_ERROR, context.getString(R.string.twid_web_client_error_delete_cert));
        messages.put(PASSWORD_INVALID, context.getString(R.string.twid_web_client_error_password_invalid));
        messages.put(KEY_LOCKED, context.getString(R.string.twid_web_client_error_key_locked));
        messages.put(KEY_ERASED, context.getString(R.string.twid_web_client_error_key_erased));
        messages.put(CERT_NO_PASSWORD, context.getString(R.string.twid_web_client_error_cert_no_password));
        messages.put(CHANGE_PASSWORD_ERROR, context.getString(R.string.twid_web_client_error_change_password));

        messages.put(INVALID_KEY_BITS, context.getString(R.string.twid_web_client_error_invalid_key_bits));
        messages.put(UNMATCHED_KEY, context.getString(R.string.twid_web_client_error_unmatched_key));
        messages.put(GEN_KEY_ERROR, context.getString(R.string.twid_web_client_error_gen_key));
        messages.put(EXISTENT_KEY, context.getString(R.string.twid_web_client_error_existent_key));
        messages.put(STORE_KEY_ERROR, context.getString(R.string.twid_web_client_error_store_key));
        messages.put(LOAD_KEY_ERROR, context.getString(R.string.twid_web_client_error_load_key));
        messages.put(SIGN_ERROR, context.getString(R.string.twid_web_client_error_sign));
        messages.put(SIGNER_NOT_SELECTED, context.getString(R.string.twid_web_client_error_signer_not_selected));
        messages.put(NOT_BOUND_KEY_IRREVERSIBLE_ERROR, context.getString(R.string.twid_web_client_error_not_bounded_cert_irreversible));
        messages.put(BOUND_KEY_IRREVERSIBLE_ERROR, context.getString(R.string.twid_web_client_error_bounded_cert_irreversible));

        messages.put(P7_VERIFY_ERROR, context.getString(R.string.twid_web_client_error_p7verify));
        messages.put(P7_VERIFY_CERT_VERIFY_ERROR, context.getString(R.string.twid_web_client_error_p7verify_cert_verify_error));
        messages.put(P7_VERIFY_NO_SIGNER_CERT, context.getString(R.string.twid_web_client_error_p7verify_no_signer_cert));
        messages.put(P7_VERIFY_NO_DATA, context.getString(R.string.twid_web_client_error_p7verify_no_data));
        messages.put(P7_VERIFY_NO_ROOT_CERT, context.getString(R.string.twid_web_client_error_p7verify_no_root_cert));
        messages.put(P7_VERIFY_CERT_CHAIN_INVALID, context.getString(R.string.twid_web_client_error_p7verify_cert_chain_invalid));
        messages.put(P7_VERIFY_SIGNER_NOT_SELECTED, context.getString(R.string.twid_web_client_error_p7verify_signer_not_selected));
    }

    /**
     * Yields the code as decimal text, for example "5070" for OPERATION_CANCELED and "0" for OK.
     * It does not depend on loadMessages.
     */
    @Override
    public String getFirst() {
        return String.valueOf(code);
    }

    @Override
    public String getSecond() {
        // A missing entry, which occurs when loadMessages has not run, maps to an empty string
        // rather than null, so callers of getSecond never receive null.
        final String error = messages.get(this);
        return error != null? error : "";
    }
}
