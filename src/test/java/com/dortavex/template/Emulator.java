package com.dortavex.template;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.j2se.MidpDevice;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet in MicroEmulator's headless host inside the test JVM.
 */
public final class Emulator {

	private static final StringBuffer messages = new StringBuffer();

	/**
	 * Starts the MIDlet anew and waits for its menu; the record stores stay.
	 */
	public static MenuCanvas start() throws Exception {
		if (MIDletBridge.getMicroEmulator() == null) {
			Message.addListener(new MessageListener() {
				public void showMessage(final int level, final String title, final String text,
						final Throwable throwable) {
					Emulator.messages.append(text).append('\n');
				}
			});
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--device",
					MidpDevice.class.getName(), HitTheBeavers.class.getName() });
		} else {
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		}
		return (MenuCanvas) Emulator.waitFor(MenuCanvas.class);
	}

	public static void clearStores() throws Exception {
		final String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++) {
			RecordStore.deleteRecordStore(names[i]);
		}
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable waitFor(final Class type) throws InterruptedException {
		for (int i = 0; i < 200 && !type.isInstance(Emulator.display().getCurrent()); i++) {
			Thread.sleep(25);
		}
		return Emulator.display().getCurrent();
	}

	/**
	 * Whether the MIDlet has ended and the host shows its launcher.
	 */
	public static boolean ended() {
		return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
	}

	/**
	 * Whether the host reports, within 5 seconds, that the MIDlet asked it to open the URL. The
	 * reports so far are then dropped.
	 */
	public static boolean requested(final String url) throws InterruptedException {
		for (int i = 0; i < 200 && messages.toString().indexOf(" " + url + "\n") < 0; i++) {
			Thread.sleep(25);
		}
		final boolean found = messages.toString().indexOf(" " + url + "\n") >= 0;
		messages.setLength(0);
		return found;
	}

	/**
	 * Fires the shown screen's command with the label, as its soft key does.
	 */
	public static void command(final String label) {
		final Vector commands = Emulator.display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			final Command command = ((CommandUI) commands.elementAt(i)).getCommand();
			if (command.getLabel().equals(label)) {
				Emulator.display().commandAction(command, Emulator.display().getCurrent());
			}
		}
	}

	/**
	 * Graphics that keeps each string drawn, and the colour it was drawn in.
	 */
	public static final class Screen extends Graphics {

		public final Vector texts = new Vector();
		public final Vector colors = new Vector();
		private int color;

		public void drawString(final String text, final int x, final int y, final int anchor) {
			this.texts.addElement(text);
			this.colors.addElement(new Integer(this.color));
		}

		public void setColor(final int rgb) {
			this.color = rgb;
		}
	}
}
