// Stands in for DBFlow's SQLite entry point (select, update, delete), which is not served here.
package com.raizlabs.android.dbflow.sql.language;

/**
 * Starts the queries on the model tables.
 */
public final class SQLite {
    private SQLite() {
    }

    /** A select of whole rows: {@code select().from(Model.class).where(conditions...)}. */
    public static Select select() {
        return new Select();
    }

    /** An update of a model's table: {@code update(Model.class).set(sets...).where(conditions...).execute()}. */
    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    /** A delete from a model's table: {@code delete(Model.class).where(conditions...).execute()}. */
    public static <T> Where<T> delete(Class<T> table) {
        return new Where<>(Where.Kind.DELETE, table, null);
    }
}
