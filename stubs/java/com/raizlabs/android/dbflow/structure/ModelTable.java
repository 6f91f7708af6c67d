// Part of the DBFlow replacement: maps a model class to its SQLite table by reflection.
package com.raizlabs.android.dbflow.structure;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of one model class: named after the class, one column per non-static field, the
 * first field being the INTEGER PRIMARY KEY AUTOINCREMENT id. Supported field types are int,
 * long, double, boolean, String and Date (stored as milliseconds).
 */
public final class ModelTable {
    private static final Map<Class<?>, ModelTable> tables = new HashMap<>();

    public final String name;
    private final Class<?> type;
    private final List<Field> fields = new ArrayList<>();

    private ModelTable(Class<?> type) {
        this.type = type;
        this.name = type.getSimpleName();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                continue;
            }
            sqlType(field.getType());
            field.setAccessible(true);
            fields.add(field);
        }
        if (fields.isEmpty()) {
            throw new IllegalArgumentException(type.getName() + " has no fields to store");
        }
        Class<?> idType = fields.get(0).getType();
        if (idType != int.class && idType != long.class) {
            throw new IllegalArgumentException(type.getName() + ": the first field must be an int or long id");
        }
    }

    public static synchronized ModelTable of(Class<?> type) {
        ModelTable table = tables.get(type);
        if (table == null) {
            table = new ModelTable(type);
            tables.put(type, table);
        }
        return table;
    }

    public String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (i == 0) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        return sql.append(')').toString();
    }

    long id(Object model) {
        return ((Number) get(fields.get(0), model)).longValue();
    }

    void setId(Object model, long id) {
        Field field = fields.get(0);
        try {
            if (field.getType() == int.class) {
                field.setInt(model, (int) id);
            } else {
                field.setLong(model, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Inserts the model; the id column is written only when {@code withId}. Returns the row id. */
    long insert(SQLiteDatabase db, Object model, boolean withId) {
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (int i = withId ? 0 : 1; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (args.size() > 0) {
                columns.append(", ");
                marks.append(", ");
            }
            columns.append(quote(field.getName()));
            marks.append('?');
            args.add(sqlValue(get(field, model)));
        }
        String sql = "INSERT INTO " + quote(name) + " (" + columns + ") VALUES (" + marks + ")";
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            bind(statement, args);
            return statement.executeInsert();
        }
    }

    /** Writes every column of the model to the row with its id; returns the number of rows changed. */
    int update(SQLiteDatabase db, Object model) {
        StringBuilder sets = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (int i = 1; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 1) {
                sets.append(", ");
            }
            sets.append(quote(field.getName())).append(" = ?");
            args.add(sqlValue(get(field, model)));
        }
        args.add(id(model));
        String sql = "UPDATE " + quote(name) + " SET " + sets + " WHERE " + quote(fields.get(0).getName()) + " = ?";
        return executeUpdateDelete(db, sql, args);
    }

    /** Reads every row of the cursor into a new model instance. */
    public <T> List<T> read(Cursor cursor) {
        List<T> models = new ArrayList<>();
        int[] columns = new int[fields.size()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = cursor.getColumnIndexOrThrow(fields.get(i).getName());
        }
        try {
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T model = (T) type.getDeclaredConstructor().newInstance();
                for (int i = 0; i < columns.length; i++) {
                    Field field = fields.get(i);
                    field.set(model, readValue(cursor, columns[i], field.getType()));
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName(), e);
        }
        return models;
    }

    public static int executeUpdateDelete(SQLiteDatabase db, String sql, List<Object> args) {
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            bind(statement, args);
            return statement.executeUpdateDelete();
        }
    }

    public static String quote(String identifier) {
        return '"' + identifier + '"';
    }

    /** The value as SQLite stores it: Long, Double, String or null. */
    public static Object sqlValue(Object value) {
        if (value == null || value instanceof String) {
            return value;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        throw new IllegalArgumentException("unsupported value type " + value.getClass().getName());
    }

    private static void bind(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Long) {
                program.bindLong(i + 1, (Long) arg);
            } else if (arg instanceof Double) {
                program.bindDouble(i + 1, (Double) arg);
            } else {
                program.bindString(i + 1, (String) arg);
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        throw new IllegalArgumentException("unsupported column type " + type.getName());
    }

    private static Object readValue(Cursor cursor, int column, Class<?> type) {
        if (type == int.class) {
            return cursor.getInt(column);
        }
        if (type == long.class) {
            return cursor.getLong(column);
        }
        if (type == double.class) {
            return cursor.getDouble(column);
        }
        if (type == boolean.class) {
            return cursor.getInt(column) != 0;
        }
        if (cursor.isNull(column)) {
            return null;
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(column));
        }
        return cursor.getString(column);
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
