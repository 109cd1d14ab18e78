/*
 * Lists solving techniques with int values 0 to 25; MAX_VALUE is 24, the value of XYChain, which
 * leaves UnknowMethod above it, and Hint draws link lines for RemotePair, XChain and XYChain.
 */
package com.quaravio.loadpuzzle;

public enum Methods {
	NakedSingle(0), HiddenSingle(1), LockedCandidate(2), NakedPair(3), HiddenPair(
			4), NakedTriple(5), HiddenTriple(6), NakedQuadruple(7), HiddenQuadruple(
			8), XWing(9), SkyScraper(10), String2_Kite(11), EmptyRectangle(12), ERWithOnly2Candidates(
			13), SwordFish(14), JellyFish(15), FinnedXWing(16), WWing(17), XYWing(
			18), XYZWing(19), FinnedSwordFish(20), FinnedJellyFish(21), RemotePair(
			22), XChain(23), XYChain(24), UnknowMethod(25),;
	public static int MAX_VALUE=24;
	private int _method;

	private Methods(int method) {
		_method = method;
	}
	
	public int getValue() {
		return _method;
	}
}
