/*
 * Loads, saves and deletes search-history keys in the search_history table of the DatabaseManager
 * database.
 */
package com.hikvision.security.support.db;

import android.content.Context;
import android.database.Cursor;

import com.hikvision.security.support.bean.SearchHistory;
import com.hikvision.security.support.database.DatabaseManager;

import java.util.ArrayList;

public class SearchHistoryStore {
    private final DatabaseManager manager;

    public SearchHistoryStore(Context context) {
        manager = DatabaseManager.getInstance(context);
    }

    public ArrayList<SearchHistory> load() {
        ArrayList<SearchHistory> list = new ArrayList<>();
        Cursor cursor = manager.getReadableDatabase().rawQuery(
                "SELECT key FROM search_history ORDER BY create_date DESC, rowid DESC", null);
        try {
            while (cursor.moveToNext()) {
                list.add(SearchHistory.create(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void save(SearchHistory history) {
        // INSERT OR REPLACE overwrites an existing row only when key hits a unique or primary-key
        // constraint in the table. The timestamp is local time, not UTC.
        manager.getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO search_history (key, create_date) VALUES (?, datetime('now','localtime'))",
                new Object[]{history.getKey()});
    }

    public void delete(String key) {
        manager.getWritableDatabase().delete("search_history", "key = ?", new String[]{key});
    }
}
