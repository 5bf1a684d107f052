package jpos.PortComm;

/**
* This class is used to create the data structure which stores the data to be delivered to the comm port.
*/
class OutputDataStructure
{
	/**
	* Constructor with parameters.
	* @param obj the object which sent the output data
	* @param portdata the data structure containing information about the output data
	*/
	public OutputDataStructure(Object obj, Object portdata)
	{
		// Both fields are held as Object. OutputDataInfo casts CUSTOM_PortData to PortData, so it
		// must be one.
		CUSTOM_Obj = obj;
		CUSTOM_PortData = portdata;
	}
	/**
	* Store Object which sent the data delivered to the port. 
	*/
	protected Object CUSTOM_Obj = null;
	/**
	* Store Object which is an instance of PortData.
	*/
	protected Object CUSTOM_PortData = null;
}
