/*
 * Each test opens, claims and enables the device through PrinterTestBase and makes print or
 * property calls on the control. It then waits for exact ESC and GS byte sequences to appear in
 * the record of what the printer received, or checks a rejected call's error code. The cases cover
 * print escapes, cutting, bar codes, transaction and rotated printing, mapping modes, directIO,
 * checkHealth, clearOutput and logging to a file.
 */
package jpos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import jpos.config.JposEntry;
import jpos.loader.JposServiceLoader;

/** What each print call sends to the printer. */
class PrintJobsTest extends PrinterTestBase {
	static final int R = POSPrinterConst.PTR_S_RECEIPT;
	static final String E = "\u001b|";

	static void assertRejected(int errorCode, Executable call) {
		assertEquals(errorCode, assertThrows(JposException.class, call).getErrorCode());
	}

	@Test
	void printNormalEscapesImmediateAndTwoNormal() throws Exception {
		openEnabled("VKP80II");
		// The escapes must arrive in order: bold as ESC G '1', underline as ESC - '2', 4C as GS !
		// 0x11, centring as ESC a '1', and fP as a 14-line feed (ESC d 14) followed by a cut (ESC
		// i).
		control.printNormal(R, E + "bCB" + E + "2uCU" + E + "4CD" + E + "cAC" + E + "NN" + E + "3lF" + E + "fP");
		awaitReceived(ESC, 'G', '1', 'B', ESC, '-', '2', 'U', GS, '!', 0x11, 'D');
		awaitReceived(ESC, 'a', '1', 'C', '\r');
		awaitReceived('N', '\n', ESC, 'J', 3, ESC, 'd', 14, ESC, 'i');
		control.printNormal(R, E + "200lF");
		awaitReceived(ESC, 'J', 200);
		control.printNormal(R, "AB\rCD\n");
		awaitReceived("AB\r");
		control.printImmediate(R, "Now\n");
		awaitReceived("Now\n");
		control.printTwoNormal(R, "One\n", "Two\n");
		// awaitReceived returns positions, so Two after One shows the lines were sent in argument
		// order.
		assertTrue(awaitReceived("Two\n") > awaitReceived("One\n"));

		control.validateData(R, E + "bCgood");
		assertRejected(JposConst.JPOS_E_ILLEGAL, () -> control.validateData(R, E + "9999Z"));
		assertRejected(JposConst.JPOS_E_ILLEGAL, () -> control.printNormal(POSPrinterConst.PTR_S_SLIP, "slip"));
	}

	@Test
	void cutPaperAndBarCodes() throws Exception {
		openEnabled("VKP80II");
		// A 100 percent cut sends ESC i; 50 percent is rejected as illegal.
		control.cutPaper(100);
		awaitReceived(ESC, 'i');
		assertRejected(JposConst.JPOS_E_ILLEGAL, () -> control.cutPaper(50));

		control.printBarCode(R, "CODE39", POSPrinterConst.PTR_BCS_Code39, 100, 2,
				POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
		// Expected sequence: centring, height GS h 100, module width GS w 2, text below as GS H 2,
		// font GS f 0, then GS k 69 with a length of 6 and the data.
		awaitReceived(ESC, 'a', '1', GS, 'h', 100, GS, 'w', 2, GS, 'H', 2, GS, 'f', 0, GS, 'k', 69, 6, 'C', 'O', 'D', 'E', '3', '9');
		control.printBarCode(R, "123456789012", POSPrinterConst.PTR_BCS_EAN13, 100, 2,
				POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
		awaitReceived(GS, 'k', 67, 12, '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '1', '2');
		assertRejected(JposConst.JPOS_E_ILLEGAL, () -> control.printBarCode(R, "1", POSPrinterConst.PTR_BCS_MAXICODE, 100, 2,
				POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW));
		assertRejected(JposConst.JPOS_E_ILLEGAL, () -> control.printBarCode(R, "CODE39", POSPrinterConst.PTR_BCS_Code39, 100, 9,
				POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW));
	}

	@Test
	void transactionAndRotation() throws Exception {
		openEnabled("VKP80II");
		// In transaction mode, printNormal output is held: after 300 ms none of Held has arrived,
		// and switching back to normal sends it.
		control.transactionPrint(R, POSPrinterConst.PTR_TP_TRANSACTION);
		control.printNormal(R, "Held\n");
		Thread.sleep(300);
		assertEquals(-1, indexOf(received(), "Held".getBytes(), 0));
		control.transactionPrint(R, POSPrinterConst.PTR_TP_NORMAL);
		awaitReceived("Held\n");

		control.rotatePrint(R, POSPrinterConst.PTR_RP_LEFT90);
		control.printNormal(R, "Side\n");
		int left = awaitReceived(ESC, '{', '1', ESC, 'V', '1');
		assertTrue(awaitReceived("Side") > left);
		control.rotatePrint(R, POSPrinterConst.PTR_RP_ROTATE180);
		control.printNormal(R, "Down\n");
		// Rotating 180 clears ESC V and sets ESC { '1'; returning to normal clears both, and each
		// sequence is followed by GS.
		int turned = awaitReceived(ESC, 'V', '0', ESC, '{', '1', GS);
		assertTrue(awaitReceived("Down") > turned);
		control.rotatePrint(R, POSPrinterConst.PTR_RP_NORMAL);
		control.printNormal(R, "Up\n");
		awaitReceived(ESC, '{', '0', ESC, 'V', '0', GS);
		assertRejected(JposConst.JPOS_E_ILLEGAL, () -> control.rotatePrint(R, 0x0104));
	}

	@Test
	void properties() throws Exception {
		openEnabled("VKP80II");
		assertEquals(576 / 34, control.getRecSidewaysMaxLines()); // line width over line spacing, in dots
		control.setCharacterSet(850);
		control.printNormal(R, "cp850\n");
		awaitReceived(ESC, 't', 2, 'c', 'p', '8', '5', '0');
		assertEquals(850, control.getCharacterSet());
		assertThrows(JposException.class, () -> control.setCharacterSet(1252));

		control.setRecLineChars(56);
		awaitReceived(ESC, 0xC1, 2, ESC, 'M', 0);
		assertEquals(56, control.getRecLineChars());
		control.setRecLineSpacing(60);
		assertEquals(60, control.getRecLineSpacing());
		control.setMapMode(POSPrinterConst.PTR_MM_METRIC);
		// In metric mode, 576 × 2560 / 203 truncates to 7263; in English mode, 576 × 1000 / 203
		// truncates to 2837.
		assertEquals(576 * 2560 / 203, control.getRecLineWidth());
		control.setRecLineSpacing(640); // 6.4 mm, a quarter inch of 203 dots
		assertEquals(640, control.getRecLineSpacing(), 2560 / 203); // within one dot
		control.setMapMode(POSPrinterConst.PTR_MM_ENGLISH);
		assertEquals(2837, control.getRecLineWidth());
		control.setMapMode(POSPrinterConst.PTR_MM_DOTS);
		// Back in dots, the 640 set in metric mode reads as 640 × 203 / 2560 = 50.75, which
		// truncates to 50.
		assertEquals(50, control.getRecLineSpacing());
		assertEquals(14, control.getRecLinesToPaperCut());

		// Statistics are reported unsupported, and their calls are accepted.
		assertEquals(false, control.getCapStatisticsReporting() || control.getCapUpdateStatistics());
		control.resetStatistics("");
		control.retrieveStatistics(new String[]{""});
	}

	@Test
	void directIOCheckHealthAndClearOutput() throws Exception {
		openEnabled("VKP80II");
		awaitReceived(GS, 0xE0, 0x0F); // the last of what enabling sends
		// The byte count is taken once enabling has finished, so an unmapped directIO must leave
		// it unchanged after 300 ms.
		int before = received().length;
		control.directIO(9999, new int[1], null); // not a mapped command
		Thread.sleep(300);
		assertEquals(before, received().length);
		control.directIO(1034, new int[1], null); // SETTING_LEFTMARGIN
		control.directIO(1026, new int[1], null); // HORIZONTAL_TAB
		// 1026 sends GS L 0x09 after 1034, but ESC $ 0x09 after 1027, so the last of those two
		// commands decides what 1026 sends.
		awaitReceived(GS, 'L', 0x09);
		control.directIO(1027, new int[1], null); // SPECIFY_ABSOLUTE_POSITION
		control.directIO(1026, new int[1], null);
		awaitReceived(ESC, '$', 0x09);

		control.checkHealth(JposConst.JPOS_CH_EXTERNAL);
		// The external check sends GS ( A 2 0 0 2 and sets the health text; the internal check is
		// illegal.
		awaitReceived(GS, '(', 'A', 2, 0, 0, 2);
		assertEquals("External HCheck: Successful", control.getCheckHealthText());
		assertRejected(JposConst.JPOS_E_ILLEGAL, () -> control.checkHealth(JposConst.JPOS_CH_INTERNAL));
		control.clearOutput();
		awaitReceived(ESC, '@', 0x18, ESC, '@', 0x18, ESC, '@', 0x18);
		assertEquals(POSPrinterConst.PTR_EL_NONE, control.getErrorLevel());
	}

	@Test
	void loggingToFile() throws Exception {
		Path log = dir.resolve("service.log");
		JposEntry entry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry("VKP80II");
		// The entry comes from the loader's registry, so the finally block resets logging to none
		// and later tests do not inherit a log file.
		entry.modifyPropertyValue("logging", "file(" + log + ")");
		try {
			openEnabled("VKP80II");
			control.printNormal(R, "Logged\n");
			control.close();
			// a log file under a folder that does not exist: the trace falls back to the console
			entry.modifyPropertyValue("logging", "file(" + dir.resolve("missing").resolve("service.log") + ")");
			openEnabled("VKP80II");
			control.printNormal(R, "Logged\n");
			control.close();
		} finally {
			entry.modifyPropertyValue("logging", "none");
		}
		// Only the first log is read; the second run pointed at a folder that does not exist.
		String trace = Files.readString(log);
		assertTrue(trace.contains("[BasePrinterService] claim Begin") && trace.contains("printNormal End"), trace);
		control.open("VKP80II"); // a later service logging none closes cleanly
		control.close();
	}
}
