/*
 * Holds package-wide constants that cannot be instantiated from outside.
 */
package de.teltarix.util.pipe;

/**
 * Package wide constants.
 */
final class PData {

    public static final boolean DEBUG = false;

    /**
     * Taken from this class's runtime package and interned.
     */
    public static final String PACKAGE_NAME = new PData().getClass().getPackage().getName().intern();

    public static final String DEV_SASCHA = "Mika";

    public static final String VERSION = "1.1";

    private PData() {
    }

}
