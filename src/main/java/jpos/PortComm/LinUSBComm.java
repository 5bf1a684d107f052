/*
 * Drives a USB device on systems CommControl does not treat as Windows, through native methods.
 * The constructor opens the device by its configured PID and starts a background thread that,
 * about once a second, sends one of two request byte sequences depending on flags in
 * BasePrinterService. sendArrayResults stores received bytes in arrayResults and forwards them to
 * data update listeners, and sendOpenResults keeps the bytes returned on open as a string.
 * outputData writes one queued job in chunks, and closeCommPort stops the thread and closes the
 * device.
 */
package jpos.PortComm;

import java.util.Enumeration;
import java.util.Vector;

import jpos.PortComm.events.DataUpdateEvent;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputErrorEvent;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.config.JposEntry;
import jpos.services.BasePrinterService;

public class LinUSBComm extends jpos.PortComm.Comm {
    /**
     * Native handle from openUSBDevice; zero means the open failed.
     */
    protected long                      CUSTOM_usbWinDeviceHandle = 0L;
    protected long                      CUSTOM_usbReadResult = 0L;
    /**
     * Volatile so the read thread and outputData see closeCommPort clearing it: the thread stops
     * at its next loop check, and outputData stops before its next chunk.
     */
    protected volatile boolean          CUSTOM_shouldContinue = true;
    protected Vector                    CUSTOM_vDataAvailableListener = null;
    /**
     * Largest chunk outputData passes to one writeUSBData call.
     */
    protected int                       CUSTOM_iOutMaxLen = 255;
    int       result = 0;
    static byte                         pows = 0;
    /**
     * Length of the last received reply; stays -1 until one arrives, which the read thread's
     * greater-than-zero test skips.
     */
    int     arraySize = -1;
    byte[]  arrayResults;
    int     openResultSize = -1;
    String SymbName_Endpoints = null;
    byte[]  openResults;
    Boolean       openLock = new Boolean(true);

    byte[] readGSNByte = { 0x06  };

    //Constructor
    public LinUSBComm(String portName, JposEntry logicalEntry) throws CommControlException
    {
        super(portName, logicalEntry);
        openDevice(portName);
        // Recorded so that portClose takes this port out of CommControl's USB list.
        CUSTOM_strPortName = portName;
        CUSTOM_iPortType = USB;
    }

    //For openDevice
    public void openDevice(String portName) throws CommControlException
    {
      // The device is chosen by the PID property read from CUSTOM_JposEntry; the cast fails if
      // that property holds something other than a String.
      String ppid = (String)CUSTOM_JposEntry.getPropertyValue("PID");
      CUSTOM_usbWinDeviceHandle = openUSBDevice(ppid,readGSNByte,openLock);
      
      if (CUSTOM_usbWinDeviceHandle == 0L)
      {
        throw new CommControlException("Can not open the device");
      }
      // The read thread starts only after a nonzero handle, so a failed open leaves no thread
      // running.
      startInputThread();
    }
    //Creating thread for input
    public void startInputThread(){
        // Resetting the flag lets reading start again after closeCommPort has cleared it.
        CUSTOM_shouldContinue = true;
        USBReadThread readThr = new LinUSBComm.USBReadThread();
        readThr.start();
      }
    class USBReadThread extends Thread
    {
        /**
         * Each pass sends at most one request, then sleeps 1000 ms; an interrupt during the sleep
         * is ignored, so only CUSTOM_shouldContinue ends the loop.
         */
        public void run(){
          byte[] readDataBytes = { 0x10, 0x04, 0x20 }; // status request
          Boolean lock = new Boolean(true);
          while (LinUSBComm.this.CUSTOM_shouldContinue)
          {
            // Chk_PI == 1 takes priority over Intializeenable; once the reply check moves Chk_PI
            // to 2, later passes send the status request if Intializeenable is set and otherwise
            // only sleep.
            if (BasePrinterService.Chk_PI == 1){
              byte[] readDataBytes2 = { 0x20, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
              LinUSBComm.this.CUSTOM_usbReadResult = LinUSBComm.this.readUSBData(readDataBytes2,lock);
              // a reply starting with 93 or 95 ends this check; no reply yet, or an empty one, waits
              if(LinUSBComm.this.arraySize > 0 && (LinUSBComm.this.arrayResults[0]==93 || LinUSBComm.this.arrayResults[0]== 95)){
                 BasePrinterService.Chk_PI = 2;
              }
            }
              else if(BasePrinterService.Intializeenable){
                LinUSBComm.this.CUSTOM_usbReadResult = LinUSBComm.this.readUSBData(readDataBytes,lock);
            }
            try{
               Thread.sleep(1000L);
             } catch (Exception ex){
            } 
          }
        } //run
     } //class


     /**
      * Duplicates are rejected through contains, which uses equals, so one listener gets each
      * event once.
      */
     public void addDataUpdateListener(DataUpdateListener listener)
     {
       if (this.CUSTOM_vDataAvailableListener == null)
       {
         this.CUSTOM_vDataAvailableListener = new Vector();
       }

       if (!this.CUSTOM_vDataAvailableListener.contains(listener))
       {
         this.CUSTOM_vDataAvailableListener.addElement(listener);
       }
     }

     public void removeDataUpdateListener(DataUpdateListener listener)
     {
       if ((this.CUSTOM_vDataAvailableListener != null) &&
         (this.CUSTOM_vDataAvailableListener.contains(listener)))
       {
         this.CUSTOM_vDataAvailableListener.removeElement(listener);
         this.CUSTOM_vDataAvailableListener.trimToSize();
       }
     }
     
      /**
       * Power and line status listeners are accepted but never stored, so they get no events from
       * this port.
       */
      public void removePowerStatusListener(PowerStatusListener listener)
      {
      }

      public void addPowerStatusListener(PowerStatusListener listener)
      {
      }

      public void removeLineStatusListener(LineStatusListener listener, int value)
      {
      }

      public void addLineStatusListener(LineStatusListener listener, int value)
      {
      }

      /**
       * Returns a fixed -1, and getLineStatus reports true for every line, with no device query.
       */
      public int getBaudRate()
      {
          return -1;
      }

      public boolean getLineStatus(int linenumber) throws CommControlException
      {
          return true;
      }

      public void clearPortBuffer()
      {
      }
      //Closing the CommPort
      public void closeCommPort()
      {
        // Clears the flag before closing the device so the read thread and outputData stop at
        // their next check; exceptions from closing are printed, not thrown.
        try
        {
          this.CUSTOM_shouldContinue = false;
          closeUSBDevice();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      /**
       * Writes one queued job, if there is one, and keeps CUSTOM_bOutputData set while writing.
       * Example: 600 bytes go out as 255, 255 and 90, each chunk after a 5 ms sleep. If
       * CUSTOM_shouldContinue turns false between chunks, the rest of the job is dropped without
       * an error.
       */
      void outputData () throws CommControlException {

        int iOffset = 0;
        OutputDataStructure dataStruct = this.CUSTOM_outputInfo.getData();

        if (dataStruct != null)
        {
          this.CUSTOM_bOutputData = true;

          Object listerObject = dataStruct.CUSTOM_Obj;
          PortData portData = (PortData)dataStruct.CUSTOM_PortData;
          byte[] byteData = portData.getByteData();
          int outputID = portData.getOutputID();

          int length = byteData.length;
          while (length > 0)
          {
            if (!this.CUSTOM_shouldContinue) {
              break;
            }

            try
            {
              Thread.sleep(5L);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }

            int iSize = length >= this.CUSTOM_iOutMaxLen ? this.CUSTOM_iOutMaxLen : length;

            try
            {
              byte[] outBuffer = new byte[iSize];
              for (int ii = 0; ii < iSize; ii++)
              {
                outBuffer[ii] = byteData[(iOffset + ii)];
              }
              
              writeUSBData(outBuffer);
              iOffset += iSize;
              length -= iSize;
            }
            catch (Exception e)
            {
              // iOffset counts only bytes already written, e.g. 510 when the third chunk of the
              // 600-byte job fails; the caller object is notified only if it is also registered
              // for output errors, then COMM_E_OFFLINE is thrown.
              e.printStackTrace();
              if (this.CUSTOM_vOutputErrorListener.contains(listerObject))
              {
                OutputErrorEvent errorEvent = new OutputErrorEvent(this, outputID, iOffset);

                ((OutputErrorListener)listerObject).outputErrorAvailable(errorEvent);
              }

              this.CUSTOM_bOutputData = false;
              throw new CommControlException(COMM_E_OFFLINE);
            }

          }

        }

        // Reached on success, on an early stop or with no queued job; the throw path clears the
        // flag itself.
        this.CUSTOM_bOutputData = false;

      }

      /**
       * Flow control is not checked for this port: every value passes, and getFlowControl reports
       * -1.
       */
      boolean checkFlowControl(int flowControl)
      {
          return true;
      }

      int getFlowControl()
      {
          return -1;
      }
//For open port
      native long openUSBDevice(String portName, 
              byte[] readGSNByte, 
              Boolean openLock);

      native void closeUSBDevice();
//For read data from port
      native long readUSBData(byte[] readDataBytes,
              Boolean lock);
//For Write data to device
      native int writeUSBData(byte[] lpInBuffer);

      /**Stores the received bytes and passes them to the data update listeners
       * 
       */
      public void sendArrayResults(byte[] charArray){
        // Copies the bytes so later changes to the passed array do not reach arrayResults, which
        // the read thread inspects for its reply check.
        try{
            this.arraySize = charArray.length;
            this.arrayResults = new byte[charArray.length];
            System.arraycopy(charArray,0,this.arrayResults,0,this.arraySize);
            
          } catch (Exception e){
            e.printStackTrace();
          }
        // An empty reply sets arraySize to 0 and fires nothing; all listeners share one event
        // carrying arrayResults and CUSTOM_lockObject.
        if ((this.arraySize > 0) && (this.CUSTOM_vDataAvailableListener != null) &&
          (!this.CUSTOM_vDataAvailableListener.isEmpty())){
          Enumeration e = this.CUSTOM_vDataAvailableListener.elements();

          DataUpdateEvent updateEvent = new DataUpdateEvent(this, this.arrayResults,
                  this.CUSTOM_lockObject);
          while (e.hasMoreElements())
          {
            ((DataUpdateListener)e.nextElement()).dataUpdateAvailable(updateEvent);
          }
        }
      }
      /**Stores the bytes received on open and keeps them as a string
       * 
       */
      public void sendOpenResults(byte[] openarrayResults){
        try{
          this.openResultSize = openarrayResults.length;
          this.openResults = new byte[openarrayResults.length];
          System.arraycopy(openarrayResults,0,this.openResults,0,this.openResultSize);
          // Decoded with the platform's default charset.
          SymbName_Endpoints = new String(openResults);
        } catch (Exception e){
          e.printStackTrace();
        }
      }
}
