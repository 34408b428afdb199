package de.teltarix.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Generic, abstract, implementation for being used by a self
 * implemented (dynamic) proxy.
 * <p>
 * The invocation target must
 * be set by the {@link ProxyFactory}
 * by passing the target object
 * to the
 * {@link AbstractInvocationHandler#setInvocationTarget(java.lang.Object)}
 * method before begin using the invocation handler
 * with a proxied object.
 */
public abstract class AbstractInvocationHandler implements ProxyableInvocationHandler
{
    /**
     * Null until setInvocationTarget is called; only non-null assignments lock it.
     */
    private Object      target;


    /**
     * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object,
     *          java.lang.reflect.Method, java.lang.Object[])
     */
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        // With no target yet, every call returns null, which fails for methods with a primitive
        // return type.
        if ( this.target == null )
        {
            return null;
        }

        // Exceptions from the target reach the proxy as the target threw them.
        try
        {
            return method.invoke(this.target, args);
        }
        catch ( final InvocationTargetException ex )
        {
            throw ex.getTargetException();
        }
    }


    /**
     * Set the target to which the invocation should be forwarded.
     * <p>
     * The target can only be set once.
     */
    public final void setInvocationTarget(Object target)
    {
        // A second call fails even with the same object, so one handler serves one target only.
        if ( this.target != null )
        {
            throw new IllegalStateException();
        }
        this.target = target;
    }


    /**
     * Get the target to which the invocation is forwarded.
     */
    public final Object getInvocationTarget()
    {
        return this.target;
    }
}
