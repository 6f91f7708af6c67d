// Stands in for DBFlow's Select, which is not served here.
package OooO0OO.OooOO0.OooO00o.OooO00o.OooO0o.OooO0oO;

/**
 * A select of whole rows, waiting for its table.
 */
public class Select {
    Select() {
    }

    /** From the table of this model class. */
    public <T> oo000o<T> OooO0O0(Class<T> table) {
        return new oo000o<>(oo000o.Kind.SELECT, table, null);
    }
}
