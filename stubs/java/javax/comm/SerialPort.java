/*
 * Stand-in for the Java Communications API (javax.comm), which no package registry serves:
 * only the members that jpos.PortComm.SerialComm calls. The "serial line" is a TCP link to the
 * printer stand-in. Bytes that arrive are buffered and raise DATA_AVAILABLE without being
 * consumed; DSR, CTS and CD are high while the link is up and drop, with their events, when the
 * far end closes it. Line parameters and flow control are accepted and have no effect on TCP.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.TooManyListenersException;

public class SerialPort {
	public static final int FLOWCONTROL_NONE = 0;
	public static final int FLOWCONTROL_RTSCTS_IN = 1;
	public static final int FLOWCONTROL_RTSCTS_OUT = 2;
	public static final int FLOWCONTROL_XONXOFF_IN = 4;
	public static final int FLOWCONTROL_XONXOFF_OUT = 8;
	public static final int PARITY_NONE = 0;
	public static final int PARITY_ODD = 1;
	public static final int PARITY_EVEN = 2;
	public static final int PARITY_MARK = 3;
	public static final int PARITY_SPACE = 4;
	public static final int DATABITS_7 = 7;
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int STOPBITS_2 = 2;

	private final Socket socket;
	private final Object lock = new Object();
	private byte[] buffer = new byte[256];
	private int count = 0;
	private boolean fresh = false;
	private volatile boolean up = true;
	private volatile boolean closed = false;
	private int receiveTimeout = 0;
	private SerialPortEventListener listener;
	private boolean notifyData, notifyDSR, notifyCTS;

	private final InputStream in = new InputStream() {
		public int available() {
			synchronized (lock) {
				return count;
			}
		}

		public int read() throws IOException {
			synchronized (lock) {
				long end = System.currentTimeMillis() + receiveTimeout;
				while (count == 0 && up) {
					long left = end - System.currentTimeMillis();
					if (receiveTimeout > 0 && left <= 0)
						return -1;
					try {
						lock.wait(receiveTimeout > 0 ? left : 0);
					} catch (InterruptedException e) {
						throw new IOException(e);
					}
				}
				if (count == 0)
					return -1;
				int b = buffer[0] & 0xFF;
				System.arraycopy(buffer, 1, buffer, 0, --count);
				return b;
			}
		}
	};

	SerialPort(Socket socket) {
		this.socket = socket;
		Thread reader = new Thread(this::receive, "SerialPort reader");
		reader.setDaemon(true);
		reader.start();
		Thread dispatcher = new Thread(this::dispatch, "SerialPort events");
		dispatcher.setDaemon(true);
		dispatcher.start();
	}

	private void receive() {
		byte[] chunk = new byte[256];
		try {
			InputStream link = socket.getInputStream();
			for (int n; (n = link.read(chunk)) > 0;) {
				synchronized (lock) {
					while (count + n > buffer.length)
						buffer = Arrays.copyOf(buffer, buffer.length * 2);
					System.arraycopy(chunk, 0, buffer, count, n);
					count += n;
					fresh = true;
					lock.notifyAll();
				}
			}
		} catch (IOException e) {
		}
		synchronized (lock) {
			up = false;
			lock.notifyAll();
		}
		if (!closed) {
			if (notifyDSR)
				fire(SerialPortEvent.DSR);
			if (notifyCTS)
				fire(SerialPortEvent.CTS);
		}
	}

	// Raises DATA_AVAILABLE for new bytes, and again while the listener keeps taking some of them.
	private void dispatch() {
		while (!closed) {
			int before;
			synchronized (lock) {
				while (!closed && !(fresh && count > 0 && notifyData && listener != null)) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				fresh = false;
				before = count;
			}
			fire(SerialPortEvent.DATA_AVAILABLE);
			synchronized (lock) {
				fresh |= count > 0 && count < before;
			}
		}
	}

	private void fire(int type) {
		SerialPortEventListener l = listener;
		if (l != null && !closed)
			l.serialEvent(new SerialPortEvent(this, type));
	}

	public InputStream getInputStream() throws IOException {
		return in;
	}

	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	/**
	 * Every line parameter is ignored here; the javax.comm port applies baud rate, data bits, stop
	 * bits and parity.
	 */
	public void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException {
	}

	/**
	 * Flow control is ignored in this stub, unlike javax.comm, which sets the port's handshaking.
	 */
	public void setFlowControlMode(int flowcontrol) throws UnsupportedCommOperationException {
	}

	public void enableReceiveTimeout(int milliseconds) throws UnsupportedCommOperationException {
		receiveTimeout = milliseconds;
	}

	public void addEventListener(SerialPortEventListener l) throws TooManyListenersException {
		if (listener != null)
			throw new TooManyListenersException();
		synchronized (lock) {
			listener = l;
			lock.notifyAll();
		}
	}

	public void removeEventListener() {
		listener = null;
	}

	public void notifyOnDataAvailable(boolean enable) {
		synchronized (lock) {
			notifyData = enable;
			lock.notifyAll();
		}
	}

	public void notifyOnDSR(boolean enable) {
		notifyDSR = enable;
	}

	public void notifyOnCTS(boolean enable) {
		notifyCTS = enable;
	}

	public void notifyOnOverrunError(boolean enable) {
	}

	public void notifyOnParityError(boolean enable) {
	}

	public void notifyOnFramingError(boolean enable) {
	}

	/**
	 * DTR is not driven here, unlike javax.comm, where this raises or lowers the line.
	 */
	public void setDTR(boolean dtr) {
	}

	/**
	 * RTS is likewise ignored, where javax.comm drives it.
	 */
	public void setRTS(boolean rts) {
	}

	/**
	 * DSR follows the TCP link, not a modem line as in javax.comm.
	 */
	public boolean isDSR() {
		return up;
	}

	public boolean isCTS() {
		return up;
	}

	public boolean isCD() {
		return up;
	}

	public void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException e) {
		}
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
