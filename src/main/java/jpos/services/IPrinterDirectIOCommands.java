package jpos.services;

/**
 * Adds positioning, tab, margin and print-area command getters on top of
 * IPrinterEquivalentCommands. Each getter returns its command as a CUSTOM_PrintDataByteArray.
 */
public interface IPrinterDirectIOCommands  extends IPrinterEquivalentCommands
{    			
	/**
     *@return the horizontal tab command.
     */
	public CUSTOM_PrintDataByteArray getHorizontalTabCommand();
	
	/**
     *@return the absolute position command.
     */
	public CUSTOM_PrintDataByteArray getAbsolutePositionCommand();
		
	/**
     *@return set the horizontal tab position command
     */
	public CUSTOM_PrintDataByteArray getHorizontalTabPositionCommand();
	
	/**
     *@return set the character printing direction command.
     */
	public CUSTOM_PrintDataByteArray getCharacterPrintingDirection_PM_Command();
	
    /**
     * @return the print area command
     */
	public CUSTOM_PrintDataByteArray getPrintArea_PG_Command();
	
	/**
     * Get the relative position command.
     * @return the relative position command.
     */
    public CUSTOM_PrintDataByteArray getRelPositionCommand();
    
    /**
     * Get the absolute vertical position command.
     * @return the absolute vertical position command.
     */
    public CUSTOM_PrintDataByteArray getAbsVerPositionCommand();
    
    /**
     * Get the left margin command.
     * @return the left margin command.
     */
    public CUSTOM_PrintDataByteArray getLeftMarginCommand();
    
    /**
     * Get the print area width command.
     * @return the print area width command.
     */
    public CUSTOM_PrintDataByteArray getPrintAreaWidthCommand();

    /**
     * Get the relative vertical position command.
     * @return the relative vertical position command.
     */
    public CUSTOM_PrintDataByteArray getRelVerPosition_PG_Command();
}
