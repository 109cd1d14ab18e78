package com.quaravio.sudoku.util;

/**
 * Holds the given arrays as they are. Callers must pass copies that nothing else mutates.
 */
public class History {
	public History(NodeValue[][] Grid, int[][] State) {
		_doListGrid = Grid;
		_state      = State;
	}
	
	public NodeValue[][] _doListGrid;
	public int[][] _state;
}
