package jpos;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.PrinterStandIn;

/**
 * A printer stand-in on the port that jpos.xml names, and a POSPrinter control to drive it.
 */
abstract class PrinterTestBase {
	static final int ESC = 0x1B, GS = 0x1D;

	@TempDir
	Path dir;
	Path record;
	PrinterStandIn printer;
	POSPrinter control = new POSPrinter();
	List<Integer> statuses = new CopyOnWriteArrayList<>();

	@BeforeEach
	void startPrinter() throws IOException {
		record = dir.resolve("printed.bin");
		printer = new PrinterStandIn(9100, record.toString());
		control.addStatusUpdateListener(e -> statuses.add(e.getStatus()));
	}

	@AfterEach
	void stopPrinter() throws IOException {
		try {
			control.close();
		} catch (JposException e) {
		}
		printer.close();
	}

	void openEnabled(String logicalName) throws JposException {
		control.open(logicalName);
		control.claim(1000);
		control.setDeviceEnabled(true);
	}

	interface Check {
		boolean holds() throws Exception;
	}

	/** Waits up to three seconds for the check; the service may queue an event before it sets the property the event tells of. */
	static void await(Check check, String what) throws Exception {
		for (int i = 0; i < 60 && !check.holds(); i++)
			Thread.sleep(50);
		assertTrue(check.holds(), what);
	}

	/** Waits up to three seconds for a StatusUpdateEvent with the status. */
	void awaitStatus(int status) throws InterruptedException {
		for (int i = 0; i < 60 && !statuses.contains(status); i++)
			Thread.sleep(50);
		assertTrue(statuses.contains(status), "no status " + status + " in " + statuses);
	}

	byte[] received() throws IOException {
		return Files.readAllBytes(record);
	}

	/** Waits up to three seconds for the stand-in to have received the bytes; returns their position. */
	int awaitReceived(int... expected) throws Exception {
		return awaitReceivedAfter(0, expected);
	}

	/** The same, for bytes at or after position from. */
	int awaitReceivedAfter(int from, int... expected) throws Exception {
		byte[] want = bytes(expected);
		for (int i = 0; i < 60; i++) {
			int at = indexOf(received(), want, from);
			if (at >= 0)
				return at;
			Thread.sleep(50);
		}
		assertTrue(false, "the printer did not receive " + hex(want) + " in " + hex(received()));
		return -1;
	}

	int awaitReceived(String text) throws Exception {
		return awaitReceived(text.chars().toArray());
	}

	static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}

	static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	static String hex(byte[] data) {
		StringBuilder s = new StringBuilder();
		for (byte b : data)
			s.append(String.format("%02X ", b));
		return s.toString();
	}
}
