/*
 * Walks the POSPrinter control through open, claim, enable, print, disable, release and close
 * against the printer that PrinterTestBase starts on port 9100. It also checks the error codes of
 * calls made out of order. Finally it checks that claim fails when the port accepts a connection
 * but nothing answers.
 */
package jpos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/** The service's life cycle through the POSPrinter control over RS232. */
class LifeCycleTest extends PrinterTestBase {

	@Test
	void openClaimEnablePrintReleaseClose() throws Exception {
		control.open("VKP80II");
		assertEquals(JposConst.JPOS_S_IDLE, control.getState());
		control.claim(1000);
		// Claim is expected to query the printer with GS I 1 before it returns.
		awaitReceived(GS, 'I', 1);
		control.setDeviceEnabled(true);
		assertTrue(control.getDeviceEnabled());
		control.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Hello\n");
		awaitReceived("Hello");
		control.setDeviceEnabled(false);
		control.release();
		assertFalse(control.getClaimed());
		control.close();
		assertEquals(JposConst.JPOS_S_CLOSED, control.getState());
	}

	@Test
	void errors() throws Exception {
		JposException unknown = assertThrows(JposException.class, () -> control.open("NoSuchPrinter"));
		assertEquals(JposConst.JPOS_E_NOEXIST, unknown.getErrorCode());
		// Claim before any successful open fails as closed, even though the earlier open failed as
		// not existing.
		assertEquals(JposConst.JPOS_E_CLOSED,
				assertThrows(JposException.class, () -> control.claim(1000)).getErrorCode());
		control.open("VKP80II");
		assertEquals(JposConst.JPOS_E_NOTCLAIMED,
				assertThrows(JposException.class, () -> control.setDeviceEnabled(true)).getErrorCode());
	}

	@Test
	void claimFailsWhenNoPrinterAnswers() throws Exception {
		// Closes the base class's printer so the silent socket below can bind port 9100. That
		// socket accepts the link but never replies, so claim with timeout 0 must fail as not
		// claimed.
		printer.close();
		try (ServerSocket mute = new ServerSocket()) {
			mute.setReuseAddress(true);
			mute.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9100));
			control.open("VKP80II");
			assertEquals(JposConst.JPOS_E_NOTCLAIMED,
					assertThrows(JposException.class, () -> control.claim(0)).getErrorCode());
		}
	}
}
