package de.teltarix.util;

import de.teltarix.core.Null;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
* This class provide an object representation
* of a java parameter list.
* <br>
* This class is a list that supported a list of
* object of any type or primitive types.
* Therefore it could be use as parameter list
* within APIs that use reflection.
* <br>
* The class can maniplate by using the provide
* <code>add(*)</code> methods.<br>
* You can get the datas as list back with
* <code>getClassList</code> or <code>getObjectList</code>.
* 
*/
public final class ParameterList implements Cloneable, Serializable {
    static final long serialVersionUID = 2162641384842720178L;
    
    /**
     * The Null marker class stands for null in the types list, so the two lists always keep the
     * same length.
     */
    private static final Class NULL_TYPE = Null.class;
    private ArrayList objects;
    private ArrayList clazzes;
    
    /**
    * Constructor
    */
    public ParameterList() {
        // Most calls pass only a few arguments, so a starting capacity of 2 is enough.
        this(2);
    }
    
    /**
    * Special constructor which set the <B>initialCapacity</B> of
    *   the internal <code>ArrayList</code>s.
    * This is useful if you known how large the used ParameterList
    * would be.
    * 
    * @param initialCapacity The initial capacity of the internal
    * ArrayList(s).
    * @see java.util.ArrayList
    */
    public ParameterList(final int initialCapacity) {
        objects = new ArrayList(initialCapacity);
        clazzes = new ArrayList(initialCapacity);
    }
    
    /**
    * Add a boolean datatype to the <code>ParameterList</code>.
    */
    public final void add( final boolean value) {
        if(value) {
            objects.add(Boolean.TRUE );
        } 
        else {
            objects.add(Boolean.FALSE);
        }
        // Primitive types such as boolean.class are recorded, so lookups match primitive
        // parameters and not the wrapper classes.
        clazzes.add(Boolean.TYPE);
    }
    
    /**
    * Add a byte datatype to the <code>ParameterList</code>.
    */
    public final void add( final byte value) {
        objects.add(new Byte(value));
        clazzes.add(Byte.TYPE);
    }
    
    /**
    * Add a char datatype to the <code>ParameterList</code>.
    */
    public final void add( final char value) {
        objects.add(new Character(value));
        clazzes.add(Character.TYPE);
    }
    
    /**
    * Add a short datatype to the <code>ParameterList</code>.
    */
    public final void add( final short value) {
        objects.add(new Short(value));
        clazzes.add(short.class);
    }
    /**
    * Add a int datatype to the <code>ParameterList</code>.
    */
    public final void add(final int value) {
        objects.add(new Integer(value));
        clazzes.add(Integer.TYPE);
    }
    
    /**
    * Add a long datatype to the <code>ParameterList</code>.
    */
    public final void add(final long value) {
        objects.add(new Long(value));
        clazzes.add(Long.TYPE);
    }
    /**
    * Add a float datatype to the <code>ParameterList</code>.
    */
    public final void add(final float value) {
        objects.add(new Float(value));
        clazzes.add(Float.TYPE);
    }
    /**
    * Add a double datatype to the <code>ParameterList</code>.
    */
    public final void add(final double value) {
        objects.add(new Double(value));
        clazzes.add(Double.TYPE);
    }
    /**
    * Add a object  to the <code>ParameterList</code>.
    */
    public final void add(final Object object) {
        if(object != null) {
            objects.add(object);
            clazzes.add(object.getClass());
        }
        else {
            // A null value cannot provide a class, so a marker is stored in both lists; the
            // getters turn it back into null.
            objects.add(Null.INSTANCE);
            clazzes.add(NULL_TYPE);
        }
    }
    
    /**
    * Get an Object-List of the <code>Parameter</code>.
    * <br>
    * This method is not very fast. Use it widely.
    * 
    * @return An <code>Object</code>.
    */
    public final Object[] getObjectList() {
        final Object[] tmpArray = objects.toArray();
        final Object[] objectArray = new Object[tmpArray.length];
        for (int i = 0; i < objectArray.length; i++) {
            // The marker is compared by identity with the single Null.INSTANCE.
            if(tmpArray[i] != Null.INSTANCE) {
                objectArray[i] = tmpArray[i];
            }
            else {
                objectArray[i] = null;
            }
        }
        
        return objectArray;
    }
    
    /**
    * Get the left out parameter list as Class list.
    * @return An <code>Object</code>.
    */
    public final Class[] getClassList() {
        final Object[] objectsArray = clazzes.toArray();
        final Class[] clazzesArray  = new Class[objectsArray.length];
        for (int i = 0; i < clazzesArray.length; i++) {
            if(objectsArray[i] != NULL_TYPE) {
                clazzesArray[i] = (Class)objectsArray[i];
            }
            else {
                // A null entry means "any reference type"; a matcher must accept it for every
                // non-primitive parameter.
                clazzesArray[i] = null;
            }
        }
        
        return clazzesArray;
    }
    
    /**
    * The current object representation of
    * the <code>ParameterList</code>.
    */
    public String toString() {
        // About 16 characters are reserved per entry for the type name.
        final StringBuffer sb = new StringBuffer( clazzes.size() * 16 + 16);
        sb.append("[Parameter: ");
        final Iterator    i = clazzes.iterator();
        while(i.hasNext()) {
            Class clazz = (Class)i.next();
            if(clazz != NULL_TYPE) {
                sb.append(clazz.getName() );
            } 
            else {
                sb.append("null");
            }
            sb.append(", ");
        }
        // Removes the last ", "; for an empty list this cuts into "[Parameter: " and gives
        // "[Parameter]".
        return sb.substring(0, sb.length() - 2) + "]";
    }
    
    public boolean equals(Object other) {
        if(other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if(this.getClass() != other.getClass()) {
            return false;
        }

        ParameterList pl = (ParameterList) other;

        // Two lists are equal only if their values and their recorded types match, so an int 1 and
        // an Integer 1 differ.
        return (objects.equals(pl.objects) && clazzes.equals(pl.clazzes) );
    }

    public int hashCode() {
        int hash = 17;

        hash = 37*hash + objects.hashCode();
        hash = 37*hash + clazzes.hashCode();

        return hash;
    }

    public Object clone() {
        try {
            // Each copy gets its own inner ArrayLists; the entries themselves are shared.
            final ParameterList pl = (ParameterList) super.clone();
            pl.objects = new ArrayList(objects);
            pl.clazzes = new ArrayList(clazzes);
            return pl;
        }
        catch(CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }
}
