/*
 * Checked exception whose default message asks for SetDifficulty to be called first; the message
 * reaches standard error only through printStackTrace.
 */
package com.quaravio.loadpuzzle;

public class NotInitializedException extends Exception{

	private String _message="";
	
	public NotInitializedException(){
		_message="Please Call SetDifficulty() At First!";
	}
	public NotInitializedException(String string){
		_message=string;
	}
	
	public void printStackTrace(){
		super.printStackTrace();
		System.err.println(_message);
	}
}
