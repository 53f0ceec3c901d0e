/*
 * Tests the menu canvas inside the emulator. They call its key and pointer handlers directly and
 * read what it paints into a recording Graphics. Before each test the MIDlet starts again and the
 * record stores are cleared, so scores and rating counters begin empty. open() walks the selection
 * to an entry and opens it, and selected() finds the highlighted entry by its colour. Some tests
 * also paint onto a real image so that the host's own drawing code runs.
 */
package com.dortavex.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.AppInfo;
import unnamed.ScoreLoader;

public class MenuCanvasTest {

	private MenuCanvas menu;

	@Before
	public void start() throws Exception {
		this.menu = Emulator.start();
		// Clearing comes after the start, because starting keeps the stores.
		Emulator.clearStores();
	}

	private Emulator.Screen paint() {
		final Emulator.Screen screen = new Emulator.Screen();
		this.menu.paint(screen);
		return screen;
	}

	/**
	 * Paints on the host's own Graphics, which fails where the host can't draw a screen.
	 */
	private Image paintOnHost() {
		final Image image = Image.createImage(this.menu.getWidth(), this.menu.getHeight());
		this.menu.paint(image.getGraphics());
		return image;
	}

	private String selected() {
		final Emulator.Screen screen = this.paint();
		int i = 0;
		// Unselected entries are drawn in white, so the first string in any other colour is the
		// selected one.
		while (screen.colors.elementAt(i).equals(new Integer(0xFFFFFF))) {
			i++;
		}
		return (String) screen.texts.elementAt(i);
	}

	/**
	 * Selects the entry from the top and opens it; the first paint ends the overlay's phase.
	 */
	private Emulator.Screen open(final int entry) {
		// Starting at minus the entry count sends enough presses of -1 to reach the top from
		// anywhere, then one press of -2 for each step down. For example, entry 2 of 6 sends six
		// presses of -1, then two of -2.
		for (int i = -AppTexts.menu.length; i < entry; i++) {
			this.menu.keyPressed(i < 0 ? -1 : -2);
		}
		this.menu.keyPressed(-5);
		// The host paints come first, so the overlay's phase is over before the recorded paint.
		this.paintOnHost();
		this.paintOnHost();
		return this.paint();
	}

	private void assertMenuShown() {
		assertEquals(Arrays.asList(AppTexts.menu), this.paint().texts);
	}

	@Test
	public void startShowsTheMenuWithPlaySelected() {
		this.assertMenuShown();
		assertEquals("Play", this.selected());
		this.paintOnHost();
	}

	@Test
	public void downAndUpMoveOverAllEntriesAndStopAtTheEnds() {
		// Seven presses against six entries show that the selection stops at Exit instead of
		// wrapping.
		for (int i = 0; i < 7; i++) {
			this.menu.keyPressed(-2);
		}
		assertEquals("Exit", this.selected());
		this.menu.keyPressed(-1);
		assertEquals("Scores", this.selected());
		for (int i = 0; i < 7; i++) {
			this.menu.keyPressed(-1);
		}
		assertEquals("Play", this.selected());
	}

	@Test
	public void controlsListsTheControls() {
		assertEquals(Arrays.asList(AppTexts.controls), this.open(1).texts);
	}

	@Test
	public void helpWrapsWithinTheBlockAndBreaksAtEachMark() {
		final Emulator.Screen screen = this.open(2);
		final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// Each line takes the small monospace font's height plus 2, and all lines together must
		// fit the canvas height.
		assertTrue(screen.texts.size() * (font.getHeight() + 2) <= this.menu.getHeight());
		String rest = AppTexts.helpText;
		for (int i = 0; i < screen.texts.size(); i++) {
			final String line = (String) screen.texts.elementAt(i);
			// the block is 8 narrower than the canvas, and its lines 8 narrower than the block
			assertTrue(line, font.stringWidth(line) <= this.menu.getWidth() - 16);
			assertTrue(line, rest.startsWith(line));
			rest = rest.substring(line.length());
			// Drops the separator after each line: the two-character mark, otherwise one space,
			// and nothing at the end. For example, after "one at a time." the rest starts with "
			// #Hit", so two characters go.
			rest = rest.substring(rest.startsWith(" #") ? 2 : Math.min(1, rest.length()));
		}
		assertEquals("", rest);
		// the text's clip is undone: once touched, the back image shows up to the corner
		MenuCanvas.touched = true;
		final int[] corner = new int[1];
		this.paintOnHost().getRGB(corner, 0, 1, this.menu.getWidth() - 1, this.menu.getHeight() - 1, 1, 1);
		assertEquals(0xC03030, corner[0] & 0xFFFFFF);
	}

	@Test
	public void aboutShowsTheGameAndSelectOrATapOnItsImageOpensTheAboutUrl() throws Exception {
		assertTrue(this.open(3).texts.contains(AppInfo.appName));
		this.menu.keyPressed(-1);
		this.menu.keyPressed(-5);
		assertTrue(Emulator.requested(AppTexts.aboutUrl));
		this.menu.pointerPressed(0, 0);
		// A tap at the corner misses the image. The earlier requested call cleared its report, so
		// this check, after its 5-second wait, sees only new requests.
		assertFalse(Emulator.requested(AppTexts.aboutUrl));
		// by about()'s layout, the image's centre is 2 font heights + 4 below the screen's centre
		this.menu.pointerPressed(this.menu.getWidth() / 2,
				this.menu.getHeight() / 2 + 2 * Font.getDefaultFont().getHeight() + 4);
		assertTrue(Emulator.requested(AppTexts.aboutUrl));
	}

	@Test
	public void backKeyTapAndCommandReturnToTheMenu() {
		this.open(1);
		this.menu.keyPressed(-7);
		this.assertMenuShown();
		this.open(2);
		// A tap at the bottom-right corner returns from Help as well.
		this.menu.pointerPressed(this.menu.getWidth() - 1, this.menu.getHeight() - 1);
		this.assertMenuShown();
		this.open(4);
		Emulator.command("Back");
		this.assertMenuShown();
	}

	@Test
	public void scoresShowTheFiveBestFirstWithLongNamesCut() {
		final String[] names = { "Ann", "Bob", "A very long player name", "Cid", "Dee", "Eve" };
		final int[] scores = { 3, 9, 5, 1, 7, 2 };
		for (int i = 0; i < names.length; i++) {
			// Six saves go into five places: Cid's 1 is last when Eve's 2 arrives. Eve's 2 is
			// lower than 9, 7, 5 and 3, so it takes place 4 and pushes Cid's 1 out.
			ScoreLoader.save(names[i], scores[i]);
		}
		assertEquals(Arrays.asList(new String[] { "Name", "Score", "Bob", "9", "Dee", "7",
				"A very long ...", "5", "Ann", "3", "Eve", "2" }), this.open(4).texts);
	}

	@Test
	public void exitPromptsFirstThenOnEveryThirdExitAndNeverOnceRated() throws Exception {
		// A prompt is expected on the first exit and then on every third, while RatedTime counts
		// the exits from 1 to 4.
		final boolean[] prompts = { true, false, false, true };
		for (int i = 0; i < prompts.length; i++) {
			this.open(5);
			assertEquals(!prompts[i], Emulator.ended());
			// The && waits for the form only when a prompt is expected.
			assertEquals(prompts[i], prompts[i] && Emulator.waitFor(Form.class) instanceof Form);
			assertEquals(String.valueOf(i + 1), Settings.get("RatedTime"));
			// Restarts the MIDlet after each exit; the stores stay, so the count carries over.
			this.menu = Emulator.start();
		}
		Settings.set("Rated", "Yes");
		// Once Rated is Yes, leaving through the menu's Back command ends the MIDlet without a
		// prompt and leaves the count at 4.
		Emulator.command("Back");
		assertTrue(Emulator.ended());
		assertEquals("4", Settings.get("RatedTime"));
	}

	@Test
	public void rateStoresRatedOpensTheRatingPageAndEnds() throws Exception {
		this.open(5);
		Emulator.waitFor(Form.class);
		Emulator.command("Rate");
		assertEquals("Yes", Settings.get("Rated"));
		assertTrue(Emulator.requested(AppInfo.rateUrl));
		assertTrue(Emulator.ended());
	}
}
