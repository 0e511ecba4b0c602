/*
 * Stand-in for org.kymjs.kjframe.utils.StringUtils (KJFrameForAndroid), written for this project;
 * not the library's code. Only isEmpty, which the app calls.
 */
package org.kymjs.kjframe.utils;

public class StringUtils {

	/** True for null, "" and text made only of spaces, tabs and line breaks. */
	public static boolean isEmpty(CharSequence input) {
		if (input == null) {
			return true;
		}
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}
}
