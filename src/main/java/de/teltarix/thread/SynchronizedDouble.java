package de.teltarix.thread;

/**
 * This class represents a safe threaded double. This class
 * implements the transparent access on this value, as an
 * atomic operation.
 */
public final class SynchronizedDouble extends Number implements Cloneable {
    
    /**
     * Use serialVersionUID for interoperability.
     */
    private static final long serialVersionUID = 3258689922876911920L;

    /**
     * Current instance content.
     */
    private double value;
    
    /**
     * Creates a new instance with value 0.
     */
    public SynchronizedDouble() { }
    
    /**
     * Creates a new instance with a initial value.
     * @param d the initial value.
     */
    public SynchronizedDouble(final double d) {
        this.value = d;
    }

    /**
     * Creates a new instance with a initial value.
     * @param d the initial value.
     */
    public SynchronizedDouble(final Double d) {
        // A null Double makes this throw a NullPointerException.
        this.value = d.doubleValue();
    }

    /**
     * Creates a new instance with a initial value.
     * @param d the initial value.
     */
    public SynchronizedDouble(final String d) {
        // Throws NumberFormatException for text that does not parse, and NullPointerException for
        // null.
        this.value = Double.valueOf(d).doubleValue();
    }
    
    /**
     * Returns the current value of the instance.
     * @return the current value of the instance.
     */
    public synchronized double getValue() {
        return this.value;
    }
    
    /**
     * Sets a new value.
     * @param newValue new value.
     */
    public synchronized void setValue(final double newValue) {
        this.value = newValue;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // Only another SynchronizedDouble can be equal; a Double with the same value is not.
        if (obj.getClass() != getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }
    
        // Comparing bits makes NaN equal to itself and 0.0 unequal to -0.0, unlike ==.
        return Double.doubleToLongBits(this.value) == Double.doubleToLongBits(((SynchronizedDouble)obj).value);
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized Object clone() {
        // The copy starts with the current value and has its own lock.
        return new SynchronizedDouble(this.value); 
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
        // Truncates toward zero, so 1.2 and 1.9 share a hash, and 0.0 and -0.0, though unequal,
        // also share one.
        return (int)this.value;
    }    
    
    //
    // Number API
    //

    /**
     * Add one value.
     * @param d the value to add.
     */
    public synchronized void add(final double d) {
        // The result follows double rounding and may become infinite.
        this.value += d;
    }
    
    /**
     * Subtract one value.
     * @param d the value to subtract.
     */
    public synchronized void sub(final double d) {
        this.value -= d;
    }

    /**
     * Returns <code>true</code> if instance
     * value is less then parameter value; otherwise
     * <code>false</code>.
     * @param d the value to compare.
     * @return <code>true</code> if instance
     * value is less then parameter value;
     * <code>false</code> otherwise.
     */
    public synchronized boolean isLessThan(final double d) {
        // Any comparison with NaN is false, so neither isLessThan nor isGreaterThan holds.
        return this.value < d;
    }

    /**
     * Returns <code>true</code> if instance
     * value is greater then parameter value; otherwise
     * <code>false</code>.
     * @param d the value to compare.
     * @return <code>true</code> if instance
     * value is greater then parameter value;
     * <code>false</code> otherwise.
     */
    public synchronized boolean isGreaterThan(final double d) {
        return this.value > d;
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
        final double current = getValue();
        synchronized (n) {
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
        final double current = getValue();
        synchronized (n) {
            // The argument is widened to double, so a long above 2 to the 53rd may lose precision.
            return current > n.doubleValue();
        }
    }    
    
    /**
     * {@inheritDoc}
     */
    public synchronized byte byteValue() {
        // Narrows through int: NaN gives 0, and a value outside the int range clamps first and
        // then keeps only the low byte.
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
        // NaN becomes 0 and out-of-range values clamp to the int limits.
        return (int)this.value;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized long longValue() {
        // NaN becomes 0 and out-of-range values clamp to the long limits.
        return (long)this.value;
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized float floatValue() {
        // The conversion rounds to float precision and may overflow to infinity.
        return (float)this.value;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized double doubleValue() {
        return this.value;
    }
}
