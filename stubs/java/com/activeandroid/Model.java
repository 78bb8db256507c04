/* Stand-in for the ORM's base class (not served by any registry): save() inserts a row of the @Column fields. */
package com.activeandroid;

import android.content.ContentValues;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {

    public final void save() {
        String table = ActiveAndroid.tableOf(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : getClass().getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    values.put(column.name(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        ActiveAndroid.getDatabase().insert(table, null, values);
    }
}
