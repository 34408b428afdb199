package de.teltarix.reflect;

import de.teltarix.util.Invoker;
import de.teltarix.util.ParameterList;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Helper class for invoking.
 * <p>
 * 
 * The following methods look up fields or methods in the class
 * hierarchy before calling
 * {@literal  get(Object)}, {@literal set(Object, Object)} or 
 * {@literal invoke(Object, Object[])} depending on the called method.
 * <p>
 * If a system property named 
 * <b>{@code de.teltarix.util.access}</b>
 * is set, the field or method is set accessible by
 * {@literal setAccessible(boolean)} before.
 * 
 */
public abstract class AbstractInvoker implements Invoker
{
    private static final Invoker INVOKER;
    /**
     * Runs once at class load; the shared invoker is wrapped by the configured proxy handlers.
     */
    static
    {
        final ProxyFactory pf = ProxyFactory.getInstance();
        final Invoker invoker = new AbstractInvoker(){;};
        INVOKER = (Invoker)pf.createProxy(invoker);
    }


    public static final Invoker getInstance()
    {
        return INVOKER;
    }


    /**
     * Read once at class load; later changes of the property are ignored.
     */
    private static final boolean ACCESS = System.getProperty("de.teltarix.util.access") != null;
    private static final ParameterList EMPTY_LIST = new ParameterList();


    public final Object invokeMethod(
        final Object instance,
        final String methodName
    ) throws DynamicException
    {
        return this.invokeMethod(instance, methodName, EMPTY_LIST);
    }


    public final Object invokeMethod(
        final Class clazz,
        final String methodName
    ) throws DynamicException
    {
        return this.invokeMethod(clazz, methodName, EMPTY_LIST);
    }


    public final Object invokeMethod(
        final Object instance,
        final String methodName,
        final ParameterList arguments
    ) throws DynamicException
    {
        try
        {
            final Class[] types = arguments.getClassList();
            // A null instance gives a NullPointerException, which is wrapped in DynamicException
            // below.
            final Class instanceClazz = instance.getClass();
            Method method = null;
            try 
            {
                // Exact parameter types are tried first across the whole hierarchy; only if no
                // class has them is the matching search used.
                method = getMethodByFastStrategie(instanceClazz, methodName, types, false);
            }
            catch ( final NoSuchMethodException ex )
            {
                // Inherits the matching rules of AbstractGenericFactory.isMatching, so
                // interface-typed arguments and boxed primitives are rejected.
                method = getMethodBySlowStrategie(instanceClazz, methodName, types, false);
            }

            if ( ACCESS )
            {
                method.setAccessible(true);
            }
            final Object[] values = arguments.getObjectList();

            // The catch below wraps any InvocationTargetException as it is, so the original
            // exception sits one level deeper in the cause chain.
            return method.invoke(instance, values);
        }
        catch ( Throwable t )
        {
            throw new DynamicException(t, t.getMessage());
        }
    }


    public final Object invokeMethod(
        final Class clazz,
        final String methodName,
        final ParameterList arguments
    ) throws DynamicException
    {
        try
        {
            final Class[] types = arguments.getClassList();
            Method method = null;

            try 
            {
                method = getMethodByFastStrategie(clazz, methodName, types, true);
            }
            catch ( final NoSuchMethodException ex )
            {
                method = getMethodBySlowStrategie(clazz, methodName, types, true);
            }

            if ( ACCESS )
            {
                method.setAccessible(true);
            }
            final Object[] values = arguments.getObjectList();

            // Static lookup only, so the null receiver is valid.
            return method.invoke(null, values);
        }
        catch ( Throwable t )
        {
            // Unlike the instance overload, this one also prints the stack trace before wrapping.
            t.printStackTrace();
            throw new DynamicException(t, t.getMessage());
        }
    }


    /**
     * Get the internal value of a field.
     * <p>
     * The field is set accessible if the system property
     * {@code de.teltarix.util.access} is set.
     */
    public final Object getValue(
        final Object instance,
        final String fieldName
    ) throws DynamicException
    {
        try
        {
            // Only instance fields are accepted; a static field of the same name is skipped and
            // the search goes on in the superclass.
            final Field field = getField(instance.getClass(), fieldName, false);
            if ( ACCESS )
            {
                field.setAccessible(true);
            }

            return field.get(instance);
        }
        catch ( final Throwable t )
        {
            throw new DynamicException(t, t.getMessage());
        }
    }


    /**
     * Get the internal value of a static field.
     * <p>
     * The field is set accessible if the system property
     * {@code de.teltarix.util.access} is set.
     */
    public final Object getValue(
        final Class clazz,
        final String fieldName
    ) throws DynamicException
    {
        try
        {
            // Only static fields are accepted; an instance field of the same name is skipped.
            final Field field = getField(clazz, fieldName, true);
            if ( ACCESS )
            {
                field.setAccessible(true);
            }

            return field.get(null);
        }
        catch ( final Throwable t )
        {
            throw new DynamicException(t, t.getMessage());
        }
    }


    /**
     * Set a value to a field.
     * <p>
     * The field is set accessible if the system property
     * {@code de.teltarix.util.access} is set.
     */
    public final void setValue(
        final Object instance,
        final String fieldName,
        final Object value
    ) throws DynamicException
    {
        try
        {
            final Field field = getField(instance.getClass(), fieldName, false);
            if ( ACCESS )
            {
                field.setAccessible(true);
            }
            // A null value for a primitive field or a value of the wrong type fails with
            // IllegalArgumentException, which is wrapped.
            field.set(instance, value);
        }
        catch ( final Throwable t )
        {
            throw new DynamicException(t, t.getMessage());
        }
    }


    /**
     * Set a value to a static field.
     * <p>
     * The field is set accessible if the system property
     * {@code de.teltarix.util.access} is set.
     */
    public final void setValue(
        final Class clazz,
        final String fieldName,
        final Object value
    ) throws DynamicException
    {
        try
        {
            final Field field = getField(clazz, fieldName, true);
            if ( ACCESS )
            {
                field.setAccessible(true);
            }
            field.set(null, value);
        }
        catch ( final Throwable t )
        {
            throw new DynamicException(t, t.getMessage());
        }
    }


    /**
     * Searches the class and its super classes for a declared method
     * with exactly the given parameter types and the requested
     * static modifier.
     */
    private static Method getMethodByFastStrategie(
        final Class clazz,
        final String methodName,
        final Class[] clazzTypes,
        final boolean forStatic
    ) throws NoSuchMethodException
    {
        // Reached after passing Object, so the whole hierarchy has been searched.
        if ( clazz == null )
        {
            throw new NoSuchMethodException("Invalid method : " + methodName);
        }
        try
        {
            final Method method = clazz.getDeclaredMethod(methodName, clazzTypes);
            final int modifiers = method.getModifiers();

            // A method of the wrong kind, static or not, in a subclass does not stop the search;
            // the superclass is still checked.
            if ( forStatic && Modifier.isStatic(modifiers) || !forStatic && !Modifier.isStatic(modifiers) )
            {
                return method;
            }
        }
        catch ( final NoSuchMethodException ex )
        {
            ;
        }

        // Recursion depth equals the depth of the class hierarchy.
        return getMethodByFastStrategie(clazz.getSuperclass(), methodName, clazzTypes, forStatic);
    }


    /**
     * Searches the class and its super classes for a declared method
     * whose parameter types match the given types and which has the
     * requested static modifier.
     */
    private static Method getMethodBySlowStrategie(
        final Class clazz,
        final String methodName,
        final Class[] clazzTypes,
        final boolean forStatic
    ) throws NoSuchMethodException
    {
        if ( clazz == null )
        {
            throw new NoSuchMethodException("Invalid method : " + methodName);
        }
        final Method[] methods = clazz.getDeclaredMethods();
        for ( int i = 0; i < methods.length; i++ )
        {
            final Class[] parameterClazzes = methods[i].getParameterTypes();
            // The length check is repeated in isMatching; the first matching method in declaration
            // order wins, and that order is not specified.
            if ( methods[i].getName().equals(methodName) && parameterClazzes.length == clazzTypes.length && AbstractGenericFactory.getInstance().isMatching(clazzTypes, parameterClazzes) )
            {
                final int modifiers = methods[i].getModifiers();

                if ( forStatic && Modifier.isStatic(modifiers) || !forStatic && !Modifier.isStatic(modifiers) )
                {
                    return methods[i];
                }
            }
        }

        return getMethodBySlowStrategie(clazz.getSuperclass(), methodName, clazzTypes, forStatic);
    }


    /**
     * A {@link Field} is searched in the given class and all
     * of its super classes.
     */
    private static Field getField(
        final Class clazz,
        final String fieldName,
        final boolean forStatic
    ) throws NoSuchFieldException
    {
        if ( clazz == null )
        {
            throw new NoSuchFieldException("Invalid field : " + fieldName);
        }

        try
        {
            final Field field = clazz.getDeclaredField(fieldName);
            final int modifiers = field.getModifiers();

            // A field of the wrong kind hides nothing here: the search continues upwards.
            if ( forStatic && Modifier.isStatic(modifiers) || !forStatic && !Modifier.isStatic(modifiers) )
            {
                return field;
            }
        }
        catch ( final NoSuchFieldException ex )
        {
            // skip field not found exception.
        }

        return getField(clazz.getSuperclass(), fieldName, forStatic);
    }
}
