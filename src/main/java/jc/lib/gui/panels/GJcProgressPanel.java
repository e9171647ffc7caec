/*
 * Fills its area with a single progress bar ranged 0 to MAX that paints the caller's message
 * instead of a percentage.
 */
package jc.lib.gui.panels;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** A progress bar that shows a fraction and a message. */
public class GJcProgressPanel extends JPanel {
	private static final long	serialVersionUID	= -1510338617839637447L;
	private static final int	MAX					= 1000;

	private final JProgressBar	mBar				= new JProgressBar(0, MAX);

	public GJcProgressPanel() {
		super(new BorderLayout());
		mBar.setStringPainted(true);
		add(mBar);
	}

	/** @param pPercent 0..1 */
	public void update(final float pPercent, final String pMessage) {
		// Scales the fraction to the bar's range and truncates, e.g. 0.4567 gives 456.
		mBar.setValue((int) (pPercent * MAX));
		mBar.setString(pMessage);
	}
}
