/*
 * An ordered list of Location arrays; SoluMode fills it with the two-point segments of a hint's
 * link line.
 */
package com.quaravio.sudoku.util;

import java.util.ArrayList;

public class PathStep {
	ArrayList<Location[]> _path = new ArrayList<Location[]>();
	
	public PathStep() {		
	}
	
	public void addPath(Location[] loc) {
		_path.add(loc);
	}
	
	public ArrayList<Location[]> get_path() {
		return _path;
	}
}
