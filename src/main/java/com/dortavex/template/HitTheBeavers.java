/*
 * Runs the game as a MIDlet. startApp builds the menu canvas on the first start and shows it on
 * every start. The static midlet field lets other screens reach the Display and platform requests.
 * callGameCanvas starts a new round that shares the menu's overlay and returns to the menu, and
 * midpStop ends the MIDlet.
 */
package com.dortavex.template;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameScreen;

/**
 * The MIDlet: shows the menu and starts the game screen from it.
 */
public final class HitTheBeavers extends MIDlet {

	/**
	 * Set in startApp, so it stays null until the MIDlet has started once.
	 */
	public static HitTheBeavers midlet;
	// 1 while the menu owns the overlay callbacks, 2 while the game screen does.
	public static int manageCallBack;
	private MenuCanvas menu;

	protected final void startApp() throws MIDletStateChangeException {
		midlet = this;
		// The menu is built only on the first start, so a later resume shows the same menu with
		// its state.
		if (this.menu == null) {
			try {
				this.menu = new MenuCanvas();
			} catch (final IOException e) {
				// A failure to build the menu is reported as a failed start.
				throw new MIDletStateChangeException(e.toString());
			}
		}
		Display.getDisplay(this).setCurrent(this.menu);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(final boolean unconditional) {
	}

	public static boolean isNokiaAsha501() {
		final String platform = System.getProperty("microedition.platform");
		// Returns false when the property is absent.
		return platform != null && platform.startsWith("Nokia501");
	}

	public final void iOpenUrl(final String url) {
		try {
			this.platformRequest(url);
		} catch (final ConnectionNotFoundException e) {
		}
	}

	public final void callGameCanvas() {
		// Each call builds a fresh round; current keeps it reachable from other code.
		GameScreen.current = new GameScreen(this.menu.overlay, this.menu);
		Display.getDisplay(this).setCurrent(GameScreen.current);
	}

	public final void midpStop() {
		this.notifyDestroyed();
	}
}
