// Stands in for DBFlow's Update, which is not served here.
package com.raizlabs.android.dbflow.sql.language;

import java.util.Arrays;

/**
 * An update of one model's table, waiting for its assignments.
 */
public class Update<T> {
    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    /** Sets these columns ("column = value" operators). */
    public Where<T> set(Operator... sets) {
        for (Operator set : sets) {
            if (!set.isAssignment()) {
                throw new IllegalArgumentException("an update sets columns with \"=\" only: " + set.column);
            }
        }
        return new Where<>(Where.Kind.UPDATE, table, Arrays.asList(sets));
    }
}
