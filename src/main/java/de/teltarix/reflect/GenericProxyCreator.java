package de.teltarix.reflect;

/**
 * Create a proxy but manage the invocation handler automatically !
 */
public interface GenericProxyCreator
{
    /**
     * Creates a simple proxy using a default implementation
     * of an {@link ProxyableInvocationHandler}.
     * <p>
     * Depending on the implementation of
     * a {@literal GenericProxyCreator} there are differences on
     * something may be done automatically with the target.
     */
    public Object createProxy(Object target);
}
