package de.teltarix.util.pipe;

import java.util.EventListener;

/**
 * Listens for asyncron messages from a object in a workflow-process-worker.
 * This interface can be implemented by object that observes, which
 * {@code Receivable} (processor) in a workflow has finished a units of work.
 */
public interface AsyncReadyListener
extends EventListener {

    /**
     * Callback mehtod on asyncron status (<em>sequence ready</em>).
     * 
     * @param event the event objekt from the receiver.
     * @see de.teltarix.util.pipe.AsyncEvent
     */
    void ready(AsyncEvent event);

}
