package de.teltarix.thread;

/**
 * Package data.
 * 
 * @package de.teltarix.thread
 */
final class PData {


    //-----------------------------------------------------------------------
    // attributes

    /**
     * Is debug mode enabled?
     */
    public static final boolean DEBUG = false;
    
    /** 
     * The current package name.
     */
    public static final String PACKAGE_NAME =
            new PData().getClass().getPackage().getName().intern();

    /**
     * Current developer (responsable).
     */
    public static final String DEV_SASCHA = "Jordan";


    /**
     * Current version (of the package).
     */
    public static final String VERSION = "1.0.1";

}
