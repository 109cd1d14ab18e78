/*
 * Groups the display candidates shown in one grid cell under that cell's index.
 */
package com.quaravio.loadpuzzle;

import java.util.ArrayList;

public class DisplayCell{
	
	private int _index;
	private ArrayList<DisplayCandidate> _displayCandidates;
	
	/**
	 * Keeps a reference to the given list rather than a copy.
	 */
	public DisplayCell(int index,ArrayList<DisplayCandidate> displayCandiates){
		_index=index;
		_displayCandidates=displayCandiates;
	}
	/**
	 * Single-candidate form, wrapped in a DisplayCandidate with the default colour type 0.
	 */
	public DisplayCell(int index,int candiate){
		_index=index;
		ArrayList<DisplayCandidate> temp=new ArrayList<DisplayCandidate>();
		temp.add(new DisplayCandidate(candiate));
		_displayCandidates=temp;
	}
	public int get_index() {
		return _index;
	}
	
	public ArrayList<DisplayCandidate> get_displayCandidates() {
		return _displayCandidates;
	}

	
}
