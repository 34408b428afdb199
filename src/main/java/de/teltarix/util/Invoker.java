/*
 * Declares reflective access to a target given either as an object or as a Class: it calls a
 * method by name, with or without a ParameterList of arguments, and reads or writes a field by
 * name. Every operation reports failure as DynamicException.
 */
package de.teltarix.util;

import de.teltarix.reflect.AbstractInvoker;
import de.teltarix.reflect.DynamicException;

public interface Invoker {
    /**
     * INSTANCE is resolved once, at interface initialization, through
     * AbstractInvoker.getInstance().
     */
    public static final Invoker INSTANCE = AbstractInvoker.getInstance();
    
    Object invokeMethod(final Object obj,   final String methodName                                   ) throws DynamicException;
    Object invokeMethod(final Class  clazz, final String methodName                                   ) throws DynamicException;
    /**
     * A ParameterList keeps the primitive Class of primitive arguments and records a null argument
     * as Null.INSTANCE.
     */
    Object invokeMethod(final Object obj,   final String methodName, final ParameterList parameterList) throws DynamicException;
    Object invokeMethod(final Class  clazz, final String methodName, final ParameterList parameterList) throws DynamicException;

    Object getValue(final Object obj,   final String field) throws DynamicException;
    Object getValue(final Class  clazz, final String field) throws DynamicException;
    
    void setValue(final Object obj,   final String field, final Object value) throws DynamicException;
    void setValue(final Class  clazz, final String field, final Object value) throws DynamicException;
    
}
