/*
 * Declares portOpen, which CommControl implements to hand out shared port objects.
 */
package jpos.PortComm;

import jpos.config.JposEntry;

public abstract interface ICommControl
{
	public abstract Object portOpen(int nPortType, String portName, JposEntry logicalEntry) throws CommControlException;

}
