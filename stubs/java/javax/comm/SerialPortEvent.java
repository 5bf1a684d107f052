/*
 * Stand-in for the Java Communications API (javax.comm), which no package registry serves:
 * only the members that jpos.PortComm.SerialComm calls, with the API's event type values.
 */
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject {
	public static final int DATA_AVAILABLE = 1;
	public static final int CTS = 3;
	public static final int DSR = 4;
	public static final int OE = 7;
	public static final int PE = 8;
	public static final int FE = 9;

	private int eventType;

	public SerialPortEvent(SerialPort source, int eventType) {
		super(source);
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}
