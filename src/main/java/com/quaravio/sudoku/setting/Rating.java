/*
 * Builds, once per process, the list of difficulty choices as two parallel arrays: display names
 * and the matching rating values as strings, both taken from the range Sodu reports. getInstance
 * creates the single instance and fills it only on the first call, so any Context passed later is
 * ignored. Setting reads these arrays to pick its default rating and to build the rating summary.
 */
package com.quaravio.sudoku.setting;

import android.content.Context;

import com.quaravio.loadpuzzle.Sodu;

import java.io.IOException;

public class Rating {

	private int _minRating;
	private int _ratingCount;
	private String[] _entry;
	private String[] _entryValues;
	private static Rating instance;

	private Rating() {
	}

	public static Rating getInstance(Context con) {
		if (instance == null) {
			instance = new Rating();
			instance.setEntry(con);
		}

		return instance;
	}

	private void setEntry(Context con) {
		try {
			Sodu sodu = Sodu.getInstance(con);
			_minRating = sodu.getMinDifficulty();
			// The count is max minus min, so min 0 and max 5 give five entries with values "0" to
			// "4". If an IOException escapes before this point, the count stays 0 and the arrays
			// stay null.
			_ratingCount = sodu.getMaxDifficulty() - _minRating;
			if (_entry != null)
				_entry = null;
			if (_entryValues != null)
				_entryValues = null;
			_entry = new String[_ratingCount];
			_entryValues = new String[_ratingCount];
			for (int i = 0; i < _ratingCount; i++) {
				_entry[i] = getRatingName(i);
				_entryValues[i] = _minRating + i + "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the offset from the minimum rating, not the rating itself. Offsets past 9 give an
	 * empty name.
	 */
	private String getRatingName(int i) {
		String name = "";
		if (i == 0) {
			name = "Easy";
		} else if (i == 1) {
			name = "Medium";
		} else if (i == 2) {
			name = "Hard";
		} else if (i == 3) {
			name = "Advanced";
		} else if (i == 4) {
			name = "Fiendish";
		} else if (i == 5) {
			name = "Fiendish+";
		} else if (i == 6) {
			name = "Fiendish++";
		} else if (i == 7) {
			name = "Fiendish+++";
		} else if (i == 8) {
			name = "Fiendish++++";
		} else if (i == 9) {
			name = "Fiendish+++++";
		}
		return name;
	}

	public String[] get_entry() {
		return _entry;
	}

	public void set_entry(String[] _entry) {
		this._entry = _entry;
	}

	public String[] get_entryValues() {
		return _entryValues;
	}

	public void set_entryValues(String[] values) {
		_entryValues = values;
	}

	public int get_ratingCount() {
		return _ratingCount;
	}

	public int get_minRating() {
		return _minRating;
	}
}
