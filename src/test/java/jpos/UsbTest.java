package jpos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import jpos.events.StatusUpdateEvent;

/** Job 3: the printer over USB, LinUSBComm and its read thread on the CeSo stand-in. */
class UsbTest extends PrinterTestBase {

	@Test
	void claimEnablePrintAndStatusOverUsb() throws Exception {
		List<Integer> statuses = new CopyOnWriteArrayList<>();
		control.addStatusUpdateListener((StatusUpdateEvent e) -> statuses.add(e.getStatus()));
		openEnabled("VKP80II_USB");
		control.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Over USB\n");
		awaitReceived("Over USB");
		printer.setCoverOpen(true);
		for (int i = 0; i < 60 && !statuses.contains(POSPrinterConst.PTR_SUE_COVER_OPEN); i++)
			Thread.sleep(50);
		assertTrue(statuses.contains(POSPrinterConst.PTR_SUE_COVER_OPEN), statuses.toString());
		assertTrue(control.getCoverOpen());
		control.setDeviceEnabled(false);
		control.release();
		control.close();
		assertEquals(JposConst.JPOS_S_CLOSED, control.getState());
	}
}
