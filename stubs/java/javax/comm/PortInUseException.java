/*
 * Stand-in for the Java Communications API (javax.comm), which no package registry serves:
 * only the members that jpos.PortComm.SerialComm calls.
 */
package javax.comm;

public class PortInUseException extends Exception {
	public PortInUseException(String message) {
		super(message);
	}
}
