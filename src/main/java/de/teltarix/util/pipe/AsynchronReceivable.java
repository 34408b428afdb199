/*
 * Receivable that reports whether it is open and can be closed, as BufferedReceiver does.
 */
package de.teltarix.util.pipe;

public interface AsynchronReceivable
extends Receivable {

    boolean isOpen();

    void close();

}
