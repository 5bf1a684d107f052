/*
 * Binds port 9100 on loopback, where the type-2 USB port connects, and answers every probe after
 * the first with ']'. Checks that opening the same name twice returns the same Comm, and that a
 * removed listener hears nothing. Checks that after Chk_PI is set to 1, it reaches 2 within five
 * seconds despite the first probe going unanswered. Checks that closing twice is accepted.
 */
package jpos.PortComm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import jpos.PortComm.events.DataUpdateListener;
import jpos.config.simple.SimpleEntry;
import jpos.services.BasePrinterService;

/** The USB port: LinUSBComm and its read thread on the CeSo stand-in. */
class UsbPortTest {

	@Test
	void oneSharedPortWhoseReadThreadOutlivesAnUnansweredProbe() throws Exception {
		try (ServerSocket printer = new ServerSocket()) {
			printer.setReuseAddress(true);
			printer.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9100)); // where CeSo links by default
			// A daemon thread, so one still blocked in accept or read cannot keep the JVM running.
			Thread answering = new Thread(() -> answerFromSecondProbe(printer));
			answering.setDaemon(true);
			answering.start();
			SimpleEntry entry = new SimpleEntry();
			entry.addProperty("PID", "015D");
			Comm port = (Comm) CommControl.instance().portOpen(2, "USB001", entry);
			try {
				assertSame(port, CommControl.instance().portOpen(2, "USB001", entry));
				List<byte[]> removed = new CopyOnWriteArrayList<>(), kept = new CopyOnWriteArrayList<>();
				DataUpdateListener gone = e -> removed.add(e.getData());
				port.addDataUpdateListener(gone);
				port.removeDataUpdateListener(gone);
				port.addDataUpdateListener(e -> kept.add(e.getData()));
				BasePrinterService.Chk_PI = 1; // what a claim's probe sets
				for (int i = 0; i < 100 && BasePrinterService.Chk_PI != 2; i++)
					Thread.sleep(50);
				assertEquals(2, BasePrinterService.Chk_PI);
				assertTrue(removed.isEmpty());
				assertEquals(']', kept.get(0)[0]);
			} finally {
				port.portClose();
				port.portClose();
			}
		}
	}

	/** Leaves the first probe unanswered and answers each later one with ']'. */
	static void answerFromSecondProbe(ServerSocket printer) {
		try (Socket link = printer.accept()) {
			InputStream in = link.getInputStream();
			byte[] probe = new byte[12];
			// Probes are read as 12-byte blocks; the loop ends when the link closes before a full
			// block arrives, and the resulting IOException is ignored.
			for (int probes = 1; in.readNBytes(probe, 0, probe.length) == probe.length; probes++)
				if (probes > 1)
					link.getOutputStream().write(']');
		} catch (IOException e) {
		}
	}
}
