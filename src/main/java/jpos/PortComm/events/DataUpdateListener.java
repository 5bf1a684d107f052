/*
 * Callback that receives DataUpdateEvent objects through dataUpdateAvailable.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface DataUpdateListener extends EventListener {
	public void dataUpdateAvailable(DataUpdateEvent event);
}
