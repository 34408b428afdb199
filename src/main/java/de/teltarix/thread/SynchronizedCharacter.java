package de.teltarix.thread;

import java.io.Serializable;

/**
 * This class represents a safe threaded character.
 */
public final class SynchronizedCharacter implements Serializable {

    /**
     * Use serialVersionUID for interoperability.
     */
    static final long serialVersionUID = -4842019887465509360L;

    /**
     * Current instance content.
     */
    private char value;

    /**
     * Creates a new instance with value <code>'\u0000'</code>.
     */
    public SynchronizedCharacter() {
    }

    /**
     * Creates a new instance with a initial value.
     * @param character the initial value.
     */
    public SynchronizedCharacter(final char character) {
        this.value = character;
    }

    /**
     * Creates a new instance with a initial value.
     * @param character the initial value.
     */
    public SynchronizedCharacter(final Character character) {
        this.value = character;
    }

    /**
     * Returns the current value of the instance.
     * @return the current value of the instance.
     */
    public synchronized char getValue() {
        return this.value;
    }

    /**
     * Sets a new value.
     * @param newValue new value.
     */
    public synchronized void setValue(final char newValue) {
        this.value = newValue;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        return this.value == ((SynchronizedCharacter)obj).value;
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized Object clone() {
        return new SynchronizedCharacter(this.value); 
    }

    /**
     * {@inheritDoc}
     */
    public synchronized String toString() {
        return String.valueOf(this.value);
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized int hashCode() {
        return this.value;
    }
}
