/*
 * Loads the bundled puzzles through the Sodu singleton and checks every level of every rating.
 * Each level must have one solution, and its hints must agree with the solved grid and together
 * fill it. The methods list must match the methods the hints used. Further tests cover how
 * difficulties clamp, how level indices wrap, the exceptions thrown before a difficulty is set or
 * when the data list is empty, and the hint cursor with its reset.
 */
package com.quaravio.loadpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoduTest {
	private Sodu sodu;

	@Before
	public void load() throws Exception {
		// Releasing first makes getInstance build a new Sodu with no difficulty chosen, which
		// loadingNeedsADifficultyWithData relies on.
		Sodu.release();
		Context context = RuntimeEnvironment.getApplication();
		sodu = Sodu.getInstance(context);
	}

	/** Every level walks from its givens to the solved grid with true steps only. */
	@Test
	public void everyLevelHasOneSolutionAndTrueHints() throws Exception {
		assertEquals(4, sodu.getMaxDifficulty());
		int[] levels = { 3, 3, 16, 5 };
		// Starts above any possible count of givens. After each rating it takes that rating's
		// least count, so every rating's largest count must be below the previous rating's
		// smallest and the ratings never overlap.
		int fewest = 82;
		boolean locked = false, chain = false;
		for (int rating = 0; rating < 4; rating++) {
			sodu.setDifficulty(rating);
			assertEquals(levels[rating], sodu.getTotalLevel());
			int most = 0, least = 82;
			for (int level = 0; level < levels[rating]; level++) {
				sodu.loadGivens(level);
				assertEquals(1, sodu.getData().checkAnswer());
				Node[][] solved = sodu.getSolvedData().get_grid();
				int[] values = new int[81];
				int givens = 0;
				for (int i = 0; i < 81; i++) {
					values[i] = sodu.getData().get_grid()[i / 9][i % 9].get_value();
					givens += values[i] == 0 ? 0 : 1;
				}
				most = Math.max(most, givens);
				least = Math.min(least, givens);
				sodu.loadSolution();
				assertTrue(sodu.isSolutionAvaliable());
				boolean[] used = new boolean[32];
				// Hint candidates are 0-based, hence candidate + 1 against the digit. A set-mode
				// hint must place the answer into a cell that is still empty, and a removal hint
				// must never remove the answer.
				for (Hint hint = sodu.getNextHint(); hint != null; hint = sodu.getNextHint()) {
					used[hint.get_method().getValue()] = true;
					for (Cell cell : hint.get_conclusion()) {
						int answer = solved[cell.get_index() / 9][cell.get_index() % 9].get_value();
						for (int candidate : cell.get_candidates()) {
							if (hint.isSetMode()) {
								assertEquals(0, values[cell.get_index()]);
								assertEquals(answer, candidate + 1);
								values[cell.get_index()] = answer;
							} else {
								assertTrue(answer != candidate + 1);
							}
						}
					}
					if (hint.get_method() == Methods.XChain) {
						chain = true;
						assertTrue(hint.getLinkLine().size() >= 4);
					}
					locked |= hint.get_method() == Methods.LockedCandidate;
				}
				// After the last hint every cell, given or placed, must equal the solved grid, so
				// the hints alone finish the puzzle.
				for (int i = 0; i < 81; i++)
					assertEquals(solved[i / 9][i % 9].get_value(), values[i]);
				ArrayList<Methods> info = sodu.getMethodsInformation();
				for (int m = 0; m < 32; m++)
					assertEquals(used[m], info.contains(Methods.values()[Math.min(m, 25)]));
			}
			assertTrue(most < fewest);
			fewest = least;
		}
		assertTrue(locked && chain);
	}

	@Test
	public void difficultiesClampAndLevelsWrapAround() throws Exception {
		sodu.setDifficulty(Difficulty.Invalid);
		assertEquals(Difficulty.values()[0], sodu.getCurrentDifficulty());
		sodu.setDifficulty(Difficulty.Crazy);
		assertEquals(Difficulty.values()[3], sodu.getCurrentDifficulty());
		assertEquals(5, sodu.getTotalLevel());
		// With Crazy's 5 levels, -1 wraps to index 4 and 5 wraps to index 0; loading 4 again gives
		// back the ID first seen there.
		sodu.loadGivens(-1);
		assertEquals(4, sodu.get_currentIndex());
		int last = sodu.getID();
		sodu.loadGivens(5);
		assertEquals(0, sodu.get_currentIndex());
		sodu.loadGivens(4);
		assertEquals(last, sodu.getID());
	}

	@Test
	public void loadingNeedsADifficultyWithData() throws Exception {
		try {
			sodu.loadGivens(0);
			fail();
		} catch (NotInitializedException expected) {
		}
		sodu.setDifficulty(0);
		((ArrayList<?>) ReflectionHelpers.getField(sodu, "_data")).clear();
		try {
			sodu.loadGivens(0);
			fail();
		} catch (NoDataAvaliableException expected) {
		}
	}

	@Test
	public void hintsStopAfterTheLastAndResetRewinds() throws Exception {
		sodu.setDifficulty(0);
		sodu.loadGivens(0);
		// Before loadSolution there are no hints yet, so getNextHint returns null at once.
		assertNull(sodu.getNextHint());
		sodu.loadSolution();
		Hint first = sodu.getNextHint();
		int count = 1;
		while (sodu.getNextHint() != null)
			count++;
		// Once the last hint is used the solution counts as unavailable, and resetHint rewinds the
		// cursor so the same first hint comes again.
		assertFalse(sodu.isSolutionAvaliable());
		sodu.resetHint();
		assertEquals(first.get_conclusion().get(0).get_index(), sodu.getNextHint().get_conclusion().get(0).get_index());
		assertTrue(count > 1);
	}
}
