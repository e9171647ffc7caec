/*
 * JWindow subclass that adds Escape-to-dispose and a pixel-width helper for strings.
 */
package jc.lib.gui.window;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.KeyStroke;

public class JcWindow extends JWindow {
	private static final long serialVersionUID = 3934784371417493675L;

	protected void setDisposeOnEscape() {
		// The window's first child must be a JComponent; otherwise the cast or the array access
		// throws.
		final JComponent c = (JComponent) getComponents()[0];
		c.registerKeyboardAction(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent pArg0) {
				dispose();
				System.out.println("dasdas");
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
		JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Gives the width of a single line, measured with the graphics context's current font.
	 */
	public static int getStringLen(String pMsg, Graphics2D pG) {
		return pG.getFontMetrics().stringWidth(pMsg);
	}
}
