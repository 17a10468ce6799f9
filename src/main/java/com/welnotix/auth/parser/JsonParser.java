/*
 * Reads the operator's JSON answer; a missing "code" or invalid JSON makes it malformed. A missing
 * "token" gives "" through optString, which accept rejects.
 */
package com.welnotix.auth.parser;

import com.welnotix.auth.support.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protocol 5: {@code {"code":"0","token":"..."}}.
 */
public class JsonParser extends ResponseParser {
    @Override
    public ResultCode parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            return accept(json.getString("code"), json.optString("token"));
        } catch (JSONException e) {
            return malformed(e);
        }
    }
}
