package de.teltarix.thread;

/**
 * This class provides mutual execution.
 */
public class Mutex extends Semaphore {
    
    /**
     * Creates a new instance.
     */
    public Mutex() {
        // A single permit lets only one holder in at a time.
        super(1);
    }
    
}
