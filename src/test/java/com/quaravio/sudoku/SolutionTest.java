/*
 * Exercises the step-by-step solution screen and the help pages for solving methods. solution
 * opens a game at a difficulty and follows its solution menu item. The walk test clicks one button
 * whose label cycles Next, Excute and finally Exit, checking that each step marks cells and names
 * a method, and that the board ends equal to the answer. helpPage maps a WebView's loaded asset
 * URL back to the file in assets and checks that its anchor exists; it serves both the Learn
 * button and every Methods value.
 */
package com.quaravio.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quaravio.loadpuzzle.Methods;
import com.quaravio.loadpuzzle.Sodu;
import com.quaravio.sudoku.activity.GameActivity;
import com.quaravio.sudoku.activity.MethodActivity;
import com.quaravio.sudoku.activity.SoluActivity;
import com.quaravio.sudoku.tool.ForeView;
import com.quaravio.sudoku.util.GameMode;
import com.quaravio.sudoku.util.MethodName;

import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SolutionTest extends AppTest {
	/**
	 * MENU_SOLUTION is an item of the game menu; MENU_LEARN and MENU_RETURN are items of the
	 * solution screen's menu.
	 */
	static final int MENU_SOLUTION = 5, MENU_LEARN = 2, MENU_RETURN = 3;

	private static SoluActivity solution(int rating) {
		GameActivity game = newGame(welcome(), rating);
		menu(game, MENU_SOLUTION);
		return follow(game, SoluActivity.class);
	}

	private static String helpPage(MethodActivity activity) throws Exception {
		String url = shadowOf((WebView) activity.findViewById(R.id.methodview)).getLastLoadedUrl();
		String path = url.substring("file:///android_asset/".length());
		String anchor = path.contains("#") ? path.substring(path.indexOf('#') + 1) : "";
		path = path.replaceAll("#.*", "");
		// The \A delimiter makes the whole stream one token; opening a missing asset throws, which
		// fails the test.
		String page = new Scanner(activity.getAssets().open(path)).useDelimiter("\\A").next();
		// The URL is the failure message, and an anchor passes only if the page has an element
		// with that id.
		assertTrue(url, anchor.isEmpty() || page.contains("id=\"" + anchor + "\""));
		return url;
	}

	@Test
	public void nextMarksExcuteAppliesExitCloses() throws Exception {
		SoluActivity solu = solution(3);
		GameMode game = GameMode.getInstance();
		for (int i = 0; i < 81; i++) {
			// On the solution board, empty cells read -1 and filled cells match the game's grid.
			int expected = isEmpty(i / 9, i % 9) ? -1 : game._grid[i / 9][i % 9].get_value();
			assertEquals(expected, cell(solu, i / 9, i % 9).get_node().get_value());
		}
		Button next = (Button) solu.findViewById(R.id.btn_next_excute);
		TextView method = (TextView) solu.findViewById(R.id.tv_method);
		ForeView fore = (ForeView) solu.findViewById(R.id.ctv_fore);
		boolean chain = false;
		// Each pass clicks twice: Next shows a hint and turns the label to Excute, and the second
		// click applies it.
		while (next.getText().toString().equals("Next")) {
			next.performClick();
			assertEquals("Excute", next.getText().toString());
			boolean marked = false;
			for (int i = 0; i < 81; i++)
				marked |= cell(solu, i / 9, i % 9).get_hint() != null;
			assertTrue(marked);
			if (method.getText().toString().equals(MethodName.getMethodName(Methods.XChain.getValue()))) {
				chain = true;
				// An X-Chain hint must draw a path of at least three nodes.
				assertTrue(fore.get_path().get_path().size() >= 3);
			} else {
				assertNotEquals("", method.getText().toString());
			}
			next.performClick();
		}
		// The rating-3 puzzle is expected to need at least one X-Chain step.
		assertTrue(chain);
		assertEquals("Exit", next.getText().toString());
		assertEquals("The hints are complete.", method.getText().toString());
		for (int i = 0; i < 81; i++)
			assertEquals(answer(i / 9, i % 9), cell(solu, i / 9, i % 9).get_node().get_value());
		assertFalse(solu.isFinishing());
		next.performClick();
		// Only the Exit click finishes the screen.
		assertTrue(solu.isFinishing());
		// the walk is rewound for the next visit
		assertTrue(Sodu.getInstance(solu).isSolutionAvaliable());
	}

	@Test
	public void learnMoreOpensTheMethodsHelpPage() throws Exception {
		SoluActivity solu = solution(0);
		Button learn = (Button) solu.findViewById(R.id.btn_hint_exit);
		learn.performClick();
		// Lets any start of a help screen run before checking that none was queued.
		idle();
		// no hint shown yet: nothing to look up
		assertEquals(null, shadowOf(solu).getNextStartedActivity());
		solu.findViewById(R.id.btn_next_excute).performClick();
		String name = ((TextView) solu.findViewById(R.id.tv_method)).getText().toString();
		learn.performClick();
		MethodActivity help = follow(solu, MethodActivity.class);
		String url = helpPage(help);
		assertTrue(url, url.startsWith("file:///android_asset/help/tech_singles.php.htm#"));
		// The first step at rating 0 is expected to be a single, which maps to anchor n1 when it
		// is a Naked Single and h1 otherwise.
		assertEquals(name.equals("Naked Single") ? "n1" : "h1", url.substring(url.indexOf('#') + 1));

		menu(solu, MENU_LEARN);
		// The menu's Learn item loads the same page as the button.
		assertEquals(url, helpPage(follow(solu, MethodActivity.class)));
		menu(solu, MENU_RETURN);
		assertTrue(solu.isFinishing());
	}

	@Test
	public void everyMethodHasAHelpPageWithItsAnchor() throws Exception {
		for (Methods method : Methods.values()) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MethodActivity.class);
			// Each method is opened directly by its value under the extra "method"; helpPage fails
			// the test if the page or anchor is absent.
			intent.putExtra("method", method.getValue());
			helpPage(Robolectric.buildActivity(MethodActivity.class, intent).setup().get());
		}
	}
}
