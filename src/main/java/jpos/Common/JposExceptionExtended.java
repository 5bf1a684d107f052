/*
 * Carries a JavaPOS error code and message, keeps its own copies of both plus an optional class
 * name, and renders them as text. Implementing JposPrinterConstant brings the extended codes into
 * scope.
 */
package jpos.Common;

import jpos.JposException;

public class JposExceptionExtended extends JposException implements JposPrinterConstant
{
	private int	Exception_ID;
	private String	Exception_Message;
	public String className;

	public JposExceptionExtended( int argID, String argMessage ) {
		super( argID, argMessage );
		Exception_ID		 = argID;
		Exception_Message	 = argMessage;
		className			 = null;
	}

	public JposExceptionExtended( int argID, String argMessage, String argClassName ) {
		super( argID, argMessage );
		Exception_ID		 = argID;
		Exception_Message	 = argMessage;
		className			 = argClassName;
	}

	public String toString(){
		return "[JposExceptionExtended]\n" + "Exception ID: " + Exception_ID + "\nDescription: " + Exception_Message;
	}

	/**
	 * Same text as toString with the class name appended, which prints as "null" when the
	 * two-argument constructor was used.
	 */
	public String printableErrorMessage(){
		return "[JposExceptionExtended]\n" + "Exception ID: " + Exception_ID + "\nDescription: " + Exception_Message + "\nClassName: " + className;
	}

	public int getExceptionID(){
		return Exception_ID;
	}

	public String ExceptionMessage(){
		return Exception_Message;
	}
}
