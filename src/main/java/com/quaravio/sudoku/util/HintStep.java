/*
 * Collects one hint: a target cell index, also kept as a row/column Location, and separate lists
 * of cell indices and color values that are appended one at a time. getSize counts only the
 * indices, and the getters return the live lists.
 */
package com.quaravio.sudoku.util;

import java.util.ArrayList;

public class HintStep{
	public HintStep(int index) {
		_index = index;
		
		_coord = new ArrayList<Integer>();
		_color = new ArrayList<Integer>();
		_loc   = new Location(index);
	}
	
	public void addCoord(int index) {
		_coord.add(new Integer(index));
	}
	
	public void addColor(int color) {
		_color.add(new Integer(color));
	}
	
	public int getSize() {
		return _coord.size();
	}

	public Location get_loc() {
		return _loc;
	}
	
	public ArrayList<Integer> get_coord() {
		return _coord;
	}
	
	public ArrayList<Integer> get_color()
	{
		return _color;
	} 
	
	public int get_index() {
		return _index;
	}
	
	private int _index;
	private ArrayList<Integer> _coord;
	private ArrayList<Integer> _color;
	private Location _loc;
}
