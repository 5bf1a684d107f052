/*
 * Keeps one shared port object per port name for each of five port kinds, so that repeated opens
 * of the same port hand back the same object. portOpen searches that kind's list by name. On a
 * miss it builds the port class by reflection from the name and configuration entry and records
 * it; on either path it then raises the port's open count. portClose only drops the list entry
 * again. All of this state lives in the single object returned by instance().
 */
package jpos.PortComm;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import jpos.config.JposEntry;

public class CommControl implements CommConst, ICommControl
{
    /**
     * Built once when the class loads, so instance() never returns null and needs no lazy
     * creation.
     */
    private static CommControl CUSTOM_instance = new CommControl();
    protected static Vector CUSTOM_USBInfo = new Vector(0);
    /**
     * One list per port kind, each holding PortHashTable entries in insertion order; portOpen adds
     * an entry only when its search by name finds no match.
     */
    private Vector CUSTOM_seriVector = null;
    private Vector CUSTOM_lptVector = null;
    private Vector CUSTOM_USBVector = null;
    private Vector CUSTOM_EnetVector = null;
    protected Vector CUSTOM_WirelessVector = null;

    /**
     * Entry of a per-kind list: pairs the name a port was opened under with the port object handed
     * out for it; lookups compare names with equals, so case matters.
     */
    class PortHashTable
    {
        public PortHashTable()
        {
        }

        public String portName = null;
        public Comm portObject = null;
    };

    /**
     * Starts all five lists empty; the shared object is made once by the static field initializer.
     */
    protected CommControl()
    {
        this.CUSTOM_seriVector = new Vector(0);
        this.CUSTOM_lptVector = new Vector(0);
        this.CUSTOM_USBVector = new Vector(0);
        this.CUSTOM_EnetVector = new Vector(0);
        this.CUSTOM_WirelessVector = new Vector(0);

        this.CUSTOM_seriVector.setSize(0);
        this.CUSTOM_lptVector.setSize(0);
        this.CUSTOM_USBVector.setSize(0);
        this.CUSTOM_EnetVector.setSize(0);
        this.CUSTOM_WirelessVector.setSize(0);
    }

    public static synchronized CommControl instance()
    {
        return CUSTOM_instance;
    }

    /**
     * Returns the port object for the given kind and name, creating it on first use. Example:
     * after serial opens of "COM1" and "COM2", another open of "COM2" matches at index 1, returns
     * the same object and raises its open count a second time. An unknown nPortType falls through
     * every branch to the final throw.
     */
    public Object portOpen(int nPortType, String portName, JposEntry logicalEntry)
            throws CommControlException
    {
        if (nPortType == SERIAL) // serial port
        {
            // check shared object
            int ii = 0;
            boolean found = false;
            // ii is declared outside the loop so that, after break, it still indexes the match the
            // else branch reads back; without a match it ends at size() and is not used.
            for (ii = 0; ii < this.CUSTOM_seriVector.size(); ii++)
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_seriVector.elementAt(ii);
                if (item.portName.equals(portName))
                {
                    found = true;
                    break;
                }
            }
            Comm comPortObj = null;
            // The class is named by a string, so a missing class shows up only at run time, as
            // code -1 from the generic catch.
            if (found == false)
            {
                // create new shared object
                try
                {
                    Class commPortClass = Class.forName("jpos.PortComm.SerialComm");
                    // Every port class needs a public constructor taking (String, JposEntry); if
                    // getConstructor finds none, the generic catch reports code -1.
                    Constructor constor = commPortClass.getConstructor(new Class[] { String.class, JposEntry.class });
                    Object[] args = new Object[] { portName, logicalEntry };
                    // The cast requires a Comm subtype; a ClassCastException also lands in the
                    // generic catch as code -1.
                    comPortObj = (Comm)constor.newInstance(args);
                }
                catch (InvocationTargetException ite)
                {
                    // The port constructor's own CommControlException arrives wrapped.
                    Throwable e = ite.getTargetException();
                    // Rethrowing keeps the port's own result code; any other failure inside the
                    // constructor becomes code -1.
                    if (e instanceof CommControlException)
                        throw (CommControlException)e;
                    else
                    {
                        throw new CommControlException(-1);
                    }
                }
                catch (Exception e)
                {
                    throw new CommControlException(-1);
                }

                // Only reached when construction succeeded, so a failed open leaves no entry
                // behind and the next open of that name tries again.
                PortHashTable item = new PortHashTable();
                item.portName = portName;
                item.portObject = comPortObj;
                this.CUSTOM_seriVector.addElement(item);
            }
            else
            {
                // Re-reads the matched entry through the index left by the search loop.
                PortHashTable item = (PortHashTable)this.CUSTOM_seriVector.elementAt(ii);
                comPortObj = item.portObject;
            }
            // Raised on both the new and the reused path, so each successful portOpen adds one to
            // the count.
            comPortObj.CUSTOM_openCount.increment();
            return comPortObj;
        }
        else if (nPortType == LPT) // parallel port
        {
            // check shared object
            int ii = 0;
            boolean found = false;
            // Same search, create and count steps as the serial branch, run against the parallel
            // list with LptComm.
            for (ii = 0; ii < this.CUSTOM_lptVector.size(); ii++)
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_lptVector.elementAt(ii);
                if (item.portName.equals(portName))
                {
                    found = true;
                    break;
                }
            }
            Comm comPortObj = null;
            if (found == false)
            {
                // create new shared object
                try
                {
                    Class commPortClass = Class.forName("jpos.PortComm.LptComm");
                    Constructor constor = commPortClass.getConstructor(new Class[] { String.class, JposEntry.class });
                    Object[] args = new Object[] { portName, logicalEntry };
                    comPortObj = (Comm)constor.newInstance(args);
                }
                catch (InvocationTargetException ite)
                {
                    Throwable e = ite.getTargetException();
                    if (e instanceof CommControlException)
                        throw (CommControlException)e;
                    else
                    {
                        throw new CommControlException(-1);
                    }
                }
                catch (Exception e)
                {
                    throw new CommControlException(-1);
                }

                PortHashTable item = new PortHashTable();
                item.portName = portName;
                item.portObject = comPortObj;
                this.CUSTOM_lptVector.addElement(item);
            }
            else
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_lptVector.elementAt(ii);
                comPortObj = item.portObject;
            }
            comPortObj.CUSTOM_openCount.increment();
            return comPortObj;
        }
        else if (nPortType == USB) // USB port
        {
            boolean linux = false;
            // Any OS name containing "window" after lowercasing selects the CeDll library; every
            // other system loads CeSo. The library is requested before the list search, so this
            // happens on reuses too, and a missing library throws UnsatisfiedLinkError outside the
            // try rather than a CommControlException.
            String osName = System.getProperty("os.name");
            osName = osName.toLowerCase();
            if (osName.indexOf("window") != -1)
            {
                linux = false;
                System.loadLibrary("CeDll");
            }
             else
            {
                linux = true;
                System.loadLibrary("CeSo");
            }

            // check shared object
            int ii = 0;
            boolean found = false;
            for (ii = 0; ii < this.CUSTOM_USBVector.size(); ii++)
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_USBVector.elementAt(ii);
                if (item.portName.equals(portName))
                {
                    found = true;
                    break;
                }
            }
            Comm comPortObj = null;
            if (found == false)
            {
                // create new shared object
                try
                {
                    Class commPortClass;
                    // Chosen from the same OS test as the native library, so the Java class always
                    // matches the library just loaded.
                    if (linux == true)
                        commPortClass = Class.forName("jpos.PortComm.LinUSBComm");
                    else
                        commPortClass = Class.forName("jpos.PortComm.USBWinComm");
                    Constructor constor = commPortClass.getConstructor(new Class[] { String.class, JposEntry.class });
                    Object[] args = new Object[] { portName, logicalEntry };
                    comPortObj = (Comm)constor.newInstance(args);
                }
                catch (Exception e)
                {
                    // This branch has no InvocationTargetException case, so even a
                    // CommControlException thrown by the USB port constructor is reported as code
                    // -1.
                    throw new CommControlException(-1);
                }

                PortHashTable item = new PortHashTable();
                item.portName = portName;
                item.portObject = comPortObj;
                this.CUSTOM_USBVector.addElement(item);
            }
            else
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_USBVector.elementAt(ii);
                comPortObj = item.portObject;
            }
            comPortObj.CUSTOM_openCount.increment();
            return comPortObj;
        }
        else if (nPortType == ETHERNET) // ethernet port
        {
            // check shared object
            int ii = 0;
            boolean found = false;
            // Same steps as the serial branch, run against the Ethernet list with EnetComm.
            for (ii = 0; ii < this.CUSTOM_EnetVector.size(); ii++)
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_EnetVector.elementAt(ii);
                if (item.portName.equals(portName))
                {
                    found = true;
                    break;
                }
            }
            Comm comPortObj = null;
            if (found == false)
            {
                // create new shared object
                try
                {
                    Class commPortClass = Class.forName("jpos.PortComm.EnetComm");
                    Constructor constor = commPortClass.getConstructor(new Class[] { String.class, JposEntry.class });
                    Object[] args = new Object[] { portName, logicalEntry };
                    comPortObj = (Comm)constor.newInstance(args);
                }
                catch (InvocationTargetException ite)
                {
                    Throwable e = ite.getTargetException();
                    if (e instanceof CommControlException)
                        throw (CommControlException)e;
                    else
                    {
                        throw new CommControlException(-1);
                    }
                }
                catch (Exception e)
                {
                    throw new CommControlException(-1);
                }

                PortHashTable item = new PortHashTable();
                item.portName = portName;
                item.portObject = comPortObj;
                this.CUSTOM_EnetVector.addElement(item);
            }
            else
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_EnetVector.elementAt(ii);
                comPortObj = item.portObject;
            }
            comPortObj.CUSTOM_openCount.increment();
            return comPortObj;
        }
        else if (nPortType == WIRELESS) { // wireless port
            // check shared object
            int ii = 0;
            boolean found = false;
            // Same steps as the serial branch, run against the wireless list with WirelessComm.
            for (ii = 0; ii < this.CUSTOM_WirelessVector.size(); ii++)
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_WirelessVector.elementAt(ii);
                if (item.portName.equals(portName))
                {
                    found = true;
                    break;
                }
            }
            Comm comPortObj = null;
            if (found == false)
            {
                // create new shared object
                try
                {
                    Class commPortClass = Class.forName("jpos.PortComm.WirelessComm");
                    Constructor constor = commPortClass.getConstructor(new Class[] { String.class, JposEntry.class });
                    Object[] args = new Object[] { portName, logicalEntry };
                    comPortObj = (Comm)constor.newInstance(args);
                }
                catch (InvocationTargetException ite)
                {
                    Throwable e = ite.getTargetException();
                    if (e instanceof CommControlException)
                        throw (CommControlException)e;
                    else
                    {
                        throw new CommControlException(-1);
                    }
                }
                catch (Exception e)
                {
                	 throw new CommControlException(-1);
                }

                PortHashTable item = new PortHashTable();
                item.portName = portName;
                item.portObject = comPortObj;
                this.CUSTOM_WirelessVector.addElement(item);
            }
            else
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_WirelessVector.elementAt(ii);
                comPortObj = item.portObject;
            }
            comPortObj.CUSTOM_openCount.increment();
            return comPortObj;
        }

        // Reached only when nPortType matches none of the five kinds handled above.
        throw new CommControlException(COMM_E_NOSUPPORT_INTERFACE);
    }

    /**
     * Removes the first entry with the given name from that kind's list; an unknown name or kind
     * does nothing. It neither closes the port object nor lowers its open count, so the next
     * portOpen of that name constructs a new object.
     */
    public synchronized void portClose(int nPortType, String portName)
    {
        if (nPortType == SERIAL)
        {
            int ii = 0;
            boolean found = false;
            for (ii = 0; ii < this.CUSTOM_seriVector.size(); ii++)
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_seriVector.elementAt(ii);
                if (item.portName.equals(portName))
                {
                    found = true;
                    break;
                }
            }

            if (found == true)
            {
                // ii still holds the index where the search broke off, so only the matched entry
                // is removed.
                this.CUSTOM_seriVector.removeElementAt(ii);
            }
        }
        else if (nPortType == LPT)
        {
            int ii = 0;
            boolean found = false;
            for (ii = 0; ii < this.CUSTOM_lptVector.size(); ii++)
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_lptVector.elementAt(ii);
                if (item.portName.equals(portName))
                {
                    found = true;
                    break;
                }
            }

            if (found == true)
            {
                this.CUSTOM_lptVector.removeElementAt(ii);
            }
        }
        else if (nPortType == USB)
        {
            int ii = 0;
            boolean found = false;
            for (ii = 0; ii < this.CUSTOM_USBVector.size(); ii++)
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_USBVector.elementAt(ii);
                if (item.portName.equals(portName))
                {
                    found = true;
                    break;
                }
            }

            if (found == true)
            {
                this.CUSTOM_USBVector.removeElementAt(ii);
            }
        }

        else if (nPortType == ETHERNET)
        {
            int ii = 0;
            boolean found = false;
            for (ii = 0; ii < this.CUSTOM_EnetVector.size(); ii++)
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_EnetVector.elementAt(ii);
                if (item.portName.equals(portName))
                {
                    found = true;
                    break;
                }
            }

            if (found == true)
            {
                this.CUSTOM_EnetVector.removeElementAt(ii);
            }
        }
        
        else if (nPortType == WIRELESS)
        {
            int ii = 0;
            boolean found = false;
            for (ii = 0; ii < this.CUSTOM_WirelessVector.size(); ii++)
            {
                PortHashTable item = (PortHashTable)this.CUSTOM_WirelessVector.elementAt(ii);
                if (item.portName.equals(portName))
                {
                    found = true;
                    break;
                }
            }

            if (found == true)
            {
                this.CUSTOM_WirelessVector.removeElementAt(ii);
            }
        }
    }
}
