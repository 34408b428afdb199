/*
 * Package-wide constants for the reflect package; the package name is read from this class at load
 * time.
 */
package de.teltarix.reflect;

final class PData
{
	public static final boolean	DEBUG = false;
	public static final String	PACKAGE_NAME = new PData().getClass().getPackage().getName().intern();
	public static final String	DEV_SASCHA = "Robin";
	public static final String	VERSION = "1.0";
}
