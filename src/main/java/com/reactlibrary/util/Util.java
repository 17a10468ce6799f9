package com.reactlibrary.util;

import com.drareza.vakten.lib.VaktenException;

public final class Util {

    private Util() {
    }

    /**
     * API address of a named environment; the operations use it as their user identifier.
     *
     * @param environment environment name given by JavaScript
     * @return the environment's API address
     * @throws VaktenException when the environment is unknown
     */
    public static String getAPI(String environment) throws VaktenException {
        if (environment != null) {
            switch (environment) {
                case "dev":
                    return "https://dev.vakten.bank.example/api";
                case "test":
                    return "https://test.vakten.bank.example/api";
                case "prod":
                    return "https://vakten.bank.example/api";
            }
        }
        throw new VaktenException("unknown environment: " + environment);
    }
}
