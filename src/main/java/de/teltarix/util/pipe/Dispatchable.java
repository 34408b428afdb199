package de.teltarix.util.pipe;

import java.util.TooManyListenersException;

/**
 * Designs a object to distribute {@code DispatchObject} objects over the program domain.
 * Used in relation with the {@code Receivable} interface.
 */
public interface Dispatchable {

    /**
     * Returns the name of this dispatcher.
     * 
     * @return the name whithout {@code null} value.
     */
    String getName();

    /**
     * Returns name of the object if the implementation has not overwritten this
     * method, else it returns a implementation specific string.
     * 
     * @return the string representation of the name.
     */
    String toString();

    /**
     * Dispatches the object to its receivers.
     * If the object has no receivers, the
     * {@link de.teltarix.util.pipe.AsyncExceptionListener AsyncExceptionListener}
     * is warned with an {@code AsyncEvent} event, which closely describes the
     * {@code Dispatcher}.
     * 
     * @param  dispatchObject an object to pass onto the receiving objects.
     * @see de.teltarix.util.pipe.AsyncExceptionListener#onException(AsyncEvent)
     */
    void dispatch(DispatchObject dispatchObject);

    /**
     * Adds a recevier to the dispatcher, the dispatcher can send his object to.
     * Dublicate objects are not added, as required from the 
     * {@link java.util.Set Set} contract.
     * 
     * @param newReceivable a new listener object receiving a {@code DispatchObject} from this object.
     * @see   de.teltarix.util.pipe.DispatchObject
     */
    void addReceiver(Receivable newReceivable);

    /**
     * Removes a reciever object given by the object reference.
     * 
     * @param oldReceivable the object to remove from the dispatcher.
     * @see   java.lang.Object#equals
     */
    void removeReceiver(Receivable oldReceivable);

    /**
     * Returns the listener, that the produced object will warn if there under way occures a problem
     * and a warnin is to send (exceptions). This is not restricted to error states, it can also
     * be a validation (correct filters used?).
     * 
     * @return the listener for threaded event handling, or {@code null} if not set.
     */
    AsyncExceptionListener getAsyncExceptionListener();

    /**
     * Adds a listener concerning warnings.
     * <p/>
     * This method must raise a {@code TooManyListeners} object
     * if there's already a listener registered.
     *
     * @param  asyncExceptionListener may be {@code null}
     * @throws java.util.TooManyListenersException if a second listener object is set.
     */
    void addAsyncExceptionListener(AsyncExceptionListener asyncExceptionListener)
    throws TooManyListenersException;

}
