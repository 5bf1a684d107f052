/*
 * Stand-in for the Java Communications API (javax.comm), which no package registry serves:
 * only the members that jpos.PortComm.SerialComm calls.
 */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {
	public void serialEvent(SerialPortEvent event);
}
