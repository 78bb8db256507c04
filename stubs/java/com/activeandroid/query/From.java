/* Stand-in for the ORM's query body (not served by any registry): a table, an optional where clause with its arguments. */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

public class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] args;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /**
     * Runs a delete; a select is read through exists().
     */
    public void execute() {
        if (delete) {
            ActiveAndroid.getDatabase().delete(ActiveAndroid.tableOf(type), where, args);
        }
    }

    public boolean exists() {
        try (Cursor cursor = ActiveAndroid.getDatabase().query(ActiveAndroid.tableOf(type), null, where, args, null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }
}
