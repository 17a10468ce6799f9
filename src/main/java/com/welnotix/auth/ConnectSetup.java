/*
 * Holds a connection profile sent by the server. parseProfile reads JSON text into a name, a url,
 * a protocol type, a string map of parameters and an optional string map of options. addParam and
 * getParam then add to or read that same params map. Parse errors come back as a ResultCode
 * instead of being thrown.
 */
package com.welnotix.auth;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.welnotix.auth.support.Logger;
import com.welnotix.auth.support.ResultCode;

public final class ConnectSetup {

    /**
     * parseProfile never clears this map, so keys from earlier parses or addParam calls stay
     * unless the profile repeats them, in which case the profile value replaces them.
     */
    public Map<String, String> params;
    /**
     * Stays null unless the profile has an "options" object, so callers must check it before use.
     */
    Map<String, String> options;
    int protocolType;
    public String url;

    private String name;

    ConnectSetup() {
        params = new HashMap<>();
        options = null;
        protocolType = 0;
        url = "";
        name = "";
    }

    /**
     * Convert server-side connection setup;
     * <p/>
     * It contains name, url, protocol type, parameters and optional options.
     *
     * @param profile JSON
     * @return result
     */
    public final ResultCode parseProfile(String profile) {

        // Fields are written in order, so a failure at a later key leaves the earlier fields and
        // any params already copied in place. Every failure becomes AAA_PARSE_PROFILE_ERR.
        try {
            JSONObject json = new JSONObject(profile);
            name = json.getString("name");
            url = json.getString("url");
            protocolType = json.getInt("type");

            // convert authentication parameters
            JSONObject jsParams = (JSONObject) json.get("param");

            for (Iterator<String> it = jsParams.keys(); it.hasNext(); ) {
                String key = it.next();
                String val = jsParams.getString(key);
                params.put(key, val);
            }

            if (json.has("options")) {
                options = new HashMap<>();
                JSONObject jsOptions = (JSONObject) json.get("options");
                for (Iterator<String> it = jsOptions.keys(); it.hasNext(); ) {
                    String key = it.next();
                    String val = jsOptions.getString(key);
                    options.put(key, val);
                }
            }
        } catch (Exception ex) {
            Logger.logMessage("parse profile failed: " + ex.toString());
            // Only the profile's length is logged, as it carries authentication parameters.
            Logger.logMessage("raw profile length: " + (profile == null ? 0 : profile.length()));
            return ResultCode.failure(ResultCode.AAA_PARSE_PROFILE_ERR);
        }

        return ResultCode.SUCCESS;
    }

    /**
     * Returns this so that calls can be chained, and replaces any existing value for the same key.
     */
    final ConnectSetup addParam(String key, String val) {
        params.put(key, val);
        return this;
    }

    final String getParam(String key) {
        return params.get(key);
    }

    /**
     * Leaves out name and options.
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ConnectSetup{");
        sb.append("params=").append(params);
        sb.append(", protocolType=").append(protocolType);
        sb.append(", url='").append(url).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
