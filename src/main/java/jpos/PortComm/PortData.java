package jpos.PortComm;

/**
 * This class is responsible for managing data information including the data to be used with serial output, output id, synchronized or not, 
 * and flow control information.
 */
public class PortData
{
	/**
	* Constructor with parameters.
	* @param bytedata the data bytes to be sent out to port
	* @param outputid the id associated with the data
	* @param response if <code>true</code> the output will be synchronized, if <code>false</code> the output will be asynchronized
	* @param flowcontrol the flow control mode associated with data delivery, now it can be either none or dtr_dsr
	*/
	public PortData(byte[] bytedata, int outputid, boolean response, int flowcontrol)
	{
		// The array is stored as passed, not copied, so later changes by the caller reach the
		// output.
		ma_byteData = bytedata;
		// OutputDataInfo.removeID treats id 0 as all ids, so only a nonzero id lets one output be
		// removed on its own.
		CUSTOM_iOutputId = outputid;
		CUSTOM_bResponse = response;
		// OutputDataInfo counts 1 as DTR/DSR and 0 as no flow control.
		CUSTOM_iFlowControl = flowcontrol;
	}

	/**
	* To set the data to be sent out to the port.
	* @param bytedata the data bytes to be sent out to port
	*/
	public void setByteData(byte[] bytedata)
	{
		ma_byteData = bytedata;
	}

	/**
	* To set the id of the output data.
	* @param outputid id
	*/
	public void setOutputID(int outputid)
	{
		CUSTOM_iOutputId = outputid;
	}

	/**
	* To set the output synchronized or asynchronized, if true, the output will be synchronized.
	* @param response synchronize flag
	*/
	public void setResponse(boolean response)
	{
		CUSTOM_bResponse = response;
	}

	/**
	* To set the flow control mode when sending out data.
	* @param flowcontrol flow control mode
	*/
	public void setFlowControl(boolean flowcontrol)
	{
		CUSTOM_iFlowControl = flowcontrol ? 1 : 0;
	}

	/**
	* To get the data to be sent out to the port.
	* @return data bytes
	*/
	public byte[] getByteData()
	{
		return ma_byteData;
	}

	/**
	* To get the id of the PortData.
	* @return id
	*/
	public int getOutputID()
	{
		return CUSTOM_iOutputId;
	}

	/**
	* To get the response synchronize flag.
	* @return synchronize flag
	*/
	public boolean getResponse()
	{
		return CUSTOM_bResponse;
	}

	/**
	* To get the flow control mode when sending out data.
	* @return flow control mode
	*/
	public int getFlowControl()
	{
		return CUSTOM_iFlowControl;
	}

	/**
	 * To store the id associated with the data delivered to the port.
	 */
	private int CUSTOM_iOutputId = 0;
	/**
	 * To store the synchronize flag.
	 */
	private boolean CUSTOM_bResponse = false;
	/**
	 * To store flow control information.
	 */
	private int CUSTOM_iFlowControl = 0;
	/**
	 * To store the data bytes to be sent out.
	 */
	private byte[] ma_byteData = new byte[0];
}
