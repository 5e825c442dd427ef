/*
 * Keeps one process-wide SQLite helper for the search_history table and hands out its readable and
 * writable databases. getInstance creates the manager lazily under the class lock. The helper
 * builds the table from the Columns definitions on first open and reshapes it through TableUtils
 * when the schema version rises.
 */
package com.hikvision.security.support.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hikvision.base.db.TableUtils;
import com.hikvision.log.Logger;
import com.hikvision.security.support.database.table.Columns;

/**
 * 数据库管理单例
 */
public class DatabaseManager {
    /** 日志器 */
    private static final Logger logger = Logger.getLogger(DatabaseManager.class);
    /** 单例 */
    private static DatabaseManager instance;
    /** 数据库帮助类 */
    private SearchHistoryHelper dbHelper = null;


    /**
     * <p>
     * 描述: 构造器，私有，保证数据库单例生成
     * </p>
     * <p>
     * 传入参数说明: Context context
     * </p>
     */
    private DatabaseManager(Context context) {
        if (dbHelper != null) {
            dbHelper.close();
        }
        // The helper keeps the context from the first getInstance call for the life of the
        // process; contexts passed to later calls are ignored.
        dbHelper = new SearchHistoryHelper(context);
    }
    /**
     * <p>
     * 描述: 获取单例
     * </p>
     * <p>
     * 传入参数说明: Context context
     * </p>
     *
     * @param context
     * @return DatabaseManager
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        // Only the first call constructs the manager. The method is synchronized so two threads
        // cannot each create a helper.
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public SQLiteDatabase getWritableDatabase() {
        // The database is opened here, not at construction. The first call may run onCreate or
        // onUpgrade on the calling thread.
        return this.dbHelper.getWritableDatabase();
    }
    public SQLiteDatabase getReadableDatabase() {
        return this.dbHelper.getReadableDatabase();
    }

    private class SearchHistoryHelper extends SQLiteOpenHelper {

        private Context context;
        /**
         * 描述: 构造器
         * 参数说明: Context context
         *
         * @param context
         */
        SearchHistoryHelper(Context context) {
            // Schema version 1. Raising it makes the next open call onUpgrade with the stored
            // version and the new one.
            super(context, "hik_security_support.db", null, 1);
            this.context = context;
        }
        /**
         * 描述: 创建数据库表
         *
         * @param db 要创建表的数据库
         */
        private void createTables(SQLiteDatabase db) {
            // Columns defines "key" as the text primary key and "create_date" as a timestamp
            // defaulting to the local time of insertion.
            String createSQL = TableUtils.buildCreateTableSql("search_history", Columns.columns, Columns.columnTypes, true);
            db.execSQL(createSQL);
        }

        /**
         * 描述: 更新数据库表
         *
         * @param db
         *            数据库
         * @param oldVersion
         *            老的版本
         * @param newVersion
         *            新的版本
         */
        public void upgradeTables(SQLiteDatabase db, int oldVersion,
                                  int newVersion) {
            // oldVersion and newVersion are not used; the table is reconciled against the current
            // Columns lists whatever the version step.
            TableUtils.upgradeTable(db, "search_history",
                    Columns.columns, Columns.columnTypes,true,false,null);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);

        }
        /**
         * An empty override replaces SQLiteOpenHelper's default, which throws on a downgrade. A
         * lower version therefore opens the existing database unchanged.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgradeTables(db, oldVersion, newVersion); // 更新表结构
        }

    }
}
