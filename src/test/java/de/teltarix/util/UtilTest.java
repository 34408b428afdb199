/*
 * Tests ParameterList, DeepClone, LocaleManager and Queue. ParameterList records a type for each
 * added value, keeping primitive types for primitive arguments and null for a null. DeepClone
 * failure messages must equal the texts that LocaleManager formats for the package. Queue is
 * checked for first-in-first-out order and for its two-way iterator.
 */
package de.teltarix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.MissingResourceException;

import org.junit.Test;

public class UtilTest {

    /**
     * One manager for the package's texts, shared by the message checks below.
     */
    private static final LocaleManager MESSAGES = LocaleManager.getManager("de.teltarix.util");

    // ParameterList

    @Test
    public void parameterListKeepsPrimitiveTypesAndNull() {
        final ParameterList list = new ParameterList();
        // add(7) and add(true) pick primitive overloads and record int and boolean while storing
        // boxed values; the (Object) cast on null selects add(Object), which records a null type.
        list.add(7);
        list.add(true);
        list.add("text");
        list.add((Object) null);
        assertArrayEquals(new Class[] {int.class, boolean.class, String.class, null}, list.getClassList());
        assertArrayEquals(new Object[] {new Integer(7), Boolean.TRUE, "text", null}, list.getObjectList());
        assertEquals("[Parameter: int, boolean, java.lang.String, null]", list.toString());
    }

    @Test
    public void parameterListsAreEqualOnlyWithTheSameTypes() {
        final ParameterList primitive = new ParameterList();
        primitive.add(1);
        final ParameterList samePrimitive = new ParameterList();
        samePrimitive.add(1);
        final ParameterList boxed = new ParameterList();
        boxed.add(new Integer(1));
        assertEquals(primitive, samePrimitive);
        assertEquals(primitive.hashCode(), samePrimitive.hashCode());
        // Both hold 1, but int and Integer types differ, so equality compares the recorded types
        // as well.
        assertFalse(primitive.equals(boxed));
    }

    @Test
    public void addingToAParameterListCloneKeepsTheOriginal() {
        final ParameterList base = new ParameterList();
        base.add("x");
        // Adding to the clone leaves base with its single String, so the clone has its own lists.
        final ParameterList more = (ParameterList) base.clone();
        more.add(7);
        more.add((Object) null);
        assertArrayEquals(new Class[] {String.class}, base.getClassList());
        assertArrayEquals(new Object[] {"x"}, base.getObjectList());
        assertFalse(base.equals(more));
    }

    // DeepClone

    @Test
    public void deepCloneCopiesTheWholeGraph() {
        final ArrayList member = new ArrayList();
        member.add("first");
        final HashMap original = new HashMap();
        original.put("member", member);

        final HashMap copy = (HashMap) DeepClone.deepClone(original);
        assertEquals(original, copy);
        // The nested list is copied too: adding to the copy's member leaves the original at size
        // 1.
        assertNotSame(member, copy.get("member"));
        ((ArrayList) copy.get("member")).add("second");
        assertEquals(1, member.size());
    }

    @Test
    public void unserializableGraphGivesTheMessageFromTheFile() {
        final ArrayList graph = new ArrayList();
        // A plain Object is not Serializable, so cloning the graph fails with the object2array
        // message formatted with the graph.
        graph.add(new Object());
        try {
            DeepClone.deepClone(graph);
            fail("no exception");
        } catch (DeepCloneNotSupportedException ex) {
            assertEquals(MESSAGES.getString("deepclone.notsupported.object2array", graph), ex.getMessage());
        }
    }

    @Test
    public void bytesThatAreNoObjectGiveTheMessageFromTheFile() {
        // Three bytes are no serialized object, so deserialize fails with the array2object message
        // formatted with those bytes.
        final byte[] garbage = new byte[] {1, 2, 3};
        try {
            DeepClone.deserialize(garbage);
            fail("no exception");
        } catch (DeepCloneNotSupportedException ex) {
            assertEquals(MESSAGES.getString("deepclone.notsupported.array2object", garbage), ex.getMessage());
        }
    }

    // LocaleManager

    @Test
    public void localeManagerFormatsTheTextOfItsPackage() {
        assertEquals("The object x could not be turned into bytes.",
                MESSAGES.getString("deepclone.notsupported.object2array", "x"));
        // The argument is formatted into the text, and a null argument appears as "null".
        assertEquals("The object null could not be turned into bytes.",
                MESSAGES.getString("deepclone.notsupported.object2array", (Object) null));
        // new String gives an equal but distinct name, so assertSame shows that managers are
        // looked up by name value, not by identity.
        assertSame(MESSAGES, LocaleManager.getManager(new String("de.teltarix.util")));
    }

    @Test
    public void localeManagerRefusesNullKeysAndUnknownPackages() {
        try {
            // A null key throws NullPointerException, and a package without texts throws
            // MissingResourceException.
            MESSAGES.getString(null, "x");
            fail("null key accepted");
        } catch (NullPointerException expected) {
        }
        try {
            LocaleManager.getManager("de.teltarix.none");
            fail("package without locales accepted");
        } catch (MissingResourceException expected) {
        }
    }

    // Queue

    @Test
    public void queueIsFirstInFirstOut() {
        final Queue queue = new Queue();
        assertTrue(queue.isEmpty());
        queue.enqueue("a");
        queue.enqueue("b");
        queue.enqueue("c");
        assertEquals(3, queue.size());
        assertEquals("a", queue.dequeue());

        // After "a" is dequeued, the iterator starts before "b", walks forward to the end and back
        // again. Iterating removes nothing, so dequeue still yields "b" and "c", and then null
        // once the queue is empty.
        final FifoIterator iterator = queue.fifoIterator();
        assertFalse(iterator.hasPrevious());
        assertEquals("b", iterator.next());
        assertEquals("c", iterator.next());
        assertFalse(iterator.hasNext());
        assertEquals("c", iterator.previous());
        assertEquals("b", iterator.previous());

        assertEquals("b", queue.dequeue());
        assertEquals("c", queue.dequeue());
        assertNull(queue.dequeue());
        assertTrue(queue.isEmpty());
    }
}
