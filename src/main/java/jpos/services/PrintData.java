/*
 * Turns print text into printer command bytes, using the IPrinterEquivalentCommands set given to
 * the constructor. setProperties must run before create, because create reads the printer setting
 * at once. create first emits a preamble. It then walks the text one character at a time: plain
 * characters are appended as bytes, LF and CR become line breaks, and each escape made of ESC and
 * '|' goes to checkESC. checkESC returns the bytes for one escape and reports, through a
 * one-element array, how many characters it consumed. Fields shared across calls track the cursor
 * on the current line, the alignment and the last horizontal and vertical scales.
 */
package jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * <p>
 * This calls parse print data then create printer command data.<BR>
 * </p>
 */
public class PrintData {
	BasePrinterService			bs;
	/**
	 * Created anew by each create, which appends every command and text byte to it.
	 */
	CUSTOM_PrintDataByteArray	CUSTOM_Data					= null;

	/**
	 * setProperties stores the four values below: the code page feeds getPageCodeCommand, the map
	 * mode picks the units in changeDOTMode, and the rotate mode is sent first by create.
	 */
	protected int				CUSTOM_iCodePage;
	protected int				CUSTOM_iMapMode;
	protected int				CUSTOM_iRecLinesToPaperCut;
	protected int				CUSTOM_iRotateMode;

	protected IPrinterEquivalentCommands	printerCommands		= null;
	protected CurrentPrinterSetting			CUSTOM_CurrentPrinterSetting			= null;
	protected boolean						CUSTOM_NowRotate180						= false;
	protected int							CUSTOM_iLineToPaperCut					= 0;
	/**
	 * Copied from the printer setting. When true, a lone CR is sent as CR rather than LF, and
	 * alignment escapes met mid-line emit a CR first.
	 */
	protected boolean						CUSTOM_bCanCR							= false;
	/**
	 * Counts the characters emitted on the current line, so zero means line start. create does not
	 * reset it on entry, but it leaves it at zero on a normal return.
	 */
	protected int							CUSTOM_iCursor							= 0;
	protected boolean						CUSTOM_bNeedFeed			= false;
	protected boolean						CUSTOM_bWordChar			= false;
	/**
	 * 0 for left, 1 for center (cA), 2 for right (rA); ESC|N sets it back to 0.
	 */
	protected int							CUSTOM_iAlignment						= 0;
	/**
	 * Last scale values sent. A scale escape resends the stored value of the other axis, and
	 * getRestoreDefaultCommand zeroes both.
	 */
	protected int							hScale = 0;
	protected int							vScale = 0;

	// =========================================
	/**
	 * Construct PrintData with the printer command set to use.
	 */
	public PrintData(IPrinterEquivalentCommands argPrinterCommand){
		printerCommands = argPrinterCommand;
		CUSTOM_Data = new CUSTOM_PrintDataByteArray();
	}

	/**
	 * Set properties.
	 */
	public void setProperties(
		int argCodePage,
		int argMapMode,
		int argRecLinesToPaperCut,
		int argRotateMode,
		CurrentPrinterSetting argPrinterSetting){
		
		CUSTOM_iCodePage = argCodePage;
		CUSTOM_iMapMode = argMapMode;
		CUSTOM_iRecLinesToPaperCut = argRecLinesToPaperCut;
		CUSTOM_iRotateMode = argRotateMode;
		CUSTOM_CurrentPrinterSetting= argPrinterSetting;
		// The setting is read here, so a null argument throws NullPointerException.
		CUSTOM_bCanCR = argPrinterSetting.getCanCR();
	}

	/**
	 * Parse print data then create printer command data.
	 * 
	 * @param data the data to be printed.
	 * @return the parsed data.
	 * @throws JposException if an unexpected situation or exception occurs.
	 */
	public byte[] create(String data) throws JposException {
		int	rec_start = -1;
		int currentLineIndex= 0;
		// Flags and alignment are cleared and a fresh buffer replaces the previous output on each
		// call; CUSTOM_iCursor is not reset here.
		CUSTOM_bWordChar = false;
		CUSTOM_bNeedFeed = false;
		CUSTOM_iAlignment = 0;
		CUSTOM_Data = new CUSTOM_PrintDataByteArray();

		// The preamble runs in this order: rotation, pitch with DPI, restore defaults (which also
		// zeroes hScale and vScale), then code page; the text bytes follow.
		CUSTOM_Data.append(printerCommands.getRotateCommand(CUSTOM_iRotateMode));
		// The pitch bytes become a String in the platform charset and the DPI is added as
		// lowercase hex, so a DPI of 203 adds the characters "cb".
		CUSTOM_Data.append(new String(printerCommands.getBasicCalculationPitchCommand())+Integer.toHexString(CUSTOM_CurrentPrinterSetting.getHDPI()));
		CUSTOM_Data.append(getRestoreDefaultCommand());
		CUSTOM_Data.append(getPageCodeSelectionCommand());

		int reclen = data.length();
		for(currentLineIndex = 0; currentLineIndex < reclen; ++currentLineIndex){
			char c = data.charAt(currentLineIndex);
			// LF always emits LF and zeroes the cursor; a CR right after it is skipped, so LF+CR
			// gives a single break.
			if(c == '\n') {
				// Flush pending text.
				if(rec_start != -1) {
					CUSTOM_Data.append(setData(data, rec_start, currentLineIndex));
					rec_start = -1;
				}
				CUSTOM_Data.append("\n");
				CUSTOM_iCursor = 0;
				// When print data is LF+CR
				if(currentLineIndex < reclen - 1 && data.charAt(currentLineIndex + 1) == '\r')
					++currentLineIndex;
			}else if(c == '\r') {
				if(rec_start != -1) {
					CUSTOM_Data.append(setData(data, rec_start, currentLineIndex));
					rec_start = -1;
				}
				// A CR acts only mid-line and only when no LF follows it; for CR+LF the LF does
				// the break on the next pass. For example, "ab\rcd" with CUSTOM_bCanCR false sends
				// "ab", LF, restore defaults, "cd", then a final LF.
				if(CUSTOM_iCursor != 0){
					if((currentLineIndex >= reclen - 1) || (data.charAt(
						currentLineIndex + 1) != '\n')) {
						if(CUSTOM_bCanCR)
							CUSTOM_Data.append("\r");
						else
							CUSTOM_Data.append("\n");
						// Restoring defaults after the break drops styles, scaling and alignment
						// set earlier on that line.
						CUSTOM_Data.append(getRestoreDefaultCommand());
						CUSTOM_iCursor = 0;
					}
				}
			}else if(data.startsWith("\u001b|", currentLineIndex)) {
				if(rec_start != -1){
					CUSTOM_Data.append(setData(data, rec_start, currentLineIndex));
						rec_start = -1;
				}
				// checkESC starts after ESC and '|'. Adding curLine[0] puts the index on the last
				// character of the escape, and the loop's ++ moves past it. For example, ESC|bC at
				// index 0 returns 3, so scanning resumes at index 4.
				int[] curLine = new int[1];
				CUSTOM_Data.append(checkESC(data, currentLineIndex + 2, curLine));
				currentLineIndex += curLine[0];
			}else{
				// Any other character is sent as its low 8 bits and advances the cursor.
				CUSTOM_Data.append((byte)c);
				++CUSTOM_iCursor ;
			}
		} // end for

		if(rec_start != -1) {
			CUSTOM_Data.append(setData(data, rec_start, data.length()));
			rec_start = -1;
		}
		// Text left without a line break is ended with LF, so the cursor is zero for the next
		// call.
		if(CUSTOM_iCursor != 0) {
			CUSTOM_Data.append("\n");
			CUSTOM_iCursor = 0;
		}
		
		return CUSTOM_Data.getBytes();
	}
	// ========================check esc command ========================
	protected byte[] checkESC(String data, int currentLineIndex, int[] curLine) throws JposException {
		CUSTOM_PrintDataByteArray ba = new CUSTOM_PrintDataByteArray();

		// Starts at 1 to count the '|'. Each branch adds the length of its letters, and the digit
		// prefix adds its own length, so the total reaches create through curLine[0].
		int	iCmdNo = 1;
		int	number = 0;
		boolean isNumber = false;
		// Stays true only when no command in the first group matched, so the second group (cuts,
		// feeds, bitmaps, sizes) is tried only then; a digit prefix leaves it true.
		boolean bBreak = true;

		// Up to ten digits form the numeric prefix. For example, "3lF" gives number 3, moves
		// currentLineIndex onto 'l' and adds 1 to iCmdNo.
		if(currentLineIndex <= data.length() - 1 && data.charAt(currentLineIndex) >= '0' && data.charAt(currentLineIndex) <= '9'){
			try{ 
				int nmax = (data.length() < currentLineIndex + 10) ? data.length() : currentLineIndex + 10;
				int index = currentLineIndex;
				for(int i = currentLineIndex; i < nmax; ++i){
					if(data.charAt(i) < '0' || data.charAt(i) > '9')
						break;
					number = number * 10 + data.charAt(i) - '0';
					++index;
				}
				iCmdNo += index - currentLineIndex;
				currentLineIndex = index;
				isNumber = true;
			}catch(Throwable e){
				curLine[0] = 1;
				return ba.getBytes();
			}
		}else if(data.startsWith("tL", currentLineIndex)){	//top logo
			iCmdNo += 2;
			// Appends the static BasePrinterService.logos[0] only when a top logo is set; with
			// none, no bytes are added and bBreak stays true.
			if(CUSTOM_CurrentPrinterSetting.getTopLogo() != null){
				ba.append(BasePrinterService.logos[0]);
				bBreak = false;
			}
		}else if(data.startsWith("bL", currentLineIndex)){	//botton logo
			iCmdNo += 2;
			// Either branch appends logos[1].
			if(CUSTOM_CurrentPrinterSetting.getBottomLogo() != null){
				if(CUSTOM_CurrentPrinterSetting.getTopLogo() != null){
					ba.append(BasePrinterService.logos[1]);
				}else{
	
					ba.append(BasePrinterService.logos[1]);
				}
			}
			bBreak = false;
		}else if(data.startsWith("sL", currentLineIndex)){	//select logo
			// Consumed without producing bytes, as are sP, rC, sC and fC below.
			iCmdNo += 2;
			bBreak = false;
		}else if(data.startsWith("bC", currentLineIndex)){	//bold on/off
			iCmdNo += 2;
			// Each bC sends the same bold command; bold is cleared only by a restore-defaults step
			// (ESC|N, a mid-line CR, or the preamble).
			ba.append(printerCommands.getBold_DoubleStrikeCommand());
			bBreak = false;
		}else if(data.startsWith("iC", currentLineIndex)){	//Italic
			iCmdNo += 2;
			ba.append(printerCommands.getItalicCommand(1));
			bBreak = false;
		}else if(data.startsWith("rvC", currentLineIndex)){		//reverse Video
			iCmdNo += 3;
			ba.append(printerCommands.getReverseVideoCommand(1));
			bBreak = false;
		}else if(data.startsWith("tbC", currentLineIndex)){		//superscript
			iCmdNo += 3;
			ba.append(printerCommands.getSuperScriptCommand());
			bBreak = false;
		}else if(data.startsWith("tpC", currentLineIndex)){		//subscript
			iCmdNo += 3;
			ba.append(printerCommands.getSubScriptCommand());
			bBreak = false;
		}else if(data.startsWith("cA", currentLineIndex)){		//center
			iCmdNo += 2;
			// With text already on the line and CR support, a CR goes before the alignment
			// command; the cursor count is kept.
			if(CUSTOM_iCursor != 0 && CUSTOM_bCanCR)
				ba.append("\r");
			ba.append(printerCommands.getCenterAllignCommand());
			CUSTOM_iAlignment = 1;
			bBreak = false;
		}else if(data.startsWith("rA", currentLineIndex)){		//right justification
			iCmdNo += 2;
			if(CUSTOM_iCursor != 0 && CUSTOM_bCanCR)
				ba.append("\r");
			ba.append(printerCommands.getRightAllignCommand());
			CUSTOM_iAlignment = 2;
			bBreak = false;
		}else if(data.startsWith("N", currentLineIndex)){		//reset
			++iCmdNo;
			// With a non-left alignment mid-line and CR support, this sends CR, defaults, then
			// defaults again. With a non-left alignment otherwise, it adds left align before the
			// defaults.
			if(CUSTOM_iAlignment != 0 && CUSTOM_iCursor != 0 && CUSTOM_bCanCR) {
				ba.append("\r");
				ba.append(getRestoreDefaultCommand());
				CUSTOM_iCursor = 0;
			}else if(CUSTOM_iAlignment != 0)
				ba.append(printerCommands.getLeftAllignCommand());
			ba.append(getRestoreDefaultCommand());
			CUSTOM_iAlignment = 0;
			bBreak = false;
		}
		if(bBreak){
			if(data.startsWith("P", currentLineIndex)){
				++iCmdNo;
				// P cuts only with no number or with 100; any other number consumes the letter and
				// adds nothing. A pending line is ended with LF before the cut.
				if(isNumber == false || number == 100){
					if(CUSTOM_iCursor != 0){
						ba.append("\n");
						CUSTOM_iCursor = 0;
					}else if(ba.length() == 0)
						CUSTOM_bNeedFeed = true;
					ba.append(printerCommands.getPaperCutCommand(number));
					ba.append(printerCommands.getPaperEjectCommand());
				}
			}else if(data.startsWith("fP", currentLineIndex)){	//feed & paper cut
				iCmdNo += 2;
				// Unlike P, a number other than 100 throws JPOS_E_ILLEGAL below, so nothing from
				// this escape is appended.
				if(isNumber == false || number == 100){
					ba.append(printerCommands.getFeed_PaperCutCommand(number));
					ba.append(printerCommands.getPaperEjectCommand());
				}
			if(isNumber && number != 100)
					throw new JposException(JposConst.JPOS_E_ILLEGAL,"Wrong percentage to paper cut, or an invalid parameter value is used.");
			}else if(data.startsWith("sP", currentLineIndex)){
				iCmdNo += 2;
				bBreak = false;
			}else if(data.startsWith("B", currentLineIndex)){	//print bitmap
				// A number outside 1..CUSTOM_iTempBmpInfoNum, or no number at all, makes curLine
				// 1, so only the '|' is consumed and the digits and B print as text.
				if (number < 1 || number > CUSTOM_CurrentPrinterSetting.CUSTOM_iTempBmpInfoNum) {
					curLine[0] = 1;
					return ba.getBytes();
				}
				++iCmdNo;
				// Stored bitmap bytes are looked up by number; a missing key adds nothing, but the
				// command is still consumed.
				if(CUSTOM_CurrentPrinterSetting.CUSTOM_BmpData.containsKey(new Integer(number))) {
					if(CUSTOM_iCursor != 0) {
						ba.append("\n");
					}
					CUSTOM_PrintDataByteArray b = (CUSTOM_PrintDataByteArray)CUSTOM_CurrentPrinterSetting.CUSTOM_BmpData.get(new Integer(number));
					ba.append(b.getBytes());
					CUSTOM_iCursor = 0;
				}
			}else if(data.startsWith("lF", currentLineIndex)){	//line feeds
				iCmdNo += 2;
				if(isNumber == false) 
					number = 1;
				
				// Counts above 10000 become 9999, while 10000 itself passes unchanged.
				if(number > 10000) {
					number = 9999;
				}

				ba.append(printerCommands.getFeedLineCommand(number));
				CUSTOM_iCursor = 0;
			}else if(data.startsWith("uF", currentLineIndex)){	//unit feed 
				iCmdNo += 2;
				if(isNumber == false) 
					number = 1;
				
				if(number > 10000) {
					number = 9999;
				}

				// The count is turned from map-mode units into vertical dots, then multiplied by
				// getVPich before the feed is built.
				number = changeDOTMode(number);
				ba.append(printerCommands.getFeedUnitCommand(number * CUSTOM_CurrentPrinterSetting.getVPich()));
				CUSTOM_iCursor = 0;
			}else if(data.startsWith("rF", currentLineIndex)){	//reverse feed command
				iCmdNo += 2;
				if(isNumber == false) 
					number = 1;
				ba.append(printerCommands.getFeedReverseCommand(number));
				CUSTOM_iCursor = 0;
			}else if(data.startsWith("E", currentLineIndex)){	//escape
				// E passes through, as raw bytes, the next number characters after the E (1 by
				// default, at most 999); they count toward iCmdNo. For example, ESC|2EAB sends
				// "AB" with iCmdNo 5.
				if(isNumber == false)
					number = 1;
				else if(number > 999)
					number = 999;

				// The count is trimmed to the characters that remain; an E at the end of the text
				// gives 0 and passes nothing.
				if(data.length() <= currentLineIndex + number)
					number = data.length() - 1 - currentLineIndex;
				iCmdNo += number + 1;
				if(number > 0){
					int nStart = currentLineIndex + 1;
					int nEnd = nStart + number;
					byte[] bb = data.substring(nStart, nEnd).getBytes();
					ba.append(bb);
				}
			}else if(data.startsWith("fT", currentLineIndex)){	//change font table
				// Only font numbers 1 and 2 produce a command; other numbers are consumed without
				// output.
				if(number == 1 | number == 2){
					if(isNumber == false){
						curLine[0] = 1;
						return ba.getBytes();
					}
					ba.append(printerCommands.getFontTypefaceSelectionCommand(number));
				}
				iCmdNo += 2;
			}else if(data.startsWith("uC", currentLineIndex)){	//under line	
				iCmdNo += 2;
				if(isNumber == false) 
					number = 1;
				ba.append(printerCommands.getUnderlineCommand(number));
			}else if(data.startsWith("rC", currentLineIndex)){	//color
				iCmdNo += 2;
			}else if(data.startsWith("sC", currentLineIndex)){	//shading
				iCmdNo += 2;
			}else if(data.startsWith("C", currentLineIndex)){	//double width / height
				++iCmdNo;
				int iWidth = 1;
				int iHeight = 1;
				// 1 means normal size, 2 double width, 3 double height and 4 both; any other
				// number is rejected like an invalid bitmap number.
				switch(number) {
					case 1 :
						break;
					case 2 :
						iWidth = 2;
						break;
					case 3 :
						iHeight = 2;
						break;
					case 4 :
						iWidth = iHeight = 2;
						break;
					default :
						curLine[0] = 1;
						return ba.getBytes();
				}
				ba.append(printerCommands.getWideHeightCommand(iWidth, iHeight));
			}else if(data.startsWith("hC", currentLineIndex)){	//horizontal magnification and reduction
				iCmdNo += 2;
				if(isNumber == false) 
					number = 1;
				// Sends the new horizontal scale with the stored vertical one, then stores it; vC
				// mirrors this. For example, ESC|2hC then ESC|3vC makes the calls (2, 0) and then
				// (2, 3).
				ba.append(printerCommands.getScaleHorizontalVerticalCommand(number, vScale));
				hScale = number;
			}else if(data.startsWith("vC", currentLineIndex)){	//vertical magnification and reduction
				iCmdNo += 2;
				if(isNumber == false) number = 1;
				ba.append(printerCommands.getScaleHorizontalVerticalCommand(hScale, number));
				vScale = number;
			}else if(data.startsWith("fC", currentLineIndex)){
				iCmdNo += 2;
			}
		}
		curLine[0] = iCmdNo;
		return ba.getBytes();
	}
	// ================== data seting ======================
	protected String setData(String data, int start, int end){
		// Returns the substring, or an empty string when the indices are out of range.
		String s = "";
		try{
			s = data.substring(start, end);
		}catch(Exception e){
		}
		return s;
	}
	// ================== value changing data mode ======================
	protected int changeDOTMode(int value){
		// Converts a length in map-mode units to dots as ceil(value * VDPI / units per inch). For
		// example, metric with VDPI 203 and value 100 gives (20300 + 2539) / 2540 = 8.
		int iResult = value;
		int iVal = 0;
		int iDPI = CUSTOM_CurrentPrinterSetting.getVDPI();
		// units per inch for the current map mode
		switch(CUSTOM_iMapMode){
		// Units are already dots here, so the result equals the capped input.
		case POSPrinterConst.PTR_MM_DOTS:
			iVal = iDPI;
			break;
		case POSPrinterConst.PTR_MM_TWIPS:
			iVal = 1440;
			break;
		case POSPrinterConst.PTR_MM_ENGLISH:
			iVal = 1000;
			break;
		case POSPrinterConst.PTR_MM_METRIC:
			iVal = 2540;
			break;
		default:
			break;
		}

		// Capping value at Integer.MAX_VALUE / VDPI keeps value * iDPI in int range. An unknown
		// map mode leaves iVal at 0, and a VDPI of 0 is a divisor below; both throw
		// ArithmeticException.
		int n = Integer.MAX_VALUE / iDPI;
		if(value > n) 
			value = n;
		iResult = (value * iDPI + iVal - 1) / iVal;
		if(iResult >= n) 
			iResult = n;
		return iResult;
	}
	// ================== restore default ======================
	protected byte[] getRestoreDefaultCommand() throws JposException {
		// Zeroes both stored scales before sending them, then resets alignment to left, bold,
		// underline, alternate color, italic, reverse video and font 0; CUSTOM_iAlignment itself
		// is left unchanged.
		CUSTOM_PrintDataByteArray ba = new CUSTOM_PrintDataByteArray();
		hScale = 0;
		vScale = 0;
		ba.append(printerCommands.getScaleHorizontalVerticalCommand(hScale, vScale));
		ba.append(printerCommands.getLeftAllignCommand());
		ba.append(printerCommands.getResetBold_DoubleStrikeCommand());
		ba.append(printerCommands.getResetUnderlineCommand());
		ba.append(printerCommands.getResetAlternateColorCommand());
		ba.append(printerCommands.getItalicCommand(0));
		ba.append(printerCommands.getReverseVideoCommand(0));
		ba.append(printerCommands.getFontTypefaceSelectionCommand(0));
		return ba.getBytes(); 
	}
	
	// ================== Page code selection comamnd ===================
	protected byte[] getPageCodeSelectionCommand(){
		// Wraps the code-page bytes for CUSTOM_iCodePage in a fresh buffer.
		CUSTOM_PrintDataByteArray ba = new CUSTOM_PrintDataByteArray();
		ba.append(printerCommands.getPageCodeCommand(CUSTOM_iCodePage));
		return ba.getBytes();
	}
}
