package com.example.dudao.http;

/**
 * Checks of push tags and aliases.
 */
public class ExampleUtil {

	/** Letters, digits, Chinese characters and _!@#$&*+=.| only, at least one. */
	public static boolean isValidTagAndAlias(String s) {
		return s.matches("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");
	}
}
