/*
 * Callback that receives OutputEmptyEvent objects through outputEmptyAvailable.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface OutputEmptyListener extends EventListener {
	public void outputEmptyAvailable(OutputEmptyEvent event);
}
