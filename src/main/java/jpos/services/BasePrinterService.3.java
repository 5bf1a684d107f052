package jpos.services;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.events.StatusUpdateEvent;

/**
 * Abstract printer service base. It holds capability and property values with defaults that a
 * subclass is expected to overwrite. It also listens for port events, which are handled outside
 * this class. Setters are synchronized on the instance; getters are not.
 */
public abstract class BasePrinterService extends CommonService implements POSPrinterService18, LineStatusListener,
		PowerStatusListener, OutputEmptyListener, OutputErrorListener, DataUpdateListener, InputErrorListener
{
	/**
	 * Gates setMapCharacterSet(true). While false, only false can be set.
	 */
	protected boolean CUSTOM_bCapMapCharacterSet = false;
	// journal capability
	protected boolean  CUSTOM_bCapJrnPresent = false;
	protected boolean  CUSTOM_bCapJrn2Color = false;
	protected boolean  CUSTOM_bCapJrnBold = false;
	/**
	 * Bit mask; 0 reports no cartridge sensors for the journal.
	 */
	protected int      CUSTOM_iCapJrnCartridgeSensor = 0;
	/**
	 * Bit mask; 0 reports no journal colors.
	 */
	protected int      CUSTOM_iCapJrnColor = 0;
	protected boolean  CUSTOM_bCapJrnDhigh = false;
	protected boolean  CUSTOM_bCapJrnDwide = false;
	protected boolean  CUSTOM_bCapJrnDwideDhigh = false;
	protected boolean  CUSTOM_bCapJrnEmptySensor = false;
	protected boolean  CUSTOM_bCapJrnItalic = false;
	protected boolean  CUSTOM_bCapJrnNearEndSensor = false;
	protected boolean  CUSTOM_bCapJrnUnderline = false;
	// receipt capability
	protected boolean  CUSTOM_bCapRecPresent = false;
	protected boolean  CUSTOM_bCapRec2Color = false;
	protected boolean  CUSTOM_bCapRecBarCode = false;
	protected boolean  CUSTOM_bCapRecBitmap = false;
	protected boolean  CUSTOM_bCapRecBold = false;
	/**
	 * Bit mask; 0 reports no cartridge sensors for the receipt.
	 */
	protected int      CUSTOM_iCapRecCartridgeSensor = 0;
	/**
	 * Bit mask; 0 reports no receipt colors.
	 */
	protected int      CUSTOM_iCapRecColor = 0;
	protected boolean  CUSTOM_bCapRecDhigh = false;
	protected boolean  CUSTOM_bCapRecDwide = false;
	protected boolean  CUSTOM_bCapRecDwideDhigh = false;
	protected boolean  CUSTOM_bCapRecEmptySensor = false;
	protected boolean  CUSTOM_bCapRecItalic = false;
	protected boolean  CUSTOM_bCapRecLeft90 = false;
	/**
	 * Bit mask; 0 reports no mark-feed support.
	 */
	protected int      CUSTOM_iCapRecMarkFeed = 0;
	protected boolean  CUSTOM_bCapRecNearEndSensor = false;
	protected boolean  CUSTOM_bCapRecPapercut = false;
	protected boolean  CUSTOM_bCapRecRight90 = false;
	protected boolean  CUSTOM_bCapRecRotate180 = false;
	protected boolean  CUSTOM_bCapRecStamp = false;
	protected boolean  CUSTOM_bCapRecUnderline = false;
	// slip station capability
	protected boolean  CUSTOM_bCapSlpPresent = false;
	protected boolean  CUSTOM_bCapSlpFullslip = false;
	protected boolean  CUSTOM_bCapSlp2Color = false;
	protected boolean  CUSTOM_bCapSlpBarCode = false;
	protected boolean  CUSTOM_bCapSlpBitmap = false;
	protected boolean  CUSTOM_bCapSlpBothSidesPrint = false;
	/**
	 * Bit mask; 0 reports no cartridge sensors for the slip.
	 */
	protected int      CUSTOM_iCapSlpCartridgeSensor = 0;
	/**
	 * Bit mask; 0 reports no slip colors.
	 */
	protected int      CUSTOM_iCapSlpColor = 0;
	protected boolean  CUSTOM_bCapSlpBold = false;
	protected boolean  CUSTOM_bCapSlpDhigh = false;
	protected boolean  CUSTOM_bCapSlpDwide = false;
	protected boolean  CUSTOM_bCapSlpDwideDhigh = false;
	protected boolean  CUSTOM_bCapSlpEmptySensor = false;
	protected boolean  CUSTOM_bCapSlpItalic = false;
	protected boolean  CUSTOM_bCapSlpLeft90 = false;
	protected boolean  CUSTOM_bCapSlpNearEndSensor = false;
	protected boolean  CUSTOM_bCapSlpRight90 = false;
	protected boolean  CUSTOM_bCapSlpRotate180 = false;
	protected boolean  CUSTOM_bCapSlpUnderline = false;
	// properties
	protected boolean CUSTOM_bAsyncMode = false;
	/**
	 * Stays at its initial value here, because setCartridgeNotify always throws.
	 */
	protected int CUSTOM_iCartridgeNotify = 0;
	protected int CUSTOM_iCharacterSet = 0;
	protected boolean CUSTOM_bCoverOpen = false;
	/**
	 * No error is reported until a subclass sets one.
	 */
	protected int CUSTOM_iErrorLevel = POSPrinterConst.PTR_EL_NONE;
	protected int CUSTOM_iErrorStation = 0;
	/**
	 * Null until set, and getErrorString returns it as is.
	 */
	protected String CUSTOM_strErrorString = null;
	/**
	 * Null until set, and getFontTypefaceList returns it as is.
	 */
	protected String CUSTOM_strFontTypefaceList = null;
	protected boolean CUSTOM_bFlagWhenIdle = false;
	protected boolean CUSTOM_bMapCharacterSet = false;
	protected int CUSTOM_iMapMode = 0;
	protected int CUSTOM_iRotateSpecial = 0;
	/**
	 * Set when setFlagWhenIdle queues an idle status event.
	 */
	protected boolean CUSTOM_bIdleEvent = false;

	/**
	 * Capability getters need only an open device. They return whatever the fields hold, including
	 * the false and 0 defaults when a subclass sets nothing.
	 */
	@Override
	public boolean getCapJrnPresent() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapJrnPresent;
	}

	@Override
	public boolean getCapJrn2Color() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapJrn2Color;
	}

	@Override
	public boolean getCapJrnBold() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapJrnBold;
	}

	@Override
	public int getCapJrnCartridgeSensor() throws JposException
	{
		checkOpened();
		return CUSTOM_iCapJrnCartridgeSensor;
	}

	@Override
	public int getCapJrnColor() throws JposException
	{
		checkOpened();
		return CUSTOM_iCapJrnColor;
	}

	@Override
	public boolean getCapJrnDhigh() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapJrnDhigh;
	}

	@Override
	public boolean getCapJrnDwide() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapJrnDwide;
	}

	@Override
	public boolean getCapJrnDwideDhigh() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapJrnDwideDhigh;
	}

	@Override
	public boolean getCapJrnEmptySensor() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapJrnEmptySensor;
	}

	@Override
	public boolean getCapJrnItalic() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapJrnItalic;
	}

	@Override
	public boolean getCapJrnNearEndSensor() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapJrnNearEndSensor;
	}

	@Override
	public boolean getCapJrnUnderline() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapJrnUnderline;
	}

	@Override
	public boolean getCapRecPresent() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecPresent;
	}

	@Override
	public boolean getCapRec2Color() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRec2Color;
	}

	@Override
	public boolean getCapRecBarCode() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecBarCode;
	}

	@Override
	public boolean getCapRecBitmap() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecBitmap;
	}

	@Override
	public boolean getCapRecBold() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecBold;
	}

	@Override
	public int getCapRecCartridgeSensor() throws JposException
	{
		checkOpened();
		return CUSTOM_iCapRecCartridgeSensor;
	}

	@Override
	public int getCapRecColor() throws JposException
	{
		checkOpened();
		return CUSTOM_iCapRecColor;
	}

	@Override
	public boolean getCapRecDhigh() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecDhigh;
	}

	@Override
	public boolean getCapRecDwide() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecDwide;
	}

	@Override
	public boolean getCapRecDwideDhigh() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecDwideDhigh;
	}

	@Override
	public boolean getCapRecEmptySensor() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecEmptySensor;
	}

	@Override
	public boolean getCapRecItalic() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecItalic;
	}

	@Override
	public boolean getCapRecLeft90() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecLeft90;
	}

	@Override
	public int getCapRecMarkFeed() throws JposException
	{
		checkOpened();
		return CUSTOM_iCapRecMarkFeed;
	}

	@Override
	public boolean getCapRecNearEndSensor() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecNearEndSensor;
	}

	@Override
	public boolean getCapRecPapercut() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecPapercut;
	}

	@Override
	public boolean getCapRecRight90() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecRight90;
	}

	@Override
	public boolean getCapRecRotate180() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecRotate180;
	}

	@Override
	public boolean getCapRecStamp() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecStamp;
	}

	@Override
	public boolean getCapRecUnderline() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapRecUnderline;
	}

	@Override
	public boolean getCapSlpPresent() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpPresent;
	}

	@Override
	public boolean getCapSlpFullslip() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpFullslip;
	}

	@Override
	public boolean getCapSlp2Color() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlp2Color;
	}

	@Override
	public boolean getCapSlpBarCode() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpBarCode;
	}

	@Override
	public boolean getCapSlpBitmap() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpBitmap;
	}

	@Override
	public boolean getCapSlpBothSidesPrint() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpBothSidesPrint;
	}

	@Override
	public int getCapSlpCartridgeSensor() throws JposException
	{
		checkOpened();
		return CUSTOM_iCapSlpCartridgeSensor;
	}

	@Override
	public int getCapSlpColor() throws JposException
	{
		checkOpened();
		return CUSTOM_iCapSlpColor;
	}

	@Override
	public boolean getCapSlpBold() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpBold;
	}

	@Override
	public boolean getCapSlpDhigh() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpDhigh;
	}

	@Override
	public boolean getCapSlpDwide() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpDwide;
	}

	@Override
	public boolean getCapSlpDwideDhigh() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpDwideDhigh;
	}

	@Override
	public boolean getCapSlpEmptySensor() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpEmptySensor;
	}

	@Override
	public boolean getCapSlpItalic() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpItalic;
	}

	@Override
	public boolean getCapSlpLeft90() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpLeft90;
	}

	@Override
	public boolean getCapSlpNearEndSensor() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpNearEndSensor;
	}

	@Override
	public boolean getCapSlpRight90() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpRight90;
	}

	@Override
	public boolean getCapSlpRotate180() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpRotate180;
	}

	@Override
	public boolean getCapSlpUnderline() throws JposException
	{
		checkOpened();
		return CUSTOM_bCapSlpUnderline;
	}

	/**
	 * Readable while the device is open but not claimed.
	 */
	@Override
	public boolean getAsyncMode() throws JposException
	{
		checkOpened();
		return CUSTOM_bAsyncMode;
	}

	@Override
	public synchronized void setAsyncMode(boolean value) throws JposException
	{
		// Logging mode "video" prints to the console and "file" writes to out. Any other value
		// logs nothing. The Begin line is written before checkOpened, so a call on a closed device
		// leaves a Begin line with no End.
		if (CUSTOM_strLogging.equals("video"))
			System.out.println("[" + PutDateTime() + "][BasePrinterService] setAsyncMode Begin");
		else if (CUSTOM_strLogging.equals("file"))
		{
			out.println("[" + PutDateTime() + "][BasePrinterService] setAsyncMode Begin");
			// Flushing after each line keeps the log current even when the method then throws.
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none"))
		{
		}

		checkOpened();
		// Only an open device is needed; the device does not have to be claimed or enabled to
		// change this mode.
		CUSTOM_bAsyncMode = value;

		if (CUSTOM_strLogging.equals("video"))
			System.out.println("[" + PutDateTime() + "][BasePrinterService] setAsyncMode End");
		else if (CUSTOM_strLogging.equals("file"))
		{
			out.println("[" + PutDateTime() + "][BasePrinterService] setAsyncMode End");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none"))
		{
		}
	}

	@Override
	public int getCartridgeNotify() throws JposException
	{
		checkOpened();
		return CUSTOM_iCartridgeNotify;
	}

	@Override
	public synchronized void setCartridgeNotify(int value) throws JposException
	{

		if (CUSTOM_strLogging.equals("video"))
			System.out.println("[" + PutDateTime() + "][BasePrinterService] setCartridgeNotify Begin");
		else if (CUSTOM_strLogging.equals("file"))
		{
			out.println("[" + PutDateTime() + "][BasePrinterService] setCartridgeNotify Begin");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none"))
		{
		}

		// Checked after the Begin log, as in the other setters.
		checkOpened();

		// The disabled check runs first, so a disabled device reports JPOS_E_DISABLED and only an
		// enabled one reaches the JPOS_E_NOEXIST rejection. The value passed in is never stored.
		if (CUSTOM_bDeviceEnabled != true)
		{
			if (CUSTOM_strLogging.equals("file"))
			{
				out.println("[" + PutDateTime() + "][BasePrinterService] jpos.JposConst :Device not enabled");
				out.flush();
			}
			// The error is logged only in "file" mode. Console logging shows just the Begin line.
			throw new JposException(JposConst.JPOS_E_DISABLED, "Device not enabled");
		}

		// no cartridge sensor is supported, so an enabled device always rejects the request
		if (CUSTOM_strLogging.equals("file"))
		{
			out.println("[" + PutDateTime() + "][BasePrinterService] jpos.JposConst :Device does not have a cartridge sensor");
			out.flush();
		}
		// End is never logged, because every path through this method throws.
		throw new JposException(JposConst.JPOS_E_NOEXIST, "Device does not have a cartridge sensor");
	}

	@Override
	public int getCharacterSet() throws JposException
	{
		// Stricter than the other getters: the device must be open, claimed and enabled.
		checkOpenClaimEnable();
		return CUSTOM_iCharacterSet;
	}

	@Override
	public boolean getCoverOpen() throws JposException
	{
		// Like getCharacterSet, this needs open, claimed and enabled, not just open.
		checkOpenClaimEnable();
		return CUSTOM_bCoverOpen;
	}

	@Override
	public int getErrorLevel() throws JposException
	{
		checkOpened();
		return CUSTOM_iErrorLevel;
	}

	@Override
	public int getErrorStation() throws JposException
	{
		checkOpened();
		return CUSTOM_iErrorStation;
	}

	@Override
	public String getErrorString() throws JposException
	{
		checkOpened();
		// May be null.
		return CUSTOM_strErrorString;
	}

	@Override
	public String getFontTypefaceList() throws JposException
	{
		checkOpened();
		return CUSTOM_strFontTypefaceList;
	}

	@Override
	public boolean getFlagWhenIdle() throws JposException
	{
		checkOpened();
		return CUSTOM_bFlagWhenIdle;
	}

	@Override
	public synchronized void setFlagWhenIdle(boolean value) throws JposException
	{

		if (CUSTOM_strLogging.equals("video"))
			System.out.println("[" + PutDateTime() + "][BasePrinterService] setFlagWhenIdle Begin");
		else if (CUSTOM_strLogging.equals("file"))
		{
			out.println("[" + PutDateTime() + "][BasePrinterService] setFlagWhenIdle Begin");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none"))
		{
		}

		checkOpened();
		// Acts only on a real change, so setting the same value twice queues no second idle event.
		// Turning the flag off does not clear CUSTOM_bIdleEvent.
		if (CUSTOM_bFlagWhenIdle != value)
		{
			// Stored before the idle test below, which reads the field rather than the parameter.
			CUSTOM_bFlagWhenIdle = value;
			// an enabled device that is already idle reports the idle state at once
			if (CUSTOM_bDeviceEnabled &&
                CUSTOM_bFlagWhenIdle && CUSTOM_iState == JposConst.JPOS_S_IDLE)
			{
				// Set before the event is queued. Nothing in this class resets it.
				CUSTOM_bIdleEvent = true;
				StatusUpdateEvent statusUpdateEvent =
					new StatusUpdateEvent(CUSTOM_EventSource, POSPrinterConst.PTR_SUE_IDLE);
				// The event is queued here rather than delivered inside this call.
				addEventObject(statusUpdateEvent);
			}
		}

		if (CUSTOM_strLogging.equals("video"))
			System.out.println("[" + PutDateTime() + "][BasePrinterService] setFlagWhenIdle End");
		else if (CUSTOM_strLogging.equals("file"))
		{
			out.println("[" + PutDateTime() + "][BasePrinterService] setFlagWhenIdle End");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none"))
		{
		}

	}

	@Override
	public boolean getMapCharacterSet() throws JposException
	{
		checkOpened();
		return CUSTOM_bMapCharacterSet;
	}

	@Override
	public synchronized void setMapCharacterSet(boolean value) throws JposException
	{

		if (CUSTOM_strLogging.equals("video"))
			System.out.println("[" + PutDateTime() + "][BasePrinterService] setMapCharacterSet Begin");
		else if (CUSTOM_strLogging.equals("file"))
		{
			out.println("[" + PutDateTime() + "][BasePrinterService] setMapCharacterSet Begin");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none"))
		{
		}

		// A closed device fails here before the capability check.
		checkOpened();

		// Only turning mapping on needs the capability; false is always accepted. The check comes
		// before the assignment, so a rejected call leaves the old value.
		if(!CUSTOM_bCapMapCharacterSet && value)
		{
			if (CUSTOM_strLogging.equals("file"))
			{
				out.println("[" + PutDateTime() + "][BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		CUSTOM_bMapCharacterSet = value;
		if (CUSTOM_strLogging.equals("video"))
			System.out.println("[" + PutDateTime() + "][BasePrinterService] setMapCharacterSet End");
		else if (CUSTOM_strLogging.equals("file"))
		{
			out.println("[" + PutDateTime() + "][BasePrinterService] setMapCharacterSet End");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none"))
		{
		}
	}

	@Override
	public int getMapMode() throws JposException
	{
		checkOpened();
		return CUSTOM_iMapMode;
	}

	@Override
	public synchronized void setMapMode(int value) throws JposException
	{

		if (CUSTOM_strLogging.equals("video"))
			System.out.println("[" + PutDateTime() + "][BasePrinterService] setMapMode Begin");
		else if (CUSTOM_strLogging.equals("file"))
		{
			out.println("[" + PutDateTime() + "][BasePrinterService] setMapMode Begin");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none"))
		{
		}

		// A closed device fails here before the range check.
		checkOpened();
		// Inclusive range check that relies on the JavaPOS map-mode constants running without gaps
		// from PTR_MM_DOTS to PTR_MM_METRIC. An out-of-range value throws and leaves the previous
		// mode in place.
		if (value >= POSPrinterConst.PTR_MM_DOTS && value <= POSPrinterConst.PTR_MM_METRIC)
			CUSTOM_iMapMode = value;
		else
		{
			if (CUSTOM_strLogging.equals("file"))
			{
				out.println("[" + PutDateTime() + "][BasePrinterService] jpos.JposConst : Invalid Map Value");
				out.flush();
			}
			// As with every throwing path here, no End line is logged.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid Map Value");
		}

		if (CUSTOM_strLogging.equals("video"))
			System.out.println("[" + PutDateTime() + "][BasePrinterService] setMapMode End");
		else if (CUSTOM_strLogging.equals("file"))
		{
			out.println("[" + PutDateTime() + "][BasePrinterService] setMapMode End");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none"))
		{
		}
	}

	@Override
	public int getRotateSpecial() throws JposException
	{
		checkOpened();
		// No setter exists in this class, so the value stays 0 unless a subclass changes it.
		return CUSTOM_iRotateSpecial;
	}
}
