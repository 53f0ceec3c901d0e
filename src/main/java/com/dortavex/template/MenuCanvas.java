/*
 * Draws a menu-driven front end on one canvas and routes key presses, taps and the Back command
 * between its screens. screenState selects what paint draws: 0 the menu, 1 the controls list, 2
 * wrapped help text, 3 the credits, 4 the score table. Picking entries 1 to 4 first sets state 5
 * and stores the target in pendingScreen. In state 5, paint shows the full-screen overlay, and
 * onCallback switches to pendingScreen once the overlay finishes. Key presses always reach the
 * overlay, and taps do too except on the back image.
 */
package com.dortavex.template;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.Overlay;
import smapps.OverlayListener;

import unnamed.AppInfo;
import unnamed.GameScreen;
import unnamed.RatingPrompt;
import unnamed.ScoreLoader;
import unnamed.ScreenUtil;

public final class MenuCanvas extends Canvas implements CommandListener, OverlayListener {

	public static boolean touched = false;
	/**
	 * Current screen (0 to 5). pendingScreen is read only by onCallback, which copies it into
	 * screenState after the overlay step.
	 */
	private int screenState;
	private int pendingScreen;
	private static final int SPLASH_SCREEN = 0;
	private static final int CHOOSE_SCREEN = 5;
	private static final int ABOUT_ME = 3;
	private int creditsTop;
	private int creditsEnd;
	private int lineGap;
	private int aboutIndex;
	/**
	 * Highlighted menu row, kept between 0 and LAST by keyPressed; splash draws it in a different
	 * colour.
	 */
	private int menuIndex;
	private int menuOffset;
	private ScoreLoader loader;
	// The help text's block leaves this much of the canvas's width and height free around it.
	private static final int TEXT_INSET = 8;
	/**
	 * Index of the final menu entry, so the selection stops there instead of running past the
	 * array.
	 */
	private static final int LAST = AppTexts.menu.length - 1;
	private final Font font = Font.getDefaultFont();
	private final Image background;
	private final Image backImage;
	private final Image aboutImage;
	// The one ad overlay; the game screen paints it too.
	final Overlay overlay = new Overlay(this);
	private final ScrollableText scrollText = new ScrollableText();
	private final Command backCommand = new Command("Back", Command.BACK, 1);

	/**
	 * Images load from the jar root, and a missing one throws IOException out of the constructor.
	 * The help box is sized here because ScrollableText wraps lines to that width when setText
	 * runs later.
	 */
	public MenuCanvas() throws IOException {
		this.background = Image.createImage("/background.png");
		this.backImage = Image.createImage("/back.png");
		this.aboutImage = Image.createImage("/about.png");
		this.scrollText.setSize(getWidth() - TEXT_INSET, getHeight() - TEXT_INSET);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
	}

	protected final void paint(final Graphics g) {
		System.out.println("screeeeeeeeeeeeen" + this.screenState);
		HitTheBeavers.manageCallBack = 1;
		g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setFont(null);
		// MicroEmulator's Graphics keeps a null font and then fails in drawString, so the default
		// font is set again, here and after the setFont(null) in splash and drawScores.
		g.setFont(this.font);
		g.setColor(0xFFFFFF);
		if (this.screenState == SPLASH_SCREEN) {
			this.splash(g);
		} else if (this.screenState == 1) {

			g.setColor(0x808080);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0XFFFFFF);
			this.drawList(g);
		} else if (this.screenState == 2) {

			g.setColor(0x808080);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0);
			this.scrollText.render(g);
		} else if (this.screenState == ABOUT_ME) {

			g.setColor(0x808080);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0);
			this.about(g);
		} else if (this.screenState == 4) {
			this.drawScores(g);
		}
		// The full-screen overlay state paints differently, so the normal banner overlay and back
		// image are skipped there.
		if (this.screenState != CHOOSE_SCREEN) {
			this.overlay.paint(g, 0, 0);
			this.overlay.setFullScreen(false);
			if (this.screenState != SPLASH_SCREEN && touched
					&& !HitTheBeavers.isNokiaAsha501()) {
				g.drawImage(this.backImage, getWidth(), getHeight(), Graphics.BOTTOM
						| Graphics.RIGHT);
			}
		}
		if (this.screenState == CHOOSE_SCREEN) {
			// show the overlay and switch to the pending screen once it is done
			g.drawImage(this.background, 0, 0, 0);
			this.overlay.setFullScreen(true);
			// A false result is treated as the overlay being done, so the pending screen opens at
			// once through onCallback.
			final boolean callBack = this.overlay.paintFullScreen(g);
			if (!callBack) {
				this.onCallback(Overlay.finishedId);
			}
		}
		// Each paint asks for another, so the canvas redraws all the time; that is what keeps
		// checking paintFullScreen while state 5 lasts.
		this.repaint();
	}

	private void splash(final Graphics g) {
		this.overlay.setFullScreen(false);
		this.menuOffset = 0;
		g.setFont(null);
		g.setFont(this.font);
		// Rows are centred vertically. For example, with a 16-pixel font, rowHeight is 20; six
		// entries on a 320-pixel canvas give top = (320 - 120) / 2 = 100.
		final int rowHeight = this.font.getHeight() + 4;
		final int top = this.menuOffset + (getHeight() - AppTexts.menu.length * rowHeight) / 2;
		for (int i = 0; i < AppTexts.menu.length; i++) {
			g.setColor(i == this.menuIndex ? 0xFFCC00 : 0xFFFFFF);
			g.drawString(AppTexts.menu[i], getWidth() / 2, top + i * rowHeight,
					Graphics.TOP | Graphics.HCENTER);
		}
	}

	private void about(final Graphics g) {
		// Everything is drawn relative to the canvas centre. creditsTop sits two font heights plus
		// the image height above it. With a 16-pixel font and a 40-pixel image, creditsTop is -72
		// and creditsEnd is -72 + 4 * 21 = 12, the row where the image is drawn.
		g.translate(getWidth() / 2, getHeight() / 2);
		this.lineGap = 5;
		this.creditsTop = 0
				- ((this.font.getHeight() << 1) + this.aboutImage.getHeight());
		this.creditsEnd = this.creditsTop
				+ 4 * (this.font.getHeight() + this.lineGap);
		g.drawString(AppInfo.appName, 0, this.creditsTop,
				Graphics.TOP | Graphics.HCENTER);
		g.drawString(AppInfo.details, 0, this.creditsTop
				+ this.font.getHeight() + this.lineGap,
				Graphics.TOP | Graphics.HCENTER);
		g.drawString("Developed By", 0, this.creditsTop + 2
				* (this.font.getHeight() + this.lineGap),
				Graphics.TOP | Graphics.HCENTER);
		g.drawString(AppInfo.developer, 0, this.creditsTop + 3
				* (this.font.getHeight() + this.lineGap),
				Graphics.TOP | Graphics.HCENTER);
		g.drawImage(this.aboutImage, 0, this.creditsTop + 4
				* (this.font.getHeight() + this.lineGap),
				Graphics.TOP | Graphics.HCENTER);
		g.translate(-getWidth() / 2, -getHeight() / 2);
	}

	private void drawScores(final Graphics g) {
		// The table starts 10 pixels below the overlay banner. It reads five entries from the
		// loader built in onCallback, so both arrays must hold at least five.
		int y = this.overlay.getHeight() + 10;
		g.setFont(null);
		g.setFont(this.font);
		g.setColor(0xFFFFFF);
		g.drawString("Name", 5, y, 0);
		g.drawString("Score", getWidth() - 5, y, Graphics.TOP | Graphics.RIGHT);
		y += (this.font.getHeight() + 10);
		for (int i = 0; i < 5; i++) {
			String name;
			// A name of 15 or more characters is cut to its first 12, then "..." is appended.
			if (this.loader.names[i].length() >= 15) {
				name = this.loader.names[i].substring(0, 12).concat("...");
			} else {
				name = this.loader.names[i];
			}
			if (this.loader.names[i].length() >= 15) {
				this.loader.names[i].substring(0, 12).concat("...");
			}
			g.drawString(name, 5, y, 0);
			g.drawString(this.loader.scores[i] + "",
					getWidth() - 5, y, Graphics.TOP | Graphics.RIGHT);
			y += this.font.getHeight();
		}
	}

	private void drawList(final Graphics g) {
		int y = 0;
		for (byte i = 0; i < AppTexts.controls.length; i++) {
			g.drawString(AppTexts.controls[i], getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
			y += this.font.getHeight();
		}
	}

	public final void keyPressed(final int key) {
		// Key -2 moves the menu selection toward LAST, and the about index toward 0. The two flags
		// given to the overlay mark whether the selection sits at the top edge (index 0 on the
		// menu) or the bottom edge (LAST).
		if (key == -2) {
			if (this.screenState == SPLASH_SCREEN) {
				if (this.menuIndex == LAST) {
					this.menuIndex = LAST;
				} else {
					this.menuIndex++;
				}
				if (this.menuIndex == LAST) {
					this.overlay.setSelectionEdges(false, true);
				} else {
					this.overlay.setSelectionEdges(false, false);
				}
			} else if (this.screenState == ABOUT_ME) {
				if (this.aboutIndex > 0) {
					this.aboutIndex--;
					if (this.aboutIndex == 0) {
						this.overlay.setSelectionEdges(false, true);
					} else {
						this.overlay.setSelectionEdges(false, false);
					}
				}
			} else {
				this.overlay.setSelectionEdges(false, true);
			}
		} else if (key == -1) {
			if (this.screenState == SPLASH_SCREEN) {
				if (this.menuIndex == 0) {
					this.menuIndex = 0;
				} else {
					this.menuIndex--;
				}
				if (this.menuIndex == 0) {
					this.overlay.setSelectionEdges(true, false);
				} else {
					this.overlay.setSelectionEdges(false, false);
				}
			} else if (this.screenState == ABOUT_ME) {
				if (this.aboutIndex < 2) {
					this.aboutIndex++;
					if (this.aboutIndex == 2) {
						this.overlay.setSelectionEdges(true, false);
					} else {
						this.overlay.setSelectionEdges(false, false);
					}
				}
			} else {
				this.overlay.setSelectionEdges(true, false);
			}
		} else if (key == -5) {
			// Entry 0 starts the game directly. Entries 1 to 4 pass through the overlay state, and
			// entry 5 runs the rating check.
			if (this.screenState == SPLASH_SCREEN) {
				if (this.menuIndex == 0) {
					HitTheBeavers.midlet.callGameCanvas();
				} else if (this.menuIndex == 1) {
					this.screenState = CHOOSE_SCREEN;
					this.pendingScreen = 1;
				} else if (this.menuIndex == 2) {
					this.screenState = CHOOSE_SCREEN;
					this.pendingScreen = 2;

					// setText has to come before setPosition, because getContentHeight reads the
					// lines that setText wraps. The result is centred vertically: y = height / 2 -
					// contentHeight / 2.
					this.scrollText.setText(AppTexts.helpText);

					this.scrollText.setPosition(ScreenUtil.position(TEXT_INSET, 2), getHeight() / 2
							- this.scrollText.getContentHeight() / 2);
				} else if (this.menuIndex == 3) {
					this.screenState = CHOOSE_SCREEN;
					this.pendingScreen = ABOUT_ME;
				} else if (this.menuIndex == 4) {
					this.screenState = CHOOSE_SCREEN;
					this.pendingScreen = 4;

				} else if (this.menuIndex == 5) {
					(MenuCanvas.this).checkRating();

				}
			}
			if (this.screenState == ABOUT_ME && this.aboutIndex == 1) {
				HitTheBeavers.midlet.iOpenUrl(AppTexts.aboutUrl);
			}
		} else if (key == -7) {
			// Key -7 returns to the menu from any content screen. It has no effect on the menu
			// itself or during the overlay state.
			if (this.screenState == 1 || this.screenState == 2
					|| this.screenState == ABOUT_ME
					|| this.screenState == 4) {
				this.screenState = SPLASH_SCREEN;
			}
		}

		this.repaint();
		// Every key also goes to the overlay, whatever screen is showing.
		this.overlay.keyPressed(key);
	}

	private static void showMessage() {
		(new RatingPrompt(HitTheBeavers.midlet, AppInfo.appName))
				.show();
	}

	/**
	 * The prompt is shown on the first exit and then on every third one. Stored "1" becomes 2 and
	 * stops the app, "2" becomes 3 and stops, and "3" becomes 4 and shows the prompt. Once "Rated"
	 * is "Yes", the app stops directly. A value that is not a number leaves the app running with
	 * nothing shown.
	 */
	private void checkRating() {
		final String rated = Settings.get("Rated");
		if (rated.equalsIgnoreCase("Yes")) {
			HitTheBeavers.midlet.midpStop();
		} else {
			final String timeStr = Settings.get("RatedTime");
			if (timeStr.length() == 0) {
				Settings.set("RatedTime",
						"1");
				MenuCanvas.showMessage();
			} else {
				try {
					int time = Integer.parseInt(timeStr);
					if ((time % 3) == 0) {
						time++;
						Settings.set("RatedTime", time + "");
						MenuCanvas.showMessage();
					} else {
						time++;
						Settings.set("RatedTime", time + "");
						HitTheBeavers.midlet.midpStop();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	protected final void pointerPressed(final int x, final int y) {
		// Set on the first tap and never cleared; paint only draws the back image after this.
		touched = true;
		if (this.screenState == ABOUT_ME) {
			// A tap on the about image opens the URL. creditsEnd counts from the screen's centre.
			if (x >= 0
					&& x >= getWidth() / 2 - this.aboutImage.getWidth() / 2
					&& x < getWidth() / 2 + this.aboutImage.getWidth() / 2
					&& y >= getHeight() / 2 + this.creditsEnd
					&& y <= getHeight() / 2 + this.creditsEnd + this.aboutImage.getHeight()) {
				System.out.println("clicking in betweeen about ima");
				HitTheBeavers.midlet.iOpenUrl(AppTexts.aboutUrl);
			}
		} else if (this.screenState != 0) {
			// A tap inside the back image's bottom-right rectangle acts like key -7. keyPressed
			// already repaints and forwards the key, so the method returns early.
			if (x > getWidth() - this.backImage.getWidth()) {
				if (y > getHeight() - this.backImage.getHeight()) {
					this.keyPressed(-7);
					return;
				}
			}

		}

		this.repaint();
		this.overlay.pointerPressed(x, y);
	}

	public final void onCallback(final int id) {
		// While the game screen owns callbacks (value 2), they are handed to it. paint resets the
		// value to 1 whenever this canvas draws.
		if (HitTheBeavers.manageCallBack == 2) {
			GameScreen.current.onCallback(id);
			return;
		}
		if (this.pendingScreen == 1) {
			this.screenState = 1;
		} else if (this.pendingScreen == 2) {
			this.screenState = 2;
		} else if (this.pendingScreen == ABOUT_ME) {
			this.screenState = ABOUT_ME;
		} else if (this.pendingScreen == 4) {
			// The score screen is entered even if loading throws.
			try {

				this.loader = new ScoreLoader(this);
				this.loader.load();

			} catch (Exception e) {
			}
			this.screenState = 4;
		}

		this.repaint();
	}

	public final void refresh() {
		this.repaint();
	}

	public final void commandAction(final Command command, final Displayable d) {
		if (command == this.backCommand) {
			// Back only acts while this canvas owns callbacks. On the menu it leads to the rating
			// check and exit; elsewhere it returns to the menu.
			if (HitTheBeavers.manageCallBack == 1) {
				if (this.screenState == SPLASH_SCREEN) {
					(MenuCanvas.this).checkRating();
				} else {
					this.keyPressed(-7);
				}
			}
		}
	}

}
