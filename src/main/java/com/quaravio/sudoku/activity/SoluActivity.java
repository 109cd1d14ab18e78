package com.quaravio.sudoku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.quaravio.sudoku.R;
import com.quaravio.sudoku.tool.HintView;
import com.quaravio.sudoku.util.MethodName;
import com.quaravio.sudoku.util.SoluMode;

/**
 * Solution mode activity for Android Sudoku.
 * 
 * @see OnClickListener
 */
public class SoluActivity extends MainActivity implements OnClickListener {
	/**
	 * Next hint button.
	 */
	private Button _btnNext;
	/**
	 * Learn more button.
	 */
	private Button _btnLearn;
	/**
	 * Method name display.
	 */
	private TextView _tvMethod;
	/**
	 * Hint information display.
	 */
	private HintView _hvHint;

	/**
	 * The id for skin.
	 */
	private int _bmMethod, _bmAction;

	/**
	 * Menu id.
	 */
	private static final int MENU_LEARN = Menu.FIRST + 1;
	/**
	 * Menu.FIRST is 1, so these ids are 2 and 3.
	 */
	private static final int MENU_RETURN = Menu.FIRST + 2;

	/**
	 * The function call when the activity is actually run.
	 * 
	 * @param savedInstanceState
	 *            The bundle of information for retrieve the state of the
	 *            activity.
	 * @see Activity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before themeChange, which sets backgrounds on the buttons and text view
		// that init looks up.
		init();
		themeChange();
	}

	/**
	 * The function call when the activity is destroyed.
	 * 
	 * @see Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		SoluMode.release();
		super.onDestroy();
	}

	/**
	 * Mode to tell the view which mode it works on.
	 * 
	 * @return Always true, this activity works in hint mode.
	 */
	@Override
	public boolean getHintMode() {
		return true;
	}

	/**
	 * The function call when one reenters the interface.
	 * 
	 * @see Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// This runs on every return to the screen, so the hint layout is applied again after
		// super.onStart.
		_lineBottom.setVisibility(View.INVISIBLE);
		_lineTop.setVisibility(View.INVISIBLE);
		_relaMethod.setVisibility(View.VISIBLE);
	}

	/**
	 * Initialize _btnNext, _btnLearn, _tvMethod and _hvHint.
	 */
	private void init() {
		_btnNext = (Button) findViewById(R.id.btn_next_excute);
		_btnLearn = (Button) findViewById(R.id.btn_hint_exit);

		_tvMethod = (TextView) findViewById(R.id.tv_method);
		// The hint view is built with this activity for both arguments and always in hint mode.
		_hvHint = new HintView(this, this, this.getHintMode());

		_btnNext.setOnClickListener(this);
		_btnLearn.setOnClickListener(this);
	}

	/**
	 * Theme change function for interface elements to setup specific colors.
	 */
	private void themeChange() {
		_bmAction = _theme.get_bmActionBG();
		_bmMethod = _theme.get_bmMethodInfo();

		_btnNext.setBackgroundResource(_bmAction);
		_btnLearn.setBackgroundResource(_bmAction);

		_tvMethod.setBackgroundResource(_bmMethod);

		this.onThemeChange();
		// The base views take the new theme before the hint view.
		_hvHint.onThemeChange();
	}

	/**
	 * Callback function when the user clicks one on{Next,Excute,Exit} button or
	 * learnMore button.
	 * 
	 * @param v
	 *            The view instance of the button just clicked.
	 */
	@Override
	public void onClick(View v) {
		int btnId = v.getId();
		switch (btnId) {
		// Button for next, excute, exit.
		case R.id.btn_next_excute:
			// The button's label holds the state. Next shows a method and switches to Excute.
			// Excute returns to Next when more hints remain, or to Exit when done. Exit resets and
			// closes.
			String str = ((Button) v).getText().toString();
			// Next
			if (str.equals(this.getString(R.string.next))) {
				_hvHint.nextHint();
				int method = _hvHint.getMethodValue();
				_btnNext.setText(R.string.excute);
				_tvMethod.setText(MethodName.getMethodName(method));
			}
			// Excute
			else if (str.equals(this.getString(R.string.excute))) {
				if (_hvHint.excute()) {
					_btnNext.setText(R.string.next);
					// Clearing the method text stops learnMore from opening a page until the next
					// hint.
					_tvMethod.setText("");
				} else {
					_btnNext.setText(R.string.exit);
					_tvMethod.setText(R.string.hint_complete);
				}
			}
			// Exit
			else if (str.equals(this.getString(R.string.exit))) {
				_hvHint.reset();
				finish();
			}
			break;
		// Button for learn more online
		case R.id.btn_hint_exit:
			this.learnMore();
			break;
		default:
			break;
		}
	}

	/**
	 * Implement of learn more function call for both clicking the button and the
	 * menu item.
	 */
	private void learnMore() {
		// Empty text means no hint is currently shown, so there is no method to look up.
		if (!_tvMethod.getText().toString().equals("")) {
			Intent intent = new Intent();
			// MethodActivity.class,pass the method for
			// MethodActivity to match the url of the
			// method.
			Bundle bundle = new Bundle();
			// MethodActivity reads this key to pick the help page.
			bundle.putInt("method", _hvHint.getMethodValue());
			intent.putExtras(bundle);
			intent.setClass(this, MethodActivity.class);
			this.startActivity(intent);
		}
	}

	/**
	 * Implement of method to create the option menu.
	 * 
	 * @param menu
	 *            A Menu object to which items should be added.
	 * @see MainActivity#onCreateOptionsMenu(Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, MENU_LEARN, 0, "Learn More").setIcon(
				R.drawable.ic_menu_help);
		menu.add(1, MENU_RETURN, 0, "Return To Game").setIcon(
				R.drawable.ic_menu_reset);
		// These items are added before the base menu, so they appear first.
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Callback function when one menu item is selected.
	 * 
	 * @param featureId
	 *            The feature ID of the panel.
	 * @param item
	 *            The selected menu item.
	 * @see MainActivity#onMenuItemSelected(int, MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case MENU_LEARN:
			this.learnMore();
			break;
		case MENU_RETURN:
			this.finish();
			break;
		}
		// The base handler is always called, even for items handled here.
		return super.onMenuItemSelected(featureId, item);
	}
}
