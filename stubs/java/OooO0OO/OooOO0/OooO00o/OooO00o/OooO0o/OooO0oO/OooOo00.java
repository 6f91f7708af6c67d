// Stands in for DBFlow's NameAlias (a column given by name), which is not served here.
package OooO0OO.OooOO0.OooO00o.OooO00o.OooO0o.OooO0oO;

/**
 * A column named by text, for ordering by a column that has no {@link Property}.
 */
public class OooOo00 {
    final String name;

    private OooOo00(String name) {
        this.name = name;
    }

    /** The column with this name. */
    public static OooOo00 OooOO0(String name) {
        return new OooOo00(name);
    }
}
