/*
 * Drives the 81 cell views of a sudoku board through a step-by-step hint walk-through. The
 * constructor maps each cell view from the activity layout into a 9 by 9 grid and draws the
 * SoluMode board. It then loads the solution and resets hints on the Sodu taken from Setting.
 * nextHint marks hint circles and linked cells and hands the path to the ForeView overlay. excute
 * then advances the solution, clears those marks and redraws. When built with isHint false,
 * neither method changes the board.
 */
package com.quaravio.sudoku.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.quaravio.loadpuzzle.Hint;
import com.quaravio.loadpuzzle.Sodu;
import com.quaravio.sudoku.R;
import com.quaravio.sudoku.setting.Setting;
import com.quaravio.sudoku.setting.Theme;
import com.quaravio.sudoku.util.HintStep;
import com.quaravio.sudoku.util.Location;
import com.quaravio.sudoku.util.PathStep;
import com.quaravio.sudoku.util.SoluMode;

import java.util.ArrayList;

public class HintView {
	private Context _con = null;
	private Activity _main = null;

	private Theme _theme = null;
	private Setting _setting = null;
	private SoluMode _solu = null;
	private Sodu _sodu = null;

	private NodeView[][] _gridView = new NodeView[9][9];

	private Hint _hint = null;
	private int _method;

	private int _nodeBg;

	private ForeView _fvFore;
	private Handler _handler;
	private boolean _isHint = true;

	public HintView(Context con, Activity main, boolean isHint) {
		_con = con;
		_main = main;
		_isHint = isHint;

		_theme = Theme.getInstance();
		_setting = Setting.getInstance(_con);
		_solu = SoluMode.getInstance();
		_sodu = _setting.get_sodu();
		init();
		_sodu.loadSolution();
		_sodu.resetHint();
	}

	private void init() {
		int idStart = R.id.numTextView01;
		int idEnd = R.id.numTextView89;
		int idIndex = 0;
		// ids run row by row with one unused id after every 9 cells
		for (int id = idStart; id <= idEnd; id++, idIndex++) {
			if (idIndex % 10 == 9)
				continue;
			NodeView tmpNodeView = (NodeView) _main.findViewById(id);
			// Example: idIndex 23 gives row 2, column 3, and idIndex 88 is the last cell, row 8
			// column 8. Indexes 9, 19 and so on up to 79 are skipped by the check above.
			int rowIndex = idIndex / 10;
			int colIndex = idIndex % 10;
			_gridView[rowIndex][colIndex] = tmpNodeView;
			tmpNodeView.set_location(new Location(rowIndex, colIndex));
		}

		_fvFore = (ForeView) _main.findViewById(R.id.ctv_fore);
		refreshNodeView();
	}

	private void refreshNodeView() {
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				// EMPTY and INITAL are both drawn in the initial colour. Any other state keeps the
				// cell's previous colour.
				switch (_solu._state[i][j]) {
				case SoluMode.EMPTY:
					_gridView[i][j]
							.set_colorState(NodeView.NUM_COLOR_INITAL);
					break;
				case SoluMode.INITAL:
					_gridView[i][j]
							.set_colorState(NodeView.NUM_COLOR_INITAL);
					break;
				case SoluMode.WRITE:
					_gridView[i][j].set_colorState(NodeView.NUM_COLOR_WRITE);
					break;
				}
				_gridView[i][j].set_node(_solu._grid[i][j]);
				_gridView[i][j].invalidate();
			}
		}
	}

	public void onThemeChange() {
		_nodeBg = _theme.get_bmNode();
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				_gridView[i][j].setBackgroundResource(_nodeBg);
	}

	/**
	 * @return the _method
	 */
	public int getMethodValue() {
		// Holds the method recorded by the last nextHint call, or 0 if none has run.
		return _method;
	}

	public void reset() {
		_sodu.resetHint();
	}

	public void nextHint() {

		if (_isHint) {
			ArrayList<HintStep> step = _solu.nextHint(_sodu);
			PathStep path = _solu.nextPath();
			// Marks set here are not cleared until excute, so two nextHint calls in a row add to
			// each other's marks.
			for (int i = 0, stepCount = step.size(); i < stepCount; i++) {
				HintStep tmp = step.get(i);
				Location loc = tmp.get_loc();
				_gridView[loc.x][loc.y].set_hint(tmp);
			}
			// Each path entry is a two-location segment. Only its start cell is marked, plus the
			// end cell of the last segment, so segments [A,B],[B,C] mark A, B and C. An empty path
			// marks nothing.
			for (int i = 0; i < path.get_path().size(); i++) {
				Location[] loc = path.get_path().get(i);
				_gridView[loc[0].x][loc[0].y].set_isLink(true);
				if (i == path.get_path().size() - 1) {
					_gridView[loc[1].x][loc[1].y].set_isLink(true);
				}
			}
			_fvFore.set_path(path);
			refreshNodeView();
			_fvFore.invalidate();
			_method = _solu.getMethod();
		}
	}

	public boolean excute() {
		if (_isHint) {
			// The solution advances before the marks are cleared and the board is redrawn, so the
			// redraw shows the new state.
			_solu.nextSolu();
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 9; j++) {
					_gridView[i][j].set_hint(null);
					_gridView[i][j].set_isLink(false);
				}
			}
			_fvFore.set_path(null);
			_fvFore.invalidate();
			refreshNodeView();
			// Returns whether Sodu still reports a solution available after this step.
			if (_sodu.isSolutionAvaliable()) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

}
