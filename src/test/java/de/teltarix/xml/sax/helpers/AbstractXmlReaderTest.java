/*
 * Checks what AbstractXmlReader supplies to a subclass that implements only parse(InputSource). A
 * parse call with a system id reaches that method as an InputSource carrying the id. Set handlers
 * are returned unchanged and a null content handler is rejected, features read false until set,
 * and properties read null until set.
 */
package de.teltarix.xml.sax.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class AbstractXmlReaderTest {

    /**
     * A reader as a caller writes it: it supplies only parse(InputSource).
     */
    private static final class RecordingReader extends AbstractXmlReader {
        private InputSource parsed;

        public void parse(final InputSource source) {
            this.parsed = source;
        }
    }

    @Test
    public void parseByIdHandsTheSubclassAnInputSource() throws Exception {
        final RecordingReader reader = new RecordingReader();
        // The string overload wraps the id in an InputSource and passes it to the subclass's
        // parse.
        reader.parse("file:books.xml");
        assertEquals("file:books.xml", reader.parsed.getSystemId());
    }

    @Test
    public void handlersFeaturesAndPropertiesAreKept() throws Exception {
        final RecordingReader reader = new RecordingReader();
        final DefaultHandler handler = new DefaultHandler();
        reader.setContentHandler(handler);
        reader.setErrorHandler(handler);
        reader.setDTDHandler(handler);
        reader.setEntityResolver(handler);
        assertSame(handler, reader.getContentHandler());
        assertSame(handler, reader.getErrorHandler());
        assertSame(handler, reader.getDTDHandler());
        assertSame(handler, reader.getEntityResolver());
        try {
            // The rejected null leaves the earlier handler in place, which the catch block checks.
            reader.setContentHandler(null);
            fail("null handler accepted");
        } catch (NullPointerException expected) {
            assertSame(handler, reader.getContentHandler());
        }

        final String feature = "http://xml.org/sax/features/namespaces";
        // An unset feature reads as false rather than throwing.
        assertFalse(reader.getFeature(feature));
        reader.setFeature(feature, true);
        assertTrue(reader.getFeature(feature));

        // Any name is accepted as a property; an unset one reads as null.
        assertNull(reader.getProperty("depth"));
        reader.setProperty("depth", new Integer(3));
        assertEquals(new Integer(3), reader.getProperty("depth"));
    }
}
