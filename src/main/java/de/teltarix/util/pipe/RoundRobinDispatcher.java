package de.teltarix.util.pipe;

import java.util.Collections;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Set;

/**
 * Dispatches {@code DispatchObject} objects round robin over the wired object.
 * Also this dispatcher is able to remove wired objects after the wire transfer have been
 * completed (after filtering).
 */
public class RoundRobinDispatcher
extends SimpleDispatcher {

    /**
     * The iterator is kept across dispatch calls, so each call continues after the receiver used
     * last.
     */
    private ListIterator globalIterator = receiverList.listIterator();

    private final Object globalIteratorMutex = new Object();

    /**
     * Removal is deferred. Receivers are only marked here and are dropped when the iterator next
     * reaches them.
     */
    private final Set removableReceivers = Collections.synchronizedSet(new HashSet());

    private int maxSize;

    /**
     * Creates an instance with anonymous name from a generated one.
     */
    public RoundRobinDispatcher() {
        super();
    }

    /**
     * Creates an instance with the specified name.
     *
     * @param name The name of the object. If {@code null}, the name is a generated one.
     */
    public RoundRobinDispatcher(String name) {
        super(name);
    }

    /**
     * Simple way of checking before using a thrown object if the receiver should be removed.
     * 
     * @param  sinkable the receiver to check.
     * @return {@code true} if the receiver has been removed
     */
    private final boolean checkForRemove(Receivable sinkable) {
        if (removableReceivers.contains(sinkable)) {
            synchronized (globalIteratorMutex) {
                // Removes the element just returned by next, which is the marked receiver.
                globalIterator.remove();
            }
            removableReceivers.remove(sinkable);
            maxSize--;
            return true;
        }
        return false;
    }

    /**
     * Dispatches the object to the next receiver in list.
     * If nobody has filtered the object, a warning is posted to
     * the {@link AsyncExceptionListener}.
     * 
     * @param dispatchObject the object which should be dispatched to a receiver.
     */
    public void dispatch(DispatchObject dispatchObject) {
        // The iterator is shared by all threads, so one dispatch at a time walks it.
        synchronized (globalIteratorMutex) {
            // This is the attempt limit used before warning that nobody matched.
            maxSize = receiverList.size();
            int counter = 0;
            while (true) {
                if (globalIterator.hasNext()) {
                    Receivable dc = (Receivable) globalIterator.next();
                    if (checkForRemove(dc)) {
                        continue;
                    }
                    if (dc.filterDispatchObject(dispatchObject)) {
                        // On success filter object
                        break;
                    }
                    // Each receiver is offered the object once. With 3 receivers the warning fires
                    // on the third failed attempt.
                    if (++counter >= maxSize) {
                        // Test all elements and no one has match
                        AsyncEvent event = new AsyncEvent(dispatchObject, this);
                        fireAsyncExceptionEvent(event);
                        break;
                    }
                } else {
                    // With no receivers, nothing can match, so the loop warns instead of wrapping
                    // forever.
                    if (receiverList.isEmpty()) {
                        // No receiver wired, nobody can match
                        AsyncEvent event = new AsyncEvent(dispatchObject, this);
                        fireAsyncExceptionEvent(event);
                        break;
                    }
                    // At the end of the list, dispatch restarts from the first receiver.
                    globalIterator = receiverList.listIterator();
                }
            }
        }
    }

    /**
     * Adds a recevier to the dispatcher, witch the dispatcher can sent his object to.
     * 
     * @param newReceivable a new listener object receiving a {@code DispatchObject} from this object.
     * @see   de.teltarix.util.pipe.DispatchObject
     */
    public void addReceiver(Receivable newReceivable) {
        synchronized (globalIteratorMutex) {
            // As in the parent, a null or already wired receiver is not added again; one that
            // waits for its removal stays wired instead.
            removableReceivers.remove(newReceivable);
            if (newReceivable != null && !receiverList.contains(newReceivable)) {
                // ListIterator.add inserts before the cursor, so the new receiver is reached only
                // after the next wrap-around.
                globalIterator.add(newReceivable);
                maxSize += 1;
            }
        }
    }

    /**
     * Removes a reciever object given by the object reference.
     * 
     * @param oldReceivable the object to remove from the dispatcher.
     * @see   java.lang.Object.equals(<Object>)
     */
    public void removeReceiver(Receivable oldReceivable) {
        // This only marks the receiver. The actual removal happens in checkForRemove.
        removableReceivers.add(oldReceivable);
    }

}
