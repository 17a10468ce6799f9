package com.welnotix.core.db.model;

/**
 * A row of the webs table as it was read back.
 */
public class WebInfo extends WebRecord {
}
