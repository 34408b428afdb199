package de.teltarix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
* Implementation of a deep cloning for objects.
* The use of this implementation is easy as moo:
*<br>
* &nbsp;<CODE>public class any implements Serializable {</CODE>
*<BR>
* &nbsp;&nbsp;     Override <CODE>clone()</CODE> of <CODE>Object</CODE><BR>
*<BR>
* &nbsp;&nbsp;     <CODE>public Object clone() {</CODE><BR>
*<br>
*<br>
*       &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;    return deepClone(this);<BR>
*               <BR>
*		&nbsp;&nbsp;&nbsp;&nbsp;    }<BR>
*	<BR>
*	&nbsp;}<BR>
*<BR>
*<BR>
* This class is Thread-save
*/
public abstract class DeepClone implements Serializable {
    
    /**
     * The manager is shared by every call and supplies the messages for the exceptions thrown
     * below.
     */
    private static final LocaleManager LOCALE_MANAGER = LocaleManager.getManager(PData.PACKAGE_NAME);
    
    
    /**
    * Clone the object deep.
    * Read more documentation on class DeepClone
    * 
    * @param  any Serializable-Object to clone.
    * @return a clone Object of any
    */
    public static Object deepClone(final Serializable any) {
        // A null argument makes serialize return null, and deserialize then returns null, so
        // deepClone(null) gives null.
        byte[] array  = serialize(any);
        final Object object = deserialize(array);
        // Clearing the local variable only drops the reference before return; the result does not
        // depend on it.
        array = null;       // help GC
        return object;
    }
    
    /**
    * Serialize any Object to a byte array
    * 
    * @param  any a Serializable object for internal serialization
    * @return a byte array serialization of any.
    * @throws DeepCloneNotSupportedException Any IO-Exception an return null.
    */
    public static byte[] serialize( final Serializable any) {
        // A null argument returns null rather than throwing an exception.
        if(any == null) {
            return null;
        }
        byte[] array = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(any);
            
            // The bytes are taken before close, so closing the streams afterwards does not change
            // the copy.
            array = bos.toByteArray();
            
            oos.close();
            bos.close();
            
            oos = null;
            bos = null;
            if(array != null) {
                return array;
            }
            throw new DeepCloneNotSupportedException(LOCALE_MANAGER.getString("deepclone.notsupported.object2array", any));
        } 
        catch (IOException exception) {
            // An IOException, which includes a NotSerializableException raised by any member of
            // the object graph, becomes an unchecked DeepCloneNotSupportedException.
            throw new DeepCloneNotSupportedException(LOCALE_MANAGER.getString("deepclone.notsupported.object2array", any));
        }
    }
    
    /**
    * Deserialize a byte array to an object
    * 
    * @param  any the array to deserialize
    * @return the object of any
    * @throws DeepCloneNotSupportedException Any IO-Exception an return null.
    */
    public static Object deserialize( final byte[] any) {
        // A null array gives null back; callers cannot tell this apart from a failure, because
        // failures throw instead.
        if(any == null) {
            return null;
        }
        Object backup = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream( any );
            ObjectInputStream ois = new ObjectInputStream( bis );
            
            backup = ois.readObject();
            ois.close();
            bis.close();
            
            ois = null;
            bis = null;
            
            // A null object read from the stream is reported as a failure and is never returned.
            if(backup != null) {
                return backup;
            }
            throw new DeepCloneNotSupportedException(LOCALE_MANAGER.getString("deepclone.notsupported.array2object", any));
        } 
        catch (ClassNotFoundException exception) {
            // A class in the stream that cannot be loaded is reported with the same message as an
            // I/O failure.
            throw new DeepCloneNotSupportedException(LOCALE_MANAGER.getString("deepclone.notsupported.array2object", any));
        }
        catch (IOException exception) {
            throw new DeepCloneNotSupportedException(LOCALE_MANAGER.getString("deepclone.notsupported.array2object", any));
        } 
    }
    
    /**
    * Clone the object deep.
    * 
    * @return a clone Object of myself.
    */
    public Object deepClone() {
       // This clones the whole object graph reachable from this instance; each member must be
       // serializable.
       return deepClone(this);
    }
}
