package de.teltarix.util;

import java.util.LinkedList;
import java.util.ListIterator;

/**
* A simple <code>Fifo</code> implementation.
* <br>
* The elements are dequeued in the order they
* were enqueued.
* <br>
* This class is <b>not</b> thread-save.
* 
*/
public final class Queue implements Fifo {
    
    private final LinkedList elements;
    
    /**
    * Constructor
    */
    public Queue() {
        elements = new LinkedList();
    }
    
    /**
    * Enqueue the <code>Queue</code> with an element
    * at its end.
    * @return <code>true</code> on success.
    */
    public boolean enqueue(final Object any) {
        // LinkedList.add always returns true, so enqueue never reports failure.
        return elements.add(any);
    }
    
    /**
    * Dequeue the first element of the <code>Queue</code>.
    * @return <code>null</code> if the Queue is empty.
    */
    public Object dequeue() {
        // Null also comes back when a null element was enqueued, since LinkedList accepts null;
        // use isEmpty to tell the two apart.
        if(elements.isEmpty()) {
            return null;
        }
        return elements.removeFirst();
    }
    
    /**
    * @return The number of queued elements.
    */
    public int size() {
        return elements.size();
    }
    
    /**
    * @return <code>true</code> if no element is queued.
    */
    public boolean isEmpty() {
        return elements.isEmpty();
    }
    
    /**
    * Return an <code>FifoIterator</code> over the
    * queued elements, from the first to the last.
    */
    public FifoIterator fifoIterator() {
        // The iterator runs over the live list; enqueuing or dequeuing after it is made causes a
        // ConcurrentModificationException on its next use.
        final ListIterator iterator = elements.listIterator();
        return new FifoIterator() {
            public boolean hasNext() {
                return iterator.hasNext();
            }
            public Object next() {
                // At the end this throws NoSuchElementException rather than returning null.
                return iterator.next();
            }
            public boolean hasPrevious() {
                return iterator.hasPrevious();
            }
            public Object previous() {
                return iterator.previous();
            }
        };
    }
}
