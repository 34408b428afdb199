/*
 * Wraps a failure from reflective creation, invocation or field access, keeping the original
 * throwable reachable through getTargetException rather than the standard cause chain.
 */
package de.teltarix.reflect;

/**
 * Enclosing wrapper exception for invoking something
 * dynamically.
 */
public class DynamicException extends Exception
{
    private static final long serialVersionUID = 3256719576480624947L;

    private final Throwable               throwable;


    public DynamicException(final Throwable throwable)
    {
        // The message stays null; only the wrapped throwable is kept.
        this(throwable, null);
    }


    public DynamicException(final Throwable throwable, final String message)
    {
        super(message);
        this.throwable = throwable;
    }


    public Throwable getTargetException()
    {
        return this.throwable;
    }

}
