/*
 * A blocking FIFO of output items shared between threads through this object's monitor. addObject
 * appends and wakes one waiter, while peekObject and getObject wait while the queue is empty. Only
 * getObject removes the head. CUSTOM_iSize mirrors the vector's length, and each mutating method
 * updates both.
 */
package jpos.services;

import java.util.Vector;

public class CUSTOMAsyncThreadQueue
{
    private Vector CUSTOM_vAsyncDataQ = null;
    private volatile int CUSTOM_iSize = 0;
    private volatile boolean CUSTOM_bFlag = false;
    
    public CUSTOMAsyncThreadQueue(){ CUSTOM_vAsyncDataQ = new Vector(0); CUSTOM_bFlag = false; CUSTOM_iSize = 0; }
    
    public void setFlag(boolean bFlag)
    {
        CUSTOM_bFlag = bFlag;
    }
    
    public synchronized void addObject(AsyncDataStructure jposObject)
    {
        CUSTOM_vAsyncDataQ.addElement(jposObject);
        CUSTOM_iSize++;
        notify();
    }
    
    public synchronized AsyncDataStructure peekObject() throws InterruptedException
    {
        while (CUSTOM_iSize == 0)
        {
            // An interrupt is swallowed and the wait resumed unless setFlag(true) was called
            // first; then the flag is reset, so it breaks just one wait.
            try { wait(); } catch(InterruptedException ie) { if (CUSTOM_bFlag) {CUSTOM_bFlag = false;throw ie;}}
        }
               
        AsyncDataStructure jposObject = (AsyncDataStructure)CUSTOM_vAsyncDataQ.firstElement();
        return jposObject;
    }
    
    public synchronized AsyncDataStructure getObject() throws InterruptedException
    {
        while (CUSTOM_iSize == 0)
        {
            try{ wait(); } catch(InterruptedException ie) { if (CUSTOM_bFlag) {CUSTOM_bFlag = false;throw ie;}}
        }
               
        AsyncDataStructure jposObject = (AsyncDataStructure)CUSTOM_vAsyncDataQ.firstElement();
        CUSTOM_iSize--;
        CUSTOM_vAsyncDataQ.removeElementAt(0);
        return jposObject;
    }

    public synchronized boolean isEmpty()
    {
        return ((CUSTOM_iSize == 0)?true:false);
    }
    
    public synchronized void clearAll()
    {
        CUSTOM_vAsyncDataQ.removeAllElements();
        // trimToSize also releases the vector's spare capacity.
        CUSTOM_vAsyncDataQ.trimToSize();
        CUSTOM_iSize = 0;
    }
}
