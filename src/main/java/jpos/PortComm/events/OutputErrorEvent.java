package jpos.PortComm.events;

import java.util.EventObject;

/**
 * A write to the port failed.
 */
public class OutputErrorEvent extends EventObject {
	public OutputErrorEvent(Object source, int outputId, int offset) {
		super(source);
	}
}
