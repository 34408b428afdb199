package de.teltarix.thread;

import java.io.Serializable;

/**
 * This class represents a safe threaded <code>Object</code>.
 */
public final class SynchronizedObject implements Cloneable, Serializable {

    /**
     * Use serialVersionUID for interoperability.
     */
    static final long serialVersionUID = 252270713097202274L;
    
    /**
     * Current instance content.
     */
    private Object value;

    /**
     * Creates a new instance with value <code>null</code>.
     */
    public SynchronizedObject() {
    }

    /**
     * Creates a new instance with a initial value.
     * @param obj the initial value.
     */
    public SynchronizedObject(final Object obj) {
        // Holds the reference only; the referenced object is not copied or locked.
        this.value = obj;
    }

    /**
     * Returns the current value of the instance.
     * @return the current value of the instance.
     */
    public synchronized Object getValue() {
        return this.value;
    }

    /**
     * Sets a new value.
     * @param newValue new value.
     */
    public synchronized void setValue(final Object newValue) {
        this.value = newValue;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean equals(final Object obj) {
        // Unlike the other wrappers, a null argument counts as equal when the held value is null.
        if (obj == null && this.value != null) {
            return false;
        }
        if (obj == null && this.value == null) {
            return true;
        }
        // Any other non-null type is unequal, including the raw held value itself.
        if (obj.getClass() != getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        if (this.value == null) {
            // Two wrappers that both hold null are equal.
            return ((SynchronizedObject)obj).value == null;
        }
        // Delegates to the held object's equals; the other wrapper is read without its lock.
        return this.value.equals(((SynchronizedObject)obj).value);
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized Object clone() {
        // Shallow copy: the clone shares the same referenced object.
        return new SynchronizedObject(this.value); 
    }

    /**
     * {@inheritDoc}
     */
    public synchronized String toString() {
        // A null value gives the text "null".
        return String.valueOf(this.value);
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized int hashCode() {
        // Null hashes to 0, so this stays consistent with equals for null contents.
        return this.value == null ? 0 : this.value.hashCode();
    }
}
