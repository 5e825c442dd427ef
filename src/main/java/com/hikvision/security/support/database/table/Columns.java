package com.hikvision.security.support.database.table;

/**
 * search_history 表的字段定义
 *
 */
public class Columns {
    /** 需要保证唯一性的字段 */
    public static final String[] keyColumns = new String[] {"key"};

    /** 字段名 */
    public static final String[] columns = new String[] {
            "key", "create_date"
    };
    /** 字段类型 */
    public static final String[] columnTypes = new String[] {
            "TEXT PRIMARY KEY NOT NULL", "TimeStamp NOT NULL DEFAULT (datetime('now','localtime'))"
    };
}
