/*
 * Launches the app as a launcher would, through a Robolectric runner with native graphics, so
 * drawing the decor view produces real pixels. It lets three seconds of looper time pass for the
 * splash, then resolves by reflection the activity class named in the splash's next intent. The
 * test therefore follows whatever screen the splash picks.
 */
package com.quaravio.sudoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quaravio.sudoku.activity.SplashActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app as a launcher does, lets the splash end, follows the intent it
 * starts and writes a picture of the welcome screen to target/welcome.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Three seconds is more than the two after which the splash is seen finishing; if no
		// activity was started, next is null and the test fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity welcome = Robolectric.buildActivity(type, next).setup().get();
		View root = welcome.getWindow().getDecorView();
		// Uses the decor view's laid-out size from setup; a zero width or height makes
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, so the target folder must exist there.
		try (FileOutputStream out = new FileOutputStream("target/welcome.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("started " + type.getSimpleName() + ", picture in target/welcome.png");
	}
}
