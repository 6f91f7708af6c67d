// Stands in for DBFlow's OrderBy (a column to order by, given by name), which is not served here.
package com.raizlabs.android.dbflow.sql.language;

/**
 * A column named by text, for ordering by a column that has no {@code Property}.
 */
public class OrderBy {
    final String name;

    private OrderBy(String name) {
        this.name = name;
    }

    /** The column with this name. */
    public static OrderBy fromString(String name) {
        return new OrderBy(name);
    }
}
