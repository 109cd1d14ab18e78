/*
 * Holds the game's current preferences in one shared instance, loaded from private
 * SharedPreferences and combined with puzzle data from Sodu. The constructor reads theme, rating
 * and level first because setSoduInfo then needs rating and level. It uses them to select the
 * difficulty, clamp the level to the unlocked limit, load that level's givens and derive the IDs
 * and complexity. User-facing summaries are built by appending the matching name to a resource
 * prefix. putCur copies the saved current rating and level into the chosen ones and reruns the
 * same chain.
 */
package com.quaravio.sudoku.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaravio.loadpuzzle.NoDataAvaliableException;
import com.quaravio.loadpuzzle.NotInitializedException;
import com.quaravio.loadpuzzle.Sodu;
import com.quaravio.sudoku.R;

import java.io.IOException;

public class Setting {

	public static final String SHARED_PRE_NAME = "shared_pre_name";

	public static final String THEME = "theme";
	public static final String RATING = "rating";
	public static final String LEVEL = "level";

	public static final String CUR_RATING = "cur_rating";

	public static final String CUR_LEVEL = "cur_level";

	public static final String PLAY_TIME = "play_time";

	public static final String STATUS = "status";

	public static final String DISPLAY_ID = "display_id";

	public static final String AUTO_CHECK = "auto_check";

	private static Setting setting;

	private SharedPreferences _sp;

	private int _complexity;
	private int _rating;

	private int _curRating;
	private int _levelCount;
	private int _level;
	private int _curLevel;

	private int _globalID;
	private int _displayID;

	private int _theme;

	private boolean _autoCheck;

	private String _ratingSummary;
	private String _themeSummary;
	private String _levelSummary;

	private String _status;

	private long _playTime;

	private Rating _ratingInfo;

	private Sodu _sodu;
	private Context _con;

	private int _unLockedLevel;

	private Setting(Context con) {
		_sp = con.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
		try {
			_sodu = Sodu.getInstance(con);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// _con is assigned before the setters below because setTheme, setRating and setLevel read
		// resources through it.
		_con = con;
		setTheme();
		setRating();
		setLevel();
		setSoduInfo();
		setAutoCheck();
		setStatus();
		setPlayTime();

	}

	public static Setting getInstance(Context con) {
		if (setting == null) {
			setting = new Setting(con);
			return setting;
		} else {
			return setting;
		}
	}

	/**
	 * Missing keys give 0 for both values.
	 */
	public void setCur() {
		_curLevel = _sp.getInt(CUR_LEVEL, 0);
		_curRating = _sp.getInt(CUR_RATING, 0);
	}

	public void setStatus() {
		_status = _sp.getString(STATUS, null);
	}

	public void setPlayTime() {
		// -1 marks that no play time has been saved.
		_playTime = _sp.getLong(PLAY_TIME, -1);
	}

	public void setGolbalID() {
		_globalID = _sodu.getID();
	}

	public void setDisplayID() {
		// Packs the rating and the zero-based level into one number starting at 1: rating 1 and
		// level 5 give 1*200+5+1 = 206.
		_displayID = _rating * LEVEL_EACH_RATING + _level + 1;
	}

	public void setTheme() {

		// The theme is stored as a string and parsed, so a non-numeric value throws
		// NumberFormatException. The default parses to THEME_BLUE.
		_theme = Integer.parseInt(_sp.getString(THEME, "1001"));
		String[] entryValues = _con.getResources().getStringArray(
				R.array.theme_value);
		String[] entry = _con.getResources().getStringArray(R.array.theme_name);
		_themeSummary = _con.getResources().getString(R.string.cur_theme);
		StringBuffer buf = new StringBuffer(_themeSummary);
		// If no value matches, the summary is just the prefix.
		for (int i = 0; i < entryValues.length; i++) {
			if (entryValues[i].trim().equals("" + _theme)) {
				buf.append(entry[i]);
			}
		}
		_themeSummary = buf.toString();
	}

	public void setRating() {
		_ratingInfo = Rating.getInstance(_con);
		// With no saved rating, the lowest rating from Rating is used.
		_rating = Integer.parseInt(_sp.getString(RATING, _ratingInfo
				.get_minRating()
				+ ""));
		String[] entryValues = _ratingInfo.get_entryValues();
		String[] entry = _ratingInfo.get_entry();
		_ratingSummary = _con.getResources().getString(R.string.cur_rating);
		StringBuffer buf = new StringBuffer(_ratingSummary);
		for (int i = 0; i < entryValues.length; i++) {
			if (entryValues[i].trim().equals(_rating + "")) {
				buf.append(entry[i]);
			}
		}
		_ratingSummary = buf.toString();

	}

	public void setLevel() {
		_level = _sp.getInt(LEVEL, 0);
		_levelSummary = _con.getResources().getString(R.string.cur_level);
		StringBuffer buf = new StringBuffer(_levelSummary);
		// The level is zero-based, so level 0 is shown as 1.
		buf.append(_level + 1 + "");
		_levelSummary = buf.toString();

	}

	public void setSoduInfo() {
		try {
			_sodu.setDifficulty(_rating);
			setLevelCount();
			setLockedLevel();
			// A saved level beyond the unlocked limit is rewritten, persisted and shown before givens
			// are loaded.
			if (_level > _unLockedLevel) {
				SharedPreferences.Editor editor = _sp.edit();
				editor.putInt(LEVEL, _unLockedLevel);
				editor.commit();
				_level = _unLockedLevel;
				setLevel();
			}
			// The difficulty is set and the level clamped before this load, and the IDs and
			// complexity below are read only after it.
			_sodu.loadGivens(_level);
			setGolbalID();
			setDisplayID();
			setComplexity();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NotInitializedException e) {
			e.printStackTrace();
		} catch (NoDataAvaliableException e) {
			e.printStackTrace();
		}

	}

	// The free package only unlocks a few levels of the harder ratings
	private void setLockedLevel() {
		// In the free package, rating 3 gives an unlocked index of 3, so setSoduInfo reduces a
		// saved level 10 to 3. Ratings 0 and 1 allow every level.
		if (_con.getPackageName().equals("com.quaravio.sudoku")) {
			if (_rating < 2) {
				_unLockedLevel = _sodu.getTotalLevel() - 1;
			} else if (_rating == 2) {
				_unLockedLevel = FREE_HARD_LEVEL_LIMIT - 1;
			} else {
				_unLockedLevel = FREE_FIENDISH_LEVEL_LIMIT - 1;
			}
		} else {
			_unLockedLevel = _sodu.getTotalLevel() - 1;
		}

	}

	public void setAutoCheck() {
		_autoCheck = _sp.getBoolean(AUTO_CHECK, true);
	}

	private void setComplexity() {
		_complexity = _sodu.getComplexityValue();
	}

	/**
	 * Uses the same formula as setDisplayID, so IDs stay distinct only while the level is below
	 * LEVEL_EACH_RATING.
	 */
	public static int getID(int rating, int level) {
		return rating * LEVEL_EACH_RATING + level + 1;
	}

	public void setLevelCount() throws IOException {
		_levelCount = _sodu.getTotalLevel();
	}

	public int get_theme() {
		return _theme;
	}

	public int get_rating() {
		return _rating;
	}

	public String get_themeSummary() {
		return _themeSummary;
	}

	public String get_ratingSummary() {
		return _ratingSummary;
	}

	public int get_level() {
		return _level;
	}

	public int get_levelCount() {
		return _levelCount;
	}

	public String get_levelSummary() {
		return _levelSummary;
	}

	public int get_globalID() {
		return _globalID;
	}

	public int get_complexity() {
		return _complexity;
	}

	public Sodu get_sodu() {
		return _sodu;
	}

	public boolean is_autoCheck() {
		return _autoCheck;
	}

	public int get_displayID() {
		return _displayID;
	}

	public String get_status() {
		return _status;
	}

	public long get_playTime() {
		return _playTime;
	}

	public int get_curRating() {
		return _curRating;
	}

	public int get_curLevel() {
		return _curLevel;
	}

	public void putCur() {
		setCur();
		SharedPreferences.Editor edit = _sp.edit();
		// RATING is written as a string and LEVEL as an int, matching how setRating and setLevel
		// read them back.
		edit.putString(RATING, _curRating + "");
		edit.putInt(LEVEL, _curLevel);
		edit.commit();
		// setRating and setLevel must run before setSoduInfo, which uses the refreshed _rating and
		// _level.
		setRating();
		setLevel();
		setSoduInfo();
	}

	public static final int LEVEL_EACH_RATING = 200;

	public static final String PREFERENCE_KEY_SHOW_UPGRADE = "show_upgrade";

	/**
	 * These are counts of levels; setLockedLevel subtracts 1 to turn them into zero-based indexes.
	 */
	public static final int FREE_HARD_LEVEL_LIMIT = 16;
	public static final int FREE_FIENDISH_LEVEL_LIMIT = 4;

	public int get_unLockedLevel() {
		return _unLockedLevel;
	}
}
