package jpos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import standin.PrinterStandIn.Paper;

/** Jobs 11 and 12: asynchronous output, and the printer's status as StatusUpdateEvents. */
class StatusAndAsyncTest extends PrinterTestBase {

	@Test
	void asyncOutputCompletesAndReportsIdle() throws Exception {
		List<Integer> completed = new CopyOnWriteArrayList<>();
		control.addOutputCompleteListener(e -> completed.add(e.getOutputID()));
		control.open("VKP80II");
		control.claim(1000);
		control.setFlagWhenIdle(true);
		control.setDeviceEnabled(true);
		control.setAsyncMode(true);
		control.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Queued\n");
		// The first asynchronous output is number 1; OutputID is 0 again once the queue is idle.
		int id = control.getOutputID();
		awaitStatus(POSPrinterConst.PTR_SUE_IDLE);
		assertEquals(List.of(1), completed);
		assertTrue(id == 1 || id == 0, "OutputID " + id);
		awaitReceived("Queued");
		assertEquals(JposConst.JPOS_S_IDLE, control.getState());
	}

	void enableWithPowerNotify() throws Exception {
		openEnabled("VKP80II");
		control.setPowerNotify(JposConst.JPOS_PN_ENABLED); // this service takes it while enabled
		control.setDeviceEnabled(false);
		control.setDeviceEnabled(true);
		awaitStatus(JposConst.JPOS_SUE_POWER_ONLINE);
	}

	@Test
	void coverAndPaperChangesArriveAsEvents() throws Exception {
		enableWithPowerNotify();

		statuses.clear();
		printer.setCoverOpen(true);
		awaitStatus(POSPrinterConst.PTR_SUE_COVER_OPEN);
		assertTrue(control.getCoverOpen());
		assertEquals(POSPrinterConst.PTR_EL_RECOVERABLE, control.getErrorLevel());
		statuses.clear();
		printer.setCoverOpen(false);
		awaitStatus(POSPrinterConst.PTR_SUE_COVER_OK);
		assertFalse(control.getCoverOpen());
		assertEquals(POSPrinterConst.PTR_EL_NONE, control.getErrorLevel());

		statuses.clear();
		printer.setPaper(Paper.NEAR_END);
		awaitStatus(POSPrinterConst.PTR_SUE_REC_NEAREMPTY);
		assertTrue(control.getRecNearEnd());
		statuses.clear();
		printer.setPaper(Paper.EMPTY);
		awaitStatus(POSPrinterConst.PTR_SUE_REC_EMPTY);
		assertTrue(control.getRecEmpty());
		assertEquals(POSPrinterConst.PTR_EL_RECOVERABLE, control.getErrorLevel());
		statuses.clear();
		printer.setPaper(Paper.OK);
		awaitStatus(POSPrinterConst.PTR_SUE_REC_PAPEROK);
		assertFalse(control.getRecEmpty());
		assertFalse(control.getRecNearEnd());
	}

	@Test
	void printerGoneIsPowerOff() throws Exception {
		enableWithPowerNotify();
		printer.close(); // the link drops, and DSR with it
		awaitStatus(JposConst.JPOS_SUE_POWER_OFF_OFFLINE);
		assertEquals(JposConst.JPOS_PS_OFF_OFFLINE, control.getPowerState());
	}
}
