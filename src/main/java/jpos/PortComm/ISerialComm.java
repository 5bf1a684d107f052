/*
 * Adds setFlowControl, switched by one boolean DTROn argument, to IComm.
 */
package jpos.PortComm;

public abstract interface ISerialComm extends IComm
{
	public abstract void setFlowControl(boolean DTROn) throws CommControlException;
}
