package de.teltarix.util.pipe;

/**
 * A base class for implementing a dispatcher object. Do not extend this class,
 * because you can use {@link de.teltarix.util.pipe.SimpleDispatcher SimpleDispatcher},
 * or implement the {@link de.teltarix.util.pipe.Dispatchable Dispatchable} interface
 * instead.<br/>
 * This class is not obliged to implement the contracts of the interface.
 * So it may be a sort of "basic deamon" or other objects that fire data objects.
 */
public abstract class Dispatcher {

    private static final String NAME = "dispatcher-";

    /**
     * Counts every instance, named or not. A generated name uses the value before the increment:
     * if two instances exist already, the next unnamed one is dispatcher-2.
     */
    private static volatile long INSTANCE_COUNTER = 0L;

    private final String name;

    private String toString = null;

    /**
     * Creates an anonymus dispatcher object without setting a name.
     */
    public Dispatcher() {
        this(null);
    }

    /**
     * Creates an dispatcher object setting a name.
     * 
     * @param name The name of the object.<br/>
     *   If {@code null} is passed, the object will generate an name.
     */
    public Dispatcher(String name) {
        if (name == null) {
            // Reading and incrementing happen under one lock, so two unnamed instances never get
            // the same number.
            synchronized (Dispatcher.class) {
                this.name = NAME + INSTANCE_COUNTER;
                INSTANCE_COUNTER += 1L;
            }
        } else {
            synchronized (Dispatcher.class) {
                // Named instances also advance the counter, so generated numbers can skip values.
                INSTANCE_COUNTER += 1L;
            }
            this.name = name;
        }
    }

    /**
     * Dispatches the object to its receivers.
     * If the object has no receivers, the
     * {@link de.teltarix.util.pipe.AsyncExceptionListener AsyncExceptionListener}
     * is warned with an {@code AsyncEvent} event, witch closely describes the
     * {@code Dispatcher}.
     * 
     * @param  dispatchObject an object to pass onto the receiving objects.
     * @see de.teltarix.util.pipe.AsyncExceptionListener#onException(AsyncEvent)
     */
    public abstract void dispatch(DispatchObject dispatchObject);

    /**
     * Returns the name of this dispatcher.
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
        // The string is built once and cached. Class name and name are joined without a separator,
        // for example "[de.teltarix.util.pipe.SimpleDispatcherdispatcher-0]".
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
