/*
 * Holds the push service permission name for this package.
 */
package mm.king88;

public final class Manifest {
    public static final class permission {
        public static final String king88 = "getui.permission.GetuiService.mm.king88";
    }
}
