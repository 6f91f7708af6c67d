// Stands in for DBFlow's Property (a typed table column), which is not served here.
package OooO0OO.OooOO0.OooO00o.OooO00o.OooO0o.OooO0oO;

/**
 * One column of a model's table; makes the conditions and assignments of queries.
 */
public class Property<T> {
    final String name;

    public Property(String name) {
        this.name = name;
    }

    /** "column = value" (an assignment in an update's set, or a condition). */
    public Operator OooO0o0(T value) {
        return new Operator(name, "=", value);
    }

    /** "column = value" (a condition, or an assignment). */
    public Operator OooO0oO(T value) {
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
