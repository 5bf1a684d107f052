/*
 * Delivers JPOS events to an EventCallbacks target either at once or, between suspend() and
 * resume(), by buffering them and replaying them in posting order. postEvent picks the path from
 * the freezeEvents flag. resume clears that flag, replays the buffer, then empties it through
 * initialize. Only StatusUpdateEvent instances reach the callback, and other event types are
 * discarded when dispatched.
 */
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/**
 * The JposEventThread class serves as a common work class for thread dispatching events.
 *
 */
public class JposEventThread implements Runnable{

    private static final int EVENT_STACK_SIZE = 30;

    private EventCallbacks cb=null;
    private boolean freezeEvents = false;
    /**
     * Fixed buffer of 30 events posted while frozen; evLevel counts the filled slots from index 0,
     * so a 31st post while suspended is dropped.
     */
    private JposEvent[] eventStack = new JposEvent[EVENT_STACK_SIZE];
    private int evLevel=0;

    public JposEventThread(EventCallbacks eventcallbacks) {
        this.cb = eventcallbacks;
        this.initialize();
    }


    private void initialize() {
        this.evLevel=0;
        for (int i=0; i<EVENT_STACK_SIZE; i++)
            this.eventStack[i]=null;
    }

    public void suspend() {
        this.freezeEvents=true;
    }

    public void resume() {
        this.freezeEvents=false;
        if (this.evLevel>EVENT_STACK_SIZE)
            this.evLevel=EVENT_STACK_SIZE;

        for(int i=0; i<this.evLevel; i++)
            this.fireEvent(this.eventStack[i]);

        // Emptying after the replay keeps the same events from being delivered again on a later
        // resume.
        this.initialize();
    }


    public void terminate() {
    }

    public void postEvent(JposEvent je) {
        if (this.freezeEvents) {
            // events posted while the stack is full are dropped
            if (this.evLevel<EVENT_STACK_SIZE) {
                this.eventStack[this.evLevel]=je;
                this.evLevel++;
            }
            if (this.evLevel>EVENT_STACK_SIZE) {
                this.evLevel=EVENT_STACK_SIZE;
            }
        }
        else {
            fireEvent(je);
        }
    }

    public void run() {
    }

    private void fireEvent(JposEvent je) {
        // Any event that is not a StatusUpdateEvent falls through here without reaching the
        // callback.
        if (je instanceof StatusUpdateEvent) {
                fireStatusUpdateEvent((StatusUpdateEvent) je);
            }
    }


    private void fireStatusUpdateEvent(StatusUpdateEvent se) {
        this.cb.fireStatusUpdateEvent(se);
    }

}
