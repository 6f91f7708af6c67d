// Stands in for DBFlow's Select, which is not served here.
package com.raizlabs.android.dbflow.sql.language;

/**
 * A select of whole rows, waiting for its table.
 */
public class Select {
    Select() {
    }

    /** From the table of this model class. */
    public <T> Where<T> from(Class<T> table) {
        return new Where<>(Where.Kind.SELECT, table, null);
    }
}
