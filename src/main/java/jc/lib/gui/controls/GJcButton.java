package jc.lib.gui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** A button whose click calls {@link #action()}. */
public class GJcButton extends JButton {
	private static final long serialVersionUID = -6360727393185420113L;

	public GJcButton(final String pText) {
		super(pText);
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent pE) {
				action();
			}
		});
	}

	/** called on a click */
	protected void action() {}
}
