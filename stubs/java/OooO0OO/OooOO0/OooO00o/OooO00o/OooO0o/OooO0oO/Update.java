// Stands in for DBFlow's Update, which is not served here.
package OooO0OO.OooOO0.OooO00o.OooO00o.OooO0o.OooO0oO;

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
    public oo000o<T> OooO0O0(Operator... sets) {
        for (Operator set : sets) {
            if (!set.isAssignment()) {
                throw new IllegalArgumentException("an update sets columns with \"=\" only: " + set.column);
            }
        }
        return new oo000o<>(oo000o.Kind.UPDATE, table, Arrays.asList(sets));
    }
}
