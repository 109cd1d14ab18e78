/*
 * Holds one undo snapshot: grid and state arrays, stored by reference.
 */
package com.quaravio.sudoku.util;

public class History {
	public History(NodeValue[][] grid, int[][] state) {
		_doListGrid = grid;
		_state      = state;
	}
	
	public NodeValue[][] _doListGrid;
	public int[][] _state;
}
