package de.teltarix.reflect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Proxy factory using the dynamic proxy implementation
 * from the Java core.
 **/
class DefaultProxyFactory extends ProxyFactory
{
	private static final String CLASSNAME = "de.teltarix.reflect.DefaultProxyFactory";
	private static final Class PROXYABLE_INVOCATION_HANDLER = ProxyableInvocationHandler.class;



	/**
	 * Create a new proxy using the values from the
	 * system properties.
	 * <p>
	 * Proxies are only created if the system property
	 * {@literal de.teltarix.proxy} is {@literal true}.
	 * Default proxy implementations to be used are listed in
	 * the system property denoted by the name
	 * {@literal de.teltarix.proxy.default}.
	 * <br>
	 * Multiple entries are separated by
	 * a blank or tab; duplicates and classes not implementing
	 * {@link ProxyableInvocationHandler} are ignored.
	 * <p>
	 * Proxies are called in the order defined in the list !<br>
	 */
	public final Object createProxy(final Object object)
	{
		// Null passes straight through, without reading any property.
		if( object == null ) return null;
		
		final String doProxyValue = System.getProperty(ProxyFactory.DO_PROXY);
		if ( doProxyValue == null )
		{
			return object;
		}


		// Case-insensitive: "TRUE" enables proxies; any other value returns the object unwrapped.
		final boolean doProxy = "true".equals(doProxyValue.toLowerCase());
		if ( doProxy == false )
		{
			return object;
		}

		final String handler =  System.getProperty(ProxyFactory.HANDLER);
		if ( handler == null )
		{
			return object;
		}

		// Only blanks and tabs split names; commas stay part of a name.
		final StringTokenizer st = new StringTokenizer(handler, " \t");

		// Use Collection to ensure Uniqueness of elements
		final Set handlerNames = new HashSet();
		final int tokens = st.countTokens();
		/*
		 * Keeps the handler classes in list order.
		 */
		final Class[] handlerClazzes = new Class[tokens];


		for ( int i = 0;  i < tokens ; i++ )
		{
			// Skipped names leave unused trailing slots in handlerClazzes; the handler count below
			// comes from the accepted names only.
			final Object o = st.nextElement();
			if ( handlerNames.contains(o) )
			{
				continue;
			}
			else
			{
				try
				{
					final Class proxyClazz = Class.forName( (String)o );

					final boolean assignable = PROXYABLE_INVOCATION_HANDLER.isAssignableFrom( proxyClazz );
					if ( assignable == true )
					{
						handlerNames.add(o);
						// Accepted classes fill the array from the front, in the order given, so
						// the first clazzes slots hold exactly the accepted handlers.
						handlerClazzes[handlerNames.size() - 1] = proxyClazz;
					}
				}
				catch ( final ClassNotFoundException ex )
				{
					// Unknown class names are ignored, not reported.
					;
				}
			}
		}

		final int clazzes = handlerNames.size();
		final ProxyableInvocationHandler[] proxyHandler = new ProxyableInvocationHandler[clazzes];

		try
		{
			for ( int i = 0; i < clazzes; i++ )
			{
				// Each handler class needs an accessible no-argument constructor; a failure aborts
				// proxy creation.
				proxyHandler[i] = (ProxyableInvocationHandler)handlerClazzes[i].newInstance();
			}
		} catch ( final Exception ex )
		{
			ex.printStackTrace();
			throw new IllegalArgumentException(ex.getMessage());
		}
		
		return createProxy(object, proxyHandler);
	}


	public final Object createProxy(final Object target, final ProxyableInvocationHandler handler)
	{
		return createProxy(target, new ProxyableInvocationHandler[]{handler});
	}


	/**
	 * Create a proxy for the given object using the given
	 * array of invocation handler to create a dynamic proxy.
	 * <p>
	 * Rules for using:
	 * <br>
	 * - if target is null null is returned
	 * <br>
	 * - the handler array location must not be null but
	 * may have a length of zero.
	 * <br>
	 * - the target object should implement at least one
	 * interface.
	 */
	public final Object createProxy(final Object target, final ProxyableInvocationHandler[] handler)
	{
		if( target == null ) return null;
		if ( handler == null ) throw new IllegalArgumentException("handler array is null");
		for ( int i = 0; i < handler.length; i++ ) if ( handler[i] == null ) throw new IllegalArgumentException("index " + i + " in" + "handlerarray ist null");
		/*
		 * do not create a proxy for an invocation handler or if
		 * no handler is given.
		 */
		if ( target instanceof InvocationHandler || handler.length == 0 )
		{
			return target;
		}

		final Class targetClazz = target.getClass();
		final ClassLoader targetClazzLoader = targetClazz.getClassLoader();
		// Only interfaces are proxied; a target with none yields a proxy that can be cast only to
		// Object.
		final Class[] interfaces = getInterfaces(targetClazz);

		// The last handler calls the real target; building proceeds backwards so handler[0] ends
		// up outermost and is called first.
		handler[handler.length - 1].setInvocationTarget(target);
		Object retval = Proxy.newProxyInstance(targetClazzLoader, interfaces, handler[handler.length - 1]);

		/*
		 * RetVal holds the reference to the previous
		 * dymic proxy invocation and handler, so create
		 * new dynamic proxy - set the returned reference
		 * to RetVal
		 */
		for ( int i = handler.length - 2; i >= 0 ; i-- )
		{
			// Each handler delegates to the proxy built just before it; since targets can be set
			// only once, a handler array cannot be reused.
			handler[i].setInvocationTarget(retval);
			retval = Proxy.newProxyInstance(targetClazzLoader, interfaces, handler[i]);
		}

		return retval;
	}



	/**
	 * Gets all interfaces out of the specified class
	 * and ALL of the extends by calling the getInterfaces 
	 * Methods (getClass() ,superclass1() ,superclass2() etc...).
	 */
	private static Class[] getInterfaces( final Class clazz )
	{
		// A set avoids duplicates declared by several classes
		// of the hierarchy.
		final Set clazzes = getAllClasses( clazz );

		final HashSet interfaces = new HashSet();
		final Iterator i = clazzes.iterator();
		while( i.hasNext() )
		{
			final Class tmpClass = (Class)i.next();
			final Class[] classInterfaces = tmpClass.getInterfaces();
			for ( int j = 0, l = classInterfaces.length; j < l; j++ )
			{
				interfaces.add( classInterfaces[ j ] );
			}
		}

		final Class[] clazzArray = new Class[ interfaces.size() ];
		final Iterator iterator = interfaces.iterator();

		// HashSet order, so the interface order of the proxy is not defined.
		for ( int i1 = 0; i1 < clazzArray.length; i1++ )
		{
			clazzArray[ i1 ] = (Class)iterator.next();
		}

		return clazzArray;
	}



	/**
	 * Gets all base class specified for the given    clazz.
	 * <p>
	 * The given clazz must be a subclass of
	 * <code>
	 * java.lang.Object
	 * </code>
	 * and is also included.
	 * <p>
	 * If clazz is <code>
	 * java.lang.Object
	 * </code>
	 * also
	 * <code>
	 * java.lang.Object
	 * </code>
	 * is returned.
	 */
	private static Set getAllClasses( final Class clazz )
	{
		final HashSet clazzes = new HashSet();

		// Ends after java.lang.Object, whose superclass is null; an interface passed in yields
		// only itself.
		for ( Class tmpClazz = clazz; tmpClazz != null; tmpClazz = tmpClazz.getSuperclass() )
		{
			clazzes.add( tmpClazz );
		}

		return  clazzes;
	}

}
