// Stands in for DBFlow's SQLite entry point (select, update, delete), which is not served here.
package OooO0OO.OooOO0.OooO00o.OooO00o.OooO0o.OooO0oO;

/**
 * Starts the queries on the model tables.
 */
public final class o0OoOo0 {
    private o0OoOo0() {
    }

    /** A select of whole rows: {@code OooO00o().OooO0O0(Model.class).OooOOo0(conditions...)}. */
    public static Select OooO00o() {
        return new Select();
    }

    /** An update of a model's table: {@code update(Model.class).OooO0O0(sets...).OooOOo0(conditions...).OooO0oO()}. */
    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    /** A delete from a model's table: {@code delete(Model.class).OooOOo0(conditions...).OooO0oO()}. */
    public static <T> oo000o<T> delete(Class<T> table) {
        return new oo000o<>(oo000o.Kind.DELETE, table, null);
    }
}
