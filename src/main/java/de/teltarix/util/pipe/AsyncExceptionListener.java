package de.teltarix.util.pipe;

import java.util.EventListener;

/**
 * Listener for asyncron exceptions. If a {code Receivable} object or a
 * {@code Dispatchable} object is set in the workflow process (chain of objects),
 * an exception may be thrown from a object. As this workflow use asyncron
 * processing in different {@link java.lang.Thread} objects, the exception
 * must be send from the producing object to an implementation of this interface.
 * <p/>
 * Use this interface to implement objects they should recive an asyncron message
 * (an exception) when a worker in a{code Receivable} process object has thrown an exception.
 */
public interface AsyncExceptionListener
extends EventListener {

    /**
     * Callback method on asyncron exceptions.
     * 
     * @param event the event object may be {@code null}.
     * @see de.teltarix.util.pipe.AsyncEvent
     */
    void onException(AsyncEvent event);

}
