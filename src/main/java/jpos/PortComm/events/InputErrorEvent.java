package jpos.PortComm.events;

import java.util.EventObject;

/**
 * An input error on the port (overrun, parity or framing).
 */
public class InputErrorEvent extends EventObject {
	public InputErrorEvent(Object source, int type) {
		super(source);
	}
}
