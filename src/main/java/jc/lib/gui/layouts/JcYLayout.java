/*
 * Vertical counterpart of JcXLayout, used by GL.ybox(). layoutContainer passes the inner height as
 * the primary axis and the inner width as the secondary axis to JcBoxLayout.doTheLayoutCalc. It
 * stacks the children top to bottom, each shifted right by its secondary position. The size
 * methods sum heights and take the widest width, without insets. main shows a demo frame that
 * nests an x box inside the y box.
 */
package jc.lib.gui.layouts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

public class JcYLayout extends JcBaseLayout {
	public static void main(final String[] args) {
		final JFrame f = new JFrame();
		f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		f.setTitle("Y");
		f.setVisible(true);
		f.setBounds(300, 300, 300, 300);

		final GL y = GL.ybox();
		y.setBorder(new LineBorder(Color.RED));
		f.setContentPane(y);

		final JButton a = new JButton("a");
		f.add(a);
		a.setAlignmentX(0.0f);

		f.add(GL.ystrut(30));

		final JButton b = new JButton("befrewf");
		f.add(b);
		b.setAlignmentX(0.3f);

		{
			// A nested x box; its glue and strut come from addGlue and addStrut, which pick the
			// horizontal variants.
			final GL x = GL.xbox();
			x.setBorder(new LineBorder(Color.ORANGE));
			f.add(x);

			x.addGlue();
			x.add(new JButton("Hello"));
			x.addStrut(20);
			x.add(new JButton("World!"));
			x.addGlue();
			x.add(new JButton("Schnaps!"));
			x.addGlue();
		}

		f.add(GL.yglue());

		final JButton c = new JButton("c");
		f.add(c);
		c.setAlignmentX(1.0f);

		f.add(GL.yglue());
		f.validate(); // the parts were added after the frame was shown
	}

	@Override
	public void layoutContainer(final Container pTarget) {
		final Insets ins = pTarget.getInsets();
		final int w = pTarget.getWidth() - ins.left - ins.right;
		final int h = pTarget.getHeight() - ins.top - ins.bottom;

		JcLayoutItem[] items = JcLayoutItem.createArray(pTarget.getComponents(), true);
		// The arguments are swapped relative to JcXLayout, so height is the primary axis here.
		items = JcBoxLayout.doTheLayoutCalc(items, h, w);

		int y = ins.top;
		for (final JcLayoutItem item : items) {
			final int x = ins.left + item.getSecPos();
			final Component c = item.getComponent();
			final int cw = item.getWidth();
			final int ch = item.getHeight();
			c.setBounds(x, y, cw, ch);
			// Each child starts below the previous child's height.
			y += ch;
		}
	}

	@Override
	public Dimension minimumLayoutSize(final Container pTarget) {
		int x = 0;
		int y = 0;
		for (final Component c : pTarget.getComponents()) {
			final Dimension size = c.getMinimumSize();
			x = Math.max(x, size.width);
			y += size.height;
		}
		// For example, minimum sizes 40x20 and 60x30 give 60x50.
		return new Dimension(x, y);
	}

	@Override
	public Dimension preferredLayoutSize(final Container pTarget) {
		int x = 0;
		int y = 0;
		for (final Component c : pTarget.getComponents()) {
			final Dimension size = c.getPreferredSize();
			x = Math.max(x, size.width);
			y += size.height;
		}
		return new Dimension(x, y);
	}

	@Override
	public Dimension maximumLayoutSize(final Container pTarget) {
		int x = 0;
		int y = 0;
		for (final Component c : pTarget.getComponents()) {
			final Dimension size = c.getMaximumSize();
			x = Math.max(x, size.width);
			y += size.height;
		}
		return new Dimension(x, y);
	}

}
