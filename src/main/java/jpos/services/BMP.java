package jpos.services;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A monochrome (1 bit per pixel, uncompressed) BMP file as printer raster data: each row is
 * getWidth() bytes, 8 dots a byte with the most significant bit the leftmost dot and 1 black,
 * rows top first.
 */
public class BMP {
	private int width;
	private int height;
	private byte[] image;

	public BMP(File file) throws IOException {
		byte[] b = Files.readAllBytes(file.toPath());
		if (b.length < 62 || b[0] != 'B' || b[1] != 'M')
			throw new IOException("Not a BMP file: " + file);
		int offset = getInt(b, 10);
		int dots = getInt(b, 18);
		int rows = getInt(b, 22);
		int bits = (b[28] & 0xFF) | ((b[29] & 0xFF) << 8);
		if (bits != 1 || getInt(b, 30) != 0 || dots <= 0 || rows == 0)
			throw new IOException("Not an uncompressed monochrome BMP file: " + file);
		boolean bottomUp = rows > 0;
		rows = Math.abs(rows);
		int stride = ((dots + 31) / 32) * 4;
		if (offset + (long) stride * rows > b.length)
			throw new IOException("Truncated BMP file: " + file);
		// A set bit selects palette entry 1: it prints black when that entry is the darker one.
		int palette = 14 + getInt(b, 14);
		boolean invert = luminance(b, palette + 4) > luminance(b, palette);
		width = (dots + 7) / 8;
		height = rows;
		image = new byte[width * height];
		for (int y = 0; y < rows; y++) {
			int row = offset + (bottomUp ? rows - 1 - y : y) * stride;
			for (int x = 0; x < width; x++)
				image[y * width + x] = (byte) (invert ? ~b[row + x] : b[row + x]);
			if (dots % 8 != 0)
				image[y * width + width - 1] &= (byte) (0xFF << (8 - dots % 8));
		}
	}

	private static int getInt(byte[] b, int at) {
		return (b[at] & 0xFF) | ((b[at + 1] & 0xFF) << 8) | ((b[at + 2] & 0xFF) << 16) | (b[at + 3] << 24);
	}

	private static int luminance(byte[] b, int at) {
		return (b[at] & 0xFF) * 114 + (b[at + 1] & 0xFF) * 587 + (b[at + 2] & 0xFF) * 299;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public byte[] getImage() {
		return image;
	}
}
