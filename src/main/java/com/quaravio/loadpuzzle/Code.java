/*
 * Packs digit arrays and boolean flag arrays into short strings of enum letters and unpacks them
 * again; the constant at ordinal n stands for code n, from 0 to 51.
 */
package com.quaravio.loadpuzzle;

public enum Code {
	A(0), B(1), C(2), D(3), E(4), F(5), G(6), H(7), I(8), J(9), K(10), L(11), M(
			12), N(13), O(14), P(15), Q(16), R(17), S(18), T(19), U(20), V(21), W(
			22), X(23), Y(24), Z(25), a(26), b(27), c(28), d(29), e(30), f(31), g(
			32), h(33), i(34), j(35), k(36), l(37), m(38), n(39), o(40), p(41), q(
			42), r(43), s(44), t(45), u(46), v(47), w(48), x(49), y(50), z(51),;
	
	public static final int MAX_CODE = 51;
	private int _code;

	private Code(int code) {
		_code = code;
	}

	public int getCode() {
		return _code;
	}

	/**
	 * Reads the digits two at a time as a two-digit number, so {1,2,7,8} gives 12, written as M,
	 * then 78, which is above MAX_CODE and stays "78"; an odd final digit is paired with 0, so {5}
	 * gives 50, written as y.
	 */
	public static String encoding(int[] numberArray)
			throws InvalidNumberToBeEncodedException {
		String result = "";
		for (int i = 0; i < numberArray.length; i += 2) {
			int value1 = numberArray[i];
			if (value1 > 9 || value1 < 0)
				throw new InvalidNumberToBeEncodedException(value1);
			int value2 = 0;
			if (i + 1 < numberArray.length) {
				value2 = numberArray[i + 1];
				if (value2 > 9)
					throw new InvalidNumberToBeEncodedException(value2);
			}
			int total = value1 * 10 + value2;
			// pairs without a matching letter are written as two plain digits
			result += total > MAX_CODE ? value1 + String.valueOf(value2)
					: values()[total];
		}
		return result;
	}

	/**
	 * Drops trailing false entries and treats element i as bit i of an int, then writes that int
	 * in base 52, lowest digit first; {true,false,true} gives 5, written as F, and an all-false
	 * array gives A.
	 */
	public static String encoding(boolean[] methodsArray) {

		int i;
		for (i = methodsArray.length - 1; i >= 0; i--) {
			if (methodsArray[i])
				break;
		}
		methodsArray = copyOf(methodsArray, i + 1);

		int number = 0;
		int pow = 1;
		for (i = 0; i < methodsArray.length; i++) {
			if (methodsArray[i])
				number += pow;
			pow *= 2;
		}
		String methodsString = "";
		do {
			methodsString += values()[number % (MAX_CODE + 1)];
			number /= MAX_CODE + 1;
		} while (number != 0);

		return methodsString;
	}

	public static boolean[] decoding(String methodsString, int length) {
		int resultNumber = 0;
		// Rebuilds the int by weighting the letter at position i by 52 to the power i, the inverse
		// of the boolean encoding.
		for (int i = 0, pow = 1; i < methodsString.length(); i++) {
			resultNumber += valueOf(
					String.valueOf(methodsString.charAt(i))).getCode()
					* pow;
			pow *= MAX_CODE + 1;
		}
		// The binary string puts the most significant bit first, so character i maps to flag
		// (string length - 1 - i); length must exceed the highest set bit for the write to stay in
		// bounds.
		String temp = Integer.toBinaryString(resultNumber);
		boolean[] resultMethods = new boolean[length];
		for (int i = 0; i < temp.length(); i++) {
			if (temp.charAt(i) == '1')
				resultMethods[temp.length() - 1 - i] = true;
		}
		return resultMethods;
	}

	public static int[] decoding(String string) {

		// Each character yields at most two digits, so twice the string length bounds the result,
		// which is then trimmed to the digits written; a pair built from an odd trailing digit
		// comes back with its extra 0.
		int[] result = new int[string.length() * 2];
		int count = 0;
		for (int i = 0; i < string.length(); i++) {
			String temp = String.valueOf(string.charAt(i));
			try {
				int code = valueOf(temp).getCode();
				result[count++] = code / 10;
				result[count++] = code % 10;
			} catch (IllegalArgumentException e) {
				// not a letter code, so it is a single plain digit
				int code = Integer.parseInt(temp);
				result[count++] = code;
			}

		}
		return copyOf(result, count);
	}
	/**
	 * Returns null for a negative length and pads with zeros when length is longer than the
	 * source.
	 */
	private static int[] copyOf(int[] origin, int length) {
		if (length >= 0) {
			int[] result = new int[length];
			int realLength = Math.min(origin.length, length);
			for (int i = 0; i < realLength; i++) {
				result[i] = origin[i];
			}
			return result;
		}
		return null;
	}
	private static boolean[] copyOf(boolean[] origin, int length) {
		if (length >= 0) {
			boolean[] result = new boolean[length];
			int realLength = Math.min(origin.length, length);
			for (int i = 0; i < realLength; i++) {
				result[i] = origin[i];
			}
			return result;
		}
		return null;
	}
}
