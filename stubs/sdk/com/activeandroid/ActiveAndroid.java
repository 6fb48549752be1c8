// Small replacement of ActiveAndroid (not served by any registry): one SQLite database for every
// Model, opened by initialize; tables are created from the annotations on first use.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase sDatabase;
    private static final Set<String> sCreated = new HashSet<String>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        String path = context.getApplicationContext().getDatabasePath("ActiveAndroid.db").getPath();
        // A new application instance with another data directory (a test run) gets its own file.
        if (sDatabase == null || !sDatabase.isOpen() || !path.equals(sDatabase.getPath())) {
            sDatabase = context.getApplicationContext().openOrCreateDatabase("ActiveAndroid.db", Context.MODE_PRIVATE, null);
            sCreated.clear();
        }
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return sDatabase;
    }

    /** The table of a Model class, created when first used. */
    public static synchronized String tableOf(Class<?> type) {
        String name = type.getSimpleName();
        for (Annotation a : type.getAnnotations()) {
            if (a instanceof com.activeandroid.annotation.Table) {
                name = ((com.activeandroid.annotation.Table) a).name();
            } else if (a instanceof com.external.activeandroid.annotation.Table) {
                name = ((com.external.activeandroid.annotation.Table) a).name();
            }
        }
        // Tables are made lazily on a class's first use here, while ActiveAndroid creates the
        // tables of all models when it opens the database.
        if (sCreated.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                sql.append(", \"").append(columnName(f)).append("\" ").append(sqlType(f.getType()));
                if (isUnique(f)) {
                    sql.append(" UNIQUE");
                }
            }
            getDatabase().execSQL(sql.append(")").toString());
        }
        return name;
    }

    /** The fields of a Model class that carry a column annotation and have a storable type. */
    static List<Field> columns(Class<?> type) {
        List<Field> result = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && columnName(f) != null && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    result.add(f);
                }
            }
        }
        return result;
    }

    static String columnName(Field f) {
        com.activeandroid.annotation.Column c = f.getAnnotation(com.activeandroid.annotation.Column.class);
        if (c != null) {
            return c.name();
        }
        com.external.activeandroid.annotation.Column e = f.getAnnotation(com.external.activeandroid.annotation.Column.class);
        return e == null ? null : e.name();
    }

    private static boolean isUnique(Field f) {
        com.activeandroid.annotation.Column c = f.getAnnotation(com.activeandroid.annotation.Column.class);
        return c != null ? c.unique() : f.getAnnotation(com.external.activeandroid.annotation.Column.class).unique();
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == long.class || t == boolean.class || t == Integer.class || t == Long.class
                || t == Boolean.class || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == double.class || t == float.class || t == Double.class || t == Float.class) {
            return "REAL";
        }
        // A field of any other type is left out of the table and of save and load; ActiveAndroid
        // handles further types through type serializers.
        return null;
    }
}
