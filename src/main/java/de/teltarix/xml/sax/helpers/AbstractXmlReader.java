/*
 * Gives SAX XMLReader implementations shared plumbing: it stores the four handlers, keeps features
 * and properties in plain maps, and turns a system ID parse into an InputSource parse. Subclasses
 * supply only parse(InputSource), and they read the handlers back through the getters because the
 * fields are private. The handler setters reject null, while feature and property names are
 * accepted without checks.
 */
package de.teltarix.xml.sax.helpers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public abstract class AbstractXmlReader implements XMLReader {
    
    private ContentHandler contentHandler;
    private ErrorHandler errorHandler;
    private DTDHandler dtdHandler;
    private EntityResolver entityResolver;
    /**
     * Feature flags by name; any name is accepted, so no name ever raises
     * SAXNotRecognizedException.
     */
    private final Map features = new HashMap();
    private final Map properties = new HashMap();
    
    public AbstractXmlReader() { }
    
    // <editor-fold defaultstate="collapsed" desc="XmlReader interface implementation">

    public void setContentHandler(ContentHandler value) {
        // Null is refused, so after any set the getter returns a non-null handler; before one, it
        // returns null.
        if (value == null) {
            throw new NullPointerException("value contentHandler is null");
        }
        contentHandler = value;
    }

    public ContentHandler getContentHandler() {
        return contentHandler;
    }

    public void setDTDHandler(DTDHandler value) {
        if (value == null) {
            throw new NullPointerException("value dtdHandler is null");
        }
        dtdHandler = value;
    }

    public DTDHandler getDTDHandler() {
        return dtdHandler;
    }

    public void setErrorHandler(ErrorHandler value) {
        if (value == null) {
            throw new NullPointerException("value errorHandler is null");
        }
        errorHandler = value;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public void setEntityResolver(EntityResolver value) {
        if (value == null) {
            throw new NullPointerException("value entityResolver is null");
        }
        entityResolver = value;
    }

    public EntityResolver getEntityResolver() {
        return entityResolver;
    }

    public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException {
        // Stores the shared Boolean constants rather than fresh boxes.
        features.put(name, value ? Boolean.TRUE: Boolean.FALSE);
    }

    public boolean getFeature(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
        Boolean result = (Boolean)features.get(name);
        if (result != null) {
            return result.booleanValue();
        }
        // A name never set reads as false, so getFeature on an unknown URI gives false.
        return false;
    }

    public void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException {
        // Any value, including null, is stored, and unset names read back as null.
        properties.put(name, value);
    }

    public Object getProperty(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
        return properties.get(name);
    }

    public void parse(String systemId) throws SAXException, IOException {
        // Wraps the system ID alone in an InputSource and hands it to the abstract overload.
        InputSource source = new InputSource(systemId);
        parse(source);
    }

    public abstract void parse(InputSource source) throws SAXException, IOException;
    
    // </editor-fold>
}
