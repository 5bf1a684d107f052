/*
 * Opens a POSPrinter by logical name, claims and enables it, prints a bitmap and a line of text on
 * the receipt station, and cuts the paper. A polling loop then reads power, error level, paper and
 * cover status and prints a message only when a value differs from the last one seen. The local
 * int values act as that remembered state. Cleanup in finally releases and closes the device, and
 * the program then exits.
 */
package jpos;

public class MyMainClass {
	
	public static void main(String args[]) {
	int OKAY			= 1;
	int COVER_OPEN		= 2;
	int EMPTY			= 3;
	int LOW				= 4;
	int OFF				= 5;				 
	int OFFLINE			= 6;
	int OFF_OFFLINE		= 7;
	int ONLINE			= 8;
	int UNKNOWN			= 9;
	int notify			= 1;
	// recNearEndState and recEmptyState start at 1, which no branch assigns, so the first pass
	// prints both paper states; power starts at UNKNOWN and state at OKAY, so an unknown power
	// state or a closed cover prints nothing until it changes.
	int power			= UNKNOWN;
	int state			= OKAY;
	int recNearEndState = 1;
	int recEmptyState	= 1;
	int errorLevel		= 0;
	boolean loop   = false;

	POSPrinter printer = new POSPrinter();

	try {
		printer.open("VKP80II");
		// Waits up to 1000 milliseconds for exclusive access before the device is enabled and
		// printed to.
		printer.claim(1000);
		printer.setDeviceEnabled(true);
		printer.printBitmap(POSPrinterConst.PTR_S_RECEIPT, "file:/c://rm.jpg" , 80, POSPrinterConst.PTR_BM_RIGHT);
		printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, "lTTTTTGGGGGUUUUULLLLLOOOOOPPPPPNNNNNKKKKKAAAAAQQQQQWWWWWDDDDD");
		printer.cutPaper(POSPrinterConst.PTR_CP_FULLCUT);
		// The loop runs only while loop is true, and it starts false.
		while (loop){
		int powerState = printer.getPowerState();
		errorLevel	= printer.getErrorLevel();
		if (printer.getPowerNotify() != notify) {
			System.out.println("Power has changed");
			notify = printer.getPowerNotify();
		}
		if (powerState == JposConst.JPOS_PS_OFF) {
			if (power != OFF) {
				System.out.println("Power is off");
				power = OFF;
			}
		} 
		// Power off is reported at any error level, but the other power states only when the level
		// is not fatal; for example, off-offline during a fatal error prints nothing.
		if (errorLevel != POSPrinterConst.PTR_EL_FATAL) {
			if (powerState == JposConst.JPOS_PS_OFF_OFFLINE) {
				if (power != OFF_OFFLINE) {
					System.out.println("Power is off-offline");
					power = OFF_OFFLINE;
				}
			} else if (powerState == JposConst.JPOS_PS_ONLINE) {
				if (power != ONLINE) {
					System.out.println("Power is on");
					power = ONLINE;
				}
			} else if (powerState != JposConst.JPOS_PS_OFF) {
				if (power != UNKNOWN) {
					System.out.println("Power is unknown");
					power = UNKNOWN;
				}
			}
		}
		if (printer.getRecNearEnd()) {
			if (recNearEndState != 5) {
				System.out.println("printer.getRecNearEnd() == true");
				recNearEndState = 5;
			}
		} else if (recNearEndState != 4) {
			System.out.println("printer.getRecNearEnd() == false");
			recNearEndState = 4;
		}
		if (printer.getRecEmpty()) {
			if (recEmptyState != 5) {
				System.out.println("printer.getRecEmpty() == true");
				recEmptyState = 5;
			}
		} else if (recEmptyState != 6) {
			System.out.println("printer.getRecEmpty() == false");
			recEmptyState = 6;
		}
		if (printer.getCoverOpen()) {
			if (state != COVER_OPEN) {
				System.out.println("printer.getCoverOpen() == true");
				state = COVER_OPEN;
			}
		} else if (state != OKAY) {
			System.out.println("Cover is closed");
			state = OKAY;
		}
 		}

	} catch (Exception e) {
		System.out.println(e);
		e.printStackTrace();
	} finally {
		try {
			// Release comes before close. Any exception here is swallowed, so the finished message
			// may be skipped, and the process still exits with status 0.
			printer.release();
			printer.close();
			System.out.println("SimpleJPOS - finished");
		} catch (Exception e2) {
			;
		}
	}
	System.exit(0);
}
}
