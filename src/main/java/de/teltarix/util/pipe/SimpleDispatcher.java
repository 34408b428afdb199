package de.teltarix.util.pipe;

import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

/**
 * A base class for implementing a dispatcher object for a {@code Dispatchable} object.
 * So the class offers all necessary to dispatch {@see de.teltarix.util.pipe.DispatchObject}
 * objects.<br/>
 * The object extends a dangling object
 * {@link de.teltarix.util.pipe.Dispatcher}, it is not forced as a
 * base class (you don't say: single inheritance).
 */
public class SimpleDispatcher
extends Dispatcher
implements Dispatchable {

    protected final List receiverList;

    protected AsyncExceptionListener asyncExceptionListener;

    public SimpleDispatcher() {
        this(null);
    }

    public SimpleDispatcher(String name) {
        super(name);
        receiverList = new ArrayList();
        asyncExceptionListener = null;
    }

    /**
     * Dispatches the thrown dispatch object to the listeners.
     * If none of the receivers has filtered the thrown dispatch object,
     * this object warns his {@code AsyncExceptionListener} with an
     * {@code AsyncEvent} event.
     */
    public void dispatch(DispatchObject dispatchObject) {
        // A null object is ignored silently, and no warning is fired.
        if (dispatchObject  != null) {
            // Iterating over a snapshot lets receivers change while a dispatch runs.
            Object[] receiver = receiverList.toArray();
            for (int i = 0; i < receiver.length; i++) {
                Receivable dc = (Receivable) receiver[i];
                // The first receiver to accept wins, in order of addition. Later receivers never
                // see the object.
                if (dc.filterDispatchObject(dispatchObject)) {
                    return;
                }
            }
            fireAsyncExceptionEvent(new AsyncEvent(dispatchObject, this));
        }
    }

    /**
     * Adds a recevier to the dispatcher, witch the dispatcher can sent his object to.
     * Dublicate objects are not added, as required from the 
     * {@link java.util.Set Set} contract.
     * 
     * @param newReceivable a new listener object receiving a {@code DispatchObject} from this object.
     * @see   de.teltarix.util.pipe.DispatchObject
     */
    public void addReceiver(Receivable newReceivable) {
        if (newReceivable != null) {
            synchronized (receiverList) {
                // Duplicates are detected through equals. A second add of an equal receiver is
                // ignored.
                if (!receiverList.contains(newReceivable)) {
                    receiverList.add(newReceivable);
                }
            }
        }
    }

    public synchronized void removeReceiver(Receivable oldReceivable) {
        if (oldReceivable != null) {
            synchronized (receiverList) {
                int i = receiverList.indexOf(oldReceivable);
                if (i >= 0) {
                    receiverList.remove(i);
                }
            }
        }
    }

    public final AsyncExceptionListener getAsyncExceptionListener() {
        return asyncExceptionListener;
    }

    public final void addAsyncExceptionListener(AsyncExceptionListener ael)
    throws TooManyListenersException {
        // A null listener is always accepted and clears the slot. A second non-null listener
        // throws, so to swap listeners, pass null first.
        if (asyncExceptionListener != null && ael != null) {
            throw new TooManyListenersException();
        } else {
            asyncExceptionListener = ael;
        }
    }

    protected void fireAsyncExceptionEvent(AsyncEvent ae) {
        // The local copy prevents a NullPointerException if the listener is cleared between the
        // check and the call.
        AsyncExceptionListener ael = asyncExceptionListener;
        if (ael!=null) {
            ael.onException(ae);
        }
    }

}
