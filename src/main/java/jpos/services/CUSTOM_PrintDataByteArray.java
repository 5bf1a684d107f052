package jpos.services;

import java.util.Vector;

/**
 * Print data buffer that collects appended byte chunks
 * and joins them in getBytes().
 */

public class CUSTOM_PrintDataByteArray {

    Vector  byteArray = null;
    int   length = 0;
    public CUSTOM_PrintDataByteArray() {
        byteArray = new Vector();
        length = 0;
    }

    public CUSTOM_PrintDataByteArray(byte[] arr) {
        byteArray = new Vector();
        length = 0;
        append(arr);
    }

    /**
     * This relies on length equalling the sum of the chunk sizes, so every mutator must update
     * both together. Chunks are held by reference, so editing an appended array before this call
     * changes the output.
     */
    public byte[] getBytes() {
        byte[] arr = new byte[length];
        int i = 0;
        for (int ix = 0; ix < byteArray.size(); ix++) {
            byte[] bytes = (byte[])byteArray.elementAt(ix);
            for (int x = 0; x < bytes.length; x++) {
                arr[i++] = bytes[x];
            }
        }

        return arr;
    }

    /**
     * Inserts after position index, not before it, and an index of -1 puts arrIn first. A null
     * arrIn throws before the buffer is replaced.
     */
    public void insert(int index, byte[] arrIn) {
        Vector arr = new Vector();

        /** Keep items up to and including the index */
        for (int i = 0; i <= index; i++) {
            arr.addElement(byteArray.elementAt(i));
        }
        /** This array is the one I want to insert */
        arr.addElement(arrIn);
        /** Add the remaining items after the index */
        for (int i = index + 1; i < byteArray.size(); i++) {
            arr.addElement(byteArray.elementAt(i));
        }
        length += arrIn.length;  /** Store size for getBytes() */
        byteArray = arr;

    }

    public void append(byte c) {
        byte[] arr = new byte[1];
        arr[0] = c;
        byteArray.addElement(arr);
        length++;
    }

    public void append(byte[] bytes) {
        if (bytes != null) {
            byteArray.addElement(bytes);
            length += bytes.length;
        }
    }

    /**
     * @param byteVal : 0-255
     */
    public void append(int byteVal) {

        // Values above 255 are dropped silently, while negative values pass through as their low
        // byte.
        if (byteVal > 255) {
            return;
        }

        byte b = 0;
        if (byteVal > 127) {
            // Example: 200 becomes -56, the byte 0xC8.
            b = (byte) ((byteVal - 256));
        } else {
            b = (byte) byteVal;
        }
        append(b);
    }

    public void append(char c) {
        char[] arr = new char[1];
        arr[0] = c;
        String s = new String(arr);
        // Uses the platform default charset, so one char may add several bytes.
        append(s.getBytes());
    }

    public void append(String str) {
        append(str.getBytes());
    }

    public int length() {
        return length;
    }
}
