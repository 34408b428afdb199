package de.teltarix.util.pipe;

/**
 * Work your job here. This is the worker for the objects filtered and received
 * by an {@code Receivable} object. After processing, you must notify the
 * caller of your asynchronous work done on the data {@code DispatchObject}
 * through the {@code AsyncReadyListener} for further processing...
 *
 *
 * @see de.teltarix.util.pipe.Receivable
 * @see de.teltarix.util.pipe.AsyncReadyListener
 */
public interface Processor {

    /**
     * Process
     * 
     * @param  dispatchObject object received from a thread witch the {@code Receivable}
     *         object has registered for the objects.
     * @throws Throwable an error occured while trying to process the object.
     *         This error in an instance of {@code Throwable} is dispatched
     *         asynchron using the {@link de.teltarix.util.pipe.AsyncEvent AsyncEvent} object.
     */
    void process(DispatchObject dispatchObject)
    throws Throwable;

}
