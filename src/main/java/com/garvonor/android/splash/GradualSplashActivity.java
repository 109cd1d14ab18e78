package com.garvonor.android.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a logo centred on a plain background, fades it in and out, then starts the next activity
 * and finishes.
 */
public abstract class GradualSplashActivity extends Activity {
	private static final long FADE_MILLIS = 2000;

	protected abstract int getLogoImageResourceId();

	protected abstract int getBackgroundColor();

	protected abstract Intent getNextIntent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		FrameLayout frame = new FrameLayout(this);
		frame.setBackgroundColor(getBackgroundColor());
		ImageView logo = new ImageView(this);
		logo.setImageResource(getLogoImageResourceId());
		frame.addView(logo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(frame);

		// fades in over the first half and back out over the second
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(FADE_MILLIS / 2);
		fade.setRepeatCount(1);
		fade.setRepeatMode(Animation.REVERSE);
		logo.startAnimation(fade);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(getNextIntent());
				finish();
			}
		}, FADE_MILLIS);
	}
}
