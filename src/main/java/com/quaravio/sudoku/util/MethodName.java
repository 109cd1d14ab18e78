/*
 * Maps a numeric solving-technique code to a display name by comparing it in turn against the
 * getValue() of each Methods constant. The first match wins, and a code that matches none gives
 * "Unknown". GameMode.setMethodInfo calls this to build its newline-separated list of techniques.
 */
package com.quaravio.sudoku.util;

import com.quaravio.loadpuzzle.Methods;

public class MethodName {
	/**
	 * The comparison is by value, so if two constants shared one code, the name checked earlier
	 * would be returned for both.
	 */
	public static String getMethodName(int value) {
		String methodName;
		if(value == Methods.NakedSingle.getValue()) {
			methodName = "Naked Single";
		}else if(value == Methods.HiddenSingle.getValue()) {
			methodName = "Hidden Single";
		}else if(value == Methods.LockedCandidate.getValue()) {
			methodName = "Locked Candidate";
		}else if(value == Methods.NakedPair.getValue()) {
			methodName = "Naked Pair";
		}else if(value == Methods.NakedTriple.getValue()) {
			methodName = "Naked Triple";
		}else if(value == Methods.NakedQuadruple.getValue()) {
			methodName = "Naked Quadruple";
		}else if(value == Methods.HiddenPair.getValue()) {
			methodName = "Hidden Pair";
		}else if(value == Methods.HiddenTriple.getValue()) {
			methodName = "Hidden Triple";
		}else if(value == Methods.HiddenQuadruple.getValue()) {
			methodName = "Hidden Quadruple";
		}else if(value == Methods.SkyScraper.getValue()) {
			methodName = "Skyscraper";
		}else if(value == Methods.String2_Kite.getValue()) {
			methodName = "Two Strings Kite";
		}else if(value == Methods.EmptyRectangle.getValue()) {
			methodName = "Empty Rectangle";
		}else if(value == Methods.ERWithOnly2Candidates.getValue()) {
			methodName = "Empty Rectangle with 2 candidates";
		}else if(value == Methods.XWing.getValue()) {
			methodName = "X Wing";
		}else if(value == Methods.SwordFish.getValue()) {
			methodName = "Sword Fish";
		}else if(value == Methods.JellyFish.getValue()) {
			methodName = "Jelly Fish";
		}else if(value == Methods.FinnedXWing.getValue()) {
			methodName = "Finned X Wing";
		}else if(value == Methods.FinnedSwordFish.getValue()) {
			methodName = "Finned Sword Fish";
		}else if(value == Methods.FinnedJellyFish.getValue()) {
			methodName = "Finned Jelly Fish";
		}else if(value == Methods.WWing.getValue()) {
			methodName = "W Wing";
		}else if(value == Methods.XYWing.getValue()) {
			methodName = "XY Wing";
		}else if(value == Methods.XYZWing.getValue()) {
			methodName = "XYZ Wing";
		}else if(value == Methods.RemotePair.getValue()) {
			methodName = "Remote Pair";
		}else if(value == Methods.XChain.getValue()) {
			methodName = "X Chain";
		}else if(value == Methods.XYChain.getValue()) {
			methodName = "XY Chain";
		}
		else {
			methodName = "Unknown";
		}
		
		return methodName;
	}
}
