package de.teltarix.util.pipe;

import de.teltarix.util.Queue;

/**
 * This receiver buffers all new dispatch objects in an internal queue.
 * The receiver uses a thread (a workloop) to process the queued objects.
 * Therefor this receiver implementation must propably be closed on termination.
 * </p>
 * This receiver implementation is usefull when the first object in the processpipe
 * receives an input faster than the workers in the processpipe can digest.
 * </p>
 * This receiver is useful to send objects asyncron to chained successor objects in the
 * processpipe (data flow). The objects are normaly ready if the caller thread reaches
 * the return to his caller.
 */
public class BufferedReceiver
extends SimpleReceiver
implements AsynchronReceivable {

    private boolean isOpen;

    protected boolean isClosed;

    /**
     * All work-loop threads share this group. Each thread is named after its receiver.
     */
    private static final ThreadGroup workLoops = new ThreadGroup("Receiver");

    private final WorkLoop workLoop;

    private final Queue dispatcherQueue;

    /**
     * Creates a new instance with no name.
     */
    public BufferedReceiver(Filter filter, Processor processor) {
        this(filter, processor, null);
    }

    /**
     * Creates a new instance with name.
     * 
     * @param name the name of the receiver.
     */
    public BufferedReceiver(Filter filter, Processor processor, String name) {
        super(filter, processor, name);
        this.isOpen = true;
        this.isClosed = false;
        this.dispatcherQueue = new Queue();
        this.workLoop = new WorkLoop(this);
        // The thread is started inside the constructor, so the loop may run before a subclass
        // constructor has finished.
        new Thread(workLoops, workLoop, getName()).start();
    }

    /**
     * Filtering happens on the caller's thread. Processing happens later on the work-loop thread.
     */
    public boolean filterDispatchObject(DispatchObject dispatchObject) {
        return workLoop.addDispatchObject(dispatchObject);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void close() {
        workLoop.close();
    }

    private final class WorkLoop
        implements Runnable  {

        private final Receiver father;

        public WorkLoop(Receiver father) {
            this.father = father;
        }

        /**
         * Adds a {@link de.teltarix.util.pipe.DispatchObject DispatchObject} to the queue of
         * the dispatcher and checks, if there is a worker listening for messages add the queue.
         * 
         * @param  dispatchObject new object thrown from a producer.
         * @return {@code true} if the receiver filtered the object and added it to it's internal queue.
         */
        public synchronized boolean addDispatchObject(DispatchObject dispatchObject) {
            if (!isClosed) {
                try {
                    if (filter.filter(dispatchObject.getFilterObject())) {
                        dispatcherQueue.enqueue(dispatchObject);
                        // This wakes the work loop if it is waiting for an empty queue to fill.
                        notify();
                        return true;
                    }
                } catch (Throwable t) {
                    // A filter that throws is reported as an asynchronous exception and counts as
                    // no match.
                    AsyncEvent event = new AsyncEvent(dispatchObject, father, t);
                    fireAsyncExceptionEvent(event);
                }
                return false;
            }

            // Adding an object after close is a caller error and is signalled by
            // IllegalStateException.
            throw new IllegalStateException(getClass().getName() + " '" + getName() + "' is closed");
        }

        /**
         * Closes this receiver by adding a {@code Terminator} object and wait until the
         * receiver has processed all objects and finished his work.
         */
        public synchronized void close() {
            // Only the first close does any work. Repeated calls return at once.
            if (isOpen && !isClosed) {
                isClosed = true;
                // The terminator is queued behind objects already waiting, so those are processed
                // before the loop stops.
                dispatcherQueue.enqueue(Terminator.INSTANCE);
                try {
                    notify();
                    // Blocks until the loop has dequeued the terminator. The loop notifies only at
                    // that point.
                    while (!dispatcherQueue.isEmpty()) {
                        wait();
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * The workloop waits until the dispatcher has fired an object, than it tries
         * to call his listeners.
         */
        private final void workLoop() {
            Object dispatchObject = null;
            synchronized (this) {
                try {
                    // The wait runs in a loop to guard against spurious wakeups.
                    while (dispatcherQueue.size() == 0) {
                        wait();
                    }
                    dispatchObject = dispatcherQueue.dequeue();
                    // Compared by identity. The terminator is never passed to processing.
                    if (dispatchObject == Terminator.INSTANCE) {
                        isOpen = false;
                        notify();
                        return;
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            // Processing runs outside the lock, so producers can keep queueing while an object is
            // being worked on.
            processDispatchObject((DispatchObject) dispatchObject);
        }

        public void run() {
            isOpen = true;
            while (isOpen) {
                workLoop();
            }
        }
    }

    /**
     * A marker object that is only ever compared by identity.
     */
    private static final class Terminator {

        public static final Terminator INSTANCE = new Terminator();

        private Terminator() {
        }

    }

    /**
     * This finalizer guardian closes the receiver once it becomes unreachable, independent of any
     * finalize in a subclass.
     */
    private final Object finalizeGuardian = new Object() {
            protected void finalize()
            throws Throwable {
                close();
                BufferedReceiver.super.finalize();
            }
        };

}
