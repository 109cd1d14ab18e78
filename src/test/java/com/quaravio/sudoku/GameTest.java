/*
 * Plays whole games through the UI with AppTest's helpers. Start on Welcome opens the first
 * unsolved level of the chosen rating. Cells take digits and notes, with erase, undo, Note All and
 * Reset. The last right digit brings up the win dialog and keeps the better time in sodu.db. Back
 * saves the game so Welcome's Resume can restore it after a fresh process. New Game either moves
 * to the next unsolved level or offers the upgrade. Tests write and read tb_info rows directly to
 * choose which levels count as solved.
 */
package com.quaravio.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvonor.android.util.Stopwatch;
import com.quaravio.loadpuzzle.Methods;
import com.quaravio.loadpuzzle.Node;
import com.quaravio.loadpuzzle.Sodu;
import com.quaravio.sudoku.activity.GameActivity;
import com.quaravio.sudoku.activity.WelcomeActivity;
import com.quaravio.sudoku.setting.Setting;
import com.quaravio.sudoku.setting.Theme;
import com.quaravio.sudoku.tool.NodeView;
import com.quaravio.sudoku.tool.SoduDBAdapter;
import com.quaravio.sudoku.util.GameMode;
import com.quaravio.sudoku.util.MethodName;
import com.quaravio.sudoku.util.NodeValue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class GameTest extends AppTest {
	/**
	 * Positions of the entries in GameActivity's options menu, passed to menu() as item ids.
	 */
	static final int MENU_NEW_GAME = 2, MENU_NOTE_ALL = 6, MENU_RESET = 7, MENU_PUZZLE_INFO = 8;

	private static String text(GameActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/** The first empty cell at or after the given index, row by row. */
	private static int empty(int from) {
		// Uses isEmpty, so a cell the player already filled is still found; returns -1 when no
		// cell from there on is empty.
		for (int i = from; i < 81; i++)
			if (isEmpty(i / 9, i % 9))
				return i;
		return -1;
	}

	private static void fillAllButOne(GameActivity game, int last) {
		// With last set to -1 no index is skipped and every empty cell is filled, which completes
		// the puzzle.
		for (int i = 0; i < 81; i++)
			if (i != last && isEmpty(i / 9, i % 9))
				play(game, i / 9, i % 9, answer(i / 9, i % 9));
	}

	private static Cursor bestTimes() {
		SoduDBAdapter adapter = new SoduDBAdapter(RuntimeEnvironment.getApplication());
		adapter.open();
		// Rows are selected by the global id that Setting holds for the puzzle now open.
		return adapter.get_sqliteDB().rawQuery(
				"select status, best_time, level from tb_info where global = ?",
				new String[] { Setting.getInstance(RuntimeEnvironment.getApplication()).get_globalID() + "" });
	}

	private static void setBestTime(int global, long time) {
		SoduDBAdapter adapter = new SoduDBAdapter(RuntimeEnvironment.getApplication());
		adapter.open();
		ContentValues cv = new ContentValues();
		cv.put("best_time", time);
		// Changes every row with that global id, so a test can set a stored best time that a later
		// win cannot beat.
		adapter.get_sqliteDB().update("tb_info", cv, "global = ?", new String[] { global + "" });
		adapter.close();
	}

	@Test
	public void startOpensTheFirstUnsolvedLevelOfTheChosenRating() throws Exception {
		// Marks Medium (rating 1), level 0 as solved under an id no test puzzle uses, so the level
		// search skips level 0.
		solved(999, 1, 0, 5000);
		WelcomeActivity welcome = welcome();
		welcome.findViewById(R.id.imgbtn_start).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Select Difficulty", shadowOf(dialog).getTitle().toString());
		Spinner ratings = (Spinner) dialog.findViewById(R.id.new_game_spinner);
		assertEquals(4, ratings.getCount());
		assertEquals("Medium", ratings.getItemAtPosition(1));
		ratings.setSelection(1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent intent = shadowOf(welcome).peekNextStartedActivity();
		// Start puts ACTION 0 into the intent that opens the game.
		assertEquals(0, intent.getExtras().getInt(WelcomeActivity.ACTION));
		ActivityController<GameActivity> controller = start(welcome, GameActivity.class);
		GameActivity game = controller.get();

		// level 0 of Medium is solved, so level 1 opens: display id 1 * 200 + 1 + 1
		assertEquals("NO.0202", text(game, R.id.tv_golbal_id));
		// The rating bar shows the rating index plus one: Medium, index 1, shows 2 stars.
		assertEquals(2.0f, ((RatingBar) game.findViewById(R.id.tb_rating)).getRating(), 0f);
		Node[][] givens = Sodu.getInstance(game).getData().get_grid();
		int[] mapping = GameMode.getInstance()._mapping;
		for (int i = 0; i < 81; i++) {
			Node given = givens[i / 9][i % 9];
			int shown = cell(game, i / 9, i % 9).get_node().get_value();
			// Shown digits go through GameMode's mapping: a given v appears as mapping[v - 1], and
			// a blank appears as -1.
			assertEquals(given.isBlank() ? -1 : mapping[given.get_value() - 1], shown);
		}
		// The sleep lets real time pass for GameMode's total while idleFor runs the stopwatch
		// tick. The shown time must be at least 00:01 and no later than that total.
		Thread.sleep(1100);
		idleFor(1);
		String shown = text(game, R.id.tv_play_time);
		assertTrue(shown, shown.compareTo("00:01") >= 0
				&& shown.compareTo(Stopwatch.toMinuteStyle(GameMode.getInstance().getTotalTime())) <= 0);
		// once the screen is gone its clock stops
		controller.destroy();
		((TextView) game.findViewById(R.id.tv_play_time)).setText("");
		// With the activity destroyed, no tick may write the time again, so the blanked text stays
		// blank through two more seconds.
		idleFor(2);
		assertEquals("", text(game, R.id.tv_play_time));
	}

	@Test
	public void playingACell() {
		GameActivity game = newGame(welcome(), 0);
		// right and wrong are the first two empty cells in row order, and peer is another empty
		// cell in right's row.
		int right = empty(0), wrong = empty(right + 1), peer = -1;
		int r = right / 9, c = right % 9, digit = answer(r, c);
		for (int i = 0; i < 9 && peer < 0; i++)
			if (isEmpty(r, i) && i != c)
				peer = r * 9 + i;
		// a note in a peer cell, then the right digit: it stays blue and the peer loses the note
		game.findViewById(R.id.btn_note).performClick();
		play(game, peer / 9, peer % 9, digit);
		game.findViewById(R.id.btn_note).performClick();
		// The note is checked after note mode is turned off again, so the next play places a
		// digit.
		assertEquals(NodeValue.NORMAL, GameMode.getInstance()._grid[peer / 9][peer % 9].get_candidates()[digit - 1]);
		play(game, r, c, digit);
		assertEquals(digit, cell(game, r, c).get_node().get_value());
		assertEquals(NodeView.NUM_COLOR_WRITE, cell(game, r, c).get_colorState());
		assertEquals(NodeValue.DISABLED, cell(game, peer / 9, peer % 9).get_node().get_candidates()[digit - 1]);

		// a wrong digit shows red while auto-check is on
		int bad = answer(wrong / 9, wrong % 9) % 9 + 1;
		play(game, wrong / 9, wrong % 9, bad);
		assertEquals(NodeView.NUM_COLOR_ERROR, cell(game, wrong / 9, wrong % 9).get_colorState());
		// erase clears it, undo brings it back
		game.findViewById(R.id.btn_erase).performClick();
		idle();
		assertEquals(-1, cell(game, wrong / 9, wrong % 9).get_node().get_value());
		game.findViewById(R.id.btn_undo).performClick();
		idle();
		assertEquals(bad, cell(game, wrong / 9, wrong % 9).get_node().get_value());

		// a given does not change
		int given = 0;
		while (isEmpty(given / 9, given % 9))
			given++;
		int value = cell(game, given / 9, given % 9).get_node().get_value();
		// Same shift as above, so the given is offered a different digit and must ignore it.
		play(game, given / 9, given % 9, value % 9 + 1);
		assertEquals(value, cell(game, given / 9, given % 9).get_node().get_value());

		// a digit right in all nine rows disables its button
		Button button = (Button) game.findViewById(R.id.btn_num1 + digit - 1);
		assertTrue(button.isEnabled());
		// Fills every still-empty cell whose answer is this digit; with right already placed, the
		// digit is then in its place in all nine rows.
		for (int i = 0; i < 81; i++)
			if (isEmpty(i / 9, i % 9) && answer(i / 9, i % 9) == digit)
				play(game, i / 9, i % 9, digit);
		assertFalse(button.isEnabled());

		// a new game starts with nothing to undo
		menu(game, MENU_NEW_GAME);
		// New Game from level 0 of rating 0 opens level 1, shown as 0 * 200 + 1 + 1.
		assertEquals("NO.0002", text(game, R.id.tv_golbal_id));
		// After New Game the undo button shows the theme's action background.
		assertEquals(Theme.getInstance().get_bmActionBG(),
				shadowOf(game.findViewById(R.id.btn_undo).getBackground()).getCreatedFromResId());
		int[] shown = new int[81];
		for (int i = 0; i < 81; i++)
			shown[i] = cell(game, i / 9, i % 9).get_node().get_value();
		game.findViewById(R.id.btn_undo).performClick();
		idle();
		// Undo right after New Game must leave every cell as it was.
		for (int i = 0; i < 81; i++)
			assertEquals(shown[i], cell(game, i / 9, i % 9).get_node().get_value());
	}

	@Test
	public void notesNoteAllAndReset() {
		GameActivity game = newGame(welcome(), 0);
		int first = empty(0), r = first / 9, c = first % 9;
		game.findViewById(R.id.btn_note).performClick();
		// Tapping 3, then 5, then 3 again turns note 3 back off, so only note 5 is left and the
		// count is 1.
		play(game, r, c, 3);
		play(game, r, c, 5);
		play(game, r, c, 3);
		int[] notes = cell(game, r, c).get_node().get_candidates();
		assertEquals(NodeValue.DISABLED, notes[2]);
		assertEquals(NodeValue.NORMAL, notes[4]);
		assertEquals(1, cell(game, r, c).get_node().get_count());

		menu(game, MENU_NOTE_ALL);
		GameMode mode = GameMode.getInstance();
		for (int i = 0; i < 81; i++) {
			if (!isEmpty(i / 9, i % 9))
				continue;
			for (int d = 1; d <= 9; d++) {
				boolean seen = false;
				for (int j = 0; j < 81; j++)
					if ((j / 9 == i / 9 || j % 9 == i % 9 || (j / 27 == i / 27 && j % 9 / 3 == i % 9 / 3))
							&& mode._grid[j / 9][j % 9].get_value() == d)
						seen = true;
				assertEquals(seen ? NodeValue.DISABLED : NodeValue.NORMAL,
						cell(game, i / 9, i % 9).get_node().get_candidates()[d - 1]);
			}
		}

		game.findViewById(R.id.btn_note).performClick();
		play(game, r, c, answer(r, c));
		// Reset must clear both the digit just played and all notes in empty cells while givens
		// keep their values.
		menu(game, MENU_RESET);
		for (int i = 0; i < 81; i++) {
			NodeValue node = cell(game, i / 9, i % 9).get_node();
			if (isEmpty(i / 9, i % 9)) {
				assertEquals(-1, node.get_value());
				assertEquals(0, node.get_count());
			} else {
				assertNotEquals(-1, node.get_value());
			}
		}
	}

	@Test
	public void theLastRightDigitWinsAndKeepsTheBetterTime() {
		GameActivity game = newGame(welcome(), 0);
		int global = Setting.getInstance(game).get_globalID();
		// A stored best of one hour for this puzzle, which the first win must replace with a
		// shorter time.
		solved(global, 0, 0, 3600 * 1000L);
		int last = empty(0);
		fillAllButOne(game, last);
		// Until the last digit is played, the latest dialog is still the difficulty chooser from
		// newGame, so no win dialog has shown yet.
		assertEquals("Select Difficulty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		play(game, last / 9, last % 9, answer(last / 9, last % 9));

		AlertDialog win = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Congratulations", shadowOf(win).getTitle().toString());
		assertEquals("Replay", win.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Next level", win.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		Cursor row = bestTimes();
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals(1, row.getInt(0));
		long best = row.getLong(1);
		// The win replaced the hour with the time actually taken.
		assertTrue(best < 3600 * 1000L);

		// Replay, then a slower win keeps the better time
		win.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The stored best is now 1 ms, so the second win is slower and the row must keep 1.
		setBestTime(global, 1L);
		fillAllButOne(game, -1);
		row = bestTimes();
		row.moveToFirst();
		assertEquals(1L, row.getLong(1));
	}

	@Test
	public void backSavesAndResumeRestores() throws Exception {
		WelcomeActivity welcome = welcome();
		GameActivity game = newGame(welcome, 2);
		// Before any game is saved, Welcome shows the resume button in its off state.
		assertEquals(R.drawable.imgbtn_resume_off,
				shadowOf(welcome.findViewById(R.id.imgbtn_resume).getBackground()).getCreatedFromResId());
		int first = empty(0), digit = answer(first / 9, first % 9);
		play(game, first / 9, first % 9, digit);
		Thread.sleep(1100);
		back(game);
		// Back finishes the game screen after the digit and the second of play.
		assertTrue(game.isFinishing());

		// the app is gone and comes back: Welcome's Resume restores the game
		freshProcess();
		ActivityController<WelcomeActivity> again = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity second = again.get();
		assertEquals(R.drawable.imgbtn_resume,
				shadowOf(second.findViewById(R.id.imgbtn_resume).getBackground()).getCreatedFromResId());
		second.findViewById(R.id.imgbtn_resume).performClick();
		GameActivity resumed = follow(second, GameActivity.class);
		assertEquals(digit, cell(resumed, first / 9, first % 9).get_node().get_value());
		assertEquals(NodeView.NUM_COLOR_WRITE, cell(resumed, first / 9, first % 9).get_colorState());
		// At least the 1100 ms slept before back, so the saved time was carried over.
		assertTrue(GameMode.getInstance().getTotalTime() >= 1100);
		assertEquals(2, Setting.getInstance(resumed).get_rating());
		// Rating 2, level 0 shows as 2 * 200 + 0 + 1.
		assertEquals("NO.0401", text(resumed, R.id.tv_golbal_id));
		assertEquals(3.0f, ((RatingBar) resumed.findViewById(R.id.tb_rating)).getRating(), 0f);
		menu(resumed, MENU_PUZZLE_INFO);
		String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// Puzzle Info lists the solution's methods by name, and this level's list includes naked
		// single.
		assertTrue(info, info.contains(MethodName.getMethodName(Methods.NakedSingle.getValue())));
	}

	@Test
	public void menuNewGameMovesOnOrOffersTheUpgrade() {
		GameActivity game = newGame(welcome(), 0);
		solved(998, 0, 1, 5000);
		menu(game, MENU_NEW_GAME);
		// Row 998 marks level 1 of rating 0 as solved, so New Game from level 0 skips to level 2,
		// shown as NO.0003.
		assertEquals(2, Setting.getInstance(game).get_level());
		assertEquals("NO.0003", text(game, R.id.tv_golbal_id));

		solved(997, 0, 0, 5000);
		solved(996, 0, 2, 5000);
		// With levels 0, 1 and 2 all marked solved, rating 0 has no unsolved level left, so New
		// Game shows the upgrade dialog and the level stays 2.
		menu(game, MENU_NEW_GAME);
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertNotNull(upgrade.findViewById(R.id.Button_Upgrade_Buy));
		assertEquals(2, Setting.getInstance(game).get_level());
	}

	@Test
	public void puzzleInfoListsTheSolutionsMethods() throws Exception {
		// The first level of rating 3 uses an X-chain, which must appear in Puzzle Info.
		GameActivity game = newGame(welcome(), 3);
		menu(game, MENU_PUZZLE_INFO);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(info).getMessage().toString();
		assertTrue(message, message.contains(MethodName.getMethodName(Methods.XChain.getValue())));
		StringBuilder expected = new StringBuilder();
		// The message must be exactly the method names in getMethodsInformation order, one per
		// line, with no line break after the last.
		for (Methods m : Sodu.getInstance(game).getMethodsInformation())
			expected.append(expected.length() == 0 ? "" : "\n").append(MethodName.getMethodName(m.getValue()));
		assertEquals(expected.toString(), message);
	}
}
