/*
 * Builds a StringBuilder from its class name through GenericFactory and calls its reverse method
 * through Invoker. It then pushes four mixed values through a SimpleDispatcher with two receivers,
 * each admitting one type, and closes the buffered receiver after the loop. Last, it deep-clones a
 * list and changes the copy, so the printout shows whether the element was shared. A registered
 * exception listener prints the process object of any event it receives.
 */
import de.teltarix.util.DeepClone;
import de.teltarix.util.GenericFactory;
import de.teltarix.util.Invoker;
import de.teltarix.util.ParameterList;
import de.teltarix.util.pipe.AsyncAdapter;
import de.teltarix.util.pipe.AsyncEvent;
import de.teltarix.util.pipe.BufferedReceiver;
import de.teltarix.util.pipe.DispatchObject;
import de.teltarix.util.pipe.Filter;
import de.teltarix.util.pipe.Processor;
import de.teltarix.util.pipe.SimpleDispatcher;
import de.teltarix.util.pipe.SimpleReceiver;

import java.util.ArrayList;

/**
 * Runs on the built classes: java -cp target/classes examples/Example.java
 */
public class Example {

    public static void main(final String[] args) throws Exception {
        final ParameterList text = new ParameterList();
        text.add("pipeline");
        // The one-element ParameterList carries a String, so the factory has to pick a constructor
        // that accepts it; the printout shows "pipeline".
        final Object buffer = GenericFactory.INSTANCE.newInstance("java.lang.StringBuilder", text);
        System.out.println("created:  " + buffer);
        // StringBuilder.reverse works in place and returns the same builder, so buffer itself also
        // holds "enilepip" after this call.
        System.out.println("reversed: " + Invoker.INSTANCE.invokeMethod(buffer, "reverse"));

        final SimpleDispatcher dispatcher = new SimpleDispatcher();
        dispatcher.addAsyncExceptionListener(new AsyncAdapter() {
            public void onException(final AsyncEvent event) {
                System.out.println("nobody took " + event.getDispatchObject().getProcessObject());
            }
        });
        final SimpleReceiver numbers = new SimpleReceiver(typeFilter(Integer.class), printer("number"));
        final BufferedReceiver words = new BufferedReceiver(typeFilter(String.class), printer("word"));
        dispatcher.addReceiver(numbers);
        dispatcher.addReceiver(words);
        // Autoboxing turns 1 into an Integer and 2.5 into a Double. So the Integer filter admits
        // only the first value, the String filter admits the last two, and 2.5 passes neither
        // filter.
        final Object[] input = {1, 2.5, "three", "four"};
        for (int i = 0; i < input.length; i++) {
            dispatcher.dispatch(new DispatchObject(input[i], input[i]));
        }
        words.close();

        final ArrayList original = new ArrayList();
        original.add(new StringBuilder("deep"));
        // Appending to the copied builder tests the depth of the clone: a deep copy leaves the
        // original at [deep] while the copy reads [deep copy].
        final ArrayList copy = (ArrayList) DeepClone.deepClone(original);
        ((StringBuilder) copy.get(0)).append(" copy");
        System.out.println("original: " + original + ", copy: " + copy);
    }

    /**
     * Class.isInstance also admits subclasses and is false for null, so a null process object
     * passes no type filter.
     */
    private static Filter typeFilter(final Class type) {
        return new Filter() {
            public boolean filter(final Object filterObject) {
                return type.isInstance(filterObject);
            }
        };
    }

    /**
     * Printing the current thread name shows which thread each receiver processes its objects on.
     */
    private static Processor printer(final String kind) {
        return new Processor() {
            public void process(final DispatchObject dispatchObject) {
                System.out.println(kind + " " + dispatchObject.getProcessObject() + " on " + Thread.currentThread().getName());
            }
        };
    }
}
