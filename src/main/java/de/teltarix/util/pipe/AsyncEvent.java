package de.teltarix.util.pipe;

import java.util.EventObject;

/**
 * An event object describing a asyncron event concerning objects working with
 * workflows.
 * Inherited are all methods from {@link java.util.EventObject}, but the source
 * object is of type {@link de.teltarix.util.pipe.DispatchObject}.
 */
public class AsyncEvent extends EventObject {

    private static final long serialVersionUID = 3616452284809230386L;

    /**
     * These three fields are transient, so after deserialization the receiver, dispatcher and
     * error getters return null; only the source is meant to travel.
     */
    private final transient Receiver dispatchReceiver;

    private final transient Dispatcher dispatcher;

    private final transient Object error;

    /**
     * Creates an event replacing the {@code source} argument with {@code DispatchObject}.
     * Does not carry a reference to error or receiver object.
     *
     * @param  source must not be {@code null}.
     */
    public AsyncEvent(DispatchObject source) {
        // All public constructors delegate to the private four-argument one. Any part a
        // constructor does not take is left null.
        this(source, null, null, null);
    }

    /**
     * Creates an event only containing {@code DispatchObject} and {@code Receiver}.
     * The error object will be {@code null}.
     *
     * @param  source must not be {@code null}.
     */
    public AsyncEvent(DispatchObject source, Receiver receiver) {
        this(source, null, receiver, null);
    }

    /**
     * Creates an event only containing {@code DispatchObject} and {@code Dispatcher}.
     * The error object will be {@code null}.
     *
     * @param  source must not be {@code null}.
     */
    public AsyncEvent(DispatchObject source, Dispatcher dispatcher) {
        this(source, dispatcher, null, null);
    }

    /**
     * Creates an event containing {@code DispatchObject}, {@code Receiver}
     * and the error object.
     *
     * @param source source must not be {@code null}.
     * @param receiver the receiver may be {@code null}.
     * @param error the error object, may be {@code null}.
     */
    public AsyncEvent(DispatchObject source, Receiver receiver, Object error) {
        this(source, null, receiver, error);
    }

    /**
     * Creates an event containing {@code DispatchObject}, {@code Dispatcher}
     * and the error object.
     *
     * @param source source must not be {@code null}.
     * @param dispatcher the dispatcher may be {@code null}.
     * @param error the error object, may be {@code null}.
     */
    public AsyncEvent(DispatchObject source, Dispatcher dispatcher, Object error) {
    	this(source, dispatcher, null, error);
    }

    /**
     * Creates an event containing {@code DispatchObject}, {@code Dispatcher},
     * {@code Receiver} and the error object.
     *
     * @param source source must not be {@code null}.
     * @param dispatcher the dispatcher may be {@code null}.
     * @param receiver the receiver may be {@code null}.
     * @param error the error object, may be {@code null}.
     */
    private AsyncEvent(
        DispatchObject source, Dispatcher dispatcher,
        Receiver receiver, Object error) {
        // EventObject rejects a null source with IllegalArgumentException, which is why every
        // constructor requires a source.
        super(source);
        this.dispatchReceiver = receiver;
        this.dispatcher = dispatcher;
        this.error = error;
    }

    /**
     * Returns the receiver that fired the event.
     * 
     * @return the receiver or {@code null}.
     */
    public final Receiver getReceiver() {
        return dispatchReceiver;
    }

    /**
     * Returns the dispatcher that fired the event.
     * 
     * @return the receiver or {@code null}.
     */
    public final Dispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Returns the object refering the error event.
     * 
     * @return the error object or {@code null}.
     */
    public final Object getError() {
        return error;
    }

    /**
     * Returns the {@code DispatchObject} object from witch the event was thrown.
     * 
     * @return the object or {@code null}.
     */
    public DispatchObject getDispatchObject() {
        // This cast cannot fail, because every constructor accepts only a DispatchObject as the
        // source.
        return (DispatchObject) getSource();
    }

}
