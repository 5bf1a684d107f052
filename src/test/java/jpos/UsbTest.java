package jpos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The printer over USB, LinUSBComm and its read thread on the CeSo stand-in. */
class UsbTest extends PrinterTestBase {

	@Test
	void claimEnablePrintAndStatusOverUsb() throws Exception {
		openEnabled("VKP80II_USB");
		control.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Over USB\n");
		awaitReceived("Over USB");
		printer.setCoverOpen(true);
		awaitStatus(POSPrinterConst.PTR_SUE_COVER_OPEN);
		await(() -> control.getCoverOpen(), "cover open");
		control.setDeviceEnabled(false);
		control.release();
		control.close();
		assertEquals(JposConst.JPOS_S_CLOSED, control.getState());
	}
}
