/*
 * Drives a JposEventThread with callbacks that record each delivered status, and -1 for any other
 * event. The list is checked right after each call with no waiting, so postEvent must finish
 * delivering before it returns. While the thread is suspended, status events are held. The first
 * resume replays at most the first 30 in posting order, and a second resume replays nothing.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/** JposEventThread holds StatusUpdateEvents while suspended and replays them on resume. */
class JposEventThreadTest {
	final List<Integer> fired = new ArrayList<>();
	final Object source = new Object();

	final EventCallbacks callbacks = new EventCallbacks() {
		public void fireStatusUpdateEvent(StatusUpdateEvent e) {
			fired.add(e.getStatus());
		}

		public void fireDataEvent(DataEvent e) {
			fired.add(-1);
		}

		public void fireDirectIOEvent(DirectIOEvent e) {
			fired.add(-1);
		}

		public void fireErrorEvent(ErrorEvent e) {
			fired.add(-1);
		}

		public void fireOutputCompleteEvent(OutputCompleteEvent e) {
			fired.add(-1);
		}

		public jpos.BaseControl getEventSource() {
			return null;
		}
	};

	@Test
	void holdsStatusEventsWhileSuspendedAndReplaysThemOnce() {
		JposEventThread thread = new JposEventThread(callbacks);
		thread.postEvent(new StatusUpdateEvent(source, 1));
		// The output-complete event must not reach the list: only status 1 is expected here.
		thread.postEvent(new OutputCompleteEvent(source, 7));
		assertEquals(List.of(1), fired);

		thread.suspend();
		// This posts 31 statuses, 100 to 130, which is one more than the replay limit the
		// assertions expect, so 130 must be dropped.
		for (int status = 100; status < 131; status++)
			thread.postEvent(new StatusUpdateEvent(source, status));
		assertEquals(List.of(1), fired);
		thread.resume();
		assertEquals(31, fired.size()); // 1, then the first 30 held: 100 to 129
		assertEquals(100, fired.get(1));
		assertEquals(129, fired.get(30));
		thread.resume();
		assertEquals(31, fired.size());
	}
}
