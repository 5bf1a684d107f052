/*
 * Callback that receives OutputErrorEvent objects through outputErrorAvailable.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface OutputErrorListener extends EventListener {
	public void outputErrorAvailable(OutputErrorEvent event);
}
