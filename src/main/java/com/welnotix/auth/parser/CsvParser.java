/*
 * Splits the operator's answer at commas and requires exactly two fields, code and token. The
 * limit -1 keeps an empty token, so "0," reaches accept and is rejected there, while "0,a,b" is
 * malformed.
 */
package com.welnotix.auth.parser;

import com.welnotix.auth.support.ResultCode;

/**
 * Protocol 4: one line "resultCode,token".
 */
public class CsvParser extends ResponseParser {
    @Override
    public ResultCode parse(String response) {
        String[] fields = response.trim().split(",", -1);
        if (fields.length != 2) {
            return malformed(new IllegalArgumentException(fields.length + " fields"));
        }
        return accept(fields[0].trim(), fields[1].trim());
    }
}
