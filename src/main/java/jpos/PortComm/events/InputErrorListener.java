/*
 * Callback that receives InputErrorEvent objects through inputErrorAvailable.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface InputErrorListener extends EventListener {
	public void inputErrorAvailable(InputErrorEvent event);
}
