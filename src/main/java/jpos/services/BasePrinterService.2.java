package jpos.services;
import jpos.JposException;
import jpos.PortComm.CommControlException;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.events.StatusUpdateEvent;

/**
 * Base for printer services that also receives the port's line, power, output, data and input
 * events. The capability fields below start as false or 0 and nothing in this class changes them.
 * The escape checks refuse bold, italic, underline, stamp, cut and bitmap codes while the matching
 * flag is false.
 */
public abstract class BasePrinterService extends CommonService implements POSPrinterService18,
	LineStatusListener, PowerStatusListener, OutputEmptyListener, OutputErrorListener, DataUpdateListener, InputErrorListener
{

	/**
	 * Static, so one value is shared by every instance in the JVM.
	 */
	public static boolean Intializeenable = false;

	public boolean state = false;
	
	protected int CUSTOM_iOutputID = 0;
	protected int CUSTOM_iCapCharacterSet = 0;
	protected boolean CUSTOM_bCapConcurrentJrnRec = false;
	protected boolean CUSTOM_bCapConcurrentJrnSlp = false;
	protected boolean CUSTOM_bCapConcurrentRecSlp = false;
	protected boolean CUSTOM_bCapCoverSensor = false;
	protected boolean CUSTOM_bCapMapCharacterSet = false;
	protected boolean CUSTOM_bCapTransaction = false;

	protected boolean CUSTOM_bCapRecBitmap = false;
	protected boolean CUSTOM_bCapRecBold = false;
	protected boolean CUSTOM_bCapRecItalic = false;
	protected boolean CUSTOM_bCapRecPapercut = false;
	protected boolean CUSTOM_bCapRecStamp = false;
	protected boolean CUSTOM_bCapRecUnderline = false;
	/**
	 * Volatile, so a write from one thread is seen by others without holding the service lock.
	 */
	protected volatile boolean CUSTOM_bPowerOn = false;
	protected volatile boolean CUSTOM_bFireEvent = false;

	/**
	 * Must be assigned before escape data is checked, because the tL, bL and B codes dereference
	 * it.
	 */
	protected CurrentPrinterSetting CUSTOM_CurrentPrinterSetting;
	/**
	 * Must be assigned before setDeviceEnabled(true), which writes its sensor command.
	 */
	protected IPrinterEquivalentCommands printerCommands = null; 
	
	// Reads an optional numeric parameter (up to 9 digits) at argiPos and validates the escape code that follows it.
	protected int checkESC(String argstrData, int argiPos, int[] argiescCount) throws JposException {
		// This count only matters when argiPos is past the end of the data; otherwise
		// checkReceiptESC recomputes the length from the parsed number.
		int iCount = 1; 
		boolean bnotNumber = false;
		int iNumber = -1;
		int iTempPos = argiPos;

		if (iTempPos <= argstrData.length() -1) {
			if (argstrData.charAt(iTempPos) >= '0' && argstrData.charAt(iTempPos) <= '9') {
				int power = 0;
				// At most 9 digits are read, so the value stays below 1,000,000,000 and cannot
				// overflow an int. For example, "12P" at argiPos yields 12 and moves iTempPos 2
				// places to the 'P'.
				while(iTempPos < argiPos + 9) {
					char cChar = argstrData.charAt(iTempPos);
					if(cChar >= '0' && cChar <= '9') {
						power *= 10; 
						power += cChar - '0';
						iTempPos++;
						// Stops at the end of the data so charAt is never called past the last
						// character.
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
			// -1 marks "no number", which checkReceiptESC treats differently from an explicit 0.
			if (bnotNumber == false) {
				iNumber = -1;
			}

			iTempPos = checkReceiptESC(argstrData, iNumber, iTempPos, argiescCount);

		} else {
			// Nothing follows the escape, so the previous count is returned and the count becomes
			// 1.
			iTempPos = argiescCount[0];
			argiescCount[0] = iCount; 
		}
		return iTempPos;
	}

	// Stores the length of the escape sequence in argiescCount[0]; returns 0 for sequences that end a line, otherwise the previous argiescCount[0].
	protected int checkReceiptESC(String argstrData, int argparam1 , int argiPos, int[] argiescCount) throws JposException {
		// The length is 1 plus the digits of the number plus the code letters. For example, 100
		// followed by P gives 1 + 3 + 1 = 5.
		int iCount = 1; 

		if (argparam1 != -1) {
			iCount += Integer.toString(argparam1).length();
		}

		// Returned unchanged unless a code below resets it to 0.
		int iTempPos = argiescCount[0];
		boolean bcheck = true;
		// These codes are accepted only without a number. With one, such as "2bC", they fall
		// through to the checks below and are refused as unsupported.
		if (argparam1 == -1) {
			if (argstrData.startsWith("cA", argiPos)) {
				iCount += 2;
				bcheck = false;
			} else if (argstrData.startsWith("rA", argiPos)) {
				iCount += 2;
				bcheck = false;
			} else if (argstrData.startsWith("tL", argiPos)) {
				iCount += 2;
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

		// Reached when a number was given or no code above matched. Without a number argparam1 is
		// -1, so range checks that need 0 or more refuse it, while "fP", "sP" and "E" accept it.
		if (bcheck) {
			if (argstrData.startsWith("P", argiPos)) {
				if (CUSTOM_bCapRecPapercut) {

				} else {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Paper cut is not supported.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "Paper cut is not supported.");
				}
				// Only exactly 100 is accepted, so the number is required.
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
				// Any value up to 100 is accepted, including the -1 of a missing number.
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
				// Bitmap numbers start at 1 and go up to CUSTOM_iTempBmpInfoNum, and the bitmap
				// capability must be on.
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
				// Only lF with 0 keeps the previous value; any other count, including none,
				// returns 0.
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
				// A missing count means one character of embedded data, and counts above 999 are
				// clamped. The digit count already added comes from the value before clamping. For
				// example, 3E needs at least 4 characters from the 'E' on, and the length becomes
				// 1 + 1 + 3 + 1 = 6.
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
				// Accepted values are 0, 1 and 2; a missing number is refused.
				if ((argparam1 != 0) & (argparam1 != 1) & (argparam1 != 2)) {
					if (CUSTOM_strLogging.equals("file")) {
						out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : FontTypeFace value is not supported.");
						out.flush();
					}

					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, "FontTypeFace value is not supported.");
				}
				iCount += 2;
			} else if (argstrData.startsWith("uC", argiPos)) {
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
				// Accepted values are 1 to 4; a missing number is refused.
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
				// Accepted values are 0 to 7, the same range vC uses; a missing number is refused.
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

		argiescCount[0] = iCount;
		return iTempPos;
	}

	@Override
	public boolean getDeviceEnabled() throws JposException {
		checkOpenClaim();

		return CUSTOM_bDeviceEnabled;
	}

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
			// Requires the device to be open and claimed.
			checkOpenClaim();

			// Setting the current value again raises JPOS_E_ILLEGAL in either direction.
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
				// Event firing is held off while the enabled and power states change, and turned
				// back on just before notifyJposEvent.
				CUSTOM_bFireEvent = false;
				if (argbenable == true) {
					// Enabling goes ahead only if state is true after Chk_ValidPI("ENABLE");
					// otherwise JPOS_E_DISABLED is raised and the flag is left unchanged.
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

					// Power is probed only for port types 0 and 2 with power notification enabled.
					// Online is the default, and a failing probe sets the state to unknown.
					if ((CUSTOM_iPortType == 0 || CUSTOM_iPortType == 2) && CUSTOM_iPowerNotify == jpos.JposConst.JPOS_PN_ENABLED) {
						int StatusCode = jpos.JposConst.JPOS_SUE_POWER_ONLINE;
						CUSTOM_iPowerState = jpos.JposConst.JPOS_PS_ONLINE;

						try {
							if (CUSTOM_BaseCommPort.getLineStatus(4)) {
								CUSTOM_iPowerState = jpos.JposConst.JPOS_PS_ONLINE;
								StatusCode = jpos.JposConst.JPOS_SUE_POWER_ONLINE;
							} else {
								// Standard reporting cannot tell off from offline, so it uses the
								// combined state; advanced reporting uses CUSTOM_bPowerOn to tell
								// them apart.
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

						new StatusUpdateEvent(CUSTOM_EventSource, StatusCode);
					}
				} else {
					// Disabling leaves the power state unknown.
					CUSTOM_iPowerState = jpos.JposConst.JPOS_PS_UNKNOWN;
				}

				CUSTOM_bFireEvent = true;
				notifyJposEvent();

				if (argbenable == true) {
					Intializeenable = false;
					boolean bInitialized = true;

				try {
					Intializeenable = true;

					// The sensor command is always written. For port types 0 and 2, the follow-up
					// write also needs line status 1 or 2; otherwise the device counts as not
					// initialized.
					CUSTOM_BaseCommPort.writeData(this, printerCommands.getPrinterSensorCommand(), 1);

						if((CUSTOM_iPortType == 0 || CUSTOM_iPortType == 2) )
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
						// A port error during the probe leads to JPOS_E_NOHARDWARE below.
						bInitialized = false;
					}
				
					if (bInitialized == false) {
						if (CUSTOM_strLogging.equals("file")) {
							out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : The physical device is not connected to the system or is not powered on");
							out.flush();
						}

						throw new JposException(jpos.JposConst.JPOS_E_NOHARDWARE, "The physical device is not connected to the system or is not powered on");

					}
				}

			}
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

		// Notification runs only when the freeze state actually changes.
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

	@Override
	public int getOutputID() throws JposException {
		// The getters below need the device open, not claimed.
		checkOpened();

		return CUSTOM_iOutputID;
	}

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
}
