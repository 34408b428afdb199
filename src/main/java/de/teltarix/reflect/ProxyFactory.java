package de.teltarix.reflect;

/**
 * Abstracted proxy support.
 * <p>
 * Some absolutely complex or nested class structures
 * may not work with default implementation.
 */
public abstract class ProxyFactory implements ProxyCreator, GenericProxyCreator
{
	/**
	 * {@literal boolean} value to switch proxy creation, means
	 *  dynamic proxy creating, on or off.
	 */
	public static final String DO_PROXY = "de.teltarix.proxy";


	/**
	 * Names of the default {@link ProxyableInvocationHandler}
	 * classes, separated by blanks or tabs.
	 */
	public static final String HANDLER = "de.teltarix.proxy.default";
	
	
	private static final ProxyFactory INSTANCE;
	
	
	static {
		// Fixed at class load; the DefaultProxyFactory implementation cannot be replaced at run
		// time.
		INSTANCE = DefaultProxyFactoryBuilder.getInstance();
	}
	
    
    public static final ProxyFactory getInstance()
    {
		return INSTANCE;
    }
    

	public abstract Object createProxy(Object target, ProxyableInvocationHandler[] dih);
	public abstract Object createProxy(Object target, ProxyableInvocationHandler handler);
	public abstract Object createProxy(Object target);
}
