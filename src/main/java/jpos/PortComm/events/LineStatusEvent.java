package jpos.PortComm.events;

import java.util.EventObject;

/**
 * A change of a port status line (DSR, CTS, CD).
 */
public class LineStatusEvent extends EventObject {
	private boolean value;

	public LineStatusEvent(Object source, int line, boolean value) {
		super(source);
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}
}
