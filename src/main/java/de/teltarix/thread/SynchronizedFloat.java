package de.teltarix.thread;

/**
 * This class represents a safe threaded float. This class
 * implements the transparent access on this value, as an
 * atomic operation.
 */
public final class SynchronizedFloat extends Number implements Cloneable {
    
    /**
     * Use serialVersionUID for interoperability.
     */
    private static final long serialVersionUID = 4050766000519590960L;

    /**
     * Current instance content.
     */
    private float value;
    
    /**
     * Creates a new instance with value 0.0.
     */
    public SynchronizedFloat() { }
    
    /**
     * Creates a new instance with a initial value.
     * @param f the initial value.
     */
    public SynchronizedFloat(final float f) {
        this.value = f;
    }
    
    /**
     * Creates a new instance with a initial value.
     * @param f the initial value.
     */
    public SynchronizedFloat(final Float f) {
        // A null Float makes this throw a NullPointerException.
        this.value = f.floatValue();
    }

    /**
     * Creates a new instance with a initial value.
     * @param f the initial value.
     */
    public SynchronizedFloat(final String f) {
        // Throws NumberFormatException for text that does not parse, and NullPointerException for
        // null.
        this.value = Float.valueOf(f).floatValue();
    }

    /**
     * Returns the current value of the instance.
     * @return the current value of the instance.
     */
    public synchronized float getValue() {
        return this.value;
    }

    /**
     * Sets a new value.
     * @param newValue new value.
     */
    public synchronized void setValue(final float newValue) {
        this.value = newValue;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // Only an instance of this exact class can be equal.
        if (obj.getClass() != getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        // Comparing bits makes NaN equal to itself and keeps 0.0 and -0.0 apart.
        return Float.floatToIntBits(this.value) == Float.floatToIntBits(((SynchronizedFloat)obj).value);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized Object clone() {
        // The clone copies the current value into a new instance with its own lock.
        return new SynchronizedFloat(this.value); 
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
        // Truncated hash: 2.5 and 2.9 collide, and so do 0.0 and -0.0.
        return (int)this.value;
    }
    
    //
    // Number API
    //

    /**
     * Add one value.
     * @param f the value to add.
     */
    public synchronized void add(final float f) {
        // The result is rounded to float precision, so adding 1 to 1e8f leaves it unchanged.
        this.value += f;
    }
    
    /**
     * Subtract one value.
     * @param f the value to subtract.
     */
    public synchronized void sub(final float f) {
        this.value -= f;
    }

    /**
     * Returns <code>true</code> if instance
     * value is less then parameter value; otherwise
     * <code>false</code>.
     * @param f the value to compare.
     * @return <code>true</code> if instance
     * value is less then parameter value;
     * <code>false</code> otherwise.
     */
    public synchronized boolean isLessThan(final float f) {
        // NaN makes every comparison false.
        return this.value < f;
    }

    /**
     * Returns <code>true</code> if instance
     * value is greater then parameter value; otherwise
     * <code>false</code>.
     * @param f the value to compare.
     * @return <code>true</code> if instance
     * value is greater then parameter value;
     * <code>false</code> otherwise.
     */
    public synchronized boolean isGreaterThan(final float f) {
        return this.value > f;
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
        final float current = getValue();
        synchronized (n) {
            // The other number is rounded to float first, so a large int or long may compare as
            // equal.
            return current < n.floatValue();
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
        final float current = getValue();
        synchronized (n) {
            return current > n.floatValue();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized byte byteValue() {
        // Narrows through int: NaN gives 0, and out-of-range values clamp before the low byte is
        // kept.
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
        // NaN becomes 0 and values outside the int range clamp.
        return (int)this.value;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized long longValue() {
        return (long)this.value;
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
        // Widening to double keeps the float value exactly.
        return this.value;
    }
}
