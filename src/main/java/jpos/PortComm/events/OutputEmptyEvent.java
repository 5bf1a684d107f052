package jpos.PortComm.events;

import java.util.EventObject;

/**
 * The port has sent all the data of one output.
 */
public class OutputEmptyEvent extends EventObject {
	public OutputEmptyEvent(Object source, int outputId) {
		super(source);
	}
}
