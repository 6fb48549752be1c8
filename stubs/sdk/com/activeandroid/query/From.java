// Small replacement of ActiveAndroid (not served by any registry): the rest of a query; values in
// where() are bound as SQL parameters.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Only where, orderBy, limit and execute here; ActiveAndroid's From also offers joins, grouping,
 * offset and executeSingle.
 */
public class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private String[] mArgs;
    private String mOrderBy;
    private String mLimit;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            mArgs[i] = a instanceof Boolean ? ((Boolean) a ? "1" : "0") : String.valueOf(a);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String table = "\"" + ActiveAndroid.tableOf(mType) + "\"";
        List<T> rows = new ArrayList<T>();
        if (mDelete) {
            ActiveAndroid.getDatabase().delete(table, mWhere, mArgs);
            return rows;
        }
        Cursor cursor = ActiveAndroid.getDatabase().query(table, null, mWhere, mArgs, null, null, mOrderBy, mLimit);
        try {
            while (cursor.moveToNext()) {
                T row = (T) mType.newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
