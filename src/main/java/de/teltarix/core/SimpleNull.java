package de.teltarix.core;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Default implementation for {@link Null}.
 * <p>
 * This class is immutable but serializable.
 */
class SimpleNull implements Null, Serializable
{
	/**
	 * The lone semicolon is an empty declaration and has no effect.
	 */
	;
    static final long serialVersionUID = 2179364196385275564L;
    /**
     * The only instance, since the constructor is private.
     */
    public static final SimpleNull INSTANCE = new SimpleNull();

    private SimpleNull()
    {
        super();
    }


    /**
     * @return <code>Null</code>
     */
    public String toString()
    {
        return "Null";
    }


    /**
     * For implementing the
     * {@link Serializable}
     * interface.
     */
    private Object readResolve() throws ObjectStreamException
    {
        return INSTANCE;
    }
}
