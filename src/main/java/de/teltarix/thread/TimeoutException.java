package de.teltarix.thread;

/**
 * The timeout exception.
 */
public class TimeoutException extends Exception {
    
    /**
     * Here we are compatible. 
     */
    static final long serialVersionUID = 4527059492391499941L;

    /**
     * Creates a new instance.
     */
    public TimeoutException() {
    }

    /**
     * Creates a new instance with a message.
     * @param msg a message.
     */
    public TimeoutException(final String msg) {
        // The message is kept as the exception's detail message.
        super(msg);
    }

}
