package com.garvonor.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garvonor.android.ad.network.MMedia;
import com.millennialmedia.android.MMAdView;
import com.quaravio.sudoku.AppTest;
import com.quaravio.sudoku.R;
import com.quaravio.sudoku.activity.GameActivity;
import com.quaravio.sudoku.activity.WelcomeActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class AdTest extends AppTest {

	/** MMedia keeps wall-clock time: moves its last request back instead of waiting. */
	private static void age(MMedia ad, long millis) {
		long last = ReflectionHelpers.getField(ad, "_timestamp");
		ReflectionHelpers.setField(ad, "_timestamp", last - millis);
	}

	@Test
	public void gameBannerShowsTheAdAndPausesAndResumesWithTheScreen() {
		WelcomeActivity welcome = welcome();
		choose(welcome, 0);
		ActivityController<GameActivity> controller = start(welcome, GameActivity.class);
		GameActivity game = controller.get();
		AdvertisementRotatingView banner = (AdvertisementRotatingView) game.findViewById(R.id.adview);
		MMedia ad = (MMedia) ((List<?>) ReflectionHelpers.getField(banner, "_ads")).get(0);
		assertEquals(0, banner.getChildCount());
		// off screen, the banner asks for nothing even when a request is due
		controller.pause();
		age(ad, 131 * 1000);
		idleFor(60);
		assertEquals(0, banner.getChildCount());
		// back on screen, it asks at once and the network's ad shows
		controller.resume();
		assertEquals(1, banner.getChildCount());
		View shown = banner.getChildAt(0);
		assertTrue(shown instanceof MMAdView);
		assertEquals(View.VISIBLE, shown.getVisibility());
	}

	@Test
	public void requestsWaitTheirIntervalWhichDoubles() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdvertisementRotatingView banner = new AdvertisementRotatingView(activity, null);
		MMedia network = new MMedia(activity);
		Advertisement ad = network;
		MMAdView view = ReflectionHelpers.getField(network, "_adview");

		// too soon after creation: ignored, nothing to show
		assertFalse(ad.show(banner));
		age(network, 131 * 1000);
		assertTrue(ad.show(banner));
		assertEquals(1, banner.getChildCount());

		// a failed ad asks again only after the doubled interval, 260 s
		network.MMAdFailed(view);
		age(network, 200 * 1000);
		assertFalse(ad.show(banner));
		age(network, 61 * 1000);
		assertTrue(ad.show(banner));
		// shown again, the view is not added twice
		assertEquals(1, banner.getChildCount());
	}
}
