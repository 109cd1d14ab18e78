/*
 * Holds the single shared game: the player grid with candidates, per-cell state codes, the
 * solution grid, a digit relabelling, timing, undo snapshots and the text of the solving
 * techniques. A game is loaded by setRecourse followed by setState, which reads the new grid.
 * Candidates are narrowed by noteAll or, after a single placement, by reBuild. checkCorrect,
 * checkWin and checkSmartBtn compare the grid against the solution and the states. addUndoList
 * saves deep copies of the grid and states, and undo restores the newest copy.
 */
package com.quaravio.sudoku.util;

import com.quaravio.loadpuzzle.Methods;
import com.quaravio.loadpuzzle.Sodu;

import java.util.ArrayList;
import java.util.Random;

//data structure of game mode

public class GameMode implements Cloneable{
	/**
	 * Per-cell codes kept in _state; INITAL marks a prefilled cell.
	 */
	public static final int CORRECT = 100;
	public static final int ERROR   = -100;
	public static final int INITAL  = 150;
	public static final int EMPTY   = 0 ;
	
	public static final int STATUS_NEW      = 0;
	public static final int STATUS_FINISHED = 1;
	
	/**
	 * getTotalTime adds _playTime to the time elapsed since _timeStart, and resetTime sets both
	 * fields.
	 */
	public long _timeStart;
	public long _playTime;	
	public String methodInfo = new String();
	
	// the value of candidates, from 1 to 9, -1 means empty.
	public NodeValue[][] _grid;
	// the states of corresponding position
	public int[][] _state;
	// the solution values of corresponding position
	public NodeValue[][] _gridAnswer;
	/**
	 * Permutation of the digits 1–9; digit d is relabelled as _mapping[d-1].
	 */
	public int[] _mapping;
	
	// undo list
	public ArrayList<History> _undoList = new ArrayList<History>();
	
	private GameMode(){	
	}
	
	/**
	 * Creates the shared instance on first use; after release() the next call builds a fresh one.
	 */
	public static GameMode getInstance() {
		if(instance == null) {
			instance = new GameMode();
			return instance;
		}
		else {
			return instance;
		}
	}
	
	public void resetTime(long playTime) {
		_playTime  = playTime;
		_timeStart = System.currentTimeMillis();
	}
	
	public void setRecourse(NodeValue[][] grid, NodeValue[][] gridAnswer) {		
		// Allocates a new all-zero state array, so setState has to follow to fill it.
		_state      = new int[9][9];
	
		_grid       = grid;
		_gridAnswer = gridAnswer;
	}
	
	public void setState(int[][] state) {		
		int i = 0, j = 0;
		
		// By default a filled cell is INITAL and every other cell is EMPTY; a non-null state array
		// then overwrites every cell.
		for(i = 0; i < 9; i++) {
			for(j = 0; j < 9; j++) {
				if(_grid[i][j].get_value() != NodeValue.EMPTY) {
					_state[i][j] = INITAL;
					
					continue;
				}
				
				_state[i][j] = EMPTY;
			}
		}
		
		if(state != null) {
			for(i = 0; i < 9; i++) {
				for(j = 0; j < 9; j++) {
					_state[i][j] = state[i][j];
				}
			}
		}
	}
	
	// note all
	public void noteAll(boolean flag) {
		// Flags per digit: row i, column i or box i (stored at boxExcluded[i/3][i%3]) already
		// holds digit j+1.
		boolean[][] rowExcluded = new boolean[9][9];
		boolean[][] columnExcluded = new boolean[9][9];
		boolean[][][] boxExcluded = new boolean[3][3][9];
		
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				rowExcluded[i][j] = false;
				columnExcluded[i][j] = false;
				boxExcluded[i/3][i%3][j] = false;
			}
		}
		
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				if (flag) {
					// When flag is set, digits in ERROR cells exclude nothing.
					if (_grid[i][j].get_value() != NodeValue.EMPTY && _state[i][j] != ERROR) {
						rowExcluded[i][_grid[i][j].get_value()-1] = true;
						columnExcluded[j][_grid[i][j].get_value()-1] = true;
						boxExcluded[i/3][j/3][_grid[i][j].get_value()-1] = true;
					}
				}
				else {
					if (_grid[i][j].get_value() != NodeValue.EMPTY) {
						rowExcluded[i][_grid[i][j].get_value()-1] = true;
						columnExcluded[j][_grid[i][j].get_value()-1] = true;
						boxExcluded[i/3][j/3][_grid[i][j].get_value()-1] = true;
					}
				}
			}
		}
		
		for (int i = 0; i < 9; i++) {
			for (int j= 0; j < 9; j++) {
				if (rowExcluded[i][j] == true) {
					for (int k = 0; k < 9; k++) {
						_grid[i][k].disableCandidate(j);
					}
				}
				
				if (columnExcluded[i][j] == true) {
					for (int k = 0; k < 9; k++) {
						_grid[k][i].disableCandidate(j);
					}
				}
				
				// Box i starts at row i/3*3 and column i%3*3; e.g. box 5 covers rows 3–5 and
				// columns 6–8. Candidates are only disabled here and none are re-enabled.
				if(boxExcluded[i/3][i%3][j] == true) {
					for (int k = 0; k < 9; k++) {
						_grid[i/3*3+k/3][i%3*3+k%3].disableCandidate(j);
					}
				}
			}
		}
	}
	
	// incremental note, rebuild grid
	public void reBuild(int row, int col, int num) {
		// row and column
		for (int i = 0; i < 9; i++) {
			// num is 1–9. Its zero-based candidate is removed from the whole row, column and box,
			// including (row, col) itself.
			_grid[row][i].disableCandidate(num - 1);
			_grid[i][col].disableCandidate(num - 1);
		}

		// 3 * 3 block
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				_grid[(row / 3) * 3 + i][(col / 3) * 3 + j].disableCandidate(num - 1);
			}
		}
	}
	
	public void randomMapping(int level) {
		_mapping = new int[9];
		for (int i = 0; i < 9; i++) {
			_mapping[i] = i+1;
		}
		
		// Seeding with level gives the same permutation for every call with that level. The loop
		// does ten swaps of random positions, and a position may be swapped with itself.
		Random rand = new Random(level);
		for (int i = 0; i < 10; i++) {
			int x = rand.nextInt(9);
			int y = rand.nextInt(9);
			
			int tmp = _mapping[x];
			_mapping[x] = _mapping[y];
			_mapping[y] = tmp;
		}
	    
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				int val = _gridAnswer[i][j].get_value();
				// Each answer v becomes _mapping[v-1]; e.g. with _mapping[2] = 7, every 3 becomes
				// 7. A filled cell is set from its mapped answer, not from its own value, so every
				// answer has to be 1–9.
				_gridAnswer[i][j].setGiven(_mapping[val-1]);
				
				if(_grid[i][j].get_value() != NodeValue.EMPTY) {
					_grid[i][j].setGiven(_mapping[val-1]);
				}
			}
		}
	}
	
	/**
	 * Builds the same permutation as randomMapping for a given level, without relabelling any
	 * grid.
	 */
	public void setMapping(int level) {
		_mapping = new int[9];
		for (int i = 0; i < 9; i++) {
			_mapping[i] = i+1;
		}
		
		Random rand = new Random(level);
		for (int i = 0; i < 10; i++) {
			int x = rand.nextInt(9);
			int y = rand.nextInt(9);
			
			int tmp = _mapping[x];
			_mapping[x] = _mapping[y];
			_mapping[y] = tmp;
		}
	}
	
	public void setState(int row, int col, int state) {
		_state[row][col] = state;
	}
	
	public int getState(int row, int col) {
		return _state[row][col];
	}
	
	public boolean checkWin() {
		for (int i = 0; i < 9; i++) {
			for (int j= 0; j < 9; j++) {
				// Any EMPTY or ERROR cell means the game is not won.
				if (_state[i][j] != CORRECT && _state[i][j] != INITAL) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	public boolean checkCorrect(int row, int col) {
		return _gridAnswer[row][col].get_value() == _grid[row][col].get_value();
	}
	
	public ArrayList<Integer> checkSmartBtn() {
		boolean[][] row = new boolean[9][9];
		int i = 0, j = 0;
		
		// row initiation
		for (i = 0; i < 9; i++) {
			for (j = 0; j < 9; j++) {
				row[i][j] = false;
			}
		}
		
		for (i = 0; i < 9;i++) {
			for (j = 0; j < 9; j++) {
				int val = _grid[i][j].get_value();
				if (val != NodeValue.EMPTY && checkCorrect(i, j)) {
					// row[d][i] is set when digit d+1 is correctly placed in row i.
					row[val-1][i] = true;
				}
			}
		}
		
		ArrayList<Integer> res = new ArrayList<Integer>();
		
		for (i = 0; i < 9; i++) {
			boolean flag = true;
			for (j = 0; j < 9; j++) {
				if (row[i][j] == false) {
					flag = false;
				}
			}
			
			// Adds the zero-based digit d when it is correct in all nine rows, e.g. 0 means every
			// 1 is placed.
			if (flag == true) {
				res.add(new Integer(i));
			}
		}
		
		return res;
	}
	
	public void setMethodInfo(Sodu sodu) {
		ArrayList<Methods> tmpMethods = sodu.getMethodsInformation();
		
		if(!methodInfo.equals("")) {
			methodInfo = "";
		}
		
		StringBuffer strBuf = new StringBuffer();
		for(int i = 0; i < tmpMethods.size(); i++) {
			if(i != 0) {
				strBuf.append("\n");
			}
			
			// Each technique code becomes its display name, and the names are joined with
			// newlines.
			strBuf.append(MethodName.getMethodName(tmpMethods.get(i).getValue()));
		}
		
		methodInfo = strBuf.toString();
	}
	
	// reset
	public void reset() {
		for (int i = 0; i < 9; i++) {
			for (int j= 0; j < 9; j++) {
				// Prefilled cells survive; every other cell is cleared and set to EMPTY, and then
				// all undo snapshots are dropped.
				if (_state[i][j] != INITAL) {
					_grid[i][j].clear();
					_state[i][j] = EMPTY;
				}
			}
		}
		
		_undoList.removeAll(_undoList);
	}

	// instance release
	public static void release() {
		if(instance != null) {
			instance = null;
		}
	}
	
	public long getTotalTime() {
		return _playTime + System.currentTimeMillis() - _timeStart;
	}
	
	public long getPlayTime() {
		return System.currentTimeMillis() - _timeStart;
	}
	
	public Object clone() {
		Object result = null;
		try {
			// Shallow copy: the clone shares the same grid, state, answer and undo list objects.
			result = super.clone();
		}catch(CloneNotSupportedException e) {
		}
		
		return result;
	}
	
	// undo
	public boolean addUndoList() {		
		NodeValue[][] tmpNode = new NodeValue[9][9];
		int[][] tmpState      = new int[9][9];
		
		for(int i = 0; i < 9; i++) {
			for(int j = 0; j < 9; j++) {
				// It is necessary to clone node value and candidate array
				tmpNode[i][j] = (NodeValue)_grid[i][j].clone();
				tmpNode[i][j].set_candidates(_grid[i][j].get_candidates().clone());
				// States are copied by value, so later edits do not reach the snapshot.
				tmpState[i][j] = _state[i][j];
			}
		}
		
		_undoList.add(new History(tmpNode, tmpState));
		
		return true;
	}
	
	// undo
	public boolean undo() {
		// No undo operations
		if(_undoList.size() <= 0) {
			return false;
		}
		
		// Restores the newest snapshot by reference and then pops it.
		History tmpHistory = _undoList.get(_undoList.size()-1);
		_grid  = tmpHistory._doListGrid;
		_state = tmpHistory._state;
		
		_undoList.remove(_undoList.size()-1);
		// False is also returned after a successful restore of the last snapshot, so false does
		// not mean nothing changed.
		if(_undoList.size() == 0) {
			return false;
		}
		
		return true;
	}
	
	// Singleton
	private static GameMode instance;
}
