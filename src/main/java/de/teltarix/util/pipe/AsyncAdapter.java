package de.teltarix.util.pipe;

/**
 * Simle default implementation of {@code AsycnExceptionListener} and
 * {@code AsyncReadyListener}. Use this for simple, asyncron status messaging.
 */
public class AsyncAdapter
implements AsyncExceptionListener,
		   AsyncReadyListener {

	/**
	 * Creates a new instance of this class.
	 */
	public AsyncAdapter() {
	}

	/**
     * Callback method on asyncron exceptions. This implementation does nothing.
     * 
     * @param  event
     * @see    de.teltarix.util.pipe.AsyncEvent
     */
    public void onException(AsyncEvent event) {
    }

	/**
     * Callback mehtod on asyncron status (<em>sequence ready</em>).
     * This implementation does nothing.
     * 
     * @param  event
     * @see    de.teltarix.util.pipe.AsyncEvent
     */
    public void ready(AsyncEvent event) {
    }

}
