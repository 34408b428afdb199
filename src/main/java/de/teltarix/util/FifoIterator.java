package de.teltarix.util;

import java.util.Iterator;

/**
* An <code>Iterator</code> for <code>Fifo</code>.
*
*/
public interface FifoIterator extends Iterator {
   /**
    * Reports whether an element lies before the current position, allowing iteration in both
    * directions.
    */
   boolean hasPrevious();
   Object previous();
}
