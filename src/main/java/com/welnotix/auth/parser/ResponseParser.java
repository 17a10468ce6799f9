package com.welnotix.auth.parser;

import com.welnotix.auth.support.ResultCode;

import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an operator's token answer. On success data holds the token; otherwise it says why. This
 * base form knows no answer, so it keeps the answer as data and fails.
 */
public class ResponseParser {
    public Object data;

    public ResultCode parse(String response) {
        data = response;
        return ResultCode.failure(ResultCode.AAA_GET_TOKEN_ERR);
    }

    /**
     * Result code "0" with a token is success; anything else is the operator's refusal.
     */
    protected final ResultCode accept(String resultCode, String token) {
        if ("0".equals(resultCode) && token != null && !token.isEmpty()) {
            data = token;
            return ResultCode.SUCCESS;
        }
        data = "operator result " + resultCode;
        return ResultCode.failure(ResultCode.AAA_GET_TOKEN_ERR);
    }

    protected final ResultCode malformed(Exception e) {
        data = "malformed answer: " + e;
        return ResultCode.failure(ResultCode.AAA_GET_TOKEN_ERR);
    }

    protected static Element xmlRoot(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }
}
