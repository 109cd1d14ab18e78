/*
 * Tests undo, cloning, winning and candidate noting on a GameMode board built fresh before each
 * test: row 0 holds 1 to 8 with an empty last cell, and everything else is empty. Tests change
 * cells directly through _grid and setState, then call the method under test.
 */
package com.quaravio.sudoku.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GameModeTest {
	private GameMode game;

	/** Row 0 holds 1..8 and an empty cell; the rest is empty. The answer's row 0 ends in 9. */
	@Before
	public void board() {
		GameMode.release();
		game = GameMode.getInstance();
		NodeValue[][] grid = new NodeValue[9][9], answer = new NodeValue[9][9];
		for (int i = 0; i < 81; i++) {
			grid[i / 9][i % 9] = new NodeValue();
			grid[i / 9][i % 9].clear();
			answer[i / 9][i % 9] = new NodeValue();
			// The answer's row r shifts by 3r plus r/3; row 1, for example, starts with
			// (0+3+0)%9+1 = 4.
			answer[i / 9][i % 9].setGiven((i % 9 + i / 9 * 3 + i / 27) % 9 + 1);
		}
		for (int c = 0; c < 8; c++)
			grid[0][c].setGiven(c + 1);
		game.setRecourse(grid, answer);
		// With null states, empty cells are later read as EMPTY.
		game.setState(null);
	}

	@Test
	public void undoStepsBackOneSnapshotAtATime() {
		// With no snapshot taken, undo reports false.
		assertFalse(game.undo());
		game.addUndoList();
		game._grid[1][0].setGiven(4);
		game.addUndoList();
		game._grid[1][1].setGiven(5);
		assertTrue(game.undo());
		assertEquals(4, game._grid[1][0].get_value());
		assertEquals(-1, game._grid[1][1].get_value());
		// The second undo restores the first snapshot, emptying (1,0) again, yet reports false
		// because no snapshot remains.
		assertFalse(game.undo());
		assertEquals(-1, game._grid[1][0].get_value());
	}

	@Test
	public void aClonedCellKeepsItsOwnCandidates() {
		NodeValue cell = game._grid[1][8];
		cell.reset();
		((NodeValue) cell.clone()).disableCandidate(0);
		assertEquals(NodeValue.NORMAL, cell.get_candidates()[0]);
	}

	@Test
	public void onlyCorrectAndGivenCellsWin() {
		// Only EMPTY cells are marked correct; the given cells of row 0 also count toward a win.
		for (int i = 0; i < 81; i++)
			if (game._state[i / 9][i % 9] == GameMode.EMPTY)
				game.setState(i / 9, i % 9, GameMode.CORRECT);
		assertTrue(game.checkWin());
		game.setState(4, 4, GameMode.ERROR);
		assertFalse(game.checkWin());
	}

	@Test
	public void noteAllLeavesWhatRowColumnAndBoxAllow() {
		game._grid[8][8].setGiven(9);
		game.setState(8, 8, GameMode.ERROR);
		game._grid[0][8].reset();
		game._grid[1][8].reset();
		// With auto-check on, noteAll ignores the 9 marked ERROR at (8,8); (0,8) keeps only 9,
		// since row 0 holds 1 to 8, and (1,8) keeps 9 as well.
		game.noteAll(true);
		// with auto-check the wrong 9 rules nothing out
		assertArrayEquals(new int[] { -100, -100, -100, -100, -100, -100, -100, -100, 1 },
				game._grid[0][8].get_candidates());
		assertEquals(1, game._grid[1][8].get_candidates()[8]);
		game._grid[1][8].reset();
		game.noteAll(false);
		// With auto-check off, the 9 in column 8 counts, so 9 is ruled out of (1,8).
		assertEquals(-100, game._grid[1][8].get_candidates()[8]);
		// 1, 2 and 3 sit in its box
		assertEquals(-100, game._grid[1][0].get_candidates()[0]);
	}
}
