package jc.lib.gui.window.dialog;

import javax.swing.JOptionPane;

public class JcInput {
	private JcInput() {}

	/** @return the text typed, null on Cancel */
	public static String show(final String pMessage, final String pDefault) {
		return JOptionPane.showInputDialog(pMessage, pDefault);
	}
}
