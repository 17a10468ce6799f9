/*
 * Keeps webs and their address rules in the SQLite tables that Transport creates, and converts
 * between table rows and the WebRecord and WebInfo models. The database handle is opened once, in
 * the constructor, and every later call uses it. save writes the rules first and then the webs,
 * all inside one transaction. load reads the webs table back through fromCursor. The column names
 * here must match the CREATE TABLE statements in Transport.onCreate; the device key initializer is
 * only stored as a public field.
 */
package com.welnotix.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sdk.core.DeviceKeyInitializer;
import com.welnotix.core.db.model.WebInfo;
import com.welnotix.core.db.model.WebRecord;
import com.welnotix.core.db.model.WebRule;
import com.welnotix.sdk.transport.Transport;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's store of webs and their rules, with the device key initializer it carries.
 */
public class WebDatabase {
    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(WebDatabase.class);

    public final SQLiteDatabase db;
    public final DeviceKeyInitializer deviceKeyInitializer;

    public WebDatabase(Transport transport, DeviceKeyInitializer deviceKeyInitializer) {
        // getWritableDatabase opens or creates the file on the calling thread and runs
        // Transport.onCreate on first open, so an open failure is thrown out of this constructor.
        this.db = transport.getWritableDatabase();
        this.deviceKeyInitializer = deviceKeyInitializer;
    }

    /**
     * Stores the rules and the webs (a web replaces the one with its sn) in one transaction.
     *
     * @return true when everything was stored
     */
    public boolean save(List<WebRule> rules, List<WebRecord> records) {
        // Everything up to endTransaction is one unit. Unless setTransactionSuccessful is reached,
        // endTransaction rolls back, so one failing row drops every rule and web of this call.
        db.beginTransaction();
        try {
            for (WebRule rule : rules) {
                ContentValues values = new ContentValues();
                values.put("websn", rule.webSn);
                values.put("pattern", rule.pattern);
                // webrules has no key, so each call appends its rules; saving the same rule twice
                // stores two rows. insertOrThrow throws SQLException on a NOT NULL violation, for
                // example a null pattern.
                db.insertOrThrow("webrules", null, values);
            }
            for (WebRecord record : records) {
                // sn is the primary key, so REPLACE deletes any existing row with that sn and
                // inserts this record in full.
                db.insertWithOnConflict("webs", null, toValues(record), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            LOG.error("save webs failed", e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads every stored web.
     */
    public List<WebInfo> load() {
        List<WebInfo> webs = new ArrayList<>();
        // Rows come back ordered by sn, ascending; an empty table gives an empty list.
        Cursor cursor = db.query("webs", null, null, null, null, null, "sn");
        try {
            while (cursor.moveToNext()) {
                webs.add(fromCursor(cursor));
            }
        } finally {
            // The cursor is closed even when fromCursor throws partway through the rows.
            cursor.close();
        }
        LOG.debug("webs loaded: {}", webs.size());
        return webs;
    }

    /**
     * The web at the cursor's current row.
     */
    public static WebInfo fromCursor(Cursor cursor) {
        WebInfo web = new WebInfo();
        // Reads the cursor's current row without moving the cursor, so the caller positions it
        // first. getColumnIndexOrThrow throws IllegalArgumentException when a name here no longer
        // matches the schema in Transport.
        web.sn = cursor.getLong(cursor.getColumnIndexOrThrow("sn"));
        web.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        web.desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"));
        web.com = cursor.getString(cursor.getColumnIndexOrThrow("com"));
        web.comNo = cursor.getString(cursor.getColumnIndexOrThrow("comno"));
        web.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        web.kind = cursor.getInt(cursor.getColumnIndexOrThrow("kind"));
        web.certLevel = cursor.getInt(cursor.getColumnIndexOrThrow("certlevel"));
        web.authLevel = cursor.getInt(cursor.getColumnIndexOrThrow("authlevel"));
        web.businessCode = cursor.getString(cursor.getColumnIndexOrThrow("businesscode"));
        web.twidRule = cursor.getString(cursor.getColumnIndexOrThrow("twidrule"));
        web.outerRule = cursor.getString(cursor.getColumnIndexOrThrow("outerrule"));
        web.icon = cursor.getInt(cursor.getColumnIndexOrThrow("icon"));
        web.isWebview = cursor.getString(cursor.getColumnIndexOrThrow("iswebview"));
        web.allowWebSn = cursor.getLong(cursor.getColumnIndexOrThrow("allowwebsn"));
        web.authIv = cursor.getInt(cursor.getColumnIndexOrThrow("authiv"));
        web.autoApplyCert = cursor.getInt(cursor.getColumnIndexOrThrow("autoapplycert"));
        web.isLoading = cursor.getInt(cursor.getColumnIndexOrThrow("isloading"));
        web.isDeviceBound = cursor.getInt(cursor.getColumnIndexOrThrow("isdevicebound"));
        web.isNeedPwd = cursor.getInt(cursor.getColumnIndexOrThrow("isneedpwd"));
        web.isShowPartnerList = cursor.getInt(cursor.getColumnIndexOrThrow("isshowpartnerlist"));
        return web;
    }

    private static ContentValues toValues(WebRecord record) {
        // Every column is put, so a REPLACE never leaves a column at its schema default. A null
        // string is stored as NULL.
        ContentValues values = new ContentValues();
        values.put("sn", record.sn);
        values.put("url", record.url);
        values.put("desc", record.desc);
        values.put("com", record.com);
        values.put("comno", record.comNo);
        values.put("state", record.state);
        values.put("kind", record.kind);
        values.put("certlevel", record.certLevel);
        values.put("authlevel", record.authLevel);
        values.put("businesscode", record.businessCode);
        values.put("twidrule", record.twidRule);
        values.put("outerrule", record.outerRule);
        values.put("icon", record.icon);
        values.put("iswebview", record.isWebview);
        values.put("allowwebsn", record.allowWebSn);
        values.put("authiv", record.authIv);
        values.put("autoapplycert", record.autoApplyCert);
        values.put("isloading", record.isLoading);
        values.put("isdevicebound", record.isDeviceBound);
        values.put("isneedpwd", record.isNeedPwd);
        values.put("isshowpartnerlist", record.isShowPartnerList);
        return values;
    }
}
