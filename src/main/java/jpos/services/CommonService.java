/*
 * Abstract base for JavaPOS device services that keeps the common state flags, answers the
 * standard property getters and owns two worker threads. Most getters call checkOpened first, so
 * they throw JPOS_E_CLOSED until a subclass sets CUSTOM_bOpened. startJposEventThread takes the
 * event source from the callbacks, builds the event queue and daemon event thread, and hands the
 * thread a snapshot of the claimed, enabled, freeze and data-event flags; notifyJposEvent re-sends
 * that snapshot after a flag changes. startJposAsyncThread builds a second queue and thread that
 * only work when the subclass is a BasePrinterService. close stops the event thread first and then
 * the async thread.
 */
package jpos.services;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.PortComm.IComm;
import jpos.config.JposEntry;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.simple.SimpleServiceInstance;

public abstract class CommonService implements BaseService, SimpleServiceInstance
{
	/**
     * set date and time to String
     */
	DateFormat dateFormat = new SimpleDateFormat("EEEEEEEE, dd MMMMMMMM yyyy HH:mm:ss");
	
	FileWriter outFile;	
    PrintWriter out;
    File file;      
    
	public String LogFileCreationPath = null;    
    
	/**
	 * Put date and time separated by colon.
	 * @return time string.
	 */
	String PutDateTime() {
		
		// Formats the current wall-clock time with dateFormat.
		long date = System.currentTimeMillis();		
		return dateFormat.format(new Date(date));
	}
	
	
	/**
	 * Assigned by startJposEventThread; every fire method below dereferences it, so events can
	 * only be fired after that call.
	 */
	protected EventCallbacks   cb 							= null; 
    protected  BaseControl     CUSTOM_EventSource      	= null; //used for EventQueue
    protected  CUSTOMEventQueue  CUSTOM_JposEventQueue  		= null; //used for EventThread
    protected  CUSTOMEventThread CUSTOM_JposEventThread 		= null;
    protected  AsyncThreadHandler CUSTOM_JposAsyncThread 		= null;
    protected  CUSTOMAsyncThreadQueue CUSTOM_JposAsyncQueue 	= null;

    //Module state variables
    protected boolean           CUSTOM_bOpened         			= false;
    /**
     * volatile makes writes from one thread visible to the event and async threads without taking
     * the service lock.
     */
    protected   volatile boolean    CUSTOM_bClaimed         	= false;
    protected   volatile boolean    CUSTOM_bDeviceEnabled      	= false;
    protected String            CUSTOM_strCheckHealthText       = null;
    protected   volatile boolean    CUSTOM_bDataEventEnabled   	= false;
    protected   volatile boolean    CUSTOM_bFreezeEvents       	= false;
    protected String            CUSTOM_strDeviceServiceDescription   = null;	/*String        */
    protected int              	CUSTOM_iDeviceServiceVersion        	= 0;						/*Integer       */
    protected String            CUSTOM_strPhysicalDeviceDescription 	= null;	/*String        */
    protected String            CUSTOM_strPhysicalDeviceName         = null;		/*String      */
    protected String 			CUSTOM_strPaperModel				 = null;		/*String  */
    protected String 			CUSTOM_strColumns				 = null;		/*String  */
    /**
     * Static, so one value is shared by every service instance in the JVM.
     */
    public   static String            CUSTOM_strLogging         			= null;
    /**
     * Only reported by getState while the service is opened.
     */
    protected  volatile int        CUSTOM_iState                 		= JposConst.JPOS_S_CLOSED;

    protected int  CUSTOM_iCapPowerReporting                = JposConst.JPOS_PR_NONE;  /* Integer    */
    protected   volatile int    CUSTOM_iPowerNotify                 = JposConst.JPOS_PN_ENABLED;   /* Integer   */
    protected   volatile int    CUSTOM_iPowerState           		= JposConst.JPOS_PS_UNKNOWN;      /* Integer   */
    
    /**
     * These three flags reach the event thread once, through setCheckedFlag in
     * startJposEventThread; changes made later are not passed on.
     */
    protected boolean CUSTOM_bCheckedClaimed			= false;
    protected boolean CUSTOM_bCheckedDeviceEnabled	= false;
    protected boolean CUSTOM_bCheckedDataEventEnabled	= false;

    protected int CUSTOM_iPortType						= 0;
    
     /** Global Constant define -----------------*/
    public  static final int DEVICE_SERVICE_VERSION = 18;	
    protected JposEntry CUSTOM_JposEntry                    = null;
    
    /**
     * Static and only ever set to true, so after any instance is built on a Windows host every
     * instance sees true.
     */
    public static boolean g_bWindows = false;
    
    /**
     * Use base Comm port type and header
     */
    protected IComm CUSTOM_BaseCommPort						= null;
        
    public CommonService()
    {
        CUSTOM_JposEntry          	= null;
        cb				                    = null;
        CUSTOM_EventSource        	= null;
        CUSTOM_JposEventThread   	= null;
        CUSTOM_JposEventQueue     	= null;
        CUSTOM_JposAsyncThread		= null;
        CUSTOM_JposAsyncQueue		= null;

        //Basic Service values
        CUSTOM_bOpened                = false;
        // Empty strings rather than null, so the getters return "" before a subclass fills them
        // in.
        CUSTOM_strCheckHealthText     = "";
        CUSTOM_bClaimed               = false;
        CUSTOM_bDeviceEnabled         = false;
        // Overrides the field initializer above, so a new service starts with data events enabled.
        CUSTOM_bDataEventEnabled      = true;
        CUSTOM_bFreezeEvents          = false;

        CUSTOM_strDeviceServiceDescription = "";
        CUSTOM_iDeviceServiceVersion = 0;

        CUSTOM_strPhysicalDeviceDescription = "";
        CUSTOM_strPhysicalDeviceName = "";

        //Set current state as device closed.
        CUSTOM_iState=JposConst.JPOS_S_CLOSED;

        //Power Notify values
        CUSTOM_iCapPowerReporting = JposConst.JPOS_PR_NONE;
        CUSTOM_iPowerNotify       = JposConst.JPOS_PN_ENABLED;
		CUSTOM_iPowerState        = JposConst.JPOS_PS_UNKNOWN;

		// The constructor turns on the claimed and enabled checks and leaves the data-event check
		// off; these values are what the event thread receives at start.
		CUSTOM_bCheckedClaimed			= true;
        CUSTOM_bCheckedDeviceEnabled	= true;
        CUSTOM_bCheckedDataEventEnabled	= false;
		CUSTOM_iPortType						= 0;

		CUSTOM_strPaperModel				 = "";
	    CUSTOM_strColumns					 = "";
	    
	    // os.name is lowercased before the substring test, so "Windows 10" and "windows" both
	    // match "window".
	    String osName = java.lang.System.getProperty("os.name");
		osName = osName.toLowerCase();
		if (osName.indexOf("window") != -1) {
			g_bWindows = true;
		}
    }

    /**
     * Release all resources.
     */
    public void deleteInstance() throws JposException
    {
        // Closes only an opened service, so deleteInstance on a never-opened service does nothing.
        if (CUSTOM_bOpened == true)
        {
            close();    
        }
    }
    
    /**
     * Set JposEntry
     */
    public void setEntry(JposEntry jposentry)
    {
        CUSTOM_JposEntry = jposentry;
    }
    
    public String getCheckHealthText()
    throws JposException
    {
        checkOpened();
        return CUSTOM_strCheckHealthText;
    }
	
    public boolean getClaimed()
    throws JposException
    {
        checkOpened();
        return CUSTOM_bClaimed;
    }
	
    public boolean getDeviceEnabled()
    throws JposException
    {
        checkOpened();
        return CUSTOM_bDeviceEnabled;
    }
    
    public synchronized void callNotify()
    {
        notifyAll();
    }
	
    public String getDeviceServiceDescription()
    throws JposException
    {
        checkOpened();
        return CUSTOM_strDeviceServiceDescription;
    }

    /**
     * Unlike the other getters it skips checkOpened, and it returns 0 until a subclass assigns the
     * version.
     */
    public int getDeviceServiceVersion()
    		throws JposException
    {
        /*指出Open时对应的Service版本*/
        return CUSTOM_iDeviceServiceVersion;
    }

    public String getPhysicalDeviceDescription()
    throws JposException
    {
        checkOpened();
        return CUSTOM_strPhysicalDeviceDescription;
    }

    public String getPhysicalDeviceName()
    throws JposException
    {
        checkOpened();
        return CUSTOM_strPhysicalDeviceName;
    }

    public boolean getFreezeEvents()
    throws JposException
    {
        checkOpened();
        return CUSTOM_bFreezeEvents;
    }
    
    public synchronized void setFreezeEvents(boolean freezeEvents)
    throws JposException
    {
        checkOpened();
        // The event thread is only updated when the value actually changes. notifyJposEvent needs
        // the event thread to exist, so this must come after startJposEventThread.
        if(this.CUSTOM_bFreezeEvents != freezeEvents)
        {
            this.CUSTOM_bFreezeEvents = freezeEvents;
            
            notifyJposEvent();
        }
    }
    
    public int  getState()
    {
        // A service that is not opened reports JPOS_S_CLOSED, not CUSTOM_iState.
        if (CUSTOM_bOpened  == false)
        	return JposConst.JPOS_S_CLOSED;        
        return CUSTOM_iState;    
    }

    public  int getCapPowerReporting()
    throws JposException
    {
        checkOpened();
        return CUSTOM_iCapPowerReporting;
    }

    public  int getPowerNotify()
    throws JposException
    {
        checkOpened();
        return CUSTOM_iPowerNotify;
    }

    public  void setPowerNotify(int powerNotify)
    throws JposException
    {
        checkOpened();

        // The checks run in order: disabled device, then missing power reporting, then an illegal
        // value. With PR_NONE, passing PN_ENABLED gives E_NOSERVICE, while an unknown value such
        // as 99 falls through to E_ILLEGAL.
        if (CUSTOM_bDeviceEnabled == false )
            throw new JposException(JposConst.JPOS_E_DISABLED,"Device is not Enabled");

        if (CUSTOM_iCapPowerReporting == JposConst.JPOS_PR_NONE && powerNotify == JposConst.JPOS_PN_ENABLED)
            throw new JposException(JposConst.JPOS_E_NOSERVICE,"Device does not support power reporting");

        if (powerNotify != JposConst.JPOS_PN_ENABLED && powerNotify != JposConst.JPOS_PN_DISABLED)
            throw new JposException(JposConst.JPOS_E_ILLEGAL,"The parameter passed is invalid");

        this.CUSTOM_iPowerNotify = powerNotify;
    }

    public  int getPowerState()
    throws JposException
    {
        checkOpened();
        return CUSTOM_iPowerState;
    }

    /* Abstract Method */
    abstract public void release() throws JposException;
    abstract public void open(String deviceName, EventCallbacks cb)throws JposException;
	abstract public void directIO(int cmd, int[] data, Object strObj)throws JposException;
    abstract public void checkHealth(int level) throws JposException;
    abstract public void claim(int timeout) throws JposException;
    abstract public void setDeviceEnabled(boolean deviceEnabled) throws JposException;

    /* Protected Methods */
    protected void checkOpened()throws JposException
    {
        if(CUSTOM_bOpened == false)
            throw new JposException(JposConst.JPOS_E_CLOSED,"Device not opened..");
    }

    protected void checkOpenClaim()throws JposException
    {
        checkOpened();

        if(CUSTOM_bClaimed == false)
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED,"Device not claimed..");
    }

    protected void checkOpenEnable()throws JposException
    {
        checkOpened();

        if(CUSTOM_bDeviceEnabled == false)
            throw new JposException(JposConst.JPOS_E_DISABLED,"Device not enabled");
    }
    
    protected void checkOpenClaimEnable()throws JposException
    {
        checkOpened();
        
        if(CUSTOM_bClaimed == false)
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED,"Device not claimed");
        
        if(CUSTOM_bDeviceEnabled == false)
            throw new JposException(JposConst.JPOS_E_DISABLED,"Device not enabled");
    }
    
    //Status update events are dropped while the device is disabled.
    protected void addEventObject(JposEvent jEvent)
    {   
        // A StatusUpdateEvent is dropped only while the device is disabled; every other event, and
        // every event while enabled, is queued. The queue exists only after startJposEventThread.
        if( !( CUSTOM_bDeviceEnabled == false && jEvent instanceof jpos.events.StatusUpdateEvent ) )
        CUSTOM_JposEventQueue.addObject(jEvent);
    }
    
    //Queues the event regardless of the enabled state.
    protected void addEventObjectSpecial(JposEvent jEvent)
    {		
        CUSTOM_JposEventQueue.addObject(jEvent);        
    }

    protected void startJposEventThread(EventCallbacks cb)throws JposException
    {
        CUSTOM_EventSource = cb.getEventSource();
        // A null event source is rejected before any thread or queue is created.
        if (CUSTOM_EventSource == null)
        {
            throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL,"Invalid property value");
        }

        //Init Event Thread
        if(CUSTOM_JposEventThread == null)
        {
            CUSTOM_JposEventThread = new CUSTOMEventThread();
            CUSTOM_JposEventThread.setDaemon(true);
            CUSTOM_JposEventQueue =  new CUSTOMEventQueue();
            // The queue flag is cleared before the thread starts and set to true again in
            // stopJposEventThread.
            CUSTOM_JposEventQueue.setFlag(false);
            CUSTOM_JposEventThread.initialThread(this, CUSTOM_JposEventQueue);            
            CUSTOM_JposEventThread.setCheckedFlag(CUSTOM_bCheckedClaimed, CUSTOM_bCheckedDeviceEnabled, CUSTOM_bCheckedDataEventEnabled);
            
            //Set device is claimed/enabled or not, data event enabled or not.
            CUSTOM_JposEventThread.setFlag(CUSTOM_bClaimed , CUSTOM_bDeviceEnabled , CUSTOM_bFreezeEvents , CUSTOM_bDataEventEnabled);

            CUSTOM_JposEventThread.start();
        }
        this.cb = cb;
    }                
    
    protected void stopJposEventThread()
    {
        if(CUSTOM_JposEventThread != null)
        {
    		// The queue flag is raised before the thread is asked to stop and interrupted, so a
    		// thread blocked on the queue can wake up and exit.
    		CUSTOM_JposEventQueue.setFlag(true);
            CUSTOM_JposEventThread.stopThread();
             
            CUSTOM_JposEventThread.interrupt();
            // Blocks the caller in 10 ms steps until the event thread has finished running.
            while ( CUSTOM_JposEventThread.isAlive() )
            {
                sleep(10);
            }
           
            // Clearing both references lets a later startJposEventThread build a new thread and
            // queue.
            CUSTOM_JposEventThread = null;
            CUSTOM_JposEventQueue = null;
        }
    }

    protected void notifyJposEvent()
    {        
        // Pushes the current flags to the event thread; it must already exist.
        CUSTOM_JposEventThread.setFlag(CUSTOM_bClaimed , CUSTOM_bDeviceEnabled , CUSTOM_bFreezeEvents , CUSTOM_bDataEventEnabled);
    }

    public static void sleep(long milli)
    { 
				// Sleeps for whatever time is left and loops if woken early, so the full delay
				// still passes. For example, with milli = 100 and an interrupt after 30 ms, the
				// next pass sleeps about 70 ms. Exceptions, including interrupts, are swallowed
				// and the interrupt is not kept.
				long start = System.currentTimeMillis();
				long timeout = milli;
	
				do
				{
        	try
        	{
        		Thread.sleep(timeout-(System.currentTimeMillis()-start));
        	} catch (Exception ee)
        	{
        	}
				}
        while (System.currentTimeMillis()-start < timeout);
    }
    
    protected void addAsyncObject(AsyncDataStructure asyncObject)
    {
    	// Work handed over while the device is disabled is dropped, not queued.
    	if( CUSTOM_bDeviceEnabled == false ) return;
    	
    	CUSTOM_JposAsyncQueue.addObject(asyncObject);
    }
    
    protected void notifyJposAsync()
    {
    	// Needs startJposAsyncThread to have run first, or CUSTOM_JposAsyncThread is null.
    	CUSTOM_JposAsyncThread.setFlag();
    }
    
    protected void startJposAsyncThread() throws JposException 
    {               
        //Init AsyncThread
        if(CUSTOM_JposAsyncThread == null)
        {        	
	        // The cast means only a subclass of BasePrinterService can start the async thread; any
	        // other subclass gets a ClassCastException here.
	        CUSTOM_JposAsyncThread = new AsyncThreadHandler((BasePrinterService)this);
	    	CUSTOM_JposAsyncQueue = new CUSTOMAsyncThreadQueue();	    	
	    	CUSTOM_JposAsyncQueue.setFlag(false);
	    	CUSTOM_JposAsyncThread.setDaemon(true);
	    	CUSTOM_JposAsyncThread.start();
        }
    }
    
    protected void stopJposAsyncThread() 
    {                           
        if(CUSTOM_JposAsyncThread != null)
        {
        	// The shutdown steps are the same as for the event thread: raise the queue flag, ask
        	// the thread to stop, then interrupt it.
        	CUSTOM_JposAsyncQueue.setFlag(true);
        	CUSTOM_JposAsyncThread.stopThread();
        	
        	CUSTOM_JposAsyncThread.interrupt();
            while ( CUSTOM_JposAsyncThread.isAlive() )
            {
                // Waits on this service, not holding it, so the thread can finish a call that needs
                // it: clearOutput on an error response while close holds the service.
                synchronized (this) { try { wait(10); } catch (InterruptedException ie) { } }
            }
            
            // Cleared only after the thread has ended, so a running thread never sees its queue
            // become null.
            CUSTOM_JposAsyncQueue = null;
            CUSTOM_JposAsyncThread = null;
        }
    }     
    
    public void close()
    throws JposException
    {
		//Stop event thread and delete data queue.
		stopJposEventThread();
		// The event thread is stopped before the async thread.
		stopJposAsyncThread();
    }

    //Fire Methods
    protected void fireDataEvent(DataEvent dataEvent)
    {
    	 // Runs on the caller's thread and fails if cb has not been set by startJposEventThread.
    	 cb.fireDataEvent(dataEvent);
    }

    protected void fireDirectIOEvent(DirectIOEvent directIOEvent)
    {
         cb.fireDirectIOEvent(directIOEvent);
    }

    protected void fireErrorEvent(ErrorEvent errorEvent)
    {
    	cb.fireErrorEvent(errorEvent);
    }

    protected void fireOutputCompleteEvent(OutputCompleteEvent outputCompleteEvent)
    {
         cb.fireOutputCompleteEvent(outputCompleteEvent);
    }

    protected void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent)
    {
         cb.fireStatusUpdateEvent(statusUpdateEvent);
    }


}
