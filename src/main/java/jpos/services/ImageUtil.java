package jpos.services;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Reads images into pixels ([row][column][alpha, red, green, blue], top row first) and writes
 * pixels as a monochrome (1 bit per pixel) BMP file, so that BMP can turn it into raster bytes.
 * A file that cannot be read or written ends in an UncheckedIOException.
 */
public class ImageUtil {

	/**
	 * Reads a GIF, JPEG or PNG file.
	 */
	public int[][][] loadImage(String path) {
		BufferedImage image;
		try {
			image = ImageIO.read(new File(path));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (image == null)
			throw new UncheckedIOException(new IOException("Unsupported image format: " + path));
		int[][][] pixels = new int[image.getHeight()][image.getWidth()][];
		for (int y = 0; y < pixels.length; y++)
			for (int x = 0; x < pixels[y].length; x++) {
				int argb = image.getRGB(x, y);
				pixels[y][x] = new int[]{argb >>> 24, (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF};
			}
		return pixels;
	}

	/**
	 * Reads a BMP file of any bit depth.
	 */
	public int[][][] bMPloadImage(String path) {
		return loadImage(path);
	}

	/**
	 * Writes the pixels as a monochrome BMP file: a pixel darker than mid grey, and not
	 * transparent, is black. Returns the file's path in the form that "file:/" + path makes a file
	 * URI of (on Linux with a leading "//").
	 */
	public String saveImage(int[][][] pixels) {
		int height = pixels.length;
		int width = (height == 0) ? 0 : pixels[0].length;
		int stride = ((width + 31) / 32) * 4;
		int offset = 14 + 40 + 8;
		byte[] bmp = new byte[offset + stride * height];
		bmp[0] = 'B';
		bmp[1] = 'M';
		putInt(bmp, 2, bmp.length);
		putInt(bmp, 10, offset);
		putInt(bmp, 14, 40);
		putInt(bmp, 18, width);
		putInt(bmp, 22, height);
		bmp[26] = 1; // planes
		bmp[28] = 1; // bits per pixel
		putInt(bmp, 34, stride * height);
		putInt(bmp, 46, 2); // colours used
		// Palette: index 0 black, index 1 white.
		bmp[58] = bmp[59] = bmp[60] = (byte) 0xFF;
		for (int y = 0; y < height; y++) {
			int row = offset + (height - 1 - y) * stride; // bottom-up
			for (int x = 0; x < width; x++) {
				int[] p = pixels[y][x];
				boolean black = p[0] >= 128 && (p[1] * 299 + p[2] * 587 + p[3] * 114) / 1000 < 128;
				if (!black)
					bmp[row + x / 8] |= (byte) (0x80 >> (x % 8));
			}
			for (int x = width; x < stride * 8; x++)
				bmp[row + x / 8] |= (byte) (0x80 >> (x % 8));
		}
		File file;
		try {
			file = File.createTempFile("bitmap", ".bmp");
			file.deleteOnExit();
			try (OutputStream out = new FileOutputStream(file)) {
				out.write(bmp);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		String path = file.getAbsolutePath().replace(File.separatorChar, '/');
		return path.startsWith("/") ? "/" + path : path;
	}

	private static void putInt(byte[] b, int at, int value) {
		for (int i = 0; i < 4; i++)
			b[at + i] = (byte) (value >> (8 * i));
	}
}
