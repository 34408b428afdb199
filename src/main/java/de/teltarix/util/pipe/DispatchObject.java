package de.teltarix.util.pipe;

import java.io.Serializable;

/**
 * Governs the usable data in the program domain. This object travels
 * through the processpipe (directed graph) and transports the processable
 * object. Also the for filtering need data (may also be other data) should
 * be contained in the {@code DispatchObject} implementation.
 */
public class DispatchObject
implements Serializable {

    private static final long serialVersionUID = 3258415040590655539L;

    private Object filterObject;

    private Object processObject;

    /**
     * Creates an instance giving the necessary references to the filer object and
     * process object.
     *
     * @param  filterObject the object for filtering (filter object).
     * @param  processObject the object to process.
     */
    public DispatchObject(Object filterObject, Object processObject) {
        // The constructor accepts null for both objects, whereas the setters reject null.
        this.filterObject = filterObject;
        this.processObject = processObject;
    }

    /**
     * Returns the object, that contains the filter object.
     * 
     * @return the object for filtering.
     * @see de.teltarix.util.pipe.Filter
     */
    public Object getFilterObject() {
        return filterObject;
    }

    /**
     * Returns the object containing the object to process.
     * 
     * @return the process object.
     * @see de.teltarix.util.pipe.Processor#process(de.teltarix.util.pipe.DispatchObject)
     */
    public Object getProcessObject() {
        return processObject;
    }

    /**
     * Sets the filter object.
     *
     * @param filterObject the object for filtering (filter object).
     * @exception NullPointerException if the filter object is {@code null}.
     */
    public void setFilterObject(Object filterObject) {
        // A null filter object is refused here so that filters are never handed null through this
        // setter.
        if (filterObject == null) {
            throw new NullPointerException();
        }
        this.filterObject = filterObject;
    }

    /**
     * Sets the processable object.
     *
     * @param processObject the object to process.
     * @exception NullPointerException if the process object is {@code null}.
     * @see de.teltarix.util.pipe.Processor#process(de.teltarix.util.pipe.DispatchObject)
     */
    public void setProcessObject(Object processObject) {
        // A null process object is refused here for the same reason.
        if (processObject == null) {
            throw new NullPointerException();
        }
        this.processObject = processObject;
    }

}
