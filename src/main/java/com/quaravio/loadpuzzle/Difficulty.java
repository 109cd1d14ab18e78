/*
 * Lists difficulty levels with int values 0 to 8, plus Invalid at -100, and holds two lookup
 * tables alongside them.
 */
package com.quaravio.loadpuzzle;

public enum Difficulty {
	Trival(0), Easy(1), Medium(2), Advanced(3), Hard(4), VeryHard(5), Extreme(
			6), Unfair(7), Crazy(8), Invalid(-100);
	public static final String[] DIFFICULTY_NAME = { "Easy", "Medium", "Hard",
			"Advanced", "Fendish", "Fendish +", "Fendish ++", "Fendish +++",
			"Fendish ++++", "Fendish +++++" };
	public static final int[] static_levels = { 1, 2, 8, 11, 16, 21, 22, 24 };
	private int value;

	private Difficulty(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
