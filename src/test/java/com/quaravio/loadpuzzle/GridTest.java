/*
 * Tests Grid's solver on a known puzzle and two altered grids. checkAnswer counts the solutions:
 * one, two and zero here. solve works on a clone and returns a full valid grid while the original
 * keeps its blanks. solve returns null when no solution exists.
 */
package com.quaravio.loadpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GridTest {
	static final String PUZZLE = "530070000600195000098000060800060003400803001700020006060000280000419005000080079";
	static final String SOLVED = "534678912672195348198342567859761423426853791713924856961537284287419635345286179";

	/**
	 * Character i goes to row i / 9 and column i % 9, and a '0' is skipped, so that cell stays
	 * blank.
	 */
	private static Grid grid(String cells) {
		Grid grid = new Grid();
		for (int i = 0; i < 81; i++)
			if (cells.charAt(i) != '0')
				grid.setGiven(i / 9, i % 9, cells.charAt(i) - '0');
		return grid;
	}

	@Test
	public void solvesAndCountsSolutions() throws Exception {
		Grid puzzle = grid(PUZZLE);
		assertEquals(1, puzzle.checkAnswer());
		Grid solved = puzzle.clone().solve();
		for (int i = 0; i < 81; i++)
			assertEquals(SOLVED.charAt(i) - '0', solved.get_grid()[i / 9][i % 9].get_value());
		assertTrue(solved.checkValidity());
		// the puzzle itself stays as it was
		assertEquals(0, puzzle.get_grid()[0][2].get_value());

		// a 1-3 rectangle over two boxes emptied: both ways round are solutions
		StringBuilder twice = new StringBuilder(SOLVED);
		// Indices 32, 35, 41 and 44 are rows 3 and 4 at columns 5 and 8.
		for (int i : new int[] { 3 * 9 + 5, 3 * 9 + 8, 4 * 9 + 5, 4 * 9 + 8 })
			twice.setCharAt(i, '0');
		assertEquals(2, grid(twice.toString()).checkAnswer());
	}

	@Test
	public void aCellWithoutCandidatesHasNoSolution() {
		// Row 0 holds 1 to 8 and row 1 puts 9 in column 8, so cell (0, 8) has no candidate left.
		Grid broken = grid("123456780" + "000000009" + "000000000" + "000000000" + "000000000" + "000000000"
				+ "000000000" + "000000000" + "000000000");
		assertEquals(0, broken.checkAnswer());
		assertNull(broken.solve());
	}
}
