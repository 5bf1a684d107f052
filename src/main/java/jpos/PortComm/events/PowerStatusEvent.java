package jpos.PortComm.events;

import java.util.EventObject;

/**
 * The power state of the device; 1 means power on.
 */
public class PowerStatusEvent extends EventObject {
	private int value;

	public PowerStatusEvent(Object source, int value) {
		super(source);
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
