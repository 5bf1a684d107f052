package jpos.services;
import java.util.Vector;
import jpos.JposException;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;

/**
 * The {@code BasePrinterService} class is the abstract base class for the JPOS printer services.
 */
public abstract class BasePrinterService extends jpos.services.CommonService
        implements POSPrinterService18,
        LineStatusListener,
        PowerStatusListener,
        OutputEmptyListener,
        OutputErrorListener,
        DataUpdateListener,
        InputErrorListener {

    /**
     * Static, so one flag is shared by every service instance in the JVM. The claim loops for a
     * timeout of -1 or a positive timeout stop only once it is true.
     */
    public static boolean PortOpen = false;

    /**
     * The error level.
     */
    protected int CUSTOM_iErrorLevel = 1;
    /**
     * the error string text.
     */
    protected String CUSTOM_strErrorString = null;
    /**
     * the rotate special value.
     */
    protected int CUSTOM_iRotateSpecial = 0;
    /**
     * the rotate mode.
     */
    protected int CUSTOM_iRotateMode = 1;
    /**
     * check whether power On.
     */
    protected volatile boolean CUSTOM_bPowerOn = false;

    /**
     * the transaction print Vector.
     */
    protected Vector transactionPrint = new Vector();
    /**
     * check whether print normal progressing.
     */
    protected boolean CUSTOM_bPrintNormalFlag = false;

    /**
     * Claim
     * Opens the port and claims the device. A timeout of 0 tries once, -1 waits until the port is open,
     * and a positive value retries until the port is open or the timeout in milliseconds expires.
     */
    @Override
    public synchronized void claim(int timeout) throws JposException {
        // CUSTOM_strLogging must not be null, since equals is called on it. "video" goes to
        // standard output and "file" goes to this.out, flushed after every line. Any other value
        // logs nothing.
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] claim Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] claim Begin");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
        if (CUSTOM_bClaimed) {
            if (CUSTOM_strLogging.equals("file")) {
                this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Control already claimed");
                this.out.flush();
            }
            throw new JposException(106, "Control already claimed.");
        }
        // Runs after the already-claimed test, so a second claim reports "already claimed"
        // whatever the open state.
        this.checkOpened();

        if (timeout < -1) {
            if (CUSTOM_strLogging.equals("file")) {
                this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposConst : Invalid timeout value specified");
                this.out.flush();
            }
            throw new JposException(106, "Invalid timeout value specified");
        } else if (timeout == 0) {
            // With a timeout of 0 an exception from openPort is not caught and goes straight to
            // the caller.
            openPort();
            // The flags are set before callNotify, so anything it triggers sees the device as
            // claimed. The flag is checked again once it returns.
            CUSTOM_bClaimed = true;
            CUSTOM_bPowerOn = true;

            super.callNotify();

            if (!CUSTOM_bClaimed) {
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Device was not claimed");
                    this.out.flush();
                }
                throw new JposException(106, "Device was not claimed-");
            }

        } else if (timeout == -1) {
            // Any Exception from an attempt is caught here, including the "not claimed"
            // JposException thrown inside the attempt. The attempt is then retried after 10 ms. A
            // successful openPort is still repeated while PortOpen stays false.
            do {
                try {
                    openPort();
                    CUSTOM_bClaimed = true;
                    CUSTOM_bPowerOn = true;

                    super.callNotify();

                    if (!CUSTOM_bClaimed) {
                        if (CUSTOM_strLogging.equals("file")) {
                            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Device was not claimed");
                            this.out.flush();
                        }
                        throw new JposException(106, "Device was not claimed");
                    }
                } catch (Exception e) {
                    System.out.println("Waiting");
                    sleep(10);
                }
            } while (!PortOpen);
        } else // greater 0
        {
            long StartTime = System.currentTimeMillis();
            // The deadline is an absolute time. For example, a timeout of 500 started at 1000 ms
            // gives EndTime 1500.
            long EndTime = StartTime + timeout;
            long CurrentTime = 0;
            do {
                try {
                    // The time is read before openPort. An attempt that starts just under EndTime
                    // can therefore finish after it.
                    CurrentTime = System.currentTimeMillis();
                    openPort();
                    CUSTOM_bClaimed = true;
                    CUSTOM_bPowerOn = true;

                    super.callNotify();

                    if (!CUSTOM_bClaimed) {
                        if (CUSTOM_strLogging.equals("file")) {
                            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Device was not claimed");
                            this.out.flush();
                        }
                        throw new JposException(106, "Device was not claimed");
                    }
                } catch (Exception e) {
                    System.out.println("Waiting");
                    sleep(10);
                }
            } while (!PortOpen && CurrentTime < EndTime);
            // The 112 error is raised only when the last reading is strictly past EndTime. A loop
            // that ended because PortOpen became true never gets here with a late reading.
            if (CurrentTime > EndTime) {
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Another application has exclusive access to the device, and did not relinquish control before timeout milliseconds expired.");
                    this.out.flush();
                }
                CUSTOM_bClaimed = false;
                throw new JposException(112,
                        "Another application has exclusive access to the device, and did not relinquish control before timeout milliseconds expired.");
            }
        }

        // This covers every exit path that left the claim flag false. One example is a
        // positive-timeout loop whose last reading equals EndTime exactly.
        if (!CUSTOM_bClaimed) {
            if (CUSTOM_strLogging.equals("file")) {
                this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Device was not claimed");
                this.out.flush();
            }
            throw new JposException(106, "Device was not claimed");
        }

        // Runs only once the claim is confirmed. A failed claim never reaches it.
        Chk_ValidPI("CLAIM");

        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] claim End");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] claim End");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
    }


    /**
     * CheckHealth
     * Only the external health check (level 2) is supported: a command is sent to the printer and the
     * CheckHealthText property is set to the result. The internal (1) and interactive (3) levels throw.
     */
    @Override
    public synchronized void checkHealth(int level) throws JposException {
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] checkHealth Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] checkHealth Begin");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }

        checkOpenClaimEnable();
        byte[] Cmd;
        // Only level 2 talks to the device. Levels 1 and 3 set a failure text and throw. Any other
        // level matches no case and returns with CheckHealthText unchanged.
        switch (level) {
            case 2:
                try {
                    // Command sent to the printer for the external check.
                    Cmd = new byte[]{0x1D, 0x28, 0x41, 0x02, 0x00, 0x00, 0x02};
                    CUSTOM_BaseCommPort.writeData(this, Cmd, 1);
                    // Set only when writeData returns without throwing. Any failure leaves "Not
                    // Responding" and becomes error 111.
                    CUSTOM_strCheckHealthText = "External HCheck: Successful";

                } catch (Exception e) {
                    e.printStackTrace();
                    CUSTOM_strCheckHealthText = "External HCheck: Not Responding";
                    if (CUSTOM_strLogging.equals("file")) {
                        this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                        this.out.flush();
                    }
                    throw new JposException(111,
                            "The device can not perform the requested operation");
                }
                break;
            case 1:
                CUSTOM_strCheckHealthText = "Internal HCheck: Not Responding";
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specified health check level is not supported by the Device Service");
                    this.out.flush();
                }
                throw new JposException(106,
                        "The specified health check level is not supported by the Device Service");
            case 3:
                CUSTOM_strCheckHealthText = "Interactive HCheck: Not Responding";
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specified health check level is not supported by the Device Service");
                    this.out.flush();
                }
                throw new JposException(106,
                        "The specified health check level is not supported by the Device Service");
        }
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] checkHealth End");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] checkHealth End");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
    }


    /**
     * ClearOutput
     * Sends the reset command to the printer, drops the queued transaction output and resets the
     * state, error and rotation values.
     */
    @Override
    public synchronized void clearOutput() throws JposException {
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] clearOutput Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] clearOutput Begin");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }

        checkOpenClaimEnable();
        // The three writes share one try block, so if one fails the later ones are skipped. The
        // exception is swallowed, so the state below is reset even when the port write fails.
        try {
            byte[] Cmd1 = {0x1B, 0x40, 0x18};
            byte[] Cmd2 = {0x1B, 0x40, 0x18};
            byte[] Cmd3 = {0x1B, 0x40, 0x18};
            CUSTOM_BaseCommPort.writeData(this, Cmd1, 1);
            CUSTOM_BaseCommPort.writeData(this, Cmd2, 1);
            CUSTOM_BaseCommPort.writeData(this, Cmd3, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new Vector replaces the old one instead of clearing it. Any reference still held to
        // the old Vector keeps its contents.
        transactionPrint = new Vector();
        CUSTOM_iState = 2;
        // These reset values differ from the field initializers, which are error level 1 and
        // rotate special 0.
        CUSTOM_iErrorLevel = 2;
        CUSTOM_strErrorString = "";
        CUSTOM_iRotateMode = 1;
        CUSTOM_iRotateSpecial = 1;

        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] clearOutput End");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] clearOutput End");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
    }

    /**
     * DirectIO
     * Lets the subclass build the data for the command in performDirectIO and writes the result, if any,
     * to the port.
     */
    @Override
    public synchronized void directIO(int command, int[] values, Object data) throws JposException {
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] directIO Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] directIO Begin");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
        checkOpenClaimEnable();
        CUSTOM_PrintDataByteArray byteArray = performDirectIO(command, values, data);
        // A null result means there is nothing to send, and the call ends without writing. A write
        // failure is reported as error 111.
        if (byteArray != null) {
            try {
                CUSTOM_BaseCommPort.writeData(this, byteArray.getBytes(), 1);
            } catch (Exception e) {
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                    this.out.flush();
                }
                throw new JposException(111,
                        "The device can not perform the requested operation");
            }
        }
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] directIO End");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] directIO End");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
    }

    /**
     * BeginInsertion
     * Not supported: there is no slip station.
     */
    @Override
    public synchronized void beginInsertion(int station) throws JposException {
        // Checked first, so open, claim and enable errors take precedence over the "no slip
        // station" error. The station argument is ignored.
        checkOpenClaimEnable();
        if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The slip station does not exist.");
            this.out.flush();
        }
        throw new JposException(106, "The slip station does not exist.");
    }


    /**
     * BeginRemoval
     * Not supported: there is no slip station.
     */
    @Override
    public synchronized void beginRemoval(int station) throws JposException {
        checkOpenClaimEnable();
        if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The slip station does not exist.");
            this.out.flush();
        }
        throw new JposException(106, "The slip station does not exist");
    }


    /**
     * MarkFeed
     * Not supported: every feed type is rejected.
     */
    @Override
    public synchronized void markFeed(int feedType) throws JposException {
        checkOpenClaimEnable();

        // The switch has only a default branch, so every feed type value throws 106.
        switch (feedType) {
            default:
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                    this.out.flush();
                }
                throw new JposException(106,
                        "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        } // case type
    } // markFeed


    // Immediate printing -----------------------------------------------

    /**
     * PrintTwoNormal
     * Prints Data1 and then Data2 immediately; only station 2 is accepted.
     */
    @Override
    public synchronized void printTwoNormal(int station, String Data1, String Data2)
            throws JposException {
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printTwoNormal Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printTwoNormal Begin");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
        checkOpenClaimEnable();
        // Both strings are checked before the station. Null data with an unknown station therefore
        // reports an invalid parameter rather than a missing station. Empty strings pass.
        if (Data1 == null) {
            if (CUSTOM_strLogging.equals("file")) {
                this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                this.out.flush();
            }
            throw new JposException(106,
                    "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        if (Data2 == null) {
            if (CUSTOM_strLogging.equals("file")) {
                this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                this.out.flush();
            }
            throw new JposException(106,
                    "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        switch (station) {
            case 2:
                // Set before printing and not cleared in this method.
                CUSTOM_bPrintNormalFlag = true;
                // Data2 is printed only if printing Data1 does not throw, so a failure can leave
                // Data1 printed alone.
                printImmediate(station, Data1);
                printImmediate(station, Data2);

                break;

            default:
                if (CUSTOM_strLogging.equals("file")) {
                    this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specified station does not exist");
                    this.out.flush();
                }
                throw new JposException(106,
                        "The specified station does not exist");
        }
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printTwoNormal End");
        } else if (CUSTOM_strLogging.equals("file")) {
            this.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printTwoNormal End");
            this.out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
        }
    }

}
