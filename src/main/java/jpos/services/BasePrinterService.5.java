package jpos.services;
import jpos.JposException;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;

/**
 * Implements code common to all POSPrinter Device Services
 */
public abstract class BasePrinterService
  extends CommonService
  implements POSPrinterService18, LineStatusListener,
  PowerStatusListener, OutputEmptyListener, OutputErrorListener,
   DataUpdateListener, InputErrorListener
{
  /**
   * With these defaults a fresh service reports no receipt station, no line spacing, no cartridge
   * notification and null rotation lists until a subclass assigns them.
   */
  protected boolean CUSTOM_bCapRecPresent = false; 
  protected int CUSTOM_iCartridgeNotify = 0; 
  protected int CUSTOM_iLineSpacing = 0; 
  protected int CUSTOM_iRecLinesToPaperCut = 0; 
  protected int CUSTOM_iRecCurrentCartridge = 0; 
  protected String CUSTOM_strRecBarCodeRotationList = null; 
  protected String CUSTOM_strRecBitmapRotationList = null; 
  protected int CUSTOM_iRecCartridgeState = 0; 

  public int getRecLinesToPaperCut() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  // Receipt properties throw error 106 while CUSTOM_bCapRecPresent is false. The flag starts
	  // false, so a subclass must set it before these getters succeed.
	  if(CUSTOM_bCapRecPresent == false)
	  {
		  if(CUSTOM_strLogging.equals("file"))
		  {
	    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		       out.flush();
		  } 
		  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	  }
	  int cutLine = 0;
	  // A spacing of 0 would make the division throw ArithmeticException. While no spacing is set,
	  // the getter therefore returns 0 whatever count was stored.
	  if (CUSTOM_iLineSpacing != 0)
	  {
		  // Splits the stored count by the line spacing: 1 if at least one full spacing fits, plus
		  // the remainder. With 10 stored and spacing 3, 10/3 = 3 gives 1 and 10%3 = 1, so 2 is
		  // returned. With 2 stored and spacing 3, the result is 0 + 2 = 2. A negative stored
		  // value gives a negative remainder, so -10 with spacing 3 gives 1 + (-1) = 0.
		  cutLine = ((CUSTOM_iRecLinesToPaperCut/CUSTOM_iLineSpacing) != 0 ? 1 : 0) + (CUSTOM_iRecLinesToPaperCut%CUSTOM_iLineSpacing);
	  }
	  return cutLine;
  }

  /**
   * Setters are synchronized on the service instance, while the getters are not.
   */
  public synchronized void setRecLinesToPaperCut(int value) 
	    throws JposException 
  {
	  // CUSTOM_strLogging must be non-null, since equals is called on it. Only "video" and "file"
	  // produce output; "none" and any other value log nothing. Begin is logged before the state
	  // check, so a failed check leaves a Begin line with no matching End.
	  if(CUSTOM_strLogging.equals("video"))
	  {
		  System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecLinesToPaperCut Begin");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecLinesToPaperCut Begin");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  checkOpenClaimEnable();
	  // The raw value is stored with no range check. The getter reports the derived count, so
	  // reading back after a write can differ from what was written: writing 10 with spacing 3
	  // reads back as 2.
	  CUSTOM_iRecLinesToPaperCut = value;
	  if(CUSTOM_strLogging.equals("video"))
	  {
		System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecLinesToPaperCut End");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecLinesToPaperCut End");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
  }

  public String getRecBarCodeRotationList()
    throws JposException
  {
	  // Only an open device is required here; claim and enable are not. With the receipt station
	  // present, null is returned until a rotation list is assigned. Unlike the bitmap getter,
	  // this path writes nothing to the log before throwing.
	  checkOpened();
	  if(CUSTOM_bCapRecPresent == false)
	  {
		  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	  }
	  return CUSTOM_strRecBarCodeRotationList;
  }

  
  public String getRecBitmapRotationList() 
    throws JposException
  {
	  // Needs only an open device, like the bar code list. On the error path the message is
	  // written to the file log first when logging is "file".
	  checkOpened();
	  if(CUSTOM_bCapRecPresent == false)
	  {
		  if(CUSTOM_strLogging.equals("file"))
		  {
	    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		       out.flush();
		  } 
		  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	  }
	  return CUSTOM_strRecBitmapRotationList;
  }

  public int getRecCartridgeState() 
    throws JposException
  {
	  // Needs open and claim but not enable. Unlike the other receipt getters, it skips the
	  // receipt capability check and returns whatever state was last assigned.
	  checkOpenClaim();
	  return CUSTOM_iRecCartridgeState;
  }

  public int getRecCurrentCartridge() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  // While cartridge notification is 0, the current cartridge is reported as unsupported even
	  // if a receipt station is present. The receipt capability flag is not checked here.
	  if(CUSTOM_iCartridgeNotify == 0)
	  {
		  if(CUSTOM_strLogging.equals("file"))
		  {
	    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
		       out.flush();
		  } 
		  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	  }
	  return CUSTOM_iRecCurrentCartridge;
  }

  public synchronized void setRecCurrentCartridge(int value) 
    throws JposException
  {
	  if(CUSTOM_strLogging.equals("video"))
	  {
		  System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecCurrentCartridge Begin");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecCurrentCartridge Begin");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("video"))
	  {
		System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecCurrentCartridge End");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setRecCurrentCartridge End");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  } 
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  // This setter never stores the value. Once the state check passes, it always fails with
	  // error 106. The End line above is logged first, so a file log shows Begin, End and then the
	  // error line.
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  /**
   * Every journal property from here on fails with error 106 once its state check passes. Callers
   * on a device that is not open, claimed or enabled get that state error first, and see the
   * unsupported error only on a ready device.
   */
  public int getJrnLineChars() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public synchronized void setJrnLineChars(int chars) 
    throws JposException
  {
	  if(CUSTOM_strLogging.equals("video"))
	  {
		  System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineChars Begin");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineChars Begin");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  } 
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("video"))
	  {
		System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineChars End");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineChars End");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public String getJrnLineCharsList() 
    throws JposException
  {
	  // The line-chars list needs only an open device, matching the receipt rotation lists, before
	  // failing with error 106.
	  checkOpened();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getJrnLineHeight() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public synchronized void setJrnLineHeight(int height) 
    throws JposException
  {
	  if(CUSTOM_strLogging.equals("video"))
	  {
		  System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineHeight Begin");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineHeight Begin");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("video"))
	  {
		System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineHeight End");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLineHeight End");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getJrnLineSpacing() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  /**
   * Unlike the other journal setters, this one and the slip setters write no Begin or End lines.
   * Only the error line is logged, and only when logging is "file".
   */
  public synchronized void setJrnLineSpacing(int spacing) 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getJrnLineWidth() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public boolean getJrnLetterQuality() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public synchronized void setJrnLetterQuality(boolean quality) 
    throws JposException
  {
	  if(CUSTOM_strLogging.equals("video"))
	  {
		  System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLetterQuality Begin");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLetterQuality Begin");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("video"))
	  {
		System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLetterQuality End");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnLetterQuality End");
          out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public boolean getJrnEmpty() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public boolean getJrnNearEnd() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getJrnCartridgeState() 
    throws JposException
  {
	  // Cartridge state needs open and claim only, as on the receipt side, before failing with
	  // error 106.
	  checkOpenClaim();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getJrnCurrentCartridge() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public synchronized void setJrnCurrentCartridge(int value) 
    throws JposException
  {
	  if(CUSTOM_strLogging.equals("video"))
	  {
		  System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnCurrentCartridge Begin");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnCurrentCartridge Begin");
      out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("video"))
	  {
		System.out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnCurrentCartridge End");
	  }else if(CUSTOM_strLogging.equals("file"))
	  {
		  out.println("["+PutDateTime()+"]"+"[BasePrinterService] setJrnCurrentCartridge End");
      out.flush();
	  }else if(CUSTOM_strLogging.equals("none"))
	  {
	  }
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  /**
   * Slip properties follow the same rule as the journal ones: the state check first, then error
   * 106.
   */
  public int getSlpLineChars() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public synchronized void setSlpLineChars(int value) 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public String getSlpLineCharsList() 
    throws JposException
  {
	  checkOpened();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getSlpLineHeight() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public synchronized void setSlpLineHeight(int value) 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  public int getSlpLineSpacing() 
    throws JposException
  {
	  checkOpenClaimEnable();
	  if(CUSTOM_strLogging.equals("file"))
	  {
    	  out.println("["+PutDateTime()+"]"+"[BasePrinterService] jpos.JposConst :An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
	       out.flush();
	  } 
	  throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
  }

  
}
