/*
 * Tests Semaphore, Mutex, Countdown and ReadWriteLock and the Synchronized value holders. The lock
 * tests use a helper thread that releases after a 50 ms pause. The ReadWriteLock tests poll its
 * waitingWriteLocks and waitingReadLocks counters under the lock object's monitor every 5 ms,
 * until another thread is known to be waiting, so each timed assertion starts from a known state.
 * Tests that could hang carry a 60-second JUnit timeout. The holder tests check arithmetic with
 * wraparound, comparison across holder and Number types, clone, equals and hashCode.
 */
package de.teltarix.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;

import org.junit.Test;

public class ThreadTest {

    /**
     * Releases the given lock from another thread after a short pause.
     */
    private static Thread releaseLater(final Sync sync) {
        final Thread thread = new Thread() {
            public void run() {
                try {
                    // An interruption is ignored so that the release still happens.
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }
                sync.release();
            }
        };
        thread.start();
        return thread;
    }

    // Semaphore and Mutex

    @Test
    public void semaphoreHandsOutItsPermits() throws Exception {
        // With two permits, acquire takes one and attempt(0) takes the other without waiting.
        // attempt(20) then waits up to 20 ms and fails. Three releases leave the free count at 2,
        // equal to getResource, so surplus releases do not raise it above the limit.
        final Semaphore semaphore = new Semaphore(2);
        semaphore.acquire();
        assertTrue(semaphore.attempt(0));
        assertEquals(0, semaphore.getFreeResource());
        assertFalse(semaphore.attempt(0));
        assertFalse(semaphore.attempt(20));
        semaphore.release();
        semaphore.release();
        semaphore.release();
        assertEquals(2, semaphore.getFreeResource());
        assertEquals(2, semaphore.getResource());
    }

    @Test
    public void mutexAttemptWaitsForARelease() throws Exception {
        final Mutex mutex = new Mutex();
        mutex.acquire();
        final Thread releaser = releaseLater(mutex);
        // The helper releases after about 50 ms, well inside the wait; the mutex is then held
        // again, so none is free. The 60-second limit only caps a hang.
        assertTrue(mutex.attempt(60000));
        releaser.join();
        assertEquals(0, mutex.getFreeResource());
    }

    @Test
    public void locksNeedAtLeastOnePermit() {
        try {
            // Zero permits is refused at construction for both kinds of lock.
            new Semaphore(0);
            fail("semaphore without permits");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new Countdown(0);
            fail("countdown without permits");
        } catch (IllegalArgumentException expected) {
        }
    }

    // Countdown

    @Test
    public void countdownNeverGivesPermitsBack() throws Exception {
        // Two acquisitions use up both permits and release gives none back, so the free count
        // stays 0. The helper's release at about 50 ms falls inside the 100 ms wait, yet attempt
        // still fails.
        final Countdown countdown = new Countdown(2);
        countdown.acquire();
        assertTrue(countdown.attempt(0));
        countdown.release();
        assertEquals(0, countdown.getFreeResource());
        assertFalse(countdown.attempt(0));
        final Thread releaser = releaseLater(countdown);
        assertFalse(countdown.attempt(100));
        releaser.join();
    }

    // ReadWriteLock

    @Test
    public void readersShareTheLockAndAWriterIsAlone() throws Exception {
        // Two readers may hold the lock together; a writer gets it once both have unlocked, with
        // and without a time limit.
        final ReadWriteLock lock = new ReadWriteLock();
        lock.readLock();
        lock.readLock(50);
        lock.readUnlock();
        lock.readUnlock();
        lock.writeLock();
        lock.writeUnlock();
        lock.writeLock(50);
        lock.writeUnlock();
    }

    @Test(timeout = 60000)
    public void timedLocksEndInTimeoutException() throws Exception {
        final ReadWriteLock lock = new ReadWriteLock();
        lock.readLock();
        try {
            // While a read lock is held, writeLock(50) times out. writeLock(0) also throws rather
            // than waiting forever, so 0 means no waiting.
            lock.writeLock(50);
            fail("write lock taken beside a read lock");
        } catch (TimeoutException expected) {
        }
        try {
            lock.writeLock(0);
            fail("write lock taken beside a read lock");
        } catch (TimeoutException expected) {
        }
        lock.readUnlock();

        lock.writeLock(50);
        try {
            // The same holds the other way round: a held write lock refuses timed readers,
            // including readLock(0).
            lock.readLock(50);
            fail("read lock taken beside the write lock");
        } catch (TimeoutException expected) {
        }
        try {
            lock.readLock(0);
            fail("read lock taken beside the write lock");
        } catch (TimeoutException expected) {
        }
        lock.writeUnlock();

        // Both kinds are available again afterwards, so the timed-out attempts left no waiters
        // counted.
        lock.readLock(50);
        lock.readUnlock();
        lock.writeLock(50);
        lock.writeUnlock();
    }

    /**
     * Returns once a writer waits for the given lock.
     */
    private static void awaitWaitingWriter(final ReadWriteLock lock) throws InterruptedException {
        while (true) {
            // Reading the counter under the lock's monitor sees its current value; the sleep
            // happens outside the block, so the writer can enter the monitor meanwhile.
            synchronized (lock) {
                if (lock.waitingWriteLocks == 1) {
                    break;
                }
            }
            Thread.sleep(5);
        }
    }

    @Test(timeout = 60000)
    public void aWaitingWriterHoldsBackNewReaders() throws Exception {
        final ReadWriteLock lock = new ReadWriteLock();
        // Readers normally share the lock, but once a writer waits, a new timed reader is refused
        // even though only read locks are held.
        lock.readLock();
        final Thread writer = new Thread() {
            public void run() {
                try {
                    lock.writeLock();
                    lock.writeUnlock();
                } catch (InterruptedException ignored) {
                }
            }
        };
        writer.start();
        awaitWaitingWriter(lock);
        try {
            lock.readLock(50);
            fail("reader passed a waiting writer");
        } catch (TimeoutException expected) {
        }
        // Dropping the only read lock lets the writer lock and unlock; after that, readers get in
        // again.
        lock.readUnlock();
        writer.join();
        lock.readLock(50);
        lock.readUnlock();
    }

    @Test(timeout = 60000)
    public void readersHeldBackByATimedOutWriterGetIn() throws Exception {
        // The main thread keeps its read lock throughout, so the writer must time out after 1000
        // ms. The reader, held back while the writer waited, has to be admitted once the writer
        // gives up. outcome[0] records the timeout and outcome[1] the reader's entry.
        final ReadWriteLock lock = new ReadWriteLock();
        final boolean[] outcome = new boolean[2];
        lock.readLock();
        final Thread writer = new Thread() {
            public void run() {
                try {
                    lock.writeLock(1000);
                    lock.writeUnlock();
                } catch (TimeoutException expected) {
                    outcome[0] = true;
                } catch (InterruptedException ignored) {
                }
            }
        };
        final Thread reader = new Thread() {
            public void run() {
                try {
                    lock.readLock();
                    outcome[1] = true;
                    lock.readUnlock();
                } catch (InterruptedException ignored) {
                }
            }
        };
        writer.start();
        awaitWaitingWriter(lock);
        reader.start();
        // The isAlive check ends the wait if the reader got in before it was ever counted as
        // waiting.
        while (reader.isAlive()) {
            synchronized (lock) {
                if (lock.waitingReadLocks == 1) {
                    break;
                }
            }
            Thread.sleep(5);
        }
        writer.join();
        reader.join();
        assertTrue(outcome[0]);
        assertTrue(outcome[1]);
        // Releases the main thread's read lock, taken before either thread started.
        lock.readUnlock();
    }

    // Synchronized value holders

    @Test
    public void numberHoldersCalculateCompareAndConvert() {
        // 300 + 1 + 9 - 10 - 1 = 299, and byteValue keeps the low 8 bits: 299 - 256 = 43.
        final SynchronizedInteger integer = new SynchronizedInteger("300");
        integer.inc();
        integer.add(9);
        integer.sub(10);
        integer.dec();
        assertEquals(299, integer.getValue());
        assertEquals(43, integer.byteValue());
        assertTrue(integer.isLessThan(300));
        // Comparisons take holders of other types and plain Numbers; 299 < 299.5 shows the Double
        // is not truncated to 299.
        assertTrue(integer.isGreaterThan(new SynchronizedLong(298L)));
        assertTrue(integer.isLessThan(new Double(299.5)));

        final SynchronizedByte b = new SynchronizedByte((byte) 127);
        // A byte of 127 plus 1 wraps to -128.
        b.inc();
        assertEquals(-128, b.getValue());
        assertTrue(b.isLessThan(new Integer(300)));

        final SynchronizedShort s = new SynchronizedShort((short) 30000);
        // 30000 + 30000 = 60000 wraps to 60000 - 65536 = -5536. The comparisons with 60000 and
        // -40000 hold only if these are not narrowed to short first; narrowed, they would be -5536
        // and 25536.
        s.add((short) 30000);
        assertEquals(-5536, s.getValue());
        assertTrue(s.isGreaterThan((short) -5537));
        assertTrue(s.isLessThan(new Integer(60000)));
        assertTrue(s.isGreaterThan(new Integer(-40000)));

        final SynchronizedLong l = new SynchronizedLong(Long.MAX_VALUE);
        // MAX_VALUE - MAX_VALUE = 0, and dec gives -1.
        l.sub(Long.MAX_VALUE);
        l.dec();
        assertEquals(-1L, l.longValue());
        assertTrue(l.isLessThan(0L));

        final SynchronizedDouble d = new SynchronizedDouble("1.5");
        // 1.5 + 1.0 - 0.25 = 2.25, which intValue truncates to 2 and which exceeds the float 2.0.
        d.add(1.0);
        d.sub(0.25);
        assertEquals(2.25, d.doubleValue(), 0.0);
        assertEquals(2, d.intValue());
        assertTrue(d.isGreaterThan(new SynchronizedFloat(2.0f)));

        final SynchronizedFloat f = new SynchronizedFloat(new Float(0.5f));
        // 0.5 + 1.0 = 1.5, which longValue truncates to 1.
        f.add(1.0f);
        assertEquals(1.5f, f.getValue(), 0.0f);
        assertTrue(f.isLessThan(2.0f));
        assertEquals(1L, f.longValue());
    }

    /**
     * Compares the holder with the other number, both ways, many times over.
     */
    private static void compareOften(final Number holder, final Number other) throws Exception {
        final Class[] number = {Number.class};
        // Looked up by reflection so that one helper serves every holder class through its
        // isLessThan(Number) and isGreaterThan(Number) methods.
        final Method isLessThan = holder.getClass().getMethod("isLessThan", number);
        final Method isGreaterThan = holder.getClass().getMethod("isGreaterThan", number);
        for (int i = 0; i < 20000; i++) {
            isLessThan.invoke(holder, new Object[] {other});
            isGreaterThan.invoke(holder, new Object[] {other});
        }
    }

    @Test(timeout = 60000)
    public void holdersComparedCrosswiseFromTwoThreadsFinish() throws Exception {
        // For each pair, two threads compare the holders crosswise at the same time, one in each
        // direction, 20000 times. Finishing within the timeout shows that the two crosswise calls
        // do not block each other.
        final Number[][] pairs = {
            {new SynchronizedByte((byte) 1), new SynchronizedByte((byte) 2)},
            {new SynchronizedShort((short) 1), new SynchronizedShort((short) 2)},
            {new SynchronizedInteger(1), new SynchronizedInteger(2)},
            {new SynchronizedLong(1L), new SynchronizedLong(2L)},
            {new SynchronizedFloat(1.0f), new SynchronizedFloat(2.0f)},
            {new SynchronizedDouble(1.0), new SynchronizedDouble(2.0)},
        };
        for (int i = 0; i < pairs.length; i++) {
            final Number[] pair = pairs[i];
            final Thread other = new Thread() {
                public void run() {
                    try {
                        compareOften(pair[1], pair[0]);
                    } catch (Exception ex) {
                        // run cannot throw the checked reflection exceptions, so they are rethrown
                        // unchecked.
                        throw new IllegalStateException(ex);
                    }
                }
            };
            other.start();
            compareOften(pair[0], pair[1]);
            other.join();
        }
    }

    @Test
    public void holdersCompareByClassAndValue() {
        final SynchronizedInteger integer = new SynchronizedInteger(5);
        // The clone is a separate object, equal to the original with the same hash, and changing
        // it leaves the original at 5. equals requires the same holder class, so a plain Integer 5
        // is unequal.
        final SynchronizedInteger copy = (SynchronizedInteger) integer.clone();
        assertNotSame(integer, copy);
        assertEquals(integer, copy);
        assertEquals(integer.hashCode(), copy.hashCode());
        copy.setValue(6);
        assertEquals(5, integer.getValue());
        assertFalse(integer.equals(new Integer(5)));

        // These results follow the rules of Double.equals and Float.equals: NaN equals NaN, while
        // 0.0 and -0.0 differ.
        assertEquals(new SynchronizedDouble(Double.NaN), new SynchronizedDouble(Double.NaN));
        assertFalse(new SynchronizedDouble(0.0).equals(new SynchronizedDouble(-0.0)));
        assertFalse(new SynchronizedFloat(0.0f).equals(new SynchronizedFloat(-0.0f)));

        // "TRUE" parses as true regardless of case, and the hash equals that of Boolean.TRUE.
        final SynchronizedBoolean bool = new SynchronizedBoolean("TRUE");
        assertTrue(bool.getValue());
        assertEquals(Boolean.TRUE.hashCode(), bool.hashCode());
        bool.setValue(false);
        assertEquals(new SynchronizedBoolean(Boolean.FALSE), bool);

        final SynchronizedCharacter c = new SynchronizedCharacter('a');
        c.setValue('b');
        assertEquals("b", String.valueOf(c.getValue()));
        assertEquals("b", c.clone().toString());

        // An empty SynchronizedString holds null: it equals null, toString returns null itself and
        // the hash is 0. Once set, it still does not equal a raw String.
        final SynchronizedString string = new SynchronizedString();
        assertTrue(string.equals(null));
        assertNull(string.toString());
        assertEquals(0, string.hashCode());
        string.setValue("text");
        assertFalse(string.equals(null));
        assertEquals(new SynchronizedString("text"), string.clone());
        assertFalse(string.equals("text"));

        final Object held = new Object();
        final SynchronizedObject object = new SynchronizedObject(held);
        assertEquals(object, object.clone());
        // The hash is the held object's hash. After setting null, toString gives the text "null",
        // unlike SynchronizedString, which returns null.
        assertEquals(held.hashCode(), object.hashCode());
        object.setValue(null);
        assertTrue(object.equals(null));
        assertEquals("null", object.toString());
    }
}
