package com.welnotix.core.db.model;

/**
 * An address pattern that a web may open.
 */
public class WebRule {
    public long webSn;
    public String pattern;
}
