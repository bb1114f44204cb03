/*
 * SQLite helper for the dtm_report.db database at schema version 1; it creates the event and
 * session tables and their indexes when the database is first created, and does nothing on
 * upgrade. After the first open, the writable database is cached in a volatile field and returned
 * on later calls.
 */
package com.huawei.hms.dtm.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DtmReportDbHelper extends SQLiteOpenHelper {

    private volatile SQLiteDatabase writableDatabase;

    private TableSchema primaryTable;

    private TableSchema secondaryTable;

    DtmReportDbHelper(Context context) {
        super(context, "dtm_report.db", null, 1);
        primaryTable = new EventTable();
        secondaryTable = new SessionTable();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (writableDatabase == null) {
            this.writableDatabase = super.getWritableDatabase();
        }
        return writableDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //建表
        primaryTable.createTable(db);
        secondaryTable.createTable(db);
        //建立索引
        primaryTable.createIndex(db);
        secondaryTable.createIndex(db);
    }
}
