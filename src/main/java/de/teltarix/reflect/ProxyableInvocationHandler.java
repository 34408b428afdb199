/*
 * Invocation handler that receives its forwarding target after construction.
 */
package de.teltarix.reflect;

import java.lang.reflect.InvocationHandler;

public interface ProxyableInvocationHandler extends InvocationHandler
{
	public void setInvocationTarget( Object target );
}
