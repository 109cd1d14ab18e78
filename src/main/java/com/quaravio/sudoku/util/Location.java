/*
 * Row/column position on the 9×9 board, built from a row and column, from another Location, or
 * from a cell index 0–80 (e.g. 40 → row 4, column 4). Only the index constructor keeps the index,
 * and equals compares only x and y.
 */
package com.quaravio.sudoku.util;

public class Location implements Cloneable{
	public Location(int row, int column) {
		x = row;
		y = column;
		_index = 0;
	}
	
	public Location(Location loc) {
		x = loc.x;
		y = loc.y;
		_index = 0;
	}
	
	public Location(int index) {
		x = index / 9;
		y = index % 9;
		_index = index;
	}
	
    public boolean equals(Location loc) {  
        if(loc.x == this.x && loc.y == this.y) {  
            return true;  
        } 
        else { 
            return false;  
        }           
    }
	
	public Object clone() {
		Object result = null;
		
		try {
			result = super.clone();
		}catch (CloneNotSupportedException e) {
		}
		
		return result;
	}
	
	public int get_index() {
		return _index;
	}
	
	public int x;
	public int y;
	
	private int _index;
}
