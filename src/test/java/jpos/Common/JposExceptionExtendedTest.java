/*
 * Checks the two text forms of JposExceptionExtended. toString gives a header line, the ID and the
 * description. printableErrorMessage adds a ClassName line, which reads null after the
 * two-argument constructor. The ID also comes back as the error code.
 */
package jpos.Common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The printable message of an extended error. */
class JposExceptionExtendedTest {

	@Test
	void printsIdMessageAndClassName() {
		JposExceptionExtended plain = new JposExceptionExtended(7001, "Bad value");
		JposExceptionExtended named = new JposExceptionExtended(7002, "Bad width", "CreateBarCode");
		assertEquals("[JposExceptionExtended]\nException ID: 7001\nDescription: Bad value", plain.toString());
		assertEquals("[JposExceptionExtended]\nException ID: 7001\nDescription: Bad value\nClassName: null",
				plain.printableErrorMessage());
		assertEquals("[JposExceptionExtended]\nException ID: 7002\nDescription: Bad width", named.toString());
		assertEquals("[JposExceptionExtended]\nException ID: 7002\nDescription: Bad width\nClassName: CreateBarCode",
				named.printableErrorMessage());
		assertEquals(7002, named.getErrorCode());
	}
}
