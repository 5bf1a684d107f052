/*
 * Callback that receives LineStatusEvent objects through lineStatusAvailable.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface LineStatusListener extends EventListener {
	public void lineStatusAvailable(LineStatusEvent event);
}
