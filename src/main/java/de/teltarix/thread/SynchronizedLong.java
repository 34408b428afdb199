package de.teltarix.thread;

/**
 * This class represents a safe threaded long. This class
 * implements the transparent access on this value, as an
 * atomic operation.
 */
public final class SynchronizedLong extends Number implements Cloneable {
    
    /**
     * Use serialVersionUID for interoperability.
     */
    private static final long serialVersionUID = 3544668477756551472L;

    /**
     * Current instance content.
     */
    private long value;
    
    /**
     * Creates a new instance with value (-/+) 0.
     */
    public SynchronizedLong() { }
    
    /**
     * Creates a new instance with a initial value.
     * @param l the initial value.
     */
    public SynchronizedLong(final long l) {
        this.value = l;
    }
    
    /**
     * Creates a new instance with a initial value.
     * @param l the initial value.
     */
    public SynchronizedLong(final Long l) {
        // A null Long makes this throw a NullPointerException.
        this.value = l.longValue();
    }

    /**
     * Creates a new instance with initial value.
     * @param s the <code>String</code> representation of
     *        the initial value. 
     */
    public SynchronizedLong(final String s) {
        // Throws NumberFormatException for text that is not a decimal long.
        this.value = Long.parseLong(s);
    }
    
    /**
     * Returns the current value of the instance.
     * @return the current value of the instance.
     */
    public synchronized long getValue() {
        return this.value;
    }
    
    /**
     * Sets a new value.
     * @param newValue new value.
     */
    public synchronized void setValue(final long newValue) {
        this.value = newValue;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // Only the exact same class can be equal, so a Long never is.
        if (obj.getClass() != getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }
    
        // The other value is read without holding its lock.
        return this.value == ((SynchronizedLong)obj).value;
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized Object clone() {
        // The clone gets a snapshot of the value and a lock of its own.
        return new SynchronizedLong(this.value); 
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
        // Keeps only the low 32 bits, so 1 and 2 to the 32nd plus 1 share a hash.
        return (int)this.value;
    }
    
    //
    // Number API
    //

    /**
     * Increment the value by 1.
     */
    public synchronized void inc() {
        // Wraps from Long.MAX_VALUE to Long.MIN_VALUE.
        this.value++;
    }
    
    /**
     * Decrement the value by 1.
     */
    public synchronized void dec() {
        this.value--;
    }
    
    /**
     * Add one value.
     * @param l the value to add.
     */
    public synchronized void add(final long l) {
        // Overflow wraps silently.
        this.value += l;
    }
    
    /**
     * Subtract one value.
     * @param l the value to subtract.
     */
    public synchronized void sub(final long l) {
        // Overflow wraps silently in the other direction as well.
        this.value -= l;
    }

    /**
     * Returns <code>true</code> if instance
     * value is less then parameter value; otherwise
     * <code>false</code>.
     * @param l the value to compare.
     * @return <code>true</code> if instance
     * value is less then parameter value;
     * <code>false</code> otherwise.
     */
    public synchronized boolean isLessThan(final long l) {
        return this.value < l;
    }
    
    /**
     * Returns <code>true</code> if instance
     * value is greater then parameter value; otherwise
     * <code>false</code>.
     * @param l the value to compare.
     * @return <code>true</code> if instance
     * value is greater then parameter value;
     * <code>false</code> otherwise.
     */
    public synchronized boolean isGreaterThan(final long l) {
        return this.value > l;
    }
    
    /**
     * Returns <code>true</code> if instance
     * value is less then parameter's value; otherwise
     * <code>false</code>.
     * @param n the instance to compare.
     * @return <code>true</code> if instance
     * value is less then parameter's value;
     * <code>false</code> otherwise.
     */
    public boolean isLessThan(final Number n) {
        // This value is read before the argument's lock is taken, so no two locks are held at once.
        final long current = getValue();
        synchronized (n) {
            // Equal whole parts are settled by the double value, so 5 is less than 5.9.
            return current < n.longValue() || current == n.longValue() && current < n.doubleValue();
        }
    }
    
    /**
     * Returns <code>true</code> if instance
     * value is greater then parameter's value; otherwise
     * <code>false</code>.
     * @param n the instance to compare.
     * @return <code>true</code> if instance
     * value is greater then parameter's value;
     * <code>false</code> otherwise.
     */
    public boolean isGreaterThan(final Number n) {
        final long current = getValue();
        synchronized (n) {
            return current > n.longValue() || current == n.longValue() && current > n.doubleValue();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized byte byteValue() {
        // Keeps the low 8 bits only.
        return (byte)this.value;
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized short shortValue() {
        return (short)this.value;
    }
    

    /**
     * {@inheritDoc}
     */
    public synchronized int intValue() {
        // Keeps the low 32 bits, so 2 to the 32nd gives 0.
        return (int)this.value;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized long longValue() {
        return this.value;
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized float floatValue() {
        // Large values are rounded to float precision.
        return this.value;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized double doubleValue() {
        // Values above 2 to the 53rd may lose precision as doubles.
        return this.value;
    }
}
