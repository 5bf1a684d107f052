/*
 * Adds a hardwareReset call to the IComm port operations.
 */
package jpos.PortComm;

public abstract interface ICommForHWReset extends IComm
{
	public abstract void hardwareReset();
}
