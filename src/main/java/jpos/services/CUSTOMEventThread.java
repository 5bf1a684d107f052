/*
 * Delivers queued events to the owning service on a separate thread, one at a time in queue order.
 * run() peeks the head of the shared event queue and hands it to the fire method for its type.
 * That method waits on this object's monitor until the gates for that type hold, removes the event
 * only if it is still the head, and calls the owner after releasing the lock. The gates are the
 * claimed, enabled and data-event-enabled states set through setFlag, plus the freeze flag;
 * setCheckedFlag decides which of them setFlag may change. Call initialThread before start(), then
 * setCheckedFlag, because initialThread resets every gate to false.
 */
package jpos.services;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

public class CUSTOMEventThread extends Thread
{	
	/**
	 * Volatile because stopThread clears it from another thread.
	 */
	volatile boolean    CUSTOM_bRunThread;
	/**
	 * Which of the three gates setFlag may update; setCheckedFlag forces an unchecked gate true,
	 * and it then stays open.
	 */
	boolean CUSTOM_bCheckedClaimed, CUSTOM_bCheckedDeviceEnabled, CUSTOM_bCheckedDataEventEnabled;
	boolean CUSTOM_bClaimed, CUSTOM_bDeviceEnabled, CUSTOM_bDataEventEnabled;
	/**
	 * While true, run() and every fire method wait; it starts true, so nothing is delivered until
	 * setFlag passes false.
	 */
	boolean CUSTOM_bFreezeEvents;
        CommonService CUSTOM_owner;
        CUSTOMEventQueue CUSTOM_JposEventQueue;
        
	/**
	 * Fields are assigned twice and the second set wins, leaving the thread running but frozen,
	 * with no owner or queue until initialThread.
	 */
	public CUSTOMEventThread()
	{
		CUSTOM_bRunThread = false;
		CUSTOM_bCheckedClaimed = false; CUSTOM_bCheckedDeviceEnabled = false; CUSTOM_bCheckedDataEventEnabled = false;
		CUSTOM_bClaimed = false; CUSTOM_bDeviceEnabled = false; CUSTOM_bDataEventEnabled = false;
		CUSTOM_bFreezeEvents = false;
		CUSTOM_owner=null;
		CUSTOM_bRunThread = true;
		CUSTOM_bCheckedClaimed = false; CUSTOM_bCheckedDeviceEnabled = false; CUSTOM_bCheckedDataEventEnabled = false;
		CUSTOM_bClaimed = false; CUSTOM_bDeviceEnabled = false; CUSTOM_bDataEventEnabled = false;
		CUSTOM_bFreezeEvents = true;
		CUSTOM_owner=null;
	}
	
	/**
	 * Must be called before start(), since run() peeks the queue stored here. It also closes and
	 * untracks every gate, undoing any earlier setCheckedFlag call.
	 */
	public void initialThread(CommonService owner, CUSTOMEventQueue eventQueue)
	{
		CUSTOM_owner = owner;
		CUSTOM_JposEventQueue = eventQueue;
		CUSTOM_bRunThread = true;
		CUSTOM_bCheckedClaimed = false; CUSTOM_bCheckedDeviceEnabled = false; CUSTOM_bCheckedDataEventEnabled = false;
		CUSTOM_bClaimed = false; CUSTOM_bDeviceEnabled = false; CUSTOM_bDataEventEnabled = false;
		CUSTOM_bFreezeEvents = true;
	}	

	/**
	 * Clearing freeze as well lets the wait in run() end so the stop is seen. notify wakes a
	 * thread waiting on this monitor, but not one blocked inside the queue's peekObject.
	 */
	public synchronized void stopThread()
	{
		CUSTOM_bRunThread = false;
		CUSTOM_bFreezeEvents = false;
		notify();
	}
	
	/**
	 * Example: setCheckedFlag(true, false, false) tracks only the claim; device-enabled and
	 * data-event-enabled become true here, and later setFlag calls leave them unchanged.
	 */
	public void setCheckedFlag(boolean checkclaim, boolean checkdeviceenabled, boolean checkdataeventenabled)
	{
		CUSTOM_bCheckedClaimed = checkclaim;
		CUSTOM_bCheckedDeviceEnabled = checkdeviceenabled;
		CUSTOM_bCheckedDataEventEnabled = checkdataeventenabled;
		
		if (CUSTOM_bCheckedClaimed == false) CUSTOM_bClaimed = true;
		if (CUSTOM_bCheckedDeviceEnabled == false) CUSTOM_bDeviceEnabled = true;
		if (CUSTOM_bCheckedDataEventEnabled == false) CUSTOM_bDataEventEnabled = true;
	}

	/**
	 * Arguments for untracked gates are ignored, while freezeEvents always applies; notify wakes a
	 * thread waiting on this monitor, in run() or a fire method, so it rechecks its conditions.
	 */
	public synchronized void setFlag(boolean claim,boolean deviceenabled,boolean freezeEvents, boolean dataeventenabled)
	{
		if (CUSTOM_bCheckedClaimed == true) CUSTOM_bClaimed = claim; 
		if (CUSTOM_bCheckedDeviceEnabled == true) CUSTOM_bDeviceEnabled = deviceenabled;
		if (CUSTOM_bCheckedDataEventEnabled == true) CUSTOM_bDataEventEnabled = dataeventenabled;
		CUSTOM_bFreezeEvents = freezeEvents;
		notify();
	}
	
	public void run()
	{
		JposEvent event = null;
		while(CUSTOM_bRunThread)
		{
			synchronized(this)
			{
				// Only freeze is checked here; the per-type gates are checked in the fire methods.
				while(CUSTOM_bFreezeEvents)
					try { wait(); } catch (InterruptedException ie) { ;}
				// stopThread clears freeze and the run flag together, so a stop during freeze is
				// seen here.
				if (!CUSTOM_bRunThread) break;
				event = null;
			}
			// Blocks outside this object's monitor until the queue holds an event, so setFlag is
			// not held up by an empty queue. The event stays queued, and a fire method removes it.
			try { event = CUSTOM_JposEventQueue.peekObject();}
			catch(InterruptedException ie) { CUSTOM_bRunThread = false;break; }
			
			if (event == null) break;
			
			// Whenever a fire method returns without removing the event, the next pass peeks the
			// head again, which may be the same event or one that replaced it.
			if (event instanceof DataEvent) fireDataEvent((DataEvent)event);
			else if (event instanceof DirectIOEvent) fireDirectIOEvent((DirectIOEvent)event);
			else if (event instanceof ErrorEvent) fireErrorEvent((ErrorEvent)event);
			else if (event instanceof OutputCompleteEvent) fireOutputCompleteEvent((OutputCompleteEvent)event);
			else if (event instanceof StatusUpdateEvent) fireStatusUpdateEvent((StatusUpdateEvent)event);
		}
	}
	//Calls the Fire Data event defined in order to send the event from the JposEventQueue
	private void fireDataEvent(DataEvent dataEvent)
	{
		// Fires only when the event is claimed, enabled, data events are enabled and events are
		// not frozen at the first check. If a gate is closed, the method polls each second or on
		// notify, and leaves if the queue is empty or its event is no longer the head. Once the
		// gates open, it still returns without firing.
		boolean fire = false;
		synchronized(this)
		{
			boolean waited = false;
			// Example: data events are disabled when the event arrives, so the loop waits. setFlag
			// then enables them, the loop ends with waited true and the method returns. run()
			// peeks the same event, finds every gate open this time and fires it.
			while(!CUSTOM_bClaimed || !CUSTOM_bDeviceEnabled || !CUSTOM_bDataEventEnabled || CUSTOM_bFreezeEvents)
			{
				waited = true;
				// Not claimed, or stopped: give up at once and leave the event queued.
				if (!CUSTOM_bClaimed || !CUSTOM_bRunThread) break;
				try { wait(1000); } catch (InterruptedException ie) { ;}
				try
				{
					// Holding the queue's lock across isEmpty and peekObject keeps the queue from
					// emptying between them, so peekObject never blocks while this monitor is
					// held.
					synchronized(CUSTOM_JposEventQueue)
					{
						if (CUSTOM_JposEventQueue.isEmpty()) return;
						// Compared by identity: a clearInput or an input-data error inserted at
						// the front changes the head and ends the wait.
						if ((CUSTOM_JposEventQueue.peekObject() instanceof DataEvent) && (dataEvent == (DataEvent)CUSTOM_JposEventQueue.peekObject())) continue;
						return;
					}
				}
				catch(InterruptedException ie) { CUSTOM_bRunThread = false;}
			}
				
			// Returning after any wait means an event fires only on a pass where every gate held
			// at the first check.
			if (!CUSTOM_bClaimed || !CUSTOM_bRunThread || waited) return;
			try
			{
				synchronized(CUSTOM_JposEventQueue)
				{
					// Removes the event only if it is still the head, so an event already taken
					// out by a clear is never fired.
					if (dataEvent == (DataEvent)CUSTOM_JposEventQueue.peekObject()) { CUSTOM_JposEventQueue.getObject(); fire = true; }
				}
			}catch(InterruptedException ie) { CUSTOM_bRunThread = false; }
		}

		// The owner is called after this monitor is released, so setFlag or stopThread calls made
		// during delivery do not block on it.
		if (fire) CUSTOM_owner.fireDataEvent(dataEvent);
	}
        	//Calls the Fire DirectIO event defined in order to send the event from the JposEventQueue
	private void fireDirectIOEvent(DirectIOEvent directIOEvent)
	{
		// Gated only by claim and freeze, not by device or data-event state. Unlike the data and
		// error paths, it waits without a timeout, relies on setFlag or stopThread to wake it, and
		// does not recheck the head while waiting.
		boolean fire = false;
		synchronized(this)
		{
			boolean waited = false;

			while(!CUSTOM_bClaimed || CUSTOM_bFreezeEvents) 
			{
				waited = true;
				if (!CUSTOM_bRunThread) break;
				try { wait(); } 
				catch (InterruptedException ie) { ;}
			}
			if (!CUSTOM_bClaimed || !CUSTOM_bRunThread || waited) return;
			try
			{
				synchronized(CUSTOM_JposEventQueue)
				{
					if (directIOEvent == (DirectIOEvent)CUSTOM_JposEventQueue.peekObject())
					{ CUSTOM_JposEventQueue.getObject(); fire = true; }
				}
			}catch(InterruptedException ie) { CUSTOM_bRunThread = false; }
		}

		if (fire) CUSTOM_owner.fireDirectIOEvent(directIOEvent);
	}
         //Calls the Fire Error event defined in order to send the event from the JposEventQueue
	private void fireErrorEvent(ErrorEvent errorEvent)
	{
		// Uses the same gates and one-second polling as the data path, so error events are also
		// held while data events are disabled.
		boolean fire = false;
		synchronized(this)
		{
			boolean waited = false;
			
			while(!CUSTOM_bClaimed || !CUSTOM_bDataEventEnabled || !CUSTOM_bDeviceEnabled || CUSTOM_bFreezeEvents)
			{
				waited = true;
				if (!CUSTOM_bClaimed || !CUSTOM_bRunThread) break;
				try { wait(1000); } catch (InterruptedException ie) { ;}
				try
				{
					synchronized(CUSTOM_JposEventQueue)
					{
						if (CUSTOM_JposEventQueue.isEmpty()) return;
						// An input-data error inserted ahead of this one, or a clearInput or
						// clearOutput that removes it, changes the head and ends the wait.
						if ((CUSTOM_JposEventQueue.peekObject() instanceof ErrorEvent) && (errorEvent == (ErrorEvent)CUSTOM_JposEventQueue.peekObject())) continue;
						return;
					}
				}catch(InterruptedException ie) { CUSTOM_bRunThread = false;}
			}
                        
			if (!CUSTOM_bClaimed || !CUSTOM_bRunThread || waited) return;
			try
			{
				synchronized(CUSTOM_JposEventQueue)
				{
					if (errorEvent == (ErrorEvent)CUSTOM_JposEventQueue.peekObject())
					{
						CUSTOM_JposEventQueue.getObject();
						fire = true;
					}
				}
			}catch(InterruptedException ie) { CUSTOM_bRunThread = false; }
		}
		
		if (fire) CUSTOM_owner.fireErrorEvent(errorEvent);
	}

         //Calls the Fire OutputComplete event defined in order to send the event from the JposEventQueue
	private void fireOutputCompleteEvent(OutputCompleteEvent outputCompleteEvent)
	{
		// Requires claim and enable but not data-event state; waits without a timeout until
		// setFlag or stopThread notifies.
		boolean fire = false;
		synchronized(this)
		{
			boolean waited = false;
			
			while(!CUSTOM_bClaimed || !CUSTOM_bDeviceEnabled || CUSTOM_bFreezeEvents)
			{
				waited = true;
				// Not claimed means an immediate return with the event left queued, so run()
				// dispatches it again straight away.
				if (!CUSTOM_bClaimed || !CUSTOM_bRunThread) break;
				try { wait(); } catch (InterruptedException ie) { ;}
			}
				
			if (!CUSTOM_bClaimed || !CUSTOM_bRunThread || waited) return;
			try
			{
				synchronized(CUSTOM_JposEventQueue)
				{
					if (outputCompleteEvent == (OutputCompleteEvent)CUSTOM_JposEventQueue.peekObject()) { CUSTOM_JposEventQueue.getObject(); 	fire = true; }
				}
			}catch(InterruptedException ie) { CUSTOM_bRunThread = false; }
		}
		
		if (fire) CUSTOM_owner.fireOutputCompleteEvent(outputCompleteEvent);
	}
        //Calls the Fire StatusUpdate event defined in order to send the event from the JposEventQueue
	private void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent)
	{
		// Same gates and untimed waiting as the output-complete path.
		boolean fire = false;
		synchronized(this)
		{
			boolean waited = false;
			
			while(!CUSTOM_bClaimed || !CUSTOM_bDeviceEnabled || CUSTOM_bFreezeEvents)
			{
				
				waited = true;
				if (!CUSTOM_bClaimed || !CUSTOM_bRunThread) break;
				try { wait(); } catch (InterruptedException ie) { ;}
			
			}
			if (!CUSTOM_bClaimed || !CUSTOM_bRunThread || waited) return;
			try
			{
				synchronized(CUSTOM_JposEventQueue)
				{
					if (statusUpdateEvent == (StatusUpdateEvent)CUSTOM_JposEventQueue.peekObject())
					{ CUSTOM_JposEventQueue.getObject(); fire = true; }
				}
			}catch(InterruptedException ie) { CUSTOM_bRunThread = false; }
		}
		
		// As in the other fire methods, the owner is called outside this monitor.
		if (fire) CUSTOM_owner.fireStatusUpdateEvent(statusUpdateEvent);
	}
}
