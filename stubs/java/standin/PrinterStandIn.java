/*
 * Stand-in for the thermal receipt printer (a device, not rebuilt). It listens on a TCP port on
 * this machine, which both transports reach (the javax.comm stand-in for RS232, the CeSo stand-in
 * for USB), appends every byte it receives to a file, and answers what the service asks:
 *   GS I 1 (model id) and the USB probe 0x20 + eleven 0x00: one byte ']';
 *   DLE EOT 0x20: the 6-byte full status 10 0F p u 00 00 (p bit0 paper end, p bit2 paper near
 *   end, u bits0-1 = 11 cover open);
 *   GS 0xE0 n: n != 0 turns automatic status on (one full status now and one on every change).
 * Everything else is print data: recorded, not answered. The cover and paper state change by
 * lines on standard input ("cover open", "cover closed", "paper empty", "paper near-end",
 * "paper ok") or by setCoverOpen and setPaper.
 *
 * Start: java -cp target/classes standin.PrinterStandIn [port, default 9100] [file, default printed.bin]
 */
package standin;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrinterStandIn implements AutoCloseable {
	public enum Paper { OK, NEAR_END, EMPTY }

	private final ServerSocket server;
	private final Thread acceptor;
	private final OutputStream record;
	private final List<Link> links = new CopyOnWriteArrayList<>();
	private volatile boolean coverOpen = false;
	private volatile Paper paper = Paper.OK;

	public PrinterStandIn(int port, String recordFile) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		record = new FileOutputStream(recordFile, true);
		acceptor = new Thread(this::accept, "printer stand-in");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void setCoverOpen(boolean open) {
		coverOpen = open;
		pushStatus();
	}

	public void setPaper(Paper state) {
		paper = state;
		pushStatus();
	}

	/** Stops listening (the port is free again when it returns) and drops every link. */
	public void close() throws IOException {
		server.close();
		try {
			acceptor.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		for (Link link : links)
			link.socket.close();
		record.close();
	}

	byte[] status() {
		int p = (paper == Paper.EMPTY ? 0x01 : 0) | (paper != Paper.OK ? 0x04 : 0);
		return new byte[]{0x10, 0x0F, (byte) p, (byte) (coverOpen ? 0x03 : 0), 0, 0};
	}

	private void pushStatus() {
		for (Link link : links)
			if (link.autoStatus)
				link.answerStatus();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Link link = new Link(server.accept());
				links.add(link);
				Thread reader = new Thread(link, "printer stand-in link");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private synchronized void record(byte[] data, int length) throws IOException {
		record.write(data, 0, length);
		record.flush();
	}

	/** One connection: reads the service's bytes and answers its requests. */
	private class Link implements Runnable {
		final Socket socket;
		volatile boolean autoStatus = false;
		private final byte[] last = new byte[12];
		private int rasterLeft = 0;

		Link(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			byte[] chunk = new byte[4096];
			try (InputStream in = socket.getInputStream()) {
				for (int n; (n = in.read(chunk)) > 0;) {
					record(chunk, n);
					for (int i = 0; i < n; i++)
						take(chunk[i]);
				}
			} catch (IOException e) {
			}
			links.remove(this);
		}

		private void take(byte b) {
			if (rasterLeft > 0) { // GS v 0 image data is not parsed for requests
				rasterLeft--;
				return;
			}
			System.arraycopy(last, 1, last, 0, last.length - 1);
			last[last.length - 1] = b;
			int a = last[9] & 0xFF, c = last[10] & 0xFF, d = last[11] & 0xFF;
			if (a == 0x1D && c == 'I' && d == 1) {
				answer(new byte[]{']'});
			} else if (a == 0x10 && c == 0x04 && d == 0x20) {
				answerStatus();
			} else if (a == 0x1D && c == 0xE0) {
				autoStatus = d != 0;
				if (autoStatus)
					answerStatus();
			} else if ((last[0] & 0xFF) == 0x20 && Arrays.equals(last, 1, 12, new byte[11], 0, 11)) {
				answer(new byte[]{']'});
			} else if ((last[4] & 0xFF) == 0x1D && last[5] == 'v' && last[6] == '0') {
				rasterLeft = ((last[8] & 0xFF) | (last[9] & 0xFF) << 8) * ((last[10] & 0xFF) | (last[11] & 0xFF) << 8);
			} else {
				return;
			}
			Arrays.fill(last, (byte) 0x01); // a request is answered once
		}

		/** The status is read under the link's lock, so the last one sent is the latest. */
		synchronized void answerStatus() {
			answer(status());
		}

		synchronized void answer(byte[] bytes) {
			try {
				socket.getOutputStream().write(bytes);
				socket.getOutputStream().flush();
			} catch (IOException e) {
			}
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
		String file = args.length > 1 ? args[1] : "printed.bin";
		PrinterStandIn printer = new PrinterStandIn(port, file);
		System.out.println("Printer stand-in on localhost:" + printer.getPort() + ", recording to " + file);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			switch (line.trim().toLowerCase()) {
				case "cover open": printer.setCoverOpen(true); break;
				case "cover closed": printer.setCoverOpen(false); break;
				case "paper ok": printer.setPaper(Paper.OK); break;
				case "paper near-end": printer.setPaper(Paper.NEAR_END); break;
				case "paper empty": printer.setPaper(Paper.EMPTY); break;
				default: System.out.println("cover open|cover closed|paper ok|paper near-end|paper empty");
			}
		}
		// With no standard input (a background start) it goes on serving until it is stopped.
		while (true) {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				printer.close();
				return;
			}
		}
	}
}
