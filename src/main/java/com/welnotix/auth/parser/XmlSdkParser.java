/*
 * Reads the code and token attributes of the answer's root element, whatever its name; a missing
 * attribute reads as "", which accept rejects.
 */
package com.welnotix.auth.parser;

import com.welnotix.auth.support.ResultCode;

import org.w3c.dom.Element;

/**
 * Protocol 3: {@code <result code="0" token="..."/>}.
 */
public class XmlSdkParser extends ResponseParser {
    @Override
    public ResultCode parse(String response) {
        try {
            Element root = xmlRoot(response);
            return accept(root.getAttribute("code"), root.getAttribute("token"));
        } catch (Exception e) {
            return malformed(e);
        }
    }
}
