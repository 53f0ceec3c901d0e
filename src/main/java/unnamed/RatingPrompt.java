/*
 * Builds a form that asks for a rating and offers Rate and Later, and show() puts it on the
 * display. Every command ends the MIDlet. Rate first stores Rated as Yes, which lets later exits
 * skip the prompt, and then asks the platform to open the rating page.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import com.dortavex.template.HitTheBeavers;
import com.dortavex.template.Settings;

/**
 * Asks the player to rate the game. Rate stores "Rated" = "Yes", opens the rating page and ends the
 * MIDlet; Later ends it.
 */
public final class RatingPrompt implements CommandListener {

	private final HitTheBeavers midlet;
	private final Form form;
	/**
	 * Kept as a field so that commandAction can tell Rate apart by identity; any other command is
	 * handled as Later.
	 */
	private final Command rateCommand = new Command("Rate", Command.OK, 1);

	public RatingPrompt(final HitTheBeavers midlet, final String appName) {
		this.midlet = midlet;
		this.form = new Form(appName);
		this.form.append("Do you enjoy " + appName + "? Please rate it.");
		this.form.addCommand(this.rateCommand);
		this.form.addCommand(new Command("Later", Command.EXIT, 2));
		this.form.setCommandListener(this);
	}

	public final void show() {
		Display.getDisplay(this.midlet).setCurrent(this.form);
	}

	public final void commandAction(final Command command, final Displayable d) {
		if (command == this.rateCommand) {
			Settings.set("Rated", "Yes");
			this.midlet.iOpenUrl(AppInfo.rateUrl);
		}
		// This runs for every command, Rate included, and only after the page request.
		this.midlet.midpStop();
	}
}
