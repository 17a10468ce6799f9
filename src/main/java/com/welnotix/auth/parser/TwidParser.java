/*
 * Reads the operator's answer as form pairs split at '&' and passes "result" and "token" to
 * accept; a missing key gives null, which fails.
 */
package com.welnotix.auth.parser;

import com.welnotix.auth.support.ResultCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Protocol 0: form pairs "result=0&token=...".
 */
public class TwidParser extends ResponseParser {
    @Override
    public ResultCode parse(String response) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : response.trim().split("&")) {
            int eq = pair.indexOf('=');
            // Only the first '=' splits a pair, so "token=a=b" keeps "a=b". Pairs with no '=' or
            // with an empty key are dropped.
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return accept(fields.get("result"), fields.get("token"));
    }
}
