/*
 * Carries the outcome of each mobile-ID step as a code string and a message, exposed as the first
 * and second values of a StringPair. The shared constants are grouped by code: S1 for success, S2
 * for device checks, S3 for operator token steps, S4 for the MID server and S9 for the SDK itself.
 * Steps return failure(...) rather than the constant, so the returned instance can take a detail
 * without changing the shared one.
 */
package com.welnotix.auth.support;

import com.welnotix.net.dispatch.StringPair;

/**
 * Result of a mobile-ID step: a code and its message, with an optional detail that replaces the
 * message. The constants are shared; copyOf and failure give new instances, so a result is a
 * success only when it is the SUCCESS instance itself.
 */
public final class ResultCode implements StringPair {
    public static final ResultCode SUCCESS = new ResultCode("S1000", "Success");
    public static final ResultCode SUCCESS_NEW = new ResultCode("S1001", "Success");

    public static final ResultCode ENV_GET_DEVICE_INFO_ERR = new ResultCode("S2001", "Cannot read the device information");
    public static final ResultCode ENV_ROOTED_DEVICE_ERR = new ResultCode("S2002", "The device is rooted");
    public static final ResultCode ENV_CONNECT_WIFI_ERR = new ResultCode("S2003", "Turn off Wi-Fi and use mobile data");
    public static final ResultCode ENV_CONNECT_MOBILE_NETWORK_ERR = new ResultCode("S2004", "No mobile data connection");
    public static final ResultCode ENV_UNSUPPORTED_SIM_ERR = new ResultCode("S2005", "The SIM operator is not supported");

    public static final ResultCode AAA_PARSE_PROFILE_ERR = new ResultCode("S3001", "Cannot read the operator profile");
    public static final ResultCode AAA_NETWORK_ERR = new ResultCode("S3002", "Cannot reach the operator");
    public static final ResultCode AAA_GET_TOKEN_ERR = new ResultCode("S3003", "The operator gave no token");
    public static final ResultCode AAA_GET_TOKEN_ERR_WITH_ROAMING = new ResultCode("S3004", "The operator gives no token while roaming");
    public static final ResultCode AAA_ALL_SIM_ERR = new ResultCode("S3005", "No SIM operator gave a token: ");
    public static final ResultCode AAA_TST_CIPHER_ERR = new ResultCode("S3006", "Cannot encrypt the contract id");
    public static final ResultCode AAA_APTG_GET_IP_ERR = new ResultCode("S3007", "Cannot get the device address");
    public static final ResultCode AAA_APTG_IP_FORMAT_ERR = new ResultCode("S3008", "The device address is malformed");

    public static final ResultCode MID_NETWORK_ERR = new ResultCode("S4001", "Cannot reach the MID server");
    public static final ResultCode MID_RESPONSE_ERR = new ResultCode("S4002", "Cannot read the MID server's answer");

    public static final ResultCode SDK_ERROR = new ResultCode("S9000", "SDK error");
    public static final ResultCode SDK_CANCEL = new ResultCode("S9001", "Canceled");
    public static final ResultCode SDK_DEBUG_MODE = new ResultCode("S9002", "Debug mode is on");

    private final String code;
    private final String message;
    /**
     * Callers set this after creation, and copyOf carries it over to the copy.
     */
    public String detail;

    public ResultCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns a fresh instance with the same code, message and detail, so setting detail on it
     * leaves other untouched.
     */
    public static ResultCode copyOf(ResultCode other) {
        ResultCode copy = new ResultCode(other.code, other.message);
        copy.detail = other.detail;
        return copy;
    }

    /**
     * A new instance of the failure, noted in the log.
     */
    public static ResultCode failure(ResultCode other) {
        // For example, failure(MID_NETWORK_ERR) logs "failure S4001: Cannot reach the MID server"
        // and returns a copy. The log shows the plain message even when detail is set.
        Logger.error("failure " + other.code + ": " + other.message);
        return copyOf(other);
    }

    public String code() {
        return code;
    }

    /**
     * Returns the same string as code() and getFirst().
     */
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String getFirst() {
        return code;
    }

    @Override
    public String getSecond() {
        return detail != null ? detail : message;
    }

    @Override
    public String toString() {
        // For example, AAA_GET_TOKEN_ERR prints "S3003 The operator gave no token", and a copy
        // with detail "no token" prints "S3003 no token".
        return code + " " + getSecond();
    }
}
