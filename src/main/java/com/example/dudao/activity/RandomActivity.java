package com.example.dudao.activity;

import java.security.SecureRandom;

/**
 * Makes the random string that goes beside each sign.
 */
public class RandomActivity {
	private static final String NUMBERS = "0123456789";
	private static final String LETTERS_AND_NUMBERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * @param numberFlag true for digits only, false for letters and digits
	 * @param length number of characters
	 */
	public static String createRandom(boolean numberFlag, int length) {
		String chars = numberFlag ? NUMBERS : LETTERS_AND_NUMBERS;
		StringBuilder random = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			random.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return random.toString();
	}
}
