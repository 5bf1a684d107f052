/*
 * Gathers the result codes, port types, flow-control modes and per-type port limits used with
 * Comm. Three codes share the value 1001, so comparing a result against any one of them matches
 * all three.
 */
package jpos.PortComm;

public interface CommConst {

    public static final int COMM_SUCCESS = 0;
    public static final int COMM_E_BAT_INTERFACE = 1001;
    public static final int COMM_E_NOSUPPORT_INTERFACE = 1001;
    public static final int COMM_E_REOPEN = 10001;
    public static final int COMM_E_OFFLINE = 1009;
    public static final int COMM_E_PORTUSED = 1002;
    public static final int COMM_E_NOTPORT = 1001;
    public static final int COMM_E_STREAM = 10002;
    public static final int COMM_E_SETPARAM = 10003;
    public static final int COMM_E_LOCK = 10004;
    public static final int COMM_E_LOCKED = 1005;
    /**
     * SERIAL is 0, the port type Comm's constructor starts with.
     */
    public static final int SERIAL = 0;
    public static final int LPT = 1;
    public static final int USB = 2;
    public static final int ETHERNET = 3;
    public static final int WIRELESS = 5;
    public static final int DTRDSR = 1;
    public static final int RTSCTS = 2;
    public static final int SERIAL_MAX = 10;
    public static final int LPT_MAX = 4;
    public static final int USB_MAX = 10;
}
