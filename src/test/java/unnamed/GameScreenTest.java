/*
 * Plays one round in the emulator. It opens the game from the menu, then hits and misses the
 * beaver by key and tap while the move timer runs. It forces the round to end, enters a name in
 * the box that follows, and checks the stored table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import com.dortavex.template.Emulator;
import com.dortavex.template.MenuCanvas;
import com.dortavex.template.Settings;

public class GameScreenTest {

	/**
	 * Polls until the timer has placed the beaver; after a hit it also waits for the next move.
	 */
	private static int waitForBeaver(final GameScreen game) throws InterruptedException {
		while (game.beaver < 0) {
			Thread.sleep(10);
		}
		return game.beaver;
	}

	@Test
	public void aRoundCountsHitsNotMissesAndStoresTheResultUnderAName() throws Exception {
		final MenuCanvas menu = Emulator.start();
		Emulator.clearStores();
		menu.keyPressed(-5);
		final GameScreen game = (GameScreen) Emulator.waitFor(GameScreen.class);
		int hole = GameScreenTest.waitForBeaver(game);
		game.keyPressed(Canvas.KEY_NUM1 + hole);
		// the hit beaver hides until it moves: the same key again is a miss
		game.keyPressed(Canvas.KEY_NUM1 + hole);
		hole = GameScreenTest.waitForBeaver(game);
		final int w = game.getWidth() / 3;
		final int h = game.getHeight() / 3;
		// Taps the centre of the cell at column hole % 3 and row hole / 3. For example, hole 5 is
		// column 2 of row 1.
		game.pointerPressed(hole % 3 * w + w / 2, hole / 3 * h + h / 2);
		hole = GameScreenTest.waitForBeaver(game);
		// The next column, wrapping from 2 to 0, is always a different hole in the same row, so
		// this tap misses.
		game.pointerPressed((hole + 1) % 3 * w + w / 2, hole / 3 * h + h / 2);
		// With the end time in the past, the next paint ends the round and shows the name box.
		game.endTime = 0;
		final TextBox nameBox = (TextBox) Emulator.waitFor(TextBox.class);
		// An OK on the still empty box is ignored, and the box stays shown.
		Emulator.command("OK");
		nameBox.setString("Ann");
		Emulator.command("OK");
		assertTrue(Emulator.waitFor(MenuCanvas.class) instanceof MenuCanvas);
		assertEquals("Ann", Settings.get("Name0"));
		// Two hits: one by key and one by tap.
		assertEquals("2", Settings.get("Score0"));
		// the empty name was not taken
		assertEquals("-", Settings.get("Name1"));
	}
}
