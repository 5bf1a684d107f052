/*
 * Drives a USB device through native methods as a Comm subclass. The constructor opens the device
 * by the "PID" property and, once the handle is nonzero, starts a thread that sends one of two
 * fixed request arrays to readUSBData about once a second, picked by BasePrinterService flags.
 * sendArrayResults stores incoming bytes in arrayResults, which that thread checks, and passes
 * them to data update listeners. outputData takes the next queued item from CUSTOM_outputInfo and
 * writes it in chunks. closeCommPort clears CUSTOM_shouldContinue, which ends both the poll loop
 * and any chunk loop.
 */
package jpos.PortComm;

import java.util.Enumeration;
import java.util.Vector;

import jpos.PortComm.events.DataUpdateEvent;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputErrorEvent;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.config.JposEntry;
import jpos.services.BasePrinterService;

public class USBWinComm extends Comm
{

	/**
	 * Handle from openUSBDevice; zero means the open failed.
	 */
	protected long CUSTOM_usbWinDeviceHandle = 0;
	protected long CUSTOM_usbReadResult = 0;
	/**
	 * Volatile so that the poll thread and outputData see the false written by closeCommPort.
	 */
	protected volatile boolean CUSTOM_shouldContinue = true;
	protected Vector CUSTOM_vDataAvailableListener= null;
	/**
	 * Largest byte count passed to one writeUSBData call in outputData.
	 */
	protected int CUSTOM_iOutMaxLen = 0xFF;
	int result=0;
	static byte pows = 0;
	/**
	 * Stays -1 until sendArrayResults runs; the poll thread reads arrayResults[0] only when this
	 * is above zero.
	 */
	int arraySize = -1;
	byte[] arrayResults;
	int openResultSize = -1;
	String SymbName_Endpoints = null;
	byte[] openResults;
	Boolean openLock = new Boolean(true);
	byte readGSNByte[] = {0x6};
	/**
	 * openDevice runs after super, reads the PID property from CUSTOM_JposEntry and throws
	 * CommControlException if the device cannot be opened.
	 */
	public USBWinComm(String portName,JposEntry aJposEntry) throws CommControlException
	{
		super(portName, aJposEntry);
		openDevice(portName);
		// Recorded so that portClose takes this port out of CommControl's USB list.
		CUSTOM_strPortName = portName;
		CUSTOM_iPortType = USB;
	}

	public void openDevice(String portName) throws CommControlException
	{
        // A PID value that is not a String makes this cast throw ClassCastException.
        String pid = (String) CUSTOM_JposEntry.getPropertyValue("PID");
		CUSTOM_usbWinDeviceHandle = openUSBDevice(pid,readGSNByte,openLock);
		if(CUSTOM_usbWinDeviceHandle == 0)
		{
			throw new CommControlException("Can not open the device");
		}
		else
		{
			// The poll thread starts only after a nonzero handle.
			startInputThread();
		}
	}
	public void startInputThread()
	{
		// Set back to true so that a thread started after closeCommPort keeps looping.
		CUSTOM_shouldContinue = true;
		new USBReadThread().start();
	}
	class USBReadThread extends Thread
	{
		public void run()
		{
			byte readDataBytes[] = {0x10,0x4,0x20};
			Boolean lock = new Boolean(true);
			while(CUSTOM_shouldContinue)
			{
				// While Chk_PI is 1 the 12-byte request is sent, and once the first stored result
				// byte is 0x5d or 0x5f Chk_PI becomes 2, so later passes take the else branch.
				if(BasePrinterService.Chk_PI == 1)
				{
					byte readDataBytes1[] = {0x20,0,0,0,0,0,0,0,0,0,0,0};
				
					CUSTOM_usbReadResult = readUSBData(readDataBytes1,lock);
					if(arraySize > 0 && (arrayResults[0]==0x5d ||  arrayResults[0]==0x5f))
						BasePrinterService.Chk_PI = 2;
				}
				else  {
						
					// With Intializeenable false, the loop only sleeps.
					if(BasePrinterService.Intializeenable)
						CUSTOM_usbReadResult = readUSBData(readDataBytes,lock);
				}
				// poll only once per second
				try {
					Thread.sleep(1000);
				} 
				catch(Exception e) {}
			}		
		}
	}
	/**
	* To set the data update listener
	* @param dataupdatelistener the DataUpdateListener instance
	*/ 

	public void addDataUpdateListener(DataUpdateListener dataupdatelistener)
	{
		// The list is created on first add, and a listener already present is not added again.
		if (CUSTOM_vDataAvailableListener == null)
			CUSTOM_vDataAvailableListener = new Vector();
		if (!CUSTOM_vDataAvailableListener.contains(dataupdatelistener) )
			CUSTOM_vDataAvailableListener.addElement(dataupdatelistener);
	}

	/**
	* To remove the data update listener
	* @param dataupdatelistener the DataUpdateListener instance
	*/ 
	public void removeDataUpdateListener(DataUpdateListener dataupdatelistener)
	{
		if (CUSTOM_vDataAvailableListener != null &&
		CUSTOM_vDataAvailableListener.contains(dataupdatelistener) )
		{
			CUSTOM_vDataAvailableListener.removeElement(dataupdatelistener);
			CUSTOM_vDataAvailableListener.trimToSize();
		}
	}

	/**
	 * The power and line status listener methods do nothing for this port type.
	 */
	public void removePowerStatusListener(PowerStatusListener powerstatuslistener) {} 

	public void addPowerStatusListener(PowerStatusListener powerstatuslistener) {} 

	public void removeLineStatusListener(LineStatusListener linestatuslistener,
											int state) {} 
	public void addLineStatusListener(LineStatusListener linestatuslistener,
											int state) {} 
	public int getBaudRate()
	{
		return -1;
	}

	
	public boolean getLineStatus(int i) throws CommControlException 
	{
		return true;
	}
	public void clearPortBuffer() { }
	/**
	* Close the comm port.
	*/
	public void closeCommPort() 
	{
		try
		{
			// Cleared before the device is closed; the poll thread exits only after its current
			// sleep of up to a second ends.
			CUSTOM_shouldContinue = false;
			closeUSBDevice();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	void outputData()throws CommControlException 
	{
		int iSize = 0;
		int iOffset = 0;
		int length = 0;
		byte byteData[];
		// getData blocks until an item is queued.
		OutputDataStructure ods = CUSTOM_outputInfo.getData();
		if (ods != null)
		{
			// True while this item is being written and reset on both the normal and the failing
			// exit.
			CUSTOM_bOutputData = true;
			Object obj = ods.CUSTOM_Obj;
			PortData pd = (PortData)ods.CUSTOM_PortData;
			byteData = pd.getByteData();
			int outputId = pd.getOutputID();
			length = byteData.length;
			
			while (length > 0)   
			{
				// After closeCommPort, the bytes of this item not yet written are dropped and no
				// error is raised.
				if(!CUSTOM_shouldContinue)
					break;
				try
				{
					Thread.sleep(5);
				}
				catch(Exception e)    
				{
					e.printStackTrace();
				}
				// Sends at most CUSTOM_iOutMaxLen (255) bytes per write, so 600 bytes go as 255,
				// 255, 90. iOffset is the offset of the next unsent byte.
				iSize = length >= CUSTOM_iOutMaxLen? CUSTOM_iOutMaxLen : length;
				try
				{
					byte[] outBuffer = new byte[iSize];
					for(int im = 0; im < iSize; im++)
					{
						outBuffer[im] = byteData[im + iOffset];
					}
					writeUSBData(outBuffer);
					iOffset += iSize;							
					length -= iSize;
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					// The event goes only to a sender that is registered in
					// CUSTOM_vOutputErrorListener.
					if (CUSTOM_vOutputErrorListener.contains(obj))
					{
						// The event reports iOffset, the count of bytes written before the failing
						// chunk.
						OutputErrorEvent outputerrorevent =
							new OutputErrorEvent(this, outputId, iOffset);
						((OutputErrorListener)obj).
							outputErrorAvailable(outputerrorevent);
					}
					CUSTOM_bOutputData = false;
					// Chunks after the failing one are not sent.
					throw new CommControlException(COMM_E_OFFLINE);
				}
			}
		}
		
		CUSTOM_bOutputData = false;
	}
	/**
	 * No flow control: this always returns true, and getFlowControl returns -1.
	 */
	boolean checkFlowControl(int oldflow)
	{
		return true;
	}
	int getFlowControl()
	{
		return -1;
	}
	native long openUSBDevice(String name, byte[] gsnByte, Boolean value);
	native void closeUSBDevice();
	native long readUSBData(byte[] name,Boolean value);
	native int  writeUSBData(byte[] name);
	/**
	 * Copies arr into arrayResults; an empty array sends no event, and all listeners get the same
	 * event object.
	 */
	public void sendArrayResults(byte[] arr)
	{
		try
		{
			arraySize = arr.length;
			arrayResults = new byte[arr.length];
			System.arraycopy(arr,0,arrayResults,0,arraySize);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if( (arraySize > 0) && (CUSTOM_vDataAvailableListener != null) && (!CUSTOM_vDataAvailableListener.isEmpty()))
		{
			Enumeration enumeration = CUSTOM_vDataAvailableListener.elements();
			DataUpdateEvent dataupdateevent = new DataUpdateEvent(this, 
				arrayResults,
				CUSTOM_lockObject);
			while (enumeration.hasMoreElements()){
				((DataUpdateListener)enumeration.nextElement()).dataUpdateAvailable(dataupdateevent);
			}
		}
	}
	/**
	 * Keeps a copy of the bytes and decodes them into SymbName_Endpoints with the platform default
	 * charset.
	 */
	public void sendOpenResults(byte[] OpenArr)
	{
		try
		{
			openResultSize = OpenArr.length;
			openResults = new byte[OpenArr.length];
			System.arraycopy(OpenArr,0,openResults,0,openResultSize);
			SymbName_Endpoints = new String(openResults);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
