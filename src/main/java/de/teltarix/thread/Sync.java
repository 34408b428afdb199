/*
 * Blocking acquire, release and timed attempt, shared by Semaphore and Countdown.
 */
package de.teltarix.thread;

public interface Sync {
    
    void acquire() throws InterruptedException;
    
    void release();
    
    boolean attempt(long msecs) throws InterruptedException;
}
