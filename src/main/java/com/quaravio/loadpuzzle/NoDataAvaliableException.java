/*
 * Checked exception carrying the current Difficulty in its message, which reaches standard error
 * only through the overridden printStackTrace.
 */
package com.quaravio.loadpuzzle;

public class NoDataAvaliableException extends Exception{

	private String _message="";
	
	public NoDataAvaliableException(){
		
	}
	public NoDataAvaliableException(Difficulty difficulty){
		_message="Current Difficulty Is: "+difficulty;
	}
	
	public void printStackTrace(){
		super.printStackTrace();
		System.err.println(_message);
	}
}
