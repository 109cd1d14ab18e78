package com.quaravio.sudoku.activity;

import android.content.Intent;
import android.graphics.Color;

import com.quaravio.sudoku.R;
import com.garvonor.android.splash.GradualSplashActivity;

/**
 * The Splash activity of the app SudoSo with theme of logo.
 * 
 * @see GradualSplashActivity
 * 
 */
public class SplashActivity extends GradualSplashActivity {
	/**
	 * @return The resource id of the logo of the app SudoSo.
	 * @see GradualSplashActivity#getLogoImageResourceId()
	 */
	@Override
	protected int getLogoImageResourceId() {
		// This logo is drawn over the black background returned below.
		return R.drawable.logo;
	}

	/**
	 * @return The color of the splash background.
	 * @see GradualSplashActivity#getBackgroundColor()
	 */
	@Override
	protected int getBackgroundColor() {
		return Color.BLACK;
	}

	/**
	 * @return The next activity to launch.
	 * @see GradualSplashActivity#getNextIntent()
	 */
	@Override
	protected Intent getNextIntent() {
		// When the splash ends, it hands off to WelcomeActivity. Returning another intent changes
		// the app's first real screen.
		return new Intent(this, WelcomeActivity.class);
	}
}
