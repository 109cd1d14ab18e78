/*
 * Drives the settings screen from the game and from the welcome screen, and checks that each kind
 * of change comes back to the opener as its own result code: 1 for a theme, 4 for auto-check and 2
 * for a difficulty. The opener then applies the change. Each test captures the opener's start
 * request before following into SettingActivity, and close later returns the settings result with
 * that same request. The last test goes one screen deeper, into LevelsActivity, and feeds its
 * result back to the settings screen the same way.
 */
package com.quaravio.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.GridView;
import android.widget.TextView;

import com.quaravio.loadpuzzle.Sodu;
import com.quaravio.sudoku.activity.GameActivity;
import com.quaravio.sudoku.activity.LevelsActivity;
import com.quaravio.sudoku.activity.SettingActivity;
import com.quaravio.sudoku.activity.WelcomeActivity;
import com.quaravio.sudoku.setting.Setting;
import com.quaravio.sudoku.tool.NodeView;
import com.quaravio.sudoku.tool.PreView;
import com.quaravio.sudoku.util.GameMode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {
	static final int MENU_SETTING = 3;
	/**
	 * Positions of the preferences in the settings list; performItemClick takes each one as both
	 * the position and the id.
	 */
	static final int THEME = 0, RATING = 1, LEVEL = 2, AUTO_CHECK = 3;

	/** Finishes the settings screen and hands its result to the screen that opened it. */
	private static int close(Activity opener, SettingActivity settings, Intent request) {
		back(settings);
		// The code is read only after back(settings), so it reflects whatever the settings screen
		// set on its way out.
		int result = shadowOf(settings).getResultCode();
		// receiveResult is given the Intent the opener started, which is why callers capture
		// request before following into the settings screen; the data is null because only the
		// code is asserted.
		shadowOf(opener).receiveResult(request, result, null);
		idle();
		return result;
	}

	private static int background(Activity activity, int id) {
		// Compares themes by the drawable resource a background was created from rather than by
		// pixels.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void settingsFromTheGameChangeThemeCheckingAndPuzzle() throws Exception {
		GameActivity game = newGame(welcome(), 0);
		menu(game, MENU_SETTING);
		// peek leaves the intent queued, so follow can still open the screen it names.
		Intent request = shadowOf(game).peekNextStartedActivityForResult().intent;
		SettingActivity settings = follow(game, SettingActivity.class);
		((ListPreference) settings.findPreference("theme")).setValue("1003");
		// A theme change alone yields code 1, and the game redraws both its board background and a
		// cell's background.
		assertEquals(1, close(game, settings, request));
		assertEquals(R.drawable.black_bg, background(game, R.id.background));
		assertEquals(R.drawable.black_node, background(game, R.id.numTextView55));

		// auto-check off: a wrong digit is shown as an entry, not in red
		int wrong = 0;
		// Scans row-major for the first empty cell; index 10, for example, is row 10/9 = 1, column
		// 10%9 = 1.
		while (!isEmpty(wrong / 9, wrong % 9))
			wrong++;
		// For an answer a in 1..9, a%9+1 is never a, so the digit is wrong: 9 becomes 1, 4 becomes
		// 5.
		play(game, wrong / 9, wrong % 9, answer(wrong / 9, wrong % 9) % 9 + 1);
		// Auto-check starts on, so the wrong digit is first coloured as an error.
		assertEquals(NodeView.NUM_COLOR_ERROR, cell(game, wrong / 9, wrong % 9).get_colorState());
		menu(game, MENU_SETTING);
		settings = follow(game, SettingActivity.class);
		// Clicking the auto-check row toggles its checkbox, which the next line checks is now off.
		settings.getListView().performItemClick(null, AUTO_CHECK, AUTO_CHECK);
		assertFalse(((CheckBoxPreference) settings.findPreference("auto_check")).isChecked());
		// The request captured on the first visit is passed again; turning auto-check off yields
		// code 4, and the same cell is recoloured as a plain entry.
		assertEquals(4, close(game, settings, request));
		assertEquals(NodeView.NUM_COLOR_WRITE, cell(game, wrong / 9, wrong % 9).get_colorState());

		// a new difficulty starts a new game of it
		menu(game, MENU_SETTING);
		settings = follow(game, SettingActivity.class);
		ListPreference rating = (ListPreference) settings.findPreference("rating");
		assertEquals("Hard", rating.getEntries()[2]);
		// Entry index 2 is "Hard", so value "2" selects it, and the summary updates at once.
		rating.setValue("2");
		assertEquals("Current difficulty: Hard", rating.getSummary().toString());
		assertEquals(2, close(game, settings, request));
		// The new game's number label is zero-padded to four digits.
		assertEquals("NO.0401", ((TextView) game.findViewById(R.id.tv_golbal_id)).getText().toString());
		assertEquals(2, Sodu.getInstance(game).getCurrentDifficulty().getValue());
		// The earlier wrong digit doesn't survive into the new game: no cell is left in the error
		// state.
		for (int i = 0; i < 81; i++)
			assertNotEquals(GameMode.ERROR, GameMode.getInstance()._state[i / 9][i % 9]);
	}

	@Test
	public void settingsFromWelcome() {
		WelcomeActivity welcome = welcome();
		welcome.findViewById(R.id.imgbtn_setting).performClick();
		Intent request = shadowOf(welcome).peekNextStartedActivityForResult().intent;
		SettingActivity settings = follow(welcome, SettingActivity.class);
		// The default theme summary is checked first, so the next assertion shows that setValue
		// refreshes it.
		assertEquals("Current theme: Blue", settings.findPreference("theme").getSummary().toString());
		((ListPreference) settings.findPreference("theme")).setValue("1004");
		assertEquals("Current theme: Beer", settings.findPreference("theme").getSummary().toString());
		assertEquals(1, close(welcome, settings, request));
		// The theme is kept after the settings screen closes, so a game started afterwards uses
		// it.
		GameActivity game = newGame(welcome, 0);
		assertEquals(R.drawable.beer_bg, background(game, R.id.background));
	}

	@Test
	public void levelGridShowsSolvedAndLockedLevelsAndSavesTheChoice() {
		WelcomeActivity welcome = welcome();
		welcome.findViewById(R.id.imgbtn_setting).performClick();
		SettingActivity settings = follow(welcome, SettingActivity.class);
		((ListPreference) settings.findPreference("rating")).setValue("3");
		// The grid's second item later reports this record: status 1 and best time 125000.
		solved(995, 3, 1, 125000);

		settings.getListView().performItemClick(null, LEVEL, LEVEL);
		// Here the settings screen, not the welcome screen, starts the level screen for a result.
		Intent request = shadowOf(settings).peekNextStartedActivityForResult().intent;
		LevelsActivity levels = follow(settings, LevelsActivity.class);
		GridView grid = (GridView) levels.findViewById(R.id.levels);
		assertEquals(5, grid.getCount());
		PreView solved = (PreView) grid.getAdapter().getView(1, null, grid);
		assertEquals(1, solved.get_status());
		assertEquals(125000, solved.get_bestTime());
		PreView open = (PreView) grid.getAdapter().getView(3, null, grid);
		assertEquals(0, open.get_status());
		// A level never solved reports status 0 and best time -1.
		assertEquals(-1, open.get_bestTime());

		// the fifth Advanced level is locked in the free version
		grid.performItemClick(null, 4, 4);
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertNotNull(upgrade.findViewById(R.id.Button_Upgrade_Buy));
		// A locked level opens the upgrade dialog instead of choosing, so the level screen stays
		// open.
		assertFalse(levels.isFinishing());
		upgrade.findViewById(R.id.Button_Upgrade_Dismiss).performClick();

		grid.performItemClick(null, 3, 3);
		// An open level finishes the level screen at once.
		assertTrue(levels.isFinishing());
		shadowOf(settings).receiveResult(request, shadowOf(levels).getResultCode(), null);
		assertEquals("Current level: 4", settings.findPreference("level").getSummary().toString());
		assertEquals(3, Setting.getInstance(settings).get_level());
		// The summary counts levels from 1 while the stored level counts from 0: position 3 is
		// shown as "4" and saved as 3, both in Setting and under "level" in shared_pre_name.
		assertEquals(3, settings.getSharedPreferences("shared_pre_name", 0).getInt("level", 0));
	}
}
