/*
 * Checks that a game survives packing to bytes and a string and unpacking into a fresh GameMode,
 * keeping states, digits, notes and answers, and pins down the byte order and the zero padding of
 * the number helpers. GameMode is a singleton, so release is called before each getInstance to
 * start clean.
 */
package com.quaravio.sudoku.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataFormatingTest {

	@Test
	public void aGamePacksAndUnpacksWithStatesDigitsNotesAndAnswers() {
		GameMode.release();
		GameMode game = GameMode.getInstance();
		NodeValue[][] grid = new NodeValue[9][9], answer = new NodeValue[9][9];
		int[][] state = new int[9][9];
		for (int i = 0; i < 81; i++) {
			grid[i / 9][i % 9] = new NodeValue();
			grid[i / 9][i % 9].clear();
			answer[i / 9][i % 9] = new NodeValue();
			// Every answer row holds 1..9 in order, so each answer cell should come back as its
			// column plus 1.
			answer[i / 9][i % 9].setGiven(i % 9 + 1);
		}
		grid[0][0].setGiven(1);
		state[0][0] = GameMode.INITAL;
		grid[0][1].setGiven(2);
		state[0][1] = GameMode.CORRECT;
		grid[0][2].setGiven(7);
		state[0][2] = GameMode.ERROR;
		grid[0][3].display(0);
		// Notes on candidates 0 and 8 give a pattern that unpacks as 1 at both ends, -100 between,
		// and a count of 2.
		grid[0][3].display(8);
		game.setRecourse(grid, answer);
		game.setState(state);

		String saved = DataFormating.byteToString(DataFormating.packGrid(game));
		// Releasing before unpacking makes the comparison use only what the string carried.
		GameMode.release();
		GameMode back = GameMode.getInstance();
		DataFormating.unpackGrid(DataFormating.stringToByte(saved), back);
		assertArrayEquals(state, back._state);
		for (int i = 0; i < 81; i++) {
			assertEquals(grid[i / 9][i % 9].get_value(), back._grid[i / 9][i % 9].get_value());
			assertEquals(i % 9 + 1, back._gridAnswer[i / 9][i % 9].get_value());
		}
		assertArrayEquals(new int[] { 1, -100, -100, -100, -100, -100, -100, -100, 1 },
				back._grid[0][3].get_candidates());
		assertEquals(2, back._grid[0][3].get_count());
	}

	@Test
	public void bytesAndNumbers() {
		// low byte first
		assertArrayEquals(new byte[] { 0x55, 0x40 }, DataFormating.shortToByte((short) 0x4055));
		assertEquals((short) 0xE0FF, DataFormating.byteToShort(new byte[] { (byte) 0xFF, (byte) 0xE0 }));
		// A one-byte array reads as 0.
		assertEquals(0, DataFormating.byteToShort(new byte[1]));
		// Numbers are zero-padded to four digits.
		assertEquals("0007", DataFormating.numberFormat(7));
		assertEquals("0406", DataFormating.numberFormat(406));
		assertEquals("1234", DataFormating.numberFormat(1234));
	}
}
