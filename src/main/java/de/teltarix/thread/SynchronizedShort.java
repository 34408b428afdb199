package de.teltarix.thread;

/**
 * This class represents a safe threaded short. This class
 * implements the transparent access on this value, as an
 * atomic operation.
 */
public final class SynchronizedShort extends Number implements Cloneable {
 
    /**
     * Use serialVersionUID for interoperability.
     */
    private static final long serialVersionUID = 3688791366624753456L;

    /**
     * Current instance content.
     */
    private short value;
    
    /**
     * Creates a new instance with value (Short) 0.
     */
    public SynchronizedShort() { }
    
    /**
     * Creates a new instance with a initial value.
     * @param shortInt the initial value.
     */
    public SynchronizedShort(final short shortInt) {
        this.value = shortInt;
    }

    /**
     * Creates a new instance with initial value.
     * @param shortInt the initial value.
     */
    public SynchronizedShort(final Short shortInt) {
        // A null Short makes this throw a NullPointerException.
        this.value = shortInt.shortValue();
    }

    /**
     * Creates a new instance with initial value.
     * @param shortInt a <code>String</code> representation
     * of the initial value.
     */
    public SynchronizedShort(final String shortInt) {
        // Throws NumberFormatException outside -32768 to 32767.
        this.value = Short.parseShort(shortInt);
    }

    /**
     * Returns the current value of the instance.
     * @return the current value of the instance.
     */
    public synchronized short getValue() {
        return this.value;
    }

    /**
     * Sets a new value.
     * @param newValue new value.
     */
    public synchronized void setValue(final short newValue) {
        this.value = newValue;
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // A plain Short with the same value is not equal.
        if (obj.getClass() != getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }
    
        // Reads the other wrapper's value without its lock.
        return this.value == ((SynchronizedShort)obj).value;
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized Object clone() {
        // The copy has its own lock and does not follow later changes to this instance.
        return new SynchronizedShort(this.value); 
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
        // The hash is the sign-extended value, the same as Short.hashCode.
        return this.value;
    }
    
    //
    // Number API
    //

    /**
     * Increment the value by 1.
     */
    public synchronized void inc() {
        // The compound operator narrows back to short, so 32767 wraps to -32768.
        this.value++;
    }
    
    /**
     * Decrement the value by 1.
     */
    public synchronized void dec() {
        // -32768 wraps to 32767.
        this.value--;
    }
    
    /**
     * Add one value.
     * @param shortInt the value to add.
     */
    public synchronized void add(final short shortInt) {
        // The result is narrowed to short: 30000 plus 30000 gives -5536.
        this.value += shortInt;
    }
    
    /**
     * Subtract one value.
     * @param shortInt the value to subtract.
     */
    public synchronized void sub(final short shortInt) {
        // The difference wraps on overflow in the same way.
        this.value -= shortInt;
    }

    /**
     * Returns <code>true</code> if instance
     * value is less then parameter value; otherwise
     * <code>false</code>.
     * @param shortInt the value to compare.
     * @return <code>true</code> if instance
     * value is less then parameter value;
     * <code>false</code> otherwise.
     */
    public synchronized boolean isLessThan(final short shortInt) {
        return this.value < shortInt;
    }

    /**
     * Returns <code>true</code> if instance
     * value is greater then parameter value; otherwise
     * <code>false</code>.
     * @param shortInt the value to compare.
     * @return <code>true</code> if instance
     * value is greater then parameter value;
     * <code>false</code> otherwise.
     */
    public synchronized boolean isGreaterThan(final short shortInt) {
        return this.value > shortInt;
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
        final short current = getValue();
        synchronized (n) {
            // The argument is compared as a double, so 65536 is not cut to a short.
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
        final short current = getValue();
        synchronized (n) {
            // The same double compare applies here: 40000 stays 40000.
            return current > n.doubleValue();
        }
    }    
    
    /**
     * {@inheritDoc}
     */
    public synchronized byte byteValue() {
        // Keeps the low 8 bits: 200 gives -56.
        return (byte)this.value;
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized short shortValue() {
        return this.value;
    }
    

    /**
     * {@inheritDoc}
     */
    public synchronized int intValue() {
        // Widening to int keeps the value exactly.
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
        return this.value;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized double doubleValue() {
        return this.value;
    }
}
