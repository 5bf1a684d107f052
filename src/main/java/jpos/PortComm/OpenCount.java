/*
 * Integer counter starting at 0 whose reads and changes all synchronize on the instance; nothing
 * stops decrement from going below zero.
 */
package jpos.PortComm;

public class OpenCount
{
    public OpenCount()
    {
        CUSTOM_openCount = 0;
    }

    public synchronized int getValue()
    {
        return CUSTOM_openCount;
    }

    public synchronized void increment()
    {
        CUSTOM_openCount++;
    }

    public synchronized void decrement()
    {
        CUSTOM_openCount--;
    }

    private int CUSTOM_openCount = 0;
}
