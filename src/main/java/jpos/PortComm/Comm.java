/*
 * Base for a port connection that queues outgoing byte blocks and lets one owner at a time reserve
 * and then lock writing. A write checks the lock and reservation and settles on a flow-control
 * mode. It polls the subclass's checkFlowControl until that passes or CUSTOM_iTimeout runs out,
 * then wraps the bytes, queues them in CUSTOM_outputInfo and calls the subclass's outputData.
 * Ownership moves through reserveLockWriteData, then lockWriteData, then unlockWriteData, all
 * synchronized on this instance. Closing decrements the open count, and only the last close
 * releases the port through CommControl.
 */
package jpos.PortComm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputEndEvent;
import jpos.PortComm.events.OutputEndListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.config.JposEntry;
import jpos.services.POSPrinterService12;

public abstract class Comm implements IComm, CommConst {

    /**
     * Gives every field its default, including a 1000 ms flow timeout. The port type starts at 0,
     * which equals SERIAL. It throws COMM_E_REOPEN if the OpenCount just created reports a nonzero
     * value.
     */
    public Comm(String portName, JposEntry jposentry) throws CommControlException {
        CUSTOM_openCount = new OpenCount();
        CUSTOM_strPortName = null;
        CUSTOM_iPortType = 0;
        CUSTOM_objOutstream = null;
        CUSTOM_objInstream = null;
        CUSTOM_outputInfo = new OutputDataInfo();
        CUSTOM_vDataUpdateListener = null;
        CUSTOM_vInputErrorListener = null;
        CUSTOM_vOutputEmptyListener = null;
        CUSTOM_vOutputErrorListener = null;
        CUSTOM_vOutputEndListener = null;
        CUSTOM_lockObject = null;
        CUSTOM_reserveObject = null;
        CUSTOM_bReserveFlag = false;
        CUSTOM_bOutputData = false;
        CUSTOM_objClearFlag = null;
        CUSTOM_iTimeout = 1000;
        CUSTOM_iRetryWait = 10;
        CUSTOM_pairObject = null;
        CUSTOM_JposEntry = null;
        CUSTOM_bUIBSupportFlowControl = true;
        if(CUSTOM_openCount.getValue() != 0)
            throw new CommControlException(COMM_E_REOPEN);
        CUSTOM_JposEntry = jposentry;
        CUSTOM_lockObject = null;
        CUSTOM_reserveObject = null;
        CUSTOM_bReserveFlag = false;
        CUSTOM_pairObject = null;
    }

    /**
     * True while the open count is nonzero; portClose brings it to zero on the last close.
     */
    public boolean isAlive() {
        return CUSTOM_openCount.getValue() != 0;
    }

    /**
     * The shorter overloads fill in defaults: flowControl -1, first false, response true.
     */
    public synchronized void writeData(Object obj, byte data[], int outputId) throws CommControlException {
        writeData(obj, data, outputId, -1, false, true);
    }

    public synchronized void writeData(Object obj, byte data[], int outputId, int flowControl) throws CommControlException {
        writeData(obj, data, outputId, flowControl, false, true);
    }

    public synchronized void writeData(Object obj, byte data[], int outputId, int flowControl, boolean first) throws CommControlException {
        writeData(obj, data, outputId, flowControl, first, true);
    }

    public synchronized void writeData(Object obj, byte data[], int outputId, boolean first, boolean response) throws CommControlException {
        writeData(obj, data, outputId, -1, first, response);
    }

    public synchronized void writeData(Object obj, byte data[], int outputId, int flowControl, boolean first, boolean response) throws CommControlException {
        // A caller other than the current lock or reservation holder is rejected with
        // COMM_E_LOCKED; when neither is set, any caller may write.
        if(CUSTOM_lockObject != null && CUSTOM_lockObject != obj || CUSTOM_reserveObject != null && CUSTOM_reserveObject != obj)
            throw new CommControlException(COMM_E_LOCKED);
        int flow = 0;
        boolean waitForFlow = true;
        // On serial ports, -1 means use the port's own setting from getFlowControl. Other port
        // types pass flowControl through unchanged, including -1.
        if(CUSTOM_iPortType == SERIAL)
        {
            if(flowControl != -1)
                flow = flowControl;
            else
                flow = getFlowControl();
        } else
        {
            flow = flowControl;
        }
        // USB and Ethernet skip the wait only when the caller asked for flowControl 0 and
        // CUSTOM_bUIBSupportFlowControl is true; otherwise they poll like serial.
        if((CUSTOM_iPortType == USB || CUSTOM_iPortType == ETHERNET) && flowControl == 0 && CUSTOM_bUIBSupportFlowControl)
            waitForFlow = false;
        long start = System.currentTimeMillis();
        boolean ready = false;
        // Wait until the port's flow control allows sending, at most CUSTOM_iTimeout ms
        do
        {
            if(!waitForFlow)
            {
                ready = true;
                break;
            }
            if(checkFlowControl(flow))
            {
                ready = true;
                break;
            }
            // The timeout is checked only after a failed poll. With the default 1000 ms and 50 ms
            // sleeps, about twenty polls run before giving up. An interrupt is swallowed, and the
            // loop simply carries on.
            if(System.currentTimeMillis() - start > CUSTOM_iTimeout)
                break;
            try
            {
                Thread.sleep(50L);
            }
            catch(InterruptedException e) { }
        } while(true);
        if(!ready)
            throw new CommControlException(COMM_E_OFFLINE);
        // The resolved flow value, not the raw argument, travels with the data. outputData then
        // runs while this object's monitor is still held.
        PortData portdata = new PortData(data, outputId, response, flow);
        OutputDataStructure outputdatastructure = new OutputDataStructure(obj, portdata);
        CUSTOM_outputInfo.setData(outputdatastructure, first);
        outputData();
    }

    /**
     * Succeeds when nobody holds the lock or reservation, or when obj already holds the
     * reservation. If no send is in progress and the queue is empty, and obj is a registered
     * OutputEndListener, obj is told at once that output has ended. Otherwise CUSTOM_bReserveFlag
     * marks the reservation as waiting on pending output.
     */
    public synchronized void reserveLockWriteData(Object obj) throws CommControlException {
        if(!(CUSTOM_lockObject == null && CUSTOM_reserveObject == null || CUSTOM_reserveObject == obj))
            throw new CommControlException(COMM_E_LOCK);
        CUSTOM_reserveObject = obj;
        if(!CUSTOM_bOutputData && CUSTOM_outputInfo.getSize() == 0)
        {
            if(CUSTOM_vOutputEndListener != null && CUSTOM_vOutputEndListener.contains(obj))
            {
                OutputEndEvent outputendevent = new OutputEndEvent(this);
                ((OutputEndListener) (obj)).outputEndAvailable(outputendevent);
            }
        } else
        {
            CUSTOM_bReserveFlag = true;
        }
    }

    /**
     * Only the reserving object may take the lock, and only while no lock exists. A repeat call by
     * the current holder does nothing. The reservation field stays set and the waiting flag is
     * cleared.
     */
    public synchronized void lockWriteData(Object obj) throws CommControlException {
        if(CUSTOM_lockObject != obj)
            if(CUSTOM_lockObject == null && CUSTOM_reserveObject == obj)
            {
                CUSTOM_bReserveFlag = false;
                CUSTOM_lockObject = obj;
            } else
            {
                throw new CommControlException(COMM_E_LOCK);
            }
    }

    /**
     * Either holder may release, and releasing clears the lock, the reservation and the waiting
     * flag together.
     */
    public synchronized void unlockWriteData(Object obj) throws CommControlException {
        if(CUSTOM_lockObject == obj || CUSTOM_reserveObject == obj)
        {
            CUSTOM_bReserveFlag = false;
            CUSTOM_lockObject = null;
            CUSTOM_reserveObject = null;
        } else
        {
            throw new CommControlException(COMM_E_LOCK);
        }
    }

    /**
     * First asks CUSTOM_outputInfo to remove obj's entries for outputId 0. If a send is in
     * progress, it records obj in CUSTOM_objClearFlag. It then empties the port buffer through the
     * subclass.
     */
    public synchronized void clearWriteData(Object obj) throws CommControlException {
        clearWriteData(obj, 0);
        if(CUSTOM_bOutputData)
            CUSTOM_objClearFlag = obj;
        clearPortBuffer();
    }

    public synchronized void clearWriteData(Object obj, int outputId) throws CommControlException {
        CUSTOM_outputInfo.removeID(obj, outputId);
    }

    /**
     * Discards the bytes the input stream reports as available. I/O errors are swallowed, so a
     * failing available() counts as nothing to discard.
     */
    public synchronized void clearReadData() throws CommControlException {
        int available = 0;
        try
        {
            available = CUSTOM_objInstream.available();
        }
        catch(IOException e) { }
        if(available == 0)
            return;
        byte buffer[] = new byte[available];
        try
        {
            CUSTOM_objInstream.read(buffer);
        }
        catch(IOException e) { }
    }

    /**
     * Holds this object's monitor and then the open count's. A port that is not open returns
     * quietly, and with a count above 1 only the count drops. On the last close, a Throwable from
     * closeCommPort becomes CommControlException 10000 and leaves the count at 1. Only after a
     * successful close does the count reach zero, CommControl get notified and the queue get reset
     * with setData(null, false).
     */
    public synchronized void portClose() throws CommControlException {
        synchronized(CUSTOM_openCount)
        {
            if(CUSTOM_openCount.getValue() == 0)
                return;
            if(CUSTOM_openCount.getValue() > 1)
                CUSTOM_openCount.decrement();
            else
            {
                try
                {
                    closeCommPort();
                }
                catch(Throwable e)
                {
                    throw new CommControlException(10000);
                }
                CUSTOM_openCount.decrement();
                CommControl commcontrol = CommControl.instance();
                commcontrol.portClose(CUSTOM_iPortType, CUSTOM_strPortName);
                CUSTOM_outputInfo.setData(null, false);
            }
        }
    }

    /**
     * Each listener list is created on its first add. The contains check means a listener
     * registered twice is stored once.
     */
    public void addDataUpdateListener(DataUpdateListener dataupdatelistener) {
        if(CUSTOM_vDataUpdateListener == null)
            CUSTOM_vDataUpdateListener = new Vector();
        if(!CUSTOM_vDataUpdateListener.contains(dataupdatelistener))
            CUSTOM_vDataUpdateListener.addElement(dataupdatelistener);
    }

    /**
     * Removing a listener that is not registered, or removing before any add, does nothing. The
     * list is trimmed after each removal and stays non-null even when empty.
     */
    public void removeDataUpdateListener(DataUpdateListener dataupdatelistener) {
        if(CUSTOM_vDataUpdateListener != null && CUSTOM_vDataUpdateListener.contains(dataupdatelistener))
        {
            CUSTOM_vDataUpdateListener.removeElement(dataupdatelistener);
            CUSTOM_vDataUpdateListener.trimToSize();
        }
    }

    public void addInputErrorListener(InputErrorListener inputerrorlistener) {
        if(CUSTOM_vInputErrorListener == null)
            CUSTOM_vInputErrorListener = new Vector();
        if(!CUSTOM_vInputErrorListener.contains(inputerrorlistener))
            CUSTOM_vInputErrorListener.addElement(inputerrorlistener);
    }

    public void removeInputErrorListener(InputErrorListener inputerrorlistener) {
        if(CUSTOM_vInputErrorListener != null && CUSTOM_vInputErrorListener.contains(inputerrorlistener))
        {
            CUSTOM_vInputErrorListener.removeElement(inputerrorlistener);
            CUSTOM_vInputErrorListener.trimToSize();
        }
    }

    public void addOutputErrorListener(OutputErrorListener outputerrorlistener) {
        if(CUSTOM_vOutputErrorListener == null)
            CUSTOM_vOutputErrorListener = new Vector();
        if(!CUSTOM_vOutputErrorListener.contains(outputerrorlistener))
            CUSTOM_vOutputErrorListener.addElement(outputerrorlistener);
    }

    public void removeOutputErrorListener(OutputErrorListener outputerrorlistener) {
        if(CUSTOM_vOutputErrorListener != null && CUSTOM_vOutputErrorListener.contains(outputerrorlistener))
        {
            CUSTOM_vOutputErrorListener.removeElement(outputerrorlistener);
            CUSTOM_vOutputErrorListener.trimToSize();
        }
    }

    public void addOutputEmptyListener(OutputEmptyListener outputemptylistener) {
        if(CUSTOM_vOutputEmptyListener == null)
            CUSTOM_vOutputEmptyListener = new Vector();
        if(!CUSTOM_vOutputEmptyListener.contains(outputemptylistener))
            CUSTOM_vOutputEmptyListener.addElement(outputemptylistener);
    }

    public void removeOutputEmptyListener(OutputEmptyListener outputemptylistener) {
        if(CUSTOM_vOutputEmptyListener != null && CUSTOM_vOutputEmptyListener.contains(outputemptylistener))
        {
            CUSTOM_vOutputEmptyListener.removeElement(outputemptylistener);
            CUSTOM_vOutputEmptyListener.trimToSize();
        }
    }

    public void addOutputEndListener(OutputEndListener outputendlistener) {
        if(CUSTOM_vOutputEndListener == null)
            CUSTOM_vOutputEndListener = new Vector();
        if(!CUSTOM_vOutputEndListener.contains(outputendlistener))
            CUSTOM_vOutputEndListener.addElement(outputendlistener);
    }

    public void removeOutputEndListener(OutputEndListener outputendlistener) {
        if(CUSTOM_vOutputEndListener != null && CUSTOM_vOutputEndListener.contains(outputendlistener))
        {
            CUSTOM_vOutputEndListener.removeElement(outputendlistener);
            CUSTOM_vOutputEndListener.trimToSize();
        }
    }

    /**
     * Stores the printer service paired with this port, unchecked; null is accepted.
     */
    public void setPairDevice(POSPrinterService12 posprinterservice) {
        CUSTOM_pairObject = posprinterservice;
    }

    public POSPrinterService12 getPairDevice() {
        return CUSTOM_pairObject;
    }

    /**
     * Reports the flag writeData consults to let USB and Ethernet writes with flowControl 0 skip
     * the flow wait.
     */
    public boolean getUIBFlowControlInfo() {
        return CUSTOM_bUIBSupportFlowControl;
    }

    public abstract void removePowerStatusListener(PowerStatusListener powerstatuslistener);

    public abstract void addPowerStatusListener(PowerStatusListener powerstatuslistener);

    public abstract void removeLineStatusListener(LineStatusListener linestatuslistener, int lineId);

    public abstract void addLineStatusListener(LineStatusListener linestatuslistener, int lineId);

    public abstract int getBaudRate();

    public abstract boolean getLineStatus(int lineId) throws CommControlException;

    /**
     * Called by clearWriteData after queued entries for the caller have been removed.
     */
    public abstract void clearPortBuffer();

    /**
     * Called by portClose only on the last close; any Throwable it raises becomes
     * CommControlException 10000.
     */
    abstract void closeCommPort();

    /**
     * Called at the end of every successful writeData, after the new entry has been queued.
     */
    abstract void outputData() throws CommControlException;

    /**
     * Polled by writeData until it returns true or the timeout runs out, which fails the write
     * with COMM_E_OFFLINE.
     */
    abstract boolean checkFlowControl(int flow);

    /**
     * Supplies the serial flow mode when writeData receives -1.
     */
    abstract int getFlowControl();

    /**
     * Public, and also used as the monitor in portClose.
     */
    public OpenCount CUSTOM_openCount;
    protected String CUSTOM_strPortName;
    protected int CUSTOM_iPortType;
    protected OutputStream CUSTOM_objOutstream;
    protected InputStream CUSTOM_objInstream;
    protected OutputDataInfo CUSTOM_outputInfo;
    protected Vector CUSTOM_vDataUpdateListener;
    protected Vector CUSTOM_vInputErrorListener;
    protected Vector CUSTOM_vOutputEmptyListener;
    protected Vector CUSTOM_vOutputErrorListener;
    protected Vector CUSTOM_vOutputEndListener;
    /**
     * Whenever set, this equals CUSTOM_reserveObject, because lockWriteData only promotes the
     * current reserver and unlockWriteData clears both.
     */
    protected Object CUSTOM_lockObject;
    protected Object CUSTOM_reserveObject;
    /**
     * Set when a reservation is taken while output is still in progress or queued; cleared by
     * lockWriteData and unlockWriteData.
     */
    protected boolean CUSTOM_bReserveFlag;
    /**
     * Read by reserveLockWriteData and clearWriteData as the sign that a send is in progress.
     */
    protected boolean CUSTOM_bOutputData;
    protected Object CUSTOM_objClearFlag;
    /**
     * Milliseconds writeData keeps polling flow control before failing with COMM_E_OFFLINE.
     */
    protected int CUSTOM_iTimeout;
    protected int CUSTOM_iRetryWait;
    protected POSPrinterService12 CUSTOM_pairObject;
    protected JposEntry CUSTOM_JposEntry;
    protected boolean CUSTOM_bUIBSupportFlowControl;
}
