/*
 * Shows a grid of level tiles for the current difficulty and returns the picked level to the
 * caller as the result code. onCreate reads the level count, unlock limit and rating from Setting,
 * scales the tile bitmaps and attaches LevelsAdapter. For each tile, the adapter reads that
 * level's status and best time from the "tb_info" table. In the free package, a tap on a level
 * above the unlock limit opens an upgrade dialog instead of returning. Back reports -1, a value
 * that no grid position can produce.
 */
package com.quaravio.sudoku.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;

import com.quaravio.loadpuzzle.Difficulty;
import com.quaravio.sudoku.R;
import com.quaravio.sudoku.setting.Setting;
import com.quaravio.sudoku.tool.PreView;
import com.quaravio.sudoku.tool.SoduDBAdapter;
import com.quaravio.sudoku.util.GameMode;

public class LevelsActivity extends Activity {
	private Setting _setting;

	/**
	 * Highest level index that the free package allows. Positions above it are locked; for
	 * example, a value of 4 leaves levels 0 to 4 playable and locks 5 onward.
	 */
	private int _levelCount;
	private int _lockedLevel;
	private int _rating;
	/**
	 * Tile edge in pixels, set to one sixth of the screen width.
	 */
	private int _widthOfEach;

	private String _difficulty;

	private Bitmap _bmUnsolved;
	private Bitmap _bmSolved;
	private Bitmap _bmStar;
	private Bitmap _bmLocked;

	private GridView _levelGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("Set Level");
		setContentView(R.layout.levels);

		_setting = Setting.getInstance(this);

		_levelCount = _setting.get_levelCount();
		_lockedLevel = _setting.get_unLockedLevel();

		_rating = _setting.get_rating();
		// The rating is used directly as an index into Difficulty.values(), so a stored value
		// outside the enum's range throws here.
		Difficulty cur_diffi = Difficulty.values()[_rating];
		_difficulty = cur_diffi.toString();

		/**
		 * 分辨率得到所有的尺寸，当前分辨率的的六分之一放作每个元素的尺寸
		 */
		_widthOfEach = WelcomeActivity.getG_screenWidthPixels() / 6;

		/**
		 * get the images we need
		 */
		_bmUnsolved = BitmapFactory.decodeResource(getResources(),
				R.drawable.be_unsolved);
		_bmSolved = BitmapFactory.decodeResource(getResources(),
				R.drawable.be_solved);
		_bmStar = BitmapFactory
				.decodeResource(getResources(), R.drawable.star);
		_bmLocked = BitmapFactory.decodeResource(getResources(),
				R.drawable.locked);

		/**
		 * adjust the images, so all the images were set at the same sizes
		 */
		_bmUnsolved = Bitmap.createScaledBitmap(_bmUnsolved, _widthOfEach,
				_widthOfEach, true);
		_bmSolved = Bitmap.createScaledBitmap(_bmSolved, _widthOfEach,
				_widthOfEach, true);

		// Star and lock icons are half the tile size; a 720 px wide screen gives 120 px tiles and
		// 60 px icons.
		_bmStar = Bitmap.createScaledBitmap(_bmStar, _widthOfEach / 2,
				_widthOfEach / 2, true);
		_bmLocked = Bitmap.createScaledBitmap(_bmLocked, _widthOfEach / 2,
				_widthOfEach / 2, true);

		/**
		 * 游戏等级的菜单项 the GridView used for allowing the player to select a level to
		 * play.
		 */
		_levelGridView = (GridView) findViewById(R.id.levels);
		_levelGridView.setAdapter(new LevelsAdapter());

		// Tapping a locked level leaves the screen open; any other tap closes it with that level
		// chosen.
		_levelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// 如果是免费版付费模式
				if (isFreeVersion() && position > _lockedLevel) {
					showUpgrade();
				} else {
					// The level index itself becomes the result code, so level 0 returns 0.
					setResult(position);
					finish();
				}
			}
		});

		// The launching intent must carry extras. A missing "position" reads as 0, which scrolls
		// the grid to the first level.
		int position = getIntent().getExtras().getInt("position");
		_levelGridView.setSelection(position);
	}

	private class LevelsAdapter extends BaseAdapter {
		public int getCount() {
			return _levelCount;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each call opens the database through loadStatus and splits its "status:bestTime" reply,
		 * so tiles always show the stored state at the moment they are drawn.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			String res = loadStatus(position);
			String[] tmp = res.split(":");
			int status = Integer.parseInt(tmp[0]);
			long bestTime = Long.parseLong(tmp[1]);

			PreView preview;
			// A new view gets its bitmaps and state through the constructors. Only finished levels
			// get the star and best time, and only unfinished ones can be locked.
			if (convertView == null) {
				if (status == GameMode.STATUS_FINISHED) {
					preview = new PreView(LevelsActivity.this, _bmSolved,
							_bmStar, _difficulty, _rating, position, status,
							bestTime, false, null);
				} else {
					// 如果是免费版付费模式
					if (isFreeVersion() && position > _lockedLevel) {
						preview = new PreView(LevelsActivity.this,
								_bmUnsolved, _difficulty, _rating, position,
								status, true, _bmLocked);
					} else {
						preview = new PreView(LevelsActivity.this,
								_bmUnsolved, _difficulty, _rating, position,
								status, false, null);
					}
				}
			} else {
				// A recycled view may still hold another level's star, lock or time. Every field
				// is reset and the view is invalidated so it redraws with this position's data.
				preview = ((PreView) convertView);
				if (status == GameMode.STATUS_FINISHED) {
					preview.set_bmBackground(_bmSolved);
					preview.set_bmStar(_bmStar);
					preview.set_bestTime(bestTime);
					preview.set_isLocked(false);
					preview.set_bmLocked(null);

				} else {
					// 如果是免费版付费模式
					if (isFreeVersion() && position > _lockedLevel) {
						preview.set_isLocked(true);
						preview.set_bmLocked(_bmLocked);
					} else {
						preview.set_isLocked(false);
						preview.set_bmLocked(null);
					}

					preview.set_bmBackground(_bmUnsolved);
					preview.set_bmStar(null);
					preview.set_bestTime(-1L);
				}

				preview.set_complexity(_rating);
				preview.set_difficulty(_difficulty);
				preview.set_level(position);
				preview.set_status(status);
				preview.invalidate();
			}

			return preview;
		}

		/**
		 * Builds a "status:bestTime" string for one level at the current rating. Only the first
		 * matching row is read, and the database is closed again before returning.
		 */
		private String loadStatus(int level) {
			SoduDBAdapter adapter = new SoduDBAdapter(LevelsActivity.this);
			adapter.open();
			SQLiteDatabase db = adapter.get_sqliteDB();

			Cursor c = db.query(
					"tb_info",
					new String[] { "status", "best_time" },
					"rating = ? and level = ? ",
					new String[] { _rating + "", level + "" }, null, null, null);

			String s;
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				int status = c.getInt(c.getColumnIndex("status"));
				long bestTime = c.getLong(c.getColumnIndex("best_time"));

				c.close();
				adapter.close();

				StringBuffer strBuf = new StringBuffer("");
				strBuf.append(status + "");
				strBuf.append(":");
				strBuf.append(bestTime + "");

				s = new String(strBuf);

			} else {
				// With no row for this level, "0:-1" is returned, meaning status 0 and no best
				// time.
				c.close();
				adapter.close();

				StringBuffer strBuf = new StringBuffer("");
				strBuf.append("0");
				strBuf.append(":");
				strBuf.append("-1");

				s = new String(strBuf);
			}

			return s;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// -1 is returned on back, so the caller can tell it apart from any level index.
			setResult(-1);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * True only when the running package name equals the one compared here. Both tile locking and
	 * the upgrade dialog depend on it.
	 */
	public boolean isFreeVersion() {
		return getPackageName().equals("com.quaravio.sudoku");
	}

	/**
	 * 实现自定义对话框
	 */
	private void showUpgrade() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.upgrade);
		dialog.setTitle(R.string.upgrade_title);

		CheckBox checkBox = (CheckBox) dialog
				.findViewById(R.id.CheckBox_Upgrade);
		// The dialog layout's checkbox is hidden here, leaving only the buy and dismiss buttons.
		checkBox.setVisibility(View.GONE);

		Button okButton = (Button) dialog.findViewById(R.id.Button_Upgrade_Buy);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens a market search with a VIEW intent, then closes the dialog.
				Intent i = new Intent("android.intent.action.VIEW", Uri
						.parse("market://search?q=pname:com.quaravio.sudokupaid"));
				startActivity(i);
				dialog.dismiss();
			}
		});

		Button dismissButton = (Button) dialog
				.findViewById(R.id.Button_Upgrade_Dismiss);
		dismissButton.setText(getString(R.string.upgrade_nothanks));
		dismissButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
