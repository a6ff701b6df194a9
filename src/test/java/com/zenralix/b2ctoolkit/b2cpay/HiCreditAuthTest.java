/*
 * Captures what HiCreditAuth.main prints by swapping System.out for a UTF-8 buffer, then checks
 * that the CardNumber hidden input appears both with its placeholder and with an empty value.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class HiCreditAuthTest {

	@Test
	void mainPrintsTheDecodedSamplePage() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			HiCreditAuth.main(new String[0]);
		} finally {
			// Restored in finally, so a throwing main still leaves System.out intact for later
			// tests.
			System.setOut(console);
		}
		String printed = out.toString("UTF-8");
		assertTrue(printed.contains("<input type=hidden name=CardNumber value='#CardNumber#'>"), printed);
		assertTrue(printed.contains("<input type=hidden name=CardNumber value=''>"), printed);
	}
}
