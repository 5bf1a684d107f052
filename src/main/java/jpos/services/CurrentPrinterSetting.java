package jpos.services;

import java.util.Properties;

/**
 * To record printer's setting , the printer's setting can be modified by printer
 */
public class CurrentPrinterSetting
{
    /**
     * Save Printer Setting info.
     */
    private int    CUSTOM_iVerticalDPI				= 0;
    private int    CUSTOM_iHorizonDPI				= 0;
    private int    CUSTOM_iVerticalPICH				= 0;
    private int    CUSTOM_iHorizonPICH				= 0;
    private int    CUSTOM_iCurrentCharWidth			= 0;
    private int    CUSTOM_iCurrentCharHeight			= 0;
    private int    CUSTOM_iLineWidth					= 0;
    private int    CUSTOM_iLineSpace				= 0;
    /**
     * This is set only by setLineInfomation and is the value resetAll returns the spacing to.
     */
    private int	   CUSTOM_iDefaultLineSpace			= 0;
    private int	   CUSTOM_iPageModeWidth			= 0;
    private int	   CUSTOM_iBaseLine					= 0;
    private int	   CUSTOM_iDoubleCurrentCharWidth	= 0;
    private int	   CUSTOM_iDoubleCurrentCharHeight	= 0;
    private int	   CUSTOM_iDoubleBaseLine			= 0;
    private int	   CUSTOM_iLineChars				= 0;
    private boolean CUSTOM_bLetterQuality			= false;
    private int	   CUSTOM_iPaperSize				= 0;
    
    private boolean CUSTOM_bSupport2Color 			 	 	= false;
    private boolean CUSTOM_bCapSidewayCharPrint				= false;
    private boolean CUSTOM_bCapSidewayBarCodePrint			= false;
    private boolean CUSTOM_bCapSidewayImagePrint			= false;
    
    private boolean CUSTOM_bCapRotate180CharPrint			= false;
    private boolean CUSTOM_bCapRotate180BarCodePrint		= false;
    private boolean CUSTOM_bCapRotate180ImagePrint			= false;
    private boolean CUSTOM_bCanCR							= false;   
    
    /**
     * These fields are public and can be replaced directly, bypassing the setters.
     */
    public IPrinterEquivalentCommands printerCommand = null;
    public int CUSTOM_iTempBmpInfoNum = 0;
    public Properties CUSTOM_BmpData = new Properties();
    
    //Support DirectIO API, to set logo data.
    public CUSTOM_LogoInfo CUSTOM_refTopLogo = null;
    public CUSTOM_LogoInfo CUSTOM_refBottomLogo = null;
    
    /**
     * Constructor
     * @param commandRef :   Printer equivalent Commands
     */
    public CurrentPrinterSetting(final IPrinterEquivalentCommands commandRef)
    {
    	// The reference is stored as given, and the constructor sets nothing else beyond the
    	// bitmap counter.
    	printerCommand = commandRef;
        CUSTOM_iTempBmpInfoNum = 0;
    }
    
    /**
     * Set sideway info
     * @param CapSidewayCharPrint 
     * @param CapSidewayBarCodePrint
     * @param CapSidewayImagePrint
     */
    public void setSidewayInfomation(final boolean CapSidewayCharPrint, 
                                     final boolean CapSidewayBarCodePrint, 
                                     final boolean CapSidewayImagePrint)
    {
        // These are capability flags only; nothing in this class acts on them.
        CUSTOM_bCapSidewayCharPrint = CapSidewayCharPrint;
        CUSTOM_bCapSidewayBarCodePrint = CapSidewayBarCodePrint;
        CUSTOM_bCapSidewayImagePrint = CapSidewayImagePrint;
    }
    
    /**
     * Set rotate 180 degree print
     * @param Rotate180CharPrint
     * @param Rotate180BarCodePrint
     * @param Rotate180ImagePrint
     */
    public void setRotate180Infomation(final boolean Rotate180CharPrint, 
                                       final boolean Rotate180BarCodePrint, 
                                       final boolean Rotate180ImagePrint)
    {
        CUSTOM_bCapRotate180CharPrint = Rotate180CharPrint;
        CUSTOM_bCapRotate180BarCodePrint = Rotate180BarCodePrint;
        CUSTOM_bCapRotate180ImagePrint = Rotate180ImagePrint;
    }
    
    /**
     * Set DPI and pich.
     * @param VerticalDPI
     * @param HorizonDPI
     * @param VerticalPICH
     * @param HorizonPICH
     */
    public  void setDPIInfomation(final int VerticalDPI, final int HorizonDPI, 
                           final int VerticalPICH, final int HorizonPICH)
    {
        CUSTOM_iVerticalDPI                     = VerticalDPI;
        CUSTOM_iHorizonDPI                      = HorizonDPI;
        CUSTOM_iVerticalPICH                    = VerticalPICH;
        CUSTOM_iHorizonPICH                     = HorizonPICH;
    }
    
    /**
     * Set character's info.
     * @param characterWidth
     * @param characterHeight
     * @param characterBaseLine
     */
    public void setCharacterInfomation(final int characterWidth, 
                                       final int characterHeight, 
                                       final int characterBaseLine)
    {
        CUSTOM_iCurrentCharWidth                = characterWidth;
        CUSTOM_iCurrentCharHeight               = characterHeight;
        CUSTOM_iBaseLine                        = characterBaseLine;
    }
   
    /**
     * Set double character's info
     * @param doubleCharacterWidth
     * @param doubleCharacterHeight
     * @param doubleCharacterBaseLine
     */
    public  void setDoubleCharcterInfomation(final int doubleCharacterWidth, 
                                             final int doubleCharacterHeight, 
                                             final int doubleCharacterBaseLine)
    {
        // The double-size metrics are stored separately and are not derived from the normal
        // character metrics.
        CUSTOM_iDoubleCurrentCharWidth          = doubleCharacterWidth;
        CUSTOM_iDoubleCurrentCharHeight         = doubleCharacterHeight;
        CUSTOM_iDoubleBaseLine                  = doubleCharacterBaseLine;
    }
    
    /**
     * Set line info
     * @param LineWidth
     * @param LineSpace
     * @param PageModeWidth
     */
    public void setLineInfomation(final int LineWidth, 
                                  final int LineSpace,
                                  final int PageModeWidth)
    {
        CUSTOM_iLineWidth                       = LineWidth;
        CUSTOM_iLineSpace                       = LineSpace;
        // Both the current and the default spacing are set here, while setLineSpace changes only
        // the current one. For example, after setLineInfomation(w, 30, p) and setLineSpace(24),
        // resetAll() restores 30.
        CUSTOM_iDefaultLineSpace                = LineSpace;
        CUSTOM_iPageModeWidth                   = PageModeWidth;
    }
    
    /**
     * Set line space
     * @param LineSpace
     */
    public void setLineSpace(final int LineSpace)
    {
        CUSTOM_iLineSpace = LineSpace;
    }

    /**
     * Set line character number.
     * @param LineChars
     */
    public void setLineChars(final int LineChars)
    {
        CUSTOM_iLineChars = LineChars;
    }
    
    /**
     * Set current character height
     * @param CharHeight
     */
    public void setCharHeight(final int CharHeight)
    {
        // Only the height changes; width and baseline keep their earlier values.
        CUSTOM_iCurrentCharHeight = CharHeight;
    }
    
    /**
     * Set is letter quality or not
     * @param LetterQuality
     */
    public void setLetterQuality(final boolean LetterQuality)
    {
        CUSTOM_bLetterQuality = LetterQuality;
    }
    
    /**
     * Set paper size
     * @param PaperSize
     */
    public void setPaperSize(final int PaperSize)
    {
        CUSTOM_iPaperSize = PaperSize;
    }
    
    /**
     * Set support two color
     * @param capTwoColor
     */
    public void set2Color(final boolean capTwoColor)
    {
    	CUSTOM_bSupport2Color = capTwoColor;
    }
    
    /**
     * Set whether carriage return is supported
     * @param canCR
     */
    public void setCanCR(final boolean canCR)
    {
    	CUSTOM_bCanCR = canCR;
    }
    
    /**
     * Get the DPI
     * @return the DPI.
     */
    public int getVDPI()
    {
        return CUSTOM_iVerticalDPI;
    }
    
    /**
     * Get the horizon DPI.
     * @return the hdpi.
     */
    public int getHDPI()
    {
        return CUSTOM_iHorizonDPI;
    }
    
    /**
     * Get vertical pich
     * @return the VPich
     */
    public int getVPich()
    {
        return CUSTOM_iVerticalPICH;
    }
    /**
     * Get horizental pich
     * @return the HPich
     */
    public int getHPich()
    {
        return CUSTOM_iHorizonPICH;
    }
    /**
     * Get current character width.
     * @return the character width
     */
    public int getCharWidth()
    {
        return CUSTOM_iCurrentCharWidth;
    }
    
    /**
     * Get current character height
     * @return the character height
     */
    public int getCharHeight()
    {
        return CUSTOM_iCurrentCharHeight;
    }
    
    /**
     * Get the line width
     * @return the line width.
     */
    public int getLineWidth()
    {
        return CUSTOM_iLineWidth;
    }
    
    /**
     * Get line space
     * @return the line space
     */
    public int getLineSpace()
    {
        return CUSTOM_iLineSpace;
    }
    
    /**
     * Get page mode width
     * @return the page mode width
     */
    public int getPageModeWidth()
    {
        return CUSTOM_iPageModeWidth;
    }
    
    /**
     * Get base line dot
     * @return the base line dot number
     */
    public int getBaseLineDot()
    {
        return CUSTOM_iBaseLine;
    }
    
    /**
     * Get Double current character width
     * @return the double current character width
     */
    public int getDoubleCharWidth()
    {
        return CUSTOM_iDoubleCurrentCharWidth;
    }
    
    /**
     * Get Double current character height
     * @return the double current character height
     */
    public int getDoubleCharHeight()
    {
        return CUSTOM_iDoubleCurrentCharHeight;
    }
    
    /**
     * Get double character base line dot.
     * @return the double character base line dot number
     */
    public int getDoubleBaseLineDot()
    {
        return CUSTOM_iDoubleBaseLine;
    }
    
    /**
     * Get sideway character print
     * @return is support sideway character print
     */
    public boolean getCapSidewayCharPrint()
    {
        return CUSTOM_bCapSidewayCharPrint;
    }
    
    /**
     * Get sideway barcode print
     * @return is support sideway barcode print.
     */
    public boolean getCapSidewayBarCodePrint()
    {
        return CUSTOM_bCapSidewayBarCodePrint;
    }
    
    /**
     * Get sideway image print
     * @return support sideway image print
     */
    public boolean getCapSidewayImagePrint()
    {
        return CUSTOM_bCapSidewayImagePrint;
    }
    
    /**
     * Get 180 rotate character print
     * @return support 180 degree character print
     */
    public boolean getCapRotate180CharPrint()
    {
        return CUSTOM_bCapRotate180CharPrint;
    }
    
    /**
     * Get 180 degree barcode print
     * @return 180 degree barcode print
     */
    public boolean getRotate180BarCodePrint()
    {
        return CUSTOM_bCapRotate180BarCodePrint;
    }
    
    /**
     * Get 180 degree image print
     * @return support 180 degree image print
     */
    public boolean getRotate180ImagePrint()
    {
        return CUSTOM_bCapRotate180ImagePrint;
    }
    
    /**
     * Get paper size
     * @return the paper size
     */
    public int getPaperSize()
    {
    	return CUSTOM_iPaperSize;
    }

    /**
     * Get is support two color
     * @return is support two color
     */
    public boolean get2Color()
    {
    	return this.CUSTOM_bSupport2Color;
    }
    
    /**
     * Get is can carriage return
     * @return is support carriage return
     */
    public boolean getCanCR()
    {
    	return this.CUSTOM_bCanCR;
    }
    
    /**
     * Reset All, set letter quality as false,
     * set line spacing to default one, set current line char as 0.
     */
    public void  resetAll()
    {
    	// Only the line character count, line spacing and letter quality are reset. DPI, character
    	// sizes, capabilities, bitmaps and logos keep their values.
    	CUSTOM_iLineChars	 = 0;
    	CUSTOM_iLineSpace	 = CUSTOM_iDefaultLineSpace;
    	CUSTOM_bLetterQuality = false;
    }

    /**
     * Get letter quality
     * @return is letter quality.
     */
    public boolean getLetterQuality()
    {
    	return CUSTOM_bLetterQuality;
    }
    
    /**
     * Get current line characters.
     * @return the current line characters.
     */
    public int getLineChars()
    {
    	return CUSTOM_iLineChars;
    }

    /**
     * Store the bitmap data at the given location, replacing any existing entry.
     * @param location the bitmap data's location in Properties table
     * @param bitmapData : Print data after converting.
     */
    public void addBMPImage(final int location, CUSTOM_PrintDataByteArray bitmapData) 
    {
    	if ( CUSTOM_BmpData.containsKey(new Integer(location)) ) 
    	{
    	   CUSTOM_BmpData.remove(new Integer(location));    	   
    	}
    	
    	// put already replaces an existing entry under the same key. Keys are Integer objects and
    	// values are not Strings, so entries must be read with get, not getProperty.
    	CUSTOM_BmpData.put(new Integer(location), bitmapData);
    	
    	// This tracks the highest location ever stored and never decreases. Storing 3 and then 1
    	// leaves it at 3. Negative locations leave it at its starting 0.
    	if( CUSTOM_iTempBmpInfoNum < location )
    		CUSTOM_iTempBmpInfoNum = location;    	    
    }        
    
	/**
	 * Set top logo image
	 * @param arg_TopLogoData
	 * @param arg_iWidth
	 * @param arg_iHeight
	 */
    public void setTopLogo(CUSTOM_PrintDataByteArray arg_TopLogoData, int arg_iWidth, int arg_iHeight)
    {
		// The first call creates the logo object. Later calls update that same object in place, so
		// a reference taken earlier from getTopLogo sees the new data.
		if(CUSTOM_refTopLogo==null)			
			CUSTOM_refTopLogo = new CUSTOM_LogoInfo( arg_iWidth, arg_iHeight, arg_TopLogoData );
		else
			CUSTOM_refTopLogo.setLogoData( arg_iWidth, arg_iHeight, arg_TopLogoData ); 
    }
    
    /**
     * Set bottom logo image
     * @param arg_BottomLogoData
	 * @param arg_iWidth
	 * @param arg_iHeight
     */
    public void setBottomLogo(CUSTOM_PrintDataByteArray arg_BottomLogoData, int arg_iWidth, int arg_iHeight)
    {
		// Same create-once, update-in-place rule as the top logo.
		if(CUSTOM_refBottomLogo==null)			
			CUSTOM_refBottomLogo = new CUSTOM_LogoInfo( arg_iWidth, arg_iHeight, arg_BottomLogoData );
		else
			CUSTOM_refBottomLogo.setLogoData( arg_iWidth, arg_iHeight, arg_BottomLogoData ); 
    }
	      
	
    /**
     * Get Top logo data.
     * @return the top logo
     */
    public CUSTOM_LogoInfo getTopLogo()
    {		
    	return this.CUSTOM_refTopLogo;
    }        
    
    /**
     * Get Bottom logo data.
     * @return the bottom logo 
     */
    public CUSTOM_LogoInfo getBottomLogo()
    {
    	return this.CUSTOM_refBottomLogo;
    }        
}
