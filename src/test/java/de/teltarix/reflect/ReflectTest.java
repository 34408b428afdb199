/*
 * Tests GenericFactory, Invoker and the handler chains of ProxyFactory against small nested
 * fixtures. Made records in value which constructor ran, Picky counts constructor entries, and
 * Parent and Child supply static and instance members that are looked up through a subclass.
 * Recording appends its name to a shared static log before it hands each call on. The tests that
 * change static state (Picky.calls, Parent.label, Recording.LOG, system properties) reset it first
 * or in a finally block, so their assertions do not depend on earlier tests.
 */
package de.teltarix.reflect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.teltarix.util.GenericFactory;
import de.teltarix.util.Invoker;
import de.teltarix.util.ParameterList;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ReflectTest {

    /**
     * Binary name with $ for the nested class; getClass(MADE) returning Made.class confirms the
     * factory resolves this form.
     */
    private static final String MADE = "de.teltarix.reflect.ReflectTest$Made";

    /**
     * Each constructor leaves a different value: "default" for none, the Number itself, or the
     * array with the count dropped, so value tells which constructor the factory chose.
     */
    public static class Made {
        public final Object value;

        public Made() {
            this.value = "default";
        }

        public Made(final Number number) {
            this.value = number;
        }

        public Made(final int count, final Object[] array) {
            this.value = array;
        }
    }

    public static class Picky {
        /**
         * Incremented before the colour check, so a failed creation still counts; a count of 1
         * proves the constructor was entered exactly once.
         */
        static int calls = 0;

        public Picky(final String colour) {
            calls++;
            if (!"red".equals(colour)) {
                throw new IllegalArgumentException(colour);
            }
        }
    }

    /**
     * Child inherits every member declared here, so the Invoker tests reach label, number, greet
     * and twice through Child or a Child instance to show the lookup covers superclasses.
     */
    public static class Parent {
        public static String label = "parent";
        public Number number;

        public String greet(final String name) {
            return "hello " + name;
        }

        public static int twice(final int i) {
            return 2 * i;
        }
    }

    public static class Child extends Parent {
        public String describe(final Number n) {
            return "number " + n;
        }

        /**
         * Takes Object, so a null argument can match it.
         */
        public String take(final Object o) {
            return "took " + o;
        }
    }

    /**
     * The throws clause lets a proxy pass the IOException through unchanged; a dynamic proxy wraps
     * checked exceptions that the interface method does not declare in
     * UndeclaredThrowableException.
     */
    public interface Greeter {
        String greet(String name) throws IOException;
    }

    public static class SimpleGreeter implements Greeter {
        public String greet(final String name) throws IOException {
            if (name.length() == 0) {
                throw new IOException("no name");
            }
            return "hello " + name;
        }
    }

    /**
     * Logs its name on every call before handing the call on.
     */
    public static class Recording extends AbstractInvocationHandler {
        /**
         * One log shared by every Recording instance; each test clears it before asserting its
         * contents.
         */
        static final List LOG = new ArrayList();
        private final String name;

        /**
         * The property-driven proxy test names Recording only by class, and the single "default"
         * it logs shows that this no-argument constructor built the handler.
         */
        public Recording() {
            this("default");
        }

        Recording(final String name) {
            this.name = name;
        }

        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            // Logging before super.invoke makes LOG list chained handlers in the order they are
            // called.
            LOG.add(name);
            return super.invoke(proxy, method, args);
        }
    }

    /**
     * first is declared Object, so add(Object) is chosen whatever the argument; the recorded type
     * is then the runtime class, or null for a null argument.
     */
    private static ParameterList list(final Object first) {
        final ParameterList list = new ParameterList();
        list.add(first);
        return list;
    }

    private static Object valueOf(final Object made) {
        return ((Made) made).value;
    }

    // GenericFactory

    @Test
    public void factoryCreatesByNameAndByClass() throws Exception {
        final GenericFactory factory = GenericFactory.INSTANCE;
        final ClassLoader loader = getClass().getClassLoader();
        assertEquals("abc", factory.newInstance("java.lang.StringBuffer", list("abc")).toString());
        assertEquals("default", valueOf(factory.newInstance(Made.class)));
        assertEquals("default", valueOf(factory.newInstance(MADE)));
        assertEquals("default", valueOf(factory.newInstance(MADE, loader)));
        // Integer is a Number, so Made(Number) is chosen and value is the Integer 5 itself.
        assertEquals(new Integer(5), valueOf(factory.newInstance(MADE, list(new Integer(5)), loader)));
        assertSame(Made.class, factory.getClass(MADE));
    }

    @Test
    public void factorySearchesAMatchingConstructor() throws Exception {
        final GenericFactory factory = GenericFactory.INSTANCE;
        assertEquals(new Long(4), valueOf(factory.newInstance(Made.class, list(new Long(4)))));
        // Made(Number) is the only one-argument constructor and accepts null, so value comes out
        // null.
        assertNull(valueOf(factory.newInstance(Made.class, list(null))));

        final String[] strings = new String[] {"s"};
        final ParameterList withArray = new ParameterList();
        // add(1) records int, matching the int parameter of Made(int, Object[]); the String[] is
        // accepted for Object[] by array covariance, and value is the same array.
        withArray.add(1);
        withArray.add(strings);
        assertSame(strings, valueOf(factory.newInstance(MADE, withArray)));
    }

    @Test
    public void factoryFailuresAreDynamicExceptions() throws Exception {
        final GenericFactory factory = GenericFactory.INSTANCE;
        try {
            factory.newInstance("de.teltarix.reflect.NoSuchClass");
            fail("unknown class created");
        } catch (DynamicException ex) {
            // Creation failures arrive as DynamicException wrapping the cause, whereas getClass
            // below throws ClassNotFoundException itself.
            assertTrue(ex.getTargetException() instanceof ClassNotFoundException);
        }
        try {
            // No Made constructor takes a String, since String is not a Number.
            factory.newInstance(Made.class, list("no constructor takes a string"));
            fail("unmatched constructor called");
        } catch (DynamicException expected) {
        }
        try {
            factory.getClass("de.teltarix.reflect.NoSuchClass");
            fail("unknown class loaded");
        } catch (ClassNotFoundException expected) {
        }
    }

    @Test
    public void aThrowingConstructorRunsOnce() {
        Picky.calls = 0;
        try {
            GenericFactory.INSTANCE.newInstance(Picky.class, list("blue"));
            fail("refused colour accepted");
        } catch (DynamicException expected) {
        }
        // The constructor's IllegalArgumentException surfaces as DynamicException after a single
        // call, not a retry.
        assertEquals(1, Picky.calls);
    }

    @Test
    public void matchingRules() {
        final GenericFactory factory = GenericFactory.INSTANCE;
        // Rules shown: the first array holds argument types, the second parameter types. A null
        // argument matches any reference parameter but no primitive. Primitives must be identical,
        // so int is not widened to long. Boxed and primitive types do not match each other. An
        // argument type must be a subtype of the parameter, so Object does not match String. An
        // interface does not match Object. Lengths must agree.
        assertTrue(factory.isMatching(new Class[] {null, int.class}, new Class[] {String.class, int.class}));
        assertFalse(factory.isMatching(new Class[] {null}, new Class[] {int.class}));
        assertFalse(factory.isMatching(new Class[] {int.class}, new Class[] {long.class}));
        assertFalse(factory.isMatching(new Class[] {Integer.class}, new Class[] {int.class}));
        assertFalse(factory.isMatching(new Class[] {Object.class}, new Class[] {String.class}));
        assertFalse(factory.isMatching(new Class[] {Serializable.class}, new Class[] {Object.class}));
        assertFalse(factory.isMatching(new Class[] {int.class}, new Class[] {int.class, int.class}));

        // Arrays match only at equal depth with an assignable reference element type: Integer[][]
        // fits Number[][], but Number[] does not fit Integer[] and String[][] does not fit
        // Object[].
        assertTrue(factory.isMatching(new Class[] {Integer[][].class}, new Class[] {Number[][].class}));
        assertFalse(factory.isMatching(new Class[] {Number[].class}, new Class[] {Integer[].class}));
        assertFalse(factory.isMatching(new Class[] {String[][].class}, new Class[] {Object[].class}));
        assertFalse(factory.isMatching(new Class[] {int[].class}, new Class[] {int[].class}));
        assertFalse(factory.isMatching(new Class[] {String[].class}, new Class[] {Object.class}));
    }

    // Invoker

    @Test
    public void invokerCallsMethodsAndSetsFields() throws Exception {
        final Invoker invoker = Invoker.INSTANCE;
        final Child child = new Child();
        assertEquals("hello you", invoker.invokeMethod(child, "greet", list("you")));
        final ParameterList two = new ParameterList();
        two.add(21);
        // Passing the Class object selects static methods; the int argument matches twice(int) and
        // the result comes back boxed as Integer 42.
        assertEquals(new Integer(42), invoker.invokeMethod(Child.class, "twice", two));

        invoker.setValue(child, "number", new Integer(3));
        assertEquals(new Integer(3), invoker.getValue(child, "number"));
        // label is one static field declared in Parent, so setting it through Child changes
        // Parent.label; the finally block restores it for other tests.
        invoker.setValue(Child.class, "label", "changed");
        try {
            assertEquals("changed", invoker.getValue(Child.class, "label"));
        } finally {
            Parent.label = "parent";
        }
    }

    @Test
    public void invokerSearchesAMatchingMethod() throws Exception {
        final Child child = new Child();
        // describe takes Number and is found with an Integer argument.
        assertEquals("number 7", Invoker.INSTANCE.invokeMethod(child, "describe", list(new Integer(7))));
        assertEquals("took null", Invoker.INSTANCE.invokeMethod(child, "take", list(null)));
    }

    @Test
    public void invokerKeepsStaticAndInstanceMembersApart() {
        final Child child = new Child();
        final ParameterList one = new ParameterList();
        one.add(1);
        try {
            // An instance target reaches only instance methods, so the static twice is missing and
            // the cause is NoSuchMethodException; the reverse case below refuses greet on the
            // Class.
            Invoker.INSTANCE.invokeMethod(child, "twice", one);
            fail("static method called on an instance");
        } catch (DynamicException ex) {
            assertTrue(ex.getTargetException() instanceof NoSuchMethodException);
        }
        try {
            Invoker.INSTANCE.invokeMethod(Child.class, "greet", list("you"));
            fail("instance method called on a class");
        } catch (DynamicException expected) {
        }
        try {
            // Likewise, the static label is not visible from an instance and gives
            // NoSuchFieldException.
            Invoker.INSTANCE.getValue(child, "label");
            fail("static field read from an instance");
        } catch (DynamicException ex) {
            assertTrue(ex.getTargetException() instanceof NoSuchFieldException);
        }
        try {
            // A String cannot be stored in the Number field, so setValue fails.
            Invoker.INSTANCE.setValue(child, "number", "not a number");
            fail("wrong type set");
        } catch (DynamicException expected) {
        }
    }

    // ProxyFactory

    @Test
    public void proxyChainCallsTheFirstHandlerFirst() throws Exception {
        Recording.LOG.clear();
        // Handlers run in array order, so LOG reads first, then second.
        final Greeter greeter = (Greeter) ProxyFactory.getInstance().createProxy(new SimpleGreeter(),
                new ProxyableInvocationHandler[] {new Recording("first"), new Recording("second")});
        assertEquals("hello you", greeter.greet("you"));
        assertEquals(Arrays.asList(new String[] {"first", "second"}), Recording.LOG);

        Recording.LOG.clear();
        final Greeter single = (Greeter) ProxyFactory.getInstance().createProxy(new SimpleGreeter(),
                new Recording("single"));
        assertEquals("hello me", single.greet("me"));
        assertEquals(Arrays.asList(new String[] {"single"}), Recording.LOG);
    }

    @Test
    public void proxyChainHandsOnTheTargetsException() {
        final Greeter greeter = (Greeter) ProxyFactory.getInstance().createProxy(new SimpleGreeter(),
                new ProxyableInvocationHandler[] {new Recording("first"), new Recording("second")});
        try {
            greeter.greet("");
            fail("empty name greeted");
        } catch (IOException ex) {
            // The target's own IOException, with its class and message, passes through both
            // handlers unwrapped.
            assertSame(IOException.class, ex.getClass());
            assertEquals("no name", ex.getMessage());
        }
    }

    @Test
    public void proxyRulesForHandlers() {
        final ProxyFactory factory = ProxyFactory.getInstance();
        final SimpleGreeter target = new SimpleGreeter();
        // An empty handler array yields the target itself, with no proxy.
        assertSame(target, factory.createProxy(target, new ProxyableInvocationHandler[0]));
        try {
            // The cast picks the array overload of createProxy for the null argument.
            factory.createProxy(target, (ProxyableInvocationHandler[]) null);
            fail("null handler array accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            factory.createProxy(target, new ProxyableInvocationHandler[] {new Recording(), null});
            fail("null handler accepted");
        } catch (IllegalArgumentException expected) {
        }
        final Recording used = new Recording();
        // After this call the handler is bound to target, so using it for a second target fails
        // with IllegalStateException.
        factory.createProxy(target, used);
        try {
            factory.createProxy(new SimpleGreeter(), used);
            fail("handler used for a second target");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void defaultProxyOnlyWhenSwitchedOnByProperties() throws Exception {
        final ProxyFactory factory = ProxyFactory.getInstance();
        final SimpleGreeter target = new SimpleGreeter();
        final String recording = Recording.class.getName();
        System.setProperty(ProxyFactory.HANDLER, recording);
        try {
            // With HANDLER set but DO_PROXY absent, and again with "false", the target comes back
            // unproxied.
            assertSame(target, factory.createProxy(target));
            System.setProperty(ProxyFactory.DO_PROXY, "false");
            assertSame(target, factory.createProxy(target));

            System.setProperty(ProxyFactory.DO_PROXY, "true");
            // The list separates entries with a space and a tab, and names Recording twice beside
            // a non-handler class and a missing class. The call still logs "default" once, so the
            // proxy built here runs a single Recording and the unusable names do not stop
            // creation.
            System.setProperty(ProxyFactory.HANDLER,
                    recording + " " + recording + "\tjava.lang.String de.teltarix.reflect.NoSuchHandler");
            final Object proxy = factory.createProxy(target);
            assertTrue(Proxy.isProxyClass(proxy.getClass()));
            Recording.LOG.clear();
            assertEquals("hello all", ((Greeter) proxy).greet("all"));
            assertEquals(Arrays.asList(new String[] {"default"}), Recording.LOG);
        } finally {
            // Clearing in finally keeps these properties from switching on proxies in other tests.
            System.clearProperty(ProxyFactory.DO_PROXY);
            System.clearProperty(ProxyFactory.HANDLER);
        }
    }
}
