/*
 * A small window that centres and shows itself as soon as it is constructed, and shows one line of
 * update progress that each showProgress call replaces.
 */
package jc.lib.io.net.autoupdater.client;

import javax.swing.JFrame;
import javax.swing.JLabel;

/** Shows the progress of an update. */
public class AutoUpdaterFrame extends JFrame {
	private static final long	serialVersionUID	= -2319216530870245398L;

	private final JLabel		mLabel				= new JLabel(" ");

	public AutoUpdaterFrame() {
		setTitle("Auto Updater");
		add(mLabel);
		setSize(300, 80);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public void showProgress(final String pText) {
		mLabel.setText(pText);
	}
}
