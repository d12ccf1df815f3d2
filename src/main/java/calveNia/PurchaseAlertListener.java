/*
 * Sends the alert's commands by comparing them by reference with the Command objects it was built
 * with; any other command is ignored. The MIDlet is looked up through the canvas when a command
 * arrives, not when the listener is made.
 */
package calveNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Commands of the "Missing component" alert: Install opens the store address, Exit ends the
 * MIDlet.
 */
final class PurchaseAlertListener implements CommandListener {

	private final PurchaseCanvas canvas;

	private final Command installCmd;

	private final Command exitCmd;

	PurchaseAlertListener(PurchaseCanvas canvas, Command installCmd, Command exitCmd) {
		this.canvas = canvas;
		this.installCmd = installCmd;
		this.exitCmd = exitCmd;
	}

	public final void commandAction(Command c, Displayable d) {
		CalveNia midlet = PurchaseCanvas.getMidlet(canvas);
		// Only the very instances handed to the constructor match, so the alert must carry those
		// same objects.
		if (c == installCmd) {
			midlet.openUrl(CalveNia.store);
		} else if (c == exitCmd) {
			midlet.exitApp();
		}
	}
}
