package jpos.services;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import jpos.JposException;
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
import jpos.events.ErrorEvent;
import jpos.events.StatusUpdateEvent;

/**
 * Abstract base for a JavaPOS printer service. It registers itself as a listener on its comm port
 * and turns status packets into queued status and error events.
 */
public abstract class BasePrinterService
    extends CommonService
    implements POSPrinterService18, LineStatusListener,
               PowerStatusListener, OutputEmptyListener,
               OutputErrorListener, DataUpdateListener,
               InputErrorListener {

    /**
     * 0 means idle and 1 means a probe is waiting. 2 is the value the probe waits for.
     */
    public static byte Chk_PI=0;
    public static boolean PortOpen=false;
    
    public boolean state=false;
    

    //////////////////////////
    //
    //   JPOS properties
    //
    //////////////////////////

    protected int CUSTOM_iOutputID = 0;
    protected boolean CUSTOM_bAsyncMode = false;
    protected int CUSTOM_iCharacterSet = 0;
    protected boolean CUSTOM_bCoverOpen = false;
    protected int CUSTOM_iErrorLevel = 1;
    protected int CUSTOM_iErrorStation = 0;
    protected String CUSTOM_strErrorString = null;
    protected boolean CUSTOM_bFlagWhenIdle = false;
    protected int CUSTOM_iMapMode = 0;
    protected int CUSTOM_iRotateSpecial = 0;
    protected int CUSTOM_iLineChars = 0;
    protected int CUSTOM_iLineHeight = 0;
    protected int CUSTOM_iLineSpacing = 0;
    protected boolean CUSTOM_bLetterQuality = false;
    protected String CUSTOM_strJrnLineCharsList = null;
    protected int CUSTOM_iJrnLineWidth = 0;
    protected boolean CUSTOM_bJrnEmpty = false;
    protected boolean CUSTOM_bJrnNearEnd = false;
    protected boolean CUSTOM_bRecEmpty = false;
    protected boolean CUSTOM_bRecNearEnd = false;
    protected boolean CUSTOM_bSlpEmpty = false;
    protected boolean CUSTOM_bSlpNearEnd = false;
    protected int CUSTOM_iSlpSidewaysMaxLines = 0;
    protected int CUSTOM_iSlpSidewaysMaxChars = 0;
    protected int CUSTOM_iSlpMaxLines = 0;
    
    //   CUSTOM properties;
    protected volatile boolean CUSTOM_bPowerOn = false;
    protected volatile boolean CUSTOM_bFireEvent = false;
    protected int CUSTOM_iCharFontType = 0;
    protected String CUSTOM_strPortName = null;
    protected String CUSTOM_PID = null;
    protected String CUSTOM_strSupportSymbology = null;
    protected int CUSTOM_iBaudRate = 0;
    protected CurrentPrinterSetting CUSTOM_CurrentPrinterSetting;
    protected ErrorEvent CUSTOM_eErrorEvent = null;
    protected boolean CUSTOM_bOutputPending = false;


    /**
     * reads the device settings from the JPOS entry
     */
    protected void readJposEntry(String strLogicalDeviceName) {
       

        try {
            strLogicalDeviceName = (String) CUSTOM_JposEntry.getPropertyValue("LogicalDevice");
        } catch (Exception e) {
        }
        // CUSTOM_iPortType has to be set here before the baud rate check below.
        // setCommonProperties also reads it to choose CUSTOM_iCapPowerReporting.
        try {
            CUSTOM_iPortType = getPortValue((String) CUSTOM_JposEntry.getPropertyValue("deviceBus"));
        } catch (Exception e) {
        }

        try {
            CUSTOM_strPortName = (String) CUSTOM_JposEntry.getPropertyValue("PortName");
            CUSTOM_PID = (String) CUSTOM_JposEntry.getPropertyValue("PID");
        } catch (Exception e) {
        }
        
        Object obj = null;
        try {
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
                    // Strips "file(" and the last character, so "file(c:/pos/log.txt)" gives
                    // "c:/pos/log.txt". The path is cut from the lowercased value. A bare "file"
                    // makes substring(5, 3) throw, and logging becomes "none".
                    LogFileCreationPath = CUSTOM_strLogging.substring(5,CUSTOM_strLogging.length()-1);
                    if (LogFileCreationPath != null) {
                        
                        CUSTOM_strLogging = "file";
                        try{
                            file = new File(LogFileCreationPath);
                            
                            

                            outFile = new FileWriter(file, true);
                            
                            out = new PrintWriter(outFile);
                             
                            long l = file.length();
                            
                            
                            
                             // Above 1024*1024 = 1,048,576 bytes, a second writer, also opened in
                             // append mode, replaces the first one.
                             if (l > 1024*1024) {
                                outFile = new FileWriter(LogFileCreationPath, true);
                            
                                out = new PrintWriter(outFile);
                             }
                             
                            
                        }
                        catch(IOException e){
                            
                            // If the file cannot be opened, logging falls back to "video", which
                            // prints to the console.
                            CUSTOM_strLogging = "video";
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
        // For port type 0, a missing or non-numeric baud rate gives -1. The port name is then read
        // from "portName", replacing the value read from "PortName" above.
        if (CUSTOM_iPortType == 0) {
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
        // Restores the defaults, overwriting every value listed here.
        CUSTOM_strCheckHealthText = "";
        CUSTOM_bClaimed = false;
        CUSTOM_bDeviceEnabled = false;
        CUSTOM_bFreezeEvents = false;
        CUSTOM_iState = 2;
        CUSTOM_iOutputID = 0;
        CUSTOM_iErrorLevel = 1;
        CUSTOM_iErrorStation = 0;
        CUSTOM_strErrorString = "";
        CUSTOM_bAsyncMode = false;
        CUSTOM_bCoverOpen = false;
        CUSTOM_bFlagWhenIdle = false;
        CUSTOM_iMapMode = 1;
        CUSTOM_iRotateSpecial = 1;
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
        // Each token is one char that checkSymbology compares with (char) of the code, e.g. 101
        // gives 'e' and 120 gives 'x'.
        CUSTOM_strSupportSymbology = new String(array);
        
        CUSTOM_iCapPowerReporting = 1;
        // This depends on readJposEntry having set CUSTOM_iPortType first. Without it the
        // capability stays at 1.
        if (CUSTOM_iPortType == 2 || CUSTOM_iPortType == 3) {
            CUSTOM_iCapPowerReporting = 2;
        }
    }
    
       

    /**
     * map mode convert base function
     */
    protected int changeMapMode(int ref_iWidth, int ref_iHeight) {
        // Converts a length in the current map mode to dots at 203 per inch. Mode 1 returns the
        // width unchanged. Mode 2 divides by 40, so 80 gives 80 * 203 / 40 = 406. Modes 3 and 4
        // divide by 1000 and 2560. Integer division truncates.
        final int INCH = 40;
        final int MM = 1000;
        final int TWIPS = 2560;
        int iInchLength = 203;
        int iReturn = ref_iWidth;
        int iDivideRate = 0;

        // change to dot length
        switch (CUSTOM_iMapMode) {
            case 4:
                iDivideRate = TWIPS;
                break;

            case 3:
                iDivideRate = MM;
                break;

            case 1:
                // no change
                return iReturn;

            case 2:
                iDivideRate = INCH;
                break;
        }

        iReturn = ref_iWidth * iInchLength / iDivideRate;

        return (iReturn);
    }

    protected int changeDotMode(int ref_iDotLength, int ref_Null) {
        // Divisors are 1440 for mode 2, 8*5*25 = 1000 for mode 3 and 16*5*32 = 2560 for mode 4;
        // mode 1 returns the input. For example, 406 in mode 3 gives 406 * 203 / 1000 = 82. Any
        // other mode divides by 203 and returns the input unchanged.
        final int INCH = 203;
        final int MM = 8 * 5 * 25;
        final int TWIPS = 16 * 5 * 32;
        int iReturn = ref_iDotLength;
        int iDivideRate = INCH;

        switch (CUSTOM_iMapMode) {
            case 4:
                iDivideRate = TWIPS;
                break;

            case 3:
                iDivideRate = MM;
                break;

            case 2:
                iDivideRate = 1440;
                break;

            //dot mode, no change
            case 1:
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
        // Codes 111, 112, 118 and 119 pass the switch but have no matching token ('o', 'p', 'v',
        // 'w'), so they still throw 106.
        StringTokenizer tokens = new StringTokenizer("");
        switch (ref_iSymbology) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 118:
            case 119:
            case 120:
                //General Symbology
                tokens = new StringTokenizer(CUSTOM_strSupportSymbology, ",");
                boolean isSupport = false;
                String strSymbology = null;
                do {
                    strSymbology = (String)tokens.nextElement();
                    if (strSymbology.equals(new String(new char[]{(char)ref_iSymbology}))) {
                        isSupport = true;
                        break;
                    }
                } while (tokens.hasMoreElements());
                if (isSupport == false) {
                    // File logging writes through out, which exists only after readJposEntry has
                    // opened the log file.
                    if(CUSTOM_strLogging.equals("file")){
                        out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposException :Symbology not supported");
                        out.flush();
                    }
                throw new JposException(106, "Symbology not supported");
                }

                break;

            default:
                if(CUSTOM_strLogging.equals("file")){
                    out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposException :Symbology not supported");
                    out.flush();
                }
                throw new JposException(106, "Symbology not supported");
        }

        return;
    }

    protected abstract void setSpecificProperties();
   

    protected abstract CUSTOM_PrintDataByteArray performDirectIO(int ref_iCommand, int[] refptr_ref_iData, Object ref_strObject) throws JposException;

    /**
     * Listeners are removed before the port closes, so no further port events reach this service.
     * The reference is cleared afterwards, so the port has to be set up again before any reuse.
     * Errors while closing are ignored.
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
    public void outputEmptyAvailable(OutputEmptyEvent ref_eOuptuEmptyEvent) {
    }

    /**
     * This is reported only while events are on and the device is enabled. The event is also kept
     * in CUSTOM_eErrorEvent, and in async mode the output is flagged as pending.
     */
    public void outputErrorAvailable(OutputErrorEvent ref_eOutputErrorEvent) {
        
        
        if (CUSTOM_bFireEvent && CUSTOM_bDeviceEnabled) {
            ErrorEvent eMyErrorEvent = new ErrorEvent(CUSTOM_EventSource, 111,
                                                      201, 1, 11);
            CUSTOM_eErrorEvent = eMyErrorEvent;
            addEventObject(eMyErrorEvent);

            if (CUSTOM_bAsyncMode) {
                CUSTOM_bOutputPending = true;
            }
        }
    }

    /**
     * CUSTOM_bPowerOn follows the event value only while the device is unclaimed. Once claimed,
     * both branches end with it false.
     */
    public void powerStatusAvailable(PowerStatusEvent ref_ePowerStatusEvent) {
        if (ref_ePowerStatusEvent.getValue() == 1) {
            CUSTOM_bPowerOn = true;
        } else {
            CUSTOM_bPowerOn = false;
        }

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
            if (CUSTOM_bFireEvent && CUSTOM_iPowerNotify == 1
                    && CUSTOM_bDeviceEnabled) {
                int iReportStatusCode = 2004;
                boolean needStatusChange = false;
                // A status event is queued only when the stored power state actually changes. If
                // CUSTOM_iCapPowerReporting is not 1 or 2, nothing changes and nothing is queued.
                if (CUSTOM_iCapPowerReporting == 1) {
                    if (CUSTOM_iPowerState != 2004) {
                        needStatusChange = true;
                    }
                    CUSTOM_iPowerState = 2004;
                    iReportStatusCode = 2004;
                } else if (CUSTOM_iCapPowerReporting == 2) {
                    if (CUSTOM_iPowerState != 2002) {
                        needStatusChange = true;
                    }
                    CUSTOM_iPowerState = 2002;
                    iReportStatusCode = 2002;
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
        try {
            if (ref_eLineStatusEvent.getValue()) {
            }

        } catch (Exception ex) {
        }
    }

    /**
     * A packet of exactly one byte only refreshes the power state. Other packets shorter than 6
     * bytes are ignored. Both cases return before the error level is recomputed.
     */
    public void dataUpdateAvailable(DataUpdateEvent ref_eDataUpdateEvent) {
        if (CUSTOM_bFireEvent && CUSTOM_bDeviceEnabled) {
            StatusUpdateEvent statusevent;

            byte[] bData = ref_eDataUpdateEvent.getData();
            if (bData.length == 1) {
                if (CUSTOM_iPowerNotify == 1 && CUSTOM_bDeviceEnabled) {
                    int iReportStatusCode = 2001;
                    boolean changeCheck = false;

                    // If bit 0x08 of byte 0 is clear, the state becomes 2001. If it is set, the
                    // result depends on CUSTOM_iCapPowerReporting, and any value other than 1 or 2
                    // leaves the power state unchanged.
                    if ((bData[0] & 0x08) != 8) {
                        if (CUSTOM_iPowerState != 2001) {
                            changeCheck = true;
                        }
                        CUSTOM_iPowerState = 2001;
                        iReportStatusCode = 2001;
                    } else if (CUSTOM_iCapPowerReporting == 1) {
                        if (CUSTOM_iPowerState != 2004) {
                            changeCheck = true;
                        }
                        CUSTOM_iPowerState = 2004;
                        iReportStatusCode = 2004;
                    } else if (CUSTOM_iCapPowerReporting == 2) {
                        if (CUSTOM_iPowerState != 2003) {
                            changeCheck = true;
                        }
                        CUSTOM_iPowerState = 2003;
                        iReportStatusCode = 2003;
                    }

                    if (changeCheck) {
                        StatusUpdateEvent eStatusUpdateEvent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                                                     CUSTOM_iPowerState);
                    }
                }

                return;
            }
            if (bData.length < 6) {
                return;
            }

            // Only 0x03 in the low two bits of byte 3 counts as open, and only 0x00 counts as
            // closed. 0x01 or 0x02 keep the previous cover state. Comparing with the stored flag
            // first means events fire only on transitions.
            if (((bData[3] & 0x03) == 0x03) && (CUSTOM_bCoverOpen == false)) { // cover open

                statusevent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                    11);
                addEventObject(statusevent);

                CUSTOM_strErrorString = "Printer Cover Open";
                System.out.println(CUSTOM_strErrorString);
                System.out.println(CUSTOM_strErrorString);
                CUSTOM_bCoverOpen = true;
            } else if (((bData[3] & 0x03) == 0x00) && (CUSTOM_bCoverOpen == true)) { // cover off

                statusevent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                    12);
                addEventObject(statusevent);

                CUSTOM_strErrorString = " ";

                System.out.println(CUSTOM_strErrorString);

                CUSTOM_bCoverOpen = false;
            }

            if (CUSTOM_iPowerNotify == 1 && CUSTOM_bDeviceEnabled) {
                int iReportStatusCode = 2001;
                boolean changeCheck = false;

                if ((bData[0] & 0x08) != 8) {
                    if (CUSTOM_iPowerState != 2001) {
                        changeCheck = true;
                    }
                    CUSTOM_iPowerState = 2001;
                    iReportStatusCode = 2001;
                } else if (CUSTOM_iCapPowerReporting == 1) {
                    if (CUSTOM_iPowerState != 2004) {
                        changeCheck = true;
                    }
                    CUSTOM_iPowerState = 2004;
                    iReportStatusCode = 2004;
                } else if (CUSTOM_iCapPowerReporting == 2) {
                    if (CUSTOM_iPowerState != 2003) {
                        changeCheck = true;
                    }
                    CUSTOM_iPowerState = 2003;
                    iReportStatusCode = 2003;
                }

                if (changeCheck) {
                    StatusUpdateEvent eStatusUpdateEvent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                                                 CUSTOM_iPowerState);
                }
            }

            //rec
            // Rec Empty          
            if (((bData[2] & 0x01) == 0x00) && (CUSTOM_bRecEmpty == true)) {
                // Byte 2 bit 0x01 is the receipt empty flag. Clearing it queues 26 and setting it
                // queues 24, each only when the stored flag changes.
                statusevent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                    26);
                addEventObject(statusevent);
                CUSTOM_strErrorString = " ";
                System.out.println(CUSTOM_strErrorString);
                CUSTOM_bRecEmpty = false;

            } else if (((bData[2] & 0x01) == 0x01) && (CUSTOM_bRecEmpty == false)) {
                statusevent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                    24);
                addEventObject(statusevent);
                CUSTOM_strErrorString = "Printer Out of Paper";
                System.out.println(CUSTOM_strErrorString);
                CUSTOM_bRecEmpty = true;
            }

            // Rec Near-End          
            if (((bData[2] & 0x04) == 0x00) && (CUSTOM_bRecNearEnd == true)) {
                // Byte 2 bit 0x04 is the near-end flag. Clearing it queues 26, the same code used
                // when the empty flag clears, and setting it queues 25.
                statusevent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                    26);
                addEventObject(statusevent);

                CUSTOM_bRecNearEnd = false;
            } else if (((bData[2] & 0x04) == 0x04) && (CUSTOM_bRecNearEnd == false)) {
                statusevent = new StatusUpdateEvent(CUSTOM_EventSource,
                                                    25);
                addEventObject(statusevent);

                CUSTOM_bRecNearEnd = true;
            }
        }

        // The error level is 2 while the receipt is empty or the cover is open, otherwise 1. This
        // also runs when events are off or the device is disabled; only the short-packet returns
        // skip it.
        if (!(CUSTOM_bRecEmpty || CUSTOM_bCoverOpen)) {
            CUSTOM_iErrorLevel = 1;
        }else {
             CUSTOM_iErrorLevel = 2;
        }
    }

    public void inputErrorAvailable(InputErrorEvent ref_eInputErrorEvent) {
    }
    
    
    /**
     * Font type 0 sets a line height of 24 and font type 1 sets 17; any other type changes
     * nothing. Types 0 and 1 need CUSTOM_CurrentPrinterSetting to be set.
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
     * Success leaves state true. On failure the caller gets JposException 103 for both "CLAIM" and
     * "ENABLE", because the 105 thrown for "ENABLE" is caught by the inner handler and replaced.
     * With any other caller name the method returns normally and state stays false.
     */
    public void Chk_ValidPI(String strCaller)throws JposException {
       
        
        try {  
            // Chk_PI is static, so every instance in the JVM shares it, and a probe on one
            // instance also sees values set for another.
            Chk_PI=1; 
            state=false;
            // Port type 2 sends nothing but still waits the full time, so it succeeds only if
            // Chk_PI reaches 2 without a probe.
            if (CUSTOM_iPortType != 2) {
                CUSTOM_BaseCommPort.writeData(this, new byte[] {29, 'I', 1}, 1);
            }
            // wait up to about 2 seconds for Chk_PI to become 2
            for (int i=0;i<1000;i++)                            
            {
                Thread.sleep(2);
            if (Chk_PI==2)
                    break;
            }
            // If Chk_PI is 0 here rather than 1, no exception is raised and the method returns
            // with state false.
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
                    if (strCaller.equals("CLAIM"))
                    {
                        CUSTOM_bClaimed=false;
                        if (CUSTOM_strLogging.equals("file")){
                            out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposException :Device not claimed");
                            out.flush();
                        }
                        throw new JposException(103, "Device not claimed");
                    }
                    else if (strCaller.equals("ENABLE"))
                    {
                        if (CUSTOM_strLogging.equals("file")){
                            out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposException : The physical device not Enabled");
                            out.flush();
                            }
                        throw new JposException(105, "The physical device not Enabled");
                    }
                }catch (JposException ee)
                    {
                        if (CUSTOM_strLogging.equals("file")){
                            out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposException:Device not claimed");
                            out.flush();
                            }
                        throw new JposException(103, "Device not claimed");
                    }    
            }                
 
    }
    
    /**
     * Same probe, but with a fixed 2 second sleep instead of polling. It never throws and reports
     * only through PortOpen and state.
     */
    public void Chk_ValidPI_Dummy()throws JposException {
        try {  
            Chk_PI=1; 
            state=false;
           if (CUSTOM_iPortType != 2)  {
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
