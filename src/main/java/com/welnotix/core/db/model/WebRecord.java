/*
 * Plain mutable holder for one webs row, with one public field per column. WebDatabase copies
 * every field into and out of the row by column name. sn is the table's primary key, so records
 * that share an sn replace each other on save. toString prints a fixed subset of the fields.
 */
package com.welnotix.core.db.model;

/**
 * One row of the webs table, as it is written.
 */
public class WebRecord {
    public long sn;
    public String url;
    public String desc;
    public String com;
    public String comNo;
    public int state;
    public int kind;
    /** Level masks made by RuleParser. */
    public int certLevel;
    public int authLevel;
    public String businessCode;
    public String twidRule;
    public String outerRule;
    public int icon;
    public String isWebview;
    public long allowWebSn;
    public int authIv;
    public int autoApplyCert;
    public int isLoading;
    public int isDeviceBound;
    public int isNeedPwd;
    public int isShowPartnerList;

    @Override
    public String toString() {
        return "Web{sn=" + sn + ", com='" + com + "', comNo='" + comNo + "', desc='" + desc
                + "', state=" + state + ", kind=" + kind + ", outerRule='" + outerRule
                + "', isDeviceBound=" + isDeviceBound + "}";
    }
}
