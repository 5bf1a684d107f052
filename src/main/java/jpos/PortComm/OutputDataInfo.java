package jpos.PortComm;

import java.util.Vector;

/**
* The class is used to create information about the data to be output to the comm port, usually implemented in the manner of FIFO
*/
class OutputDataInfo
{
	/**
	* Constructor
	*/
	public OutputDataInfo()
	{
		CUSTOM_vODS = new Vector(0);
		size = 0;
	}
	
	/**
	* Add Output Data Structure to the FIFO
	* @param ods the OutputDataStructure to be added to the FIFO
	* @param bFirst <code>true</code> will insert to the head of FIFO, otherwise <code>false</code>.
	*/
	public synchronized void setData(OutputDataStructure ods,  boolean bFirst)
	{
		if(bFirst)
		{
			CUSTOM_vODS.insertElementAt(ods,0);
		}
		else
			CUSTOM_vODS.addElement(ods);

		size++;

		// Wakes one thread blocked in getData; each call adds exactly one entry, so one waiter is
		// enough.
		notify();
	}

	/**
	* Remove Data
	* @param i the index of the data to remove
	*/
	public synchronized void removeAt(int i)
	{
		// Indexes at or past the tracked count are ignored rather than throwing.
		if(i >= size)
			return ;
		CUSTOM_vODS.removeElementAt(i);
		CUSTOM_vODS.trimToSize();
		size --;
	}

	/**
	* Remove Data
	* @param obj the Object to be removed
	* @param id the ID to be removed
	*/
	public synchronized void removeID(Object obj, int id)
	{
		// An id of 0 removes every entry from obj, whatever its output id.
		if(id == 0)
		{
			// Walks from the end, so each removal leaves the indexes still to visit unchanged.
			for(int i=CUSTOM_vODS.size()-1; i>=0;i--)
				if(((OutputDataStructure)CUSTOM_vODS.elementAt(i)).CUSTOM_Obj.equals(obj))
					removeAt(i);
		}
		else
		{
			for(int i=CUSTOM_vODS.size()-1; i>=0;i--)
				if( ((OutputDataStructure)CUSTOM_vODS.elementAt(i)).CUSTOM_Obj.equals(obj) 
					&&((PortData)((OutputDataStructure)CUSTOM_vODS.elementAt(i)).CUSTOM_PortData).getOutputID() == id)
					removeAt(i);
		}
	}

	/**
	* Remove All Data
	*/
	public synchronized void removeAll()
	{
		CUSTOM_vODS.removeAllElements();
		size = 0;
	}

	/**
	* Get Data
	* @return OutputDataStructure
	*/
	public synchronized OutputDataStructure getData()
	{
		// Blocks until setData adds an entry. Interrupts are swallowed and the wait resumes, so
		// this never returns null.
		while(size ==0)
			try
			{
				wait();
			} catch (InterruptedException e)
			{
			}
		OutputDataStructure ods = (OutputDataStructure)CUSTOM_vODS.firstElement();
		removeAt(0);
		
		return ods;
	}

	/**
	* Get the size of FIFO
	* @return the size of FIFO
	*/
	public synchronized int getSize()
	{
		if(CUSTOM_vODS!= null)
			return CUSTOM_vODS.size();
		else
			return 0;
	}

	/**
	* Check if there is any Comm which uses DTRDSR
	* @return <code>true</code> if any, otherwise <code>false</code>.
	*/
	public synchronized boolean checkDTRDSR()
	{
		boolean bFound = false;
		for(int i=0; i<size; i++)
		{
			int flowControl = ((PortData)((OutputDataStructure)CUSTOM_vODS.elementAt(i)).CUSTOM_PortData).getFlowControl();
			// A flow control value of 1 is treated as DTR/DSR.
			if(flowControl == CommConst.DTRDSR)
			{
				bFound = true;
				break;
			}
		}
		return bFound;
	}

	/**
	* Check if there is any Comm which doesnot use flow control
	* @return <code>true</code> if any, otherwise <code>false</code>.
	*/
	public synchronized boolean checkNONFLOW()
	{
		boolean bFound = false;
		for(int i=0; i<size; i++)
		{
			int flowControl = ((PortData)((OutputDataStructure)CUSTOM_vODS.elementAt(i)).CUSTOM_PortData).getFlowControl();
			// A flow control value of 0 means no flow control.
			if(flowControl  == 0)
			{
				bFound = true;
				break;
			}
		}
		return bFound;
	}

	
	/**
	* Used to store FIFO data, each item should be an instance of OutputDataStructure
	*/
	protected Vector CUSTOM_vODS = null;
	/**
	* FIFO size
	*/
	private int size = 0;
}
