/*
 * Fetches the app's session profile by posting appId, appKey, the current time and an HMAC-SHA256
 * signature of them to the "profile" path of MidAuthTask's server address, so that address must be
 * set first. The answer's debugMode and its "aaaProfiles" object fill this object, one
 * ConnectSetup per operator code, each parsed from its entry's JSON text.
 */
package com.welnotix.auth;

import android.util.Base64;

import com.welnotix.auth.common.HttpRequest;
import com.welnotix.auth.support.Logger;
import com.welnotix.auth.support.ResultCode;

import common.logging.tags.LogTag;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session profile that the MID server gives the app: whether debug mode is on, and one
 * connection setup per SIM operator code.
 */
final class SessionInfo {

    private final String appId;
    private final String appKey;
    private final String appSecret;

    /**
     * This is zero when the answer has no debugMode.
     */
    int debugMode;
    final Map<String, ConnectSetup> aaaProfiles = new HashMap<>();

    SessionInfo(String appId, String appKey, String appSecret) {
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * Asks the MID server for the profile, signed with the app secret, and reads it.
     */
    ResultCode parseProfile() {
        HttpRequest request = new HttpRequest(MidAuthTask.getServerUrl() + "profile", LogTag.TAG);
        try {
            String time = String.valueOf(System.currentTimeMillis());
            JSONObject body = new JSONObject();
            body.put("appId", appId);
            body.put("appKey", appKey);
            body.put("time", time);
            body.put("sign", sign(appId + ":" + appKey + ":" + time));
            request.setBody(body.toString());
            if (request.connect() != ResultCode.SUCCESS) {
                return ResultCode.failure(ResultCode.MID_NETWORK_ERR);
            }
            JSONObject answer = new JSONObject(request.readResponse());
            // An answer that carries "code" is an error from the server; its code and message are
            // returned as they are.
            if (answer.has("code")) {
                return new ResultCode(answer.getString("code"), answer.optString("message"));
            }
            debugMode = answer.optInt("debugMode");
            // A missing "aaaProfiles" object throws JSONException and ends as MID_RESPONSE_ERR.
            JSONObject profiles = answer.getJSONObject("aaaProfiles");
            for (Iterator<String> it = profiles.keys(); it.hasNext(); ) {
                String mno = it.next();
                ConnectSetup setup = new ConnectSetup();
                // The first entry that fails to parse stops the loop, and its code is returned.
                ResultCode code = setup.parseProfile(profiles.getJSONObject(mno).toString());
                if (code != ResultCode.SUCCESS) {
                    return code;
                }
                aaaProfiles.put(mno, setup);
            }
            Logger.debug("profiles: " + aaaProfiles.keySet());
            return ResultCode.SUCCESS;
        } catch (JSONException e) {
            Logger.error("profile: " + e);
            return ResultCode.failure(ResultCode.MID_RESPONSE_ERR);
        } finally {
            request.disconnect();
        }
    }

    /**
     * Signs the text, which is appId, appKey and time joined by colons, with the UTF-8 bytes of
     * appSecret as the key. It returns Base64 without line breaks.
     */
    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // This exception is not a JSONException, so it passes through parseProfile to its
            // caller.
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }
}
