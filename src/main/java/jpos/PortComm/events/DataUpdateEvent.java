/*
 * Event that carries the bytes for a DataUpdateListener; getData returns the same array the
 * constructor stored, not a copy.
 */
package jpos.PortComm.events;

import java.util.EventObject;

/**
 * Bytes read from the port.
 */
public class DataUpdateEvent extends EventObject {
	private byte[] data;

	public DataUpdateEvent(Object source, byte[] data, Object lock) {
		super(source);
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
