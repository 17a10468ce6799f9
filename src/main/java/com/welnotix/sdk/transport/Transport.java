/*
 * Opens the SDK's SQLite file through SQLiteOpenHelper and defines its two tables: webs, keyed by
 * sn, and webrules, which pairs a web sn with an address pattern. onCreate runs only when the file
 * is first created; onUpgrade runs when VERSION is higher than the version stored in the file.
 */
package com.welnotix.sdk.transport;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.core.NamingProvider;

/**
 * Opens the SDK's database, named after the app's naming value, and creates its tables.
 */
public class Transport extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public Transport(Context context, NamingProvider naming) {
        // The file name uses the hex of the naming value's hashCode. A hash of 255 gives
        // twid_ff.db, and a negative hash prints as eight unsigned digits, so -1 gives
        // twid_ffffffff.db.
        super(context, "twid_" + Integer.toHexString(naming.getSecondaryNaming().hashCode()) + ".db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE webs (sn INTEGER PRIMARY KEY, url TEXT, desc TEXT, com TEXT, comno TEXT,"
                + " state INTEGER, kind INTEGER, certlevel INTEGER, authlevel INTEGER, businesscode TEXT,"
                + " twidrule TEXT, outerrule TEXT, icon INTEGER, iswebview TEXT, allowwebsn INTEGER,"
                + " authiv INTEGER, autoapplycert INTEGER, isloading INTEGER, isdevicebound INTEGER,"
                + " isneedpwd INTEGER DEFAULT 0, isshowpartnerlist INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE webrules (websn INTEGER NOT NULL, pattern TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no data: both tables are dropped and recreated empty, so raising
        // VERSION clears all stored webs and rules.
        db.execSQL("DROP TABLE IF EXISTS webrules");
        db.execSQL("DROP TABLE IF EXISTS webs");
        onCreate(db);
    }
}
