/*
 * Declares what a port object offers a device service. Writes come in several overloads that all
 * take a caller object, the bytes and an output id, with optional flow-control, first and response
 * arguments. There are also calls to lock, unlock and clear pending writes, clear buffers, query
 * line status and baud rate, pair the port with a printer service, and close it. Listeners can be
 * registered and removed for seven event kinds.
 */
package jpos.PortComm;

import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputEndListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.services.POSPrinterService12;

public abstract interface IComm
{
	public abstract void clearPortBuffer();

	public abstract void writeData(Object obj, byte[] data, int outputId) throws CommControlException;

	public abstract void writeData(Object obj, byte[] data, int outputId, int flowControl) throws CommControlException;

	public abstract void writeData(Object obj, byte[] data, int outputId, int flowControl, boolean first) throws CommControlException;

	public abstract void writeData(Object obj, byte[] data, int outputId, boolean first, boolean response) throws CommControlException;

	public abstract void writeData(Object obj, byte[] data, int outputId, int flowControl, boolean first, boolean response) throws CommControlException;

	public abstract void reserveLockWriteData(Object obj) throws CommControlException;

	public abstract void lockWriteData(Object obj) throws CommControlException;

	public abstract void unlockWriteData(Object obj) throws CommControlException;

	public abstract void clearWriteData(Object obj) throws CommControlException;

	public abstract void clearWriteData(Object obj, int outputId) throws CommControlException;
	
	public abstract void clearReadData() throws CommControlException;

	/**
	 * lineId selects the line to query; LinUSBComm answers true for every id without asking the
	 * device.
	 */
	public abstract boolean getLineStatus(int lineId) throws CommControlException;
	
	/**
	 * LinUSBComm returns a fixed -1 here.
	 */
	public abstract int getBaudRate();

        // To pair the device to the printer
        public abstract void setPairDevice(POSPrinterService12 posprinterService);
        public abstract POSPrinterService12 getPairDevice();

        public abstract boolean isAlive();
	
	/**
	 * Closes this port object itself, as opposed to CommControl.portClose, which works by kind and
	 * name.
	 */
	public abstract void portClose() throws CommControlException;

	/**
	 * Line status event control
	 * 
	 */
	public abstract void addLineStatusListener(LineStatusListener listener, int lineId);

	public abstract void removeLineStatusListener(LineStatusListener listener, int lineId);

	public abstract void addPowerStatusListener(PowerStatusListener listener);

	public abstract void removePowerStatusListener(PowerStatusListener listener);

	public abstract void addDataUpdateListener(DataUpdateListener listener);

	public abstract void removeDataUpdateListener(DataUpdateListener listener);

	public abstract void addInputErrorListener(InputErrorListener listener);

	public abstract void removeInputErrorListener(InputErrorListener listener);

	public abstract void addOutputErrorListener(OutputErrorListener listener);

	public abstract void removeOutputErrorListener(OutputErrorListener listener);

	public abstract void addOutputEmptyListener(OutputEmptyListener listener);

	public abstract void removeOutputEmptyListener(OutputEmptyListener listener);

	public abstract void addOutputEndListener(OutputEndListener listener);

	public abstract void removeOutputEndListener(OutputEndListener listener);
}
