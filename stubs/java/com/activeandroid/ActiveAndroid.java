/*
 * Stand-in for the ORM's entry point (not served by any registry): one SQLite database of the app,
 * opened through Android's SQLiteOpenHelper; each @Table class gets its table from its @Column
 * fields the first time it is used.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    public static synchronized void initialize(Context context) {
        helper = new SQLiteOpenHelper(context, "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        created.clear();
    }

    public static synchronized String tableOf(Class<?> type) {
        String table = type.getAnnotation(Table.class).name();
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : type.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    sql.append(", ").append(column.name()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
                }
            }
            helper.getWritableDatabase().execSQL(sql.append(")").toString());
        }
        return table;
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
