/*
 * Lays components out in wrapping rows. invalidateLayout, also reached through layoutContainer,
 * places each child at its preferred size from left to right and starts a new row once the next
 * child would pass the container width. Each callback prints a trace marker to standard output.
 * maximumLayoutSize reports a single row: the summed preferred widths of the RCList wraps and the
 * tallest preferred height, plus the insets.
 */
package jc.lib.gui.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import jc.lib.gui.layouts.tools.RCList;
import jc.lib.gui.layouts.tools.Wrap;

public class JcXFlowLayout implements LayoutManager2 {

	@Deprecated
	public JcXFlowLayout() {
		System.out.println("11111111111");
	}

	@Override
	public void layoutContainer(final Container parent) {
		System.out.println("2");
		invalidateLayout(parent);
	}

	@Override
	public void addLayoutComponent(final String name, final Component comp) {
		System.out.println("3");
	}

	@Override
	public Dimension minimumLayoutSize(final Container parent) {
		System.out.println("4");
		return null;
	}

	@Override
	public Dimension preferredLayoutSize(final Container parent) {
		System.out.println("5");
		return null;
	}

	@Override
	public void removeLayoutComponent(final Component comp) {
		System.out.println("6");
		// ignored: no comp cache is needed
	}

	@Override
	public void addLayoutComponent(final Component comp, final Object constraints) {
		System.out.println("7");
		// ignored: no comp cache is needed
	}

	@Override
	public float getLayoutAlignmentX(final Container target) {
		System.out.println("8");
		return 0f;
	}

	@Override
	public float getLayoutAlignmentY(final Container target) {
		System.out.println("9");
		return 0;
	}

	@Override
	public Dimension maximumLayoutSize(final Container target) {
		System.out.println("11");
		int x = target.getInsets().left;
		int y = target.getInsets().top;

		final RCList l = new RCList(target.getComponents(), Wrap.EinitMode.MAX);
		for (final Wrap w : l) {
			x += w.prefW();
			y = Math.max(y, target.getInsets().top + w.prefH());
		}

		x += target.getInsets().right;
		y += target.getInsets().bottom;

		System.out.println("maxLaySiz: " + x + "/" + y);
		return new Dimension(x, y);
	}

	@Override
	public void invalidateLayout(final Container target) {
		System.out.println("12");
		int x = target.getInsets().left; // need not occupy the extra insets space with widgets
		int y = target.getInsets().top; // same here

		// Height of the tallest child in the current row; it becomes the step down to the next
		// row.
		int tmpY = 0;
		final int w = target.getWidth();

		for (final Component c : target.getComponents()) {
			final int tmpW = c.getPreferredSize().width;
			final int tmpH = c.getPreferredSize().height;

			// The check uses the full width. For example, with width 100 and children 60, 50 and
			// 30 wide, 60 fits at x 0; 110 > 100 sends 50 to a new row at x 0; 30 then fits at x
			// 50 in that row. A too-wide child on a row with no height yet moves down by 0.
			if (x + tmpW > w) {
				System.out.println("REASON: " + (x + tmpW) + ">" + w);
				x = target.getInsets().left;
				y += tmpY;
				tmpY = 0;
			}
			tmpY = Math.max(tmpH, tmpY);
			c.setBounds(x, y, tmpW, tmpH);
			x += tmpW;
			System.out.println("** new bounds = " + tmpW + "/" + tmpH + " on " + c);
		}

		System.out.println("WE ARE NOW " + x + "/" + y + tmpY);
	}
}
