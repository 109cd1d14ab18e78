package com.quaravio.sudoku.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quaravio.sudoku.activity.WelcomeActivity;
import com.quaravio.sudoku.util.GameMode;
import com.garvonor.android.util.Stopwatch;

/**
 * Level thumbnail: a square of screen width / 6, laid out in 6x6 cells of _cell.
 */
public class PreView extends View {
	private Bitmap _bmBackground;
	private Bitmap _bmStar;
	private Bitmap _bmLocked;
	private int _status;
	private String _difficulty = null;
	private int _level;
	private int _complexity;
	private long _bestTime;
	private float _cell;
	private boolean _isLocked; // 级别是否上锁

	/**
	 * This constructor and the AttributeSet ones set no background bitmap. onDraw always draws
	 * _bmBackground, so set_bmBackground must come first.
	 */
	public PreView(Context context) {
		super(context);
	}

	public PreView(Context context, Bitmap background, Bitmap starBackground,
			String difficulty, int complexity, int level, int status,
			long bestTime, boolean isLocked, Bitmap bmLocked) {
		super(context);
		_bmBackground = background;
		_bmStar = starBackground;
		_difficulty = difficulty;
		_level = level;
		_complexity = complexity;
		_status = status;
		_bestTime = bestTime;
		_isLocked = isLocked;
		_bmLocked = bmLocked;
	}

	/**
	 * Variant without a star bitmap. The best time is set to -1.
	 */
	public PreView(Context context, Bitmap background, String difficulty,
			int complexity, int level, int status, boolean isLocked,
			Bitmap bmLocked) {
		super(context);
		_bmBackground = background;
		_bmStar = null;
		_difficulty = difficulty;
		_status = status;
		_level = level;
		_complexity = complexity;
		_bestTime = -1;
		_isLocked = isLocked;
		_bmLocked = bmLocked;
	}

	public PreView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public PreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = WelcomeActivity.getG_screenWidthPixels() / 6;

		// For a 1080 px screen the width is 180 and _cell is 30.
		_cell = (float) width / 6;

		setMeasuredDimension(width, width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		// With centre alignment, the x given to drawText is the centre of the text. x = 3 cells
		// centres the level number.
		paint.setTextAlign(Paint.Align.CENTER);

		canvas.drawBitmap(_bmBackground, 0, 0, paint);

		// STATUS_NEW means not yet played, and STATUS_FINISHED means played. Any other status draws
		// only the background.
		if (_status == GameMode.STATUS_NEW) // 未玩过
		{
			if (_isLocked) {
				// 画锁
				canvas.drawBitmap(_bmLocked, _cell * 2.5f, _cell * 2.5f, null);
				// 画关卡号
				paint.setColor(Color.rgb(255, 128, 128));
				paint.setTextSize(_cell * 2.0f);
				// _level is zero-based, so it is shown plus one.
				canvas.drawText(new StringBuilder().append(_level + 1)
						.toString(), _cell * 1.5f, _cell * 2.5f, paint);
			} else {
				// 画关卡号
				paint.setColor(Color.WHITE);
				paint.setTextSize(_cell * 2.0f);
				canvas.drawText(new StringBuilder().append(_level + 1)
						.toString(), _cell * 3.0f, _cell * 3.5f, paint);
			}
		} else if (_status == GameMode.STATUS_FINISHED) // 玩过了
		{
			// 画关卡号
			paint.setColor(Color.BLACK);
			paint.setTextSize(_cell * 2.0f);
			canvas.drawText(new StringBuilder().append(_level + 1).toString(),
					_cell * 3.0f, _cell * 3.5f, paint);
			// 画最优时间
			paint.setTextSize(_cell * 1.3f);
			paint.setColor(Color.WHITE);
			// The best time is drawn only for played levels.
			canvas.drawText(Stopwatch.toMinuteStyle(_bestTime), _cell * 3.0f,
					_cell * 5.5f, paint);
		}
	}

	/**
	 * @param _status
	 *            the _status to set
	 */
	public void set_status(int _status) {
		this._status = _status;
	}

	/**
	 * @param background
	 *            the _bmBackground to set
	 */
	public void set_bmBackground(Bitmap background) {
		this._bmBackground = background;
	}

	/**
	 * @param star
	 *            the _bmStar to set
	 */
	public void set_bmStar(Bitmap star) {
		this._bmStar = star;
	}

	/**
	 * @param _difficulty
	 *            the _difficulty to set
	 */
	public void set_difficulty(String _difficulty) {
		this._difficulty = _difficulty;
	}

	/**
	 * @param _level
	 *            the _level to set
	 */
	public void set_level(int _level) {
		this._level = _level;
	}

	/**
	 * @return the _complexity
	 */
	public int get_complexity() {
		return _complexity;
	}

	/**
	 * @param _complexity
	 *            the _complexity to set
	 */
	public void set_complexity(int _complexity) {
		this._complexity = _complexity;
	}

	/**
	 * @return the _status
	 */
	public int get_status() {
		return _status;
	}

	/**
	 * @return the _bmBackground
	 */
	public Bitmap get_bmBackground() {
		return _bmBackground;
	}

	/**
	 * @return the _bmStar
	 */
	public Bitmap get_bmStar() {
		return _bmStar;
	}

	/**
	 * @return the _difficulty
	 */
	public String get_difficulty() {
		return _difficulty;
	}

	/**
	 * @return the _level
	 */
	public int get_level() {
		return _level;
	}

	/**
	 * @return the _bestTime
	 */
	public long get_bestTime() {
		return _bestTime;
	}

	/**
	 * @param time
	 *            the _bestTime to set
	 */
	public void set_bestTime(long time) {
		this._bestTime = time;
	}

	/**
	 * @param isLocked
	 *            the _isLocked to set
	 */
	public void set_isLocked(boolean isLocked) {
		this._isLocked = isLocked;
	}

	/**
	 * @param locked
	 *            the _bmLocked to set
	 */
	public void set_bmLocked(Bitmap locked) {
		this._bmLocked = locked;
	}
}
