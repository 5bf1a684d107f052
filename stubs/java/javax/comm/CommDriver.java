/*
 * Stand-in for the Java Communications API (javax.comm), which no package registry serves:
 * only the members that jpos.services.BasePrinterService calls.
 */
package javax.comm;

public interface CommDriver {
	public void initialize();
}
