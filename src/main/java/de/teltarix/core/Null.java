package de.teltarix.core;

/**
 * Marker interface to mark a object as <code>null</code>.
 * <p>
 * Comparison <code>a != null</code> could be made as
 * <code>a instanceof Null</code>.
 */
public interface Null
{
	;
    /**
     * Both names refer to one shared SimpleNull object, so identity comparison with INSTANCE also
     * works.
     */
    public static final Null INSTANCE = SimpleNull.INSTANCE;
}
