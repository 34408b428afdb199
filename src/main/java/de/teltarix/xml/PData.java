/*
 * Holds package constants: a debug flag, version and name strings, and the package name, found by
 * instantiating this class during static initialization.
 */
package de.teltarix.xml;

final class PData {
    
    // <editor-fold defaultstate="collapsed" desc="Constants">
    
    public static final boolean DEBUG = true;
    public static final String PACKAGE_NAME = new PData().getClass().getPackage().
            getName().intern();
    public static final String DEV_SASCHA = "Robin";
    public static final String VERSION = "1.0";
    
    // </editor-fold>
    
}
