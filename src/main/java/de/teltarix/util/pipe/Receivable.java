package de.teltarix.util.pipe;

import java.util.TooManyListenersException;

/**
 * Interface to plugin into the workflow-pipeline (data-pipeline).
 * This receiver is a contract to design a data-consuming object for inserting the
 * object as a "sublime link" into the workflow (data processing).<br/>
 * The objects should be registered to a {@code Dispatchable} object (have an outgoing
 * send quality), so the receiver can be plugged into the data processing as a worker,
 * dispatcher, router or transformer.
 */
public interface Receivable {
    
    /**
     * Filters the dispatched object and starts the processing object if the filter object matches.
     * This method should return immediately after placing the object in a queue.
     * The implementation must not be lock another consumers of the dispatched object.
     *
     * @param  dispatchObject the object created from a dispatcher.
     * @return {@code false} if the filter didn't match, or the
     *         filter throws an exception (see asyncron exception).
     */
    boolean filterDispatchObject(DispatchObject dispatchObject);

    /**
     * Registers a successor dispatcher in the progress graph object, this object will be
     * relay an object handed over.
     * 
     * @param newDispatchable the object to relay data objects to.
     * @return the object which has now lost his function, or {@code null} if none exists.
     */
    Dispatchable setDispatcher(Dispatchable newDispatchable);

    /**
     * Returns the current set objectto which data objects will be relay.
     * 
     * @return the object to receive data objects from this program object.
     */
    Dispatchable getDispatcher();

    /**
     * Returns the listener for asyncron exception raised by this object.
     * 
     * @return the listener for asyncron exception event or {@code null} if not set.
     */
    AsyncExceptionListener getAsyncExceptionListener();

    /**
     * Registers an listener object for asyncron exceptons raised by a producer.
     * The listener is notified from asyncron events.
     * <p/>
     * The receiver object must raise a {@code TooManyListeners} object
     * if there's already a listener registered.
     *
     * @param  newAsyncExceptionListener the listener object. May be {@code null}.
     * @throws TooManyListenersException if there's already a listener object registered.
     */
    void addAsyncExceptionListener(AsyncExceptionListener newAsyncExceptionListener)
    throws TooManyListenersException;

    /**
     * Returns the listener for asyncron ready messages.
     * 
     * @return the listener for asyncron event or {@code null} if not set.
     */
    AsyncReadyListener getAsyncReadyListener();

    /**
     * Registers an listener object for listening for a ready message sent from this object.
     * The object registered is notified on ready events.
     * <p/>
     * The receiver object must raise a {@code TooManyListeners} object
     * if there's already a listener registered.
     *
     * @param  newAsyncReadyListener the listener object. May be {@code null}.
     * @throws java.util.TooManyListenersException if there's already a listener object registered.
     */
    void addAsyncReadyListener(AsyncReadyListener newAsyncReadyListener)
    throws TooManyListenersException;

    /**
     * Returns the {@code Processor} which will process the object filtered.
     *
     * @return the processor, working his job.
     */
    Processor getProcessor();

    /**
     * Returns the filter which checks {@code DispatchObject} if to process or not.
     *
     * @return the used filter.
     */
    Filter getFilter();

    /**
     * Returns the name of this receiver.
     * 
     * @return the name whithout {@code null} value.
     */
    String getName();

}
