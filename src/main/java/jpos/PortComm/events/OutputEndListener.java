/*
 * Callback that receives OutputEndEvent objects through outputEndAvailable.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface OutputEndListener extends EventListener {
	public void outputEndAvailable(OutputEndEvent event);
}
