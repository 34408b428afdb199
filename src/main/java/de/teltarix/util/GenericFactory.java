/*
 * Declares reflective object creation: an instance is built from a class name or a Class object,
 * optionally with a ParameterList of constructor arguments and a ClassLoader, and any failure
 * surfaces as DynamicException. Callers reach the shared implementation through INSTANCE.
 */
package de.teltarix.util;

import de.teltarix.reflect.AbstractGenericFactory;
import de.teltarix.reflect.DynamicException;

public interface GenericFactory {
    /**
     * INSTANCE is set once, when the interface is first initialized, from
     * AbstractGenericFactory.getInstance().
     */
    public static final GenericFactory INSTANCE = AbstractGenericFactory.getInstance();
    
    Object newInstance(final String className) throws DynamicException;
    Object newInstance(final String className, final ClassLoader classLoader) throws DynamicException;
    
    Object newInstance(final String className, final ParameterList parameterList, final ClassLoader classLoader) throws DynamicException;
    Object newInstance(final Class           clazz)                                                             throws DynamicException;
    Object newInstance(final String className  , final ParameterList parameterList)                             throws DynamicException;
    
    Object newInstance(final Class           clazz, final ParameterList parameterList)                          throws DynamicException;

    Class getClass(final String className) throws ClassNotFoundException;
    
    /**
     * objectList may come from ParameterList.getClassList(), whose entries are null where a null
     * argument was added.
     */
    boolean isMatching(final Class[] objectList, final Class[] realArgs);
}
