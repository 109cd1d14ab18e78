package com.garvonor.android.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Calls its listener on the main thread every interval ms once started. The time handed on is
 * startTime plus the time since start(), until stop().
 */
public class Stopwatch {

	public interface OnIntervalListener {
		void onInterval(long time, long interval, long startTime, long remainder);
	}

	private final long _interval;
	private final long _startTime;
	private long _begin;
	private OnIntervalListener _listener;
	private final Handler _handler = new Handler(Looper.getMainLooper());

	private final Runnable _tick = new Runnable() {
		public void run() {
			long time = _startTime + SystemClock.elapsedRealtime() - _begin;
			if (_listener != null) {
				_listener.onInterval(time, _interval, _startTime, time % _interval);
			}
			_handler.postDelayed(this, _interval);
		}
	};

	public Stopwatch(long interval, long startTime) {
		_interval = interval;
		_startTime = startTime;
	}

	public void setListerner(OnIntervalListener listener) {
		_listener = listener;
	}

	public void start() {
		_begin = SystemClock.elapsedRealtime();
		_handler.postDelayed(_tick, _interval);
	}

	public void stop() {
		_handler.removeCallbacks(_tick);
	}

	/**
	 * Minutes and seconds of a time in ms: 125000 gives "02:05".
	 */
	public static String toMinuteStyle(long ms) {
		long seconds = ms / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
