/*
 * Tests the pipe classes. Dispatchers offer a DispatchObject to their receivers, each receiver
 * filters it and processes what it accepts, and both sides report to single async listeners. The
 * helpers build prefix filters, processors that log "name:object" into a shared list, and dispatch
 * objects whose filter and process values are the same string. The tests cover chaining one
 * receiver to a second dispatcher, first-accepting, broadcast and round-robin delivery, exception
 * and ready events, and the BufferedReceiver's background processing thread.
 */
package de.teltarix.util.pipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class PipeTest {

    /**
     * Records the events it hears.
     */
    private static final class Events extends AsyncAdapter {
        /**
         * Events are appended in arrival order, so tests read them by index and cast each back to
         * AsyncEvent. One instance can serve as both the ready and the exception listener.
         */
        final List exceptions = new ArrayList();
        final List ready = new ArrayList();

        public void onException(final AsyncEvent event) {
            exceptions.add(event);
        }

        public void ready(final AsyncEvent event) {
            ready.add(event);
        }
    }

    /**
     * Accepts filter objects starting with the prefix; a filter object "throw" makes it throw.
     */
    private static Filter prefix(final String prefix) {
        // Casts the filter object to String, so only string filter objects are expected here;
        // prefix("") accepts every string except "throw".
        return new Filter() {
            public boolean filter(final Object filterObject) throws Throwable {
                // Checked before the prefix test, so "throw" always fails the filter, even for an
                // empty prefix.
                if ("throw".equals(filterObject)) {
                    throw new IllegalStateException("filter failed");
                }
                return ((String) filterObject).startsWith(prefix);
            }
        };
    }

    /**
     * Adds "name:processObject" to the log.
     */
    private static Processor recorder(final String name, final List log) {
        return new Processor() {
            public void process(final DispatchObject dispatchObject) {
                log.add(name + ":" + dispatchObject.getProcessObject());
            }
        };
    }

    private static DispatchObject object(final String filterAndProcess) {
        // Both arguments are the same string, so the filter sees the same value that the processor
        // later logs.
        return new DispatchObject(filterAndProcess, filterAndProcess);
    }

    // SimpleDispatcher and SimpleReceiver

    @Test
    public void pipelineHandsTheObjectDownTheChain() throws Exception {
        final List log = new ArrayList();
        final SimpleDispatcher first = new SimpleDispatcher();
        final SimpleReceiver worker = new SimpleReceiver(prefix("a"), recorder("worker", log));
        final SimpleReceiver other = new SimpleReceiver(prefix("a"), recorder("other", log));
        // Both receivers accept "apple", so insertion order decides which one runs: worker, the
        // first added.
        first.addReceiver(worker);
        first.addReceiver(other);

        final SimpleDispatcher second = new SimpleDispatcher("second");
        final SimpleReceiver last = new SimpleReceiver(prefix(""), recorder("last", log));
        second.addReceiver(last);
        // The returned null shows worker had no onward dispatcher before this call.
        assertNull(worker.setDispatcher(second));
        final Events events = new Events();
        last.addAsyncReadyListener(events);

        final DispatchObject apple = object("apple");
        first.dispatch(apple);
        // "other" never appears, so the dispatcher stops at the first receiver that accepts, and
        // worker's processing forwards the object to second, where last accepts it.
        assertEquals(Arrays.asList(new String[] {"worker:apple", "last:apple"}), log);
        assertEquals(1, events.ready.size());
        final AsyncEvent ready = (AsyncEvent) events.ready.get(0);
        assertSame(apple, ready.getDispatchObject());
        // Only last has a ready listener, so exactly one ready event arrives, naming the original
        // object and the receiver that finished it.
        assertSame(last, ready.getReceiver());
    }

    @Test
    public void failuresReachTheExceptionListeners() throws Exception {
        final SimpleDispatcher dispatcher = new SimpleDispatcher();
        final Events dispatcherEvents = new Events();
        dispatcher.addAsyncExceptionListener(dispatcherEvents);
        final Events receiverEvents = new Events();
        final SimpleReceiver receiver = new SimpleReceiver(prefix("a"), new Processor() {
            public void process(final DispatchObject dispatchObject) throws Throwable {
                throw new IllegalArgumentException("processor failed");
            }
        });
        receiver.addAsyncExceptionListener(receiverEvents);
        receiver.addAsyncReadyListener(receiverEvents);
        dispatcher.addReceiver(receiver);

        final DispatchObject nobody = object("nobody");
        // "nobody" fails the "a" prefix, so the dispatcher reports the unaccepted object itself,
        // and the receiver reports nothing for a plain refusal.
        dispatcher.dispatch(nobody);
        assertEquals(1, dispatcherEvents.exceptions.size());
        final AsyncEvent unaccepted = (AsyncEvent) dispatcherEvents.exceptions.get(0);
        assertSame(nobody, unaccepted.getDispatchObject());
        assertSame(dispatcher, unaccepted.getDispatcher());
        assertTrue(receiverEvents.exceptions.isEmpty());

        // A throwing filter counts as a refusal for the dispatcher, raising its count to 2, and it
        // is also reported to the receiver's listener with the thrown error.
        dispatcher.dispatch(object("throw"));
        assertEquals(2, dispatcherEvents.exceptions.size());
        assertEquals("filter failed", ((Throwable) ((AsyncEvent) receiverEvents.exceptions.get(0)).getError()).getMessage());

        dispatcher.dispatch(object("apple"));
        // The receiver accepted "apple", so the dispatcher adds no event even though the processor
        // then throws; the failure goes only to the receiver's listener.
        assertEquals(2, dispatcherEvents.exceptions.size());
        final AsyncEvent failed = (AsyncEvent) receiverEvents.exceptions.get(1);
        assertEquals("processor failed", ((Throwable) failed.getError()).getMessage());
        assertSame(receiver, failed.getReceiver());
        // No ready event arrives after a failed process call.
        assertTrue(receiverEvents.ready.isEmpty());
    }

    @Test
    public void onlyOneListenerOfAKind() throws Exception {
        final SimpleReceiver receiver = new SimpleReceiver(prefix(""), recorder("r", new ArrayList()));
        final SimpleDispatcher dispatcher = new SimpleDispatcher();
        final Events first = new Events();
        receiver.addAsyncReadyListener(first);
        receiver.addAsyncExceptionListener(first);
        // The same Events object fills all three listener slots, showing that the one-listener
        // limit is counted per kind and per object.
        dispatcher.addAsyncExceptionListener(first);
        try {
            receiver.addAsyncReadyListener(new Events());
            fail("second ready listener");
        } catch (TooManyListenersException expected) {
        }
        try {
            receiver.addAsyncExceptionListener(new Events());
            fail("second exception listener");
        } catch (TooManyListenersException expected) {
        }
        try {
            dispatcher.addAsyncExceptionListener(new Events());
            fail("second dispatcher listener");
        } catch (TooManyListenersException expected) {
        }
        // Passing null empties the slot, which then takes a new listener that the getter returns.
        dispatcher.addAsyncExceptionListener(null);
        final Events second = new Events();
        dispatcher.addAsyncExceptionListener(second);
        assertSame(second, dispatcher.getAsyncExceptionListener());
    }

    @Test
    public void receiverNeedsFilterAndProcessor() {
        try {
            new SimpleReceiver(null, recorder("r", new ArrayList()));
            fail("receiver without filter");
        } catch (NullPointerException ex) {
            // The constructor checks the filter before the processor, and the messages tell the
            // two missing arguments apart.
            assertEquals("missing filter", ex.getMessage());
        }
        try {
            new SimpleReceiver(prefix(""), null);
            fail("receiver without processor");
        } catch (NullPointerException ex) {
            assertEquals("missing processor", ex.getMessage());
        }
    }

    // BroadcastDispatcher

    @Test
    public void broadcastOffersEveryReceiver() throws Exception {
        final List log = new ArrayList();
        final BroadcastDispatcher dispatcher = new BroadcastDispatcher();
        final Events events = new Events();
        dispatcher.addAsyncExceptionListener(events);
        dispatcher.addReceiver(new SimpleReceiver(prefix("a"), recorder("one", log)));
        dispatcher.addReceiver(new SimpleReceiver(prefix("b"), recorder("two", log)));
        dispatcher.addReceiver(new SimpleReceiver(prefix("a"), recorder("three", log)));

        dispatcher.dispatch(object("apple"));
        // Unlike SimpleDispatcher, every accepting receiver runs, in insertion order; "two"
        // refuses "apple".
        assertEquals(Arrays.asList(new String[] {"one:apple", "three:apple"}), log);
        assertTrue(events.exceptions.isEmpty());

        // No receiver accepts "cherry": the log stays at 2 entries and one exception event reports
        // the refusal.
        dispatcher.dispatch(object("cherry"));
        assertEquals(2, log.size());
        assertEquals(1, events.exceptions.size());
    }

    // RoundRobinDispatcher

    @Test
    public void roundRobinTakesTurnsAndDropsRemovedReceivers() {
        final List log = new ArrayList();
        final RoundRobinDispatcher dispatcher = new RoundRobinDispatcher();
        final SimpleReceiver a = new SimpleReceiver(prefix(""), recorder("a", log));
        final SimpleReceiver b = new SimpleReceiver(prefix(""), recorder("b", log));
        final SimpleReceiver c = new SimpleReceiver(prefix(""), recorder("c", log));
        dispatcher.addReceiver(a);
        dispatcher.addReceiver(b);
        dispatcher.addReceiver(c);
        // The second add of b and the null add leave three receivers, as the four dispatches below
        // show: a, b, c, then a again.
        dispatcher.addReceiver(b);
        dispatcher.addReceiver(null);
        for (int i = 0; i < 4; i++) {
            dispatcher.dispatch(object(String.valueOf(i)));
        }
        assertEquals(Arrays.asList(new String[] {"a:0", "b:1", "c:2", "a:3"}), log);

        log.clear();
        // After removal the turn that would have gone to b passes to c, then rotation continues
        // over a and c.
        dispatcher.removeReceiver(b);
        for (int i = 0; i < 3; i++) {
            dispatcher.dispatch(object(String.valueOf(i)));
        }
        assertEquals(Arrays.asList(new String[] {"c:0", "a:1", "c:2"}), log);

        log.clear();
        // Removing and re-adding a puts it back in rotation, and it takes the next turn ahead of
        // c.
        dispatcher.removeReceiver(a);
        dispatcher.addReceiver(a);
        for (int i = 0; i < 2; i++) {
            dispatcher.dispatch(object(String.valueOf(i)));
        }
        assertEquals(Arrays.asList(new String[] {"a:0", "c:1"}), log);
    }

    @Test
    public void roundRobinWarnsOnceWhenNobodyAccepts() throws Exception {
        final List offered = new ArrayList();
        final RoundRobinDispatcher dispatcher = new RoundRobinDispatcher();
        final Events events = new Events();
        dispatcher.addAsyncExceptionListener(events);
        // A dispatcher with no receivers still reports one exception.
        dispatcher.dispatch(object("empty"));
        assertEquals(1, events.exceptions.size());

        for (int i = 0; i < 3; i++) {
            final String name = "r" + i;
            // Each filter records that it was asked and always refuses, so the test can check that
            // every receiver was offered the object.
            dispatcher.addReceiver(new SimpleReceiver(new Filter() {
                public boolean filter(final Object filterObject) {
                    offered.add(name);
                    return false;
                }
            }, recorder(name, new ArrayList())));
        }
        dispatcher.dispatch(object("refused"));
        // Sorted because the rotation can start at any receiver; only the set of names offered is
        // checked.
        Collections.sort(offered);
        assertEquals(Arrays.asList(new String[] {"r0", "r1", "r2"}), offered);
        // All three refusals together produce a single exception event, not one per receiver.
        assertEquals(2, events.exceptions.size());
    }

    /**
     * The timeout ends the test if the two dispatches deadlock.
     */
    @Test(timeout = 60000)
    public void roundRobinLetsASecondDispatchWaitForTheFirst() throws Exception {
        final List log = Collections.synchronizedList(new ArrayList());
        final Events events = new Events();
        final RoundRobinDispatcher dispatcher = new RoundRobinDispatcher();
        dispatcher.addAsyncExceptionListener(events);
        final Thread second = new Thread() {
            public void run() {
                dispatcher.dispatch(object("second"));
            }
        };
        dispatcher.addReceiver(new SimpleReceiver(new Filter() {
            public boolean filter(final Object filterObject) throws Throwable {
                // While the first object is offered here, a second dispatch starts on another
                // thread.
                if ("first".equals(filterObject) && second.getState() == Thread.State.NEW) {
                    second.start();
                    while (second.isAlive() && second.getState() != Thread.State.BLOCKED) {
                        Thread.sleep(5);
                    }
                }
                return false;
            }
        }, recorder("a", log)));
        dispatcher.addReceiver(new SimpleReceiver(prefix(""), recorder("b", log)));
        dispatcher.dispatch(object("first"));
        second.join();
        // "second" is logged after "first", so the second dispatch went ahead only after the first
        // one finished; receiver a refuses both, so b takes each.
        assertEquals(Arrays.asList(new String[] {"b:first", "b:second"}), log);
        assertEquals(0, events.exceptions.size());
    }

    // BufferedReceiver

    @Test
    public void bufferedReceiverProcessesInOrderOnItsOwnThread() throws Exception {
        final List log = Collections.synchronizedList(new ArrayList());
        final List filterThreads = Collections.synchronizedList(new ArrayList());
        final List processThreads = Collections.synchronizedList(new ArrayList());
        final CountDownLatch gate = new CountDownLatch(1);
        final BufferedReceiver receiver = new BufferedReceiver(new Filter() {
            public boolean filter(final Object filterObject) {
                filterThreads.add(Thread.currentThread());
                return !"skip".equals(filterObject);
            }
        }, new Processor() {
            public void process(final DispatchObject dispatchObject) throws Throwable {
                // Holds every process call until the gate opens, so the asserts below see the
                // queue filled but nothing processed yet.
                gate.await();
                processThreads.add(Thread.currentThread());
                log.add(dispatchObject.getProcessObject());
            }
        });
        try {
            assertTrue(receiver.filterDispatchObject(object("1")));
            assertFalse(receiver.filterDispatchObject(object("skip")));
            assertTrue(receiver.filterDispatchObject(object("2")));
            assertTrue(receiver.filterDispatchObject(object("3")));
            // filterDispatchObject returns as soon as the filter decides; processing happens later
            // and elsewhere.
            assertTrue(log.isEmpty());
            assertTrue(receiver.isOpen());
        } finally {
            // The gate is opened before close, so the processor thread can get past await and the
            // queued objects can be processed before close returns.
            gate.countDown();
            receiver.close();
        }
        // Accepted objects are processed in the order they were filtered; the refused "skip" is
        // never queued.
        assertEquals(Arrays.asList(new String[] {"1", "2", "3"}), log);
        assertFalse(receiver.isOpen());
        // All four filter calls, including "skip", ran on the calling thread; only processing
        // moved to another thread.
        assertEquals(Collections.nCopies(4, Thread.currentThread()), filterThreads);
        assertEquals(3, processThreads.size());
        assertNotSame(Thread.currentThread(), processThreads.get(0));
        try {
            // Once closed, the receiver rejects new objects with IllegalStateException.
            receiver.filterDispatchObject(object("late"));
            fail("object added after close");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void bufferedReceiverReportsAThrowingFilter() throws Exception {
        final Events events = new Events();
        final BufferedReceiver receiver = new BufferedReceiver(prefix(""), recorder("r", new ArrayList()));
        try {
            receiver.addAsyncExceptionListener(events);
            // The throwing filter makes filterDispatchObject return false and reports one event
            // naming this receiver.
            assertFalse(receiver.filterDispatchObject(object("throw")));
            assertEquals(1, events.exceptions.size());
            assertSame(receiver, ((AsyncEvent) events.exceptions.get(0)).getReceiver());
        } finally {
            // Closed in finally so the receiver's thread is shut down even if an assertion fails.
            receiver.close();
        }
    }
}
