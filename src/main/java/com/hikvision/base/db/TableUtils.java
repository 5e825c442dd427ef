package com.hikvision.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public class TableUtils {

    /**
     * Names and types are paired by index, so types must be at least as long as columns. For
     * example, table t with columns {a,b} and types {TEXT,INTEGER} gives CREATE TABLE t (a TEXT, b
     * INTEGER).
     */
    public static String buildCreateTableSql(String table, String[] columns, String[] types, boolean ifNotExists) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ");
        if (ifNotExists) {
            sql.append("IF NOT EXISTS ");
        }
        sql.append(table).append(" (");
        for (int i = 0; i < columns.length; i++) {
            sql.append(i > 0 ? ", " : "").append(columns[i]).append(' ').append(types[i]);
        }
        return sql.append(')').toString();
    }

    public static void upgradeTable(SQLiteDatabase db, String table, String[] columns, String[] types,
                                    boolean ifNotExists, boolean dropOld, String[] keyColumns) {
        if (dropOld) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // If ifNotExists is false and the table was not dropped first, this statement throws when
        // the table already exists.
        db.execSQL(buildCreateTableSql(table, columns, types, ifNotExists));
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        for (int i = 0; i < columns.length; i++) {
            if (!existing.contains(columns[i])) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + columns[i] + " " + types[i]);
            }
        }
    }
}
