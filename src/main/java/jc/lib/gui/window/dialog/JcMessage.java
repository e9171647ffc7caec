/*
 * Shows modal, unparented Swing message dialogs.
 */
package jc.lib.gui.window.dialog;

import javax.swing.JOptionPane;

public class JcMessage {
	///////////////////////////////////////////
	/////////////    JC CLASS    /////////////
	///////////////////////////////////////////

	public static void error(final String prefix, final Exception exception) {
		// Appends the exception's toString, which gives its class name and message.
		JOptionPane.showMessageDialog(null, prefix+": "+exception);
	}

	public static void show(final String message, final String title) {
		// Both strings form the body text; the window keeps the default title.
		JOptionPane.showMessageDialog(null, message+": "+title);
	}
}
