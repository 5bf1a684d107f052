package jpos.services;

import java.nio.charset.StandardCharsets;

import jpos.Common.JposPrinterConstant;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * VKP80II specific commands
 * 
 */
public class VKP80IIPrinterCommand implements IPrinterDirectIOCommands {

	private BasePrinterService basePrinterServiceLocalRef = null;

	@SuppressWarnings("unused")
	private CurrentPrinterSetting currentSettingsRef = null;

	/**
	 * The service is stored without a null check, and the feed-and-cut command dereferences it.
	 */
	public VKP80IIPrinterCommand(BasePrinterService bs) {
		this.basePrinterServiceLocalRef = bs;
	}

	@Override
	public void setCurrentPrinterSettings(CurrentPrinterSetting currentPrint) {
		this.currentSettingsRef = currentPrint;
	}

	/**
	 * Cuts the paper
	 */
	@Override
	public byte[] getPaperCutCommand() throws JposException {
		return this.getPaperCutCommand(100);
	}

	/**
	 * Cuts the paper 
	 * n = percentage of cut currently not supported
	 */
	@Override
	public byte[] getPaperCutCommand(int percentageDesired)
			throws JposException {
		// The percentage is ignored, and the same two-byte cut is always returned.
		byte[] commandArray = new byte[2];
		commandArray[0] = 0x1B;
		commandArray[1] = 0x69;
		String command = new String(commandArray);
		return command.getBytes();
	}

	/**
	 * Feed the amount of fowards and then cuts the paper
	 */
	@Override
	public byte[] getFeed_PaperCutCommand() throws JposException {
		return this.getFeed_PaperCutCommand(100);
	}

	/**
	 * Feed the amount of fowards and then cuts the paper 
	 * x = 1 to 100 currently not supported
	 */
	@Override
	public byte[] getFeed_PaperCutCommand(int percentageDesired)
			throws JposException {
		byte[] cutCommandArray = this.getPaperCutCommand(percentageDesired);
		byte[] feedCommandArray = { 0x1B, 0x64 };
		// The line count is cast to one char, so it is sent as a single byte rather than as
		// digits. The feed has to come before the cut so the paper advances first.
		char RecLinestoPaperCut = (char) this.basePrinterServiceLocalRef
				.getRecLinesToPaperCut();
		String command = new String(feedCommandArray)
				+ RecLinestoPaperCut + new String(cutCommandArray);
		return command.getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Feed the amount of fowards and then cuts the paper, stamping is not
	 * supported
	 */
	@Override
	public byte[] getFeed_PaperCut_StampCommand() throws JposException {
		// Stamping is not added, so this is the same as feed-and-cut at 100.
		return this.getFeed_PaperCutCommand(100);
	}

	/**
	 * Feed the amount of forwards and then cuts the paper, stamping is not
	 * supported
	 */
	@Override
	public byte[] getFeed_PaperCut_StampCommand(int percentageDesired)
			throws JposException {
		return this.getFeed_PaperCutCommand(percentageDesired);
	}

	/**
	 * Currently not supported
	 */
	@Override
	public byte[] getFireSolenoid() throws JposException {

		return null;
	}

	/**
	 * Prints the stored Bitmap n = Store bitmap number This operation is
	 * currently not supported
	 */
	@Override
	public byte[] getPrintBitmapCommand(int bitmapNumber) throws JposException {
		return null;
	}

	/**
	 * Print the stored logo
	 */
	@Override
	public byte[] getPrintLogoCommand() throws JposException {
		return new byte[] { 0x1C, 0x71 };
	}

	/**
	 * Prints the top logo
	 */
	@Override
	public byte[] getPrintTopLogoCommand() throws JposException {
		return new byte[] { 0x1C, 0x70, 0x01, 0x00 };
	}

	@Override
	public byte[] getPrintBottonLogoCommand() throws JposException {
		return new byte[] { 0x1C, 0x70, 0x02, 0x00 };
	}

	/**
	 * Eject the paper out
	 */
	@Override
	public byte[] getPaperEjectCommand() throws JposException {
		return new byte[] { 0x1D, 0x65, 0x05 };
	}

	/**
	 * Feeds a line
	 */
	@Override
	public byte[] getFeedLineCommand() throws JposException {
		return this.getFeedLineCommand(1);
	}

	/**
	 * Feeds number of line out
	 */
	@Override
	public byte[] getFeedLineCommand(int feedlines) throws JposException {
		checkValues(feedlines, 0, 255, "Line feed value");
		byte[] commandArray = new byte[3];
		commandArray[0] = 0x0A;
		commandArray[1] = 0x1B;
		commandArray[2] = 0x4A;
		// Here the count goes in as a single char, not as decimal text, and ISO-8859-1 makes each
		// char 0 to 255 one byte of the same value.
		String returnMe = new String(commandArray) + (char) feedlines;
		return returnMe.getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Currently not supported
	 */
	@Override
	public byte[] getFeedUnitCommand() throws JposException {
		return null;
	}

	/**
	 * Currently not supported
	 */
	@Override
	public byte[] getFeedUnitCommand(int feedUnits) throws JposException {
		return null;
	}

	/**
	 * Currently not supported
	 */
	@Override
	public byte[] getFeedReverseCommand() throws JposException {
		return null;
	}

	/**
	 * Currently not supported
	 */
	@Override
	public byte[] getFeedReverseCommand(int feedReverse) throws JposException {
		return null;
	}

	/**
	 * The same array reference is returned without copying.
	 */
	@Override
	public byte[] getPassThroughDirectly(byte[] data) throws JposException {
		return data;
	}

	/**
	 * n = 0,1,2 (Enables the default font)
	 */
	@Override
	public byte[] getFontTypefaceSelectionCommand(int type)
			throws JposException {
		checkValues(type % 0x30, 0x00, 0x02, "Font type face values");
		byte[] commandArray = { 0x1B, 0x4D };
		// The type is appended as one decimal digit, not as a raw byte, so type 1 sends the
		// character '1' (0x31). The modulo check accepts any value whose remainder by 0x30 is 0 to
		// 2, so both 1 and 49 pass and both send '1'.
		String commandStr = new String(commandArray) + (type % 0x30);
		return commandStr.getBytes();
	}

	/**
	 * Enables Bold
	 */
	@Override
	public byte[] getBold_DoubleStrikeCommand() {
		byte[] commandArray = { 0x1B, 0x47 };
		// Appending 0x01 adds the text "1", so the parameter byte is 0x31, not 0x01.
		String commandStr = new String(commandArray) + 0x01;
		return commandStr.getBytes();
	}

	/**
	 * Resets bold to normal
	 */
	@Override
	public byte[] getResetBold_DoubleStrikeCommand() {
		byte[] commandArray = { 0x1B, 0x47 };
		// Appending 0x00 adds the text "0", so the parameter byte is 0x30.
		String commandStr = new String(commandArray) + 0x00;
		return commandStr.getBytes();
	}

	/**
	 * Enables underline
	 */
	@Override
	public byte[] getUnderlineCommand() throws JposException {

		return this.getUnderlineCommand(1);
	}

	/**
	 * Reset underline
	 */
	@Override
	public byte[] getResetUnderlineCommand() throws JposException {
		return this.getUnderlineCommand(0);
	}

	/**
	 * Underlines text n = 0,1,2 Parameter n may differently influence its
	 * action depending on the font
	 */
	@Override
	public byte[] getUnderlineCommand(int thickness) throws JposException {
		// As with the font, thickness is sent as one decimal digit after a modulo-0x30 check, so 1
		// and 49 become '1'.
		checkValues(thickness % 0x30, 0x00, 0x02, "Underline thickness");
		byte[] commandArray = { 0x1B, 0x2D };
		String commandStr = new String(commandArray) + (thickness % 0x30);
		return commandStr.getBytes();
	}

	/**
	 * 1 = Italic, 0 Unset
	 */
	@Override
	public byte[] getItalicCommand(int italic) throws JposException {
		// There is no range check, and italic is appended as decimal text, so 1 becomes '1'.
		byte[] commandArray = { 0x1B, 0x34 };
		String commandStr = new String(commandArray) + italic;
		return commandStr.getBytes();
	}

	/**
	 * Currently not supported
	 */
	@Override
	public byte[] getAlternateColorCommand() {
		return null;
	}

	/**
	 * Currently not supported
	 */
	@Override
	public byte[] getResetAlternateColorCommand() {
		return null;
	}

	/**
	 * Currently not supported
	 */
	@Override
	public byte[] getAlternateColorCommand(int cartridgeConstant)
			throws JposException {
		return null;
	}

	/**
	 * Currently not supported
	 */
	@Override
	public byte[] getShadingCommand() throws JposException {

		return null;
	}

	/**
	 * Currently not supported
	 */
	@Override
	public byte[] getShadingCommand(int desiredShading) throws JposException {

		return null;
	}

	/**
	 * Currently not supported
	 */
	@Override
	public byte[] getWideHeightCommand() throws JposException {

		return null;
	}

	/**
	 * Set multiplies to either 1 or 2 for width and height
	 */
	@Override
	public byte[] getWideHeightCommand(int width, int height)
			throws JposException {
		byte[] commandArray = new byte[3];
		commandArray[0] = 0x1D;
		commandArray[1] = 0x21;
		commandArray[2] = 0x00;
		// Only the value 2 sets a bit, and any other width or height leaves normal size. For
		// example, width 2 and height 2 give 0x11.
		if (width == 2)
			commandArray[2] |= 0x10;
		if (height == 2)
			commandArray[2] |= 0x01;

		String command = new String(commandArray);
		return command.getBytes();
	}

	@Override
	public byte[] getScaleHorizontalVerticalCommand(int horizontalScale,
			int verticalScale) throws JposException {
		checkValues(horizontalScale, 0, 7, "Horizontal Scale");
		checkValues(verticalScale, 0, 7, "Vertical Scale");
		// Horizontal scale goes in the high nibble and vertical in the low nibble. For example,
		// h=3 and v=2 give 0x32. With both checked to 0..7, the combined byte lies in 0x00..0x77.
		byte hScale = new Integer(horizontalScale << 4).byteValue();
		byte vScale = new Integer(verticalScale).byteValue();
		byte scale = new Integer(hScale | vScale).byteValue();

		if (scale >= 0 && scale <= 0xFF) {
			String commandStr = new String(new byte[] { 0x1D, 0x21, scale });
			return commandStr.getBytes();
		} else
			throw new JposException(JposPrinterConstant.INVALID_VALUE,
					"Invalid scale value assigned");
	}

	@Override
	public byte[] getScaleResetCommand() {
		// Appending the char 0 adds the byte 0x00, normal width and height, as the parameter.
		String commandStr = new String(new byte[] { 0x1D, 0x21 }) + (char) 0;
		return commandStr.getBytes();
	}

	/**
	 * Every handled case first sends both turn commands with '0' to clear them, then applies the
	 * wanted ones with '1'. Any rotation other than 1, 257, 258 or 259 returns null.
	 */
	@Override
	public byte[] getRotateCommand(int rotation) {
		byte[] Turn180Array = { 0x1B, 0x7b };
		byte[] Turn90Array = { 0x1B, 0x56 };
		byte[] vertical = { 0x1B, 0x5C, '2', 'x' };

		switch (rotation) {
		case POSPrinterConst.PTR_RP_NORMAL:
			return (new String(Turn180Array) + 0
					+ new String(Turn90Array) + 0).getBytes();
		case POSPrinterConst.PTR_RP_RIGHT90:
			return (new String(Turn180Array) + 0
					+ new String(Turn90Array) + 0 + new String(vertical)
					+ new String(Turn90Array) + 1).getBytes();
		case POSPrinterConst.PTR_RP_LEFT90:
			return (new String(Turn180Array) + 0
					+ new String(Turn90Array) + 0 + new String(Turn180Array) + 1
					+ new String(Turn90Array) + 1).getBytes();
			
		case POSPrinterConst.PTR_RP_ROTATE180:
			return (new String(Turn180Array) + 0
					+ new String(Turn90Array) + 0 + new String(Turn180Array) + 1).getBytes();

		default:
			return null;
		}

	}

	/**
	 * n = 0-7
	 */
	public byte[] getScaleHorizontalCommand(int horizontalScale) throws JposException{
		// The vertical scale is fixed at 0, so only the horizontal nibble is set.
		return this.getScaleHorizontalVerticalCommand(horizontalScale, 0);
	}

	public byte[] getScaleVerticalCommand(int verticalScale) throws JposException{
		// The horizontal scale is fixed at 0, so only the vertical nibble is set.
		return this.getScaleHorizontalVerticalCommand(0, verticalScale);
	}

	/**
	 * Currently not supported
	 */
	@Override
	public byte[] getRGBColorCommand() throws JposException {
		return null;
	}

	/**
	 * Currently not supported
	 */
	@Override
	public byte[] getRGBColorCommand(long color) throws JposException {
		return null;
	}

	/**
	 * Subscript
	 */
	@Override
	public byte[] getSubScriptCommand() throws JposException {
		// The mode goes in as a raw byte 0x00 here, not as text.
		byte[] commandArray = { 0x1D, 0x7E, 0x00 };
		String commandStr = new String(commandArray);
		return commandStr.getBytes();
	}
	
	/**
	 * Super Script
	 */
	@Override
	public byte[] getSuperScriptCommand() throws JposException {
		byte[] commandArray = { 0x1D, 0x7E, 0x01 };
		String commandStr = new String(commandArray);
		return commandStr.getBytes();
	}
	
	/**
	 * Left Align
	 */
	@Override
	public byte[] getLeftAllignCommand() throws JposException {
		return this.getAlignmentCommand(0);
	}

	/**
	 * Right Align
	 */
	@Override
	public byte[] getRightAllignCommand() throws JposException {
		return this.getAlignmentCommand(2);
	}

	/**
	 * Center Align
	 */
	@Override
	public byte[] getCenterAllignCommand() throws JposException {
		return this.getAlignmentCommand(1);
	}
	
	protected byte[] getAlignmentCommand(int alignment) throws JposException {
		byte[] commandArray = { 0x1B, 0x61 };
		// There is no range check, and alignment is sent as decimal text: 0 left, 1 centre, 2
		// right, as the callers above use it.
		return (new String(commandArray) + alignment).getBytes();
	}
	

	@Override
	public byte[] getPrinterSensorCommand() {
		byte[] commandArray = { 0x1b, 0x63, 0x34 };
		// Appending 0x03 adds the text "3".
		return (new String(commandArray) + 0x03).getBytes();
	}

	@Override
	public byte[] getBasicCalculationPitchCommand() {
		byte[] commandArray = { 0x1D, 0x50 };
		// Only the two command bytes are returned, with no parameters.
		return commandArray;
	}

	/**
	 * Both bounds are inclusive, and an out-of-range value throws JposException 7001 with the
	 * valid range in the message.
	 */
	protected void checkValues(int value, int lowerBoundary,
			int HigherBoundary, String attributeName) throws JposException {
		if (value < lowerBoundary || value > HigherBoundary)
			throw new JposException(
					JposPrinterConstant.INVALID_VALUE,
					attributeName
							+ " value specified is incorrect\nValid values "
							+ lowerBoundary + "<=n<=" + HigherBoundary);
	}

	public byte[] cancelPrint_PageModeCommand() {
		byte[] commandArray = { 0x18 };
		return new String(commandArray).getBytes();
	}

	public byte[] rightSpacingCommand(int rightSpacing)
			throws JposException {
		checkValues(rightSpacing, 0, 255, "Right Spacing");
		char[] commandArray = { 0x1B, 0x20 };
		// The value is sent as one byte, so 200 becomes 0xC8.
		return (new String(commandArray) + (char) rightSpacing).getBytes(StandardCharsets.ISO_8859_1);
	}
	public byte[] getCharacterCodeTableCommand(int value)
			throws JposException {
		// The accepted set is 0 to 9, 0x10 to 0x13, 0x16 and 0xFF. The value is sent as one byte,
		// so 16 becomes 0x10.
		if( (value>=0 && value <=9) || (value>=0x10 && value<= 0x13) || (value==0x16) || (value == 0xFF))
		{
			char[] commandArray = { 0x1B, 0x74 };
			return (new String(commandArray) + (char) value).getBytes(StandardCharsets.ISO_8859_1);
		}
		else
		{
			throw new JposException( JposPrinterConstant.INVALID_VALUE, "Character code value specified is incorrect\nValid values 0<=n<=9\n16<=n<=19\nn=22,255");
		}
		
	}

	@Override
	public byte[] getPrinterResetCommand() {
		char[] commandArray = { 0x1B, 0x40 };
		return new String(commandArray).getBytes();
	}

	@Override
	public byte[] getPageCodeCommand(int value) {
		char[] commandArray = { 0x1B, 0x74, 0x00 };
		// Unlike getCharacterCodeTableCommand, the value here is unchecked; it goes in as a single
		// char and out as one byte.
		commandArray[2] = (char) value;
		return new String(commandArray).getBytes(StandardCharsets.ISO_8859_1);
	}

	@Override
	public byte[] getReverseVideoCommand(int mode) {

		char[] commandArray = { 0x1D, 0x42 };
		String commandStr = new String(commandArray) + mode;
		return commandStr.getBytes();
	}

	/**
	 * This and the following builders return only the two-byte command prefix, with no parameter
	 * bytes.
	 */
	@Override
	public CUSTOM_PrintDataByteArray getLeftMarginCommand() {
		char[] commandArray = { 0x1D, 0x4C };
		CUSTOM_PrintDataByteArray byteArray = new CUSTOM_PrintDataByteArray();
		byteArray.append( new String(commandArray));
		return byteArray;
	}

	@Override
	public CUSTOM_PrintDataByteArray getHorizontalTabCommand() {
		char[] commandArray = { 0x09 };
		CUSTOM_PrintDataByteArray byteArray = new CUSTOM_PrintDataByteArray();
		byteArray.append( new String(commandArray));
		return byteArray;
	}

	@Override
	public CUSTOM_PrintDataByteArray getAbsolutePositionCommand() {
		char[] commandArray = { 0x1B, 0x24 };
		CUSTOM_PrintDataByteArray byteArray = new CUSTOM_PrintDataByteArray();
		byteArray.append( new String(commandArray));
		return byteArray;
	}

	@Override
	public CUSTOM_PrintDataByteArray getHorizontalTabPositionCommand() {
		char[] commandArray = { 0x1B, 0x44 };
		CUSTOM_PrintDataByteArray byteArray = new CUSTOM_PrintDataByteArray();
		byteArray.append( new String(commandArray));
		return byteArray;
	}

	@Override
	public CUSTOM_PrintDataByteArray getCharacterPrintingDirection_PM_Command() {
		char[] commandArray = { 0x1B, 0x54 };
		CUSTOM_PrintDataByteArray byteArray = new CUSTOM_PrintDataByteArray();
		byteArray.append( new String(commandArray));
		return byteArray;
	}

	@Override
	public CUSTOM_PrintDataByteArray getPrintArea_PG_Command() {
		char[] commandArray = { 0x1B, 0x57 };
		CUSTOM_PrintDataByteArray byteArray = new CUSTOM_PrintDataByteArray();
		byteArray.append( new String(commandArray));
		return byteArray;
	}

	@Override
	public CUSTOM_PrintDataByteArray getRelPositionCommand() {
		char[] commandArray = { 0x1B, 0x5C };
		CUSTOM_PrintDataByteArray byteArray = new CUSTOM_PrintDataByteArray();
		byteArray.append( new String(commandArray));
		return byteArray;
	}

	@Override
	public CUSTOM_PrintDataByteArray getAbsVerPositionCommand() {
		char[] commandArray = { 0x1D, 0x24 };
		CUSTOM_PrintDataByteArray byteArray = new CUSTOM_PrintDataByteArray();
		byteArray.append( new String(commandArray));
		return byteArray;
	}

	@Override
	public CUSTOM_PrintDataByteArray getPrintAreaWidthCommand() {
		char[] commandArray = { 0x1D, 0x57 };
		CUSTOM_PrintDataByteArray byteArray = new CUSTOM_PrintDataByteArray();
		byteArray.append( new String(commandArray));
		return byteArray;
	}

	@Override
	public CUSTOM_PrintDataByteArray getRelVerPosition_PG_Command() {
		char[] commandArray = { 0x1D, 0x5C };
		CUSTOM_PrintDataByteArray byteArray = new CUSTOM_PrintDataByteArray();
		byteArray.append( new String(commandArray));
		return byteArray;
	}


}
