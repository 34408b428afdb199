/*
 * Counts free resources in cursor, capped by the fixed total in permits. Acquire blocks until
 * cursor is positive and takes one, attempt does the same within a time limit, and release returns
 * one and wakes all waiters. Each read and change of cursor in these three methods happens under
 * the instance monitor.
 */
package de.teltarix.thread;

/**
 * The semaphore design. Controls the accesses to rejoined
 * resources.
 */
public class Semaphore implements Sync {

    /**
     * The accesses permits resources.
     */
    protected int permits;

    /**
     * Free resources, starting equal to permits and kept between 0 and permits.
     */
    private int cursor;

    /**
     * Creates a new instance.
     * @param resources the quantity of resources.
     */
    public Semaphore(final int resources) {
        if (resources < 1) {
            throw new IllegalArgumentException("illegal value: " + resources);
        }
        this.permits = resources;
        this.cursor = resources;
    }

    /**
     * {@inheritDoc}
     */
    public void acquire() throws InterruptedException {
        // Checking the flag first lets an already interrupted thread fail without waiting for the
        // monitor, and Thread.interrupted also clears it.
        if (Thread.interrupted()) { throw new InterruptedException(); }
        synchronized (this) {
            try {
                while (this.cursor <= 0) { wait(); }
                this.cursor--;
            } catch (InterruptedException e) {
                // The interrupted waiter may have absorbed a wake-up, so it hands one on before
                // rethrowing.
                notify();
                throw e;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void release() {
        synchronized (this) {
            // A release without a matching acquire is absorbed: with 3 permits and cursor at 3,
            // the cursor stays 3.
            if (this.cursor < this.permits) { this.cursor++; }
            notifyAll();
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean attempt(final long msecs) throws InterruptedException {
        if (Thread.interrupted()) { throw new InterruptedException(); }
        synchronized (this) {
            if (this.cursor > 0) {
                this.cursor--;
                return true;
            } else if (msecs <= 0) {
                // A non-positive limit makes attempt a plain poll, since wait(0) would block
                // without end.
                return false;
            } else {
                try {
                    long startTime = System.currentTimeMillis();
                    long waitTime = msecs;
                    do {
                        // If another thread took the freed resource first, the loop waits again
                        // for the rest of the time.
                        wait(waitTime);
                        if (this.cursor > 0) {
                            this.cursor--;
                            return true;
                        } else {
                            waitTime = msecs - (System.currentTimeMillis() - startTime);
                        }
                    } while (waitTime > 0);
                    return false;
                } catch (InterruptedException e) {
                    notify();
                    throw e;
                }
            }
        }
    }

    /**
     * Returns the number of total resources.
     * @return the number of total resources.
     */
    public int getResource() {
        return this.permits;
    }

    /**
     * Returns the number of current free resources.
     * @return the number of current free resources.
     */
    public int getFreeResource() {
        return this.cursor;
    }

    /** 
     * {@inheritDoc}
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(32);
        buf.append("resources=");
        buf.append(getResource());
        buf.append(", freeResources=");
        buf.append(getFreeResource());
        return buf.toString();
    }
}
