package de.teltarix.thread;

/**
 * Many readers or one writer hold the lock at a time; a waiting writer stops new readers from
 * entering, so readers cannot starve writers.
 */
public class ReadWriteLock {
    
    protected int activeReadLocks = 0;
    protected int waitingReadLocks = 0;
    protected int activeWriteLocks = 0;
    protected int waitingWriteLocks = 0;

    protected boolean allowReadLock() {
        // Readers are also held back while a writer is only waiting, not just while one is active.
        return this.activeWriteLocks == 0 && this.waitingWriteLocks == 0;
    }

    protected boolean allowWriteLock() {
        // Waiting writers are not counted here, so several waiting writers compete and the first
        // one to wake wins.
        return this.activeReadLocks == 0 && this.activeWriteLocks == 0;
    }


    public synchronized void readLock() throws InterruptedException {

        this.waitingReadLocks++;
        try {
            while (!this.allowReadLock()) {
                this.wait();
            }
            this.activeReadLocks++;
        }
        finally {
            // The waiting count is undone in finally so an interrupt or timeout does not leave a
            // phantom waiter that would block readers forever.
            this.waitingReadLocks--;
            // NO NOTIFY HERE
        }
    }


    public synchronized void readLock(final long timeout) throws InterruptedException, TimeoutException {

        this.waitingReadLocks++;
        // The deadline is fixed once so each wakeup shrinks the remaining wait instead of
        // restarting it.
        final long waitTill = System.currentTimeMillis() + timeout;
        try {
            long localTimeout = timeout;
            while (!this.allowReadLock()) {
                // A timeout of zero or less ends at once; wait(0) would wait without a limit.
                if (localTimeout <= 0) {
                    throw new TimeoutException();
                }
                this.wait(localTimeout);
                // A timeout is thrown only if the lock is still unavailable once the deadline is
                // reached; localTimeout is updated only when the lock is unavailable.
                if (!this.allowReadLock() && (localTimeout = waitTill - System.currentTimeMillis()) <= 0) {
                    throw new TimeoutException();
                }
            }
            this.activeReadLocks++;
        }
        finally {
            this.waitingReadLocks--;
            // NO NOTIFY HERE
        }
    }


    public synchronized void readUnlock() {
        // No check is made that a read lock was held; an unmatched call drives the count negative.
        this.activeReadLocks--;
        // wake readers and writers alike, each re-checks its own condition
        this.notifyAll();
    }


    public synchronized void writeLock() throws InterruptedException {

        this.waitingWriteLocks++;        
        try {
            while (!this.allowWriteLock()) {
                this.wait();
            }
            this.activeWriteLocks++;
        }
        finally {
            this.waitingWriteLocks--;
            // NO NOTIFY HERE
        }
    }


    public synchronized void writeLock(final long timeout) throws InterruptedException, TimeoutException {
        
        // Registering as waiting first blocks new readers from this point onward, even before this
        // writer gets the lock.
        this.waitingWriteLocks++;
        final long waitTill = System.currentTimeMillis() + timeout;
        try {
            long localTimeout = timeout;
            while (!this.allowWriteLock()) {
                // A timeout of zero or less ends at once; wait(0) would wait without a limit.
                if (localTimeout <= 0) {
                    throw new TimeoutException();
                }
                this.wait(localTimeout);
                if (!this.allowWriteLock() && (localTimeout = waitTill - System.currentTimeMillis()) <= 0) {
                    throw new TimeoutException();
                }
            }
            this.activeWriteLocks++;
        }
        finally {
            // Leaving the waiting state, also after a timeout, wakes the readers that had been held
            // back by this writer.
            this.waitingWriteLocks--;
            this.notifyAll();
        }
    }


    public synchronized void writeUnlock() {
        this.activeWriteLocks--;
        // wake readers and writers alike, each re-checks its own condition
        this.notifyAll();
    }

}
