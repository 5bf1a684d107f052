package jpos.services;
import java.util.StringTokenizer;
import java.util.Vector;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * Abstract base for the printer service: holds the capability and property fields and the shared
 * checks, and listens for the port's line, power, output, data and input-error events.
 */
public
abstract class BasePrinterService extends CommonService
implements POSPrinterService18, LineStatusListener, PowerStatusListener,
	OutputEmptyListener, OutputErrorListener, DataUpdateListener , InputErrorListener {
	/**
	 * Static, so these buffers and flags are shared by every printer service instance in the JVM,
	 * not kept per device.
	 */
	static byte[][] logos = new byte[2][50000];
	public static byte[][] RetStat = new byte[3][16];
	/**
	 * Volatile so a write from one thread is seen by others without locking.
	 */
	public static volatile boolean NeedStat = false;
	public byte tempstat = 0;
	public byte tempstat1 = 0;
	public static byte Chk_PI = 0;
	public static int align = 0;
	public static boolean Intializeenable = false;
	public static boolean PortOpen = false;
	public boolean state = false;
	/**
	 * Writes a fixed three-byte command to the port; any failure is swallowed, and only the "file"
	 * logging mode records it.
	 */
	public void send() {
		try {
			CUSTOM_BaseCommPort.writeData(this, new byte[]{29,'a',(byte)15},1);
		}
		catch(Exception e) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("[" + PutDateTime() + "]" + "[BasePrinterService]" + e.getMessage());
				out.flush();
			}
		}
	}

	protected boolean CUSTOM_bCapStatisticsReporting;
	protected boolean CUSTOM_bCapUpdateStatistics;

	protected int CUSTOM_iOutputID;

	protected int CUSTOM_iCapCharacterSet;

	protected boolean CUSTOM_bCapConcurrentJrnRec;
	protected boolean CUSTOM_bCapConcurrentJrnSlp;
	protected boolean CUSTOM_bCapConcurrentRecSlp;

	protected boolean CUSTOM_bCapCoverSensor;

	protected boolean CUSTOM_bCapMapCharacterSet;

    protected boolean CUSTOM_bCapTransaction;

	protected boolean CUSTOM_bCapJrnPresent;
	protected boolean CUSTOM_bCapJrn2Color;
	protected boolean CUSTOM_bCapJrnBold;
	protected int CUSTOM_iCapJrnCartridgeSensor;
	protected int CUSTOM_iCapJrnColor;
	protected boolean CUSTOM_bCapJrnDhigh;
	protected boolean CUSTOM_bCapJrnDwide;
	protected boolean CUSTOM_bCapJrnDwideDhigh;

	protected boolean CUSTOM_bCapJrnEmptySensor;
	protected boolean CUSTOM_bCapJrnItalic;
	protected boolean CUSTOM_bCapJrnNearEndSensor;
	protected boolean CUSTOM_bCapJrnUnderline;

	protected boolean CUSTOM_bCapRecPresent;
	protected boolean CUSTOM_bCapRec2Color;
	protected boolean CUSTOM_bCapRecBarCode;
	protected boolean CUSTOM_bCapRecBitmap;
	protected boolean CUSTOM_bCapRecBold;
	protected int CUSTOM_iCapRecCartridgeSensor;
	protected int CUSTOM_iCapRecColor;
	protected boolean CUSTOM_bCapRecDhigh;
	protected boolean CUSTOM_bCapRecDwide;

	protected boolean CUSTOM_bCapRecDwideDhigh;
	protected boolean CUSTOM_bCapRecEmptySensor;
	protected boolean CUSTOM_bCapRecItalic;
	protected boolean CUSTOM_bCapRecLeft90;
	protected int CUSTOM_iCapRecMarkFeed;
	protected boolean CUSTOM_bCapRecNearEndSensor;
	protected boolean CUSTOM_bCapRecPapercut;
	protected boolean CUSTOM_bCapRecRight90;
	protected boolean CUSTOM_bCapRecRotate180;
	protected boolean CUSTOM_bCapRecStamp;
	protected boolean CUSTOM_bCapRecUnderline;

	protected boolean CUSTOM_bCapSlpPresent;
	protected boolean CUSTOM_bCapSlpFullslip;
	protected boolean CUSTOM_bCapSlp2Color;
	protected boolean CUSTOM_bCapSlpBarCode;
	protected boolean CUSTOM_bCapSlpBitmap;
	protected boolean CUSTOM_bCapSlpBothSidesPrint;
	protected int CUSTOM_iCapSlpCartridgeSensor;
	protected int CUSTOM_iCapSlpColor;
	protected boolean CUSTOM_bCapSlpBold;
	protected boolean CUSTOM_bCapSlpDhigh;
	protected boolean CUSTOM_bCapSlpDwide;

	protected boolean CUSTOM_bCapSlpDwideDhigh;
	protected boolean CUSTOM_bCapSlpEmptySensor;
	protected boolean CUSTOM_bCapSlpItalic;
	protected boolean CUSTOM_bCapSlpLeft90;
	protected boolean CUSTOM_bCapSlpNearEndSensor;
	protected boolean CUSTOM_bCapSlpRight90;
	protected boolean CUSTOM_bCapSlpRotate180;
	protected boolean CUSTOM_bCapSlpUnderline;


	protected boolean CUSTOM_bAsyncMode;

	protected int CUSTOM_iCartridgeNotify;

	protected int CUSTOM_iCharacterSet;

	protected String CUSTOM_strCharacterSetList;

	protected boolean CUSTOM_bCoverOpen;

	protected int CUSTOM_iErrorLevel = 1;

	protected int CUSTOM_iErrorStation;

	protected String CUSTOM_strErrorString;

	protected String CUSTOM_strFontTypefaceList;

    protected boolean CUSTOM_bFlagWhenIdle;


	protected boolean CUSTOM_bMapCharacterSet;
	protected int CUSTOM_iMapMode;

	protected int CUSTOM_iRotateSpecial;


	protected int CUSTOM_iLineChars;

	protected int CUSTOM_iLineHeight;

	protected int CUSTOM_iLineSpacing;

	protected boolean CUSTOM_bLetterQuality;

	protected String CUSTOM_strJrnLineCharsList;
	protected int CUSTOM_iJrnLineWidth;
	protected boolean CUSTOM_bJrnEmpty;
	protected boolean CUSTOM_bJrnNearEnd;
	protected int CUSTOM_iJrnCartridgeState;
	protected int CUSTOM_iJrnCurrentCartridge;

	protected String CUSTOM_strRecLineCharsList;
	protected int CUSTOM_iRecLineWidth;
	protected boolean CUSTOM_bRecEmpty;
	protected boolean CUSTOM_bRecNearEnd;

	protected int CUSTOM_iRecSidewaysMaxLines;
	protected int CUSTOM_iRecSidewaysMaxChars;

	protected int CUSTOM_iRecLinesToPaperCut;

	protected int CUSTOM_iRecCurrentCartridge;

	protected String CUSTOM_strRecBarCodeRotationList;

	protected String CUSTOM_strRecBitmapRotationList;

	protected String CUSTOM_strSlpLineCharsList;
	protected int CUSTOM_iSlpLineWidth;
	protected boolean CUSTOM_bSlpEmpty;
	protected boolean CUSTOM_bSlpNearEnd;
	protected int CUSTOM_iSlpSidewaysMaxLines;
	protected int CUSTOM_iSlpSidewaysMaxChars;
	protected int CUSTOM_iSlpMaxLines;
	protected int CUSTOM_iSlpLinesNearEndToEnd;
	protected String CUSTOM_strSlpBarCodeRotationList;
	protected String CUSTOM_strSlpBitmapRotationList;

	protected int CUSTOM_iSlpPrintSide;

	protected int CUSTOM_iSlpCartridgeState;

	protected int CUSTOM_iSlpCurrentCartridge;

	protected int CUSTOM_iRecCartridgeState;
	protected int CUSTOM_iCodePage;

	protected int CUSTOM_iRotateMode = 1;
	protected int CUSTOM_iOrgRotateMode = 1;
	protected int CUSTOM_iBarcodeRotateMode;
	protected int CUSTOM_iBitmapRotateMode;

	protected volatile boolean CUSTOM_bPowerOn;

	protected volatile boolean CUSTOM_bFireEvent;

	protected boolean CUSTOM_bIdleEvent = false;

	protected int CUSTOM_iCharFontType;

	protected String CUSTOM_strPortName;

	protected String CUSTOM_PID;
	protected String CUSTOM_strSupportSymbology;

	protected int CUSTOM_iBaudRate;


	protected int CUSTOM_iCode128Type = 110;

	protected CurrentPrinterSetting CUSTOM_CurrentPrinterSetting ;

	protected IPrinterEquivalentCommands printerCommands = null;

	protected Vector transactionPrint = new Vector();
	protected boolean bTransactionPrint = false;


	protected ErrorEvent CUSTOM_eErrorEvent = null;
	protected boolean CUSTOM_bOutputPending = false;

	protected boolean CUSTOM_bPrintNormalFlag = false;


	/**
	 * Only the receipt station reports capabilities; journal and slip start as absent with every
	 * feature off.
	 */
	public BasePrinterService() {
		super();

		CUSTOM_bCapStatisticsReporting = false;
		CUSTOM_bCapUpdateStatistics = false;
		CUSTOM_iOutputID = 0;

		CUSTOM_iCapCharacterSet = 998;

		CUSTOM_bCapConcurrentJrnRec = false;
		CUSTOM_bCapConcurrentJrnSlp = false;
		CUSTOM_bCapConcurrentRecSlp = false;
		CUSTOM_bCapCoverSensor = false;
		CUSTOM_bCapMapCharacterSet = true;
		CUSTOM_bCapTransaction = true;

		CUSTOM_bCapJrnPresent = false;
		CUSTOM_bCapJrn2Color = false;

		CUSTOM_bCapJrnBold = false;
		CUSTOM_iCapJrnCartridgeSensor = 0;
		CUSTOM_iCapJrnColor = 0;
		CUSTOM_bCapJrnDhigh = false;
		CUSTOM_bCapJrnDwide = false;
		CUSTOM_bCapJrnDwideDhigh = false;
		CUSTOM_bCapJrnEmptySensor = false;
		CUSTOM_bCapJrnItalic = false;
		CUSTOM_bCapJrnNearEndSensor = false;
		CUSTOM_bCapJrnUnderline = false;
        CUSTOM_bCapRecPresent = true;
		CUSTOM_bCapRec2Color = false;
		CUSTOM_bCapRecBarCode = true;
		CUSTOM_bCapRecBitmap = true;
		CUSTOM_bCapRecBold = true;
		CUSTOM_iCapRecCartridgeSensor = 0;
		CUSTOM_iCapRecColor = 2;
		CUSTOM_bCapRecDhigh = true;
		CUSTOM_bCapRecDwide = true;
		CUSTOM_bCapRecDwideDhigh = true;
		CUSTOM_bCapRecEmptySensor = true;
		CUSTOM_bCapRecItalic = false;
		CUSTOM_bCapRecLeft90 = true;
		CUSTOM_iCapRecMarkFeed = 0;
		CUSTOM_bCapRecNearEndSensor = true;
		CUSTOM_bCapRecPapercut = true;
		CUSTOM_bCapRecRight90 = true;
		CUSTOM_bCapRecRotate180 = true;
		CUSTOM_bCapRecStamp = true;
		CUSTOM_bCapRecUnderline = true;
		CUSTOM_bCapSlpPresent = false;
		CUSTOM_bCapSlpFullslip = false;
		CUSTOM_bCapSlp2Color = false;
		CUSTOM_bCapSlpBarCode = false;
		CUSTOM_bCapSlpBitmap = false;
		CUSTOM_bCapSlpBothSidesPrint = false;
		CUSTOM_iCapSlpCartridgeSensor = 0;
		CUSTOM_iCapSlpColor = 0;
		CUSTOM_bCapSlpBold = false;
		CUSTOM_bCapSlpDhigh = false;
		CUSTOM_bCapSlpDwide = false;
		CUSTOM_bCapSlpDwideDhigh = false;
		CUSTOM_bCapSlpEmptySensor = false;
		CUSTOM_bCapSlpItalic = false;
		CUSTOM_bCapSlpLeft90 = false;
		CUSTOM_bCapSlpNearEndSensor = false;
		CUSTOM_bCapSlpRight90 = false;
		CUSTOM_bCapSlpRotate180 = false;
		CUSTOM_bCapSlpUnderline = false;

		CUSTOM_bRecEmpty = false;
		CUSTOM_bRecNearEnd = false;

		CUSTOM_iRecLinesToPaperCut = 0;
		CUSTOM_strRecBarCodeRotationList = "";
		CUSTOM_strRecBitmapRotationList = "";
		CUSTOM_iRecCartridgeState = 268435456;
		CUSTOM_iRecCurrentCartridge = 1;



		CUSTOM_bAsyncMode = false;
		CUSTOM_iCartridgeNotify = 0;
		CUSTOM_iCharacterSet = 0;
		CUSTOM_bCoverOpen = false;
		CUSTOM_iErrorLevel = 1;
		CUSTOM_iErrorStation = POSPrinterConst.PTR_S_RECEIPT;
		CUSTOM_strErrorString = "";
		CUSTOM_strFontTypefaceList = "";
		// Starts true, so the first move to idle queues one idle status event (see setState).
		CUSTOM_bFlagWhenIdle = true;
		CUSTOM_bMapCharacterSet = true;
		CUSTOM_iMapMode = 1;
		CUSTOM_iRotateSpecial = 1;
		CUSTOM_strJrnLineCharsList = "";
		CUSTOM_iJrnLineWidth = 0;
		CUSTOM_bJrnEmpty = false;
		CUSTOM_bJrnNearEnd = false;
		CUSTOM_iJrnCartridgeState = 268435456;
		CUSTOM_iJrnCurrentCartridge = 1;
		CUSTOM_strSlpLineCharsList = "";
		CUSTOM_iSlpLineWidth = 0;
		CUSTOM_bSlpEmpty = false;
		CUSTOM_bSlpNearEnd = false;
		CUSTOM_iSlpSidewaysMaxLines = 0;
		CUSTOM_iSlpSidewaysMaxChars = 0;
		CUSTOM_iSlpMaxLines = 0;
		CUSTOM_iSlpLinesNearEndToEnd = 0;
		CUSTOM_iSlpPrintSide = 0;
		CUSTOM_iSlpCartridgeState = 268435456;
		CUSTOM_iSlpCurrentCartridge = 1;
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	protected void setJposSetting() {}

	/**
	 * Accepts only sets named in CUSTOM_strCharacterSetList, then maps a few of them to a printer
	 * code page number.
	 */
	synchronized public void setCharacterSet(int characterSet) throws
		JposException {

		if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" +
							   "[BasePrinterService] " +
							   "setCharacterSet Begin");
		}
		else if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" +
						"[BasePrinterService] " + "setCharacterSet Begin");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none")) {}

		// Runs before the list check, so a closed, unclaimed or disabled device fails here first.
		checkOpenClaimEnable();

		// The list must be set beforehand: a null list makes the StringTokenizer constructor
		// throw, and an empty list matches nothing.
		StringTokenizer tokenizer = new StringTokenizer(CUSTOM_strCharacterSetList,
			",");
		boolean bcharmatch = false;

		while (tokenizer.hasMoreTokens()) {

			String characterSetName = (tokenizer.nextToken()).trim();
			// Tokens are trimmed and compared as decimal text, so "437, 850" accepts 850 but a
			// padded token like "0437" never matches 437.
			if (characterSetName.equals(Integer.toString(characterSet)) ==
				true) {
				bcharmatch = true;
				break;
			}
		}

		if (bcharmatch == false) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("[" + PutDateTime() + "]" +
							"[BasePrinterService] " + "jpos.Common.JposPrinterConstant" +
							":" +
							"Can not set the specified Character set");
				out.flush();
			}
			throw new JposException(7004,
									"Can not set the specified Character set");
		}


		// Reset first so a value left by an earlier call never carries over.
		CUSTOM_iCodePage = 0;

		switch (characterSet) {
			case 437:
				CUSTOM_iCodePage = 0;
				CUSTOM_iCharacterSet = characterSet;
				break;
			case 850:
				CUSTOM_iCodePage = 2;
				CUSTOM_iCharacterSet = characterSet;
				break;
			case 858:
				CUSTOM_iCodePage = 19;
				CUSTOM_iCharacterSet = characterSet;
				break;
			case 860:
				CUSTOM_iCodePage = 3;
				CUSTOM_iCharacterSet = characterSet;
				break;
			case 863:
				CUSTOM_iCodePage = 4;
				CUSTOM_iCharacterSet = characterSet;
				break;
			case 865:
				CUSTOM_iCodePage = 5;
				CUSTOM_iCharacterSet = characterSet;
				break;
			// A set that is in the list but not handled above is still accepted, and gets code
			// page 0.
			default:
				CUSTOM_iCodePage = 0;
				CUSTOM_iCharacterSet = characterSet;
				break;
		}

		// Each case above already stores this value.
		CUSTOM_iCharacterSet = characterSet;

		if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" +
							   "[BasePrinterService] " + "setCharacterSet End");
		}
		else if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" +
						"[BasePrinterService] " + "setCharacterSet End");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none")) {}

	}

	/**
	 * Needs only an open device, unlike setCharacterSet, which also needs claim and enable.
	 */
	public String getCharacterSetList() throws JposException {

		checkOpened();
		return (CUSTOM_strCharacterSetList);
	}

	protected BaseControl getEventSource() {
		return CUSTOM_EventSource;
	}


	/**
	 * BUSY is always stored as IDLE, so this service never reports itself busy through
	 * CUSTOM_iState.
	 */
	synchronized protected void setState(int state) {
		if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" +
							   "[BasePrinterService] " +
							   "setState Begin");
		}
		else if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" +
						"[BasePrinterService] " + "setState Begin");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none")) {}

		CUSTOM_iState = state;
		if (CUSTOM_iState == JposConst.JPOS_S_BUSY) {
			CUSTOM_iState = JposConst.JPOS_S_IDLE;
		}
		// CUSTOM_bIdleEvent keeps a second idle event from being queued while one is still waiting
		// to be delivered.
		if (CUSTOM_bFlagWhenIdle &&
			CUSTOM_iState == JposConst.JPOS_S_IDLE &&
			!CUSTOM_bIdleEvent) {
			CUSTOM_bIdleEvent = true;
			// The event is only queued here; fireStatusUpdateEvent clears both flags when it goes
			// out.
			StatusUpdateEvent sue = new StatusUpdateEvent(CUSTOM_EventSource,
				1001);
			addEventObject(sue);
		}

		if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" +
							   "[BasePrinterService] " +
							   "setState End");
		}
		else if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" +
						"[BasePrinterService] " + "setState End");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none")) {}
	}

	protected void fireDataEvent(DataEvent e) {
		cb.fireDataEvent(e);
	}

	protected void fireDirectIOEvent(DirectIOEvent e) {
		cb.fireDirectIOEvent(e);
	}

	protected void fireErrorEvent(ErrorEvent e) {
		cb.fireErrorEvent(e);
	}

	protected void fireOutputCompleteEvent(OutputCompleteEvent e) {
		cb.fireOutputCompleteEvent(e);
	}

	/**
	 * Delivering the idle event (1001) clears FlagWhenIdle as well, so the notice fires once per
	 * setting; it fires again only if the flag is set true once more.
	 */
	protected void fireStatusUpdateEvent(StatusUpdateEvent e) {

		if (e.getStatus() == 1001) {
			CUSTOM_bIdleEvent = false;
			CUSTOM_bFlagWhenIdle = false;
		}
		cb.fireStatusUpdateEvent(e);
	}

	/**
	 * Only the receipt station is accepted; any other station throws JPOS_E_ILLEGAL before the
	 * data is looked at.
	 */
	synchronized public void validateData(int station, String data) throws
		JposException {
		if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" +
							   "[BasePrinterService] " +
							   "validateData Begin");
		}
		else if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" +
						"[BasePrinterService] " + "validateData Begin");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none")) {}

		checkOpenClaimEnable();

		if (station != POSPrinterConst.PTR_S_RECEIPT) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("[" + PutDateTime() + "]" +
							"[BasePrinterService] " + "jpos.JposConst : The specified station does not exist.");
				out.flush();
			}
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									"The specified station does not exist.");
		}
		// checkData itself throws only through checkESC.
		checkData(data);

		if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" +
							   "[BasePrinterService] " +
							   "validateData End");
		}
		else if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" +
						"[BasePrinterService] " + "validateData End");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none")) {}
	}

	// Walks the data counting characters per line; escape sequences are checked by checkESC,
	// which also reports through esclength how many characters to skip.
	protected void checkData(String argData) throws JposException {
		// inChar indexes argData; outChar counts printable characters on the current line.
		int inChar = 0;
		int outChar = 0;
		char ESCchar = 0;
		// One-element array so checkESC can pass a count back through it.
		int[] esclength = {
			0};
		String
			startESCsequence = "\u001b" + "|";

		while (inChar < (argData.length())) {
			ESCchar = argData.charAt(inChar);
			switch (ESCchar) {
				case '\n':
					// A newline starts a new line, so the count goes back to zero.
					outChar = 0;
					break;
				case '\u001b':
					// Only ESC followed by '|' starts a sequence; a lone ESC counts as one
					// printable character.
					if (argData.startsWith(startESCsequence, inChar)) {
						// The slot first carries the current column into checkESC, which then
						// overwrites it with the count to skip.
						esclength[0] = (outChar + 0);
						outChar = checkESC(argData, inChar + 2, esclength);
						// The loop's own +1 below is added on top of this, so for "AB" + ESC +
						// "|bC" the scan goes on from index 3 plus whatever checkESC left in the
						// slot.
						inChar = inChar + esclength[0];
						break;
					}
					else {
						outChar = outChar + 1;
						break;
					}
				default:

					outChar = outChar + 1;
					break;
			}

			inChar = inChar + 1;

		}

	}
}
