/*
 * Runs the printer service's asynchronous output on its own thread. run() sleeps on this object's
 * monitor while the service's async queue is empty, then peeks the head item, marks the service
 * busy and writes the bytes through the service's port. If no output is pending after the write,
 * the item is removed and an output-complete event is queued. If output is pending, the error
 * fields are set, the error response is read, and the same item is retried, all output is cleared,
 * or the item is left queued. setFlag wakes the loop after work is queued and stopThread ends it.
 */
package jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.PortComm.events.OutputErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

public class AsyncThreadHandler extends Thread
{
  /**
   * Volatile because stopThread clears it from another thread while run() reads it outside the
   * lock.
   */
  volatile boolean    CUSTOM_bAsyncThread;
  BasePrinterService PrinterService = null;
  int OutputID;
  int errorCode ;
  int errorCodeExtended;
  int errorLocus;
  int errorResponse;
  boolean CUSTOM_bFreezeEvents;

  public AsyncThreadHandler(BasePrinterService PrintServiceObject)
  {
    PrinterService = null;
    CUSTOM_bFreezeEvents = false;
    CUSTOM_bAsyncThread = false;

    CUSTOM_bAsyncThread = true;
    PrinterService = PrintServiceObject;
    // Freeze stays true until stopThread, so run() waits whenever the queue is empty.
    CUSTOM_bFreezeEvents = true;
  }

 /**
  * Needed because the queue's notify wakes only threads waiting on the queue, while run() waits on
  * this handler.
  */
 public synchronized void setFlag()
 {
     notify();
 }

  /**
   * Clearing both flags breaks the wait loop in run(), which then returns while still holding the
   * lock.
   */
  public synchronized void stopThread()
 {
  CUSTOM_bAsyncThread = false;
  CUSTOM_bFreezeEvents = false;
  notify();
 }

  public void run()
{
  boolean bRetryFlag = false;

 while(CUSTOM_bAsyncThread)
 {
   synchronized(this)
  {
     while(CUSTOM_bFreezeEvents && PrinterService.CUSTOM_JposAsyncQueue.isEmpty())
      { try { wait(); } catch (InterruptedException ie) { ;}}

     if (!CUSTOM_bAsyncThread) return;
  }
    
// With items queued the wait above does not block, so this loop repeats until the device is
// enabled.
if (!this.PrinterService.CUSTOM_bDeviceEnabled) //If the device is not enabled, then cannot process the asynch output
continue;

    AsyncDataStructure asyncData = null;
    try
    {
        // Peek, not take: the item stays at the head until its write succeeds or the queue is
        // cleared.
        asyncData = this.PrinterService.CUSTOM_JposAsyncQueue.peekObject();
    }
    catch(InterruptedException ie){ CUSTOM_bAsyncThread = false; return; }

   if (asyncData == null) break;

   PrinterService.CUSTOM_iState = JposConst.JPOS_S_BUSY;
   OutputID = asyncData.OutputID;

   do
   {
   bRetryFlag = false;

   try {
   PrinterService.CUSTOM_BaseCommPort.writeData(PrinterService, asyncData.Data, asyncData.OutputID);
   }catch (Exception e) {
     // A failed write that the port did not report is reported here, as the port would have.
     if (!PrinterService.CUSTOM_bOutputPending)
       PrinterService.outputErrorAvailable(new OutputErrorEvent(PrinterService.CUSTOM_BaseCommPort, asyncData.OutputID, 0));
   }

   // Output pending after the write marks a failed write; otherwise the peeked item is removed
   // here.
   if (!PrinterService.CUSTOM_bOutputPending)
   {
      try{ PrinterService.CUSTOM_JposAsyncQueue.getObject(); } catch(Exception Ex) {}
      OutputCompleteEvent CompleteEvent = new OutputCompleteEvent(PrinterService.CUSTOM_EventSource, OutputID);
      PrinterService.CUSTOM_JposEventQueue.addObject(CompleteEvent);
   }
   else
   {
            PrinterService.CUSTOM_bOutputPending = false;

            // See if the cover is open and the receipt paper is empty
            if (PrinterService.CUSTOM_bCoverOpen && PrinterService.CUSTOM_bRecEmpty) { PrinterService.CUSTOM_iErrorLevel = POSPrinterConst.PTR_EL_RECOVERABLE; PrinterService.CUSTOM_strErrorString = "See ResultCodeExtended";}
            else { PrinterService.CUSTOM_iErrorLevel = POSPrinterConst.PTR_EL_FATAL; PrinterService.CUSTOM_strErrorString = ""; }

            PrinterService.CUSTOM_iErrorStation = POSPrinterConst.PTR_S_RECEIPT;
         try
            {
              sleep(10);
            }
            catch (Exception e){}
            errorResponse = PrinterService.CUSTOM_eErrorEvent.getErrorResponse();
            System.out.println("Exception is found" + errorResponse);
            // Any response other than retry, clear or continue-input leaves the item at the head,
            // so the next pass writes it again.
            switch (errorResponse)
            {
              case JposConst.JPOS_ER_RETRY :
               // Retries only while the device is still enabled; otherwise the item stays queued.
               bRetryFlag = PrinterService.CUSTOM_bDeviceEnabled;
               break;

              case JposConst.JPOS_ER_CLEAR :
              // Both responses drop every pending output; a failing clearOutput ends the thread,
              // because the unchecked exception leaves run().
              case JposConst.JPOS_ER_CONTINUEINPUT :  	bRetryFlag = false;
               try {
               PrinterService.clearOutput(); }
               catch(JposException JE) {
               throw new RuntimeException("Unable to clear all left outputs");
               }

               PrinterService.CUSTOM_JposAsyncQueue.clearAll();
               break;
            }

            // Reset the error level
            PrinterService.CUSTOM_iErrorLevel = POSPrinterConst.PTR_EL_NONE;
            PrinterService.CUSTOM_strErrorString = "";
     }
    
    // Once the queue has drained, the output ID resets to 0, the state becomes 2 and the idle
    // status update is queued.
    if(PrinterService.CUSTOM_bFlagWhenIdle)
    {
            if (PrinterService.CUSTOM_JposAsyncQueue.isEmpty())
            {
                PrinterService.CUSTOM_iOutputID = 0;
                PrinterService.CUSTOM_iState = JposConst.JPOS_S_IDLE;

                StatusUpdateEvent Event = new StatusUpdateEvent(PrinterService.CUSTOM_EventSource, POSPrinterConst.PTR_SUE_IDLE);
                PrinterService.CUSTOM_JposEventQueue.addObject(Event);
            }
    }
 }while(bRetryFlag);


}
}
}
