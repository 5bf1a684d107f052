/*
 * Checked exception that carries no message or data beyond its type.
 */
package jpos.PortComm;

public class CommException extends Exception
{
	public CommException() 
	{
		super();
	}
}
