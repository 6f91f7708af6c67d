// Stands in for DBFlow's Where (conditions, order, query and execute), which is not served here.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A select, update or delete on one model's table with its conditions (joined by AND) and,
 * for a select, its order. Selects are run by {@link #queryList()}, updates and deletes by
 * {@link #execute()}.
 */
public class Where<T> {
    enum Kind { SELECT, UPDATE, DELETE }

    private final Kind kind;
    private final Class<T> table;
    private final List<Operator> sets;
    private final List<Operator> conditions = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();

    Where(Kind kind, Class<T> table, List<Operator> sets) {
        this.kind = kind;
        this.table = table;
        this.sets = sets;
    }

    /** Adds these conditions. */
    public Where<T> where(Operator... conditions) {
        this.conditions.addAll(Arrays.asList(conditions));
        return this;
    }

    /** Orders by this column, ascending or descending, after any earlier order. */
    public Where<T> orderBy(Property<?> property, boolean ascending) {
        orders.add(ModelTable.quote(property.name) + (ascending ? " ASC" : " DESC"));
        return this;
    }

    /** Orders by the named column, ascending, after any earlier order. */
    public Where<T> orderBy(OrderBy column) {
        orders.add(ModelTable.quote(column.name) + " ASC");
        return this;
    }

    /** Runs the select and returns its rows as models. */
    public List<T> queryList() {
        if (kind != Kind.SELECT) {
            throw new IllegalStateException("only a select is queried");
        }
        SQLiteDatabase db = FlowManager.database(table);
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(ModelTable.quote(ModelTable.of(table).name));
        appendWhere(sql, args);
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(", ", orders));
        }
        String[] textArgs = new String[args.size()];
        for (int i = 0; i < textArgs.length; i++) {
            textArgs[i] = String.valueOf(args.get(i));
        }
        try (Cursor cursor = db.rawQuery(sql.toString(), textArgs)) {
            return ModelTable.of(table).read(cursor);
        }
    }

    /** Runs the update or delete; returns the number of rows it changed. */
    public int execute() {
        // Here execute() returns the count of changed rows; DBFlow's execute() returns nothing,
        // and executeUpdateDelete() gives the count.
        if (kind == Kind.SELECT) {
            throw new IllegalStateException("a select is queried, not executed");
        }
        SQLiteDatabase db = FlowManager.database(table);
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        String name = ModelTable.quote(ModelTable.of(table).name);
        if (kind == Kind.UPDATE) {
            sql.append("UPDATE ").append(name).append(" SET ");
            for (int i = 0; i < sets.size(); i++) {
                Operator set = sets.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(ModelTable.quote(set.column)).append(" = ?");
                args.add(set.value);
            }
        } else {
            sql.append("DELETE FROM ").append(name);
        }
        appendWhere(sql, args);
        return ModelTable.executeUpdateDelete(db, sql.toString(), args);
    }

    private void appendWhere(StringBuilder sql, List<Object> args) {
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(conditions.get(i).conditionSql(args));
        }
    }
}
