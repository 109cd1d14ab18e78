package com.quaravio.sudoku.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.quaravio.sudoku.R;
import com.quaravio.sudoku.setting.Rating;
import com.quaravio.sudoku.setting.Setting;
import com.quaravio.sudoku.util.Util;

/**
 * Setting activity for Android Sudoku.
 * 
 * @see PreferenceActivity
 * @see OnSharedPreferenceChangeListener
 * 
 */
public class SettingActivity extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {
	/**
	 * Request code.
	 */
	public static final int REQUEST_CODE_LEVEL_UPDATE = 500;

	/**
	 * Setting instance for setup.
	 */
	private Setting _setting;
	/**
	 * Rating instance for setup.
	 */
	private Rating _rating;
	/**
	 * Reference to theme setting list.
	 */
	private ListPreference _themeList;
	/**
	 * Reference to rating list.
	 */
	private ListPreference _ratingList;
	/**
	 * Reference to level setting.
	 */
	private PreferenceScreen _levelScreen;

	/**
	 * Marker whether setting will take effect.
	 */
	private int _res = 0;

	/**
	 * The function call when the activity is actually run.
	 * 
	 * @param savedInstanceState
	 *            The bundle of information for retrieve the state of the
	 *            activity.
	 * @see PreferenceActivity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_setting = Setting.getInstance(this);
		_rating = Rating.getInstance(this);

		// This must run before addPreferencesFromResource so the preferences bind to this named
		// file instead of the default one.
		this.getPreferenceManager().setSharedPreferencesName("shared_pre_name");
		addPreferencesFromResource(R.xml.setting);
		PreferenceScreen ps = this.getPreferenceScreen();
		ps.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		// findPreference returns null when the key is absent from setting.xml, and the casts
		// require these keys to keep their preference types.
		_themeList = (ListPreference) findPreference("theme");
		_themeList.setSummary(_setting.get_themeSummary());
		_ratingList = (ListPreference) findPreference("rating");
		// ListPreference pairs entries and entry values by index, so both arrays from Rating must
		// have the same length.
		_ratingList.setEntries(_rating.get_entry());
		_ratingList.setEntryValues(_rating.get_entryValues());
		_ratingList.setSummary(_setting.get_ratingSummary());
		_levelScreen = (PreferenceScreen) findPreference("level");
		_levelScreen.setSummary(_setting.get_levelSummary());
		_levelScreen
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The current level is passed as "position" for LevelsActivity to start
						// from.
						bundle.putInt("position", _setting.get_level());
						intent.putExtras(bundle);
						intent.setClass(SettingActivity.this,
								LevelsActivity.class);
						startActivityForResult(intent,
								SettingActivity.REQUEST_CODE_LEVEL_UPDATE);
						return true;
					}
				});
		_levelScreen
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// newValue goes through toString, so both a boxed Integer and a numeric
						// string parse. A non-numeric value throws NumberFormatException.
						Editor editor = preference.getEditor();
						editor.putInt("level", Integer.parseInt(newValue
								.toString()));
						// A commit that changes the value notifies onSharedPreferenceChanged with
						// key "level", which refreshes the summary and puzzle info.
						editor.commit();
						return true;
					}
				});
	}

	/**
	 * Notify when one shared preference is changed.
	 * 
	 * @param sharedPreferences
	 *            The changed shared preferences.
	 * @param key
	 *            The key of the item.
	 * @see OnSharedPreferenceChangeListener#onSharedPreferenceChanged(SharedPreferences,
	 *      String)
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// _res is a bit mask kept for the whole visit: SET_THEME for the theme, SET_GAME for rating
		// or level, SET_AUTO_CHECK for auto check. Bits are ORed, so a theme change then a level
		// change returns both.
		if (key.equals("theme")) {
			_res = _res | Util.RESULT_CODE_SET_THEME;
			_setting.setTheme();
			_themeList.setSummary(_setting.get_themeSummary());
		} else if (key.equals("rating")) {
			_res = _res | Util.RESULT_CODE_SET_GAME;
			_setting.setRating();
			_ratingList.setSummary(_setting.get_ratingSummary());
			_setting.setSoduInfo();
		} else if (key.equals("level")) {
			_res = _res | Util.RESULT_CODE_SET_GAME;
			_setting.setLevel();
			_levelScreen.setSummary(_setting.get_levelSummary());
			_setting.setSoduInfo();
		} else if (key.equals("auto_check")) {
			_res = _res | Util.RESULT_CODE_SET_AUTO_CHECK;
			_setting.setAutoCheck();
		}
		// The result is reset on every change, so the caller always gets the cumulative mask.
		this.setResult(_res);
	}

	/**
	 * Called when an activity you launched exits, giving you the requestCode
	 * you started it with, the resultCode it returned, and any additional data
	 * from it. The resultCode will be RESULT_CANCELED if the activity
	 * explicitly returned that, didn't return any result, or crashed during its
	 * operation.
	 * 
	 * @param requestCode
	 *            The integer request code originally supplied to
	 *            startActivityForResult(), allowing you to identify who this
	 *            result came from.
	 * @param resultCode
	 *            The integer result code returned by the child activity through
	 *            its setResult().
	 * @param data
	 *            An Intent, which can return result data to the caller (various
	 *            data can be attached to Intent "extras").
	 * @see PreferenceActivity#onActivityResult(int, int, Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 获取难度设置信息，保存
		case SettingActivity.REQUEST_CODE_LEVEL_UPDATE:
			// The result code itself is used as the new level. Only -1 is skipped.
			if (resultCode != -1) {
				// Calling the listener directly saves the level through the same path as a normal
				// preference change.
				_levelScreen.getOnPreferenceChangeListener().onPreferenceChange(
						_levelScreen, resultCode);
			}
			break;
		}
	}
}
