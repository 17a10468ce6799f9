package com.welnotix.auth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds user info for kycMatch and authenticate.
 */
public class UserInfo {

    /**
     * A field is null only after the no-arg constructor. The four-argument constructor stores ""
     * in place of null.
     */
    private String birthday;
    private String clauseVersion;
    private String msisdn;
    private String rocid;

    public UserInfo() {
    }

    /**
     * @param birthday      The date of birth.
     * @param clauseVersion The version of the clause.
     * @param msisdn        MSISDN.
     * @param rocid         ROC ID.
     */
    public UserInfo(String birthday, String clauseVersion, String msisdn, String rocid) {
        // Null arguments are stored as empty strings, so the getters return non-null after this
        // constructor.
        this.birthday = (birthday == null) ? "" : birthday;
        this.clauseVersion = (clauseVersion == null) ? "" : clauseVersion;
        this.msisdn = (msisdn == null) ? "" : msisdn;
        this.rocid = (rocid == null) ? "" : rocid;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getClauseVersion() {
        return clauseVersion;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getRocid() {
        return rocid;
    }

    /**
     * The JSON key for clauseVersion is "clauseVer". Returns "" if the JSON cannot be built.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("birthday", birthday);
            json.put("clauseVer", clauseVersion);
            json.put("msisdn", msisdn);
            json.put("rocid", rocid);
            return json.toString();
        } catch (JSONException e) {
            // ignore
        }
        return "";
    }
}
