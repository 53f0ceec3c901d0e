package org.microemu.device.j2se;

import javax.microedition.lcdui.Font;

import org.microemu.device.FontManager;

/**
 * MicroEmulator's default device, as the game runs on it: Graphics.setFont(null) sets the default
 * font, as MIDP defines it. The emulator's own device throws a NullPointerException on it.
 */
public class MidpDevice extends J2SEDevice {

	private final J2SEFontManager fontManager = new J2SEFontManager() {
		org.microemu.device.impl.Font getFont(final Font font) {
			return super.getFont(font == null ? Font.getDefaultFont() : font);
		}
	};

	public FontManager getFontManager() {
		return this.fontManager;
	}
}
