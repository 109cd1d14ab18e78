/*
 * Holds a grid position index with a list of candidate digits, used by Hint for conclusion cells;
 * the list passed in is stored as given, not copied.
 */
package com.quaravio.loadpuzzle;

import java.util.ArrayList;

public class Cell{
	
	private int _index;
	private ArrayList<Integer> _candidates;
	
	public Cell(int index,ArrayList<Integer> candidates){
		_index=index;
		_candidates=candidates;
	}
	public Cell(int index,int candidate){
		_index=index;
		ArrayList<Integer> temp=new ArrayList<Integer>();
		temp.add(candidate);
		_candidates=temp;
	}
	public int get_index() {
		return _index;
	}	
	public ArrayList<Integer> get_candidates() {
		return _candidates;
	}
}
