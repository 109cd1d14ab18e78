package com.garvonor.android.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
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

		// fades in over the first half and out over the second
		ObjectAnimator fade = ObjectAnimator.ofFloat(logo, "alpha", 0f, 1f, 0f);
		fade.setDuration(FADE_MILLIS);
		fade.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				startActivity(getNextIntent());
				finish();
			}
		});
		fade.start();
	}
}
