package jpos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import standin.PrinterStandIn.Paper;

/** Asynchronous output, and the printer's status as StatusUpdateEvents. */
class StatusAndAsyncTest extends PrinterTestBase {

	@Test
	void asyncOutputCompletesAndReportsIdle() throws Exception {
		List<Integer> completed = new CopyOnWriteArrayList<>();
		control.addOutputCompleteListener(e -> completed.add(e.getOutputID()));
		control.open("VKP80II");
		control.claim(1000);
		// With FlagWhenIdle set, the control raises PTR_SUE_IDLE once the output queue drains,
		// which is what the await below waits for.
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

		// A printNormal that is refused leaves nothing that sends a later printImmediate to the queue.
		assertThrows(JposException.class, () -> control.printNormal(POSPrinterConst.PTR_S_RECEIPT, ""));
		control.printImmediate(POSPrinterConst.PTR_S_RECEIPT, "Now\n");
		awaitReceived("Now\n");
		// This gives any late OutputCompleteEvent time to arrive, so the check below would catch
		// printImmediate having gone through the queue.
		Thread.sleep(300);
		assertEquals(List.of(1), completed);
	}

	@Test
	void printingToAPrinterThatIsGoneFails() throws Exception {
		List<Integer> completed = new CopyOnWriteArrayList<>(), errors = new CopyOnWriteArrayList<>();
		control.addOutputCompleteListener(e -> completed.add(e.getOutputID()));
		control.addErrorListener(e -> {
			errors.add(e.getErrorCode());
			// JPOS_ER_CLEAR makes the service drop the failed output instead of retrying it.
			e.setErrorResponse(JposConst.JPOS_ER_CLEAR);
		});
		openEnabled("VKP80II");
		// This drops the link to the service while the device stays enabled.
		printer.close();
		// The system may take a write or two before it sees the link gone.
		await(() -> {
			try {
				control.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Lost\n");
				return false;
			} catch (JposException e) {
				return e.getErrorCode() == JposConst.JPOS_E_FAILURE;
			}
		}, "a failed printNormal");
		// Once the failure shows, other synchronous output fails with the same code, a barcode
		// included.
		assertEquals(JposConst.JPOS_E_FAILURE, assertThrows(JposException.class, () -> control.printBarCode(POSPrinterConst.PTR_S_RECEIPT,
				"CODE39", POSPrinterConst.PTR_BCS_Code39, 100, 2, POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW)).getErrorCode());
		// In async mode the call is accepted, and the failure comes as an ErrorEvent with no
		// OutputCompleteEvent.
		control.setAsyncMode(true);
		control.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Queued\n");
		await(() -> !errors.isEmpty(), "an ErrorEvent");
		assertEquals(JposConst.JPOS_E_FAILURE, errors.get(0));
		assertEquals(List.of(), completed);
	}

	/**
	 * A helper, not a test: re-enabling with power notification on makes the service report the
	 * power state, seen here as POWER_ONLINE.
	 */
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

		// Clearing first means the awaited status can only come from the change that follows.
		statuses.clear();
		printer.setCoverOpen(true);
		awaitStatus(POSPrinterConst.PTR_SUE_COVER_OPEN);
		// Properties are polled, not asserted once, since they need not be updated yet when the
		// event is seen; an open cover is a recoverable error.
		await(() -> control.getCoverOpen() && control.getErrorLevel() == POSPrinterConst.PTR_EL_RECOVERABLE, "cover open, recoverable");
		statuses.clear();
		printer.setCoverOpen(false);
		awaitStatus(POSPrinterConst.PTR_SUE_COVER_OK);
		await(() -> !control.getCoverOpen() && control.getErrorLevel() == POSPrinterConst.PTR_EL_NONE, "cover closed, no error");

		statuses.clear();
		printer.setPaper(Paper.NEAR_END);
		awaitStatus(POSPrinterConst.PTR_SUE_REC_NEAREMPTY);
		await(() -> control.getRecNearEnd(), "paper near end");
		statuses.clear();
		printer.setPaper(Paper.EMPTY);
		awaitStatus(POSPrinterConst.PTR_SUE_REC_EMPTY);
		await(() -> control.getRecEmpty() && control.getErrorLevel() == POSPrinterConst.PTR_EL_RECOVERABLE, "paper empty, recoverable");
		statuses.clear();
		printer.setPaper(Paper.OK);
		awaitStatus(POSPrinterConst.PTR_SUE_REC_PAPEROK);
		await(() -> !control.getRecEmpty() && !control.getRecNearEnd(), "paper ok");
	}

	@Test
	void printerGoneIsPowerOff() throws Exception {
		enableWithPowerNotify();
		printer.close(); // the link drops, and DSR with it
		awaitStatus(JposConst.JPOS_SUE_POWER_OFF_OFFLINE);
		// The lost DSR leaves the power state off-offline, not just the event.
		assertEquals(JposConst.JPOS_PS_OFF_OFFLINE, control.getPowerState());
	}
}
