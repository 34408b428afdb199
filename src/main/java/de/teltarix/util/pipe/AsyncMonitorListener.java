/*
 * Package-private listener interface with paired enter and leave callbacks, each receiving an
 * AsyncEvent.
 */
package de.teltarix.util.pipe;

import java.util.EventListener;

interface AsyncMonitorListener
extends EventListener {

    void enterMonitor(AsyncEvent ae);

    void leaveMonitor(AsyncEvent ae);

}
