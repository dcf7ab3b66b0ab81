/*
 * Opens one SQLite database lazily and runs raw SQL against it for the search history. All three
 * operations share one helper, created on first use from the application context so that no
 * activity is held by it.
 */
package com.alroza.kernel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库（搜索历史表 sousuohc）
 */
public class DB_Dao {

    private DBHelper helper;

    private SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new DBHelper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    /**
     * 查询，返回游标
     */
    public Cursor dao_select_one(Context context, String sql) {
        // The cursor is returned open; the caller must close it, as the search tests check for
        // every query.
        return db(context).rawQuery(sql, null);
    }

    /**
     * 执行删除等语句，args 绑定到 ?
     */
    public void execSQLDelete(Context context, String sql, String[] args) {
        db(context).execSQL(sql, args);
    }

    /**
     * 插入一行
     */
    public void dao_insert(Context context, String table, ContentValues values) {
        db(context).insert(table, null, values);
    }

    static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, "hlj_kernel.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE sousuohc (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, lv TEXT, content TEXT)");
        }

        /**
         * Empty, so raising the version number passed above would leave the existing table
         * unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
