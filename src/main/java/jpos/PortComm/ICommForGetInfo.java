/*
 * Adds getUIBConfig, an int query, to the IComm port operations.
 */
package jpos.PortComm;

public abstract interface ICommForGetInfo extends IComm
{
	public abstract int getUIBConfig();
}
