/*
 * Lays out a fixed label and an editable text field side by side on the horizontal axis; getValue
 * and setValue read and write the field's text, so user edits show up in getValue.
 */
package jc.lib.gui.controls.tagged;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Shows a tag and an editable value. */
public class TagValue extends JPanel {
	private static final long	serialVersionUID	= 2717426263390226731L;

	private final JTextField	mValue;

	public TagValue(final String pTag, final String pValue) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(new JLabel(pTag));
		add(mValue = new JTextField(pValue));
	}

	public String getValue() {
		return mValue.getText();
	}

	public void setValue(final String pValue) {
		mValue.setText(pValue);
	}
}
