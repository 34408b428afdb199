package de.teltarix.util;

/**
 * <code>PDATA</code> means <b>ProjectDATA</b>.
 *
 * This pseudo-class contains basis information about the
 * whole project.
 *
 */
final class PData {
    static public final boolean DEBUG     = false;
    public static final String PACKAGE_NAME;
    public static final String DEV_SASCHA = "Robin";
    public static final String VERSION    = "2.0";
    static {
        // The name is taken from the class itself, so it follows the package if the class is
        // moved.
        PACKAGE_NAME = new PData().getClass().getPackage().getName().intern();
    }
}
