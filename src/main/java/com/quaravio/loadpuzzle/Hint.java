/*
 * Describes one solving step: the technique used, the cells to highlight and the conclusion cells.
 * A set-mode hint names one candidate for one cell, while the other form carries a list of
 * conclusion cells with their candidates.
 */
package com.quaravio.loadpuzzle;

import java.util.ArrayList;

public class Hint {

	private boolean _isSetMode;
	private Methods _method;
	private ArrayList<Integer> _linkLine;
	private ArrayList<Cell> _conclusion;
	private ArrayList<DisplayCell> _displayCells;

	public Methods get_method() {
		return _method;
	}

	public boolean isSetMode() {
		return _isSetMode;
	}

	public ArrayList<DisplayCell> get_displayCells() {
		return _displayCells;
	}

	public ArrayList<Cell> get_conclusion() {
		return _conclusion;
	}


	public ArrayList<Integer> getLinkLine() {
		return _linkLine;
	}

	/**
	 * Set mode: the conclusion and the single display cell name the same index and candidate.
	 */
	public Hint(Methods method, int index, int candidate) {
		_isSetMode = true;
		_method = method;
		_linkLine = new ArrayList<Integer>();
		_conclusion = new ArrayList<Cell>();
		_conclusion.add(new Cell(index, candidate));
		_displayCells=new ArrayList<DisplayCell>();
		_displayCells.add(new DisplayCell(index, candidate));
	}

	public Hint(Methods method, ArrayList<DisplayCell> displayCells,
			ArrayList<Cell> conclusion) {
		_linkLine = new ArrayList<Integer>();
		_method = method;
		_isSetMode = false;
		_displayCells = displayCells;
		_conclusion = conclusion;
		// For these chain techniques the link line is the indexes of the supplied display cells in
		// list order, taken before any conclusion cells are appended.
		if (method.equals(Methods.RemotePair) || method.equals(Methods.XChain)
				|| method.equals(Methods.XYChain)) {
			for (int i = 0; i < displayCells.size(); i++) {
				_linkLine.add(displayCells.get(i).get_index());
			}

		}
		// Each conclusion cell is appended to the caller's display list itself, with every
		// candidate at colour type 1.
		for (int i = 0; i < conclusion.size(); i++) {
			int index = conclusion.get(i).get_index();
			ArrayList<DisplayCandidate> displayCandidates = new ArrayList<DisplayCandidate>();
			ArrayList<Integer> candidates = conclusion.get(i).get_candidates();
			for (int j = 0; j < candidates.size(); j++)
				displayCandidates.add(new DisplayCandidate(candidates.get(j),
						1));
			_displayCells.add(new DisplayCell(index, displayCandidates));
		}
	}

}
