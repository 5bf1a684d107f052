package jpos.services;

import javax.comm.CommDriver;
import jpos.JposException;
import jpos.PortComm.CommControl;
import jpos.PortComm.CommControlException;
import jpos.PortComm.IComm;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;

/**
 * Base class for the printer services: shared slip station handling, paper
 * cutting, open/close/release and opening of the communication port.
 */
public abstract class BasePrinterService extends CommonService implements
		POSPrinterService18, LineStatusListener, PowerStatusListener,
		OutputEmptyListener, OutputErrorListener, DataUpdateListener,
		InputErrorListener {

	/**
	 * Static, so every printer service instance in the JVM shares this one flag. A port failure in
	 * one instance clears it for all.
	 */
	public static boolean PortOpen = false;

	/**
	 * Defaults to false, so cutPaper throws JPOS_E_ILLEGAL until something sets this to true.
	 */
	protected boolean CUSTOM_bCapRecPapercut = false;

	/**
	 * Passed to portOpen as the port to open. It must be set before openPort runs.
	 */
	protected String CUSTOM_strPortName = null;

	/**
	 * Slip line spacing is not supported; always throws JPOS_E_ILLEGAL.
	 * 
	 * @param nLineSpacing1
	 *            Line spacing from a baseline of one line to the next.
	 * @throws JposException
	 */
	public synchronized void setSlpLineSpacing(int nLineSpacing1)
			throws jpos.JposException {
		// Begin and End are logged in both "video" and "file" mode, but the failure line is
		// written only in "file" mode. Any other logging value writes nothing. CUSTOM_strLogging
		// must be non-null here because every branch calls equals on it.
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

		// Always reached once the state check passes, even after "End" has been logged. The setter
		// never changes anything.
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
		// The device must be open, claimed and enabled before the unsupported error is reported.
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
		// This getter needs only an open device (checkOpened), unlike most slip getters here,
		// which also require claim and enable.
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
		// Like the barcode rotation list, this needs only an open device before reporting
		// JPOS_E_ILLEGAL.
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
		// Requires open and claimed but not enabled (checkOpenClaim), so a claimed but disabled
		// device still gets JPOS_E_ILLEGAL here.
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
		// The state is checked first. After that, this always throws, with its own message rather
		// than the shared unsupported-operation text.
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
		// Always throws once the state check passes, since there is no slip removal mode to end.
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
		// The side argument is never looked at. Any value fails the same way after the state
		// check.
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

		// The capability check comes before the percentage check. A printer without a cutter
		// reports that, even for a valid percentage.
		if (!CUSTOM_bCapRecPapercut)
		{
			if(CUSTOM_strLogging.equals("file")) {
				cmd ="["+PutDateTime()+"]" + "[BasePrinterService] " + "jpos.JposConst :The receipt printer does not have paper cutting ability";
				out.println(cmd);
				out.flush();
			}
			throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL, "The receipt printer does not have paper cutting ability" );
		}
		
		// Only a full cut is accepted: 100 passes, while 50 or 0 throws JPOS_E_ILLEGAL even on a
		// printer that can cut.
		if ( percentage != 100 )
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

		// This check runs before readJposEntry, so a second open fails without re-reading the
		// entry. The logging mode it uses is whatever the earlier open left in place.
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

		// Common properties are set before the device-specific ones, so a subclass can override
		// shared values in setSpecificProperties.
		setCommonProperties();
		setSpecificProperties();

		setJposSetting();

		// The event thread gets the callbacks before the async thread starts, so both threads are
		// running by the time the service is marked opened.
		startJposEventThread(arg_eventCB);
		startJposAsyncThread();

		// The opened flag is set only after every step above succeeds. If any of them throws, the
		// service stays unopened and open can be called again.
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

		// Begin is logged before checkOpened, so a close on an unopened device still leaves a
		// "close Begin" line.
		checkOpened();

		// if claimed
		if (CUSTOM_bClaimed == true) {
			// Releasing before super.close keeps the order the same as an explicit release:
			// disable, unclaim, close the port, then close the service.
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

		// The log stream is closed last, after the "close End" line, so that line still reaches
		// the file. The stream is touched only when a log file path was set.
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
		// Calling release on an open but unclaimed device is an error. close avoids it by
		// releasing only when claimed.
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
		// The device is disabled while CUSTOM_bClaimed is still true. Clearing the claim first
		// would make setDeviceEnabled run against an unclaimed device.
		if (CUSTOM_bDeviceEnabled) {
			setDeviceEnabled(false);
		}

		CUSTOM_bClaimed = false;

		// close any data connections
		closePort();

		// Queued events are dropped only after the port is closed, so nothing from the released
		// port is left waiting for delivery. The state then returns to idle.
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
				// The operating system is chosen by substring match on the lower-cased os.name. A
				// name containing "win" picks the first driver before "linux" is tested.
				String sOS = System.getProperty("os.name");
				sOS = sOS.toLowerCase();
				// Load the serial driver for the current OS
				if (CUSTOM_iPortType == 0) {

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
						// This JposException is thrown inside the outer try, so the catch at the
						// bottom of this method also catches it. The caller gets the generic "can
						// not be claimed for exclusive access" message, never this one naming the
						// operating system.
						throw new JposException(
								jpos.JposConst.JPOS_E_ILLEGAL,
								"The printer driver can not work on " + sOS + " Operating System.");
					}

					// Any failure to load or initialize the driver class is swallowed here, and
					// the port open below still runs. A missing driver shows up only as a later
					// port failure.
					try {
						CommDriver commdriver = (CommDriver) Class.forName(COMDriver).newInstance();
						commdriver.initialize();
					} catch (Exception comdriverexcp) {
					}
				}

				// A CommControlException from this block does not reach the caller: openPort
				// returns normally. Any other exception goes to the outer catch and becomes
				// JPOS_E_ILLEGAL.
				try {
					CommControl CUSTOM_CommPortControl = CommControl.instance();
					CUSTOM_BaseCommPort = (IComm) CUSTOM_CommPortControl.portOpen(
							CUSTOM_iPortType, CUSTOM_strPortName, CUSTOM_JposEntry);
					Chk_ValidPI_Dummy();
					// The pair device is set before the listeners are added, so the port already
					// knows its owner when the first event arrives.
					CUSTOM_BaseCommPort.setPairDevice(this);

					CUSTOM_BaseCommPort.addPowerStatusListener(this);
					CUSTOM_BaseCommPort.addOutputErrorListener(this);
					CUSTOM_BaseCommPort.addOutputEmptyListener(this);
					CUSTOM_BaseCommPort.addInputErrorListener(this);
					CUSTOM_BaseCommPort.addDataUpdateListener(this);
					// Line status events are registered with an extra argument, unlike the other
					// listeners, which take only this.
					CUSTOM_BaseCommPort.addLineStatusListener(this, 4);
				} catch (CommControlException commportexcp) {
					// a failed port open is only recorded, not reported
					PortOpen = false;
				}

			}
			return;
		} catch (Exception commexcp) {
			// In "video" mode nothing is printed for this failure; only "file" mode records it
			// before the exception.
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
}
