/*
 * Checked exception thrown by Code.encoding for an out-of-range digit; its stored message appears
 * only through the overridden printStackTrace, not getMessage.
 */
package com.quaravio.loadpuzzle;

public class InvalidNumberToBeEncodedException extends Exception{

	private String _message="";
	
	public InvalidNumberToBeEncodedException(){
		
	}
	public InvalidNumberToBeEncodedException(int number){
		_message="The Number Is: "+number;
	}
	
	public void printStackTrace(){
		super.printStackTrace();
		System.err.println(_message);
	}
}
