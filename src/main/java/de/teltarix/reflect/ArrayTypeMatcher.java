package de.teltarix.reflect;

/**
 * Helper type to check for a valid array match.
 */
final class ArrayTypeMatcher
{
    ArrayTypeMatcher()
    {
        super();
    }


    /**
     * Returns true if both are object arrays of the same depth and
     * the component type of constructor is assignable from the
     * component type of parameter.
     */
    public boolean isMatching(final Class parameter, final Class constructor)
    {
        if ( !parameter.isArray() || !constructor.isArray() )
        {
            return false;
        }

        // Checked before the component types, so String[][] never matches Object[].
        if ( !this.hasSameDepth(parameter, constructor) )
        {
            return false;
        }

        // Primitive arrays are rejected, so int[] does not even match int[].
        if ( !this.isObjectArray(parameter) || !this.isObjectArray(constructor) )
        {
            return false;
        }

        final Class constType = constructor.getComponentType();
        final Class paramType = parameter.getComponentType();

        // Example: B[] matches a declared A[] when B extends A, but not the other way round.
        return constType.isAssignableFrom(paramType);
    }


    private final boolean isObjectArray(final Class clazz)
    {
        if ( clazz.isArray() )
        {
            final Class componentType = clazz.getComponentType();

            return !componentType.isPrimitive();
        }

        return false;
    }


    private boolean hasSameDepth(final Class parameter, final Class constructor)
    {
        final String parameterName = parameter.getName();
        final String constructorName = constructor.getName();

        // Uses the position of the last '[' in the binary name, e.g. index 1 for
        // "[[Ljava.lang.String;", so it counts the nesting depth.
        final int parameterSize = parameterName.lastIndexOf("[");
        final int constructorSize = constructorName.lastIndexOf("[");

        return parameterSize == constructorSize;
    }


    private String getNameWithoutArraySign(final Class clazz)
    {
        final Class componentType = clazz.getComponentType();

        return componentType.getName();
    }
}
