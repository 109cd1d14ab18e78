/*
 * Walks the app's entry screens: the splash handing over to the welcome screen, the welcome
 * buttons and their artwork, the local "more apps" page, and the upgrade dialog. The same upgrade
 * dialog layout appears from the Upgrade button and from Back, distinguished by whether its "don't
 * ask again" checkbox is shown. The last test shows that ticking the checkbox lasts beyond one
 * welcome screen.
 */
package com.quaravio.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quaravio.sudoku.activity.MoreAppActivity;
import com.quaravio.sudoku.activity.SplashActivity;
import com.quaravio.sudoku.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeTest extends AppTest {

	@Test
	public void splashFadesIntoWelcome() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewGroup frame = (ViewGroup) splash.findViewById(android.R.id.content);
		View screen = frame.getChildAt(0);
		assertEquals(Color.BLACK, ((ColorDrawable) screen.getBackground()).getColor());
		ImageView logo = (ImageView) ((ViewGroup) screen).getChildAt(0);
		assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertFalse(splash.isFinishing());
		// Two seconds of looper time are enough for the splash to finish and queue the welcome
		// screen.
		idleFor(2);
		assertTrue(splash.isFinishing());
		WelcomeActivity welcome = follow(splash, WelcomeActivity.class);
		int[] buttons = { R.id.imgbtn_start, R.id.imgbtn_resume, R.id.imgbtn_setting, R.id.imgbtn_more,
				R.id.imgbtn_upgrade };
		// Resume shows its off artwork because no game has been saved.
		int[] art = { R.drawable.imgbtn_start, R.drawable.imgbtn_resume_off, R.drawable.imgbtn_setting,
				R.drawable.imgbtn_more, R.drawable.imgbtn_upgrade };
		for (int i = 0; i < 5; i++) {
			View button = welcome.findViewById(buttons[i]);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertEquals(art[i], shadowOf(button.getBackground()).getCreatedFromResId());
		}
		// no saved game: Resume does nothing
		welcome.findViewById(R.id.imgbtn_resume).performClick();
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void moreAppsShowsTheLocalPage() throws Exception {
		WelcomeActivity welcome = welcome();
		welcome.findViewById(R.id.imgbtn_more).performClick();
		MoreAppActivity more = follow(welcome, MoreAppActivity.class);
		WebView web = (WebView) more.findViewById(R.id.webview);
		assertEquals("file:///android_asset/apps.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(more.getAssets().open("apps.html").available() > 0);
	}

	@Test
	public void upgradeButtonOffersTheStore() {
		WelcomeActivity welcome = welcome();
		welcome.findViewById(R.id.imgbtn_upgrade).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Opened from the button, the dialog hides the checkbox that the Back prompt shows.
		assertEquals(View.GONE, dialog.findViewById(R.id.CheckBox_Upgrade).getVisibility());
		dialog.findViewById(R.id.Button_Upgrade_Buy).performClick();
		Intent buy = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		// Buy views BUYURL and closes the dialog.
		assertEquals(WelcomeActivity.BUYURL, buy.getDataString());
		assertFalse(dialog.isShowing());

		welcome.findViewById(R.id.imgbtn_upgrade).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.Button_Upgrade_Dismiss).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(welcome.isFinishing());
	}

	@Test
	public void backPromptsUntilToldNotTo() {
		WelcomeActivity welcome = welcome();
		back(welcome);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertFalse(welcome.isFinishing());
		CheckBox notAgain = (CheckBox) prompt.findViewById(R.id.CheckBox_Upgrade);
		assertEquals(View.VISIBLE, notAgain.getVisibility());
		notAgain.performClick();
		prompt.findViewById(R.id.Button_Upgrade_Dismiss).performClick();
		// With the box ticked, dismissing the prompt finishes the welcome screen.
		assertTrue(welcome.isFinishing());

		WelcomeActivity again = welcome();
		back(again);
		assertTrue(again.isFinishing());
		// The choice outlasts the screen: a new welcome screen finishes on Back, and the latest
		// dialog is still the old prompt, so no new one appeared.
		assertTrue(ShadowDialog.getLatestDialog() == prompt);
	}
}
