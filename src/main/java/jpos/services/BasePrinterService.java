/*
 * Shared logic for JavaPOS receipt printer services: concrete subclasses supply
 * setSpecificProperties and performDirectIO and may override setJposSetting. Calls are expected in
 * this order: open reads the configuration entry and starts the event and async threads, claim
 * opens the port and probes the printer, and setDeviceEnabled(true) probes again and reads the
 * control lines; release and close undo these steps. Text, bitmaps, logos and barcodes become
 * printer bytes through PrintData, CUSTOM_BitMapHandler and CreateBarCode. Port callbacks keep the
 * power, cover and paper fields current, and several flags are static, so every instance shares
 * them.
 */
package jpos.services;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.comm.CommDriver;
import jpos.BaseControl;
import jpos.Common.JposPrinterConstant;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.PortComm.CommConst;
import jpos.PortComm.CommControl;
import jpos.PortComm.CommControlException;
import jpos.PortComm.IComm;
import jpos.PortComm.events.DataUpdateEvent;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorEvent;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusEvent;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyEvent;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputErrorEvent;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusEvent;
import jpos.PortComm.events.PowerStatusListener;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * Abstract base for the printer service: holds the capability and property fields and the shared
 * checks, and listens for the port's line, power, output, data and input-error events.
 * It registers itself as a listener on its comm port and turns status packets into queued status
 * and error events. Every public call checks open/claim/enable first and logs Begin/End according
 * to CUSTOM_strLogging. Only station 2, the receipt station, is accepted. Each print call ends in
 * one of three places: the transaction buffer, the async queue, or a direct port write.
 */
public
abstract class BasePrinterService extends CommonService
implements POSPrinterService18, LineStatusListener, PowerStatusListener,
	OutputEmptyListener, OutputErrorListener, DataUpdateListener , InputErrorListener {
	/**
	 * Static, so these buffers and flags are shared by every printer service instance in the JVM,
	 * not kept per device.
	 * Raster commands built by setLogo: index 0 holds the top logo and index 1 the bottom logo.
	 * setLogo replaces each slot with a new array, so the initial 50000 bytes are not a size
	 * limit. The field is static, so all instances share it.
	 */
	static byte[][] logos = new byte[2][50000];
	public static byte[][] RetStat = new byte[3][16];
	public static volatile boolean NeedStat = false;
	public byte tempstat = 0;
	public byte tempstat1 = 0;
	/**
	 * Handshake flag for the probe. Chk_ValidPI and Chk_ValidPI_Dummy set it to 1 and send the
	 * probe. They treat a change to 2 as the printer answering and reset it to 0 afterwards.
	 * Because it is static, a probe run by one instance can be satisfied or reset by another
	 * instance's probe.
	 */
	public static byte Chk_PI = 0;
	/**
	 * Holds the alignment of the bitmap being converted. getBitmapData stores the caller's
	 * alignment, and setLogo stores center before calling getBMPBytes. It is static, so two
	 * instances converting at the same time share one value.
	 */
	public static int align = 0;
	/**
	 * setDeviceEnabled(true) sets this to false and then to true, just before the sensor command
	 * is written. No other code in this class assigns it, and being static it is shared by all
	 * instances.
	 */
	public static boolean Intializeenable = false;
	/**
	 * Static, so every printer service instance in the JVM shares this one flag. A port failure in
	 * one instance clears it for all. The claim loops for a timeout of -1 or a positive timeout
	 * stop only once it is true.
	 */
	public static boolean PortOpen = false;
	/**
	 * Outcome of the most recent probe. Chk_ValidPI and Chk_ValidPI_Dummy clear it first and set
	 * it true only when Chk_PI reaches 2. setDeviceEnabled refuses to enable the device while it
	 * is false.
	 */
	public boolean state = false;
	/**
	 * Writes one fixed three-byte command through the port. Any failure, including a null port, is
	 * caught here. It is logged only when logging goes to a file, so callers never see an
	 * exception.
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

	/**
	 * Async job counter. Each path that queues async output increments it first and uses the new
	 * value as the job ID. setCommonProperties resets it to 0 at open, so the first queued job
	 * gets ID 1. getOutputID returns the last ID handed out.
	 */
	protected int CUSTOM_iOutputID;

	protected int CUSTOM_iCapCharacterSet;

	protected boolean CUSTOM_bCapConcurrentJrnRec;
	protected boolean CUSTOM_bCapConcurrentJrnSlp;
	protected boolean CUSTOM_bCapConcurrentRecSlp;

	protected boolean CUSTOM_bCapCoverSensor;

	protected boolean CUSTOM_bCapMapCharacterSet;

    /**
     * The constructor sets this true. transactionPrint does not consult it, so transaction mode
     * works whatever this flag holds.
     */
    protected boolean CUSTOM_bCapTransaction;

	// journal capability
	protected boolean CUSTOM_bCapJrnPresent;
	/**
	 * The constructor sets every journal capability to false. Every journal property accessor
	 * further down throws JPOS_E_ILLEGAL after its state check.
	 */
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

	// receipt capability
	/**
	 * Receipt present
	 */
	protected boolean CUSTOM_bCapRecPresent;
	/**
	 * checkReceiptESC reads the stamp, bold, italic, papercut, bitmap and underline flags to
	 * accept or reject escape sequences. cutPaper reads the papercut flag, and the sideways
	 * getters read the left-90 flag.
	 */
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
	/**
	 * Indicates if rotated printing on the receipt printer is possible.
	 */
	protected boolean CUSTOM_bCapRecLeft90;
	protected int CUSTOM_iCapRecMarkFeed;
	protected boolean CUSTOM_bCapRecNearEndSensor;
	protected boolean CUSTOM_bCapRecPapercut;
	protected boolean CUSTOM_bCapRecRight90;
	protected boolean CUSTOM_bCapRecRotate180;
	protected boolean CUSTOM_bCapRecStamp;
	protected boolean CUSTOM_bCapRecUnderline;

	// slip station capability
	protected boolean CUSTOM_bCapSlpPresent;
	/**
	 * The slip capabilities all default to false. The slip property accessors throw JPOS_E_ILLEGAL
	 * after their state check, whatever these flags hold.
	 */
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


	// properties
	protected boolean CUSTOM_bAsyncMode;

	/**
	 * getCartridgeNotify reads this back, and getRecCurrentCartridge compares it with
	 * PTR_CN_DISABLED. setCartridgeNotify never stores a value because it always throws.
	 */
	protected int CUSTOM_iCartridgeNotify;

	/**
	 * The character set number last accepted by setCharacterSet. setCommonProperties sets it to
	 * 437 at each open.
	 */
	protected int CUSTOM_iCharacterSet;

	/**
	 * Comma-separated list of character set numbers that setCharacterSet matches against, each
	 * entry trimmed. It is not assigned in this class and must be non-null before setCharacterSet
	 * runs, because StringTokenizer throws NullPointerException on a null string.
	 */
	protected String CUSTOM_strCharacterSetList;

	/**
	 * dataUpdateAvailable keeps this current from full status packets. A change fires
	 * PTR_SUE_COVER_OPEN or PTR_SUE_COVER_OK only once, because each packet is compared with this
	 * flag.
	 */
	protected boolean CUSTOM_bCoverOpen;

	/**
	 * No error is reported until a subclass sets one.
	 * The error level.
	 */
	protected int CUSTOM_iErrorLevel = POSPrinterConst.PTR_EL_NONE;

	/**
	 * The constructor sets this to the receipt station and setCommonProperties sets it to 0 at
	 * each open. Nothing else in this class updates it.
	 */
	protected int CUSTOM_iErrorStation;

	/**
	 * the error string text.
	 */
	protected String CUSTOM_strErrorString;

	protected String CUSTOM_strFontTypefaceList;

    /**
     * When true, the next change to the idle state queues one PTR_SUE_IDLE event.
     * fireStatusUpdateEvent clears this flag when an idle event passes through it, so the
     * application must set it again to get another idle report.
     */
    protected boolean CUSTOM_bFlagWhenIdle;


	protected boolean CUSTOM_bMapCharacterSet;
	/**
	 * The unit in which the application passes and reads lengths. getRecLineHeight,
	 * getRecLineSpacing and getRecLineWidth convert stored dot values into it with changeMapMode.
	 * setRecLineSpacing and printBarCode convert incoming values back to dots with changeDotMode.
	 */
	protected int CUSTOM_iMapMode;

	/**
	 * Contains the value of RotateSpecial
	 * the rotate special value.
	 */
	protected int CUSTOM_iRotateSpecial;


	/**
	 * 字符数 Format Receipt
	 */
	protected int CUSTOM_iLineChars;

	/**
	 * 行高度(物理高度)
	 */
	protected int CUSTOM_iLineHeight;

	/**
	 * 行间距
	 */
	protected int CUSTOM_iLineSpacing;

	/**
	 * 字符质量
	 */
	protected boolean CUSTOM_bLetterQuality;

	protected String CUSTOM_strJrnLineCharsList;
	protected int CUSTOM_iJrnLineWidth;
	protected boolean CUSTOM_bJrnEmpty;
	protected boolean CUSTOM_bJrnNearEnd;
	protected int CUSTOM_iJrnCartridgeState;
	protected int CUSTOM_iJrnCurrentCartridge;

	/**
	 * 票据每行字符数[Recline]
	 */
	protected String CUSTOM_strRecLineCharsList;
	/**
	 * 票据每行打印点数
	 */
	protected int CUSTOM_iRecLineWidth;
	/**
	 * true if the receipt paper has run out
	 */
	protected boolean CUSTOM_bRecEmpty;
	/**
	 * 接近票据尾部(Detect near end)
	 */
	protected boolean CUSTOM_bRecNearEnd;

	protected int CUSTOM_iRecSidewaysMaxLines;
	protected int CUSTOM_iRecSidewaysMaxChars;

	/**
	 * setRecLinesToPaperCut stores this as given, and it is passed unchanged to PrintData with
	 * every text print. getRecLinesToPaperCut does not return it directly; it derives a value from
	 * it and the line spacing.
	 */
	protected int CUSTOM_iRecLinesToPaperCut;

	protected int CUSTOM_iRecCurrentCartridge;

	/**
	 * Both rotation lists start empty, and only their getters read them.
	 */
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
	/**
	 * The printer code page number that setCharacterSet derives from the character set. It is
	 * handed to PrintData on every text print, and setCommonProperties does not reset it.
	 */
	protected int CUSTOM_iCodePage;

	/**
	 * the rotate mode.
	 * Starts at 1, normal rotation. rotatePrint changes it only for 1, 257, 258 and 259.
	 */
	protected int CUSTOM_iRotateMode = POSPrinterConst.PTR_RP_NORMAL;
	protected int CUSTOM_iOrgRotateMode = POSPrinterConst.PTR_RP_NORMAL;
	protected int CUSTOM_iBarcodeRotateMode;
	protected int CUSTOM_iBitmapRotateMode;

	/**
	 * Volatile, so a write from one thread is seen by others without holding the service lock.
	 * check whether power On.
	 */
	protected volatile boolean CUSTOM_bPowerOn;

	/**
	 * Gate for the port event handlers. setDeviceEnabled clears it while it changes the enabled
	 * state and sets it again afterwards. While it is false, outputErrorAvailable, the off-line
	 * branch of powerStatusAvailable and dataUpdateAvailable queue nothing. It is volatile so
	 * those handlers see the latest value without holding the service lock.
	 */
	protected volatile boolean CUSTOM_bFireEvent;

	/**
	 * True while an idle StatusUpdateEvent has been queued but not yet passed through
	 * fireStatusUpdateEvent. setState and setFlagWhenIdle check it so they do not queue a second
	 * idle event, and fireStatusUpdateEvent clears it.
	 */
	protected boolean CUSTOM_bIdleEvent = false;

	/**
	 * Index of the entry in the receipt line-characters list that setRecLineChars chose.
	 * setRecCharacterFontInfo has metrics only for indexes 0 and 1, and actualPrintBarcode passes
	 * this value to CreateBarCode as the font.
	 */
	protected int CUSTOM_iCharFontType;

	/**
	 * Read from the entry's PortName property; for serial ports the portName property then
	 * replaces it. It is passed to portOpen.
	 */
	protected String CUSTOM_strPortName;

	protected String CUSTOM_PID;
	/**
	 * Comma-separated single characters; each character's code equals a supported symbology
	 * constant. checkSymbology compares against this list, and setCommonProperties fills it at
	 * each open.
	 */
	protected String CUSTOM_strSupportSymbology;

	/**
	 * Parsed from the BaudRate property, for serial ports only. It is -1 when that property is
	 * missing or is not a number.
	 */
	protected int CUSTOM_iBaudRate;


	/**
	 * Selects the Code128 code set that actualPrintBarcode adds when the data has no {A, {B or {C
	 * start: 0 gives {A, 1 gives {B and 2 gives {C. The default 110 matches none of these, so data
	 * is sent without a prefix until this value is changed.
	 */
	protected int CUSTOM_iCode128Type = 110;

	/**
	 * Must be assigned before escape data is checked, because the tL, bL and B codes dereference
	 * it.
	 * 打印设置内容
	 */
	protected CurrentPrinterSetting CUSTOM_CurrentPrinterSetting ;

	/**
	 * Supplies the sensor command that is sent when the device is enabled. It starts null, is not
	 * assigned in this class, and must be assigned before setDeviceEnabled(true) runs.
	 */
	protected IPrinterEquivalentCommands printerCommands = null;

	/**
	 * Converts colour bitmaps and GIF, JPEG and PNG files to monochrome BMP files for printBitmap,
	 * setBitmap and setLogo.
	 */
	protected ImageUtil imageIO = new ImageUtil();

	/**
	 * the transaction print Vector.
	 * Queue of finished print byte arrays. printImmediate adds to it while bTransactionPrint is
	 * set, and transactionPrint control 12 sends it in insertion order.
	 * Holds one byte array per print call while bTransactionPrint is true.
	 */
	protected Vector transactionPrint = new Vector();
	/**
	 * True between transactionPrint with PTR_TP_TRANSACTION and the matching PTR_TP_NORMAL. While
	 * it is set, every print path appends its finished bytes to transactionPrint instead of
	 * sending or queuing them. clearOutput replaces the vector but leaves this flag unchanged.
	 */
	protected boolean bTransactionPrint = false;


	protected ErrorEvent CUSTOM_eErrorEvent = null;
	protected boolean CUSTOM_bOutputPending = false;

	/**
	 * check whether print normal progressing.
	 */
	protected boolean CUSTOM_bPrintNormalFlag = false;


	/**
	 * Sets the capability and property defaults of a receipt-only printer with no journal or slip
	 * station. setCommonProperties overwrites several of these each time open runs, so a value
	 * that must hold after open belongs there or in setSpecificProperties.
	 */
	public BasePrinterService() {
		super();

		CUSTOM_bCapStatisticsReporting = false;
		CUSTOM_bCapUpdateStatistics = false;
		CUSTOM_iOutputID = 0;

		CUSTOM_iCapCharacterSet = POSPrinterConst.PTR_CCS_ASCII;

		CUSTOM_bCapConcurrentJrnRec = false;
		CUSTOM_bCapConcurrentJrnSlp = false;
		CUSTOM_bCapConcurrentRecSlp = false;
		CUSTOM_bCapCoverSensor = false;
		// Because this is true, setMapCharacterSet accepts true as well as false.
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
        // The receipt property getters and setters below pass their capability check only because
        // this is true.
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
		// cutPaper and the P, fP and sP escape sequences are accepted only while this is true.
		CUSTOM_bCapRecPapercut = true;
		CUSTOM_bCapRecRight90 = true;
		CUSTOM_bCapRecRotate180 = true;
		// The sL escape needs this flag, and sP needs it together with the papercut flag.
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

		// Both paper flags stay false until dataUpdateAvailable receives a full status packet that
		// reports otherwise.
		CUSTOM_bRecEmpty = false;
		CUSTOM_bRecNearEnd = false;

		CUSTOM_iRecLinesToPaperCut = 0;
		CUSTOM_strRecBarCodeRotationList = "";
		CUSTOM_strRecBitmapRotationList = "";
		CUSTOM_iRecCartridgeState = POSPrinterConst.PTR_CART_UNKNOWN;
		CUSTOM_iRecCurrentCartridge = 1;



		CUSTOM_bAsyncMode = false;
		CUSTOM_iCartridgeNotify = 0;
		CUSTOM_iCharacterSet = 0;
		CUSTOM_bCoverOpen = false;
		CUSTOM_iErrorLevel = POSPrinterConst.PTR_EL_NONE;
		CUSTOM_iErrorStation = POSPrinterConst.PTR_S_RECEIPT;
		CUSTOM_strErrorString = "";
		CUSTOM_strFontTypefaceList = "";
		// True here, but setCommonProperties sets it to false at every open. After open, no idle
		// event is queued until the application turns it on.
		CUSTOM_bFlagWhenIdle = true;
		CUSTOM_bMapCharacterSet = true;
		// In dots mode, changeMapMode and changeDotMode return lengths unchanged until setMapMode
		// picks another unit.
		CUSTOM_iMapMode = POSPrinterConst.PTR_MM_DOTS;
		CUSTOM_iRotateSpecial = POSPrinterConst.PTR_RP_NORMAL;
		CUSTOM_strJrnLineCharsList = "";
		CUSTOM_iJrnLineWidth = 0;
		CUSTOM_bJrnEmpty = false;
		CUSTOM_bJrnNearEnd = false;
		CUSTOM_iJrnCartridgeState = POSPrinterConst.PTR_CART_UNKNOWN;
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
		CUSTOM_iSlpCartridgeState = POSPrinterConst.PTR_CART_UNKNOWN;
		CUSTOM_iSlpCurrentCartridge = 1;
	}

	/**
	 * Hook that open runs after setCommonProperties and setSpecificProperties and before the event
	 * and async threads start. It is empty here.
	 */
	protected void setJposSetting() {}

	/**
	 * Accepts only character sets named in CUSTOM_strCharacterSetList and maps each to a printer
	 * code page. Nothing is sent to the printer; the code page takes effect when the next text
	 * print builds its bytes.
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

		// Changing the character set needs an open, claimed and enabled device;
		// getCharacterSetList needs only an open one.
		checkOpenClaimEnable();

		// Each entry is trimmed before the comparison, so the list "437, 850" matches 850. The
		// comparison is textual, so "0437" would not match 437.
		StringTokenizer tokenizer = new StringTokenizer(CUSTOM_strCharacterSetList,
			",");
		boolean bcharmatch = false;

		while (tokenizer.hasMoreTokens()) {

			String characterSetName = (tokenizer.nextToken()).trim();
			if (characterSetName.equals(Integer.toString(characterSet)) ==
				true) {
				bcharmatch = true;
				break;
			}
		}

		// An unlisted set is refused with the printer constant's unsupported-property code, not a
		// JposConst error code.
		if (bcharmatch == false) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("[" + PutDateTime() + "]" +
							"[BasePrinterService] " + "jpos.Common.JposPrinterConstant" +
							":" +
							"Can not set the specified Character set");
				out.flush();
			}
			throw new JposException(JposPrinterConstant.DEVICE_UNSUPPORTED_PROPERTY,
									"Can not set the specified Character set");
		}


		// Each known set becomes a printer code page: 437 gives 0, 850 gives 2, 858 gives 19, 860
		// gives 3, 863 gives 4 and 865 gives 5. A listed set outside these, for example 1252 if
		// the list held it, keeps code page 0, but its number is still stored.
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
			default:
				CUSTOM_iCodePage = 0;
				CUSTOM_iCharacterSet = characterSet;
				break;
		}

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

	public String getCharacterSetList() throws JposException {

		// Needs only an open device and returns the configured list as it is.
		checkOpened();
		return (CUSTOM_strCharacterSetList);
	}

	protected BaseControl getEventSource() {
		// Every queued event in this class uses this control as its source.
		return CUSTOM_EventSource;
	}


	/**
	 * Records a new state and, when FlagWhenIdle is on, hands one idle event to addEventObject
	 * instead of firing it directly.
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

		// BUSY is never kept: setState(BUSY) stores IDLE, which can then trigger the idle event
		// below. Other states are stored as given.
		CUSTOM_iState = state;
		if (CUSTOM_iState == JposConst.JPOS_S_BUSY) {
			CUSTOM_iState = JposConst.JPOS_S_IDLE;
		}
		// All three conditions must hold: FlagWhenIdle is on, the state is idle, and no idle event
		// is already pending. Example: two setState(IDLE) calls in a row queue only one event,
		// because the first call sets CUSTOM_bIdleEvent.
		if (CUSTOM_bFlagWhenIdle &&
			CUSTOM_iState == JposConst.JPOS_S_IDLE &&
			!CUSTOM_bIdleEvent) {
			CUSTOM_bIdleEvent = true;
			StatusUpdateEvent sue = new StatusUpdateEvent(CUSTOM_EventSource,
				POSPrinterConst.PTR_SUE_IDLE);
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
		// The fire methods forward to the callbacks object cb; only fireStatusUpdateEvent does
		// extra work.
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

	protected void fireStatusUpdateEvent(StatusUpdateEvent e) {

		// An idle event passing through here clears both the pending mark and FlagWhenIdle, which
		// makes FlagWhenIdle a one-shot request.
		if (e.getStatus() == POSPrinterConst.PTR_SUE_IDLE) {
			CUSTOM_bIdleEvent = false;
			CUSTOM_bFlagWhenIdle = false;
		}
		cb.fireStatusUpdateEvent(e);
	}

	/**
	 * Checks the station and the escape sequences without sending anything. checkData throws on
	 * the first unsupported or malformed sequence, so the caller learns only about the first
	 * problem.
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

		// Only the receipt station passes; journal and slip are refused with JPOS_E_ILLEGAL.
		if (station != POSPrinterConst.PTR_S_RECEIPT) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("[" + PutDateTime() + "]" +
							"[BasePrinterService] " + "jpos.JposConst : The specified station does not exist.");
				out.flush();
			}
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									"The specified station does not exist.");
		}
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
		// inChar walks the string. outChar counts printable columns on the current line and
		// restarts at 0 after a newline or after an escape sequence that ends the line.
		int inChar = 0;
		int outChar = 0;
		char ESCchar = 0;
		// One-element array used as an in/out value. Before the call it carries the current
		// column; afterwards it holds the number of characters in the escape sequence after the
		// ESC.
		int[] esclength = {
			0};
		String
			startESCsequence = "\u001b" + "|";

		while (inChar < (argData.length())) {
			ESCchar = argData.charAt(inChar);
			switch (ESCchar) {
				case '\n':
					outChar = 0;
					break;
				case '\u001b':
					// Only ESC followed by a vertical bar starts an escape sequence; a lone ESC
					// counts as an ordinary column.
					if (argData.startsWith(startESCsequence, inChar)) {
						esclength[0] = (outChar + 0);
						// Parsing starts after the ESC and the bar, hence inChar + 2. checkESC
						// returns 0 for sequences that end a line and returns the unchanged column
						// otherwise.
						outChar = checkESC(argData, inChar + 2, esclength);
						// esclength[0] counts the characters after the ESC (the bar, the digits
						// and the code), and the increment below steps over the ESC itself.
						// Example: ESC|bC at index 0 gives 3, so inChar becomes 3 and then 4, just
						// past the C.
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

	// Reads an optional numeric parameter (up to 9 digits) at argiPos and validates the escape code that follows it.
	protected int checkESC(String argstrData, int argiPos, int[] argiescCount) throws JposException {
		int iCount = 1; 
		boolean bnotNumber = false;
		// -1 means no number was given. Codes that take no number require -1, and codes that need
		// a number compare against it.
		int iNumber = -1;
		int iTempPos = argiPos;

		// If ESC| is the last thing in the string, there is nothing to parse and the else branch
		// below runs.
		if (iTempPos <= argstrData.length() -1) {
			if (argstrData.charAt(iTempPos) >= '0' && argstrData.charAt(iTempPos) <= '9') {
				int power = 0;
				// At most 9 digits are read, so the value stays below 1,000,000,000 and fits in an
				// int. A tenth digit is left for checkReceiptESC, which reads it as the start of
				// the code, matches nothing and rejects the sequence.
				while(iTempPos < argiPos + 9) {
					char cChar = argstrData.charAt(iTempPos);
					if(cChar >= '0' && cChar <= '9') {
						power *= 10; 
						power += cChar - '0';
						iTempPos++;
						// Stops before charAt could run past the end when the digits finish the
						// string.
						if (iTempPos == argstrData.length()) {
							break;
						}
					} else {
						break;
					}
				}
				iNumber = power; 
				iCount += iTempPos - argiPos;
				bnotNumber = true;
			}
			if (bnotNumber == false) {
				iNumber = -1;
			}

			// The number and the position just after it go to checkReceiptESC, which validates the
			// code and overwrites argiescCount[0] with the length.
			iTempPos = checkReceiptESC(argstrData, iNumber, iTempPos, argiescCount);

		} else {
			// For a bare ESC| at the end, the column passes through unchanged and the length is 1,
			// so checkData skips only the ESC and the bar.
			iTempPos = argiescCount[0];
			argiescCount[0] = iCount; 
		}
		return iTempPos;
	}

	// Stores the length of the escape sequence in argiescCount[0]; returns 0 for sequences that end a line, otherwise the previous argiescCount[0].
	protected int checkReceiptESC(String argstrData, int argparam1 , int argiPos, int[] argiescCount) throws JposException {
		// The length counts the bar (the starting 1), the digits if any, and the code letters. For
		// E, the embedded data is added as well.
		int iCount = 1; 

		if (argparam1 != -1) {
			// The digit count comes from the decimal length of the parsed value.
			iCount += Integer.toString(argparam1).length();
		}

		// Starts as the current column; the cases that end a line replace it with 0.
		int iTempPos = argiescCount[0];
		boolean bcheck = true;
		// Codes in this group take no number. With a number present they fall through to the
		// second group, which does not know them, and are rejected as unsupported.
		if (argparam1 == -1) {
			if (argstrData.startsWith("cA", argiPos)) {
				iCount += 2;
				bcheck = false;
			} else if (argstrData.startsWith("rA", argiPos)) {
				iCount += 2;
				bcheck = false;
			} else if (argstrData.startsWith("tL", argiPos)) {
				iCount += 2;
				// The top logo (tL) and bottom logo (bL) codes are accepted only after setLogo has
				// stored that logo in the current printer setting.
				if (CUSTOM_CurrentPrinterSetting.getTopLogo() != null) {
				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Top logo does not exist");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Top logo does not exist");
				}
				bcheck = false;
			} else if (argstrData.startsWith("bL", argiPos)) {
				iCount += 2;
				if (CUSTOM_CurrentPrinterSetting.getBottomLogo() != null) {
				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Bottom logo does not exist");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Bottom logo does not exist");
				}
				bcheck = false;
			} else if (argstrData.startsWith("sL", argiPos)) {
				// sL needs the stamp capability; bC and iC check the bold and italic capabilities
				// in the same way.
				if (CUSTOM_bCapRecStamp) {
					iCount += 2;
				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Stamp is not supported.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Stamp is not supported.");
				}
				bcheck = false;
			} else if (argstrData.startsWith("bC", argiPos)) {
				if (CUSTOM_bCapRecBold) {
					iCount += 2;
				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Bold is not supported.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Bold is not supported.");

				}
				bcheck = false;
			} else if (argstrData.startsWith("iC", argiPos)) {
				if (CUSTOM_bCapRecItalic) {
					iCount += 2;
				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Italic is not supported.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Italic is not supported.");
				}
				bcheck = false;
			} else if (argstrData.startsWith("rvC", argiPos)) {
				iCount += 2;
				bcheck = false;
			} else if (argstrData.startsWith("tbC", argiPos)) {
				iCount += 3;
				bcheck = false;
			} else if (argstrData.startsWith("tpC", argiPos)) {
				iCount += 3;
				bcheck = false;
			} else if (argstrData.startsWith("N", argiPos)) {
				iCount += 1;
				bcheck = false;
			}
		}

		// Second group: codes that accept or need a number, plus every code arriving with a number
		// that the first group did not handle.
		if (bcheck) {
			// The paper cut code P needs the cut capability and exactly 100. ESC|P with no number
			// parses as -1 and is rejected. A cut ends the line, so the column returns to 0.
			if (argstrData.startsWith("P", argiPos)) {
				if (CUSTOM_bCapRecPapercut) {

				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Paper cut is not supported.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Paper cut is not supported.");
				}
				if (argparam1 == 100) {

				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Paper cut value is not supported.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Paper cut value is not supported.");
				}
				iCount += 1;
				iTempPos = 0;
			} else if (argstrData.startsWith("fP", argiPos)) {
				if (CUSTOM_bCapRecPapercut) {

				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Feed and cut is not supported.");
						out.flush();
					}
					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Feed and cut is not supported.");
				}
				// fP and sP accept any value up to 100, including -1 when no number is written, so
				// ESC|fP passes.
				if (argparam1 <= 100) {

				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst :Paper cut is not supported.");
						out.flush();
					}
					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Paper cut value is not supported.");
				}
				iCount += 2;
				iTempPos = 0;
			} else if (argstrData.startsWith("sP", argiPos)) {
				if (CUSTOM_bCapRecPapercut && CUSTOM_bCapRecStamp) {
				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst :Feed,cut and stamp is not supported.");
						out.flush();
					}
					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Feed, cut and stamp is not supported.");
				}
				if (argparam1 <= 100) {

				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst :Feed,cut and stamp is not supported.");
						out.flush();
					}
					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Feed, cut and stamp is not supported.");
				}
				iCount += 2;
				iTempPos = 0;
			} else if (argstrData.startsWith("B", argiPos)) {
				// B prints a stored bitmap. The number must lie between 1 and
				// CUSTOM_iTempBmpInfoNum of the current setting, so a missing number (-1) always
				// fails.
				if (argparam1 >= 1 && argparam1 <= CUSTOM_CurrentPrinterSetting.CUSTOM_iTempBmpInfoNum && CUSTOM_bCapRecBitmap) {
				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst :Bitmap number is not supported.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Bitmap number is not supported.");
				}
				iCount += 1;
				iTempPos = 0;
			} else if (argstrData.startsWith("lF", argiPos)) {
				iCount += 2;
				if (argparam1 == 0) {
				} else {
					iTempPos = 0;
				}
			} else if (argstrData.startsWith("uF", argiPos)) {
				if (CUSTOM_strLogging.equals("file")) {
					out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst :Unit feed is not supported.");
					out.flush();
				}

				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Unit feed is not supported.");
			} else if (argstrData.startsWith("rF", argiPos)) {

				if (CUSTOM_strLogging.equals("file")) {
					out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Reverse feed is not supported.");
					out.flush();
				}

				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Reverse feed is not supported.");
			} else if (argstrData.startsWith("E", argiPos)) {
				// E marks embedded data of the given length. No number means 1, and values above
				// 999 are capped. The string must hold more than argiPos + length characters.
				// Example: in ESC|3EABC, E is at index 3 and the length 7 is greater than 6, so
				// the count becomes 1 + 1 + 3 + 1 = 6 and the three data characters are skipped
				// without counting as columns.
				if (argparam1 == -1) {
					argparam1 = 1;
				} else if (argparam1 > 999) {
					argparam1 = 999;
				}

				if (argstrData.length() > argiPos + argparam1) {

					iCount += argparam1 + 1;
				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Embedded data length is shorter than specified length.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
				}
			} else if (argstrData.startsWith("fT", argiPos)) {
				// fT accepts only typeface numbers 0, 1 and 2; ESC|fT without a number is -1 and
				// is rejected.
				if ((argparam1 != 0) & (argparam1 != 1) & (argparam1 != 2)) {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : FontTypeFace value is not supported.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "FontTypeFace value is not supported.");
				}
				iCount += 2;
			} else if (argstrData.startsWith("uC", argiPos)) {
				// uC needs the underline capability and a thickness of 0 to 2; a missing number is
				// -1 and fails.
				if (CUSTOM_bCapRecUnderline) {

				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Underline is not supported.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Underline is not supported.");
				}

				if (argparam1 < 0 || argparam1 > 2) {

					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Underline is not supported.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Underline is not supported.");
				}

				iCount += 2;
			} else if (argstrData.startsWith("rC", argiPos)) {
				if (CUSTOM_strLogging.equals("file")) {
					out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Alternate color is not supported.");
					out.flush();
				}

				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Alternate color not supported.");
			} else if (argstrData.startsWith("sC", argiPos)) {
				if (CUSTOM_strLogging.equals("file")) {
					out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Shadow is not supported.");
					out.flush();
				}

				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "shadow is not supported.");
			} else if (argstrData.startsWith("C", argiPos)) {
				// C takes a value from 1 to 4; hC and vC below take scaling values from 0 to 7.
				if (argparam1 >= 1 && argparam1 <= 4) {
				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Fontsize is not supported.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "fontsize is not supported.");
				}
				iCount += 1;
			} else if (argstrData.startsWith("hC", argiPos)) {
				if (argparam1 > 7 || argparam1 < 0) {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst :Horizontal scaling value " + argparam1 + " not supported.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Horizontal scaling value " + argparam1 + " not supported.");
				}
				iCount += 2;
			} else if (argstrData.startsWith("vC", argiPos)) {
				if (argparam1 <= 7 && argparam1 >= 0) {
					iCount += 2;
				} else {
					if (argparam1 < 0 || argparam1 > 7) {
						if (CUSTOM_strLogging.equals("file")) {
							out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst :Vertical scaling value " + argparam1 + " not supported.");
							out.flush();
						}

						throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Vertical scaling value " + argparam1 + " not supported.");
					}

				}
			} else if (argstrData.startsWith("fC", argiPos)) {
				if (CUSTOM_strLogging.equals("file")) {
					out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst :Full color is not supported.");
					out.flush();
				}

				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Full color is not supported.");
			} else {
				if (CUSTOM_strLogging.equals("file")) {
					out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst :Escape sequence is not supported.");
					out.flush();
				}

				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Escape sequence is not supported.");
			}
		}

		// The length is written back for checkData to skip over; the return value is the new
		// column.
		argiescCount[0] = iCount;
		return iTempPos;
	}

	@Override
	public boolean getDeviceEnabled() throws JposException {
		// Reading DeviceEnabled needs an open and claimed device, not an enabled one.
		checkOpenClaim();

		return CUSTOM_bDeviceEnabled;
	}

	/**
	 * Enabling runs a probe, reports power for serial and USB ports, then sends the sensor command
	 * and checks the control lines. Disabling only marks the power state unknown.
	 */
	@Override
	public synchronized void setDeviceEnabled(boolean argbenable)
		throws JposException {

		if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setDeviceEnabled Begin");
		} else if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setDeviceEnabled Begin");
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {

		}

		try {
			checkOpenClaim();

			// Asking for the state the device is already in throws JPOS_E_ILLEGAL in both
			// directions, and nothing else happens.
			if (CUSTOM_bDeviceEnabled == argbenable) {
				if (argbenable == true) {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Control already enabled");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Control already enabled.");
				} else if (argbenable == false) {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Control already enabled");
						out.flush();
					}
					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Control already disabled.");
				}
			} else {
				// The port event handlers stay quiet from here until the enabled state and power
				// status are settled. If a probe below throws, the flag is left false.
				CUSTOM_bFireEvent = false;
				if (argbenable == true) {
					// If the probe fails, it throws JPOS_E_DISABLED itself. The state check below
					// also covers a probe that ended with Chk_PI at a value other than 1 or 2,
					// which returns without throwing.
					Chk_ValidPI("ENABLE");

					if (!state) {
						if (CUSTOM_strLogging.equals("file")) {
							out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst :The physical device is not enabled");
							out.flush();
						}

						throw new JposException(jpos.JposConst.JPOS_E_DISABLED, "The physical device is not Enabled");
					} else {
						CUSTOM_bDeviceEnabled = argbenable;
					}
				} else {

					CUSTOM_bDeviceEnabled = argbenable;
				}

				if (argbenable == true) {

					// Power is read only for serial and USB ports with power notification enabled;
					// other port types queue no power event here.
					if ((CUSTOM_iPortType == CommConst.SERIAL || CUSTOM_iPortType == CommConst.USB) && CUSTOM_iPowerNotify == jpos.JposConst.JPOS_PN_ENABLED) {
						int StatusCode = jpos.JposConst.JPOS_SUE_POWER_ONLINE;
						CUSTOM_iPowerState = jpos.JposConst.JPOS_PS_ONLINE;

						try {
							// The control line read here as 4 is the same one openPort registers
							// for. When it reads false, the reported state depends on the power
							// reporting level.
							if (CUSTOM_BaseCommPort.getLineStatus(4)) {
								CUSTOM_iPowerState = jpos.JposConst.JPOS_PS_ONLINE;
								StatusCode = jpos.JposConst.JPOS_SUE_POWER_ONLINE;
							} else {
								// Standard reporting cannot tell off from off-line, so it reports
								// OFF_OFFLINE. Advanced reporting reports OFFLINE if power was
								// last seen on, and OFF otherwise.
								if (CUSTOM_iCapPowerReporting == jpos.JposConst.JPOS_PR_STANDARD) {
									CUSTOM_iPowerState = jpos.JposConst.JPOS_PS_OFF_OFFLINE;
									StatusCode = jpos.JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
								} else if (CUSTOM_iCapPowerReporting == jpos.JposConst.JPOS_PR_ADVANCED) {
									if (CUSTOM_bPowerOn == true) {
										CUSTOM_iPowerState = jpos.JposConst.JPOS_PS_OFFLINE;
										StatusCode = jpos.JposConst.JPOS_SUE_POWER_OFFLINE;
									} else {
										CUSTOM_iPowerState = jpos.JposConst.JPOS_PS_OFF;
										StatusCode = jpos.JposConst.JPOS_SUE_POWER_OFF;
									}
								}
							}
						}
						catch (Exception CommException) {
							if (CUSTOM_strLogging.equals("file")) {
								out.println("[" + PutDateTime() + "]" + "[BasePrinterService] " + CommException.getMessage());
								out.flush();
							}

							CUSTOM_iPowerState = jpos.JposConst.JPOS_PS_UNKNOWN;
						}

						// One power status event is queued on every enable, whether or not the
						// state changed.
						addEventObject(new StatusUpdateEvent(CUSTOM_EventSource, StatusCode));
					}
				} else {
					// Disabling forgets the power state; the next enable reads it again.
					CUSTOM_iPowerState = jpos.JposConst.JPOS_PS_UNKNOWN;
				}

				CUSTOM_bFireEvent = true;
				// Called once firing is allowed again, as setFreezeEvents does when the freeze
				// changes.
				notifyJposEvent();

				if (argbenable == true) {
					Intializeenable = false;
					boolean bInitialized = true;

				try {
					Intializeenable = true;

					// The sensor command is written on every enable. A CommControlException from
					// this write or the one below counts as no hardware.
					CUSTOM_BaseCommPort.writeData(this, printerCommands.getPrinterSensorCommand(), 1);

						if((CUSTOM_iPortType == CommConst.SERIAL || CUSTOM_iPortType == CommConst.USB) )
						{

							{
								if(CUSTOM_BaseCommPort.getLineStatus(1) || CUSTOM_BaseCommPort.getLineStatus(2))
								{
									CUSTOM_BaseCommPort.writeData(this, new byte[] {0x1d, (byte)-32, 0x0f}, 1);
								}
								else
								{
									bInitialized = false;
								}
							}
						}
					}
				
				catch ( CommControlException CommException ) {
						bInitialized = false;
					}
				
					if (bInitialized == false) {
						if (CUSTOM_strLogging.equals("file")) {
							out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : The physical device is not connected to the system or is not powered on");
							out.flush();
						}

						// The enabled flag set earlier is cleared again before the no-hardware
						// error is thrown.
						CUSTOM_bDeviceEnabled = false;
						throw new JposException(jpos.JposConst.JPOS_E_NOHARDWARE, "The physical device is not connected to the system or is not powered on");

					}
				}

			}
		}
		catch (JposException e) {
			// JposExceptions pass through unchanged. Any other exception is printed and logged but
			// not rethrown, and the End log line is still written.
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
			if (CUSTOM_strLogging.equals("file")) {
				out.println("[" + PutDateTime() + "]" + "[BasePrinterService] Exception :" + e.getMessage());
				out.flush();
			}
		}

		if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setDeviceEnabled End");
		} else if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setDeviceEnabled End");
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {

		}
	}

	/**
	 * Freezing needs only an open device. A real change calls notifyJposEvent; setting the same
	 * value again does nothing.
	 */
	@Override
	public synchronized void setFreezeEvents(boolean argbfreeze)
		throws JposException {
		if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setFreezeEvents Begin");
		} else if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setFreezeEvents Begin");
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {

		}

		checkOpened();

		if (CUSTOM_bFreezeEvents != argbfreeze) {
			CUSTOM_bFreezeEvents = argbfreeze;
			notifyJposEvent();
		}

		if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setFreezeEvents End");
		} else if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setFreezeEvents End");
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {

		}
	}

	/**
	 * Returns the ID of the last async job queued, or 0 after open if none has been queued.
	 */
	@Override
	public int getOutputID() throws JposException {
		checkOpened();

		return CUSTOM_iOutputID;
	}

	/**
	 * The capability getters need only an open device, so they work before claim. The constructor
	 * sets their values.
	 */
	@Override
	public int getCapCharacterSet() throws JposException {
		checkOpened();

		return CUSTOM_iCapCharacterSet;
	}

	@Override
	public boolean getCapConcurrentJrnRec() throws JposException {
		checkOpened();

		return CUSTOM_bCapConcurrentJrnRec;
	}

	@Override
	public boolean getCapConcurrentJrnSlp() throws JposException {
		checkOpened();

		return CUSTOM_bCapConcurrentJrnSlp;
	}

	@Override
	public boolean getCapConcurrentRecSlp() throws JposException {
		checkOpened();

		return CUSTOM_bCapConcurrentRecSlp;
	}

	@Override
	public boolean getCapCoverSensor() throws JposException {
		checkOpened();

		return CUSTOM_bCapCoverSensor;
	}

	@Override
	public boolean getCapMapCharacterSet() throws JposException {
		checkOpened();

		return CUSTOM_bCapMapCharacterSet;
	}

	@Override
	public boolean getCapTransaction() throws JposException {
		checkOpened();

		return CUSTOM_bCapTransaction;
	}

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

	@Override
	public boolean getAsyncMode() throws JposException
	{
		checkOpened();
		return CUSTOM_bAsyncMode;
	}

	/**
	 * Switching async mode needs only an open device and affects only output requested later. Jobs
	 * already queued or written are left alone.
	 */
	@Override
	public synchronized void setAsyncMode(boolean value) throws JposException
	{
		if (CUSTOM_strLogging.equals("video"))
			System.out.println("[" + PutDateTime() + "][BasePrinterService] setAsyncMode Begin");
		else if (CUSTOM_strLogging.equals("file"))
		{
			out.println("[" + PutDateTime() + "][BasePrinterService] setAsyncMode Begin");
			out.flush();
		}
		else if (CUSTOM_strLogging.equals("none"))
		{
		}

		checkOpened();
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

	/**
	 * Stores nothing. A disabled device gets JPOS_E_DISABLED and an enabled one gets
	 * JPOS_E_NOEXIST, because the disabled check runs first.
	 */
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

		checkOpened();

		if (CUSTOM_bDeviceEnabled != true)
		{
			if (CUSTOM_strLogging.equals("file"))
			{
				out.println("[" + PutDateTime() + "][BasePrinterService] jpos.JposConst :Device not enabled");
				out.flush();
			}
			throw new JposException(JposConst.JPOS_E_DISABLED, "Device not enabled");
		}

		// no cartridge sensor is supported, so an enabled device always rejects the request
		if (CUSTOM_strLogging.equals("file"))
		{
			out.println("[" + PutDateTime() + "][BasePrinterService] jpos.JposConst :Device does not have a cartridge sensor");
			out.flush();
		}
		throw new JposException(JposConst.JPOS_E_NOEXIST, "Device does not have a cartridge sensor");
	}

	/**
	 * Unlike getCharacterSetList, reading the current set needs the device open, claimed and
	 * enabled.
	 */
	@Override
	public int getCharacterSet() throws JposException
	{
		checkOpenClaimEnable();
		return CUSTOM_iCharacterSet;
	}

	/**
	 * Reflects the last full status packet handled by dataUpdateAvailable; no status is requested
	 * from the printer here.
	 */
	@Override
	public boolean getCoverOpen() throws JposException
	{
		checkOpenClaimEnable();
		return CUSTOM_bCoverOpen;
	}

	/**
	 * dataUpdateAvailable recomputes this after each status packet, and clearOutput resets it.
	 */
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

	/**
	 * Holds the text that dataUpdateAvailable sets for cover and paper changes; clearOutput
	 * empties it.
	 */
	@Override
	public String getErrorString() throws JposException
	{
		checkOpened();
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
		// A repeated value is ignored, so setting true twice queues at most one idle event.
		if (CUSTOM_bFlagWhenIdle != value)
		{
			CUSTOM_bFlagWhenIdle = value;
			// an enabled device that is already idle reports the idle state at once
			if (CUSTOM_bDeviceEnabled &&
                CUSTOM_bFlagWhenIdle && CUSTOM_iState == JposConst.JPOS_S_IDLE)
			{
				CUSTOM_bIdleEvent = true;
				StatusUpdateEvent statusUpdateEvent =
					new StatusUpdateEvent(CUSTOM_EventSource, POSPrinterConst.PTR_SUE_IDLE);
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

		checkOpened();

		// False is always accepted; true is accepted only when the capability allows it, which the
		// constructor grants.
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

		checkOpened();
		// The four map modes form a contiguous range from DOTS to METRIC, so these two bounds
		// admit exactly them. Stored lengths are kept in dots and converted when read, so changing
		// the mode does not alter them.
		if (value >= POSPrinterConst.PTR_MM_DOTS && value <= POSPrinterConst.PTR_MM_METRIC)
			CUSTOM_iMapMode = value;
		else
		{
			if (CUSTOM_strLogging.equals("file"))
			{
				out.println("[" + PutDateTime() + "][BasePrinterService] jpos.JposConst : Invalid Map Value");
				out.flush();
			}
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
		return CUSTOM_iRotateSpecial;
	}

	/**
	 * Only NORMAL and ROTATE180 are kept. RIGHT90 and LEFT90 are refused below, and any other
	 * value fails the first check. The stored value selects the rotate command that getBitmapData
	 * and actualPrintBarcode put first.
	 */
	public synchronized void setRotateSpecial(int rotateSpecial) throws JposException {
		if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRotateSpecial Begin");
			out.flush();
		} else if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRotateSpecial Begin");
		} else if (CUSTOM_strLogging.equals("none")) {

		}

		checkOpened();
		if (rotateSpecial != POSPrinterConst.PTR_RP_NORMAL && rotateSpecial != POSPrinterConst.PTR_RP_RIGHT90 && rotateSpecial != POSPrinterConst.PTR_RP_LEFT90 && rotateSpecial != POSPrinterConst.PTR_RP_ROTATE180) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		if (rotateSpecial == POSPrinterConst.PTR_RP_RIGHT90) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		} else if (rotateSpecial == POSPrinterConst.PTR_RP_LEFT90) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		} else if (rotateSpecial == POSPrinterConst.PTR_RP_ROTATE180) {
			CUSTOM_iRotateSpecial = POSPrinterConst.PTR_RP_ROTATE180;
		}

		// Turn off rotation
		if (rotateSpecial == POSPrinterConst.PTR_RP_NORMAL) {
			CUSTOM_iRotateSpecial = POSPrinterConst.PTR_RP_NORMAL;
		}

		if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRotateSpecial End");
			out.flush();
		} else if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRotateSpecial End");
		} else if (CUSTOM_strLogging.equals("none")) {

		}
	}

	/**
	 * Returns the width chosen by setRecLineChars, which can be larger than the value requested.
	 * It is 0 until set after open.
	 */
	public int getRecLineChars() throws JposException {
		checkOpenClaimEnable();

		// The receipt getters and setters need the device open, claimed and enabled, and then
		// check the receipt capability, which the constructor sets true.
		if (!CUSTOM_bCapRecPresent) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		return CUSTOM_iLineChars;
	}

	/**
	 * Rounds the request up to the first listed width that holds it, selects that entry's font,
	 * tells the printer and refreshes the font metrics.
	 */
	public synchronized void setRecLineChars(int iLineChars)
			throws JposException {
		if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLineChars Begin");
			out.flush();
		} else if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLineChars Begin");
		} else if (CUSTOM_strLogging.equals("none")) {
		}
		checkOpenClaimEnable();

		if (!CUSTOM_bCapRecPresent) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		// Each entry is parsed as an int. A non-numeric entry makes Integer.parseInt throw
		// NumberFormatException, which reaches the caller unconverted.
		StringTokenizer stk = new StringTokenizer(CUSTOM_strRecLineCharsList,
				",");
		// The list must hold at least one entry, because the bound check below reads its last
		// element.
		int tempRecLineChars[] = new int[stk.countTokens()];
		int tempCount = 0;
		while (stk.hasMoreTokens()) {
			tempRecLineChars[tempCount++] = Integer.parseInt(stk.nextToken()
					.trim());
		}

		if (iLineChars <= 0) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		// The last entry is taken as the maximum, so the list is expected in ascending order.
		// Example: with "42,56", a request for 60 is refused.
		if (iLineChars > tempRecLineChars[tempRecLineChars.length - 1]) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		// pick the first listed width that holds the requested chars
		for (int j = 0; j < tempRecLineChars.length; j++) {
			// Example: with "42,56", a request for 50 gives index 1 and stores 56, and a request
			// for 30 gives index 0 and stores 42.
			if (iLineChars <= tempRecLineChars[j]) {
				CUSTOM_iCharFontType = j;
				iLineChars = tempRecLineChars[j];
				break;
			}
		}

		CUSTOM_iLineChars = iLineChars;
		// The printer setting receives the font index, not the character count.
		CUSTOM_CurrentPrinterSetting.setLineChars(CUSTOM_iCharFontType);
		try {
			// Only widths 33, 42 and 56 send a font command to the printer. Any other listed width
			// updates the fields without writing anything.
			if (CUSTOM_iLineChars == 33) {
				byte[] cmd = { 0x1B, (byte) 0xC1, 0x00,
						0x1B, 'M',
						// ASCIICharacterNormalFontA：ASCII英文打印的A字体,12*24点,所有打印的默认字体
						0x00 };
				CUSTOM_BaseCommPort.writeData(this, cmd, 1);
			} else if (CUSTOM_iLineChars == 42) {
				byte[] cmd = { 0x1B, (byte) 0xC1, 0x01,
						0x1B, 'M',
						// ASCIICharacterNormalFontA：ASCII英文打印的A字体,12*24点,所有打印的默认字体
						0x00 };

				CUSTOM_BaseCommPort.writeData(this, cmd, 1);
			} else if (CUSTOM_iLineChars == 56) {
				byte[] cmd = { 0x1B, (byte) 0xC1, 0x02, 0x1B, 0x4D,
						0x00 };
				CUSTOM_BaseCommPort.writeData(this, cmd, 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :The device can not perform the requested operation");
				out.flush();
			}
			// A write failure is reported as JPOS_E_FAILURE, and the font metric update below is
			// skipped.
			throw new JposException(JposConst.JPOS_E_FAILURE,
					"The device can not perform the requested operation");
		}
		// Updates the line height and character metrics for font indexes 0 and 1; other indexes
		// keep the previous metrics.
		setRecCharacterFontInfo();

		if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLineChars End");
			out.flush();
		} else if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLineChars End");
		} else if (CUSTOM_strLogging.equals("none")) {
		}
	}

	/**
	 * Needs only an open device, unlike the other receipt accessors.
	 */
	public String getRecLineCharsList() throws JposException {
		checkOpened();
		if (!CUSTOM_bCapRecPresent) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}
		return CUSTOM_strRecLineCharsList;
	}

	public int getRecLineHeight() throws JposException {
		checkOpenClaimEnable();
		if (!CUSTOM_bCapRecPresent) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}
		// The stored height is in dots. changeMapMode converts it at a fixed 203 dots per inch, so
		// the VDPI argument does not change the result. Example: 24 dots in English mode reads as
		// 24 * 1000 / 203 = 118.
		return changeMapMode(CUSTOM_iLineHeight,
				CUSTOM_CurrentPrinterSetting.getVDPI());
	}

	public synchronized void setRecLineHeight(int iLineHeight)
			throws JposException {
		if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLineHeight Begin");
			out.flush();
		} else if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLineHeight Begin");
		} else if (CUSTOM_strLogging.equals("none")) {
		}
		checkOpenClaimEnable();
		if (!CUSTOM_bCapRecPresent) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		if (iLineHeight <= 0) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLineHeight End");
			out.flush();
		} else if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLineHeight End");
		} else if (CUSTOM_strLogging.equals("none")) {
		}
	}

	public int getRecLineSpacing() throws JposException {
		checkOpenClaimEnable();
		if (!CUSTOM_bCapRecPresent) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}
		// Returns the stored dot spacing in the current map mode; it is 0 until setRecLineSpacing
		// has run after open.
		return changeMapMode(CUSTOM_iLineSpacing,
				CUSTOM_CurrentPrinterSetting.getVDPI());
	}

	public synchronized void setRecLineSpacing(int iLineSpacing)
			throws JposException {
		if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLineSpacing Begin");
			out.flush();
		} else if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLineSpacing Begin");
		} else if (CUSTOM_strLogging.equals("none")) {
		}
		checkOpenClaimEnable();
		if (!CUSTOM_bCapRecPresent) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		if (iLineSpacing <= 0) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		// Upper bound on the dot value: 255 divided by the vertical pitch, so a pitch of 1 allows
		// 255 and a pitch of 2 allows 127. Because the result is at most 255, the byte cast below
		// never wraps; a pitch of 0 would throw ArithmeticException.
		int minLineSpacing = 0xff
				/ CUSTOM_CurrentPrinterSetting.getVPich();

		// The stored value is what changeDotMode returns for vertical DPI. getRecLineSpacing
		// passes it back through changeMapMode, so a read gives the value set within one dot's
		// rounding.
		CUSTOM_iLineSpacing = changeDotMode(iLineSpacing,
				CUSTOM_CurrentPrinterSetting.getVDPI());

		// Example: in twips mode a request of 1440 becomes 1440 * 203 / 1440 = 203 dots, which
		// stays under a cap of 255.
		if (CUSTOM_iLineSpacing > minLineSpacing) {
			CUSTOM_iLineSpacing = minLineSpacing;
		}

		// The capped spacing is sent as the third byte of the command.
		byte[] cmd = { 0x1B, 0x33, (byte) CUSTOM_iLineSpacing };

		try {
			CUSTOM_BaseCommPort.writeData(this, cmd, 1);
		} catch (Exception e) {
			e.printStackTrace();
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :The device can not perform the requested operation");
				out.flush();
			}
			throw new JposException(JposConst.JPOS_E_FAILURE,
					"The device can not perform the requested operation");
		}

		// The printer setting is updated only after the write has succeeded.
		CUSTOM_CurrentPrinterSetting.setLineSpace(CUSTOM_iLineSpacing);

		if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLineSpacing End");
			out.flush();
		} else if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLineSpacing End");
		} else if (CUSTOM_strLogging.equals("none")) {
		}
	}

	public int getRecLineWidth() throws JposException {
		checkOpenClaimEnable();
		if (!CUSTOM_bCapRecPresent) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}
		// The width in dots is converted at the same fixed 203 dots per inch; the HDPI argument
		// does not change the result.
		return changeMapMode(CUSTOM_iRecLineWidth,
				CUSTOM_CurrentPrinterSetting.getHDPI());
	}

	public boolean getRecLetterQuality() throws JposException {
		checkOpenClaimEnable();
		if (!CUSTOM_bCapRecPresent) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}
		return CUSTOM_bLetterQuality;
	}

	public synchronized void setRecLetterQuality(boolean bQuality)
			throws JposException {
		if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLetterQuality Begin");
			out.flush();
		} else if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLetterQuality Begin");
		} else if (CUSTOM_strLogging.equals("none")) {
		}
		checkOpenClaimEnable();
		if (!CUSTOM_bCapRecPresent) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		CUSTOM_bLetterQuality = bQuality;

		byte[] cmd = null;

		// Letter quality is sent as 0 in the third byte and draft quality as 1.
		if (bQuality) {
			cmd = new byte[] { 0x1D, (byte) 0xF0, 0x00 };
		} else {
			cmd = new byte[] { 0x1D, (byte) 0xF0, 0x01 };
		}
		try {
			CUSTOM_BaseCommPort.writeData(this, cmd, 1);
		} catch (Exception e) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :The device can not perform the requested operation");
				out.flush();
			}
			throw new JposException(JposConst.JPOS_E_FAILURE,
					"The device can not perform the requested operation");
		}

		if (CUSTOM_strLogging.equals("file")) {
			out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLetterQuality End");
			out.flush();
		} else if (CUSTOM_strLogging.equals("video")) {
			System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setRecLetterQuality End");
		} else if (CUSTOM_strLogging.equals("none")) {
		}
	}

	public boolean getRecEmpty() throws JposException {
		checkOpenClaimEnable();
		if (!CUSTOM_bCapRecPresent) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}
		return CUSTOM_bRecEmpty;
	}

	public boolean getRecNearEnd() throws JposException {
		checkOpenClaimEnable();
		if (!CUSTOM_bCapRecPresent) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}
		return CUSTOM_bRecNearEnd;
	}

	public int getRecSidewaysMaxChars() throws JposException {
		checkOpenClaimEnable();
		if (!CUSTOM_bCapRecPresent) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		// Reports 1 when left-90 printing is possible and 0 otherwise; CUSTOM_iRecSidewaysMaxChars
		// is not consulted.
		if (CUSTOM_bCapRecLeft90 == true) {
			return 1;
		} else {
			return 0;
		}
	}

	public int getRecSidewaysMaxLines() throws JposException {
		checkOpenClaimEnable();
		if (!CUSTOM_bCapRecPresent) {
			if (CUSTOM_strLogging.equals("file")) {
				out.println("["
						+ PutDateTime()
						+ "]"
						+ "[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
				out.flush();
			}
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		// Divides the line width by the larger of the line spacing and the character height, all
		// in dots. Example: width 576, spacing 30 and character height 24 give 576 / 30 = 19. If
		// both were 0, the division would throw ArithmeticException.
		if (CUSTOM_bCapRecLeft90 == true) {
			int lineHeight = 0;

			if (CUSTOM_iLineSpacing > CUSTOM_CurrentPrinterSetting
					.getCharHeight()) {
				lineHeight = CUSTOM_iLineSpacing;
			} else {
				lineHeight = CUSTOM_CurrentPrinterSetting.getCharHeight();
			}
			return CUSTOM_iRecLineWidth / lineHeight;
		} else {
			return 0;
		}
	}

  public int getRecLinesToPaperCut() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_bCapRecPresent == false)
	  {
		  if(CUSTOM_strLogging.equals("file"))
		  {
	    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		       out.flush();
		  } 
		  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	  }
	  // cutLine is 1 when the stored value is at least one line spacing, plus the remainder of the
	  // division. Example: 65 with spacing 30 gives 1 + 5 = 6, and 10 with spacing 30 gives 0 + 10
	  // = 10. With spacing 0 the result is 0.
	  int cutLine = 0;
	  if (CUSTOM_iLineSpacing != 0)
	  {
		  cutLine = ((CUSTOM_iRecLinesToPaperCut/CUSTOM_iLineSpacing) != 0 ? 1 : 0) + (CUSTOM_iRecLinesToPaperCut%CUSTOM_iLineSpacing);
	  }
	  return cutLine;
  }

  public synchronized void setRecLinesToPaperCut(int value) 
	    throws JposException 
  {
	  if(CUSTOM_strLogging.equals("video"))
	  {
		  System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecLinesToPaperCut Begin");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecLinesToPaperCut Begin");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  checkOpenClaimEnable();
	  // Any value is stored, including a negative one, and nothing is sent; PrintData receives it
	  // with the next text print.
	  CUSTOM_iRecLinesToPaperCut = value;
	  if(CUSTOM_strLogging.equals("video"))
	  {
		System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecLinesToPaperCut End");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecLinesToPaperCut End");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
  }

  public String getRecBarCodeRotationList()
    throws JposException
  {
	  checkOpened();
	  if(CUSTOM_bCapRecPresent == false)
	  {
		  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	  }
	  return CUSTOM_strRecBarCodeRotationList;
  }

  public String getRecBitmapRotationList() 
    throws JposException
  {
	  checkOpened();
	  if(CUSTOM_bCapRecPresent == false)
	  {
		  if(CUSTOM_strLogging.equals("file"))
		  {
	    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		       out.flush();
		  } 
		  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	  }
	  return CUSTOM_strRecBitmapRotationList;
  }

  public int getRecCartridgeState() 
    throws JposException
  {
	  // Needs only open and claim. Only the constructor assigns this value, so it stays
	  // PTR_CART_UNKNOWN.
	  checkOpenClaim();
	  return CUSTOM_iRecCartridgeState;
  }

  public int getRecCurrentCartridge() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_iCartridgeNotify == POSPrinterConst.PTR_CN_DISABLED)
	  {
		  if(CUSTOM_strLogging.equals("file"))
		  {
	    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		       out.flush();
		  } 
		  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	  }
	  return CUSTOM_iRecCurrentCartridge;
  }

  /**
   * Ignores the value: after the state check it logs End and then throws JPOS_E_ILLEGAL.
   */
  public synchronized void setRecCurrentCartridge(int value) 
    throws JposException
  {
	  if(CUSTOM_strLogging.equals("video"))
	  {
		  System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecCurrentCartridge Begin");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecCurrentCartridge Begin");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("video"))
	  {
		System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecCurrentCartridge End");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecCurrentCartridge End");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  } 
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  /**
   * The journal accessors run the state check first and then always throw JPOS_E_ILLEGAL, so a
   * closed, unclaimed or disabled device reports that condition instead.
   */
  public int getJrnLineChars() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public synchronized void setJrnLineChars(int chars) 
    throws JposException
  {
	  if(CUSTOM_strLogging.equals("video"))
	  {
		  System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineChars Begin");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineChars Begin");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  } 
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("video"))
	  {
		System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineChars End");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineChars End");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public String getJrnLineCharsList() 
    throws JposException
  {
	  checkOpened();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getJrnLineHeight() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public synchronized void setJrnLineHeight(int height) 
    throws JposException
  {
	  if(CUSTOM_strLogging.equals("video"))
	  {
		  System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineHeight Begin");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineHeight Begin");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("video"))
	  {
		System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineHeight End");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineHeight End");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getJrnLineSpacing() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public synchronized void setJrnLineSpacing(int spacing) 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getJrnLineWidth() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public boolean getJrnLetterQuality() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public synchronized void setJrnLetterQuality(boolean quality) 
    throws JposException
  {
	  if(CUSTOM_strLogging.equals("video"))
	  {
		  System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLetterQuality Begin");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLetterQuality Begin");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("video"))
	  {
		System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLetterQuality End");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLetterQuality End");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public boolean getJrnEmpty() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public boolean getJrnNearEnd() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getJrnCartridgeState() 
    throws JposException
  {
	  checkOpenClaim();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getJrnCurrentCartridge() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public synchronized void setJrnCurrentCartridge(int value) 
    throws JposException
  {
	  if(CUSTOM_strLogging.equals("video"))
	  {
		  System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnCurrentCartridge Begin");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnCurrentCartridge Begin");
      out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("video"))
	  {
		System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnCurrentCartridge End");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnCurrentCartridge End");
      out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  /**
   * The slip accessors follow the same pattern as the journal ones: a state check first, then
   * JPOS_E_ILLEGAL.
   */
  public int getSlpLineChars() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public synchronized void setSlpLineChars(int value) 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public String getSlpLineCharsList() 
    throws JposException
  {
	  checkOpened();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getSlpLineHeight() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public synchronized void setSlpLineHeight(int value) 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getSlpLineSpacing() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

	/**
	 * Slip line spacing is not supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @param lineSpacing
	 *            Line spacing from a baseline of one line to the next.
	 * @throws JposException
	 */
	public synchronized void setSlpLineSpacing(int lineSpacing)
			throws jpos.JposException {
		String cmd;

		// write log
		if (CUSTOM_strLogging.equals("video")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setSlpLineSpacing Begin";
			System.out.println(cmd);
		} else if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setSlpLineSpacing Begin";
			out.println(cmd);
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {
		}

		// check Open state
		checkOpenClaimEnable();

		// write log
		if (CUSTOM_strLogging.equals("video")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setSlpLineSpacing End";
			System.out.println(cmd);
		} else if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setSlpLineSpacing End";
			out.println(cmd);
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {
		}

		// write log
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}

		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This property is the width of the slip station in characters. Not
	 * supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public int getSlpLineWidth() throws jpos.JposException {
		checkOpenClaimEnable();

		/*
		 * In most cases a receipt printer which doesn't support slip printing
		 * doesn't support features like SlipMaxChars, SlipMaxLines,
		 * SlipLinesNearEndToEndFeed, SlipSidewaysMaxChars and
		 * SlipSidewaysMaxLines.
		 */
		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");

	}

	/**
	 * This property indicates whether or not the Slip station is set to Letter
	 * Quality print. Not supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public boolean getSlpLetterQuality() throws jpos.JposException {
		// check Open state
		checkOpenClaimEnable();

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This action would change between draft quality and letter quality print.
	 * Not supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @param arg
	 *            Boolean value to change the print quality to true = letter
	 *            quality, false = draft quality.
	 * @throws JposException
	 */
	public synchronized void setSlpLetterQuality(boolean arg)
			throws jpos.JposException {
		String cmd;

		// write log
		if (CUSTOM_strLogging.equals("video")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setSlpLetterQuality Begin";
			System.out.println(cmd);
		} else if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setSlpLetterQuality Begin";
			out.println(cmd);
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {
		}

		// check Open state
		checkOpenClaimEnable();

		// write log
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}

		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This property indicates whether the slip station is empty. Not
	 * supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public boolean getSlpEmpty() throws jpos.JposException {
		// check Open state
		checkOpenClaimEnable();

		/*
		 * This service does not support slip printing. Caution! don't remove
		 * the JPOS_E_ILLEGAL throw.
		 */

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This property indicates whether the slip station is almost out of paper.
	 * Not supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public boolean getSlpNearEnd() throws jpos.JposException {
		// check Open state
		checkOpenClaimEnable();

		/*
		 * This service does not support slip printing. Caution! don't remove
		 * the JPOS_E_ILLEGAL throw.
		 */

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This property is the maximum number of characters that can be printed
	 * sideways on a slip. Not supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public int getSlpSidewaysMaxChars() throws jpos.JposException {
		// check Open state
		checkOpenClaimEnable();

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This property is the maximum number of lines that can be printed
	 * sideways on a slip. Not supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public int getSlpSidewaysMaxLines() throws jpos.JposException {
		// check Open state
		checkOpenClaimEnable();

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This property is maximum number of lines supported by the slip station
	 * for slip printing. Not supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public int getSlpMaxLines() throws jpos.JposException {
		// check Open state
		checkOpenClaimEnable();

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This property is the number of lines that can be accommodated between the
	 * Slip Near End sensor and the exit slot of the print station. Not
	 * supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public int getSlpLinesNearEndToEnd() throws jpos.JposException {
		// check Open state
		checkOpenClaimEnable();

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This property is the set of rotation values supported for sideways
	 * printing of barcodes. Not supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public String getSlpBarCodeRotationList() throws jpos.JposException {
		// check Open state
		checkOpened();

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This property is the set of rotation values supported for sideways
	 * printing of bitmaps. Not supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public String getSlpBitmapRotationList() throws jpos.JposException {
		// check Open state
		checkOpened();

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This property is the side of the slip that is being printed on. Not
	 * supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public int getSlpPrintSide() throws jpos.JposException {
		// check Open state
		checkOpenClaimEnable();

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This property indicates the state of the slip printer cartridge. Not
	 * supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public int getSlpCartridgeState() throws jpos.JposException {
		// check Open state
		checkOpenClaim();

		/*
		 * This service does not support slip printing. Caution! don't remove
		 * the JPOS_E_ILLEGAL throw for getter/setter.
		 */

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}

		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This property is the number of the current slip printer cartridge. Not
	 * supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public int getSlpCurrentCartridge() throws jpos.JposException {
		// check Open state
		checkOpenClaimEnable();

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}

		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This property is the number of the current slip printer cartridge. Not
	 * supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @param cartridge
	 *            PTR_CART_COLOR1, PTR_CART_COLOR2, PTR_CART_COLOR3 or
	 *            PTR_CART_COLOR4.
	 * @throws JposException
	 */
	public synchronized void setSlpCurrentCartridge(int cartridge)
			throws jpos.JposException {
		String cmd;

		// write log
		if (CUSTOM_strLogging.equals("video")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setSlpCurrentCartridge Begin";
			System.out.println(cmd);
		} else if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setSlpCurrentCartridge Begin";
			out.println(cmd);
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {
		}

		// check Open state
		checkOpenClaimEnable();

		// write log
		if (CUSTOM_strLogging.equals("video")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setSlpCurrentCartridge End";
			System.out.println(cmd);
		} else if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "setSlpCurrentCartridge End";
			out.println(cmd);
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {
		}

		// write log
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}

		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * Slip insertion mode is not supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public synchronized void endInsertion() throws JposException {
		// check Open state
		checkOpenClaimEnable();

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"The printer is not in slip insertion mode");
	}

	/**
	 * Slip removal mode is not supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @throws JposException
	 */
	public synchronized void endRemoval() throws JposException {
		// check Open state
		checkOpenClaimEnable();

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"The printer is not in slip removal mode");
	}

	/**
	 * Changing the print side is not supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @param side
	 *            PTR_PS_OPPOSITE_SIDE or PTR_PS_SAME_SIDE.
	 * @throws JposException
	 */
	public synchronized void changePrintSide(int side) throws JposException {
		// check Open state
		checkOpenClaimEnable();

		// write log
		String cmd;
		if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.";
			out.println(cmd);
			out.flush();
		}

		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
				"An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * This action cuts the paper.
	 * 
	 * @param percentage
	 *            Only 100 (full cut) is accepted; any other value throws
	 *            JPOS_E_ILLEGAL.
	 */

	public synchronized void cutPaper(int percentage) throws JposException {
		String cmd;

		// write log
		if (CUSTOM_strLogging.equals("video")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "cutPaper Begin";
			System.out.println(cmd);
		} else if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "cutPaper Begin";
			out.println(cmd);
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {
		}

		// check Open state
		checkOpenClaimEnable();

		// The capability is checked before the percentage, so a printer without a cutter reports
		// that even for 100.
		if (!CUSTOM_bCapRecPapercut)
		{
			if(CUSTOM_strLogging.equals("file")) {
				cmd ="["+PutDateTime()+"]" + "[BasePrinterService] " + "jpos.JposConst :The receipt printer does not have paper cutting ability";
				out.println(cmd);
				out.flush();
			}
			throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL, "The receipt printer does not have paper cutting ability" );
		}
		
		// Only a full cut passes. The sequence then built is ESC|100P, and printNormalWithoutLog
		// queues it in transaction mode, sends it through the async queue in async mode, or writes
		// it at once.
		if ( percentage != POSPrinterConst.PTR_CP_FULLCUT )
		{
			if(CUSTOM_strLogging.equals("file")) {
				cmd ="["+PutDateTime()+"]" + "[BasePrinterService] " + "jpos.JposConst :The invalid percentage was specified";
				out.println(cmd);
				out.flush();
			}
			throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL, "The invalid percentage was specified" );
		}

		// ESC|<n>P: paper cut escape sequence on the receipt station
		printNormalWithoutLog(2, "\u001b|" + percentage + "P");

		// write log
		if (CUSTOM_strLogging.equals("video")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "cutPaper End";
			System.out.println(cmd);
		} else if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
					+ "cutPaper End";
			out.println(cmd);
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {
		}
	}

	/**
	 * From BaseService
	 * 
	 * @see jpos.services.EventCallbacks
	 */
	public synchronized void open(String logicalName, EventCallbacks arg_eventCB)
			throws jpos.JposException {
		String cmd;

		// A second open on the same instance is refused before the entry is read again, so the
		// logging settings do not change.
		if (CUSTOM_bOpened == true) { // already device is opened
			// write log
			if (CUSTOM_strLogging.equals("file")) {
				cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
						+ "jpos.JposConst :Control already open";
				out.println(cmd);
				out.flush();
			}
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					"Control already open.");
		}

		// The configuration is read first so the Begin log line already goes to the configured
		// target. The entry comes from CUSTOM_JposEntry, which must be set before open.
		readJposEntry(logicalName);

		// write log
		if (CUSTOM_strLogging.equals("video")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] " + "open Begin";
			System.out.println(cmd);
		} else if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] " + "open Begin";
			out.println(cmd);
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {
		}

		// Order matters: common defaults first, then the subclass's own properties, which may
		// override them, then the hook, and only then the threads that deliver events and async
		// output.
		setCommonProperties();
		setSpecificProperties();

		setJposSetting();

		startJposEventThread(arg_eventCB);
		startJposAsyncThread();

		// Set only after every step succeeds, so an exception above leaves CUSTOM_bOpened false
		// and open can be called again.
		CUSTOM_bOpened = true;

		// write log
		if (CUSTOM_strLogging.equals("video")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] " + "open End";
			System.out.println(cmd);
		} else if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] " + "open End";
			out.println(cmd);
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {
		}

	}

	/**
	 * From BaseService (Closes the device.)
	 */
	public synchronized void close() throws jpos.JposException {
		String cmd;

		// write log
		if (CUSTOM_strLogging.equals("video")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] " + "close Begin";
			System.out.println(cmd);
		} else if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] " + "close Begin";
			out.println(cmd);
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {
		}

		// Closing an unopened service throws from checkOpened before anything is released.
		checkOpened();

		// if claimed
		if (CUSTOM_bClaimed == true) {
			// release also disables the device, removes the port listeners and closes the port.
			release();
		}

		super.close();

		CUSTOM_bOpened = false;

		// write log
		if (CUSTOM_strLogging.equals("video")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] " + "close End";
			System.out.println(cmd);
		} else if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] " + "close End";
			out.println(cmd);
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {
		}

		// The log file is closed only when a path was configured. CUSTOM_strLogging keeps its
		// value, and a PrintWriter drops writes after close, so later log calls are silently lost.
		if (LogFileCreationPath != null) {
			out.flush();
			out.close();
		}
		return;
	}

	/**
	 * From BaseService (Releases the device.)
	 */
	public synchronized void release() throws jpos.JposException {
		String cmd;

		// write log
		if (CUSTOM_strLogging.equals("video")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] " + "release Begin";
			System.out.println(cmd);
		} else if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] " + "release Begin";
			out.println(cmd);
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {
		}

		checkOpened();
		// Releasing a device that is open but not claimed throws JPOS_E_ILLEGAL.
		if (CUSTOM_bClaimed == false) { // Device not claimed
			// write log
			if (CUSTOM_strLogging.equals("file")) {
				cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
						+ "jpos.JposConst : Device not claimed";
				out.println(cmd);
				out.flush();
			}
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					"Device not claimed");
		}
		// Disabling runs while the claim still holds, because setDeviceEnabled calls
		// checkOpenClaim and would fail once CUSTOM_bClaimed is false.
		if (CUSTOM_bDeviceEnabled) {
			setDeviceEnabled(false);
		}

		CUSTOM_bClaimed = false;

		// close any data connections
		closePort();

		// Pending events are dropped together with the claim, and the state returns to idle.
		CUSTOM_JposEventQueue.clearAll();
		CUSTOM_iState = jpos.JposConst.JPOS_S_IDLE;

		// write log
		if (CUSTOM_strLogging.equals("video")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] " + "release End";
			System.out.println(cmd);
		} else if (CUSTOM_strLogging.equals("file")) {
			cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] " + "release End";
			out.println(cmd);
			out.flush();
		} else if (CUSTOM_strLogging.equals("none")) {
		}
	}

	/**
	 * Opens the communication port and registers this service as listener on
	 * it. For serial ports the OS specific serial driver is loaded first.
	 * 
	 * @throws JposException
	 */
	protected void openPort() throws JposException {
		String cmd = null;
		try {
			{
				// Open physical port
				String COMDriver = null;
				// The operating system check applies only to serial ports; the lower-case os.name
				// must contain win or linux.
				String sOS = System.getProperty("os.name");
				sOS = sOS.toLowerCase();
				// Load the serial driver for the current OS
				if (CUSTOM_iPortType == CommConst.SERIAL) {

					if (sOS.indexOf("win") != -1)
						COMDriver = "com.sun.comm.Win32Driver";
					else if (sOS.indexOf("linux") != -1)
						COMDriver = "gnu.io.RXTXCommDriver";
					else /* Unsupported operating system */
					{
						// write log
						if (CUSTOM_strLogging.equals("file")) {
							cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
									+ "jpos.JposConst :The invalid percentage was specified";
							out.println(cmd);
							out.flush();
						}
						// This exception is thrown inside the outer try, so the outer catch
						// replaces it with the exclusive-access message and the system name does
						// not reach the caller.
						throw new JposException(
								jpos.JposConst.JPOS_E_ILLEGAL,
								"The printer driver can not work on " + sOS + " Operating System.");
					}

					// The driver class for the detected system is created by name and initialized.
					// A missing class or a failing initialize is ignored, and the port open below
					// decides whether serial access works.
					try {
						CommDriver commdriver = (CommDriver) Class.forName(COMDriver).newInstance();
						commdriver.initialize();
					} catch (Exception comdriverexcp) {
					}
				}

				try {
					// The probe runs before setPairDevice and before the listeners are registered.
					// Its outcome is recorded only in PortOpen and state.
					CommControl CUSTOM_CommPortControl = CommControl.instance();
					CUSTOM_BaseCommPort = (IComm) CUSTOM_CommPortControl.portOpen(
							CUSTOM_iPortType, CUSTOM_strPortName, CUSTOM_JposEntry);
					Chk_ValidPI_Dummy();
					CUSTOM_BaseCommPort.setPairDevice(this);

					CUSTOM_BaseCommPort.addPowerStatusListener(this);
					CUSTOM_BaseCommPort.addOutputErrorListener(this);
					CUSTOM_BaseCommPort.addOutputEmptyListener(this);
					CUSTOM_BaseCommPort.addInputErrorListener(this);
					CUSTOM_BaseCommPort.addDataUpdateListener(this);
					CUSTOM_BaseCommPort.addLineStatusListener(this, 4);
				} catch (CommControlException commportexcp) {
					// a failed port open is only recorded, not reported
					PortOpen = false;
				}

			}
			return;
		} catch (Exception commexcp) {
			if (CUSTOM_strLogging.equals("none")) {
			} else {
				if (CUSTOM_strLogging.equals("file")) {
					cmd = "[" + PutDateTime() + "]" + "[BasePrinterService] "
						+ "jpos.JposConst :The physical device can not be claimed for exclusive access.";
					out.println(cmd);
					out.flush();
				}
			}
			throw new JposException(
					jpos.JposConst.JPOS_E_ILLEGAL,
					"The physical device can not be claimed for exclusive access.");
		}
	}

    /**
     * Claim
     * Opens the port and claims the device. A timeout of 0 tries once, -1 waits until the port is open,
     * and a positive value retries until the port is open or the timeout in milliseconds expires.
     */
    @Override
    public synchronized void claim(int timeout) throws JposException {
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] claim Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] claim Begin");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
        if (CUSTOM_bClaimed) {
            if (CUSTOM_strLogging.equals("file")) {
                this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Control already claimed");
                this.out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Control already claimed.");
        }
        this.checkOpened();

        if (timeout < -1) {
            if (CUSTOM_strLogging.equals("file")) {
                this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Invalid timeout value specified");
                this.out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid timeout value specified");
        } else if (timeout == 0) {
            // With timeout 0, a failed port open is not an error here. openPort records the
            // failure in PortOpen and the device is marked claimed anyway. The later
            // Chk_ValidPI("CLAIM") probe then decides: if the printer does not answer, it clears
            // the claim and throws JPOS_E_NOTCLAIMED.
            openPort();
            CUSTOM_bClaimed = true;
            CUSTOM_bPowerOn = true;

            super.callNotify();

            if (!CUSTOM_bClaimed) {
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Device was not claimed");
                    this.out.flush();
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device was not claimed-");
            }

        } else if (timeout == -1) {
            // Each pass calls openPort, which includes a fixed 2-second probe, and sleeps 10 ms
            // after any exception. The loop ends only when the static PortOpen is true.
            do {
                try {
                    openPort();
                    CUSTOM_bClaimed = true;
                    CUSTOM_bPowerOn = true;

                    super.callNotify();

                    if (!CUSTOM_bClaimed) {
                        if (CUSTOM_strLogging.equals("file")) {
                            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Device was not claimed");
                            this.out.flush();
                        }
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device was not claimed");
                    }
                } catch (Exception e) {
                    System.out.println("Waiting");
                    sleep(10);
                }
            } while (!PortOpen);
        } else // greater 0
        {
            // Example with timeout 1000: the first pass samples the time at 0, and its probe alone
            // takes about 2000 ms. If PortOpen is still false, the loop runs again because 0 was
            // before the deadline; it samples about 2000 and then stops. Since 2000 > 1000,
            // JPOS_E_TIMEOUT is thrown and the claim is cleared.
            long StartTime = System.currentTimeMillis();
            long EndTime = StartTime + timeout;
            long CurrentTime = 0;
            do {
                try {
                    CurrentTime = System.currentTimeMillis();
                    openPort();
                    CUSTOM_bClaimed = true;
                    CUSTOM_bPowerOn = true;

                    super.callNotify();

                    if (!CUSTOM_bClaimed) {
                        if (CUSTOM_strLogging.equals("file")) {
                            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Device was not claimed");
                            this.out.flush();
                        }
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device was not claimed");
                    }
                } catch (Exception e) {
                    System.out.println("Waiting");
                    sleep(10);
                }
            } while (!PortOpen && CurrentTime < EndTime);
            if (CurrentTime > EndTime) {
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Another application has exclusive access to the device, and did not relinquish control before timeout milliseconds expired.");
                    this.out.flush();
                }
                CUSTOM_bClaimed = false;
                throw new JposException(JposConst.JPOS_E_TIMEOUT,
                        "Another application has exclusive access to the device, and did not relinquish control before timeout milliseconds expired.");
            }
        }

        if (!CUSTOM_bClaimed) {
            if (CUSTOM_strLogging.equals("file")) {
                this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Device was not claimed");
                this.out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device was not claimed");
        }

        // A second probe confirms the claim. On failure it clears CUSTOM_bClaimed and throws
        // JPOS_E_NOTCLAIMED.
        Chk_ValidPI("CLAIM");

        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] claim End");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] claim End");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
    }

    /**
     * CheckHealth
     * Only the external health check (level 2) is supported: a command is sent to the printer and the
     * CheckHealthText property is set to the result. The internal (1) and interactive (3) levels throw.
     */
    @Override
    public synchronized void checkHealth(int level) throws JposException {
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] checkHealth Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] checkHealth Begin");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }

        checkOpenClaimEnable();
        byte[] Cmd;
        // A level other than the three constants matches no case: the text is left unchanged and
        // the method returns normally.
        switch (level) {
            case JposConst.JPOS_CH_EXTERNAL:
                try {
                    // Command sent to the printer for the external check.
                    Cmd = new byte[]{0x1D, 0x28, 0x41, 0x02, 0x00, 0x00, 0x02};
                    CUSTOM_BaseCommPort.writeData(this, Cmd, 1);
                    // Success means only that the write did not throw; no reply is read.
                    CUSTOM_strCheckHealthText = "External HCheck: Successful";

                } catch (Exception e) {
                    e.printStackTrace();
                    CUSTOM_strCheckHealthText = "External HCheck: Not Responding";
                    if (CUSTOM_strLogging.equals("file")) {
                        this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                        this.out.flush();
                    }
                    throw new JposException(JposConst.JPOS_E_FAILURE,
                            "The device can not perform the requested operation");
                }
                break;
            case JposConst.JPOS_CH_INTERNAL:
                CUSTOM_strCheckHealthText = "Internal HCheck: Not Responding";
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specified health check level is not supported by the Device Service");
                    this.out.flush();
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        "The specified health check level is not supported by the Device Service");
            case JposConst.JPOS_CH_INTERACTIVE:
                CUSTOM_strCheckHealthText = "Interactive HCheck: Not Responding";
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specified health check level is not supported by the Device Service");
                    this.out.flush();
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        "The specified health check level is not supported by the Device Service");
        }
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] checkHealth End");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] checkHealth End");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
    }

    /**
     * ClearOutput
     * Sends the reset command to the printer, drops the queued transaction output and resets the
     * state, error and rotation values.
     */
    @Override
    public synchronized void clearOutput() throws JposException {
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] clearOutput Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] clearOutput Begin");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }

        checkOpenClaimEnable();
        try {
            byte[] Cmd1 = {0x1B, 0x40, 0x18};
            byte[] Cmd2 = {0x1B, 0x40, 0x18};
            byte[] Cmd3 = {0x1B, 0x40, 0x18};
            // The same three-byte command is written three times. Write failures are printed and
            // otherwise ignored, so the fields below are reset even when the printer cannot be
            // reached.
            CUSTOM_BaseCommPort.writeData(this, Cmd1, 1);
            CUSTOM_BaseCommPort.writeData(this, Cmd2, 1);
            CUSTOM_BaseCommPort.writeData(this, Cmd3, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The transaction buffer is emptied but bTransactionPrint keeps its value, so in
        // transaction mode later prints keep collecting into the new vector. Jobs already handed
        // to the async queue are not removed here.
        transactionPrint = new Vector();
        CUSTOM_iState = JposConst.JPOS_S_IDLE;
        // The rotate special reset value differs from the field initializer, which is 0.
        CUSTOM_iErrorLevel = POSPrinterConst.PTR_EL_NONE;
        CUSTOM_strErrorString = "";
        CUSTOM_iRotateMode = POSPrinterConst.PTR_RP_NORMAL;
        CUSTOM_iRotateSpecial = POSPrinterConst.PTR_RP_NORMAL;

        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] clearOutput End");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] clearOutput End");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
    }

    /**
     * DirectIO
     * Lets the subclass build the data for the command in performDirectIO and writes the result, if any,
     * to the port.
     */
    @Override
    public synchronized void directIO(int command, int[] values, Object data) throws JposException {
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] directIO Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] directIO Begin");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
        checkOpenClaimEnable();
        // performDirectIO is the subclass hook. Returning null means there is nothing to write,
        // and the call succeeds without touching the port.
        CUSTOM_PrintDataByteArray byteArray = performDirectIO(command, values, data);
        if (byteArray != null) {
            try {
                CUSTOM_BaseCommPort.writeData(this, byteArray.getBytes(), 1);
            } catch (Exception e) {
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                    this.out.flush();
                }
                throw new JposException(JposConst.JPOS_E_FAILURE,
                        "The device can not perform the requested operation");
            }
        }
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] directIO End");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] directIO End");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
    }

    /**
     * BeginInsertion
     * Not supported: there is no slip station.
     */
    @Override
    public synchronized void beginInsertion(int station) throws JposException {
        checkOpenClaimEnable();
        if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The slip station does not exist.");
            this.out.flush();
        }
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "The slip station does not exist.");
    }

    /**
     * BeginRemoval
     * Not supported: there is no slip station.
     */
    @Override
    public synchronized void beginRemoval(int station) throws JposException {
        checkOpenClaimEnable();
        if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The slip station does not exist.");
            this.out.flush();
        }
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "The slip station does not exist");
    }

    /**
     * MarkFeed
     * Not supported: every feed type is rejected.
     */
    @Override
    public synchronized void markFeed(int feedType) throws JposException {
        checkOpenClaimEnable();

        // The switch has only a default branch, so every feed type is refused after the state
        // check.
        switch (feedType) {
            default:
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                    this.out.flush();
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        } // case type
    }

	// markFeed


    // Immediate printing -----------------------------------------------

    /**
     * PrintTwoNormal
     * Prints Data1 and then Data2 immediately; only station 2 is accepted.
     */
    @Override
    public synchronized void printTwoNormal(int station, String Data1, String Data2)
            throws JposException {
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printTwoNormal Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printTwoNormal Begin");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
        checkOpenClaimEnable();
        // Both strings are checked for null before either is printed, so a null Data2 means
        // nothing is printed at all.
        if (Data1 == null) {
            if (CUSTOM_strLogging.equals("file")) {
                this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                this.out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        if (Data2 == null) {
            if (CUSTOM_strLogging.equals("file")) {
                this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                this.out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        switch (station) {
            case POSPrinterConst.PTR_S_RECEIPT:
                // printImmediate reads and clears this flag at its start, so the flag applies only
                // to the Data1 call.
                CUSTOM_bPrintNormalFlag = true;
                printImmediate(station, Data1);
                printImmediate(station, Data2);

                break;

            default:
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specified station does not exist");
                    this.out.flush();
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        "The specified station does not exist");
        }
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printTwoNormal End");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printTwoNormal End");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
    }

    @Override
    public synchronized void setLogo(int location, String data) throws JposException {
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setLogo Begin");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setLogo Begin");
            out.flush();
        } else {
            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
        checkOpenClaimEnable();
        File bitMapFile = null;
        //Filename is null then throw
        if (data == null) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Filename not found");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "File name not found.");
        }
        String fileName = data;
        // Spaces become %20 so the URI parser accepts paths that contain them. The string must be
        // an absolute file: URI, because new File(URI) throws IllegalArgumentException for
        // anything else, and that exception is not caught here.
        fileName = fileName.replaceAll(" ", "%20");

        java.net.URI url;
        try {
            // parseServerAuthority makes a malformed authority fail here, which is reported as
            // JPOS_E_NOEXIST.
            url = (new URI(fileName)).parseServerAuthority();
        } catch (Exception e) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Filename not found");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_NOEXIST, "File name not found.");
        }
        bitMapFile = new File(url);

        //If file not found then throw exception
        if (bitMapFile.exists() == false) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Filename not found");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_NOEXIST, "File name not found.");
        }
        String fileN = (new File(url)).getName();
        // The extension is the text after the last dot, lower-cased. A name without a dot yields
        // the whole name, which matches a format only if the name itself ends in one.
        String fileXtnsion = fileN.substring(fileN.lastIndexOf('.') + 1, fileN.length()).toLowerCase();
        if (fileXtnsion.endsWith("bmp")) {
            String bmpPath = bitMapFile.toString();
            int bitCount = 0;
            byte[] fileHeader = new byte[14];
            byte info[] = new byte[40];
            FileInputStream inStream = null;

            try {
                inStream = new FileInputStream(bmpPath);
                // The first 14 bytes are the BMP file header and the next 40 the info header.
                // Bytes 14 and 15 of the info header hold the bits per pixel, low byte first.
                // Example: 0x18, 0x00 gives 24, so the image is converted.
                inStream.read(fileHeader, 0, fileHeader.length);
                inStream.read(info, 0, info.length);
                bitCount = (info[14] & 0xff) | ((info[15] & 0xff) << 8);
            } catch (Exception e) {
            } finally {
                // Release the file handle of the header read
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (Exception e) {
                    }
                }
            }

            // Bitmaps that are not monochrome are converted first
            if (bitCount != 1) {
                // A failed read leaves bitCount at 0, which also sends the file through
                // conversion. The path of the converted image written by saveImage replaces the
                // original.
                int[][][] bitimagePixel = imageIO.bMPloadImage(bmpPath);
                bmpPath = imageIO.saveImage(bitimagePixel);
                fileName = "file:/" + bmpPath;
                try {
                    url = (new URI(fileName)).parseServerAuthority();
                } catch (Exception e) {
                    if (this.CUSTOM_strLogging.equals("file")) {
                        out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Filename not found");
                        out.flush();
                    }
                    throw new JposException(JposConst.JPOS_E_NOEXIST, "File name not found.");
                }
                bitMapFile = new File(url);
            }

        }
            /* convert other image formats to a bitmap file */
        if (fileXtnsion.endsWith("gif") || fileXtnsion.endsWith("jpg") || fileXtnsion.endsWith("jpeg") || fileXtnsion.endsWith("png")) {
            // Other formats are loaded, saved, reloaded as a bitmap and saved again; the last
            // saved file is the one that gets printed.
            String filePath = bitMapFile.toString();
            int[][][] imagePixel = imageIO.loadImage(filePath);

            String savedPath = imageIO.saveImage(imagePixel);

            int[][][] bimagePixel = imageIO.bMPloadImage(savedPath);
            savedPath = imageIO.saveImage(bimagePixel);
            fileName = "file:/" + savedPath;
            try {
                url = (new URI(fileName)).parseServerAuthority();
            } catch (Exception e) {
                if (this.CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Filename not found");
                    out.flush();
                }
                throw new JposException(JposConst.JPOS_E_NOEXIST, "File name not found.");
            }

            bitMapFile = new File(url);
        }

        //Raster image print data, starting with the printer command
        CUSTOM_PrintDataByteArray data1 = new CUSTOM_PrintDataByteArray();

        CUSTOM_BitMapHandler bmpData = new CUSTOM_BitMapHandler();
        int noLogo = 1;
        byte[] printBitmapBytes = null;
        try {
            // The logo is always converted centered, whatever alignment an earlier bitmap call
            // left in align.
            align = POSPrinterConst.PTR_BM_CENTER;
            // Any conversion failure, including a JposException from getBMPBytes, is reported as
            // JPOS_E_EXTENDED with the bad-format extended code.
            printBitmapBytes = bmpData.getBMPBytes(bitMapFile.getPath(), 68, CUSTOM_iMapMode);

        }
        catch(Exception e){
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The specifed file is either not a bitmap file, or it is an unsupported format.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_BADFORMAT, "The specifed file is either not a bitmap file, or it is an unsupported format.");
        }


        // An invalid location is detected only after the image has been converted.
        switch (location) {
            case POSPrinterConst.PTR_L_TOP:
                CUSTOM_CurrentPrinterSetting.setTopLogo(new CUSTOM_PrintDataByteArray(printBitmapBytes), bmpData.width, bmpData.height);
                if (CUSTOM_CurrentPrinterSetting.CUSTOM_refBottomLogo != null) {
                    noLogo = 2;
                }
                break;

            case POSPrinterConst.PTR_L_BOTTOM:
                CUSTOM_CurrentPrinterSetting.setBottomLogo(new CUSTOM_PrintDataByteArray(printBitmapBytes), bmpData.width, bmpData.height);
                if (CUSTOM_CurrentPrinterSetting.CUSTOM_refTopLogo != null) {
                    noLogo = 2;
                }
                break;

            default:
                if (this.CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The specifed file is either not a bitmap file, or it is an unsupported format.");
                    out.flush();
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL, "An invalid location was specified");
        }
        // Every stored logo starts with the same four-byte raster command, followed by the size
        // and the image data.
        data1.append(new byte[]{0x1d, 'v', 0x30, 0/*m=0*/});

        if (location == POSPrinterConst.PTR_L_TOP) {
            // getTopLogo returns the info just stored, so the width and height written below are
            // the converted image's size. Each goes out low byte first: a 300 by 80 logo gives 44,
            // 1, 80, 0.
            CUSTOM_LogoInfo logoInfo =  CUSTOM_CurrentPrinterSetting.getTopLogo();
            //Set xL xH yL yH
            data1.append(logoInfo.CUSTOM_iLogoWidth % 256);
            data1.append(logoInfo.CUSTOM_iLogoWidth / 256);
            data1.append(logoInfo.CUSTOM_iLogoHeight % 256);
            data1.append(logoInfo.CUSTOM_iLogoHeight / 256);

            //Append logo data
            data1.append(logoInfo.CUSTOM_LogoData.getBytes());
            // The finished command replaces slot 0 of the static logos array, which all instances
            // share; a bottom logo goes to slot 1.
            logos[0] = data1.getBytes();
        }

        if(location == POSPrinterConst.PTR_L_BOTTOM){
            CUSTOM_LogoInfo logoInfo =  CUSTOM_CurrentPrinterSetting.getBottomLogo();
            //Set xL xH yL yH
            data1.append(logoInfo.CUSTOM_iLogoWidth % 256);
            data1.append(logoInfo.CUSTOM_iLogoWidth / 256);
            data1.append(logoInfo.CUSTOM_iLogoHeight % 256);
            data1.append(logoInfo.CUSTOM_iLogoHeight / 256);

            //Append logo data
            data1.append(logoInfo.CUSTOM_LogoData.getBytes());
            logos[1] = data1.getBytes();

        }
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setLogo End");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setLogo End");
            out.flush();
        } else {
            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
    }

    @Override
    public synchronized void transactionPrint(int station, int control) throws JposException {
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] transactionPrint Begin");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] transactionPrint Begin");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
        checkOpenClaimEnable();

        if (station != POSPrinterConst.PTR_S_RECEIPT) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        if (control != POSPrinterConst.PTR_TP_TRANSACTION && control != POSPrinterConst.PTR_TP_NORMAL) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        // Starting a transaction discards anything collected by an earlier transaction that was
        // never ended.
        if (control == POSPrinterConst.PTR_TP_TRANSACTION) {
            bTransactionPrint = true;
            transactionPrint = new Vector();
        } else if (control == POSPrinterConst.PTR_TP_NORMAL) {
            // Ending sends the collected arrays in order. Each array is removed only after it was
            // queued or written, so if a write fails, the failed array and the ones after it stay
            // in the vector while transaction mode is already off.
            bTransactionPrint = false;
            byte[] bytes;
            int counter = transactionPrint.size();

            for (int temp = 0; temp < counter; temp++) {
                // Always takes the head element, which removeElementAt(0) below drops after
                // sending, so the loop walks the vector front to back.
                bytes = (byte[]) transactionPrint.firstElement();

                if (CUSTOM_bAsyncMode) {
                    // In async mode each collected array becomes its own async job with its own
                    // output ID.
                    CUSTOM_iOutputID++;
                    AsyncDataStructure AsyncData = new AsyncDataStructure(bytes, CUSTOM_iOutputID);
                    super.addAsyncObject(AsyncData);
                    super.notifyJposAsync();
                } else {
                    try {
                        CUSTOM_BaseCommPort.writeData( this,bytes, 1);
                    } catch (Exception e) {
                        if (this.CUSTOM_strLogging.equals("file")) {
                            out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                            out.flush();
                        }
                        throw new JposException(JposConst.JPOS_E_FAILURE, "The device can not perform the requested operation");
                    }
                }

                transactionPrint.removeElementAt(0);
            }

        }

        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] transactionPrint End");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] transactionPrint End");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
    }

    @Override
    public synchronized void setBitmap(int arg_iBitMapNumber, int arg_iStation, String fileName, int arg_iWidth, int arg_iAlignment) throws JposException {
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setBitmap Begin");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setBitmap Begin");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }

        checkOpenClaimEnable();
        // Bitmap numbers run from 1 to 20.
        if (arg_iBitMapNumber < 1 || arg_iBitMapNumber > 20) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Bitmap number is invalid");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Bitmap number is invalid");
        }


        CUSTOM_PrintDataByteArray bitmapData;
        try {
            // Any failure from getBitmapData, including a file-not-found JposException, is turned
            // into JPOS_E_FAILURE here.
            bitmapData = getBitmapData(arg_iStation, fileName, arg_iWidth, arg_iAlignment);
            // The finished command is stored under its number in the printer setting. It includes
            // the rotate command that is current at this moment.
            CUSTOM_CurrentPrinterSetting.addBMPImage(arg_iBitMapNumber, bitmapData);

        } catch (Exception e) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_FAILURE, "The device can not perform the requested operation");
        }

        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setBitmap End");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setBitmap End");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
    }

    @Override
    public synchronized void rotatePrint(int station, int rotation) throws JposException {
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] rotatePrint Begin");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] rotatePrint Begin");
            out.flush();
        } else {
            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }

        //Device must be opened, claimed and enabled
        checkOpenClaimEnable();
        if (station != POSPrinterConst.PTR_S_RECEIPT) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            //Only the receipt station is supported
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        // The four plain rotations set the rotate mode that PrintData uses for text. The barcode
        // and bitmap flags set CUSTOM_iRotateSpecial instead, which getBitmapData and
        // actualPrintBarcode turn into a rotate command.
        switch (rotation) {
            case POSPrinterConst.PTR_RP_NORMAL:
                CUSTOM_iRotateMode = POSPrinterConst.PTR_RP_NORMAL;
                break;
            case POSPrinterConst.PTR_RP_RIGHT90:
                CUSTOM_iRotateMode = POSPrinterConst.PTR_RP_RIGHT90;
                break;
            case POSPrinterConst.PTR_RP_LEFT90:
                CUSTOM_iRotateMode = POSPrinterConst.PTR_RP_LEFT90;
                break;
            case POSPrinterConst.PTR_RP_ROTATE180:
                CUSTOM_iRotateMode = POSPrinterConst.PTR_RP_ROTATE180;
                break;
            default:
                // With the barcode flag, the low 12 bits carry the rotation. Example: BARCODE
                // combined with ROTATE180 leaves 0x103, which is stored; combined with RIGHT90 it
                // leaves 0x101, which is refused.
                if ((rotation & POSPrinterConst.PTR_RP_BARCODE) == POSPrinterConst.PTR_RP_BARCODE) {
                    CUSTOM_iRotateSpecial = 0xFFF & rotation;
                    if (CUSTOM_iRotateSpecial == POSPrinterConst.PTR_RP_RIGHT90 || CUSTOM_iRotateSpecial == POSPrinterConst.PTR_RP_LEFT90) {
                        if (this.CUSTOM_strLogging.equals("file")) {
                            out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Invalid value specified for rotation");
                            out.flush();
                        }
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid value specified for rotation");
                    }
                } else if ((rotation & POSPrinterConst.PTR_RP_BITMAP) == POSPrinterConst.PTR_RP_BITMAP) {
                    // With the bitmap flag, only a normal rotation survives the check. When both
                    // flags are set, the barcode branch above wins.
                    CUSTOM_iRotateSpecial = 0xFFF & rotation;
                    if (CUSTOM_iRotateSpecial == POSPrinterConst.PTR_RP_RIGHT90 || CUSTOM_iRotateSpecial == POSPrinterConst.PTR_RP_LEFT90 || CUSTOM_iRotateSpecial == POSPrinterConst.PTR_RP_ROTATE180) {
                        if (this.CUSTOM_strLogging.equals("file")) {
                            out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                            out.flush();
                        }
                        //Only normal rotation is supported with this flag
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");

                    }
                } else {
                    // A value that is neither a plain rotation nor carries one of the two flags is
                    // refused.
                    if (this.CUSTOM_strLogging.equals("file")) {
                        out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Invalid value specified for rotation");
                        out.flush();
                    }
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid value specified for rotation");
                }
                break;
        }

        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] rotatePrint End");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] rotatePrint End");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }

    }

    @Override
    public synchronized void printNormal(int station, String data) throws JposException {
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printNormal Begin");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printNormal Begin");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
        checkOpenClaimEnable();
        // printImmediateWithoutLog sets busy in either mode; this earlier assignment also covers
        // the null and station checks in async mode.
        if (CUSTOM_bAsyncMode) {
            CUSTOM_iState = JposConst.JPOS_S_BUSY;
        }

        if (data == null) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }

        if (station != POSPrinterConst.PTR_S_RECEIPT) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The specified station does not exist");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist");
        }
        // Marks the request as printNormal output. printImmediateWithoutLog reads and clears the
        // mark to decide whether async mode may queue the request.
        CUSTOM_bPrintNormalFlag = true;
        printImmediateWithoutLog(station, data);

        CUSTOM_iState = JposConst.JPOS_S_IDLE;
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printNormal End");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printNormal End");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
    }

    @Override
    public synchronized void printImmediate(int station, String data) throws JposException {
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printImmediate Begin");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printImmediate Begin");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
        checkOpenClaimEnable();
        // Taken here, so a printNormal flag left by a call that did not use it does not reach a
        // later call.
        boolean bPrintNormal = CUSTOM_bPrintNormalFlag;
        CUSTOM_bPrintNormalFlag = false;

        if (data == null) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }

        if (data.length() <= 0) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }

        if (station != POSPrinterConst.PTR_S_RECEIPT) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The specified station does not exist.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist.");
        }
        // Busy once the call is accepted.
        CUSTOM_iState = JposConst.JPOS_S_BUSY;
        // PrintData turns the text and its escape sequences into printer bytes, using the code
        // page, map mode, lines to paper cut and rotate mode current at this moment. This method
        // itself does not call checkData.
        PrintData printData = new PrintData(CUSTOM_CurrentPrinterSetting.printerCommand);
        printData.setProperties(CUSTOM_iCodePage, CUSTOM_iMapMode, CUSTOM_iRecLinesToPaperCut, CUSTOM_iRotateMode, CUSTOM_CurrentPrinterSetting);
        byte[] printBytes = printData.create(data);

        //Queue the print bytes while in transaction mode
        if (bTransactionPrint) {
            // Routing order: transaction mode first, then async mode only for printNormal
            // requests, otherwise a blocking write. A direct printImmediate call therefore writes
            // at once even in async mode.
            transactionPrint.add(printBytes);
        } else if (CUSTOM_bAsyncMode && bPrintNormal) {
            // The counter is raised before the job is built, so the new value is the job's output
            // ID.
            CUSTOM_iOutputID++;
            AsyncDataStructure AsyncData = new AsyncDataStructure(printBytes, CUSTOM_iOutputID);
            super.addAsyncObject(AsyncData);
            super.notifyJposAsync();
        } else {
            try {
                CUSTOM_BaseCommPort.writeData(this,printBytes, 1);
            } catch (Exception e) {
                if (this.CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                    out.flush();
                }
                throw new JposException(JposConst.JPOS_E_FAILURE, "The device can not perform the requested operation");
            }
        }

        CUSTOM_iState = JposConst.JPOS_S_IDLE;
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printImmediate End");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printImmediate End");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
    }

    /**
     * Same as printNormal without the Begin and End log lines; cutPaper uses it, so a cut does not
     * log a nested print.
     */
    public synchronized void printNormalWithoutLog(int station, String data) throws JposException {
        checkOpenClaimEnable();
        if (CUSTOM_bAsyncMode) {
            CUSTOM_iState = JposConst.JPOS_S_BUSY;
        }
        if (data == null) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        if (station != POSPrinterConst.PTR_S_RECEIPT) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specified station does not exist");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist");
        }
        CUSTOM_bPrintNormalFlag = true;
        printImmediateWithoutLog(station, data);
        CUSTOM_iState = JposConst.JPOS_S_IDLE;
    }

    /**
     * Same checks and routing as printImmediate, without its Begin and End log lines.
     */
    public synchronized void printImmediateWithoutLog(int station, String data) throws JposException {
        checkOpenClaimEnable();
        boolean bPrintNormal = CUSTOM_bPrintNormalFlag;
        CUSTOM_bPrintNormalFlag = false;
        CUSTOM_iState = JposConst.JPOS_S_BUSY;
        if (data == null) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        if (data.length() <= 0) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        if (station != POSPrinterConst.PTR_S_RECEIPT) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specified station does not exist");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist.");
        }

        PrintData printData = new PrintData(CUSTOM_CurrentPrinterSetting.printerCommand);
        printData.setProperties(CUSTOM_iCodePage, CUSTOM_iMapMode, CUSTOM_iRecLinesToPaperCut,
                CUSTOM_iRotateMode, CUSTOM_CurrentPrinterSetting);
        byte tempArray[] = printData.create(data);

        if (bTransactionPrint) {
            transactionPrint.add(tempArray);
        } else if (CUSTOM_bAsyncMode && bPrintNormal) {
            CUSTOM_iOutputID = CUSTOM_iOutputID + 1;
            AsyncDataStructure AsyncData = new AsyncDataStructure(tempArray, CUSTOM_iOutputID);
            super.addAsyncObject(AsyncData);
            super.notifyJposAsync();
        } else {
            try {
                CUSTOM_BaseCommPort.writeData(this, tempArray, 1);
            } catch (Exception e) {
                if (CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                    out.flush();
                }
                throw new JposException(JposConst.JPOS_E_FAILURE, "The device can not perform the requested operation");
            }
        }

        CUSTOM_iState = JposConst.JPOS_S_IDLE;
    }

    @Override
    public synchronized void printBitmap(int station, String fileName, int arg_iWidth, int arg_iAlignment) throws JposException {
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBitmap Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBitmap Begin");
            out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
            // Don't need to do anything
        }
        checkOpenClaimEnable();
        if (CUSTOM_bAsyncMode) {
            CUSTOM_iState = JposConst.JPOS_S_BUSY;
        }
        try {
            // Unlike text, bitmap output is queued in async mode without needing the printNormal
            // flag.
            CUSTOM_PrintDataByteArray bitmapData = getBitmapData(station, fileName, arg_iWidth, arg_iAlignment);
            if (bTransactionPrint) {
                byte[] bytes = bitmapData.getBytes();
                transactionPrint.add(bytes);
            } else {
                if (CUSTOM_bAsyncMode) {
                    CUSTOM_iOutputID = CUSTOM_iOutputID + 1;
                    AsyncDataStructure AsyncData = new AsyncDataStructure(bitmapData.getBytes(), CUSTOM_iOutputID);
                    super.addAsyncObject(AsyncData);
                    super.notifyJposAsync();
                } else {
                    CUSTOM_BaseCommPort.writeData(this, bitmapData.getBytes(), 1);
                }
            }
        } catch (JposException je) {
            // JposExceptions from the conversion keep their code; other failures, such as a port
            // write error, become JPOS_E_FAILURE.
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException " + je.getMessage());
                out.flush();
            }
            throw je;
        } catch (Exception e) {
            e.printStackTrace();
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_FAILURE, "The device can not perform the requested operation");
        }

        CUSTOM_iState = JposConst.JPOS_S_IDLE;
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBitmap End");
        } else if (CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBitmap End");
            out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
            // Don't need to do anything
        }
    }

    /**
     * Converts an image file into a ready-to-send command: rotate command, raster header, size and
     * image data. It validates the station and the file first, but checks the alignment only after
     * the conversion.
     */
    public CUSTOM_PrintDataByteArray getBitmapData(int station, String fileName, int arg_iWidth, int arg_iAlignment) throws JposException {
        if (station != POSPrinterConst.PTR_S_RECEIPT) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specified station does not exist.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist.");
        }
        File bitMapFile = null;
        // Stored before validation, so the static align holds this call's alignment even when the
        // call fails later.
        align = arg_iAlignment;
        if (fileName == null) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : File Name not found.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "File name not found.");
        }
        if (g_bWindows == false) {
            fileName = fileName.replaceAll("file://", "file:///");
        }
        fileName = fileName.replaceAll(" ", "%20");
        URI url;
        try {
            url = new URI(fileName).parseServerAuthority();
        } catch (Exception e) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : File Name not found.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_NOEXIST, "File name not found.");
        }
        bitMapFile = new File(url);
        if (!bitMapFile.exists()) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : File Name not found.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_NOEXIST, "File name not found.");
        }
        String fileN = new File(url).getName();
        String fileXtnsion = fileN.substring(fileN.lastIndexOf('.') + 1, (fileN.length())).toLowerCase();
        if (fileXtnsion.endsWith("bmp")) {
            String bmpPath = bitMapFile.toString();
            byte[] fileHeader = new byte[14];
            byte[] info = new byte[40];
            int bitCount = 0;
            FileInputStream inStream = null;
            try {
                // Read the bit count from the bitmap info header
                inStream = new FileInputStream(bmpPath);
                inStream.read(fileHeader, 0, fileHeader.length);
                inStream.read(info, 0, info.length);
                // Uses the same byte positions as setLogo. The stream is closed only when every
                // read succeeds. A failed read leaves bitCount at 0, which sends the file through
                // conversion.
                bitCount = (info[14] & 0xFF) | ((info[15] & 0xFF) << 8);
                inStream.close();
            } catch (Exception e) {
            }
            if (bitCount != 1) //if other than monochrome bitmap(black&white),that is turned into monochrome
            {
                int[][][] bitimagePixel = imageIO.bMPloadImage(bmpPath);
                bmpPath = imageIO.saveImage(bitimagePixel);
                fileName = "file:/" + bmpPath;
                try {
                    url = new URI(fileName).parseServerAuthority();
                } catch (Exception e) {
                    if (CUSTOM_strLogging.equals("file")) {
                        out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : File Name not found.");
                        out.flush();
                    }
                    throw new JposException(JposConst.JPOS_E_NOEXIST, "File name not found.");
                }
                bitMapFile = new File(url);
            }
        }
        if (fileXtnsion.endsWith("gif") || fileXtnsion.endsWith("jpg") || fileXtnsion.endsWith("jpeg") || fileXtnsion.endsWith("png")) {
            String imagePath = bitMapFile.toString();
            //It is turned into bmpfile temporarily and is treated by the call at bmp.
            int[][][] imagePixel = imageIO.loadImage(imagePath);
            String savedPath = imageIO.saveImage(imagePixel);
            int[][][] bmpPixel = imageIO.bMPloadImage(savedPath);
            savedPath = imageIO.saveImage(bmpPixel);

            fileName = "file:/" + savedPath;
            try {
                url = new URI(fileName).parseServerAuthority();
            } catch (Exception e) {
                if (CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : File Name not found.");
                    out.flush();
                }
                throw new JposException(JposConst.JPOS_E_NOEXIST, "File name not found.");
            }
            bitMapFile = new File(url);
        }

        CUSTOM_PrintDataByteArray data = new CUSTOM_PrintDataByteArray();
        // Only the three bitmap alignment constants pass; a numeric position is refused here.
        if (arg_iAlignment == POSPrinterConst.PTR_BM_LEFT || arg_iAlignment == POSPrinterConst.PTR_BM_CENTER
                || arg_iAlignment == POSPrinterConst.PTR_BM_RIGHT) {
            CUSTOM_BitMapHandler bmpData = new CUSTOM_BitMapHandler();
            byte[] printBitmapBytes = null;
            try {
                // The width and the map mode go to getBMPBytes, after which bmpData.width and
                // bmpData.height describe the converted image.
                printBitmapBytes = bmpData.getBMPBytes(bitMapFile.getPath(), arg_iWidth, CUSTOM_iMapMode);
            } catch (JposException e) {
                if (CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException:" + e.getMessage());
                    out.flush();
                }
                throw e;
            } catch (Exception e) {
                if (CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specifed file is either not a bitmap file, or it is an unsupported format.");
                    out.flush();
                }
                throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_BADFORMAT, "The specifed file is either not a bitmap file, or it is an unsupported format.");
            }
            // The rotate command for the current CUSTOM_iRotateSpecial comes first, so the
            // rotation is fixed when the data is built, not when it is printed.
            data.append(CUSTOM_CurrentPrinterSetting.printerCommand.getRotateCommand(CUSTOM_iRotateSpecial));
            data.append(new byte[]{0x1D, 0x76, 0x30, 0x00});
            // Width and height follow low byte first, as in setLogo.
            data.append(bmpData.width % 256);
            data.append(bmpData.width / 256);
            data.append(bmpData.height % 256);
            data.append(bmpData.height / 256);
            data.append(printBitmapBytes);
            return data;
        } else {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Alignment is invalid or too long");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Alignment is invalid or too long");
        }
    }

    @Override
    public synchronized void printBarCode(int station, String data, int arg_iSymbology,
            int arg_iHeight, int arg_iWidth, int arg_iAlignment, int arg_iTextPosition) throws JposException {
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBarCode Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBarCode Begin");
            out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
            // Don't need to do anything
        }
        checkOpenClaimEnable();
        if (CUSTOM_bAsyncMode) {
            CUSTOM_iState = JposConst.JPOS_S_BUSY;
        }

        if (data == null) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        if (station != POSPrinterConst.PTR_S_RECEIPT) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specifed station does not exist");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist");
        }

        // The symbology is checked before height, width and alignment, so an unsupported symbology
        // is reported even when the other arguments are also wrong.
        checkSymbology(arg_iSymbology);

        boolean flag = false;
        int lineWidth = 0;
        if (arg_iHeight <= 0) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Barcode Height is Invalid");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Barcode Height is Invalid");
        }

        if (arg_iWidth <= 0) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Barcode Width is Invalid");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Barcode Width is Invalid");
        }

        // Accepts the three alignment constants (-1 to -3) or any non-negative value; values below
        // -3 are refused.
        if (arg_iAlignment >= 0 || (arg_iAlignment <= -1 && arg_iAlignment >= -3)) {

        } else {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Barcode Alignment is Invalid");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Barcode Alignment is Invalid");
        }

        // Width and height become dots. Example: in English mode a width of 2000 becomes 2000 *
        // 203 / 1000 = 406 dots, which must not exceed the line width checked below.
        arg_iWidth = changeDotMode(arg_iWidth, CUSTOM_CurrentPrinterSetting.getHDPI());
        arg_iHeight = changeDotMode(arg_iHeight, CUSTOM_CurrentPrinterSetting.getVDPI());

        lineWidth = CUSTOM_CurrentPrinterSetting.getLineWidth();
        if (arg_iWidth > lineWidth) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Barcode Width is Invalid");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Barcode Width is Invalid.");
        }

        // Code128 data keeps its spaces. Every other symbology has its data trimmed first, so
        // all-blank data becomes empty and actualPrintBarcode refuses it.
        if (arg_iSymbology == POSPrinterConst.PTR_BCS_Code128) {
            actualPrintBarcode(station, data, arg_iSymbology, arg_iHeight, arg_iWidth, arg_iAlignment, arg_iTextPosition);
        } else {
            actualPrintBarcode(station, data.trim(), arg_iSymbology, arg_iHeight, arg_iWidth, arg_iAlignment, arg_iTextPosition);
        }

        CUSTOM_iState = JposConst.JPOS_S_IDLE;
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBarCode End");
        } else if (CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBarCode End");
            out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
            // Don't need to do anything
        }
    }

    /**
     * printBarCode calls this after validating and converting the arguments. It builds the barcode
     * command and routes it like the other print paths.
     */
    public synchronized void actualPrintBarcode(int station, String data, int arg_iSymbology, int arg_iHeight, int arg_iWidth, int arg_iAlignment, int arg_iTextPosition) throws JposException {
        if (arg_iSymbology == POSPrinterConst.PTR_BCS_Code128) {
            if (data.length() == 0) {
                if (CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Not all characters in data are supported by symbology.");
                    out.flush();
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology.");
            }
            // Data that already starts with a code set selector is used as it is.
            if (data.startsWith("{A") || data.startsWith("{B") || data.startsWith("{C")) {
                
            } else {
                // Prefix the configured Code128 code set
                String s1 = new String("");
                switch (CUSTOM_iCode128Type) {
                    case 0:
                        s1 = "{A";
                        break;
                    case 1:
                        s1 = "{B";
                        break;
                    case 2:
                        s1 = "{C";
                        break;
                    default:
                        break;
                }
                data = s1 + data;
            }
        }

        CreateBarCode barCodeData = new CreateBarCode(2, CUSTOM_CurrentPrinterSetting);
        CUSTOM_PrintDataByteArray barCodeDataByteArray = new CUSTOM_PrintDataByteArray();
        barCodeData.setFont((byte) CUSTOM_iCharFontType);

        if (data.length() == 0) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Not all characters in data are supported by symbology.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology.");
        }
        // A newline comes first, then bold and underline are reset so earlier settings are cleared
        // before the barcode. The rotate command, the alignment and the barcode itself follow.
        barCodeDataByteArray.append("\n");
        barCodeDataByteArray.append(CUSTOM_CurrentPrinterSetting.printerCommand.getResetBold_DoubleStrikeCommand());
        barCodeDataByteArray.append(CUSTOM_CurrentPrinterSetting.printerCommand.getResetUnderlineCommand());

        barCodeDataByteArray.append(CUSTOM_CurrentPrinterSetting.printerCommand.getRotateCommand(CUSTOM_iRotateSpecial));
        // create Barcode
        int iBarcodeTextPosition = 0;
        // Text above maps to 1 and text below to 2; anything else, including PTR_BC_TEXT_NONE,
        // maps to 0 for CreateBarCode.
        if (arg_iTextPosition == POSPrinterConst.PTR_BC_TEXT_ABOVE) {
            iBarcodeTextPosition = 1;
        } else if (arg_iTextPosition == POSPrinterConst.PTR_BC_TEXT_BELOW) {
            iBarcodeTextPosition = 2;
        }

        // A non-negative numeric alignment matches none of these three, so no alignment command is
        // added.
        if (arg_iAlignment == POSPrinterConst.PTR_BC_LEFT) {
            barCodeDataByteArray.append(CUSTOM_CurrentPrinterSetting.printerCommand.getLeftAllignCommand());
        } else if (arg_iAlignment == POSPrinterConst.PTR_BC_CENTER) {
            barCodeDataByteArray.append(CUSTOM_CurrentPrinterSetting.printerCommand.getCenterAllignCommand());
        } else if (arg_iAlignment == POSPrinterConst.PTR_BC_RIGHT) {
            barCodeDataByteArray.append(CUSTOM_CurrentPrinterSetting.printerCommand.getRightAllignCommand());
        }

        barCodeDataByteArray.append(barCodeData.create(data, arg_iSymbology, arg_iHeight, arg_iWidth, iBarcodeTextPosition, CUSTOM_iCharFontType));
        barCodeDataByteArray.getBytes();
        // Same three-way routing as bitmaps: transaction buffer, async job or direct write.
        if (bTransactionPrint) {
            byte[] bytes = barCodeDataByteArray.getBytes();
            transactionPrint.add(bytes);
        } else {
            if (CUSTOM_bAsyncMode) {
                CUSTOM_iOutputID = CUSTOM_iOutputID + 1;
                AsyncDataStructure AsyncData = new AsyncDataStructure(barCodeDataByteArray.getBytes(), CUSTOM_iOutputID);
                super.addAsyncObject(AsyncData);
                super.notifyJposAsync();
            } else {
                try {
                    CUSTOM_BaseCommPort.writeData(this, barCodeDataByteArray.getBytes(), 1);
                } catch (Exception e) {
                    if (CUSTOM_strLogging.equals("file")) {
                        out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException :" + e.getMessage());
                        out.flush();
                    }
                    throw new JposException(JposConst.JPOS_E_FAILURE, "The device can not perform the requested operation");
                }
            }
        }
    }

    /**
     * The match is case-insensitive, and any unrecognized name falls back to serial. A null value
     * throws NullPointerException, which readJposEntry catches, leaving the previous port type.
     */
    protected int getPortValue(String strVal) {
        strVal = strVal.toLowerCase();
        if (strVal.equals("rs232")) {
            return CommConst.SERIAL;
        }
        if (strVal.equals("parallel")) {
            return CommConst.LPT;
        }
        if (strVal.equals("usb")) {
            return CommConst.USB;
        }
        return CommConst.SERIAL;
    }

    /**
     * reads the device settings from the JPOS entry
     */
    protected void readJposEntry(String strLogicalDeviceName) {
       

        // Every property is read in its own try block, so one missing or mistyped entry leaves
        // that field as it was while the rest are still read.
        try {
            strLogicalDeviceName = (String) CUSTOM_JposEntry.getPropertyValue("LogicalDevice");
        } catch (Exception e) {
        }
        try {
            CUSTOM_iPortType = getPortValue((String) CUSTOM_JposEntry.getPropertyValue("deviceBus"));
        } catch (Exception e) {
        }

        try {
            // PortName and PID share one try block, so a failure reading PortName also skips PID.
            CUSTOM_strPortName = (String) CUSTOM_JposEntry.getPropertyValue("PortName");
            CUSTOM_PID = (String) CUSTOM_JposEntry.getPropertyValue("PID");
        } catch (Exception e) {
        }
        
        Object obj = null;
        try {
            // PaperModel and Columns fall back to empty strings when absent; this class stores
            // them without interpreting them.
            obj = CUSTOM_JposEntry.getPropertyValue("PaperModel");
            if (obj == null) {
                CUSTOM_strPaperModel = "";
            }
            else 
                    CUSTOM_strPaperModel = (String)obj;
                      
            
        } catch (Exception e) {
        }
        
        
        try {
            obj = CUSTOM_JposEntry.getPropertyValue("Columns");
            if (obj == null) {
                CUSTOM_strColumns= "";
            }
            else 
                    CUSTOM_strColumns = (String)obj;
            
            } catch (Exception e) {
        }
        
        try {
            // The logging value is lower-cased, so Video and VIDEO both select console output. Log
            // sites test only for video, file and none, so any other value produces no output.
            obj = CUSTOM_JposEntry.getPropertyValue("logging");
            if (obj == null) {
                CUSTOM_strLogging= "none";
            }
            else {
                String temp = (String)obj;
                
                CUSTOM_strLogging = temp.toLowerCase();
            }

            // "file(<path>)" selects logging to the given file
            if (CUSTOM_strLogging.startsWith("file")){
                    
                    
                try{  
                    // Strips "file(" and the last character, so "file(c:/pos/Log.txt)" gives
                    // "c:/pos/Log.txt". The path is cut from the value as written. A bare "file"
                    // makes substring(5, 3) throw, and logging becomes "none".
                    LogFileCreationPath = ((String)obj).substring(5,((String)obj).length()-1);
                    if (LogFileCreationPath != null) {
                        
                        CUSTOM_strLogging = "file";
                        try{
                            file = new File(LogFileCreationPath);
                            
                            

                            // The file is opened in append mode, which creates it when absent,
                            // before its length is checked.
                            outFile = new FileWriter(file, true);
                            
                            out = new PrintWriter(outFile);
                             
                            long l = file.length();
                            
                            
                            
                             // Above 1024*1024 = 1,048,576 bytes, the first writer is closed and a
                             // second one starts the file again.
                             if (l > 1024*1024) {
                                out.close();
                                outFile = new FileWriter(LogFileCreationPath, false);
                            
                                out = new PrintWriter(outFile);
                             }
                             
                            
                        }
                        catch(IOException e){
                            
                            // If the file cannot be opened, logging falls back to "video", which
                            // prints to the console, and no log file path is left for close.
                            CUSTOM_strLogging = "video";
                            LogFileCreationPath = null;
                            System.out.println("Could not create file.");
                            e.printStackTrace();
                        } 
                    }    
                    }
                    catch(Exception ex){
                        CUSTOM_strLogging = "none";
                        System.out.println("Wrong LogFile path specified in jpos.xml");
                    }  
                    
                    
            }
        } catch (Exception e) {        
        } 
        // The baud rate and the lower-case portName are read only for serial ports.
        // Integer.parseInt throws on a missing or non-numeric value, which sets the rate to -1.
        if (CUSTOM_iPortType == CommConst.SERIAL) {
            try {
                CUSTOM_iBaudRate = Integer.parseInt((String) CUSTOM_JposEntry.getPropertyValue("BaudRate"));
            } catch (Throwable te) {
                CUSTOM_iBaudRate = -1;
            }
            try {
                CUSTOM_strPortName = (String) CUSTOM_JposEntry.getPropertyValue("portName");
            } catch (Exception e) {
            }

        }
        try {
            CUSTOM_strPhysicalDeviceName = (String) CUSTOM_JposEntry.getPropertyValue("PhysicalDevice");
        } catch (Exception e) {
        }
    }

    /**
     * resets the common properties to their default values
     */
    protected void setCommonProperties() {
        // Runs at every open after readJposEntry, so it resets values changed in an earlier
        // session. CUSTOM_iPortType must already be read, because it picks the power reporting
        // level.
        CUSTOM_strCheckHealthText = "";
        CUSTOM_bClaimed = false;
        CUSTOM_bDeviceEnabled = false;
        CUSTOM_bFreezeEvents = false;
        CUSTOM_iState = JposConst.JPOS_S_IDLE;
        CUSTOM_iOutputID = 0;
        CUSTOM_iErrorLevel = POSPrinterConst.PTR_EL_NONE;
        CUSTOM_iErrorStation = 0;
        CUSTOM_strErrorString = "";
        CUSTOM_bAsyncMode = false;
        CUSTOM_bCoverOpen = false;
        // Idle reporting starts off after open, overriding the constructor's true.
        CUSTOM_bFlagWhenIdle = false;
        CUSTOM_iMapMode = POSPrinterConst.PTR_MM_DOTS;
        CUSTOM_iRotateSpecial = POSPrinterConst.PTR_RP_NORMAL;
        CUSTOM_iCharacterSet = 437;
        CUSTOM_bLetterQuality = false;
        CUSTOM_iLineChars = 0;
        CUSTOM_iLineHeight = 0;
        CUSTOM_iLineSpacing = 0;
        CUSTOM_bJrnEmpty = false;
        CUSTOM_strJrnLineCharsList = "";
        CUSTOM_iJrnLineWidth = 0;
        CUSTOM_bJrnNearEnd = false;
        CUSTOM_bRecEmpty = false;
        CUSTOM_bRecNearEnd = false;
        CUSTOM_bSlpEmpty = false;
        CUSTOM_iSlpMaxLines = 0;
        CUSTOM_bSlpNearEnd = false;
        CUSTOM_iSlpSidewaysMaxChars = 0;
        CUSTOM_iSlpSidewaysMaxLines = 0;
        
        // supported symbologies, one char per symbology code, comma separated
        char[] array = {'e', ',', 'f', ',', 'g', ',', 'h', ',', 'l', ',',
                        'j', ',', 'k', ',', 'm', ',', 'n', ',', '{', ',',
                        'x'};
        CUSTOM_strSupportSymbology = new String(array);
        
        // USB and Ethernet ports get advanced power reporting, which distinguishes off from
        // off-line; other port types get standard reporting.
        CUSTOM_iCapPowerReporting = JposConst.JPOS_PR_STANDARD;
        if (CUSTOM_iPortType == CommConst.USB || CUSTOM_iPortType == CommConst.ETHERNET) {
            CUSTOM_iCapPowerReporting = JposConst.JPOS_PR_ADVANCED;
        }
    }

    /**
     * map mode convert base function
     */
    protected int changeMapMode(int ref_iWidth, int ref_iDPI) {
        // Converts a length in dots at 203 per inch to the current map mode, the inverse of
        // changeDotMode. Mode 1 returns the width unchanged. Mode 2 multiplies by 1440, so 406
        // gives 406 * 1440 / 203 = 2880. Modes 3 and 4 multiply by 1000 and 2560. Integer
        // division truncates.
        final int TWIPS = 1440;
        final int ENGLISH = 1000;
        final int METRIC = 2560;
        int iInchLength = 203;
        int iReturn = ref_iWidth;
        int iDivideRate = 0;

        // change to dot length
        switch (CUSTOM_iMapMode) {
            case POSPrinterConst.PTR_MM_METRIC:
                iDivideRate = METRIC;
                break;

            case POSPrinterConst.PTR_MM_ENGLISH:
                iDivideRate = ENGLISH;
                break;

            case POSPrinterConst.PTR_MM_DOTS:
                // no change
                return iReturn;

            case POSPrinterConst.PTR_MM_TWIPS:
                iDivideRate = TWIPS;
                break;
        }

        // A mode outside the four leaves the rate at 0, so the result is 0.
        iReturn = ref_iWidth * iDivideRate / iInchLength;

        return (iReturn);
    }

    /**
     * Converts a length given in the current map mode to dots at 203 per inch: length * 203 /
     * units per inch. Example: metric 1280 gives 1280 * 203 / 2560 = 101 dots. The product is
     * computed as an int, so inputs above 10,578,814 overflow.
     */
    protected int changeDotMode(int ref_iDotLength, int ref_iDPI) {
        final int INCH = 203;
        final int ENGLISH = 8 * 5 * 25;
        final int METRIC = 16 * 5 * 32;
        int iReturn = ref_iDotLength;
        int iDivideRate = INCH;

        // An unknown mode keeps the rate at 203, so the length comes back unchanged.
        switch (CUSTOM_iMapMode) {
            case POSPrinterConst.PTR_MM_METRIC:
                iDivideRate = METRIC;
                break;

            case POSPrinterConst.PTR_MM_ENGLISH:
                iDivideRate = ENGLISH;
                break;

            case POSPrinterConst.PTR_MM_TWIPS:
                iDivideRate = 1440;
                break;

            //dot mode, no change
            case POSPrinterConst.PTR_MM_DOTS:
                return iReturn;
        }

        iReturn = (ref_iDotLength) * INCH / iDivideRate;

        return (iReturn);
    }

    protected void clearOutputEvent() throws JposException {
        CUSTOM_JposEventQueue.clearOutput();
    }

    /**
     * symbology check
     */
    protected void checkSymbology(int ref_iSymbology) throws JposException {
        // Two filters apply: the symbology must be one of the listed JavaPOS constants, and it
        // must also appear in CUSTOM_strSupportSymbology as the character with that code.
        StringTokenizer tokens = new StringTokenizer("");
        switch (ref_iSymbology) {
            case POSPrinterConst.PTR_BCS_UPCA:
            case POSPrinterConst.PTR_BCS_UPCE:
            case POSPrinterConst.PTR_BCS_EAN8:
            case POSPrinterConst.PTR_BCS_EAN13:
            case POSPrinterConst.PTR_BCS_ITF:
            case POSPrinterConst.PTR_BCS_Codabar:
            case POSPrinterConst.PTR_BCS_Code39:
            case POSPrinterConst.PTR_BCS_Code93:
            case POSPrinterConst.PTR_BCS_Code128:
            case POSPrinterConst.PTR_BCS_UPCA_S:
            case POSPrinterConst.PTR_BCS_UPCE_S:
            case POSPrinterConst.PTR_BCS_EAN8_S:
            case POSPrinterConst.PTR_BCS_EAN13_S:
            case POSPrinterConst.PTR_BCS_EAN128:
                //General Symbology
                tokens = new StringTokenizer(CUSTOM_strSupportSymbology, ",");
                boolean isSupport = false;
                String strSymbology = null;
                // nextElement runs before any hasMoreElements test, so the support string must not
                // be empty; setCommonProperties makes sure of that at open.
                do {
                    strSymbology = (String)tokens.nextElement();
                    // Each entry is compared with a one-character string made from the symbology
                    // number, so a symbology is supported only when the character with that code
                    // is listed.
                    if (strSymbology.equals(new String(new char[]{(char)ref_iSymbology}))) {
                        isSupport = true;
                        break;
                    }
                } while (tokens.hasMoreElements());
                if (isSupport == false) {
                    if(CUSTOM_strLogging.equals("file")){
                        out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposException :Symbology not supported");
                        out.flush();
                    }
                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Symbology not supported");
                }

                break;

            default:
                if(CUSTOM_strLogging.equals("file")){
                    out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposException :Symbology not supported");
                    out.flush();
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Symbology not supported");
        }

        return;
    }

    /**
     * open calls this right after setCommonProperties, so the subclass values override the common
     * defaults.
     */
    protected abstract void setSpecificProperties();

    /**
     * directIO calls this; it returns the bytes to write, or null when nothing should be sent.
     */
    protected abstract CUSTOM_PrintDataByteArray performDirectIO(int ref_iCommand, int[] refptr_ref_iData, Object ref_strObject) throws JposException;

    /**
     * Removes the data, line, power, output error and output empty listeners, then closes the port
     * if it is still alive; close errors are ignored. The port reference becomes null, and later
     * calls are stopped by the claim check before they could use it.
     */
    protected void closePort() {
        CUSTOM_BaseCommPort.removeDataUpdateListener(this);
        CUSTOM_BaseCommPort.removeLineStatusListener(this, 4);
        CUSTOM_BaseCommPort.removePowerStatusListener(this);
        CUSTOM_BaseCommPort.removeOutputErrorListener(this);
        CUSTOM_BaseCommPort.removeOutputEmptyListener(this);

        try {
            if (CUSTOM_BaseCommPort.isAlive()) {
                CUSTOM_BaseCommPort.portClose();
            }
        } catch (Exception e) {
        }
        CUSTOM_BaseCommPort = null;
    }

    // ========================================
    // HandleCommEvents
    // ========================================
    public void outputEmptyAvailable(OutputEmptyEvent ref_eOutputEmptyEvent) {
    }

    /**
     * Every output error is reported as a cover-open failure with a retry response. The event is
     * kept in CUSTOM_eErrorEvent, and in async mode CUSTOM_bOutputPending is raised.
     */
    public void outputErrorAvailable(OutputErrorEvent ref_eOutputErrorEvent) {
        
        
        if (CUSTOM_bFireEvent && CUSTOM_bDeviceEnabled) {
            ErrorEvent eMyErrorEvent = new ErrorEvent(CUSTOM_EventSource, JposConst.JPOS_E_FAILURE,
                                                      POSPrinterConst.JPOS_EPTR_COVER_OPEN, JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
            CUSTOM_eErrorEvent = eMyErrorEvent;
            addEventObject(eMyErrorEvent);

            if (CUSTOM_bAsyncMode) {
                CUSTOM_bOutputPending = true;
            }
        }
    }

    /**
     * A value of 1 means powered; anything else is treated as off. Events are queued only on the
     * off path, and only when the device is claimed, enabled and firing and power notification is
     * on.
     */
    public void powerStatusAvailable(PowerStatusEvent ref_ePowerStatusEvent) {
        if (ref_ePowerStatusEvent.getValue() == 1) {
            CUSTOM_bPowerOn = true;
        } else {
            CUSTOM_bPowerOn = false;
        }

        // When the device is not claimed, only CUSTOM_bPowerOn is updated.
        if (!CUSTOM_bClaimed) {
            return;
        }

        if (ref_ePowerStatusEvent.getValue() == 1) {
            // == power on

            if (CUSTOM_bPowerOn) {
                CUSTOM_bPowerOn = false;
            }

        } else {
            // power state == off line
            if (CUSTOM_bFireEvent && CUSTOM_iPowerNotify == JposConst.JPOS_PN_ENABLED
                    && CUSTOM_bDeviceEnabled) {
                int iReportStatusCode = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
                boolean needStatusChange = false;
                // A status event is queued only on an actual change. Example: under standard
                // reporting, the first off report moves ONLINE to OFF_OFFLINE and queues an event,
                // and a repeated off report queues nothing.
                if (CUSTOM_iCapPowerReporting == JposConst.JPOS_PR_STANDARD) {
                    if (CUSTOM_iPowerState != JposConst.JPOS_PS_OFF_OFFLINE) {
                        needStatusChange = true;
                    }
                    CUSTOM_iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
                    iReportStatusCode = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
                } else if (CUSTOM_iCapPowerReporting == JposConst.JPOS_PR_ADVANCED) {
                    if (CUSTOM_iPowerState != JposConst.JPOS_PS_OFF) {
                        needStatusChange = true;
                    }
                    CUSTOM_iPowerState = JposConst.JPOS_PS_OFF;
                    iReportStatusCode = JposConst.JPOS_SUE_POWER_OFF;
                }

                // this part will occurs event  when CUSTOM_iPowerState is changed
                if (needStatusChange) {
                    StatusUpdateEvent eStatusUpdateEvent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                                                 iReportStatusCode);
                    addEventObject(eStatusUpdateEvent);
                }
            }
            CUSTOM_bPowerOn = false;
        }
    }

    public void lineStatusAvailable(LineStatusEvent ref_eLineStatusEvent) {
        // Any exception from the conversion is swallowed, so no exception leaves this listener.
        try {
            // DSR is the power line (setDeviceEnabled reads it too): its level is the power state.
            powerStatusAvailable(new PowerStatusEvent(this, ref_eLineStatusEvent.getValue() ? 1 : 0));

        } catch (Exception ex) {
        }
    }

    /**
     * Handles status bytes from the printer. A single byte updates only the power state; packets
     * of 6 or more bytes also update the cover, paper-empty and near-end flags; 2 to 5 bytes are
     * ignored. The error level is recomputed at the end even when events are not being fired.
     */
    public void dataUpdateAvailable(DataUpdateEvent ref_eDataUpdateEvent) {
        if (CUSTOM_bFireEvent && CUSTOM_bDeviceEnabled) {
            StatusUpdateEvent statusevent;

            byte[] bData = ref_eDataUpdateEvent.getData();
            if (bData.length == 1) {
                if (CUSTOM_iPowerNotify == JposConst.JPOS_PN_ENABLED && CUSTOM_bDeviceEnabled) {
                    int iReportStatusCode = JposConst.JPOS_SUE_POWER_ONLINE;
                    boolean changeCheck = false;

                    // Bit 0x08 of the first byte clear means on-line. Set, it means off-line,
                    // reported as OFF_OFFLINE under standard reporting and OFFLINE under advanced
                    // reporting.
                    if ((bData[0] & 0x08) != 8) {
                        if (CUSTOM_iPowerState != JposConst.JPOS_PS_ONLINE) {
                            changeCheck = true;
                        }
                        CUSTOM_iPowerState = JposConst.JPOS_PS_ONLINE;
                        iReportStatusCode = JposConst.JPOS_SUE_POWER_ONLINE;
                    } else if (CUSTOM_iCapPowerReporting == JposConst.JPOS_PR_STANDARD) {
                        if (CUSTOM_iPowerState != JposConst.JPOS_PS_OFF_OFFLINE) {
                            changeCheck = true;
                        }
                        CUSTOM_iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
                        iReportStatusCode = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
                    } else if (CUSTOM_iCapPowerReporting == JposConst.JPOS_PR_ADVANCED) {
                        if (CUSTOM_iPowerState != JposConst.JPOS_PS_OFFLINE) {
                            changeCheck = true;
                        }
                        CUSTOM_iPowerState = JposConst.JPOS_PS_OFFLINE;
                        iReportStatusCode = JposConst.JPOS_SUE_POWER_OFFLINE;
                    }

                    if (changeCheck) {
                        addEventObject(new StatusUpdateEvent(CUSTOM_EventSource, CUSTOM_iPowerState));
                    }
                }

                return;
            }
            if (bData.length < 6) {
                return;
            }

            // The two low bits of byte 3 both set mean the cover is open, and both clear mean it
            // is closed; a mixed pattern changes nothing. Each change fires once because it is
            // compared with CUSTOM_bCoverOpen.
            if (((bData[3] & 0x03) == 0x03) && (CUSTOM_bCoverOpen == false)) { // cover open

                statusevent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                    POSPrinterConst.PTR_SUE_COVER_OPEN);
                addEventObject(statusevent);

                CUSTOM_strErrorString = "Printer Cover Open";
                System.out.println(CUSTOM_strErrorString);
                System.out.println(CUSTOM_strErrorString);
                CUSTOM_bCoverOpen = true;
            } else if (((bData[3] & 0x03) == 0x00) && (CUSTOM_bCoverOpen == true)) { // cover off

                statusevent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                    POSPrinterConst.PTR_SUE_COVER_OK);
                addEventObject(statusevent);

                CUSTOM_strErrorString = " ";

                System.out.println(CUSTOM_strErrorString);

                CUSTOM_bCoverOpen = false;
            }

            if (CUSTOM_iPowerNotify == JposConst.JPOS_PN_ENABLED && CUSTOM_bDeviceEnabled) {
                int iReportStatusCode = JposConst.JPOS_SUE_POWER_ONLINE;
                boolean changeCheck = false;

                if ((bData[0] & 0x08) != 8) {
                    if (CUSTOM_iPowerState != JposConst.JPOS_PS_ONLINE) {
                        changeCheck = true;
                    }
                    CUSTOM_iPowerState = JposConst.JPOS_PS_ONLINE;
                    iReportStatusCode = JposConst.JPOS_SUE_POWER_ONLINE;
                } else if (CUSTOM_iCapPowerReporting == JposConst.JPOS_PR_STANDARD) {
                    if (CUSTOM_iPowerState != JposConst.JPOS_PS_OFF_OFFLINE) {
                        changeCheck = true;
                    }
                    CUSTOM_iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
                    iReportStatusCode = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
                } else if (CUSTOM_iCapPowerReporting == JposConst.JPOS_PR_ADVANCED) {
                    if (CUSTOM_iPowerState != JposConst.JPOS_PS_OFFLINE) {
                        changeCheck = true;
                    }
                    CUSTOM_iPowerState = JposConst.JPOS_PS_OFFLINE;
                    iReportStatusCode = JposConst.JPOS_SUE_POWER_OFFLINE;
                }

                if (changeCheck) {
                    addEventObject(new StatusUpdateEvent(CUSTOM_EventSource, CUSTOM_iPowerState));
                }
            }

            //rec
            // Rec Empty          
            if (((bData[2] & 0x01) == 0x00) && (CUSTOM_bRecEmpty == true)) {
                // Bit 0x01 of byte 2 tracks paper empty: when it clears, PAPEROK is reported, and
                // when it sets, EMPTY is reported, each only on a change.
                statusevent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                    POSPrinterConst.PTR_SUE_REC_PAPEROK);
                addEventObject(statusevent);
                CUSTOM_strErrorString = " ";
                System.out.println(CUSTOM_strErrorString);
                CUSTOM_bRecEmpty = false;

            } else if (((bData[2] & 0x01) == 0x01) && (CUSTOM_bRecEmpty == false)) {
                statusevent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                    POSPrinterConst.PTR_SUE_REC_EMPTY);
                addEventObject(statusevent);
                CUSTOM_strErrorString = "Printer Out of Paper";
                System.out.println(CUSTOM_strErrorString);
                CUSTOM_bRecEmpty = true;
            }

            // Rec Near-End          
            if (((bData[2] & 0x04) == 0x00) && (CUSTOM_bRecNearEnd == true)) {
                // Bit 0x04 of byte 2 tracks near-end; leaving near-end is also reported as
                // PAPEROK.
                statusevent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                    POSPrinterConst.PTR_SUE_REC_PAPEROK);
                addEventObject(statusevent);

                CUSTOM_bRecNearEnd = false;
            } else if (((bData[2] & 0x04) == 0x04) && (CUSTOM_bRecNearEnd == false)) {
                statusevent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                    POSPrinterConst.PTR_SUE_REC_NEAREMPTY);
                addEventObject(statusevent);

                CUSTOM_bRecNearEnd = true;
            }
        }

        // The error level is recoverable while the paper is empty or the cover is open, and none
        // otherwise; near-end alone does not raise it.
        if (!(CUSTOM_bRecEmpty || CUSTOM_bCoverOpen)) {
            CUSTOM_iErrorLevel = POSPrinterConst.PTR_EL_NONE;
        }else {
             CUSTOM_iErrorLevel = POSPrinterConst.PTR_EL_RECOVERABLE;
        }
    }

    public void inputErrorAvailable(InputErrorEvent ref_eInputErrorEvent) {
    }

    /**
     * Sets the line height and the setting's character metrics for font index 0 (24 dots high) or
     * 1 (17 dots high); any other index keeps the previous values.
     */
    protected void setRecCharacterFontInfo() {
            if(CUSTOM_strLogging.equals("video")){
                System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecCharacterFontInfo Begin");
            }
            else if(CUSTOM_strLogging.equals("file")){
                out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecCharacterFontInfo Begin");
                out.flush();
            }
            else if(CUSTOM_strLogging.equals("none")){
            
            }
		switch (CUSTOM_iCharFontType) {
			case 0:
				CUSTOM_iLineHeight  = 24;
                                CUSTOM_CurrentPrinterSetting.setCharacterInfomation(12, 24, 21);
				break;

			case 1:
				CUSTOM_iLineHeight = 17;
                                CUSTOM_CurrentPrinterSetting.setCharacterInfomation(9, 17, 16);
				break;
        }
        if(CUSTOM_strLogging.equals("video")){
            System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecCharacterFontInfo End");
        }
        else if(CUSTOM_strLogging.equals("file")){
            out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecCharacterFontInfo End");
            out.flush();
        }
        else if(CUSTOM_strLogging.equals("none")){
        
        }
    }

    /**
     * Sends a probe and waits up to about 2 seconds (1000 sleeps of 2 ms) for Chk_PI to read 2.
     * Success leaves state true. On failure the caller gets JposException 103 for "CLAIM" and 105
     * for "ENABLE". With any other caller name the method returns normally and state stays false.
     */
    public void Chk_ValidPI(String strCaller)throws JposException {
       
        
        try {  
            Chk_PI=1; 
            state=false;
            // USB ports get no probe bytes, but the method still waits, so on USB success depends
            // on Chk_PI reaching 2 without a request.
            if (CUSTOM_iPortType != CommConst.USB) {
                CUSTOM_BaseCommPort.writeData(this, new byte[] {29, 'I', 1}, 1);
            }
            // wait up to about 2 seconds for Chk_PI to become 2
            for (int i=0;i<1000;i++)                            
            {
                // Each pass sleeps 2 ms, so 1000 passes wait about 2 seconds at most. An interrupt
                // lands in the catch and is treated as a failed probe.
                Thread.sleep(2);
            if (Chk_PI==2)
                    break;
            }
            // A value other than 1 or 2 after the wait neither succeeds nor throws, and state
            // stays false.
            if (Chk_PI==2)
            {
                Chk_PI=0;
                state=true;
                
            }else if (Chk_PI==1)
            {
                Chk_PI=0;
                throw new Exception(); 
            }
        }catch (Exception e)
            {
                try {    
                    // Failure handling depends on the caller name. The JposException is logged a
                    // second time by the inner catch before it is rethrown.
                    if (strCaller.equals("CLAIM"))
                    {
                        CUSTOM_bClaimed=false;
                        if (CUSTOM_strLogging.equals("file")){
                            out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposException :Device not claimed");
                            out.flush();
                        }
                        throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "Device not claimed");
                    }
                    else if (strCaller.equals("ENABLE"))
                    {
                        if (CUSTOM_strLogging.equals("file")){
                            out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposException : The physical device not Enabled");
                            out.flush();
                            }
                        throw new JposException(JposConst.JPOS_E_DISABLED, "The physical device not Enabled");
                    }
                }catch (JposException ee)
                    {
                        if (CUSTOM_strLogging.equals("file")){
                            out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposException:" + ee.getMessage());
                            out.flush();
                            }
                        throw ee;
                    }    
            }                
 
    }

    /**
     * openPort uses this probe. It sends the same request as Chk_ValidPI but sleeps one fixed 2
     * seconds with no early exit, and it records the outcome in the static PortOpen instead of
     * throwing. Every failure, including a null port, only sets PortOpen to false.
     */
    public void Chk_ValidPI_Dummy()throws JposException {
        try {  
            Chk_PI=1; 
            state=false;
           if (CUSTOM_iPortType != CommConst.USB)  {
                CUSTOM_BaseCommPort.writeData(this, new byte[] {29, 'I', 1}, 1);
            }
            Thread.sleep(2000);
            if (Chk_PI==2)
            { 
                Chk_PI=0;
                state=true;
                PortOpen=true;             
            }else if (Chk_PI==1)
            {
                Chk_PI=0;
                throw new Exception();                 
            } 
        }catch (Exception e) 
        {            
            PortOpen=false;          
        }
    }
}
