package smapps;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the smapps ad overlay: the SDK is not served by any registry. There is no ad, so the
 * overlay draws nothing, takes no height and ends its full-screen phase at once.
 */
public class Overlay {

	public static final int finishedId = 1;

	public Overlay(final OverlayListener listener) {
	}

	public void paint(final Graphics g, final int x, final int y) {
	}

	public void setFullScreen(final boolean fullScreen) {
	}

	/**
	 * Returns false: with no ad to show, the full-screen phase is over.
	 */
	public boolean paintFullScreen(final Graphics g) {
		return false;
	}

	public int getHeight() {
		return 0;
	}

	public void setSelectionEdges(final boolean top, final boolean bottom) {
	}

	public void keyPressed(final int key) {
	}

	public void pointerPressed(final int x, final int y) {
	}
}
