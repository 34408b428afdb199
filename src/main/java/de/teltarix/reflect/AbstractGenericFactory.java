package de.teltarix.reflect;

import de.teltarix.util.GenericFactory;
import de.teltarix.util.ParameterList;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * (Dynamic) Object creation helper.
 */
public abstract class AbstractGenericFactory implements GenericFactory
{
    private static final GenericFactory FACTORY;
    /**
     * Runs once at class load, so every caller of getInstance shares one factory, wrapped by
     * whatever proxy handlers the system properties configure.
     */
    static
    {
        final ProxyFactory pf = ProxyFactory.getInstance();
        // An empty anonymous subclass is needed because the class is abstract.
        final GenericFactory factory = new AbstractGenericFactory(){;};
        FACTORY = (GenericFactory)pf.createProxy(factory);
    }


    /**
     * Internal use only.
     */
    public static final GenericFactory getInstance()
    {
        return FACTORY;
    }


    /**
     * Read once at class load; changing the property later has no effect.
     */
    private static final boolean ACCESS = System.getProperty("de.teltarix.util.access") != null;
    /**
     * Shared empty argument list used by the no-argument overloads to select the no-argument
     * constructor.
     */
    private static final ParameterList EMPTY_LIST = new ParameterList();
    private final ArrayTypeMatcher arrayMatcher = new ArrayTypeMatcher();


    public final Object newInstance(final String clazzName) throws DynamicException
    {
        Object o = null;
        try
        {
            // Goes through the three-step loader fallback of getClass, unlike the overloads that
            // take an explicit loader.
            o = this.newInstance(this.getClass(clazzName));
        } catch ( final ClassNotFoundException ex )
        {
            throw new DynamicException(ex, ex.getMessage());
        }
        return o;
    }


    public final Object newInstance(final String clazzName, final ClassLoader loader)
            throws DynamicException
    {
        Object o = null;
        try
        {
            // The class is initialised on load because the second argument is true.
            o = this.newInstance(Class.forName(clazzName, true, loader));
        } catch ( final ClassNotFoundException ex )
        {
            throw new DynamicException(ex, ex.getMessage());
        }
        return o;
    }


    public final Object newInstance(final Class clazz) throws DynamicException
    {
        return this.newInstance(clazz, EMPTY_LIST);
    }


    public final Object newInstance(final String clazzName, final ParameterList pl)
            throws DynamicException
    {
        Object o = null;
        try
        {
            o = this.newInstance(this.getClass(clazzName), pl);
        } catch ( final ClassNotFoundException ex )
        {
            throw new DynamicException(ex, ex.getMessage());
        }
        return o;
    }


    public final Object newInstance(final String clazzName, final ParameterList pl,
            final ClassLoader loader) throws DynamicException
    {
        Object o = null;
        try
        {
            o = this.newInstance(Class.forName(clazzName, true, loader), pl);
        } catch ( final ClassNotFoundException ex )
        {
            throw new DynamicException(ex, ex.getMessage());
        }
        return o;
    }


    /**
     * Tries the exact constructor first and falls back to
     * searching a matching constructor.
     */
    public final Object newInstance(final Class clazz, final ParameterList pl)
            throws DynamicException
    {
        Object o = null;

        // Any failure of the exact lookup triggers the matching search; an exception thrown by
        // the constructor itself ends the call, so a constructor runs once.
        try
        {
            o = this.fastCreationStrategy(clazz, pl);
        } catch ( final InvocationTargetException ex )
        {
            throw new DynamicException(ex, ex.getMessage());
        } catch ( final Exception ex )
        {
            try
            {
                o = this.slowCreationStrategy(clazz, pl);
            } catch ( final Throwable t )
            {
                // Only the slow path's failure is reported; the fast path's cause is lost.
                throw new DynamicException(t, t.getMessage());
            }
        } catch ( final Throwable t )
        {
            throw new DynamicException(t, t.getMessage());
        }

        return o;
    }


    /**
     * Loading a class with 
     * a fallback applied if the
     * first one would throw an
     * exception.
     * <p>
     * The first method tried is:
     * <br>
     * <code>Class clazz = Class.forName(clazzName);</code>
     * <br>
     * If this fails
     * a second method is tried:
     * <br>
     * <code>Class clazz = Class.forName(clazzName, true, ClassLoader.getSystemClassLoader());</code>
     * <br>
     * If this fails as well a third loading
     * method is tried:
     * <br>
     * <code>Class clazz = Thread.currentThread().getContextClassLoader().loadClass(clazzName);</code>
     */
    public final Class getClass(final String clazzName) throws ClassNotFoundException
    {
        Class clazz = null;

        // Always true here because clazz was just set to null.
        if ( clazz == null )
        {
            try
            {
                clazz = Class.forName(clazzName);
            } catch ( final ClassNotFoundException ex )
            {
                try
                {
                    clazz = Class.forName(clazzName, true, java.lang.ClassLoader.getSystemClassLoader());
                } catch ( final ClassNotFoundException systemLoaderEx )
                {
                    final Thread t = Thread.currentThread();
                    final ClassLoader loader = t.getContextClassLoader();

                    // Throws NullPointerException rather than ClassNotFoundException if the thread
                    // has no context class loader.
                    clazz = loader.loadClass(clazzName);
                }
            }
        }

        return clazz;
    }


    /**
     * Create a new instance of the given class by calling the
     * constructor declared with exactly the given argument types.
     * <p>
     * Note: Properties :
     * <br>
     * <b>{@code de.teltarix.util.access} - if set to other value than null
     * the constructor will be set accessible.</b>
     */
    private final Object fastCreationStrategy(final Class clazz, final ParameterList pl)
            throws InstantiationException, IllegalAccessException, InvocationTargetException
    {
        Constructor constructor = null;
        try
        {
            // Every entry must be exact; declared supertypes or a null entry fail here and lead to
            // the slow search.
            final Class[] list = pl.getClassList();
            constructor = clazz.getDeclaredConstructor(list);
            if ( ACCESS )
            {
                constructor.setAccessible(true);
            }
            return constructor.newInstance(pl.getObjectList());
        } catch ( final NoSuchMethodException ex )
        {
            // Converted to a runtime exception so the caller's catch of Exception switches to the
            // slow strategy.
            throw new IllegalArgumentException("NoSuchMethodException");
        } catch ( final SecurityException ex )
        {
            throw new IllegalAccessException("SecurityException");
        }
    }


    /**
     * Create a new instance of the given class by calling the first
     * declared constructor whose parameter types match the given
     * argument types.
     * <p>
     * Note: Properties :
     * <br>
     * <b>{@code de.teltarix.util.access} - if set to other value than null
     * the constructor will be set accessible.</b>
     */
    private final Object slowCreationStrategy(final Class clazz, final ParameterList pl)
            throws InstantiationException, IllegalAccessException, InvocationTargetException
    {
        // The order of declared constructors is not specified, so with several matches the one
        // chosen is not fixed.
        final Constructor[] constructorList = clazz.getDeclaredConstructors();
        final Class[] parameterTypes = pl.getClassList();

        for ( int i = 0; i < constructorList.length; i++ )
        {
            final Class[] argumentTypes = constructorList[i].getParameterTypes();
            if ( this.isMatching(parameterTypes, argumentTypes) )
            {
                if ( ACCESS )
                {
                    constructorList[i].setAccessible(true);
                }
                return constructorList[i].newInstance(pl.getObjectList());
            }
        }
        // Reached when no constructor matches, including when the class declares none.
        throw new InstantiationException();
    }


    /**
     * Checks whether the given parameter types match the
     * declared types.
     * <p>
     * A <code>null</code> parameter type matches any non-primitive type.
     * Primitives must be identical, interface parameter types never match.
     * Other types match if the declared type is assignable from the
     * parameter type, i.e. {@code Object} and {@code String} do not
     * match if the parameter type is {@code Object} and the declared
     * type is {@code String}.
     * <p>
     * Object arrays match if they have the same depth and the
     * declared component type is assignable from the parameter
     * component type:
     * <br>
     * <code>
     * <pre>
     *
     *    class A
     *    {
     *    }
     *
     *    class B extends A
     *    {
     *    }
     *
     *    class C extends B
     *    {
     *    }
     *
     *    static class D extends C
     *    {
     *    }
     *    ...
     *
     *    public void xyz(Object b[])
     *    {
     *    }
     *    ...
     *    A a[] = new A[10];
     *    B b[] = new B[10];
     *    C c[] = new C[10];
     *    D d[] = new D[10];
     *
     *    this.xyz(a);  // matches if object[]
     *    this.xyz(b);  // matches if object[]
     *    this.xyz(c);  // matches if object[]
     *    this.xyz(d);  // matches if object[]
     * </pre>
     * </code>
     */
    public final boolean isMatching(final Class[] paramType, final Class[] constType)
    {
        // Both arrays must be non-null and the same length, so a varargs constructor never matches
        // a different argument count.
        if ( paramType == null || constType == null || paramType.length != constType.length )
        {
            return false;
        }

        for ( int i = 0; i < paramType.length; i++ )
        {
            // A null type stands for a null argument, which cannot be passed to a primitive
            // parameter.
            if ( paramType[i] == null && constType[i].isPrimitive() )
            {
                return false;
            } else if ( paramType[i] == null && !constType[i].isPrimitive() )
            {
                ;
            } else if ( paramType[i].isPrimitive() && constType[i].isPrimitive() )
            {
                // No widening or boxing: int does not match long or Integer.
                if ( paramType[i] != constType[i] )
                {
                    return false;
                }
            } else if ( paramType[i].isPrimitive() || constType[i].isPrimitive() )
            {
                // One side primitive, the other not: boxed and primitive forms never match.
                return false;
            } else if ( paramType[i].isArray() && constType[i].isArray() )
            {
                if ( !this.arrayMatcher.isMatching(paramType[i], constType[i]) )
                {
                    return false;
                }
            } else if ( paramType[i].isArray() || constType[i].isArray() )
            {
                return false;
            } else if ( paramType[i].isInterface() )
            {
                return false;
            } else if ( paramType[i] == constType[i] || constType[i].isAssignableFrom(paramType[i]) )
            {
                ;
            } else
            {
                return false;
            }
        }

        return true;
    }
}
