/*
 * Runs one mobile-ID request in two stages: authenticate fills the shared static state, checks the
 * device and starts an AaaTokenFetcher, then sendRequest gets the token result from the fetcher's
 * callback and posts the request JSON to the MID server's "auth" path. Other classes of the
 * package read the static address, device, session and user through the package getters, so they
 * see the latest request's values.
 */
package com.welnotix.auth;

import com.welnotix.auth.api.AuthResult;
import com.welnotix.auth.base.AuthSdk;
import com.welnotix.auth.base.BaseRequest;
import com.welnotix.auth.common.HttpRequest;
import com.welnotix.auth.support.Logger;
import com.welnotix.auth.support.ResultCode;
import com.welnotix.net.dispatch.ImmediateCallback;
import com.welnotix.twid.res.R;

import common.logging.tags.LogTag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mobile-ID request: checks the device, gets the operator token and sends the request to the
 * MID server. Its result is posted to the caller's looper, also when it comes from a nested step.
 */
public final class MidAuthTask extends BaseRequest<MidAuthTask> implements ImmediateCallback<Object> {

    /**
     * These are static so that nested steps and reportResult can read them without a reference to
     * the task. Each call to authenticate overwrites the address, the user and the device.
     */
    private static DeviceInfo deviceInfo;
    private static SessionInfo sessionInfo;
    private static UserInfo userInfo;
    private static String serverUrl;

    /**
     * This is sent as given in the request body; with org.json a null value leaves the key out.
     */
    public String requestType;

    private final UserInfo user;
    private final String rocId;
    private final String loanNo;
    private final String clauseVer;
    private final boolean debug;

    public MidAuthTask(UserInfo user, String rocId, String loanNo, String clauseVer, boolean debug) {
        this.user = user;
        this.rocId = rocId;
        this.loanNo = loanNo;
        this.clauseVer = clauseVer;
        this.debug = debug;
    }

    /**
     * The operator token of a request and the operator that gave it.
     */
    public static final class AuthCredentials {
        String token;
        String mno;
    }

    static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    static SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    static void setSessionInfo(SessionInfo session) {
        sessionInfo = session;
    }

    static UserInfo getUserInfo() {
        return userInfo;
    }

    static String getServerUrl() {
        return serverUrl;
    }

    @Override
    public void execute() {
        taskQueue.runAndWait(this::authenticate);
    }

    private void authenticate() {
        // The address and the user must be set before any step below, because reportResult and the
        // session lookups read them from the static fields.
        serverUrl = context.getString(R.string.mid_server_url);
        userInfo = user;
        // A new DeviceInfo replaces the last one before it is filled, so a failure report
        // describes this device.
        deviceInfo = new DeviceInfo();
        ResultCode code = deviceInfo.collectEnvironment(context.getApplicationContext());
        // When the device check fails, the request stops here with null data and no token is
        // fetched.
        if (code != ResultCode.SUCCESS) {
            reportResult(code, Logger.getLogs());
            notifyResult(code, null);
            return;
        }
        AaaTokenFetcher fetcher = new AaaTokenFetcher(this, context.getString(R.string.mid_app_id),
                context.getString(R.string.mid_app_key), context.getString(R.string.mid_app_secret));
        // The callback is set before execute so that the fetcher's result reaches sendRequest.
        fetcher.callback = this::sendRequest;
        fetcher.execute();
    }

    /**
     * Sends the request with the operator token; a failure to get the token was reported already.
     */
    private Void sendRequest(AuthResult<Map<String, Object>> tokenResult) {
        // The token result carries its code as a string, so success means a key equal to "S1000",
        // the code of SUCCESS. Any other key is rebuilt into a ResultCode with its message.
        if (!ResultCode.SUCCESS.code().equals(tokenResult.key)) {
            notifyResult(new ResultCode(tokenResult.key, tokenResult.value), null);
            return null;
        }
        ResultCode code;
        Map<String, Object> data = null;
        HttpRequest request = new HttpRequest(serverUrl + "auth", LogTag.TAG);
        try {
            JSONObject body = new JSONObject();
            body.put("requestType", requestType);
            body.put("token", tokenResult.params.get("token"));
            body.put("mno", tokenResult.params.get("mno"));
            body.put("userInfo", userInfo.toJson());
            body.put("rocId", rocId);
            body.put("loanNo", loanNo);
            body.put("clauseVer", clauseVer);
            body.put("debug", debug);
            request.setBody(body.toString());
            // HttpRequest gives AAA_NETWORK_ERR for every failed connection; here that becomes
            // MID_NETWORK_ERR.
            if (request.connect() != ResultCode.SUCCESS) {
                code = ResultCode.failure(ResultCode.MID_NETWORK_ERR);
            } else {
                // An unreadable answer comes back as "", which JSONObject rejects, so it ends as
                // MID_RESPONSE_ERR. An answer without "code" ends the same way.
                JSONObject answer = new JSONObject(request.readResponse());
                String answerCode = answer.getString("code");
                if (AuthSdk.isSuccessCode(answerCode)) {
                    code = ResultCode.SUCCESS;
                    data = toMap(answer.optJSONObject("data"));
                } else {
                    code = new ResultCode(answerCode, answer.optString("message"));
                }
            }
        } catch (JSONException e) {
            Logger.error("mid answer: " + e);
            code = ResultCode.failure(ResultCode.MID_RESPONSE_ERR);
        } finally {
            request.disconnect();
        }
        // Only failures are reported, and the report goes out before the caller is notified.
        if (code != ResultCode.SUCCESS) {
            reportResult(code, Logger.getLogs());
        }
        notifyResult(code, data);
        return null;
    }

    /**
     * Tells the MID server of a failed request, with the device information and the logs.
     */
    static void reportResult(ResultCode code, String logs) {
        HttpRequest request = new HttpRequest(serverUrl + "report", LogTag.TAG);
        try {
            JSONObject body = new JSONObject();
            body.put("code", code.getCode());
            body.put("message", code.getSecond());
            body.put("device", deviceInfo == null ? "" : deviceInfo.toJson());
            body.put("logs", logs);
            request.setBody(body.toString());
            // A failed report is only logged; the caller gets nothing back.
            if (request.connect() != ResultCode.SUCCESS) {
                Logger.warn("report not delivered: " + code.getCode());
            }
        } catch (JSONException e) {
            Logger.error("report: " + e);
        } finally {
            request.disconnect();
        }
    }

    /**
     * Copies the top-level pairs of the answer's "data" object as org.json gives them, so nested
     * values stay JSONObject or JSONArray. A missing or non-object "data" yields an empty map.
     */
    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, json.get(key));
            }
        }
        return map;
    }
}
