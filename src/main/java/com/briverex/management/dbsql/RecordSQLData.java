/*
 * Wraps one writable SQLite handle and runs insert, delete, substring search and exact-match
 * lookups on the reaordSqlDataBean table. The constructor opens the database through
 * RecordSQLiteOpenHelper, and every method reuses that same handle. All values are bound as
 * arguments rather than joined into the SQL text. Search results are copied row by row into
 * ReaordSqlDataBean objects.
 */
package com.briverex.management.dbsql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briverex.management.bean.ReaordSqlDataBean;

import java.util.ArrayList;

public class RecordSQLData {
    SQLiteDatabase db; //获取SQLiteDatabase 实例来对数据进行操作。db


    public RecordSQLData(Context context) {
        //实例出SQLiteOpenHelper;
        RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(context);
        db = helper.getWritableDatabase();//获取到SQLiteDatabase；
    }


    //插入
    public void insert(ReaordSqlDataBean data) {
        // The id column is INTEGER PRIMARY KEY AUTOINCREMENT, so a null id lets SQLite assign the
        // next one, while an id that already exists makes execSQL throw a constraint SQLException.
        db.execSQL("insert into reaordSqlDataBean (id,context,uid,code,tid) values (?,?,?,?,?)",
                new Object[]{data.getId(), data.getContext(),
                        data.getUid(), data.getCode(), data.getTid()});
    }

    //删除
    public void deletes(String uid) {
        // Removes every row with this uid, not just one.
        db.execSQL("delete from reaordSqlDataBean where uid=?", new Object[]{uid});
    }

    //删除
    public void delete(String context) {

        // Only rows whose context equals the argument exactly are removed.
        db.execSQL("delete from reaordSqlDataBean where  context=?", new Object[]{context});

    }

    //根据用户的输入值模糊查询
    public ArrayList<ReaordSqlDataBean> fuzzyquery(String dxwq) {

        ArrayList<ReaordSqlDataBean> list = new ArrayList<ReaordSqlDataBean>();

        String sql = "select * from reaordSqlDataBean where context like ? order by context desc ";

        // The input is wrapped in % on both sides, so "ab" matches "xabc"; any % or _ typed by the
        // user also acts as a wildcard. Rows come back in descending context order, and an empty
        // list is returned when nothing matches.
        Cursor c = db.rawQuery(sql, new String[]{"%" + dxwq + "%"});

        while (c.moveToNext()) {
            String id = c.getString(c.getColumnIndex("id"));

            String context = c.getString(c.getColumnIndex("context"));

            String uid = c.getString(c.getColumnIndex("uid"));

            String code = c.getString(c.getColumnIndex("code"));

            String tid = c.getString(c.getColumnIndex("tid"));

            ReaordSqlDataBean users = new ReaordSqlDataBean(id, context, uid, code, tid);

            list.add(users);
        }
        c.close();//关闭游标

        return list;

    }

    /**
     * Uses exact equality, unlike fuzzyquery, and answers true as soon as the first matching row
     * is found.
     */
    public boolean hasData(String context) {
        //查找表,条件是context,查询是否含有该数据;

        Cursor cursor = db.rawQuery("select * from reaordSqlDataBean where context =?", new String[]{context});
        //判断是否查询到数据
        if (cursor.moveToNext()) {
            return true;
        }
        return false;
    }


}
