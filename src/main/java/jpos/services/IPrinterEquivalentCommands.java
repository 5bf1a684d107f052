/*
 * Declares the builders a printer command set must supply. Each getter returns the raw bytes for
 * one printer action, such as cut, eject, feed, logo, bitmap, text style, size and scale,
 * alignment, reset or code page. PrintData holds one implementation and appends the returned
 * arrays, unchanged and in the order it needs them, to the stream it builds from print text. The
 * settings object is handed in through setCurrentPrinterSettings. Most getters may throw
 * JposException, but a few, such as the rotate, page code and reverse video builders, declare no
 * exception.
 */
package jpos.services;

import jpos.JposException;

/**
 * <p>This interface describes the Printer Equivalent Commands For a printer in CUSTOM format.</p>
 */
public interface IPrinterEquivalentCommands {
	void setCurrentPrinterSettings(CurrentPrinterSetting arg);
	byte[] getPaperEjectCommand() throws JposException;
	byte[] getPaperCutCommand() throws JposException;
	/**
	 * PrintData passes the parsed percentage here only when it is 100 or when no digits were
	 * given, in which case it is 0.
	 */
	byte[] getPaperCutCommand(int argPercentage) throws JposException;
	byte[] getFeed_PaperCutCommand() throws JposException;
	byte[] getFeed_PaperCutCommand(int argPercentage) throws JposException;
	byte[] getFeed_PaperCut_StampCommand() throws JposException;
	byte[] getFeed_PaperCut_StampCommand(int argPercentage) throws JposException;
	byte[] getFireSolenoid() throws JposException;
	byte[] getPrintBitmapCommand(int iPrinter) throws JposException;
	byte[] getPrintLogoCommand() throws JposException;
	byte[] getPrintTopLogoCommand() throws JposException;
	byte[] getPrintBottonLogoCommand() throws JposException;
	byte[] getFeedLineCommand() throws JposException;
	byte[] getFeedLineCommand(int argFeedLine) throws JposException;
	byte[] getFeedUnitCommand() throws JposException;
	byte[] getFeedUnitCommand(int argUnit) throws JposException;
	byte[] getFeedReverseCommand() throws JposException;
	byte[] getFeedReverseCommand(int argFeedLine) throws JposException;
	byte[] getPassThroughDirectly(byte[] data) throws JposException;
	byte[] getFontTypefaceSelectionCommand(int argFontNumber) throws JposException;
	byte[] getBold_DoubleStrikeCommand() throws JposException;
	byte[] getResetBold_DoubleStrikeCommand() throws JposException;
	byte[] getUnderlineCommand() throws JposException;
	byte[] getResetUnderlineCommand() throws JposException;
	byte[] getUnderlineCommand(int argThickness) throws JposException;
	/**
	 * PrintData passes 1 for the italic escape and 0 when it restores defaults.
	 */
	byte[] getItalicCommand(int argOnOff) throws JposException;
	byte[] getAlternateColorCommand();
	byte[] getAlternateColorCommand(int argColor) throws JposException;
	byte[] getResetAlternateColorCommand();
	byte[] getShadingCommand() throws JposException;
	byte[] getShadingCommand(int argDensity) throws JposException;
	byte[] getWideHeightCommand() throws JposException;
	byte[] getWideHeightCommand(int iWidth, int iHeight) throws JposException;
	byte[] getScaleResetCommand();
	/**
	 * PrintData.create calls this first, with the rotate mode stored by setProperties.
	 */
	byte[] getRotateCommand(int argMode);
	/**
	 * PrintData passes 0, 0 to reset scaling, and otherwise the new value for one axis with the
	 * last value stored for the other.
	 */
	byte[] getScaleHorizontalVerticalCommand(int argHorizontal, int argVertical) throws JposException;
	byte[] getRGBColorCommand () throws JposException;
	byte[] getRGBColorCommand(long lARGB) throws JposException;
	byte[] getSubScriptCommand () throws JposException;
	byte[] getSuperScriptCommand() throws JposException;
	byte[] getLeftAllignCommand() throws JposException;
	byte[] getRightAllignCommand() throws JposException;
	byte[] getCenterAllignCommand() throws JposException;
	byte[] getPrinterResetCommand() throws JposException;
	byte[] getPageCodeCommand(int argPageCode);
	byte[] getPrinterSensorCommand();
	/**
	 * PrintData turns these bytes into a String and appends the printer's horizontal DPI after
	 * them as hexadecimal text.
	 */
	byte[] getBasicCalculationPitchCommand();
	byte[] getReverseVideoCommand(int argOnOff);
}
