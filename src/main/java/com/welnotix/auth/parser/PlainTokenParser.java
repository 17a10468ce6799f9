package com.welnotix.auth.parser;

import com.welnotix.auth.support.ResultCode;

/**
 * Protocol 2: the answer is the token itself (from the "token" header); empty means none.
 */
public class PlainTokenParser extends ResponseParser {
    @Override
    public ResultCode parse(String response) {
        if (response == null || response.trim().isEmpty()) {
            data = "no token";
            return ResultCode.failure(ResultCode.AAA_GET_TOKEN_ERR);
        }
        data = response.trim();
        return ResultCode.SUCCESS;
    }
}
