/*
 * Opens a serial port through javax.comm with settings read from a JposEntry, writes queued output
 * in paced chunks, and turns port and line-state changes into listener events. The constructor
 * runs openCommPort once. Each outputData call then takes one job from CUSTOM_outputInfo and
 * writes it. Meanwhile serialEvent, on the port's event thread, and the inner LineStatusThread,
 * which polls DSR, deliver incoming data, input errors and line changes to the listener vectors.
 * The closing and inSerialEvent flags tie these paths together: closeCommPort sets closing so an
 * active send winds down, stops the polling thread, and waits for any running serialEvent before
 * closing the port.
 */
package jpos.PortComm;

import java.io.IOException;
import java.util.Enumeration;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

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
import jpos.PortComm.events.PowerStatusListener;
import jpos.config.JposEntry;
import jpos.services.BasePrinterService;

public class SerialComm extends Comm implements ISerialComm, SerialPortEventListener, CommConst {

   // comm details initialized to defaults
   private int bpsTable[] = {150,300,600,1200,2400,4800,9600,19200,38400,57600,115200};
   /**
    * Index of the configured rate in bpsTable. The default 7 selects 19200, which matches
    * openCommPort's default baudrate. getBaudRate and the closing delay in outputData both look up
    * by this index.
    */
   private int bps = 7;
   private int baseTimes[] = {67,34,17,9,5,3,2,1,1,1,1};
   private int paritys[] = {SerialPort.PARITY_NONE, SerialPort.PARITY_EVEN, SerialPort.PARITY_ODD,
                             SerialPort.PARITY_MARK, SerialPort.PARITY_SPACE};
   private int dataBits[] = {SerialPort.DATABITS_7, SerialPort.DATABITS_8};
   private int stopBits[] = {SerialPort.STOPBITS_1, SerialPort.STOPBITS_1, SerialPort.STOPBITS_2};

   // opened serial port
   private SerialPort serialPort = null;

   // variables to handle output
   private boolean outputBufferEmpty = false;
   /**
    * Largest number of bytes handed to the output stream in one write; the OutputLength property
    * can replace it.
    */
   private int outputMaxLength = 8192;

   // flags
   private boolean closing = false;
   /**
    * Progress of the job outputData is currently writing: offset is the next byte of data to send
    * and dataLength is the count still unsent. Both are rolled back together if a write fails.
    */
   private int offset = 0;
   private byte[] data = null;
   private int dataLength = 0;
   /**
    * Flow mode of the current job (0 none, 1 DSR check, 2 CTS check). Unlike flowControl,
    * outputData may lower it while it waits.
    */
   private int flow = 0;
   private boolean outputErrorExists = false;
   // 0 = none, 1 = Xon/Xoff, 2 = hardware
   private int flowControl = 1;

   // Listener List
   protected Vector CUSTOM_vDSRListener = null;
   /**
    * Lazily created listener lists. addLineStatusListener fills the CTS and DSR lists; serialEvent
    * and LineStatusThread read them when a line changes.
    */
   protected Vector CUSTOM_vCTSListener = null;
   protected Vector CUSTOM_vPowerListener = null;

   private Vector eventTimeouts = new Vector(0);
   private Vector requestObjects = new Vector(0);
   /**
    * Start of the current flow-control wait in outputData; it is reset before each wait and after
    * each chunk is written.
    */
   private long startTime = 0L;

   /**
    * Whether the port is currently in a flow-control mode other than none. outputData compares it
    * with each job's flow value so it only calls setFlowControlMode when the mode must change.
    */
   private boolean hasFlowControl = false;
   private boolean isWindows = false;
   /**
    * Volatile because serialEvent sets it on the port's event thread while closeCommPort polls it
    * on another thread, waiting before it closes the port.
    */
   private volatile boolean inSerialEvent = false;

   /////////////////////////////////////////////////////////////////////////////////
   // SerialComm(portname) - Constructor for opening serial comm port
   /////////////////////////////////////////////////////////////////////////////////
   public SerialComm(String portName, JposEntry jpenty) throws CommControlException {
      super(portName, jpenty);

       // The entry is only needed while openCommPort reads properties. It is cleared on both the
       // success and the failure path, and name and type are stored only after a successful open.
       try {
           openCommPort(portName);
           super.CUSTOM_JposEntry = null;
       } catch (CommControlException ce) {
            super.CUSTOM_JposEntry = null;
            throw ce;
       }
       super.CUSTOM_strPortName = portName;
       super.CUSTOM_iPortType = SERIAL;
   }

   /////////////////////////////////////////////////////////////////////////////////
   // openCommPort(port) - Opens the serial comm port
   /////////////////////////////////////////////////////////////////////////////////
   private void openCommPort(String port) throws CommControlException {
      CommPortIdentifier portId = null;
      isWindows = false;

      // isWindows turns off every runtime flow-mode switch in outputData and the closing drain
      // delay.
      String osname = System.getProperty("os.name");
      osname = osname.toLowerCase();
      if (osname.indexOf("window") != -1)
      {   
         isWindows = true;
      }

      String jdkName = System.getProperty("java.vm.vendor");
      if (jdkName.indexOf("IBM") != -1)
      {
         isIbmJdk = true;
      }

      // check portname for null
      if (port == null) {
         throw new CommControlException(COMM_E_NOTPORT);
      }

      // Defaults used when a property is missing or unparsable. Every property read below swallows
      // its own exception, so one bad value leaves only that setting at its default.
      String portname = port;
      // define variables used in call to setSerialPortParams and setFlowControlMode
      int baudrate = 19200;
      int parity = 0;
      int databits = 8;
      int stopbits = 1;
      int receiveTimeout = 10;
      flowControl = 1;
      super.CUSTOM_iRetryWait = 10;
      super.CUSTOM_iTimeout = 5000;
      outputMaxLength = 8192;

      // read the properties.      Any errors, just stick with the defaults.
      try {
         // A portName property overrides the constructor argument. The null check above applies
         // only to the argument.
         if (super.CUSTOM_JposEntry.getPropertyValue("portName") != null)
            portname = (String) super.CUSTOM_JposEntry.getPropertyValue("portName");
      } catch (Exception junk) {
      }
      try {
         baudrate = Integer.parseInt((String) super.CUSTOM_JposEntry.getPropertyValue("baudRate"));
         // bps is the rate's index in bpsTable; a rate not in the table gives a negative index.
         bps = java.util.Arrays.binarySearch(bpsTable, baudrate);
      } catch (Exception junk) {
      }
      try {
         // Parity, dataBits and stopBits are passed unchanged to setSerialPortParams, so each
         // property must hold the numeric value that method expects.
         parity = Integer.parseInt((String) super.CUSTOM_JposEntry.getPropertyValue("parity"));
      } catch (Exception junk) {
      }
      try {
         databits = Integer.parseInt((String) super.CUSTOM_JposEntry.getPropertyValue("dataBits"));
      } catch (Exception junk) {
      }
      try {
         stopbits = Integer.parseInt((String) super.CUSTOM_JposEntry.getPropertyValue("stopBits"));
      } catch (Exception junk) {
      }

      // Matching is case-sensitive ("None", "Xon/Xoff", "hardware"). A missing or unrecognized
      // value falls back to 1, Xon/Xoff.
      try {
         String s = (String) super.CUSTOM_JposEntry.getPropertyValue("flowControl");
         if (s.equals("None")) {
            flowControl = 0;
         } else if (s.equals("Xon/Xoff")) {
            flowControl = 1;
         } else if (s.equals("hardware")) {
            flowControl = 2;
         } else {
            flowControl = 1;
         }
      } catch (Exception junk) {
         flowControl = 1;
      }

      try {
         // RetryTime is the sleep in milliseconds between flow checks in outputData, and
         // TimeoutTime is how long those checks may fail before the timeout handling runs.
         super.CUSTOM_iRetryWait = Integer.parseInt((String) super.CUSTOM_JposEntry.getPropertyValue("RetryTime"));
      } catch (Exception junk) {
      }
      try {
         super.CUSTOM_iTimeout = Integer.parseInt((String) super.CUSTOM_JposEntry.getPropertyValue("TimeoutTime"));
      } catch (Exception junk) {
      }
      try {
         outputMaxLength = Integer.parseInt((String) super.CUSTOM_JposEntry.getPropertyValue("OutputLength"));
      } catch (Exception junk) {
      }
      try {
          receiveTimeout = Integer.parseInt((String) super.CUSTOM_JposEntry.getPropertyValue("ReceiveTimeout"));
      } catch (Exception junk) {
      }

      // open the communication port and allow the exception handlers to deal with
      // failed opens.
      try {
         // The nested catch maps every open failure to COMM_E_PORTUSED. The outer catch rethrows
         // that exception unchanged, so its Throwable branch does not turn it into COMM_E_NOTPORT.
         // COMM_E_NOTPORT is reserved for an unknown name or a failed lookup.
         portId = CommPortIdentifier.getPortIdentifier(portname);
         try {
            serialPort = (SerialPort) portId.open("JavaPOS Serial Comm", 0);
         } catch (PortInUseException PIUE) {
            throw new CommControlException(COMM_E_PORTUSED);
         } catch (Throwable Exc) {
            throw new CommControlException(COMM_E_PORTUSED);
         }
      } catch (CommControlException CCE) {
         throw CCE;
      } catch (NoSuchPortException NSPE) {
         throw new CommControlException(COMM_E_NOTPORT);
      } catch (Throwable Exc) {
         throw new CommControlException(COMM_E_NOTPORT);
      }
      // get the input and output stream, any errors throw the exception and close
      // the port
      try {
         // From here on the port is open, so each failure closes it before throwing; otherwise the
         // port would stay held by this process.
         super.CUSTOM_objOutstream = serialPort.getOutputStream();
         super.CUSTOM_objInstream = serialPort.getInputStream();
      } catch (IOException IOE) {
         serialPort.close();
         throw new CommControlException(COMM_E_STREAM);
      }
      // set the serial port parameters, any errors, throw the exception and close
      // the port
      try {
         // hasFlowControl records whether a flow mode was set. outputData relies on it when it
         // switches modes per job.
         if (flowControl == 0)
         {
              serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
              hasFlowControl = false;
         }
         else if (flowControl == 1)
         {
             serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT);
             hasFlowControl = true;
         }
         else if (flowControl == 2)
         {
             serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT);
              hasFlowControl = true;
         }
          serialPort.setSerialPortParams(baudrate, databits, stopbits, parity) ;
      } catch (UnsupportedCommOperationException UCOE) {
         serialPort.close();
         throw new CommControlException(COMM_E_SETPARAM);
      }
      // set the receive timeout
      try {
          // Reads from the input stream block at most receiveTimeout milliseconds (default 10).
          serialPort.enableReceiveTimeout(receiveTimeout);
      } catch (UnsupportedCommOperationException UCOE) {
          serialPort.close();
          throw new CommControlException(COMM_E_SETPARAM);
      }

      // add serial port event listener
      try
      {
         // If another listener is already registered, the exception is ignored and the port stays
         // open, but this object receives no port events.
         serialPort.addEventListener(this);
      }
      catch (TooManyListenersException tmle)
      {}
      // register for events and activate the serial handler

      serialPort.notifyOnDataAvailable(true);
      serialPort.notifyOnOverrunError(true);
      
      // serialEventThread starts true and this class never changes it, so this branch always runs.
      // The thread polls DSR while CTS changes come from the port's own notification, and the else
      // branch is never reached.
      if (isIbmJdk ||serialEventThread) {
          if (lineThread == null) lineThread = new LineStatusThread();
          if (serialEventThread) {
              lineThread.setDSRNotify(true);
              lineThread.setCTSNotify(false);              
              serialPort.notifyOnCTS(true);              
          }
          else {
              lineThread.setDSRNotify(true);
              lineThread.setCTSNotify(true);                            
          }
          lineThread.start();
      }
      else {          
          serialPort.notifyOnDSR(true);           
          serialPort.notifyOnCTS(true);          
      }
      serialPort.notifyOnParityError(true);
      serialPort.notifyOnFramingError(true);
      closing = false;
      super.CUSTOM_bOutputData = false;
      inSerialEvent = false;

      // With no flow control configured, DTR and RTS are both raised once at open.
      if (flowControl == 0) {
          this.setFlowControl(true);
      }

      // wait 0.1 seconds (100 ms)
      try {
        // Gives the port 100 ms after configuration before the constructor returns.
        Thread.sleep(100);
      } catch (Exception err) {
      }
   }

   /**
    * One flag drives both DTR and RTS; synchronized so two callers cannot interleave the two line
    * changes.
    */
   public synchronized void setFlowControl(boolean DTROn) throws CommControlException {

      serialPort.setDTR(DTROn);
      serialPort.setRTS(DTROn);

   }

   /////////////////////////////////////////////////////////////////////////////////
   // serialEvent(event) - Called from notifyon events from the serial port
   /////////////////////////////////////////////////////////////////////////////////
   public void serialEvent(SerialPortEvent event) {
      // inSerialEvent brackets the whole dispatch so closeCommPort can wait until this handler has
      // returned before it closes the port.
      byte[] readData = null;
      inSerialEvent = true;

      switch (event.getEventType()) {
         // serial check. Dsr changed
         case SerialPortEvent.DSR:
            // DSR events use line id 4 and carry the line state read when the event is handled,
            // not when the line changed.
            if (CUSTOM_vDSRListener != null) {
               if (!CUSTOM_vDSRListener.isEmpty()) {
                  Enumeration e = CUSTOM_vDSRListener.elements();
                  LineStatusEvent evt = new LineStatusEvent(this, 4, serialPort.isDSR());
                  while (e.hasMoreElements()) {
                     ((LineStatusListener) e.nextElement()).lineStatusAvailable(evt);
                  }
               }
            }
            break;
         // serial check. Cts changed
         case SerialPortEvent.CTS:
            if (CUSTOM_vCTSListener != null) {
               if (!CUSTOM_vCTSListener.isEmpty()) {
                  Enumeration e = CUSTOM_vCTSListener.elements();
                  LineStatusEvent evt = new LineStatusEvent(this, 3, serialPort.isCTS());
                  while (e.hasMoreElements()) {
                     ((LineStatusListener) e.nextElement()).lineStatusAvailable(evt);
                  }
               }
            }
            break;
         // serial check. Data available
         case SerialPortEvent.DATA_AVAILABLE:
             // Reads whatever is available in chunks of at most 6 bytes and sends one
             // DataUpdateEvent per chunk. Example: with 10 bytes waiting, the first pass delivers
             // 6, the next pass sees 4 and delivers 4, and the third sees 0 and leaves the loop.
             int bytesavailable = 0;
             do {
                 try {
                     bytesavailable = super.CUSTOM_objInstream.available();
                 } catch (java.io.IOException e) {
                 }
                 if (bytesavailable <= 0) break;
                 readData = new byte[bytesavailable <= 6 ? bytesavailable : 6];
                 boolean allRead = true;
                 int count = 0;

                 // While Chk_PI is 1, exactly one byte is consumed per event. The flag becomes 2
                 // if that byte is ']' or '_', and the handler then leaves the loop without firing
                 // a DataUpdateEvent. Any other bytes are not read in this call.
                 if (BasePrinterService.Chk_PI == 1){
                     try {
                         int i = 0;
                         byte read = -128;
                         i = super.CUSTOM_objInstream.read();
                         char control = ']';
                         // For read() results 0 to 255 this gives the same byte as a plain cast:
                         // 200 becomes -56, and 127 stays 127.
                         if (i >= 127)
                             read = (byte) (i - 256);
                         else read = (byte) i;

                         if (read == control || read == '_') {
                             BasePrinterService.Chk_PI = 2;
                             break;
                         }else {
                             BasePrinterService.Chk_PI = 1;
                             break;
                         }
                     } catch (Exception e) {
                         break;
                     }
                 }

                 // Capture the bytes from the serial port.
                 try {
                     // Takes the whole amount when 6 or fewer bytes are waiting, otherwise exactly
                     // 6. Any remainder is picked up by the next pass of the do-while.
                     if (bytesavailable <= 6) {   //  READ ALL DATA
                         while (count < bytesavailable) {
                             int i = 0;
                             byte read = -128;
                             i = super.CUSTOM_objInstream.read();
                             if (i >= 127) read = (byte) (i - 256);
                             else read = (byte) i;
                             readData[count] = read;
                             count++;
                        }
                     } else {
                         while (count < 6) {  //  READ 6 DATA
                             int i = 0;
                             byte read = -128;
                             i = super.CUSTOM_objInstream.read();
                             if (i >= 127) read = (byte) (i - 256);
                             else read = (byte) i;
                             readData[count] = read;
                             count++;
                         }
                     }
                 } catch (java.io.IOException e) {
                     // On a read failure the bytes already read are still delivered, trimmed to
                     // count. If none were read, the loop ends.
                     allRead = false;
                     if (count > 0) {
                         byte[] temp = new byte[count];
                         System.arraycopy(readData, 0, temp, 0, count);
                         readData = temp;
                     } else {
                         readData = null;
                         break;
                     }
                 }

                 // With no listener list at all, the chunk is dropped and reading stops. With an
                 // empty list, reading continues but nothing is delivered.
                 if (super.CUSTOM_vDataUpdateListener == null) {
                     readData = null;
                     break;
                 }
                 if (!super.CUSTOM_vDataUpdateListener.isEmpty()) {
                     Enumeration e = super.CUSTOM_vDataUpdateListener.elements();
                     DataUpdateEvent evt = new DataUpdateEvent(this, readData, super.CUSTOM_lockObject);
                     while (e.hasMoreElements()) {
                         ((DataUpdateListener) e.nextElement()).dataUpdateAvailable(evt);
                     }
                 }
             } while (bytesavailable != 1 || readData[0] != (byte) 0xFF);
             break;

         // serial error, overrun
         case SerialPortEvent.OE:
            // Overrun, parity and framing errors each send an InputErrorEvent tagged with the
            // matching SerialPortEvent type constant.
            if (super.CUSTOM_vInputErrorListener != null) {
               if (!super.CUSTOM_vInputErrorListener.isEmpty()) {
                  Enumeration e = super.CUSTOM_vInputErrorListener.elements();
                  InputErrorEvent evt = new InputErrorEvent(this, SerialPortEvent.OE);
                  while (e.hasMoreElements()) {
                     ((InputErrorListener) e.nextElement()).inputErrorAvailable(evt);
                  }
               }
            }
            break;
         // serial error, parity
         case SerialPortEvent.PE:
            if (super.CUSTOM_vInputErrorListener != null) {
               if (!super.CUSTOM_vInputErrorListener.isEmpty()) {
                  Enumeration e = super.CUSTOM_vInputErrorListener.elements();
                  InputErrorEvent evt = new InputErrorEvent(this, SerialPortEvent.PE);
                  while (e.hasMoreElements()) {
                     ((InputErrorListener) e.nextElement()).inputErrorAvailable(evt);
                  }
               }
            }
            break;
         // serial error, framing
         case SerialPortEvent.FE:
            if (super.CUSTOM_vInputErrorListener != null) {
               if (!super.CUSTOM_vInputErrorListener.isEmpty()) {
                  Enumeration e = super.CUSTOM_vInputErrorListener.elements();
                  InputErrorEvent evt = new InputErrorEvent(this, SerialPortEvent.FE);
                  while (e.hasMoreElements()) {
                     ((InputErrorListener) e.nextElement()).inputErrorAvailable(evt);
                  }
               }
            }
            break;
         default:
      }
      inSerialEvent = false;
   }

   /////////////////////////////////////////////////////////////////////////////////
   // add/removePowerStatusListener(listener) - Add and remove Power Status Listeners
   /////////////////////////////////////////////////////////////////////////////////
   public void addPowerStatusListener(PowerStatusListener Listener) {
      // Listeners are kept once each; adding the same listener again is ignored.
      if (CUSTOM_vPowerListener == null) {
         CUSTOM_vPowerListener = new Vector();
      }
      if (!CUSTOM_vPowerListener.contains(Listener)) {
         CUSTOM_vPowerListener.addElement(Listener);
      }
   }

   /**
    * Removing an unknown listener does nothing. After a removal the vector's storage is trimmed.
    */
   public void removePowerStatusListener(PowerStatusListener Listener) {
      if (CUSTOM_vPowerListener != null) {
         if (CUSTOM_vPowerListener.contains(Listener)) {
            CUSTOM_vPowerListener.removeElement(Listener);
            CUSTOM_vPowerListener.trimToSize();
         }
      }
   }

   /////////////////////////////////////////////////////////////////////////////////
   // addLineStatusListener(listener, LineStatusID) - Add Line Status Listeners
   /////////////////////////////////////////////////////////////////////////////////
   public void addLineStatusListener(LineStatusListener Listener, int LineStatusID) {
      // Only id 3 (CTS) and id 4 (DSR) register a listener; any other id is ignored without error.
      switch (LineStatusID) {
         case 3: // CTS
            if (CUSTOM_vCTSListener == null) {
               CUSTOM_vCTSListener = new Vector();
            }
            if (!CUSTOM_vCTSListener.contains(Listener)) {
               CUSTOM_vCTSListener.addElement(Listener);
            }
            break;
         case 4: // DSR
            if (CUSTOM_vDSRListener == null) {
               CUSTOM_vDSRListener = new Vector();
            }
            if (!CUSTOM_vDSRListener.contains(Listener)) {
               CUSTOM_vDSRListener.addElement(Listener);
            }
            break;
      }
   }

   public void removeLineStatusListener(LineStatusListener Listener, int LineStatusID) {
      switch (LineStatusID) {
         case 3: // CTS
            if (CUSTOM_vCTSListener != null) {
               if (CUSTOM_vCTSListener.contains(Listener)) {
                  CUSTOM_vCTSListener.removeElement(Listener);
                  CUSTOM_vCTSListener.trimToSize();
               }
            }
            break;
         case 4: // DSR
            if (CUSTOM_vDSRListener != null) {
               if (CUSTOM_vDSRListener.contains(Listener)) {
                  CUSTOM_vDSRListener.removeElement(Listener);
                  CUSTOM_vDSRListener.trimToSize();
               }
            }
            break;
      }
   }

   /////////////////////////////////////////////////////////////////////////////////
   // getLineStatus(LineStatusID) - return status of Dsr, Cts or Cd lines
   /////////////////////////////////////////////////////////////////////////////////
   public boolean getLineStatus(int LineStatusID) throws CommControlException {
      // Ids 2 and 3 both read CTS, ids 1 and 4 both read DSR, and 6 reads CD. Any other id throws
      // error 10003.
      switch (LineStatusID) {
         case 2:
         case 3:
              return serialPort.isCTS();
         case 1:
         case 4:
             return serialPort.isDSR();
         case 6:
             return serialPort.isCD();
         default:
            throw new CommControlException(10003);
      }

   }

   /////////////////////////////////////////////////////////////////////////////////
   // outputData() - Send data to the serial port.      It is broken into segments
   // of outputMaxLength before sending the data to the port.
   /////////////////////////////////////////////////////////////////////////////////
   protected void outputData() throws CommControlException {
       // Writes a single job from CUSTOM_outputInfo. Before each chunk it honors clear requests
       // and waits for flow control. It splits the data into chunks of at most outputMaxLength
       // bytes and finally notifies the job's lock object if a response was requested.
       // CUSTOM_bOutputData is true while a job is in progress.
       Object aCommOutputListener = null;
       boolean movedata = false;
       int eventFactor = 1;
       offset = 0;
       OutputDataStructure oData = null;
       // When no job is queued, nothing is written and only data is cleared at the end.
       oData = super.CUSTOM_outputInfo.getData();
       if (oData != null) {
           super.CUSTOM_bOutputData = true;
           // The job's lock object serves two roles: clear requests are matched against it, and it
           // is cast to the listener that receives this job's error and empty events.
           Object lockObject = oData.CUSTOM_Obj;
           PortData portD = (PortData) oData.CUSTOM_PortData;
           data = portD.getByteData();
           int id = portD.getOutputID();
           flow = portD.getFlowControl();

           // Outside Windows the port mode follows each job. Any nonzero job flow, including 1,
           // selects RTS/CTS, and 0 selects none. hasFlowControl is updated even when the mode
           // switch threw.
           if (!isWindows) {
               if (flow != 0 && !hasFlowControl) {
                   try {
                       serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT);
                   } catch (Exception ex) {
                   }
                   hasFlowControl = true;
               } else if (flow == 0 && hasFlowControl) {
                   try {
                       serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                   } catch (Exception ex) {
                   }
                   hasFlowControl = false;
               }
           }
           
           // Only a job that asked for a response gets an OutputEmptyEvent at the end.
           boolean response = portD.getResponse();
           portD = null;
           boolean clearError = false;
           dataLength = data.length;
           int dataLengthLog = dataLength;
           boolean sentSomething = false;

           // Full-size chunks reuse this buffer; only a shorter last chunk gets a new array.
           byte[] sendData = new byte[outputMaxLength];

           sendLoop:
           while (dataLength > 0) {
               // sentSomething is true only after a flow wait timed out. Once closing is set, a
               // job that has just timed out returns here instead of retrying.
               if (closing && sentSomething) {
                   super.CUSTOM_bOutputData = false;
                   return;
               }
               // A clear request naming this job stops it before the next chunk. On non-Windows
               // with a pair object, the clear sequence is written first, followed by a 100 ms
               // pause. A request naming some other job is discarded.
               if (super.CUSTOM_objClearFlag != null) {
                    if (lockObject.equals(super.CUSTOM_objClearFlag)) {
                        super.CUSTOM_objClearFlag = null;
                        if( !isWindows && super.CUSTOM_pairObject != null ) {
                                try {
                                    //Clear Command : Returns to Line Mode.
                                    byte[] escSequence = {0x1b,0x3d,0x01,0x10,0x14,0x08,0x01,0x03,0x14,0x01,0x06,0x02,0x08};
                                    super.CUSTOM_objOutstream.write( escSequence, 0, escSequence.length );
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                    if (super.CUSTOM_vOutputErrorListener.contains(aCommOutputListener)) {
                                        OutputErrorEvent evt = new OutputErrorEvent(this,id,eventFactor);
                                        ((OutputErrorListener) aCommOutputListener).outputErrorAvailable(evt);
                                    }
                                    throw new CommControlException(COMM_E_OFFLINE);                        
                                }
                                try {
                                    Thread.sleep(100);
                                } catch (Exception err) {
                                }
                        }
                        super.CUSTOM_bOutputData = false;
                        return;
                    }
                    super.CUSTOM_objClearFlag = null;
               }
               // The wait ends as soon as checkFlowControl reports ready. As written that method
               // returns true, so the first pass breaks out; the retry sleep and timeout path
               // below run only when it returns false.
               startTime = System.currentTimeMillis();
               long timeWaited = 0;
               while(true) {
                   sentSomething = false;

                   if (super.CUSTOM_objClearFlag != null) {
                        if (lockObject.equals(super.CUSTOM_objClearFlag)) {
                                super.CUSTOM_objClearFlag = null;
                                super.CUSTOM_bOutputData = false;
                                return;
                        }
                        super.CUSTOM_objClearFlag = null;
                   }

                   boolean ready = false;
                   if (checkFlowControl(flow)) {
                       ready = true;
                   }

                   if (!ready) {
                       try {
                           Thread.sleep(super.CUSTOM_iRetryWait);
                       } catch (InterruptedException ie) {
                           timeWaited = super.CUSTOM_iTimeout;
                       }
                   }

                   if (ready) {
                       break;
                   } else {
                       timeWaited = System.currentTimeMillis() - startTime;
                       // After CUSTOM_iTimeout milliseconds (5000 by default) the fallbacks are
                       // tried in order. While closing, the job drops to no flow. Hardware flow
                       // falls back to flow 1 when checkDTRDSR allows it, and checkNONFLOW drops
                       // to no flow. If none applies, an output error is reported and the wait
                       // restarts, so the error repeats about every 5000 ms.
                       if (timeWaited >= super.CUSTOM_iTimeout) {
                            sentSomething = true;
                           if (closing) {
                               flow = 0;
                               if (!isWindows && hasFlowControl) {
                                   try {
                                       serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                                   } catch (Exception ex) {
                                   }
                                   hasFlowControl = false;
                               }
                                continue sendLoop;
                           }
                           if( flow == 2 && super.CUSTOM_outputInfo.checkDTRDSR()) {
                               flow = 1;
                               continue sendLoop;
                           }

                           if( super.CUSTOM_outputInfo.checkNONFLOW()) {
                               flow = 0;
                               if (!isWindows && hasFlowControl) {
                                   try {
                                       serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                                   } catch (Exception ex) {
                                   }
                                   hasFlowControl = false;
                               }
                               continue sendLoop;
                           }

                           if (super.CUSTOM_vOutputErrorListener != null) {
                                if (super.CUSTOM_vOutputErrorListener.contains(lockObject)) {
                                   // The error event carries offset, the number of bytes of this
                                   // job already written.
                                   OutputErrorEvent evt = new OutputErrorEvent(this,id,offset);
                                   ((OutputErrorListener) lockObject).outputErrorAvailable(evt);
                                 }
                            }
                           continue sendLoop;
                       }
                    }
               }

               int outputSize = 0;


               // Example with the default 8192: a 20000-byte job goes out as 8192, 8192 and 3616
               // bytes.
               if (dataLength >= outputMaxLength) {
                   outputSize = outputMaxLength;
               } else {
                   outputSize = dataLength;
               }
 
                try {
                    if( outputSize != outputMaxLength )
                        sendData = new byte[outputSize];
                    System.arraycopy(data, offset, sendData, 0, outputSize);

                    outputBufferEmpty = false;

                    // Progress is advanced before the write; the failure branch below subtracts
                    // outputSize again, so a thrown COMM_E_OFFLINE leaves offset at the first
                    // unsent byte.
                    offset += outputSize;
                    dataLength -= outputSize;
                    super.CUSTOM_objOutstream.write(sendData, 0, outputSize);
                    super.CUSTOM_objOutstream.flush();
                    // Each chunk of at least a quarter of outputMaxLength (2048 bytes by default)
                    // is followed by a pause: 230 ms under hardware flow control, otherwise 300
                    // ms. In the 20000-byte example all three chunks pause.
                    if (outputSize >= outputMaxLength / 4) {
                        try {
                            if (flowControl == 2) {
                                Thread.sleep(230);
                            } else {
                                Thread.sleep(300);
                            }
                        } catch (Exception err) {
                        }
                    }
                    // The next chunk's flow wait is timed from the end of this write.
                    startTime = System.currentTimeMillis();

                } catch (IOException ioe) {
                    // A write failure whose message reports the CTS signal of the port does not
                    // throw. The clear sequence is sent and the send loop ends. If even that write
                    // fails, progress resets to the start and response is cleared, so no empty
                    // event follows.
                    if (ioe.getMessage() != null && ioe.getMessage().indexOf("ERROR 11, CTS signal of port") != -1) {       
                        try {
                            // Clear Command : Returns to Line Mode.
                            byte[] escSequence = {0x1b,0x3d,0x01,0x10,0x14,0x08,0x01,0x03,0x14,0x01,0x06,0x02,0x08};
                            super.CUSTOM_objOutstream.write( escSequence, 0, escSequence.length );
                            break;
                        } catch (IOException ex) { 
                            try {
                                Thread.sleep(100);
                            } catch (Exception err) {
                            }
                            offset = 0;
                            dataLength = data.length;
                            response = false;
                            break;
                        }                           
                    }
                    else {
                        sentSomething = false;
                        offset -= outputSize;
                        dataLength += outputSize;
                        throw new CommControlException(COMM_E_OFFLINE);
                    }
               }
            }

            // While closing, no empty event is sent. Outside Windows the call first sleeps bytes
            // times a per-rate factor: at 19200 (index 7, factor 1.0) a 1000-byte job waits 1000
            // ms, and at 9600 (factor 2.0) 2000 ms. A negative bps index throws inside the try, so
            // no wait happens.
            if (closing) {
                if (!isWindows) {
                     try {
                         double baseBps[] = {67.0,34.0,17.0,9.0,5.0,3.0,2.0,1.0,0.5,0.4,0.3};
                         long time = (long) (dataLengthLog * baseBps[bps]);
                         Thread.sleep(time);
                     } catch (Exception err) {
                     }
                }
                super.CUSTOM_bOutputData = false;
                return;
            }

            // eventFactor stays 1, so the empty event carries the job's output id unchanged. It
            // goes only to a lock object registered as an output-empty listener.
            if (super.CUSTOM_vOutputEmptyListener != null) {
               if (super.CUSTOM_vOutputEmptyListener.contains(lockObject)) {
                   if( response ) {
                       OutputEmptyEvent evt = new OutputEmptyEvent(this,id*eventFactor);
                       ((OutputEmptyListener) lockObject).outputEmptyAvailable(evt);
                   }
               }
            }
            super.CUSTOM_bOutputData = false;
        }
        data = null;
   }

    /////////////////////////////////////////////////////////////////////////////////
    // checkFlowControl(flow) - Reads the flow control line; sending is always allowed.
    /////////////////////////////////////////////////////////////////////////////////
   protected boolean checkFlowControl(int flow) {
      boolean flow1 = true;

         if (flow == 1) {
            flow1 = serialPort.isDSR();
         } else if (flow == 2) {
            flow1 = serialPort.isCTS();
         }

      return true;
   }

   /////////////////////////////////////////////////////////////////////////////////
   // closeCommPort() - Close the serial port
   /////////////////////////////////////////////////////////////////////////////////
   protected void closeCommPort() {
      // closing is set first so a send in progress on another thread can see it. Notifications and
      // the polling thread are then shut down, and the port closes only after any running
      // serialEvent has finished.
      closing = true;
      serialPort.removeEventListener();
      try {
          serialPort.notifyOnDataAvailable(false);
          serialPort.notifyOnOverrunError(false);
          
          if (isIbmJdk || serialEventThread) {
              if (lineThread != null) {
                  lineThread.stopThread();
                  lineThread.interrupt();
                  // The polling thread gets up to 20 waits of 100 ms (2 seconds) to leave its loop
                  // before it is stopped forcibly.
                  for (int i = 0; (lineThread.isAlive()) && (i < 20); i++) {
                     try {
                        Thread.sleep(100);
                     }
                     catch (Exception ex) { }
                  }
                  if (lineThread.isAlive()) lineThread.stop();
                  lineThread = null;
              }
          }
          else {
              serialPort.notifyOnDSR(false);
              serialPort.notifyOnCTS(false);
          }
          serialPort.notifyOnParityError(false);
          serialPort.notifyOnFramingError(false);
      } catch (Throwable th) {
      }

      // Closing the port while serialEvent is still reading from its streams is avoided by waiting
      // for inSerialEvent to drop.
      while (inSerialEvent) {
          try {
              Thread.sleep(10);
          } catch (InterruptedException ex) {}
      }
      serialPort.close();
      closing = false;
   }

    protected int getFlowControl() {
        return flowControl;
    }

   /////////////////////////////////////////////////////////////////////////////////
   // Get BaudRate
   /////////////////////////////////////////////////////////////////////////////////
   public int getBaudRate() {
      // Returns the rate at index bps, or -1 when bps is outside 0 to 10, for example when the
      // configured rate was not in bpsTable and binarySearch gave a negative index.
      int baudRate = -1;

      try {
         switch (bps) {
            case 0: {
               baudRate = bpsTable[0];
               break;
            }
            case 1: {
               baudRate = bpsTable[1];
               break;
            }
            case 2: {
               baudRate = bpsTable[2];
               break;
            }
            case 3: {
               baudRate = bpsTable[3];
               break;
            }
            case 4: {
               baudRate = bpsTable[4];
               break;
            }
            case 5: {
               baudRate = bpsTable[5];
               break;
            }
            case 6: {
               baudRate = bpsTable[6];
               break;
            }
            case 7: {
               baudRate = bpsTable[7];
               break;
            }
            case 8: {
               baudRate = bpsTable[8];
               break;
            }
            case 9: {
               baudRate = bpsTable[9];
               break;
            }
            case 10: {
               baudRate = bpsTable[10];
               break;
            }
         }
      } catch (Exception e) {
      }
      return baudRate;
   }
   /////////////////////////////////////////////////////////////////////////////////
   // clearPortBuffer() - Clear the port buffer
   /////////////////////////////////////////////////////////////////////////////////
   public void clearPortBuffer() {
   }

    /**
     * Polls DSR (and CTS when enabled) every 10 ms and sends LineStatusEvents to the outer class's
     * listener lists. These events carry this thread as their source, unlike those sent by
     * serialEvent.
     */
    class LineStatusThread extends Thread
    {
        public void stopThread() {
            running = false;
        }
        
        LineStatusThread() {
            this.running = true;
            this.dsrEvents = true;
            this.ctsEvents = true;
        }
        
        public void setDSRNotify(boolean b) {
            dsrEvents = b;
        }
        
        public void setCTSNotify(boolean b) {
            ctsEvents = b;
        }
        
        public void run() {
            running = true;
            // The starting states are captured so only later changes produce events. If DSR is
            // already off at start, dsrTime is set, so an "off" event follows after intervalTime
            // even though nothing changed.
            lastDsr = serialPort.isDSR();
            lastCts = serialPort.isCTS();
            long dsrTime = 0L;
            if (!lastDsr) dsrTime = System.currentTimeMillis();
            
            while (running) {
                try {
                    if (dsrEvents) {
                        // A DSR rise is reported at once. A fall only records its time, and the
                        // off event waits below until DSR has stayed off for intervalTime.
                        if (lastDsr != serialPort.isDSR()) {
                            if (!serialPort.isDSR())
                                dsrTime = System.currentTimeMillis();
                            else dsrTime = 0L;
                            lastDsr = serialPort.isDSR();

                            // DSR turned on: notify immediately
                            if (CUSTOM_vDSRListener != null) {
                                if (serialPort.isDSR()) {
                                    if (!CUSTOM_vDSRListener.isEmpty()) {
                                         Enumeration e = CUSTOM_vDSRListener.elements();
                                         LineStatusEvent evt = new LineStatusEvent(this,4,lastDsr);
                                         while (e.hasMoreElements()) {
                                            ((LineStatusListener)e.nextElement()).lineStatusAvailable(evt);
                                         }
                                    }
                                }
                            }
                        }
                        if (CUSTOM_vDSRListener != null) {
                            if (!serialPort.isDSR() && dsrTime != 0L) {
                                // DSR off: notify once it has stayed off for intervalTime
                                if (System.currentTimeMillis() >= (dsrTime + intervalTime)) {
                                    dsrTime = 0L;
                                    if (!CUSTOM_vDSRListener.isEmpty()) {
                                         Enumeration e = CUSTOM_vDSRListener.elements();
                                         LineStatusEvent evt = new LineStatusEvent(this, 4, lastDsr);
                                         while (e.hasMoreElements()) {
                                            ((LineStatusListener)e.nextElement()).lineStatusAvailable(evt);
                                         }
                                    }
                                }
                            }
                        }
                    }
                    // CTS changes are reported on every edge with no debounce; they are read only
                    // when ctsEvents is set.
                    if (ctsEvents) {
                        if (lastCts != serialPort.isCTS()) {
                            lastCts = serialPort.isCTS();

                            if (CUSTOM_vCTSListener != null) {
                                if (!CUSTOM_vCTSListener.isEmpty()) {
                                     Enumeration e = CUSTOM_vCTSListener.elements();
                                     LineStatusEvent evt = new LineStatusEvent(this,3,lastCts);
                                     while (e.hasMoreElements()) {
                                        ((LineStatusListener)e.nextElement()).lineStatusAvailable(evt);
                                     }
                                }
                            }
                        }
                    }
                    // Any exception in a pass, including the interrupt from closeCommPort during
                    // this sleep, is swallowed. The loop then ends only once running is false.
                    Thread.sleep(10);
                }
                catch (Exception ex) { }
            }
        }

        /**
         * Volatile because stopThread is called from the closing thread while run reads the flag
         * on this thread.
         */
        volatile boolean running = false;
        boolean lastDsr = false;
        boolean lastCts = false;
        boolean dsrEvents = false;
        boolean ctsEvents = false;
    }
 
   private boolean isIbmJdk = false;
   
   private LineStatusThread lineThread = null;
   /**
    * Selects the polling thread for DSR in openCommPort and its shutdown in closeCommPort. This
    * field initializer runs before the constructor body, so openCommPort already sees true.
    */
   private boolean serialEventThread = true;
   
   /**
    * Milliseconds DSR must stay off before LineStatusThread reports it as off.
    */
   private int intervalTime = 50;
}
