// Stands in for DBFlow's Operator (a column condition), which is not served here.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.ModelTable;

import java.util.List;

/**
 * "column op value", made by {@code Property}. The value always goes to SQLite as a parameter.
 */
public class Operator {
    final String column;
    final String operation;
    final Object value;

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = ModelTable.sqlValue(value);
    }

    boolean isAssignment() {
        return "=".equals(operation);
    }

    /** The condition's SQL; its parameter, if any, is added to {@code args}. */
    String conditionSql(List<Object> args) {
        if (value == null && "=".equals(operation)) {
            return ModelTable.quote(column) + " IS NULL";
        }
        if (value == null && "!=".equals(operation)) {
            return ModelTable.quote(column) + " IS NOT NULL";
        }
        // Bound here as a parameter; DBFlow inlines values in the SQL.
        args.add(value);
        return ModelTable.quote(column) + " " + operation + " ?";
    }
}
