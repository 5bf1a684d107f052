/*
 * Callback that receives PowerStatusEvent objects through powerStatusAvailable.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface PowerStatusListener extends EventListener {
	public void powerStatusAvailable(PowerStatusEvent event);
}
