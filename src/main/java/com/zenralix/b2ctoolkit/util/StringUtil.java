package com.zenralix.b2ctoolkit.util;

public class StringUtil {
	/**
	 * True for null or "". Blanks are content, so " " is not empty.
	 */
	public static boolean checkEmpty(String value) {
		// The null test comes first so that length() is never called on null.
		return value == null || value.length() == 0;
	}
}
