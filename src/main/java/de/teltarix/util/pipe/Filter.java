package de.teltarix.util.pipe;

/**
 * Filters content objects. The result of a check on the filter object decides
 * the result: a messagepass by a filter to his {@code Dispatchable} or
 * the eliminating of a message.
 */
public interface Filter {

    /**
     * Filters content object.
     *
     * @param filterObject the object to filter.
     * @return {@code true} if the message passes the filter object.
     * @throws Throwable if the filter was unable to check the parameter.
     *                   The {@link de.teltarix.util.pipe.DispatchObject DispatchObject}
     *                   and the filter object used, will send in the asynchronous exception message.
     */
    boolean filter(Object filterObject)
    throws Throwable;

}
