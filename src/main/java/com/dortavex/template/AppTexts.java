/*
 * Holds the fixed strings that the menu and its screens show: the menu entries in order, the lines
 * of the controls screen, the help text and the address the about screen opens.
 */
package com.dortavex.template;

/**
 * The texts of the menu and its screens.
 */
public final class AppTexts {

	/**
	 * The tests open entries by their index here, for example open(1) for Controls and open(5) for
	 * Exit, so reordering this list changes what those calls reach.
	 */
	public static final String[] menu = { "Play", "Controls", "Help", "About", "Scores", "Exit" };

	public static final String[] controls = { "Hit the beaver in its hole", "Keys 1 2 3: top row",
			"Keys 4 5 6: middle row", "Keys 7 8 9: bottom row", "Or tap the hole", "Back: the Back key" };

	// " #" ends a line for ScrollableText.
	public static final String helpText = "Beavers pop out of nine holes, one at a time. #Hit the beaver"
			+ " before it moves on and score a point. #Use the keys 1 to 9 or tap its hole. #A round"
			+ " lasts 30 seconds. #Then enter your name to keep your score in the table of the best five.";

	public static final String aboutUrl = "http://www.example.com/hitthebeavers";
}
