/*
 * Creates the local SQLite file and its single record table the first time it is opened.
 * SQLiteOpenHelper calls onCreate only when the file does not exist yet.
 */
package com.briverex.management.dbsql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 建表
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String NAME = "test.db";
    /**
     * A higher stored version only triggers onUpgrade, which is empty, so existing tables and rows
     * are kept unchanged.
     */
    private static final int VERSION = 2;

    /**
     * "if not exists" keeps this statement harmless when the table is already there.
     */
    private String TABLE_CONTACTS = "create table if not exists ReaordSqlDataBean(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "context varchar(100)," +
            "uid varchar(100)," +
            "code varchar(100)," +
            "tid varchar(100));";//第一次创建数据库执行；

    public RecordSQLiteOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CONTACTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
