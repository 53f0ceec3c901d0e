package com.dortavex.template;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Word-wrapped text block drawn at a settable origin, with a proportional scroll thumb on the
 * right.
 */
public final class ScrollableText {

	// border look and feel
	private int scrollBarWidth = 4;
	private int thumbHeight = 0;
	private int scrollY = 0;
	private int lineOffset = 0;
	private int margin = 1;

	// font and color settings
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	private int textColor = 0xFF00FF;
	private int innerPadding = 1;
	private int lineSpacing = 2;

	// dimension
	private int width = 0;
	private int height = 0;
	private int wrapWidth = 0;
	private int viewHeight = 0;

	// states of translation commands
	private int scrollIndex = 0;
	private int contentHeight = 0;

	/**
	 * Call before setText, because wrapping uses wrapWidth and the thumb uses viewHeight. For
	 * example, w=100 gives wrapWidth 100-2-2-4=92, and viewHeight is h-4.
	 */
	public final void setSize(final int w, final int h) {
		this.width = w;
		this.height = h;
		this.wrapWidth = w - (2 * margin) - (2 * innerPadding)
				- scrollBarWidth;

		this.viewHeight = h - (2 * margin) - (2 * innerPadding);
	}

	// text content
	private String[] lines = null;
	private int originX;
	private int originY;

	public final void setPosition(final int x, final int y) {
		this.originX = x;
		this.originY = y;
	}

	public final void render(final Graphics g) {

		// draw into origin position
		g.translate(this.originX, this.originY);
		g.setColor(textColor);
		g.setFont(font);
		// draw content of text
		g.translate(this.margin + this.innerPadding,
				this.margin + this.innerPadding);
		// draw the text
		if (this.lines != null) {
			for (int i = 0; i < this.lines.length; i++) {
				g.drawString(this.lines[i], 0,
						i * (this.font.getHeight() + this.lineSpacing),
						Graphics.LEFT | Graphics.TOP);
			}
		}

		final int clipX = g.getClipX();
		final int clipY = g.getClipY();
		final int clipWidth = g.getClipWidth();
		final int clipHeight = g.getClipHeight();
		g.setClip(0, 0, this.width, this.height);
		// The thumb is drawn only when it is more than 15 pixels shorter than the block.
		if (this.thumbHeight < (this.height - 15)) {
			g.setColor(0x000000);
			g.fillRect(this.wrapWidth, 0, this.scrollBarWidth,
					this.thumbHeight);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);

		// restore the translation
		g.translate(-(this.margin + this.innerPadding),
				-(this.margin + this.innerPadding));
		// restore the origin position
		g.translate(-this.originX, -this.originY);
	}

	/**
	 * Requires setText to have been called first so that lines exists.
	 */
	public final int getContentHeight() {
		int h = 0;
		h = this.lines.length
				* (this.font.getHeight() + this.lineSpacing);
		return h;
	}

	/**
	 * Splits on spaces and never breaks inside a word. A '#' right after a space ends the line
	 * after the preceding word, and the word start then advances past that space and the '#'.
	 */
	public final void setText(final String text) {
		final Font ft = this.font;
		final int width = this.wrapWidth;
		String newEndNewLine = "";
		final String newLine = "#";
		final Vector buffer = new Vector();
		final StringBuffer line = new StringBuffer();
		int startIndex = 0;
		int endIndex = text.indexOf(' ');
		if (endIndex == -1) {
			endIndex = text.length();
		}
		int lineWidth = 0;
		final int ws_width = ft.stringWidth(" ");
		while (endIndex != -1) {
			final String word = text.substring(startIndex, endIndex);
			newEndNewLine = "";
			if (endIndex < text.length() - 3) {
				newEndNewLine = text.substring(endIndex + 1, endIndex + 2);
			}
			newEndNewLine.trim();
			final int wordWidth = ft.stringWidth(word);
			lineWidth += wordWidth;
			if (line.length() > 0) {
				lineWidth += ws_width;
			}
			// Because of the line.length() check, a word wider than wrapWidth lands on a line by
			// itself rather than looping.
			if ((line.length() > 0 && lineWidth > width)
					|| newLine.equalsIgnoreCase(newEndNewLine)) {
				if (newLine.equalsIgnoreCase(newEndNewLine)) {
					if (line.length() > 0) {
						line.append(' ');
					}
					line.append(word);
				}
				buffer.addElement(line.toString());
				line.setLength(0);
				if (!newLine.equalsIgnoreCase(newEndNewLine)) {
					line.append(word);
				}
				lineWidth = wordWidth;
			} else {
				if (line.length() > 0) {
					line.append(' ');
				}
				line.append(word);
			}

			// No more spaces, we're done!
			if (endIndex == text.length()) {
				break;
			}
			if (newLine.equalsIgnoreCase(newEndNewLine)) {
				startIndex = endIndex + 2;
			} else {
				startIndex = endIndex + 1;
			}
			// Find the next space.
			endIndex = text.indexOf(' ', startIndex);

			// If there are no more spaces, use the last index
			// of the text to get the last word.
			if (endIndex == -1) {
				endIndex = text.length();
			}
		}
		if (line.length() > 0) {
			buffer.addElement(line.toString());
		}
		final String[] arr = new String[buffer.size()];
		buffer.copyInto(arr);
		this.lines = arr;
		// Now that the wordwrapped lines are set, calculate
		// the total height of the text.
		this.contentHeight = this.lines.length
				* (this.lineSpacing + this.font.getHeight());

		// Calculate proportional thumb height, according to the total height of
		// the content
		this.thumbHeight = Math.min(this.viewHeight, this.viewHeight
				* this.viewHeight / this.contentHeight);

		// initialize scrolling parameters
		this.scrollY = 0;
		this.scrollIndex = 0;
	}
}
