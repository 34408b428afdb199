/*
 * Hands out a fixed number of permits, one per successful acquire or attempt. No method raises the
 * counter again, so release only wakes waiters to re-check it. Waiting and taking a permit happen
 * under the instance monitor.
 */
package de.teltarix.thread;

public class Countdown implements Sync { 
    private int countdownCounter;

 
    public Countdown(final int initialPermits) {
        if (initialPermits < 1) {
            throw new IllegalArgumentException("illegal value: " + initialPermits);
        }
        countdownCounter = initialPermits;
    }

 
    public void acquire() throws InterruptedException {
        // Checking and clearing the interrupt flag before taking the monitor lets an already
        // interrupted caller fail without blocking.
        if (Thread.interrupted())   throw new InterruptedException();

         synchronized(this) {
            try {
                while (countdownCounter <= 0) wait();
                --countdownCounter;
            } catch (InterruptedException ex) { 
                // An interrupted waiter may have used up a notify meant for another thread, so it
                // passes one on before rethrowing.
                notify(); 
                throw ex; 
            }
        }
    }
  
 
    public synchronized void release() {
        notifyAll();
    }


     public boolean attempt(final long millis) throws InterruptedException {
        if (Thread.interrupted()) throw new InterruptedException();

        synchronized (this) {
            if (countdownCounter > 0) {
                --countdownCounter;
                return true;
            }
            else if (millis <= 0) {
                return false;
            }
            else {
                try {
                    final long startTime = System.currentTimeMillis();
                    long waitTime = millis;
                    do {
                        wait(waitTime);
                        if (countdownCounter > 0) {
                            --countdownCounter;
                            return true;
                        }
                        else {
                            // The remaining time is the budget minus the elapsed time: with millis
                            // 100 and a wake-up after 30 ms with no permit, the next wait is 70
                            // ms.
                            waitTime = millis - (System.currentTimeMillis() -
                                                 startTime);
                        }
                    } while (waitTime > 0);
                    return false;
                }
                catch(InterruptedException ex) { 
                    notify(); 
                    throw ex; 
                }
            }
        }
    }
  
    
    public int getFreeResource() {
        return countdownCounter;
    }

 
    public String toString() {
        return "freeResources=" + getFreeResource();
    }
}
