/*
 * Checks the byte sequences the VKP80II command set produces, and that PrintData.create returns
 * only the data for its own call.
 */
package jpos.services;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The print escapes' command bytes: the VKP80II command set, and PrintData that builds print data with it. */
class PrinterCommandTest {
	VKP80IIPrinterCommand command = new VKP80IIPrinterCommand(null);

	@Test
	void parametersGoAsOneByte() throws Exception {
		assertArrayEquals(new byte[]{0x1D, 0x21, 0}, command.getScaleResetCommand());
		// 200 does not fit a signed byte, hence the cast; the parameter is sent as the single
		// unsigned byte 0xC8.
		assertArrayEquals(new byte[]{0x1B, 0x20, (byte) 200}, command.rightSpacingCommand(200));
		assertArrayEquals(new byte[]{0x1B, 0x74, 0x10}, command.getCharacterCodeTableCommand(16));
		assertArrayEquals(new byte[]{0x1B, 0x74, (byte) 200}, command.getPageCodeCommand(200));
	}

	@Test
	void eachCreateReturnsItsOwnDataOnly() throws Exception {
		PrintData printData = new PrintData(command);
		printData.setProperties(0, 1, 14, 1, new CurrentPrinterSetting(command));
		printData.create("First\n");
		// ISO-8859-1 maps each byte to one char, so the search below works on the raw bytes.
		String second = new String(printData.create("Second\n"), StandardCharsets.ISO_8859_1);
		// -1 means no text from the first create was carried into the second.
		assertEquals(-1, second.indexOf("First"), second);
	}
}
