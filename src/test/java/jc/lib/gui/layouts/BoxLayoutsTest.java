/*
 * Tests JcXLayout, JcYLayout and JcXFlowLayout by laying out real Swing components in containers
 * of fixed size. Each expected position and size is derived from the components' own preferred or
 * maximum sizes, so the tests hold under any look and feel.
 */
package jc.lib.gui.layouts;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.Test;

public class BoxLayoutsTest {

	/**
	 * Alignment sets where a part sits across the axis: 0 at the start, 0.5 centred, 1 at the end.
	 */
	private static JButton button(final String pText, final float pAlignX, final float pAlignY) {
		final JButton ret = new JButton(pText);
		ret.setAlignmentX(pAlignX);
		ret.setAlignmentY(pAlignY);
		return ret;
	}

	/**
	 * Expects the strut to keep its 10 px and the two glues to split the rest evenly, with each
	 * button placed across by its alignment.
	 */
	@Test
	public void xBoxGivesTheSpareRoomToTheGlueAndAlignsEachPartAcross() {
		final GL box = GL.xbox();
		final JButton top = button("top", 0, 0), middle = button("middle", 0, 0.5f), bottom = button("bottom", 0, 1);
		final Component strut = GL.xstrut(10), glue1 = GL.xglue(), glue2 = GL.xglue();
		for (final Component c : new Component[] { top, strut, middle, glue1, bottom, glue2 }) {
			box.add(c);
		}
		// doLayout is called directly on the sized container without a window, so the results
		// depend only on the sizes set here.
		box.setSize(600, 100);
		box.doLayout();

		final int buttons = top.getWidth() + middle.getWidth() + bottom.getWidth();
		assertEquals(top.getPreferredSize(), top.getSize());
		assertEquals(10, strut.getWidth());
		// Worked example: if the buttons sum to 200, then 600-10-200 = 390 remains and each glue
		// gets 195; integer division drops an odd pixel.
		assertEquals((600 - 10 - buttons) / 2, glue1.getWidth());
		assertEquals(glue1.getWidth(), glue2.getWidth());
		assertEquals(top.getWidth() + 10, middle.getX());
		assertEquals(middle.getX() + middle.getWidth() + glue1.getWidth(), bottom.getX());
		assertEquals(0, top.getY());
		// Alignment 0.5 centres the button: a 26 px high button in 100 sits at y 37.
		assertEquals((100 - middle.getHeight()) / 2, middle.getY());
		assertEquals(100 - bottom.getHeight(), bottom.getY());
	}

	/**
	 * The 5 px border shrinks 300x400 to an inner 290x390, so the right-aligned button must end at
	 * x 295 and the nested row must span 290.
	 */
	@Test
	public void yBoxLaysOutANestedXBoxInsideIt() {
		final GL box = GL.ybox();
		final JButton left = button("left", 0, 0), right = button("right", 1, 0), inner = button("inner", 0, 0.5f);
		final GL nested = GL.xbox();
		nested.add(inner);
		nested.addStrut(20);
		nested.addGlue();
		for (final Component c : new Component[] { left, GL.ystrut(30), right, nested, GL.yglue() }) {
			box.add(c);
		}
		box.setBorder(new EmptyBorder(5, 5, 5, 5));
		box.setSize(300, 400);
		box.doLayout();
		// doLayout only places a container's direct children, so the nested row needs its own call
		// before its contents are checked.
		nested.doLayout();

		assertEquals(5, left.getX());
		assertEquals(5, left.getY());
		assertEquals(5 + left.getHeight() + 30, right.getY());
		assertEquals(295 - right.getWidth(), right.getX());
		assertEquals(right.getY() + right.getHeight(), nested.getY());
		assertEquals(290, nested.getWidth());
		// Children's coordinates are relative to the nested container, hence 0 and not 5.
		assertEquals(0, inner.getX());
		assertEquals(inner.getPreferredSize(), inner.getSize());
	}

	/**
	 * Along the axis the sizes add, and across it the largest one wins; the glue's maximum of
	 * Short.MAX_VALUE therefore sets both the added length and the cross size.
	 */
	@Test
	public void sizesAreTheSumsAndMaximaOfThePartsSizes() {
		final JPanel x = new JPanel(), y = new JPanel();
		final JButton a = new JButton("a"), b = new JButton("bb");
		final Dimension pa = a.getPreferredSize(), pb = b.getPreferredSize();
		x.add(a);
		x.add(GL.xglue());
		y.add(b);
		y.add(GL.yglue());
		final int max = Short.MAX_VALUE;

		final JcXLayout xl = new JcXLayout();
		assertEquals(new Dimension(pa.width, pa.height), xl.minimumLayoutSize(x));
		assertEquals(new Dimension(pa.width + GL.MAX, pa.height), xl.preferredLayoutSize(x));
		assertEquals(new Dimension(pa.width + max, max), xl.maximumLayoutSize(x));

		final JcYLayout yl = new JcYLayout();
		assertEquals(new Dimension(pb.width, pb.height), yl.minimumLayoutSize(y));
		assertEquals(new Dimension(pb.width, pb.height + GL.MAX), yl.preferredLayoutSize(y));
		assertEquals(new Dimension(max, pb.height + max), yl.maximumLayoutSize(y));
	}

	/**
	 * The maximum size adds the children's maximum widths and takes the tallest, plus insets:
	 * 2+10+20+4 = 36 wide by 1+50+3 = 54 high.
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void xFlowWrapsRowsAndItsMaximumSizeAddsTheWidthsAndTakesTheTallestPlusInsets() {
		final JcXFlowLayout flow = new JcXFlowLayout();
		final JPanel p = new JPanel(flow);
		p.setBorder(new EmptyBorder(1, 2, 3, 4));
		final JPanel a = new JPanel(), b = new JPanel();
		a.setMaximumSize(new Dimension(10, 50));
		b.setMaximumSize(new Dimension(20, 30));
		p.add(a);
		p.add(b);
		assertEquals(new Dimension(2 + 10 + 20 + 4, 1 + 50 + 3), flow.maximumLayoutSize(p));

		final JPanel c = new JPanel();
		a.setPreferredSize(a.getMaximumSize());
		b.setPreferredSize(b.getMaximumSize());
		c.setPreferredSize(b.getMaximumSize());
		p.add(c);
		// A width of 36 fits a and b side by side inside the insets, x 2 to 34, so c wraps to a
		// new row at y 1+50 = 51, below the tallest part of the first row.
		p.setSize(2 + 10 + 20 + 4, 100);
		p.doLayout();
		assertEquals(new Point(2, 1), a.getLocation());
		assertEquals(new Point(12, 1), b.getLocation());
		assertEquals(new Point(2, 51), c.getLocation());
	}
}
