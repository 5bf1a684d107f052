/*
 * Holds pending events for delivery in order, with the same blocking peek and take as the output
 * queue. Error events with the input-data locus jump to the front, and everything else joins the
 * back. clearOutput drops only output-locus errors, and clearInput drops input and input-data
 * errors plus data events; other events survive both.
 */
package jpos.services;

import java.util.Vector;

import jpos.JposConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

public class CUSTOMEventQueue
{
    private Vector CUSTOM_vEventQ = null;
    private volatile int CUSTOM_iSize = 0;
    private volatile boolean CUSTOM_bFlag = false;
    
    public CUSTOMEventQueue(){ CUSTOM_vEventQ = new Vector(0); CUSTOM_bFlag = false; CUSTOM_iSize = 0; }
    
    public void setFlag(boolean bFlag)
    {
        CUSTOM_bFlag = bFlag;
    }
    
    public synchronized void addObject(JposEvent jposObject)
    {
        if (jposObject instanceof ErrorEvent)
        {
            // Example: with [A, B] queued, adding input-data error E gives [E, A, B]; a second
            // such error F then gives [F, E, A, B], so these errors come out newest first.
            if (((ErrorEvent)jposObject).getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA) CUSTOM_vEventQ.insertElementAt(jposObject, 0);
            else CUSTOM_vEventQ.addElement(jposObject);
        }
        else
        {
            CUSTOM_vEventQ.addElement(jposObject);
        }
        
        CUSTOM_iSize++;
        notify();
    }
    
    public synchronized JposEvent peekObject() throws InterruptedException
    {
        while (CUSTOM_iSize == 0)
        {
            // As in the output queue, an interrupt only breaks the wait when setFlag(true)
            // preceded it, and that consumes the flag.
            try { wait(); } catch(InterruptedException ie) { if (CUSTOM_bFlag) {CUSTOM_bFlag = false;throw ie;}}
        }
               
        JposEvent jposObject = (JposEvent)CUSTOM_vEventQ.firstElement();
        return jposObject;
    }
    
    public synchronized JposEvent getObject() throws InterruptedException
    {
        while (CUSTOM_iSize == 0)
        {
            try{ wait(); } catch(InterruptedException ie) { if (CUSTOM_bFlag) {CUSTOM_bFlag = false;throw ie;}}
        }
               
        JposEvent jposObject = (JposEvent)CUSTOM_vEventQ.firstElement();
        CUSTOM_iSize--;
        CUSTOM_vEventQ.removeElementAt(0);
        return jposObject;
    }

    public synchronized boolean isEmpty()
    {
        return ((CUSTOM_iSize == 0)?true:false);
    }
    
    public synchronized void clearAll()
    {
        CUSTOM_vEventQ.removeAllElements();
        CUSTOM_vEventQ.trimToSize();
        CUSTOM_iSize = 0;
    }
    
    public synchronized void clearOutput()
    {
        Object obj = null;
       // Walking from the end keeps the indices still to visit valid after a removal. Example:
       // [E1, D, E2] with both errors output-locus: i=2 removes E2, i=1 keeps D, i=0 removes E1,
       // leaving [D] and size 1.
       int i = CUSTOM_iSize-1;
    
    while(i >= 0)
    {
        obj = CUSTOM_vEventQ.elementAt(i);
        if ((obj instanceof ErrorEvent) && ((ErrorEvent)obj).getErrorLocus() == JposConst.JPOS_EL_OUTPUT)
        { CUSTOM_vEventQ.removeElementAt(i); CUSTOM_iSize--; }
        i--;
    }
    
    }

    public synchronized void clearInput()
    {
       Object obj = null;
       int i = CUSTOM_iSize-1, errorLocus = 0;
    
    while(i >= 0)
    {
        obj = CUSTOM_vEventQ.elementAt(i);
        if (obj instanceof ErrorEvent)
        {
           errorLocus = ((ErrorEvent)obj).getErrorLocus();
           if (errorLocus == JposConst.JPOS_EL_INPUT || errorLocus == JposConst.JPOS_EL_INPUT_DATA)
            {
                CUSTOM_vEventQ.removeElementAt(i);
                CUSTOM_iSize--;
            }
        }
        else if(obj instanceof DataEvent)
        {
                CUSTOM_vEventQ.removeElementAt(i);
                CUSTOM_iSize--;
        }
        i--;
    }
    
    }
}
