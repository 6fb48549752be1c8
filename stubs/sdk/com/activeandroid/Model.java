// Small replacement of ActiveAndroid (not served by any registry): a row of the table named by
// @Table, its annotated fields as columns and an implicit Id key.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.List;

public abstract class Model {
    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        String table = ActiveAndroid.tableOf(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : ActiveAndroid.columns(getClass())) {
                String column = ActiveAndroid.columnName(f);
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Model) {
                    Long id = ((Model) v).getId();
                    if (id == null) {
                        values.putNull(column);
                    } else {
                        values.put(column, id);
                    }
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else {
                    // Numbers are written as text here; SQLite's INTEGER and REAL column affinity
                    // turns numeric text back into numbers, whereas ActiveAndroid stores typed
                    // values.
                    values.put(column, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mId == null) {
            long id = ActiveAndroid.getDatabase().insert("\"" + table + "\"", null, values);
            mId = id == -1 ? null : id;
        } else {
            ActiveAndroid.getDatabase().update("\"" + table + "\"", values, "Id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            ActiveAndroid.getDatabase().delete("\"" + ActiveAndroid.tableOf(getClass()) + "\"", "Id=?", new String[]{mId.toString()});
            mId = null;
        }
    }

    /** Fills this row from the cursor's current position. */
    public final void loadFromCursor(Cursor cursor) {
        try {
            mId = cursor.getLong(cursor.getColumnIndex("Id"));
            for (Field f : ActiveAndroid.columns(getClass())) {
                int i = cursor.getColumnIndex(ActiveAndroid.columnName(f));
                if (i < 0) {
                    continue;
                }
                Class<?> t = f.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        f.set(this, null);
                    }
                } else if (t == String.class) {
                    f.set(this, cursor.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    f.set(this, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(this, cursor.getLong(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(this, cursor.getInt(i) != 0);
                } else if (t == double.class || t == Double.class) {
                    f.set(this, cursor.getDouble(i));
                } else if (t == float.class || t == Float.class) {
                    f.set(this, cursor.getFloat(i));
                } else if (Model.class.isAssignableFrom(t)) {
                    @SuppressWarnings("unchecked")
                    List<Model> related = new Select().from((Class<? extends Model>) t).where("Id=?", cursor.getLong(i)).execute();
                    f.set(this, related.isEmpty() ? null : related.get(0));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
