// Stands in for DBFlow's Property (a typed table column), which is not served here.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * One column of a model's table; makes the conditions and assignments of queries.
 */
public class Property<T> {
    public final String name;

    public Property(String name) {
        this.name = name;
    }

    /** "column = value" (an assignment in an update's set, or a condition). */
    public Operator eq(T value) {
        return new Operator(name, "=", value);
    }

    /** "column = value" (a condition, or an assignment). */
    public Operator is(T value) {
        return new Operator(name, "=", value);
    }

    /** "column != value". */
    public Operator notEq(T value) {
        return new Operator(name, "!=", value);
    }

    /** "column >= value". */
    public Operator greaterThanOrEq(T value) {
        return new Operator(name, ">=", value);
    }
}
