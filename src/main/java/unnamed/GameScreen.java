package unnamed;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import smapps.Overlay;

import com.dortavex.template.HitTheBeavers;

/**
 * One round of the game: a 3x3 grid of holes, and a beaver that shows in one of them and moves on a
 * timer. Keys 1 to 9, row by row, or a tap hit a hole; a hit on the beaver scores one and hides it
 * until it moves. When the round is over the overlay shows full screen, and its finished callback
 * asks for the player's name and stores the result.
 */
public final class GameScreen extends Canvas implements CommandListener {

	public static GameScreen current;
	private static final long ROUND_TIME = 30000;
	private static final long MOVE_TIME = 900;
	private final Overlay overlay;
	private final Displayable menu;
	private final Random random = new Random();
	private Timer timer = new Timer();
	long endTime = System.currentTimeMillis() + ROUND_TIME;
	volatile int beaver = -1;
	private int score;

	public GameScreen(final Overlay overlay, final Displayable menu) {
		this.overlay = overlay;
		this.menu = menu;
		this.timer.schedule(new TimerTask() {
			public void run() {
				GameScreen.this.beaver = GameScreen.this.random.nextInt(9);
				GameScreen.this.repaint();
			}
		}, 0, MOVE_TIME);
	}

	protected final void paint(final Graphics g) {
		HitTheBeavers.manageCallBack = 2;
		final int w = getWidth() / 3;
		final int h = getHeight() / 3;
		g.setColor(0x336600);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int i = 0; i < 9; i++) {
			g.setColor(i == this.beaver ? 0x996633 : 0x000000);
			g.fillArc(i % 3 * w + w / 6, i / 3 * h + h / 4, w * 2 / 3, h / 2, 0, 360);
		}
		final long left = this.endTime - System.currentTimeMillis();
		g.setColor(0xFFFFFF);
		g.drawString("Score " + this.score + "  Time " + Math.max(0, left / 1000), 2, 0,
				Graphics.TOP | Graphics.LEFT);
		if (left > 0) {
			this.overlay.paint(g, 0, 0);
			this.overlay.setFullScreen(false);
		} else {
			this.overlay.setFullScreen(true);
			if (!this.overlay.paintFullScreen(g)) {
				this.onCallback(Overlay.finishedId);
			}
		}
	}

	protected final void keyPressed(final int key) {
		if (key >= KEY_NUM1 && key <= KEY_NUM9) {
			this.hit(key - KEY_NUM1);
		}
	}

	protected final void pointerPressed(final int x, final int y) {
		this.hit(y * 3 / getHeight() * 3 + x * 3 / getWidth());
	}

	private void hit(final int hole) {
		if (hole == this.beaver && System.currentTimeMillis() < this.endTime) {
			this.score++;
			this.beaver = -1;
			this.repaint();
		}
	}

	/**
	 * The overlay's finished callback ends the round once: it asks for the player's name.
	 */
	public final void onCallback(final int id) {
		if (id == Overlay.finishedId && this.timer != null) {
			this.timer.cancel();
			this.timer = null;
			final TextBox nameBox = new TextBox("Your name", "", 20, TextField.ANY);
			nameBox.addCommand(new Command("OK", Command.OK, 1));
			nameBox.setCommandListener(this);
			Display.getDisplay(HitTheBeavers.midlet).setCurrent(nameBox);
		}
	}

	/**
	 * OK on the name box stores the result and shows the menu; an empty name is not taken.
	 */
	public final void commandAction(final Command command, final Displayable d) {
		final String name = ((TextBox) d).getString().trim();
		if (name.length() > 0) {
			ScoreLoader.save(name, this.score);
			Display.getDisplay(HitTheBeavers.midlet).setCurrent(this.menu);
		}
	}
}
