/*
 * Stand-in for the Java Communications API (javax.comm), which no package registry serves.
 * A port name is "host:port", the TCP address of the printer stand-in on this machine; open
 * connects to it and hands back the link as a SerialPort.
 */
package javax.comm;

import java.io.IOException;
import java.net.Socket;

public class CommPortIdentifier {
	private String host;
	private int port;

	private CommPortIdentifier(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
		int colon = (name == null) ? -1 : name.lastIndexOf(':');
		try {
			return new CommPortIdentifier(name.substring(0, colon), Integer.parseInt(name.substring(colon + 1)));
		} catch (RuntimeException e) {
			throw new NoSuchPortException("not a host:port name: " + name);
		}
	}

	public SerialPort open(String owner, int timeout) throws PortInUseException {
		try {
			return new SerialPort(new Socket(host, port));
		} catch (IOException e) {
			throw new PortInUseException(host + ":" + port + ": " + e.getMessage());
		}
	}
}
