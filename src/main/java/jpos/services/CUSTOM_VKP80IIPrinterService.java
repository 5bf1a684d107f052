package jpos.services;

import jpos.JposException;

/**
 * Service for Line Printer
 */

public class CUSTOM_VKP80IIPrinterService extends BasePrinterService implements CUSTOMVKP80II_DirectIOConst {

    //Printer Command Set
    IPrinterDirectIOCommands vkp80iiCommand = null;

    //---------------------------[Constructor]----------------------------------------------------------------
    public CUSTOM_VKP80IIPrinterService() 
    {
	CUSTOM_strPhysicalDeviceDescription = "CUSTOM VKP80II Line Thermal Printer" ;
	CUSTOM_strDeviceServiceDescription  = "CUSTOM VKP80II Service"  ;
	// JavaPOS encodes versions as major*1000000 + minor*1000 + build, so this reads 1.8.7.
	CUSTOM_iDeviceServiceVersion = 1008007 ;
    }
	//---------------------------------------------------------------------------------------------------------


    @Override
    protected void setSpecificProperties() {
	//Print Command Set
	vkp80iiCommand = new VKP80IIPrinterCommand(this);
	// The command set and the setting object refer to each other. The setting is built from the
	// command set and then passed back to it, so these steps must keep this order.
	printerCommands = vkp80iiCommand;

 
	CUSTOM_CurrentPrinterSetting = new CurrentPrinterSetting(vkp80iiCommand);

	vkp80iiCommand.setCurrentPrinterSettings(CUSTOM_CurrentPrinterSetting);		

	// 437 must stay in CUSTOM_strCharacterSetList and 42 in CUSTOM_strRecLineCharsList, so that
	// the current values are among the advertised ones.
	CUSTOM_iCharacterSet = 437;
	CUSTOM_iCodePage     = 0;  //fixed on none value
	CUSTOM_iLineChars    = 42;	
	CUSTOM_iLineHeight   = 24;   /* line height in dots */
	CUSTOM_iLineSpacing  = 34;
	CUSTOM_iRecLineWidth  = 576; /* print buffer max dots (width) */
	CUSTOM_strRecLineCharsList = "33,42,56";
	// setJposSetting overwrites this with 14 whenever it runs after this method.
	CUSTOM_iRecLinesToPaperCut = 0; /* fixed printer capability */
	CUSTOM_iRecSidewaysMaxChars = 24;
	CUSTOM_iRecSidewaysMaxLines = 78;
	// Map mode 1 is dots, so changeDotMode returns values unchanged while this holds.
	CUSTOM_iMapMode = 1;

    }

    /**
     * Uses CUSTOM_CurrentPrinterSetting, which setSpecificProperties creates, so that method has
     * to run first.
     */
    @Override
    protected void setJposSetting() {
	CUSTOM_iOutputID = 0; //fixed value

	//-------------[JOPS Property Set] -------------------------------	
	CUSTOM_iCapCharacterSet         = 998;
	CUSTOM_bCapConcurrentJrnRec      = false;
	CUSTOM_bCapConcurrentJrnSlp      = false;
	CUSTOM_bCapConcurrentRecSlp      = false;     
	CUSTOM_bCapCoverSensor           = true;      /* if TRUE then cover sensor available */
	CUSTOM_bCapMapCharacterSet       = true;
	CUSTOM_bCapTransaction           = true;
	CUSTOM_bCapJrnPresent             = false;     /* if TRUE then journal station exists */
	CUSTOM_bCapJrn2Color             = false;     /* TRUE, 2 color print supported */
	CUSTOM_bCapJrnBold               = false;     /* if TRUE then printer can print bold text */
	CUSTOM_iCapJrnCartridgeSensor    = 0x10000000; /* fixed printer capability */
	CUSTOM_iCapJrnColor    	        = 0;
	CUSTOM_bCapJrnDhigh              = false;     /* if TRUE then printer can print double high text */
	CUSTOM_bCapJrnDwide              = false;     /* if TRUE then printer can print double wide text */
	CUSTOM_bCapJrnDwideDhigh         = false;     /* if TRUE then printer can print double wide and high text */
	CUSTOM_bCapJrnEmptySensor        = false;
	CUSTOM_bCapJrnItalic             = false;     /* TRUE, italic printing is supported */
	CUSTOM_bCapJrnNearEndSensor      = false;     /* if TRUE then near end sensor available */
	CUSTOM_bCapJrnUnderline          = false;     /* if TRUE then printer can print underline text */
	CUSTOM_strJrnLineCharsList      = "";        /* string for journal */ 
	CUSTOM_iJrnLineWidth             = 0;
	CUSTOM_bJrnEmpty                 = false;	
	CUSTOM_bJrnNearEnd               = true;      
	CUSTOM_iJrnCartridgeState        = 0x10000000;
	CUSTOM_iJrnCurrentCartridge      = 0x10000000;
	CUSTOM_bCapRecPresent             = true;      /* if TRUE then receipt station exists */
	CUSTOM_bCapRec2Color             = false;
	CUSTOM_bCapRecBarCode            = true;      /* if TRUE then barcode support is available */
	CUSTOM_bCapRecBitmap             = true;
	CUSTOM_bCapRecBold               = true;
	CUSTOM_iCapRecCartridgeSensor    = 0x00000000; /* fixed printer capability */
	CUSTOM_iCapRecColor    	        = 1;
	CUSTOM_bCapRecDhigh              = true;      /* if TRUE then printer can print double high text */
	CUSTOM_bCapRecDwide              = true;      /* if TRUE then printer can print double wide text */
	CUSTOM_bCapRecDwideDhigh         = true;      /* if TRUE then printer can print double wide and high text */
	CUSTOM_bCapRecEmptySensor        = true;      /* if TRUE then empty sensor available */
	CUSTOM_bCapRecItalic             = true;
	CUSTOM_bCapRecLeft90             = true;      /* if TRUE then printer can rotate 90 left */
	CUSTOM_iCapRecMarkFeed           = 0; 	
	CUSTOM_bCapRecNearEndSensor      = true;
	CUSTOM_bCapRecPapercut           = true;      /* if TRUE then printer can cut paper */
	CUSTOM_bCapRecRight90            = true;      /* if TRUE then printer can rotate 90 right */
	CUSTOM_bCapRecRotate180          = true;      /* if TRUE then printer can rotate 180 */
	CUSTOM_bCapRecStamp              = false;
	CUSTOM_bCapRecUnderline          = true;      /* if TRUE then printer can print underline text */
	CUSTOM_bCapSlpPresent             = false;   /* if TRUE then slip station exists */
	CUSTOM_bCapSlpFullslip           = false;
	CUSTOM_bCapSlp2Color             = false;
	CUSTOM_bCapSlpBarCode            = false;     /* if TRUE then barcode support is available */
	CUSTOM_bCapSlpBitmap             = false;     /* if TRUE then bitmap support is available */
	CUSTOM_bCapSlpBothSidesPrint     = false;
	CUSTOM_iCapSlpCartridgeSensor    = 0x00000000; /* fixed printer capability */
	CUSTOM_iCapSlpColor   	        = 0;
	CUSTOM_bCapSlpBold               = false;     
	CUSTOM_bCapSlpDhigh              = false;     /* if TRUE then printer can print double high text */
	CUSTOM_bCapSlpDwide              = false;     /* if TRUE then printer can print double wide text */
	CUSTOM_bCapSlpDwideDhigh         = false;     /* if TRUE then printer can print double wide and high text */
	CUSTOM_bCapSlpEmptySensor        = false;     /* if TRUE then empty sensor available */
	CUSTOM_bCapSlpItalic             = false;     
	CUSTOM_bCapSlpLeft90             = false;     /* if TRUE then printer can rotate 90 left */
	CUSTOM_bCapSlpNearEndSensor      = false;     /* if TRUE then near paper end sensor available */
	CUSTOM_bCapSlpRight90            = false;     /* if TRUE then printer can rotate 90 right */
	CUSTOM_bCapSlpRotate180          = false;     /* if TRUE then paper can rotate 180 */
	CUSTOM_bCapSlpUnderline          = false;     
	CUSTOM_bRecEmpty                 = false;
	CUSTOM_bRecNearEnd               = true;     /* near end status */
	// Replaces the 0 set in setSpecificProperties.
	CUSTOM_iRecLinesToPaperCut      = 14;
	CUSTOM_strRecBarCodeRotationList = "0, 180";
	// Bitmaps are advertised only unrotated, while barcodes list both 0 and 180.
	CUSTOM_strRecBitmapRotationList  = "0";
	CUSTOM_iRecCartridgeState        = 0x10000000;
	CUSTOM_iRecCurrentCartridge      = 0x10000000;
	CUSTOM_bAsyncMode                = false;
	CUSTOM_iCartridgeNotify          = 0;
	CUSTOM_strCharacterSetList       = "437,850,858,860,863,865";
	CUSTOM_bCoverOpen                = false;
	// In JavaPOS, level 1 means no error and station 2 is the receipt, the only station present
	// here.
	CUSTOM_iErrorLevel               = 1;
	CUSTOM_iErrorStation             = 2;
	CUSTOM_strErrorString            = " ";
	CUSTOM_strFontTypefaceList       = "0,1,2";
	CUSTOM_bFlagWhenIdle             = false;
	CUSTOM_bMapCharacterSet          = true;
	CUSTOM_iRotateSpecial            = 1;
	CUSTOM_strSlpLineCharsList      = "";   /* string for slip */
	CUSTOM_iSlpLineWidth             = 0;
	CUSTOM_bSlpEmpty                 = false;
	CUSTOM_bSlpNearEnd               = false;     /* near end status */
	CUSTOM_iSlpSidewaysMaxLines     = 0;
	CUSTOM_iSlpSidewaysMaxChars     = 0;
	CUSTOM_iSlpMaxLines              = 0;
	CUSTOM_iSlpLinesNearEndToEnd    =  0;
	CUSTOM_strSlpBarCodeRotationList = "";
	CUSTOM_strSlpBitmapRotationList  = "";
	CUSTOM_iSlpPrintSide             = 0;
	CUSTOM_iSlpCartridgeState        = 0x10000000;
	CUSTOM_iSlpCurrentCartridge      = 1;  
	
	CUSTOM_CurrentPrinterSetting.set2Color(false);
	CUSTOM_CurrentPrinterSetting.setDPIInfomation(204,204,2,1);
	CUSTOM_CurrentPrinterSetting.setCharacterInfomation(12,24,21);
	CUSTOM_CurrentPrinterSetting.setLetterQuality(false);                
	CUSTOM_CurrentPrinterSetting.setLineChars(0);
	// Passes the 576-dot receipt width, the spacing of 34 and the sideways limit of 24 set in
	// setSpecificProperties, so those values must already hold.
	CUSTOM_CurrentPrinterSetting.setLineInfomation(CUSTOM_iRecLineWidth,CUSTOM_iLineSpacing,CUSTOM_iRecSidewaysMaxChars);		
	CUSTOM_CurrentPrinterSetting.setRotate180Infomation(true,true,true);
	CUSTOM_CurrentPrinterSetting.setSidewayInfomation(true,true,true);
	CUSTOM_CurrentPrinterSetting.setDoubleCharcterInfomation(0,0,0);  
	CUSTOM_CurrentPrinterSetting.setCanCR(true);
    }

    /**
     * Returns a prebuilt command for nine codes only. Any other code, including 1032 and 1035,
     * returns null, so callers must check the result.
     */
    @Override
    protected CUSTOM_PrintDataByteArray performDirectIO(int command, int[] data, Object object) throws JposException {
        CUSTOM_PrintDataByteArray result = null;
        switch(command){
            case HORIZONTAL_TAB:
              result = vkp80iiCommand.getHorizontalTabCommand();
            break;

            case SPECIFY_ABSOLUTE_POSITION:
                result = vkp80iiCommand.getAbsolutePositionCommand();
            break;

            case SET_HORIZONTAL_TAB_POSITION:
                result = vkp80iiCommand.getHorizontalTabPositionCommand();
            break;

            case  SELECT_CHARACTERPRINTING_DIRECTION_PAGEMODE:
                result = vkp80iiCommand.getCharacterPrintingDirection_PM_Command();
            break;

            case DEFINE_PRINTAREA_PAGEMODE:
                result = vkp80iiCommand.getPrintArea_PG_Command();
            break;

            case SPECIFY_RELATIVEPOSITION:
                result = vkp80iiCommand.getRelPositionCommand();
            break;

            case SPECIFY_ABSOLUTE_VERTICALPOSITION_PAGEMODE:
                result = vkp80iiCommand.getAbsVerPositionCommand();
            break;

            case SETTING_LEFTMARGIN:
                result = vkp80iiCommand.getLeftMarginCommand();
            break;

            case SPECIFY_RELATIVE_VERTICALPOSITION_PAGEMODE:
                result = vkp80iiCommand.getRelVerPosition_PG_Command();
            break;
        }
        return result;
    }

    
    //----------------- OPOS Function --------------------------------- 
    @Override
    public boolean getCapStatisticsReporting() throws JposException {
       // Reported false together with getCapUpdateStatistics, so the statistics methods below
       // accept calls and do nothing.
       return false;
    }

    @Override
    public boolean getCapUpdateStatistics() throws JposException {
        return false;
    }

    /**
     * Clears nothing and throws no exception; retrieve and update behave the same way.
     */
    @Override
    public void resetStatistics(String statisticsBuffer) throws JposException {

    }

    @Override
    public void retrieveStatistics(String[] statisticsBuffer) throws JposException {

    }

    @Override
    public void updateStatistics(String statisticsBuffer) throws JposException {

    }


    //-----------------------------------------------------------------
}
