/*
 * Runs jpos.MyMainClass in a separate JVM on this test's class path. It then checks the process
 * output and what the printer received: a GS v 0 raster, then the text line, then ESC i after the
 * text. The main class reads a picture at a fixed path, so the test draws a JPEG there when none
 * exists. Afterwards it deletes only a file it made and tries to remove that file's folder.
 */
package jpos;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** jpos.MyMainClass, run as its own process, prints its bitmap, a text line and a cut. */
class MainProgramTest extends PrinterTestBase {

	@Test
	void printsBitmapTextAndCut() throws Exception {
		Path picture = Paths.get("/c:/rm.jpg"); // what file:/c://rm.jpg names on Linux
		// made records whether the file was created here, so an existing picture is never deleted
		// in the finally block.
		boolean made = !Files.exists(picture);
		if (made) {
			Files.createDirectories(picture.getParent());
			ImageIO.write(drawing(), "jpg", picture.toFile());
		}
		try {
			Process main = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
					"-cp", System.getProperty("java.class.path"), "jpos.MyMainClass").redirectErrorStream(true).start();
			// All output is read before waitFor, so the child cannot block on a full output pipe
			// while the test waits.
			String output = new String(main.getInputStream().readAllBytes());
			assertTrue(main.waitFor(60, TimeUnit.SECONDS));
			assertTrue(output.contains("SimpleJPOS - finished"), output);
			int bitmap = awaitReceived(GS, 'v', '0');
			int text = awaitReceived("lTTTTTGGGGGUUUUU");
			assertTrue(bitmap < text && indexOf(received(), bytes(ESC, 'i'), text) > text, hex(received()));
		} finally {
			if (made) {
				Files.delete(picture);
				new File("/c:").delete();
			}
		}
	}

	static BufferedImage drawing() {
		BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 40);
		g.setColor(Color.BLACK);
		g.fillRect(10, 10, 100, 20);
		g.dispose();
		return image;
	}
}
