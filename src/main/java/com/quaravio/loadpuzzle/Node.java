/*
 * Holds one Sudoku cell: its digit (EMPTY when unset), nine candidate flags where index k stands
 * for digit k+1, a count of the set flags, and whether it is still blank rather than a given.
 */
package com.quaravio.loadpuzzle;

import java.util.Arrays;

public class Node implements Cloneable{

	public static final int EMPTY = 0;
	private int _value;
	private boolean[] _candidates = new boolean[9];
	private int _count;
	private boolean _isBlank;

	public int get_value() {
		return _value;
	}

	public boolean[] get_candidates() {
		return _candidates;
	}

	public int get_count() {
		return _count;
	}

	public boolean isBlank() {
		return _isBlank;
	}

	public Node() {
		reset();
	}

	public void reset() {
		_value = EMPTY;
		Arrays.fill(_candidates, true);
		_count = 9;
		_isBlank=true;
	}
	@Override
	protected Node clone() throws CloneNotSupportedException {
		Node nodeCopy = (Node) super.clone();
		nodeCopy._candidates = _candidates.clone();
		return nodeCopy;
	}
	public void setGiven(int value){
		_isBlank=false;
		decideNumber(value);
	}

	/**
	 * A decided cell has no candidates left, so buidCandidates and the single searches in Grid
	 * pass over it.
	 */
	public void decideNumber(int value) {
		_value = value;
		_count = 0;
		Arrays.fill(_candidates, false);
	}

	/**
	 * Decrements only when the flag was set, so _count stays equal to the number of true flags
	 * however often a digit is disabled.
	 */
	public void disableCandidate(int index) {
		if (_candidates[index])
			_count--;
		_candidates[index] = false;
	}
}
