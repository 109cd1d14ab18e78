/*
 * Solves and checks 9x9 Sudoku grids made of Node cells. Givens are entered with setGiven. solve
 * and checkAnswer then rebuild candidates from the row, column and box exclusion tables and place
 * naked singles and hidden singles until neither applies. After that they branch on the first
 * empty cell, trying each remaining candidate on a deep clone. solve returns the first completed
 * grid or null, while checkAnswer counts every completion on a copy, and _fixNumberCount decides
 * when a grid is complete.
 */
package com.quaravio.loadpuzzle;

import java.util.Arrays;

public class Grid implements Cloneable {

	private Node[][] _grid;
	/**
	 * Indexed [unit][digit-1] and true once that digit is placed in the row, column or box; only
	 * buidCandidates sets these flags and only reset clears them.
	 */
	private boolean[][] _rowExcluded;
	private boolean[][] _columnExcluded;
	private boolean[][][] _boxExcluded;
	private int _fixNumberCount;
	/**
	 * Cell position 0 to 80 (row*9+column) where the branch scan resumes; clones inherit it, since
	 * every cell before it was already filled.
	 */
	private int _startPlace;

	public Node[][] get_grid() {
		return _grid;
	}

	public Grid() {

		_grid = new Node[9][9];
		_rowExcluded = new boolean[9][9];
		_columnExcluded = new boolean[9][9];
		_boxExcluded = new boolean[3][3][9];
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++) {
				_grid[i][j] = new Node();
			}
		_fixNumberCount = 0;
		_startPlace = 0;
	}

	/**
	 * First records every placed digit in the exclusion tables, then strikes each excluded digit
	 * from every cell of its unit; Node.disableCandidate only decrements flags that are still set,
	 * so repeating this is harmless.
	 */
	private void buidCandidates() {
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				if (_grid[i][j].get_value() != Node.EMPTY) {
					_rowExcluded[i][_grid[i][j].get_value() - 1] = true;
					_columnExcluded[j][_grid[i][j].get_value() - 1] = true;
					_boxExcluded[i / 3][j / 3][_grid[i][j].get_value() - 1] = true;
				}
			}
		}
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				if (_rowExcluded[i][j]) {
					for (int k = 0; k < 9; k++)
						_grid[i][k].disableCandidate(j);
				}
				if (_columnExcluded[i][j]) {
					for (int k = 0; k < 9; k++)
						_grid[k][i].disableCandidate(j);
				}
				// Box i has its top-left cell at row i/3*3, column i%3*3, and k walks the box row
				// by row; for i=5 and k=7 that is row 5, column 7.
				if (_boxExcluded[i / 3][i % 3][j]) {
					for (int k = 0; k < 9; k++)
						_grid[i / 3 * 3 + k / 3][i % 3 * 3 + k % 3]
								.disableCandidate(j);
				}
			}
		}

	}

	public Grid solve() {
		buidCandidates();
		// The || short-circuits, so hidden singles are searched only when no naked single is left;
		// each helper places one digit per call.
		while (true)
			if (!(findSingleCandidate() || findHiddenSingle()))
				break;
		if (_fixNumberCount >= 81)
			return this;
		// Only the first empty cell is branched on. Its candidates cover every possibility, so if
		// all of them fail the state has no solution and null is returned, as it is for an empty
		// cell with no candidates left.
		for (; _startPlace < 81; _startPlace++) {
			Node node = _grid[_startPlace / 9][_startPlace % 9];
			if (node.get_value() == Node.EMPTY) {
				for (int i = 0; i < 9; i++) {
					if (node.get_candidates()[i]) {
						try {
							// Each guess works on a deep clone so a failed branch leaves this grid
							// untouched for the next candidate.
							Grid newGrid = this.clone();
							newGrid.decideNumber(_startPlace / 9,
									_startPlace % 9, i + 1);
							Grid solved = newGrid.solve();
							if (solved != null)
								return solved;
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}

					}
				}
				return null;
			}
		}
		return null;

	}

	/**
	 * Runs the count on a clone so this grid is not changed; returns -1 if cloning fails.
	 */
	public int checkAnswer() {
		try {
			return this.clone().checkAnswer(0);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Unlike solve, it keeps exploring after a solution and adds each completed branch to count,
	 * so it returns the total number of solutions reachable from this state.
	 */
	private int checkAnswer(int count) {
		buidCandidates();
		while (true)
			if (!(findSingleCandidate() || findHiddenSingle()))
				break;
		if (_fixNumberCount >= 81)
			return count + 1;
		for (; _startPlace < 81; _startPlace++) {
			Node node = _grid[_startPlace / 9][_startPlace % 9];
			if (node.get_value() == Node.EMPTY) {
				for (int i = 0; i < 9; i++) {
					if (node.get_candidates()[i]) {
						try {
							Grid newGrid = this.clone();
							newGrid.decideNumber(_startPlace / 9,
									_startPlace % 9, i + 1);
							count = newGrid.checkAnswer(count);
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}

					}
				}
				return count;
			}
		}
		return count;

	}

	/**
	 * True only for a fully placed grid in which, for every i from 0 to 8, row i, column i and box
	 * i hold no repeated digit.
	 */
	public boolean checkValidity() {
		if (isSolved()) {
			for (int i = 0; i < 9; i++) {
				boolean[] testRowSame = new boolean[9];
				boolean[] testColumnSame = new boolean[9];
				boolean[] testBoxSame = new boolean[9];
				for (int j = 0; j < 9; j++) {
					int valueRow = _grid[i][j].get_value();
					int valueColumn = _grid[j][i].get_value();
					int valueBox = _grid[i / 3 * 3 + j / 3][i % 3 * 3 + j % 3]
							.get_value();
					if (testRowSame[valueRow - 1])
						return false;
					else
						testRowSame[valueRow - 1] = true;
					if (testColumnSame[valueColumn - 1])
						return false;
					else
						testColumnSame[valueColumn - 1] = true;
					if (testBoxSame[valueBox - 1])
						return false;
					else
						testBoxSame[valueBox - 1] = true;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Places the first empty cell, in row-major order, with exactly one candidate, then rebuilds
	 * candidates so later searches see the new digit.
	 */
	private boolean findSingleCandidate() {
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				Node node = _grid[i][j];
				if (node.get_value() == Node.EMPTY && node.get_count() == 1) {
					for (int k = 0; k < 9; k++) {
						if (node.get_candidates()[k]) {
							decideNumber(i, j, k + 1);
							buidCandidates();
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	private boolean findHiddenSingle() {
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				if (!_rowExcluded[i][j]) {
					// -1 means no cell in the unit allows digit j+1, 0 to 8 is the single cell
					// that does, and -100 marks a second such cell, so the digit is not hidden.
					int index = -1;
					for (int k = 0; k < 9; k++) {
						if (_grid[i][k].get_candidates()[j]) {
							if (index >= 0) {
								index = -100;
								break;
							} else
								index = k;
						}
					}
					if (index >= 0) {
						decideNumber(i, index, j + 1);
						buidCandidates();
						return true;
					}
				}
				if (!_columnExcluded[i][j]) {
					int index = -1;
					for (int k = 0; k < 9; k++) {
						if (_grid[k][i].get_candidates()[j]) {
							if (index >= 0) {
								index = -100;
								break;
							} else
								index = k;
						}
					}
					if (index >= 0) {
						decideNumber(index, i, j + 1);
						buidCandidates();
						return true;
					}
				}
				if (!_boxExcluded[i / 3][i % 3][j]) {
					int index = -1;
					for (int k = 0; k < 9; k++) {
						if (_grid[i / 3 * 3 + k / 3][i % 3 * 3 + k % 3]
								.get_candidates()[j]) {
							if (index >= 0) {
								index = -100;
								break;
							} else
								index = k;
						}
					}
					if (index >= 0) {
						decideNumber(i / 3 * 3 + index / 3, i % 3 * 3 + index
								% 3, j + 1);
						buidCandidates();
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Givens print as positive digits; other cells print negated, so solver-placed digits show as
	 * negative and empty cells as 0.
	 */
	public void printGrid() {
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				System.out
						.print((_grid[i][j].isBlank() ? -_grid[i][j]
								.get_value() : _grid[i][j].get_value())
								+ "\t");
			}
			System.out.println();
		}
	}

	public boolean isSolved() {
		return _fixNumberCount >= 81;
	}

	public void reset() {
		_fixNumberCount = 0;
		_startPlace = 0;
		for (int i = 0; i < 9; i++) {
			Arrays.fill(_columnExcluded[i], false);
			Arrays.fill(_rowExcluded[i], false);
			Arrays.fill(_boxExcluded[i / 3][i % 3], false);
			for (int j = 0; j < 9; j++) {
				_grid[i][j].reset();
			}
		}

	}

	private void decideNumber(int row, int column, int number) {
		_grid[row][column].decideNumber(number);
		_fixNumberCount++;
	}

	/**
	 * Each call counts one placed cell, so the count stays correct only if each cell is given
	 * once.
	 */
	public void setGiven(int row, int column, int given) {
		_grid[row][column].setGiven(given);
		_fixNumberCount++;
	}

	@Override
	protected Grid clone() throws CloneNotSupportedException {
		Grid gridCopy = (Grid) super.clone();
		gridCopy._grid = _grid.clone();
		gridCopy._boxExcluded = _boxExcluded.clone();
		gridCopy._rowExcluded = _rowExcluded.clone();
		gridCopy._columnExcluded = _columnExcluded.clone();
		for (int i = 0; i < 9; i++) {
			gridCopy._grid[i] = _grid[i].clone();
			gridCopy._rowExcluded[i] = _rowExcluded[i].clone();
			gridCopy._columnExcluded[i] = _columnExcluded[i].clone();
			for (int j = 0; j < 9; j++)
				gridCopy._grid[i][j] = _grid[i][j].clone();
		}
		for (int i = 0; i < 3; i++) {
			gridCopy._boxExcluded[i] = _boxExcluded[i].clone();
			for (int j = 0; j < 3; j++) {
				gridCopy._boxExcluded[i][j] = _boxExcluded[i][j].clone();
			}
		}

		return gridCopy;
	}
}
