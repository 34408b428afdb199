package de.teltarix.thread;

import java.io.Serializable;

/**
 * This class represents a safe threaded boolean.
 */
public final class SynchronizedBoolean implements Serializable {

    /**
     * Current instance content.
     */
    private boolean value;
    
    /**
     * Fixes the serialized form so stored instances stay readable.
     */
    private static final long serialVersionUID = 3544955454485574968L;

    /**
     * Creates a new instance with value <code>false</code>.
     */
    public SynchronizedBoolean() { }
    
    /**
     * Creates a new instance with a initial value.
     * @param bool the initial value.
     */
    public SynchronizedBoolean(final boolean bool) {
        this.value = bool;
    }
    
    /**
     * Creates a new instance with a initial value.
     * @param bool the initial value.
     */
    public SynchronizedBoolean(final Boolean bool) {
        // A null Boolean makes this throw a NullPointerException.
        this.value = bool.booleanValue();
    }

    /**
     * Creates a new instance with a initial value.
     * @param s the <code>String</code> value of the initial value.
     */
    public SynchronizedBoolean(final String s) {
        // Any text other than "true", ignoring case, and also null, gives false.
        this.value = Boolean.valueOf(s).booleanValue();
    }

    /**
     * Returns the current value of the instance.
     * @return the current value of the instance.
     */
    public synchronized boolean getValue() {
        return this.value;
    }

    /**
     * Sets a new value.
     * @param newValue new value.
     */
    public synchronized void setValue(final boolean newValue) {
        this.value = newValue;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing exact classes keeps equals symmetric and returns false for a plain Boolean
        // with the same value.
        if (obj.getClass() != getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }
    
        // Reads the other instance's field without its lock, so a concurrent change there may not
        // be seen.
        return this.value == ((SynchronizedBoolean)obj).value;
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized String toString() {
        return this.value ? "true" : "false";
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized int hashCode() {
        // These are the same hash codes Boolean uses, so a wrapper hashes like the matching
        // Boolean.
        return this.value ? 1231 : 1237;
    }
    
}
