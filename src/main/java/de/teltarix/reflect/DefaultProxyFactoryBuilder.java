/*
 * Supplies ProxyFactory its instance; each call builds a new DefaultProxyFactory.
 */
package de.teltarix.reflect;

final class DefaultProxyFactoryBuilder
{
    public static final ProxyFactory getInstance()
    {
        return new DefaultProxyFactory();
    }
}
