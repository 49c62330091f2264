/*
 * Holds the custom C2D_MESSAGE permission name as a constant.
 */
package garronex.learnchinese;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="garronex.learnchinese.permission.C2D_MESSAGE";
    }
}
