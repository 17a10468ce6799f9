/*
 * Reads the operator's XML answer and hands the texts of its ResultCode and Token elements to
 * accept; any parse error becomes a malformed answer.
 */
package com.welnotix.auth.parser;

import com.welnotix.auth.support.ResultCode;

import org.w3c.dom.Element;

/**
 * Protocol 1: {@code <Response><ResultCode>0</ResultCode><Token>...</Token></Response>}.
 */
public class ChtXmlParser extends ResponseParser {
    @Override
    public ResultCode parse(String response) {
        try {
            Element root = xmlRoot(response);
            return accept(text(root, "ResultCode"), text(root, "Token"));
        } catch (Exception e) {
            return malformed(e);
        }
    }

    /**
     * Takes the trimmed text of the first matching element anywhere under the root, or null when
     * there is none, which accept rejects.
     */
    private static String text(Element root, String name) {
        return root.getElementsByTagName(name).getLength() == 0 ? null
                : root.getElementsByTagName(name).item(0).getTextContent().trim();
    }
}
