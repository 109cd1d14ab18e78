/*
 * Checks the Code encoder against fixed inputs: digit arrays become a string and decode back, with
 * an odd count gaining a trailing 0; any number outside 0 to 9 throws
 * InvalidNumberToBeEncodedException; and an array of 32 method flags survives a round trip.
 */
package com.quaravio.loadpuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CodeTest {

	@Test
	public void digitPairsBecomeLettersOrStayDigits() throws Exception {
		// Nine cells is an odd count, so the last cell has no partner and decoding returns ten
		// values.
		int[] cells = { 0, 0, 5, 1, 5, 2, 9, 9, 3 };
		String code = Code.encoding(cells);
		// 00 -> A, 51 -> z, 52 and 99 have no letter, the odd 3 pairs with 0 -> e
		assertEquals("Az5299e", code);
		assertArrayEquals(new int[] { 0, 0, 5, 1, 5, 2, 9, 9, 3, 0 }, Code.decoding(code));
	}

	@Test
	public void numbersOutsideOneDigitAreRefused() {
		// Each array holds one value outside 0 to 9: too large or negative in the first slot, too
		// large in the second.
		for (int[] bad : new int[][] { { 10, 1 }, { -1, 1 }, { 1, 12 } }) {
			try {
				Code.encoding(bad);
				fail();
			} catch (InvalidNumberToBeEncodedException expected) {
			}
		}
	}

	@Test
	public void methodFlagsRoundTrip() {
		boolean[] methods = new boolean[32];
		methods[0] = methods[2] = methods[23] = true;
		assertArrayEquals(methods, Code.decoding(Code.encoding(methods), 32));
		// An all-false flag array encodes to a single character.
		assertEquals("A", Code.encoding(new boolean[32]));
	}
}
