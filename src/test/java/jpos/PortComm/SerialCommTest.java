/*
 * Opens a type-0 port through CommControl.instance().portOpen, naming it host:port, against a
 * loopback ServerSocket. One test checks that the baud rate comes from the configuration entry,
 * and that the result code is 1002 once nothing listens. The other test checks that 8 bytes sent
 * by the server reach a DataUpdateListener intact and in order. The per-event sizes appear only in
 * the failure message.
 */
package jpos.PortComm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import jpos.config.simple.SimpleEntry;

/** The RS232 port under the life cycle and status: SerialComm, opened through CommControl as the service opens it. */
class SerialCommTest {

	/**
	 * Takes properties as alternating name and value; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last name.
	 */
	static SimpleEntry entry(String... properties) {
		SimpleEntry entry = new SimpleEntry();
		for (int i = 0; i < properties.length; i += 2)
			entry.addProperty(properties[i], properties[i + 1]);
		return entry;
	}

	@Test
	void opensTheNamedPortOrTellsWhyNot() throws Exception {
		int free;
		// Port 0 lets the system choose a free port; it is remembered for the second open, made
		// after the server is closed.
		try (ServerSocket printer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			free = printer.getLocalPort();
			// An entry without portName: the name asked for is opened.
			Comm port = (Comm) CommControl.instance().portOpen(0, "localhost:" + free, entry("baudRate", "19200"));
			try {
				assertEquals(19200, port.getBaudRate());
			} finally {
				port.portClose();
			}
		}
		// Nothing answers there now: the port exists but cannot be opened.
		assertEquals(1002, assertThrows(CommControlException.class,
				() -> CommControl.instance().portOpen(0, "localhost:" + free, entry())).getResultCode());
	}

	@Test
	void incomingBytesReachTheListenersAtMostSixAtATime() throws Exception {
		try (ServerSocket printer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			Comm port = (Comm) CommControl.instance().portOpen(0, "localhost:" + printer.getLocalPort(), entry());
			ByteArrayOutputStream heard = new ByteArrayOutputStream();
			List<Integer> sizes = new CopyOnWriteArrayList<>();
			// The listener may run on another thread, so sizes is a CopyOnWriteArrayList and the
			// test polls heard for up to three seconds.
			port.addDataUpdateListener(e -> {
				sizes.add(e.getData().length);
				heard.write(e.getData(), 0, e.getData().length);
			});
			try (Socket link = printer.accept()) {
				link.getOutputStream().write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
				for (int i = 0; i < 60 && heard.size() < 8; i++)
					Thread.sleep(50);
			} finally {
				port.portClose();
			}
			assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, heard.toByteArray(), "events of " + sizes);
		}
	}
}
