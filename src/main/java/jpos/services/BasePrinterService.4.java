package jpos.services;
import java.util.StringTokenizer;
import jpos.JposConst;
import jpos.JposException;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;

/**
 * POS 打印基类
 */
public abstract class BasePrinterService extends CommonService implements POSPrinterService18,
		LineStatusListener, PowerStatusListener, OutputEmptyListener,
		OutputErrorListener, DataUpdateListener, InputErrorListener {

	/**
	 * Receipt present
	 */
	protected boolean CUSTOM_bCapRecPresent = false;

	/**
	 * Indicates if rotated printing on the receipt printer is possible.
	 */
	protected boolean CUSTOM_bCapRecLeft90 = false;

	/**
	 * Contains the value of RotateSpecial
	 */
	protected int CUSTOM_iRotateSpecial = 0;

	/**
	 * 字符数 Format Receipt
	 */
	protected int CUSTOM_iLineChars = 0;

	/**
	 * 行高度(物理高度)
	 */
	protected int CUSTOM_iLineHeight = 0;

	/**
	 * 行间距
	 */
	protected int CUSTOM_iLineSpacing = 0;

	/**
	 * 字符质量
	 */
	protected boolean CUSTOM_bLetterQuality = false;

	/**
	 * 票据每行字符数[Recline]
	 */
	protected String CUSTOM_strRecLineCharsList = null;

	/**
	 * 票据每行打印点数
	 */
	protected int CUSTOM_iRecLineWidth = 0;

	/**
	 * true if the receipt paper has run out
	 */
	protected boolean CUSTOM_bRecEmpty = false;

	/**
	 * 接近票据尾部(Detect near end)
	 */
	protected boolean CUSTOM_bRecNearEnd = false;

	/**
	 * 打印设置内容
	 */
	protected CurrentPrinterSetting CUSTOM_CurrentPrinterSetting;

	/**
	 * This is the index into the receipt line-character list that setRecLineChars last selected.
	 * It is 0 until that method runs.
	 */
	protected int CUSTOM_iCharFontType = 0;

	public synchronized void setRotateSpecial(int p0) throws JposException {
		// The logging mode is compared against "file", "video" and "none". Any other value logs
		// nothing, the same as "none". A null mode throws NullPointerException here, before any
		// check runs.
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
		// Only 1, 257, 258 and 259 pass this check, and 257 and 258 are rejected just below. As a
		// result, only 1 and 259 are ever stored. Unlike the receipt setters, this one requires
		// the device to be opened but not claimed or enabled.
		if (p0 != 1 && p0 != 257 && p0 != 258 && p0 != 259) {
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

		// Both branches throw the same exception as the range check, so the caller cannot tell
		// them apart.
		if (p0 == 257) {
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
		} else if (p0 == 258) {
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
		} else if (p0 == 259) {
			CUSTOM_iRotateSpecial = 259;
		}

		// Turn off rotation
		if (p0 == 1) {
			CUSTOM_iRotateSpecial = 1;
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
	 * All receipt getters require the device to be open, claimed and enabled, and a receipt
	 * station to be present. Otherwise they throw JPOS_E_ILLEGAL.
	 */
	public int getRecLineChars() throws JposException {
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

		return CUSTOM_iLineChars;
	}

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

		// The list is parsed on every call, before the argument is checked. A malformed entry
		// therefore throws NumberFormatException even for a request that would be rejected anyway.
		StringTokenizer stk = new StringTokenizer(CUSTOM_strRecLineCharsList,
				",");
		int tempRecLineChars[] = new int[stk.countTokens()];
		int tempCount = 0;
		while (stk.hasMoreTokens()) {
			tempRecLineChars[tempCount++] = Integer.parseInt(stk.nextToken()
					.trim());
		}

		// Zero and negative requests are rejected before the width lookup, so the loop below
		// always has a positive value to match.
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

		// The list must be in ascending order. Only its last entry is treated as the widest
		// allowed width. For example, with "33,42,56" a request of 57 is rejected here, while any
		// value from 1 to 56 goes on. An empty list gives a zero-length array, so this index
		// throws ArrayIndexOutOfBoundsException instead of a JposException.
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
			// The request is rounded up to the first listed width that can hold it. With
			// "33,42,56", a request of 40 stores 42 and font index 1, and a request of 33 stores
			// 33 and index 0.
			if (iLineChars <= tempRecLineChars[j]) {
				CUSTOM_iCharFontType = j;
				iLineChars = tempRecLineChars[j];
				break;
			}
		}

		CUSTOM_iLineChars = iLineChars;
		// The setting receives the font index chosen above, not the character count.
		CUSTOM_CurrentPrinterSetting.setLineChars(CUSTOM_iCharFontType);
		try {
			// Only the widths 33, 42 and 56 write a command. Any other listed width changes the
			// stored count and font index without writing to the port.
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
				byte[] cmd = { 0x1B, (byte) 0xC1, (byte) 0x1B, 0x1B, 0x4D,
						0x00 };
				CUSTOM_BaseCommPort.writeData(this, cmd, 1);
			}

		} catch (Exception e) {
			// The count and the setting were updated before the write. A failed write reports
			// JPOS_E_FAILURE but leaves them changed.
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
		// This runs only after the write succeeded or no command was needed.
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

	public String getRecLineCharsList() throws JposException {
		// Unlike the other receipt getters, this one needs the device to be opened only, not
		// claimed and enabled.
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
		// The value is converted from the stored field with vertical DPI on every read.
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

		// Zero and negative heights are rejected with JPOS_E_ILLEGAL. Unlike the other setters,
		// these rejections are not written to the file log.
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

		// Integer division gives the largest spacing in dots that is kept. For example, a pitch of
		// 1 allows 255 and a pitch of 2 allows 127. A pitch of 0 throws ArithmeticException.
		int minLineSpacing = 0xff
				/ CUSTOM_CurrentPrinterSetting.getVPich();

		// The stored value is what changeDotMode returns for vertical DPI. getRecLineSpacing
		// passes it back through changeMapMode with the same DPI, so a read may not equal the
		// value that was set.
		CUSTOM_iLineSpacing = changeDotMode(iLineSpacing,
				CUSTOM_CurrentPrinterSetting.getVDPI());

		if (CUSTOM_iLineSpacing > minLineSpacing) {
			CUSTOM_iLineSpacing = minLineSpacing;
		}

		// The cap above keeps the value within 0..255 for any pitch of 1 or more, so this cast
		// cannot wrap.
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

		// The spacing field was already changed above. If the write fails, only this setting
		// object keeps its old spacing.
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
		// Width is converted with horizontal DPI, while line height and spacing use vertical DPI.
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

		// The flag is stored before the write, so it stays changed if the write fails.
		CUSTOM_bLetterQuality = bQuality;

		byte[] cmd = null;

		// The two values differ only in the last byte, 0x00 for true and 0x01 for false.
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

		// This returns 1 when rotated receipt printing is supported and 0 otherwise, not a
		// character count.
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

		if (CUSTOM_bCapRecLeft90 == true) {
			int lineHeight = 0;

			if (CUSTOM_iLineSpacing > CUSTOM_CurrentPrinterSetting
					.getCharHeight()) {
				lineHeight = CUSTOM_iLineSpacing;
			} else {
				lineHeight = CUSTOM_CurrentPrinterSetting.getCharHeight();
			}
			return 1;
		} else {
			return 0;
		}
	}

}
