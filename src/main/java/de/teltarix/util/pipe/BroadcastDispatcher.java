package de.teltarix.util.pipe;

/**
 * A specialized implementation of a {@code SimpleDispatcher}. Behaviour is like
 * the parent. This dispatcher implementation dispatches the {@code DispatchObject}
 * to the objects wired on the same dispatcher. Also all receiver must process
 * the arrived object, else an
   {@code AsyncExceptionListner} was warned.
 */
public class BroadcastDispatcher
extends SimpleDispatcher {

    /**
     * Creates an instance with default name.
     */
    public BroadcastDispatcher() {
        super();
    }

    /**
     * Creates an instance with the specified name.
     *
     * @param name The name of the object. If {@code null}, the name is a generated one.
     */
    public BroadcastDispatcher(String name) {
        super(name);
    }

    /**
     * Dispatches the object to all wired receivers.
     * If nobody has filterd the object, a warning is posted to
     * the {@link AsyncExceptionListener}.
     * 
     * @param dispatchObject the object which should be dispatched to the receivers.
     */
    public void dispatch(DispatchObject dispatchObject) {
        boolean match = false;
        // Iterating over a snapshot keeps receivers added or removed during dispatch from
        // disturbing this loop.
        Object[] array = receiverList.toArray();
        // Unlike the parent, this loop does not stop at the first match. Every receiver is offered
        // the object.
        for (int i = 0; i < array.length; i++) {
            Receivable receiver = (Receivable) array[i];
            if (receiver.filterDispatchObject(dispatchObject)) {
                if (!match) {
                    match = true;
                }
            }
        }

        // The warning is fired only when no receiver accepted the object. An empty receiver list
        // also ends up here.
        if (!match) {
            AsyncEvent event = new AsyncEvent(dispatchObject, this);
            fireAsyncExceptionEvent(event);
        }
    }

}
