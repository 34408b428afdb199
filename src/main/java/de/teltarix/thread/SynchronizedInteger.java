package de.teltarix.thread;

/**
 * This class represents a safe threaded integer. This class
 * implements the transparent access on this value, as an
 * atomic operation.
 */
public final class SynchronizedInteger extends Number implements Cloneable {
    
    /**
     * Use serialVersionUID for interoperability.
     */
    private static final long serialVersionUID = 3257850965423306800L;

    /**
     * Current instance content.
     */
    private int value;
    
    /**
     * Creates a new instance with value 0.
     */
    public SynchronizedInteger() { }
    
    /**
     * Creates a new instance with a initial value.
     * @param i the initial value.
     */
    public SynchronizedInteger(final int i) {
        this.value = i;
    }

    /**
     * Creates a new instance with initial value.
     * @param i the initial value.
     */
    public SynchronizedInteger(final Integer i) {
        // A null Integer makes this throw a NullPointerException.
        this.value = i.intValue();
    }

    /**
     * Creates a new instance with initial value.
     * @param s the <code>String</code> representation of
     *        the initial value. 
     */
    public SynchronizedInteger(final String s) {
        // Throws NumberFormatException for text outside the int range or not in decimal form.
        this.value = Integer.parseInt(s);
    }
    
    /**
     * Returns the current value of the instance.
     * @return the current value of the instance.
     */
    public synchronized int getValue() {
        return this.value;
    }
    
    /**
     * Sets a new value.
     * @param newValue new value.
     */
    public synchronized void setValue(final int newValue) {
        this.value = newValue;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // A plain Integer with the same value is not equal.
        if (obj.getClass() != getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }
    
        // The other instance's field is read without its lock.
        return this.value == ((SynchronizedInteger)obj).value;
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized Object clone() {
        // The copy has its own lock and does not follow later changes to this instance.
        return new SynchronizedInteger(this.value); 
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
        // Using the value as its own hash matches Integer.hashCode.
        return this.value;
    }

    //
    // Number API
    //

    /**
     * Increment the value by 1.
     */
    public synchronized void inc() {
        // Overflow wraps: Integer.MAX_VALUE plus one gives Integer.MIN_VALUE.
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
     * @param i the value to add.
     */
    public synchronized void add(final int i) {
        // The sum wraps on overflow with no error.
        this.value += i;
    }
    
    /**
     * Subtract one value.
     * @param i the value to subtract.
     */
    public synchronized void sub(final int i) {
        // Subtracting from Integer.MIN_VALUE wraps to a large positive value.
        this.value -= i;
    }

    /**
     * Returns <code>true</code> if instance
     * value is less then parameter value; otherwise
     * <code>false</code>.
     * @param i the value to compare.
     * @return <code>true</code> if instance
     * value is less then parameter value;
     * <code>false</code> otherwise.
     */
    public synchronized boolean isLessThan(final int i) {
        return this.value < i;
    }
    
    /**
     * Returns <code>true</code> if instance
     * value is greater then parameter value; otherwise
     * <code>false</code>.
     * @param i the value to compare.
     * @return <code>true</code> if instance
     * value is greater then parameter value;
     * <code>false</code> otherwise.
     */
    public synchronized boolean isGreaterThan(final int i) {
        return this.value > i;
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
        final int current = getValue();
        synchronized (n) {
            // The argument is compared as a double, which holds every int exactly, so a long of 2
            // to the 32nd and a fraction keep their values.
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
        final int current = getValue();
        synchronized (n) {
            return current > n.doubleValue();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized byte byteValue() {
        // Only the low 8 bits are kept: 300 gives 44.
        return (byte)this.value;
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized short shortValue() {
        // Only the low 16 bits are kept: 70000 gives 4464.
        return (short)this.value;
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
        // Values above 2 to the 24th may lose precision as floats.
        return this.value;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized double doubleValue() {
        // Every int value is exact as a double.
        return this.value;
    }
}
