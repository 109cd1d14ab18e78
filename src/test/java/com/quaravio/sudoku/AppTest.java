/*
 * Base of the app's Robolectric tests. Before each test it drops the process-wide singletons so
 * every test starts like a fresh launch. Helpers drive the UI as a user would: press Start and
 * choose a rating, follow the intent an activity started, pick an options-menu item, press back,
 * and tap a cell and then a digit. Most helpers run the main looper afterwards, so posted work is
 * done before a test asserts. Others read GameMode's answer and state arrays or write a solved row
 * straight into sodu.db.
 */
package com.quaravio.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Spinner;

import com.quaravio.loadpuzzle.Sodu;
import com.quaravio.sudoku.activity.GameActivity;
import com.quaravio.sudoku.activity.WelcomeActivity;
import com.quaravio.sudoku.setting.Rating;
import com.quaravio.sudoku.setting.Setting;
import com.quaravio.sudoku.tool.NodeView;
import com.quaravio.sudoku.tool.SoduDBAdapter;
import com.quaravio.sudoku.util.GameMode;
import com.quaravio.sudoku.util.SoluMode;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs each test as a fresh start of the app: the process-wide singletons are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshProcess() {
		// Setting and Rating are cleared by static field name through reflection, so renaming
		// either field breaks every test at this step.
		ReflectionHelpers.setStaticField(Setting.class, "setting", null);
		ReflectionHelpers.setStaticField(Rating.class, "instance", null);
		Sodu.release();
		GameMode.release();
		SoluMode.release();
	}

	protected static void idle() {
		// Runs only the main-looper tasks due now. idleFor also moves the looper clock forward, so
		// delayed posts such as stopwatch ticks run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	protected static WelcomeActivity welcome() {
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	/** Welcome's Start, the rating chosen in "Select Difficulty", then Play. */
	protected static GameActivity newGame(WelcomeActivity welcome, int rating) {
		choose(welcome, rating);
		return follow(welcome, GameActivity.class);
	}

	protected static void choose(WelcomeActivity welcome, int rating) {
		welcome.findViewById(R.id.imgbtn_start).performClick();
		// Takes the latest dialog, so Start must show the difficulty dialog at once for the
		// spinner lookup to work.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.new_game_spinner)).setSelection(rating);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Starts the activity that the given one asked for last. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		return start(from, type).get();
	}

	protected static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
		idle();
		// Idling first lets a posted startActivity happen. getNextStartedActivity then takes that
		// intent off the queue, and the intent must name the expected class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Picks the item from the activity's options menu, as a user does. */
	protected static void menu(Activity activity, int id) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		assertNotNull(item);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		idle();
	}

	protected static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	protected static NodeView cell(Activity game, int row, int column) {
		// Cell view ids run ten apart per row from numTextView01, so row 2, column 3 is
		// numTextView01 + 23.
		return (NodeView) game.findViewById(R.id.numTextView01 + row * 10 + column);
	}

	/** Taps the cell, then the digit button. */
	protected static void play(Activity game, int row, int column, int digit) {
		cell(game, row, column).performClick();
		// Digit buttons have consecutive ids from btn_num1, so digit 4 is btn_num1 + 3.
		game.findViewById(R.id.btn_num1 + digit - 1).performClick();
		idle();
	}

	protected static int answer(int row, int column) {
		return GameMode.getInstance()._gridAnswer[row][column].get_value();
	}

	protected static boolean isEmpty(int row, int column) {
		// Any state other than INITAL counts as empty here, so a cell the player has filled still
		// counts as empty and only givens do not.
		return GameMode.getInstance()._state[row][column] != GameMode.INITAL;
	}

	/** A row in sodu.db as a win writes it. */
	protected static void solved(int global, int rating, int level, long bestTime) {
		SoduDBAdapter adapter = new SoduDBAdapter(RuntimeEnvironment.getApplication());
		adapter.open();
		ContentValues cv = new ContentValues();
		cv.put("global", global);
		cv.put("rating", rating);
		cv.put("level", level);
		// Status 1 is the value a win leaves, as theLastRightDigitWinsAndKeepsTheBetterTime reads
		// back.
		cv.put("status", 1);
		cv.put("best_time", bestTime);
		adapter.get_sqliteDB().insert("tb_info", null, cv);
		adapter.close();
	}
}
