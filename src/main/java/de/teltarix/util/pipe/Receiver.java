package de.teltarix.util.pipe;

/**
 * Base class for a receivcing object. If you don't want to have a complete independant
 * object or you do not want to include all basicly needed functionality to implement
 * a {@code Receivable} object. This class should not be use directly, it has protected
 * methods which need the more complex implementation to work correctly together.
 */
public abstract class Receiver {

    private static final String NAME = "receiver-";

    /**
     * Counts every instance, named or not. A generated name uses the value before the increment:
     * the first unnamed receiver with no earlier receivers is receiver-0.
     */
    private static volatile long INSTANCE_COUNTER = 0L;

    private final String name;

    private String toString = null;

    /**
     * Creates an anonymous receiver object without giving a name.
     */
    public Receiver() {
        this(null);
    }

    /**
     * Creates an anonymous receiver object giving a name.
     * 
     * @param name The name of the object.<br/>
     *   If {@code null} is passed, the object will generate an name.
     */
    public Receiver(String name) {
        if (name == null) {
            // Reading and incrementing happen under one lock, so two unnamed receivers never get
            // the same number.
            synchronized (Receiver.class) {
                this.name = NAME + INSTANCE_COUNTER;
                INSTANCE_COUNTER += 1L;
            }
        } else {
            synchronized (Receiver.class) {
                // Named receivers also advance the counter, so generated numbers can skip values.
                INSTANCE_COUNTER += 1L;
            }
            this.name = name;
        }
    }

    /**
     * Filters the dispatched object and starts the processing object if the filter object matches.
     * This method should return immediately after placing the object in a queue.
     * The implementation must not be lock another consumers of the dispatched object.
     *
     * @param  dispatchObject the object created from a dispatcher.
     * @return {@code false} if the filter didn't match, or the
     *         filter throws an exception (see asyncron exception).
     */
    public abstract boolean filterDispatchObject(DispatchObject dispatchObject);

    /**
     * Processes the thrown object from a dispatchable object such as producer, dispatcher or other object
     * chaining data objects.
     * 
     * @param dispatchObject the object to process data.
     */
    protected abstract void processDispatchObject(DispatchObject dispatchObject);

    /**
     * Returns the name of this receiver.
     * 
     * @return the name whithout {@code null} value.
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns name of the object if the implementation has not overwritten this
     * method, else it returns a implementation specific string.
     * 
     * @return the string representation of the name.
     */
    public String toString() {
        // The string is built once and cached. Class name and name are joined without a separator.
        if (toString == null) {
            StringBuffer sb = new StringBuffer(32);
            sb.append('[');
            sb.append(getClass().getName());
            sb.append(getName());
            sb.append(']');
            toString = sb.toString();
        }
        return toString;
    }

}
