package de.teltarix.util;

/**
* This class reviews whether the parameter
* and constructor field of a reflection constructor
* are an array and if the array components
* are assignable.
* <BR>
* Important is, the two arrays <B>must</B> have
* the same depth.
* 
*/
final class ArrayTypeMatcher {
    
    /**
    * Are the two parameters assignable?
    * Assume the follow statements:<BR>
    * <CODE>
    * Number[][] array;
    * <BR>
    * Integer[][] number = new Integer[10][10];
    * </CODE>
    * <br>
    * A variable of the type <CODE>Number[][]</CODE> can be
    * assigned a variable with the type <CODE>Integer[][]</CODE>:<BR>
    * <CODE>
    * array = number;
    * </CODE>
    * <BR>
    * works fine. <B>Note:</B> For java AND this class
    * the arrays must have the same depth.
    * 
    * @param  parameter Field of the parameter
    * @param  constructor Field of the given constructor
    * @return <CODE>true</CODE> is the parameters assignable.
    */
    public boolean isMatching(final Class parameter, final Class constructor) {
        // Only the case where both classes are arrays is handled; any non-array argument yields
        // false.
        if(parameter.isArray() && constructor.isArray()) {
            // Depth is checked first so that, for example, Integer[][] against Number[] is
            // rejected before the component types are compared.
            if( hasSameDepth(parameter, constructor) &&
                isObjectArray(parameter)             &&
                isObjectArray(constructor) ) {
                // For multi-dimensional arrays the component type is itself an array, so
                // isAssignableFrom compares the arrays one level down.
                final Class constType = constructor.getComponentType();
                final Class paramType = parameter.getComponentType();
                // Returns true for Integer[] given to Object[], and false for Object[] given to
                // Integer[].
                return (constType.isAssignableFrom(paramType) );
            }
        }    
        return false;
    }
    
    /**
    * Is the given class an actual an object array
    * and not an primitive type array.
    * <br>
    * The array depth will <U>not</U> considered.
    * 
    * @return <CODE>true</CODE> is it an actual an object array.
    */
    private final boolean isObjectArray(final Class clazz) {
        if(clazz.isArray()) {
            final Class componentType = clazz.getComponentType();
            // For int[][] the component is int[], which is not primitive, so only the outermost
            // component type is tested.
            return (!componentType.isPrimitive());
        }
        return false;
    }
    
    /**
    * Has the given classes the same array
    * depth?
    * 
    * @return <CODE>true</CODE> if they have the same array
    * depth,
    */
    private boolean hasSameDepth(final Class parameter, final Class constructor) {
        final String parameterName = parameter.getName();
        final String constructorName = constructor.getName();
        // An array class name begins with one '[' per dimension, so the last index of '[' is depth
        // minus one: "[[I" gives 1 and "[Ljava.lang.String;" gives 0.
        final int parameterSize = parameterName.lastIndexOf("[");
        final int constructorSize = constructorName.lastIndexOf("[");
        return (parameterSize == constructorSize);
    }
    
    /**
    * Get the name of the component type of the
    * given array class.
    */
    private String getNameWithoutArraySign(final Class clazz) {
       // The class must be an array; for any other class the component type is null and the next
       // line throws a NullPointerException.
       final Class componentType = clazz.getComponentType();
       return componentType.getName();
    }
}
