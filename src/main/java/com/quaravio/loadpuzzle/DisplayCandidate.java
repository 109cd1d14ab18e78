/*
 * Pairs a candidate digit with a colour type for display; the one-argument constructor uses type
 * 0, while Hint gives conclusion candidates type 1.
 */
package com.quaravio.loadpuzzle;

public class DisplayCandidate{
	
	private int _candidate;
	private int _colorType;
	
	public DisplayCandidate(int candidate){
		_candidate=candidate;
		_colorType=0;
	}
	public DisplayCandidate(int candidate,int colorType){
		_candidate=candidate;
		_colorType=colorType;
	}
	public int get_candidate() {
		return _candidate;
	}
	
	public int get_colorType() {
		return _colorType;
	}

	
}
