package jpos.PortComm.events;

import java.util.EventObject;

/**
 * The port has finished an output.
 */
public class OutputEndEvent extends EventObject {
	public OutputEndEvent(Object source) {
		super(source);
	}
}
