package jpos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Bitmaps and logos as GS v 0 raster data, from BMP, colour BMP, PNG and JPEG files. */
class BitmapTest extends PrinterTestBase {
	static final int R = POSPrinterConst.PTR_S_RECEIPT;

	/** 16 x 2 dots: the left half of the top row black, and the last dot of the bottom row. */
	String picture(String name, int type, String format) throws Exception {
		BufferedImage image = new BufferedImage(16, 2, type);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 2; y++)
				image.setRGB(x, y, (y == 0 && x < 8) || (y == 1 && x == 15) ? 0x000000 : 0xFFFFFF);
		File file = dir.resolve(name).toFile();
		ImageIO.write(image, format, file);
		return file.toURI().toString();
	}

	@Test
	void printBitmapOfMonochromeColourAndPngFiles() throws Exception {
		openEnabled("VKP80II");
		String[] files = {picture("mono.bmp", BufferedImage.TYPE_BYTE_BINARY, "bmp"),
				picture("colour.bmp", BufferedImage.TYPE_INT_RGB, "bmp"),
				picture("picture.png", BufferedImage.TYPE_INT_RGB, "png"),
				picture("picture.jpeg", BufferedImage.TYPE_INT_RGB, "jpeg")};
		for (String file : files) {
			int before = received().length;
			control.printBitmap(R, file, POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT);
			awaitReceivedAfter(before, GS, 'v', '0', 0, 2, 0, 2, 0, 0xFF, 0x00, 0x00, 0x01);
		}
		// Right-aligned in a width narrower than the picture: cut to that width, no room to shift.
		int before = received().length;
		control.printBitmap(R, files[0], 1, POSPrinterConst.PTR_BM_RIGHT);
		awaitReceivedAfter(before, GS, 'v', '0', 0, 1, 0, 2, 0, 0xFF, 0x00);
	}

	@Test
	void setBitmapAndLogoArePrintedByEscapes() throws Exception {
		openEnabled("VKP80II");
		String file = picture("logo.bmp", BufferedImage.TYPE_BYTE_BINARY, "bmp");
		control.setBitmap(1, R, file, POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT);
		control.printNormal(R, "\u001b|1B");
		awaitReceived(GS, 'v', '0', 0, 2, 0, 2, 0, 0xFF, 0x00, 0x00, 0x01);

		control.setLogo(POSPrinterConst.PTR_L_TOP, file);
		control.printNormal(R, "\u001b|tL");
		// setLogo centres the image: 37 blank bytes before each row's 2.
		int[] raster = new int[8 + 2 * 39];
		System.arraycopy(new int[]{GS, 'v', '0', 0, 39, 0, 2, 0}, 0, raster, 0, 8);
		raster[8 + 37] = 0xFF;
		raster[8 + 39 + 38] = 0x01;
		awaitReceived(raster);

		assertEquals(JposConst.JPOS_E_NOEXIST, assertThrows(JposException.class,
				() -> control.printBitmap(R, dir.resolve("missing.bmp").toUri().toString(),
						POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT)).getErrorCode());
		assertEquals(JposConst.JPOS_E_ILLEGAL, assertThrows(JposException.class,
				() -> control.printBitmap(R, file, POSPrinterConst.PTR_BM_ASIS, 10)).getErrorCode());
		assertEquals(JposConst.JPOS_E_ILLEGAL, assertThrows(JposException.class,
				() -> control.setBitmap(21, R, file, POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT)).getErrorCode());
	}
}
