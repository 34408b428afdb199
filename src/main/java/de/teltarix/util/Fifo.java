package de.teltarix.util;

/**
* A common FIFO interface.
*
*/
public interface Fifo {

   /**
    * Enqueue the <code>Fifo</code> with an element.
    * @return <code>true</code> on success.
    * @see dequeque()
    */
   boolean enqueue(final Object any);
   
   /**
    * Dequeque the <code>Fifo</code> with an element.
    * @return <code>null</code> if Fifo is empty.
    * @see enqueue(Object)
    */
   Object dequeue();
   
   /**
    * Return an <code>FifoIterator</code>
    * for the <code>Fifo</code>.
    * @return An empty <code>FifoIterator</code> if the <code>Fifo</code> has not data.
    */
   FifoIterator fifoIterator();
   
   
}
