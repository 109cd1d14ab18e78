/*
 * Base screen for the game activities, handling the shared header and background. onCreate sets
 * window flags, loads the layout and binds the views. onInfoInit then shows the puzzle number and
 * star rating and restarts the play-time stopwatch, and onThemeChange applies backgrounds and text
 * colour. Each stopwatch tick calls onInterval, which writes GameMode's total time into the time
 * label. Subclasses supply getHintMode, and they may call onInfoInit and onThemeChange again to
 * refresh the header.
 */
package com.quaravio.sudoku.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravio.sudoku.R;
import com.quaravio.sudoku.setting.Setting;
import com.quaravio.sudoku.setting.Theme;
import com.quaravio.sudoku.tool.BackView;
import com.quaravio.sudoku.util.DataFormating;
import com.quaravio.sudoku.util.GameMode;
import com.garvonor.android.util.Stopwatch;

public abstract class MainActivity extends Activity implements
		Stopwatch.OnIntervalListener {

	protected TextView _tvID;
	protected TextView _tvTime;
	protected RatingBar _rbRating;
	protected ImageView _ivBackground;

	protected LinearLayout _lineTop;
	protected LinearLayout _lineBottom;
	protected RelativeLayout _relaMethod;

	protected MainActivity _main;
	protected BackView _bvBackView;
	protected Setting _setting;

	protected int _bmBackground;
	protected int _bmBack;

	protected Theme _theme;

	private Stopwatch _stopwatch;

	/**
	 * Subclasses choose which of onInterval's branches sets the time label.
	 */
	public abstract boolean getHintMode();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flag and the no-title feature are set before the content view is set, because
		// Android rejects requestWindowFeature after content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		_theme = Theme.getInstance();
		_setting = Setting.getInstance(this);

		_bvBackView = (BackView) findViewById(R.id.ctv_back_view);
		_tvID = (TextView) findViewById(R.id.tv_golbal_id);
		_tvTime = (TextView) findViewById(R.id.tv_play_time);
		_rbRating = (RatingBar) findViewById(R.id.tb_rating);

		_ivBackground = (ImageView) findViewById(R.id.background);

		_lineTop = (LinearLayout) findViewById(R.id.linearlayout_btn_group);
		_lineBottom = (LinearLayout) findViewById(R.id.linearlayout_action);
		_relaMethod = (RelativeLayout) findViewById(R.id.relative_hint);

		// Both calls use the views bound above, so they must follow the findViewById calls.
		onInfoInit();
		onThemeChange();
	}

	protected void onInfoInit() {
		_main = this;

		String id = DataFormating.numberFormat(_setting.get_displayID());

		StringBuffer buf = new StringBuffer("NO.");
		buf.append(id);
		_tvID.setText(buf.toString());

		int rating = _setting.get_rating();
		float rat;
		// Maps the stored rating to stars: 0 to 3 give 1 to 4 stars, 4 and 5 both give 4.5, and
		// any other value, including negatives, gives 5.
		if (rating == 0) {
			rat = 1.0f;
		} else if (rating == 1) {
			rat = 2.0f;
		} else if (rating == 2) {
			rat = 3.0f;
		} else if (rating == 3) {
			rat = 4.0f;
		} else if (rating == 4 || rating == 5) {
			rat = 4.5f;
		} else {
			rat = 5.0f;
		}

		_rbRating.setRating(rat);

		// ticks once a second to refresh the play time; a new game replaces the running one
		if (_stopwatch != null) {
			_stopwatch.stop();
		}
		_stopwatch = new Stopwatch(1000, 0L);
		_stopwatch.setListerner(this);
		_stopwatch.start();
	}

	@Override
	protected void onDestroy() {
		// onCreate always creates the stopwatch through onInfoInit, so it is non-null here.
		_stopwatch.stop();
		super.onDestroy();
	}

	/**
	 * change the theme of the whole interface
	 */
	protected void onThemeChange() {
		// The theme id only picks the text colour. The backgrounds come from whatever theme the
		// Theme singleton currently holds, since this method never calls set_theme.
		int value = _setting.get_theme();

		_bmBackground = _theme.get_bmScreenBG();
		_bmBack = _theme.get_bmViewBG();

		_ivBackground.setBackgroundResource(_bmBackground);
		_bvBackView.setBackgroundResource(_bmBack);

		// the black theme is dark, so the text is drawn in white
		if (value == Theme.THEME_BLACK) {
			_tvID.setTextColor(Color.WHITE);
			_tvTime.setTextColor(Color.WHITE);
		} else {
			_tvID.setTextColor(Color.BLACK);
			_tvTime.setTextColor(Color.BLACK);
		}
	}

	@Override
	public void onInterval(long time, long interval, long startTime,
			long remainder) {
		// The label shows GameMode's running total rather than this tick's time argument, so it
		// follows the game's own clock.
		if (!getHintMode()) {
			_tvTime.setText(Stopwatch.toMinuteStyle(GameMode.getInstance()
					.getTotalTime()));
		} else {
			_tvTime.setText(Stopwatch.toMinuteStyle(GameMode.getInstance()
					.getTotalTime()));
		}
	}
}
