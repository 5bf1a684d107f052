package jpos.PortComm;

import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputEndListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.services.POSPrinterService12;

/**
 * Operations a port offers: overloaded writes that take an Object first argument, write locking,
 * clearing, line status, pairing with a printer service, and an add/remove pair per event listener
 * type.
 */
public abstract interface IComm
{
	public abstract void clearPortBuffer();

	public abstract void writeData(Object paramObject, byte[] paramArrayOfByte, int paramInt) throws CommControlException;

	public abstract void writeData(Object paramObject, byte[] paramArrayOfByte, int paramInt1, int paramInt2) throws CommControlException;

	public abstract void writeData(Object paramObject, byte[] paramArrayOfByte, int paramInt1, int paramInt2, boolean paramBoolean) throws CommControlException;

	public abstract void writeData(Object paramObject, byte[] paramArrayOfByte, int paramInt, boolean paramBoolean1, boolean paramBoolean2) throws CommControlException;

	public abstract void writeData(Object paramObject, byte[] paramArrayOfByte, int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2) throws CommControlException;

	public abstract void reserveLockWriteData(Object paramObject) throws CommControlException;

	public abstract void lockWriteData(Object paramObject) throws CommControlException;

	public abstract void unlockWriteData(Object paramObject) throws CommControlException;

	public abstract void clearWriteData(Object paramObject) throws CommControlException;

	public abstract void clearWriteData(Object paramObject, int paramInt) throws CommControlException;
	
	public abstract void clearReadData() throws CommControlException;

	public abstract boolean getLineStatus(int paramInt) throws CommControlException;
	
	public abstract int getBaudRate();

        // To pair the device to the printer
        public abstract void setPairDevice(POSPrinterService12 posprinterService);
        public abstract POSPrinterService12 getPairDevice();

        public abstract boolean isAlive();
	
	public abstract void portClose() throws CommControlException;

	/**
	 * Line status event control
	 * 
	 */
	public abstract void addLineStatusListener(LineStatusListener paramLineStatusListener, int paramInt);

	public abstract void removeLineStatusListener(LineStatusListener paramLineStatusListener, int paramInt);

	public abstract void addPowerStatusListener(PowerStatusListener paramPowerStatusListener);

	public abstract void removePowerStatusListener(PowerStatusListener paramPowerStatusListener);

	public abstract void addDataUpdateListener(DataUpdateListener paramDataUpdateListener);

	public abstract void removeDataUpdateListener(DataUpdateListener paramDataUpdateListener);

	public abstract void addInputErrorListener(InputErrorListener paramInputErrorListener);

	public abstract void removeInputErrorListener(InputErrorListener paramInputErrorListener);

	public abstract void addOutputErrorListener(OutputErrorListener paramOutputErrorListener);

	public abstract void removeOutputErrorListener(OutputErrorListener paramOutputErrorListener);

	public abstract void addOutputEmptyListener(OutputEmptyListener paramOutputEmptyListener);

	public abstract void removeOutputEmptyListener(OutputEmptyListener paramOutputEmptyListener);

	public abstract void addOutputEndListener(OutputEndListener paramOutputEndListener);

	public abstract void removeOutputEndListener(OutputEndListener paramOutputEndListener);
}
