package de.teltarix.util.pipe;

import java.util.TooManyListenersException;

/**
 * This implementation of a receiver can be used as a base object most object needs
 * to inmplement the {@code Receivable} interface. A receiver can<ul><li>filter</li>
 * <li>process,</li> <li>dispatch and</li><li>notfy ready objects.</li></ul>
 * So you can implement many of the generic functionality in your classes on this
 * object.
 */
public class SimpleReceiver
extends Receiver
implements Receivable {

    protected final Filter filter;

    protected final Processor processor;

    protected Dispatchable nextDispatchable;

    protected AsyncExceptionListener asyncExceptionListener;

    protected AsyncMonitorListener asyncMonitorListener;

    protected AsyncReadyListener asyncReadyListener;

    {
        nextDispatchable = null;
        asyncExceptionListener = null;
        asyncMonitorListener = null;
        asyncReadyListener = null;
    }

    /**
     * Creates an instance with anonymous name from a generated one.
     *
     * @param  filter an instance witch filters the object thrown.
     * @param   processor the working object.
     * @throws NullPointerException if one of the two objects is not set (== {@code null}).
     */
    public SimpleReceiver(Filter filter, Processor processor) {
        this(filter, processor, null);
    }

    /**
     * Creates an instance with the specified name.
     *
     * @param  filter an instance witch filters the object thrown.
     * @param   processor the working object.
     * @param name The name of the object. If {@code null}, the name is a generated one.
     * @throws NullPointerException if one of the two objects is not set (== {@code null}).
     */
    public SimpleReceiver(Filter filter, Processor processor, String name) {
        super(name);

        // The message names the filter when it is missing, even if the processor is missing as
        // well.
        if (filter == null || processor == null) {
            String msg;
            if (filter != null) {
                msg = "missing processor";
            } else {
                msg = "missing filter";
            }
            throw new NullPointerException(msg);
        }

        this.filter = filter;
        this.processor = processor;
    }

    public boolean filterDispatchObject(DispatchObject dispatchObject) {
        try {
            // Filter and processor both run synchronously on the caller's thread.
            if (!this.filter.filter(dispatchObject.getFilterObject())) {
                return false;
            }

            // processDispatchObject catches its own failures, so true is returned even when
            // processing fails.
            processDispatchObject(dispatchObject);
            return true;

        } catch (Throwable t) {
            // A throwing filter is reported to the exception listener and counts as no match.
            fireAsyncExceptionEvent(new AsyncEvent(dispatchObject, this, t));
            return false;
        }
    }

    /**
     * This method is the synchronous method for processing the dispatch object.
     * The processor getting the object filtered and accepted by the filter object
     * of this class. This method solely should return immediately if the processing is asyncron.
     * <p/>
     * An {@code AsyncExceptionListener} can be engaged to warn the caller for exceptions
     * inside the producers method <em>process(DispatchObject)</em>.
     * 
     * @see   #getAsyncExceptionListener()
     * @param dispatchObject an object approved for work.
     */
    protected void processDispatchObject(DispatchObject dispatchObject) {
        try {
            this.processor.process(dispatchObject);
            // The object is passed on only after the processor returns normally.
            nextDispatcher(dispatchObject);

        } catch (Throwable t) {
            fireAsyncExceptionEvent(new AsyncEvent(dispatchObject, this, t));
        }
    }

    private void nextDispatcher(DispatchObject dispatchObject) {
        Dispatchable tmpDispatchable = getDispatcher();
        if (tmpDispatchable != null) {
            tmpDispatchable.dispatch(dispatchObject);
        } else {
            // With no successor the chain ends here, and a ready event is fired instead.
            fireAsyncReadyEvent(new AsyncEvent(dispatchObject, this));
        }
    }

    public Dispatchable setDispatcher(Dispatchable newDispatchable) {
        Dispatchable tmpDispatchable = getDispatcher();
        // The previous dispatcher is returned, or null if none was set.
        this.nextDispatchable = newDispatchable;
        return tmpDispatchable;
    }

    public Dispatchable getDispatcher() {
        return this.nextDispatchable;
    }

    public final AsyncExceptionListener getAsyncExceptionListener() {
        return asyncExceptionListener;
    }

    public final void addAsyncExceptionListener(AsyncExceptionListener ael)
    throws TooManyListenersException {
        // A null listener always clears the slot. A second non-null listener throws.
        if (asyncExceptionListener != null && ael != null) {
            throw new TooManyListenersException();
        } else {
            asyncExceptionListener = ael;
        }
    }

    protected void fireAsyncExceptionEvent(AsyncEvent ae) {
        // The local copy prevents a NullPointerException if the listener is cleared concurrently.
        AsyncExceptionListener ael = asyncExceptionListener;
        if (ael!=null) {
            ael.onException(ae);
        }
    }

    public final AsyncReadyListener getAsyncReadyListener() {
        return asyncReadyListener;
    }

    public final void addAsyncReadyListener(AsyncReadyListener arl)
    throws java.util.TooManyListenersException {
        // The same rule applies to the ready listener: null clears the slot, and a second non-null
        // throws.
        if (asyncReadyListener != null && arl != null) {
            throw new TooManyListenersException();
        } else {
            asyncReadyListener = arl;
        }
    }

    protected void fireAsyncReadyEvent(AsyncEvent ae) {
        AsyncReadyListener arl = asyncReadyListener;
        if (arl!=null) {
            arl.ready(ae);
        }
    }

    public Processor getProcessor() {
        return this.processor;
    }

    public Filter getFilter() {
        return this.filter;
        
    }

}
