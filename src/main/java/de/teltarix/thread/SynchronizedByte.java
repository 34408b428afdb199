package de.teltarix.thread;

/**
 * This class represents a safe threaded byte. This class
 * implements the transparent access on this value, as an
 * atomic operation.
 */
public final class SynchronizedByte extends Number {
    
    /**
     * Use serialVersionUID for interoperability.
     */
    private static final long serialVersionUID = 3257282539302761780L;

    /**
     * Current instance content.
     */
    private byte value;
    
    /**
     * Creates a new instance with value (byte) 0.
     */
    public SynchronizedByte() { }
    
    /**
     * Creates a new instance with a initial value.
     * @param b the initial value.
     */
    public SynchronizedByte(final byte b) {
        this.value = b;
    }

    /**
     * Creates a new instance with initial value.
     * @param b the initial value.
     */
    public SynchronizedByte(final Byte b) {
        // A null Byte makes this throw a NullPointerException.
        this.value = b.byteValue();
    }
    
    /**
     * Creates a new instance with initial value.
     * @param s the <code>String</code> representation of
     *        the initial value. 
     */
    public SynchronizedByte(final String s) {
        // Throws NumberFormatException for text that is not a decimal number from -128 to 127.
        this.value = Byte.parseByte(s);
    }
    
    /**
     * Returns the current value of the instance.
     * @return the current value of the instance.
     */
    public synchronized byte getValue() {
        return this.value;
    }
    
    /**
     * Sets a new value.
     * @param newValue new value.
     */
    public synchronized void setValue(final byte newValue) {
        this.value = newValue;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a Byte with the same value is not equal.
        if (obj.getClass() != getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }
    
        // The other instance's value is read without taking its lock.
        return this.value == ((SynchronizedByte)obj).value;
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
        // The hash widens the byte with its sign, so -1 hashes to -1.
        return this.value;
    }
    
    //
    // Number API
    //

    /**
     * Increment the value by 1.
     */
    public synchronized void inc() {
        // Overflow wraps: incrementing 127 gives -128.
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
     * @param b the value to add.
     */
    public synchronized void add(final byte b) {
        // The sum wraps to a byte: 100 plus 100 gives -56.
        this.value += b;
    }
    
    /**
     * Subtract one value.
     * @param b the value to subtract.
     */
    public synchronized void sub(final byte b) {
        // The difference wraps to a byte: -100 minus 100 gives 56.
        this.value -= b;
    }

    /**
     * Returns <code>true</code> if instance
     * value is less then parameter value; otherwise
     * <code>false</code>.
     * @param b the value to compare.
     * @return <code>true</code> if instance
     * value is less then parameter value;
     * <code>false</code> otherwise.
     */
    public synchronized boolean isLessThan(final byte b) {
        return this.value < b;
    }

    /**
     * Returns <code>true</code> if instance
     * value is greater then parameter value; otherwise
     * <code>false</code>.
     * @param b the value to compare.
     * @return <code>true</code> if instance
     * value is greater then parameter value;
     * <code>false</code> otherwise.
     */
    public synchronized boolean isGreaterThan(final byte b) {
        return this.value > b;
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
        final byte current = getValue();
        synchronized (n) {
            // The other number is compared as a double, so 300 is not cut to a byte.
            return current < n.doubleValue();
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
        final byte current = getValue();
        synchronized (n) {
            // The same double compare applies here: a Long of 256 stays 256.
            return current > n.doubleValue();
        }
    }    
    
    /**
     * {@inheritDoc}
     */
    public synchronized byte byteValue() {
        return this.value;
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized short shortValue() {
        // Widening from byte never loses the value.
        return this.value;
    }
    

    /**
     * {@inheritDoc}
     */
    public synchronized int intValue() {
        return this.value;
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
        // Every byte value is exact as a float.
        return this.value;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized double doubleValue() {
        // Every byte value is exact as a double.
        return this.value;
    }
}
