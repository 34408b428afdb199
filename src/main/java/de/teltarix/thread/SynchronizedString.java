package de.teltarix.thread;

import java.io.Serializable;

/**
 * This class represents a safe threaded <code>String</code>.
 */
public final class SynchronizedString implements Cloneable, Serializable {
    
    /**
     * Use serialVersionUID for interoperability.
     */
    static final long serialVersionUID = 6457423397356665333L;
    
    /**
     * Current instance content.
     */
    private String value;

    /**
     * Creates a new instance with value <code>null</code>.
     */
    public SynchronizedString() {
    }

    /**
     * Creates a new instance with a initial value.
     * @param str the initial value.
     */
    public SynchronizedString(final String str) {
        // A null string is allowed and is kept as the value.
        this.value = str;
    }

    /**
     * Returns the current value of the instance.
     * @return the current value of the instance.
     */
    public synchronized String getValue() {
        return this.value;
    }

    /**
     * Sets a new value.
     * @param newString new value.
     */
    public synchronized void setValue(final String newString) {
        this.value = newString;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean equals(final Object obj) {
        // A null argument equals this instance only while the held string is null.
        if (obj == null && this.value != null) {
            return false;
        }
        if (obj == null && this.value == null) {
            return true;
        }
        // A plain String with the same text is not equal; only this exact class can be.
        if (obj.getClass() != getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        if (this.value == null) {
            // Two wrappers that both hold null are equal.
            return ((SynchronizedString)obj).value == null;
        }
        return this.value.equals(((SynchronizedString)obj).value);
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized Object clone() {
        // Strings are immutable, so sharing the reference in the copy is enough.
        return new SynchronizedString(this.value); 
    }

    /**
     * {@inheritDoc}
     */
    public synchronized String toString() {
        // This returns null when the value is null, not the text "null".
        return this.value;
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized int hashCode() {
        // A null value hashes to 0; otherwise the hash equals the string's own hash.
        return this.value == null ? 0 : this.value.hashCode();
    }
}
