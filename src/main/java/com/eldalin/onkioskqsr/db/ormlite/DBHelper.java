/*
 * Builds content URIs for ORMLite entity classes by joining a fixed content scheme and authority
 * with the table name read from each class's @DatabaseTable annotation.
 */
package com.eldalin.onkioskqsr.db.ormlite;

import android.net.Uri;

import com.j256.ormlite.table.DatabaseTable;

public final class DBHelper {
    public static final String AUTHORITY      = "com.eldalin.takeout.mobile.provider.Calm";

    public static final String uriHeader = "content://" + AUTHORITY + "/";

    public static String getTableName(Class<?> clazz) {
        DatabaseTable table = clazz.getAnnotation(DatabaseTable.class);
        if (table != null) {
            return table.tableName();
        }
        return null;
    }
    public static Uri getUri(Class<?> clazz){
    	return Uri.parse(uriHeader + getTableName(clazz));
    }
}
