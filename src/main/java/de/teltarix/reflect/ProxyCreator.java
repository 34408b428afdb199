package de.teltarix.reflect;

/**
 * Interface for creating a proxy.
 * <p>
 * Creating a proxy may allow more than one
 * invocation handler.
 */
public interface ProxyCreator
{
	/**
	 * Create more than one 
	 * dynamic proxy using the given array of
	 * {@link ProxyableInvocationHandler}. 
	 */
	public Object createProxy(Object target, ProxyableInvocationHandler[] dih);
	
	
	/**
	 * Create Proxy using a single
	 * {@link ProxyableInvocationHandler}.
	 */
	public Object createProxy(Object target, ProxyableInvocationHandler handler);
	
}
