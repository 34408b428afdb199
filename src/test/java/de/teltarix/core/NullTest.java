/*
 * Checks that Null.INSTANCE prints as "Null" and that DeepClone, given it as a Serializable,
 * returns that very instance rather than a copy.
 */
package de.teltarix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import de.teltarix.util.DeepClone;

import java.io.Serializable;

import org.junit.Test;

public class NullTest {

    @Test
    public void nullIsOneSharedInstanceAlsoAfterSerialization() {
        assertEquals("Null", Null.INSTANCE.toString());
        assertSame(Null.INSTANCE, DeepClone.deepClone((Serializable) Null.INSTANCE));
    }
}
