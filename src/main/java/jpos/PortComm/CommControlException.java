/*
 * Checked exception carrying an integer result code and, optionally, the exception behind it;
 * without a given description the message reads "JPOS Exception=" followed by the code.
 */
package jpos.PortComm;

public class CommControlException extends Exception
{
    public CommControlException(int errorCode)
    {
        this(errorCode, "JPOS Exception=" + Integer.toString(errorCode));
    }

    /**
     * The string must parse as a decimal int; anything else makes Integer.parseInt throw
     * NumberFormatException instead.
     */
    public CommControlException(String errorCode)
    {
        this(Integer.parseInt(errorCode), "JPOS Exception=" + errorCode);
    }

    public CommControlException(int errorCode, String description)
    {
        this(errorCode, description, null);
    }

    public CommControlException(int errorCode, String description, Exception origException)
    {
        super(description);

        this.resultCode = errorCode;
        this.origException = origException;
    }

    public int getResultCode()
    {
        return this.resultCode;
    }


    public Exception getOrigException()
    {
        return this.origException;
    }

    protected int resultCode = 0;
    private Exception origException = null;
}
