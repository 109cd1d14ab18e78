package com.quaravio.sudoku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quaravio.sudoku.R;
import com.quaravio.sudoku.tool.GameView;
import com.quaravio.sudoku.util.Util;
import com.garvonor.android.ad.AdvertisementRotatingView;

/**
 * Game screen. The digit, erase, note and undo buttons forward to GameView, which posts back to
 * _handler: MSG_BTN_DISPLAY refreshes the buttons and MSG_INFO refreshes the info bar.
 */
public class GameActivity extends MainActivity implements
		android.view.View.OnClickListener, android.view.View.OnTouchListener {
	/**
	 * Constants related to the menu items
	 */
	private static final int MENU_NEW_GAME = 2;
	/**
	 * Menu item ids must stay distinct, because onMenuItemSelected dispatches on them alone.
	 */
	private static final int MENU_SETTING = 3;
	private static final int MENU_SOLUTION = 5;
	private static final int MENU_NOTED_ALL = 6;
	private static final int MENU_RESET = 7;

	private final static int MENU_PUZZLE_INFO = 8;

	private final static String TAG = "GameActivity";

	@Override
	public boolean getHintMode() {
		return false;
	}

	/**
	 * there are nine Button at the top, so we make a Button[] up said nine
	 * buttons, when we what to use them, we can use this Button[] instead, of
	 * course,you can use them one by one as well.
	 */
	private Button[] _btnNumArray = new Button[9];
	private ImageView[] _ivNumArray = new ImageView[10];
	private AdvertisementRotatingView _adview = null;

	private int _bmAction;
	private int _bmNoteHover;
	private int _bmNumOff;
	private int _bmNumOn;

	private Button _btnUndo;
	private Button _btnClear;
	private Button _btnNoted;

	private GameView _gvGameView;

	/**
	 * Built on the thread that constructs the activity, so GameView's messages are handled there.
	 * Other codes are ignored.
	 */
	Handler _handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// refresh the input buttons
			case Util.MSG_BTN_DISPLAY:
				// Needs at least nine entries; entry i drives _btnNumArray[i], which is the digit
				// i + 1.
				boolean[] enabled = _gvGameView.getSmartBtn();

				// check the status of can undo, if can, set the undo button to
				// "Normal status", otherwise, set it to "disabled status"
				if (_gvGameView.isCanUndo()) {
					_btnUndo.setBackgroundResource(_bmNumOn);
				} else {
					_btnUndo.setBackgroundResource(_bmAction);
				}

				// check the status of notation model, if "YES", set the erase
				// button to "Notation status", and set the available notation
				// to "Notation status", otherwise, set the erase button to
				// "Normal status", and set other status accordingly
				if (_gvGameView.isNoted()) {
					_btnClear.setBackgroundResource(_bmNoteHover);
					_btnNoted.setBackgroundResource(_bmNoteHover);

					// Note mode: each usable digit gets the note-hover background. Unusable digits
					// are disabled, so they also stop receiving clicks.
					for (int i = 0; i < 9; i++) {
						if (enabled[i]) {
							_btnNumArray[i].setEnabled(true);
							_btnNumArray[i].setBackgroundResource(_bmNoteHover);
						} else {
							_btnNumArray[i].setEnabled(false);
							_btnNumArray[i].setBackgroundResource(_bmNumOff);
						}
					}
				} else {
					_btnClear.setBackgroundResource(_bmNumOn);
					_btnNoted.setBackgroundResource(_bmAction);

					for (int i = 0; i < 9; i++) {
						if (enabled[i]) {
							_btnNumArray[i].setEnabled(true);
							_btnNumArray[i].setBackgroundResource(_bmNumOn);
						} else {
							_btnNumArray[i].setEnabled(false);
							_btnNumArray[i].setBackgroundResource(_bmNumOff);
						}
					}
				}
				break;

			// refresh the info bar
			case Util.MSG_INFO:
				onInfoInit();
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters. The parent onCreate inflates the layout and sets _setting and _theme.
		// init needs the views, and themeChange needs _gvGameView from init.
		super.onCreate(savedInstanceState);
		init();
		themeChange();
		startGame();
		_adview = (AdvertisementRotatingView) findViewById(R.id.adview);
	}

	@Override
	public void onDestroy() {
		_adview.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		_adview.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		_adview.resume();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// This screen runs with hint mode off, so both button rows show and the hint panel stays
		// hidden.
		_lineTop.setVisibility(View.VISIBLE);
		_lineBottom.setVisibility(View.VISIBLE);
		_relaMethod.setVisibility(View.INVISIBLE);
	}

	/**
	 * NEW_GAME starts a new game, RESUME_GAME restores the saved game.
	 */
	private void startGame() {
		// The launching intent must carry extras. A missing "action" reads as 0 and starts a new
		// game; values other than the two actions start nothing.
		int act = getIntent().getExtras().getInt(WelcomeActivity.ACTION);
		if (act == WelcomeActivity.NEW_GAME) {
			_gvGameView.newGame();
		} else if (act == WelcomeActivity.RESUME_GAME) {
			_gvGameView.loadGame();
		}
	}

	/**
	 * initialize the views we need.
	 */
	private void init() {
		// Assumes btn_num1..btn_num9 are nine consecutive ids in digit order. Otherwise the loop
		// would bind other views or run past the nine array slots.
		int idStart = R.id.btn_num1;
		int idEnd = R.id.btn_num9;

		Button tmpBtn;
		/**
		 * made a connection between the handle Button[] and the Buttons among
		 * the layout XML file.
		 */
		for (int i = 0; idStart <= idEnd; idStart++, i++) {
			tmpBtn = (Button) findViewById(idStart);
			_btnNumArray[i] = tmpBtn;
			tmpBtn.setOnClickListener(this);
			tmpBtn.setOnTouchListener(this);
		}

		/**
		 * we will use background images to change the look of these Buttons
		 * when theme change, so we use ImageView to show the background, and
		 * put the ImageView and the button in a same stack is an easy way.
		 * 
		 * made a connect between the ImageView and the ImageView among the
		 * layout XML file.
		 */
		idStart = R.id.num_hint_1;
		// Assumes ten consecutive ids from num_hint_1. Slots 0-8 highlight the digits and slot 9
		// highlights the erase button, as onTouch uses them.
		for (int i = 0; i < 10; i++, idStart++)
			_ivNumArray[i] = (ImageView) findViewById(idStart);

		_btnClear = (Button) findViewById(R.id.btn_erase);
		_btnClear.setOnClickListener(this);
		_btnClear.setOnTouchListener(this);

		_btnNoted = (Button) findViewById(R.id.btn_note);
		// Note and undo get only a click listener, so they show no press highlight.
		_btnNoted.setOnClickListener(this);

		_btnUndo = (Button) findViewById(R.id.btn_undo);
		_btnUndo.setOnClickListener(this);

		// it is the game view which hold the most information of our
		// game,
		// including puzzle data (in grids), game record and so on.
		_gvGameView = new GameView(this, this, getHintMode());
		_gvGameView.setHandler(_handler);
	}

	/**
	 * change the theme of the whole interface
	 */
	protected void themeChange() {
		// The _bm* fields must be set before MSG_BTN_DISPLAY is handled. The message is queued, so
		// during onCreate it runs after startGame and shows the started game's state.
		int value = _setting.get_theme();
		_theme.set_theme(value);

		_bmAction = _theme.get_bmActionBG();
		_bmNoteHover = _theme.get_bmNoteHover();
		_bmNumOff = _theme.get_bmNumOff();
		_bmNumOn = _theme.get_bmNum();

		/**
		 * update the buttons
		 */
		_handler.sendEmptyMessage(Util.MSG_BTN_DISPLAY);

		/**
		 * update the views above
		 */
		onThemeChange();

		/**
		 * update the view lays in the center of the screen
		 */
		_gvGameView.onThemeChange();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// The same consecutive-id assumption as in init. The raw view id is passed on.
		if (id >= R.id.btn_num1 && id <= R.id.btn_num9) {
			Log.d(TAG, "onUpdate");
			_gvGameView.update(id);
		} else if (id == _btnClear.getId()) {
			Log.d(TAG, "onClear");
			_gvGameView.clear();
		} else if (id == _btnNoted.getId()) {
			Log.d(TAG, "onNoted");
			_gvGameView.noted();
		} else if (id == _btnUndo.getId()) {
			Log.d(TAG, "onUndo");
			_gvGameView.undo();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		// The offset from the first digit button, 0-8 for digits. The range check keeps
		// _ivNumArray in bounds.
		int num_id = id - _btnNumArray[0].getId();

		if (id >= R.id.btn_num1 && id <= R.id.btn_num9) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (num_id >= 0 && num_id < 9) {
					_ivNumArray[num_id].setVisibility(View.VISIBLE);
				}
				break;

			case MotionEvent.ACTION_UP:
				if (num_id >= 0 && num_id < 9) {
					_ivNumArray[num_id].setVisibility(View.INVISIBLE);
				}
				break;
			}
		} else if (id == _btnClear.getId()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				_ivNumArray[9].setVisibility(View.VISIBLE);
				break;

			case MotionEvent.ACTION_UP:
				_ivNumArray[9].setVisibility(View.INVISIBLE);
				break;
			}
		}

		// Returning false lets the button go on to fire onClick.
		return false;
	}

	/**
	 * add some action to the MENU you touched, and sucn of them share the same
	 * functions as the Button on the UI
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_NEW_GAME, 0, R.string.new_game)
				.setIcon(R.drawable.ic_menu_new_game);
		menu.add(Menu.NONE, MENU_PUZZLE_INFO, 0, R.string.puzzle_info)
				.setIcon(R.drawable.ic_menu_info);
		menu.add(Menu.NONE, MENU_SETTING, 0, R.string.settings).setIcon(
				R.drawable.ic_menu_preferences);

		// Group 1 holds the game actions. Every order is 0, so items keep insertion order.
		menu.add(1, MENU_RESET, 0, R.string.reset).setIcon(
				R.drawable.ic_menu_reset);
		menu.add(1, MENU_NOTED_ALL, 0, R.string.note_all).setIcon(
				R.drawable.ic_menu_note_all);
		menu.add(1, MENU_SOLUTION, 0, R.string.solution).setIcon(
				R.drawable.ic_menu_solution);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case MENU_NEW_GAME:
			_gvGameView.advanceNewGame();
			break;
		case MENU_PUZZLE_INFO:
			_gvGameView.puzzleInfo();
			break;

		case MENU_SETTING:
			Intent settingIntent = new Intent(this, SettingActivity.class);
			// The request code is matched in onActivityResult.
			startActivityForResult(settingIntent, Util.REQUEST_CODE_SETTINGS);
			break;

		case MENU_SOLUTION:
			Intent soluIntent = new Intent(this, SoluActivity.class);
			startActivity(soluIntent);
			break;

		case MENU_NOTED_ALL:
			_gvGameView.noteAll();
			break;

		case MENU_RESET:
			_gvGameView.reset();
			break;

		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * run after setting options was set
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		// resultCode is a bit set: SET_THEME reapplies the theme, SET_AUTO_CHECK refreshes the cells
		// and buttons, and SET_GAME resets the info bar and starts a new game.
		case Util.REQUEST_CODE_SETTINGS:
			// theme changed
			if ((resultCode & Util.RESULT_CODE_SET_THEME) == Util.RESULT_CODE_SET_THEME) {
				themeChange();
			}

			// game view changed
			if ((resultCode & Util.RESULT_CODE_SET_AUTO_CHECK) == Util.RESULT_CODE_SET_AUTO_CHECK) {
				_gvGameView.refreshNodeView();
				_handler.sendEmptyMessage(Util.MSG_BTN_DISPLAY);
			}

			// game layout changed
			if ((resultCode & Util.RESULT_CODE_SET_GAME) == Util.RESULT_CODE_SET_GAME) {
				onInfoInit();
				_gvGameView.newGame();
			}

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves before the default handling closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			_gvGameView.save();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	public boolean isFreeVersion() {
		return getPackageName().equals("com.quaravio.sudoku");
	}
}
