/*
 * Abstract table-schema base whose execSql runs one SQL statement and logs a warning instead of
 * throwing when SQLite raises an SQLException.
 */
package com.huawei.hms.dtm.core;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hms.dtm.core.util.Logger;

/**
 * 数据库执行sql语句的抽象类
 */
abstract class SqlExecutor implements TableSchema {

    void execSql(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.warn("doExecSQL SQLException.");
        }
    }
}
