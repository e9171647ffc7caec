/*
 * Tests the window helpers on real windows: Esc bound to each default close mode, close-operation,
 * dispose and layout calls that reject anything but frames and dialogs, line-by-line text
 * measuring and centred drawing, anti-aliasing hints, the debug border switch, and JcWindow's
 * dispose on Esc.
 */
package jc.lib.gui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

import org.junit.Test;

import jc.Gui;
import jc.lib.gui.layouts.EJcLayout;
import jc.lib.gui.window.JcWindowSupport.EDefaultCloseOperation;

public class JcWindowSupportTest {

	/**
	 * Shown so that Esc handling and isDisplayable act on a live window.
	 */
	private static JFrame shownFrame() {
		final JFrame ret = new JFrame();
		ret.add(new JLabel("x"));
		ret.setSize(100, 100);
		ret.setVisible(true);
		return ret;
	}

	/**
	 * Esc must follow each close mode, whether given as the enum or as a WindowConstants int:
	 * dispose removes the window, hide keeps it displayable but invisible, and nothing leaves it
	 * shown.
	 */
	@Test
	public void escapeActsByTheDefaultCloseOperation() {
		final JFrame dispose = shownFrame(), hide = shownFrame(), nothing = shownFrame();
		JcWindowSupport.activate_CloseOnEscape(dispose, EDefaultCloseOperation.DISPOSE);
		JcWindowSupport.activate_CloseOnEscape(hide, WindowConstants.HIDE_ON_CLOSE);
		JcWindowSupport.activate_CloseOnEscape(nothing, EDefaultCloseOperation.NOTHING);
		final JDialog dialog = new JDialog();
		dialog.setVisible(true);
		JcWindowSupport.activate_CloseOnEscape(dialog, WindowConstants.DISPOSE_ON_CLOSE);
		for (final JFrame f : new JFrame[] { dispose, hide, nothing }) {
			// Fires the action bound to Esc on the root pane, not a real key press.
			Gui.escape(f.getRootPane());
		}
		Gui.escape(dialog.getRootPane());

		assertFalse(dispose.isDisplayable());
		assertTrue(hide.isDisplayable());
		assertFalse(hide.isVisible());
		assertTrue(nothing.isVisible());
		assertFalse(dialog.isDisplayable());
		// The one window still showing is disposed so it does not outlive the test.
		nothing.dispose();
	}

	/**
	 * A plain panel must be rejected with IllegalArgumentException by each of the four calls; a
	 * call that returns normally fails.
	 */
	@Test
	public void closeOperationAndDisposeTakeOnlyFramesAndDialogs() {
		final JDialog dialog = new JDialog();
		JcWindowSupport.setDefaultCloseOperation(dialog, WindowConstants.HIDE_ON_CLOSE);
		assertEquals(WindowConstants.HIDE_ON_CLOSE, JcWindowSupport.getDefaultCloseOperation(dialog));
		final Container panel = new JPanel();
		for (final Runnable r : new Runnable[] {
				new Runnable() { @Override public void run() { JcWindowSupport.getDefaultCloseOperation(panel); } },
				new Runnable() { @Override public void run() { JcWindowSupport.setDefaultCloseOperation(panel, 0); } },
				new Runnable() { @Override public void run() { JcWindowSupport.dispose(panel); } },
				new Runnable() { @Override public void run() { JcWindowSupport.setLayout(panel, EJcLayout.BOX_X); } } }) {
			try {
				r.run();
				// An AssertionError is not caught by the IllegalArgumentException handler, so an
				// accepted panel really fails the test.
				throw new AssertionError("accepted a panel");
			} catch (final IllegalArgumentException e) {
				// expected
			}
		}
	}

	/**
	 * The content pane must become a Box whose axis follows the enum.
	 */
	@Test
	public void setLayoutSetsABoxAsContentPane() {
		final JFrame frame = new JFrame();
		final JDialog dialog = new JDialog();
		JcWindowSupport.setLayout(frame, EJcLayout.BOX_X);
		JcWindowSupport.setLayout(dialog, EJcLayout.BOX_Y);
		assertEquals(BoxLayout.X_AXIS, ((BoxLayout) ((Box) frame.getContentPane()).getLayout()).getAxis());
		assertEquals(BoxLayout.Y_AXIS, ((BoxLayout) ((Box) dialog.getContentPane()).getLayout()).getAxis());
	}

	/**
	 * Line heights add up and the widest line sets the width, for both \n and \r\n; empty and null
	 * text measure 0x0.
	 */
	@Test
	public void textIsMeasuredAndDrawnLineByLine() {
		final BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = img.createGraphics();
		final Font font = g.getFont();
		final Dimension one = JcWindowSupport.getTextDimension(font, "WWWWW");
		// For "i\r\nWWWWW" the width is that of WWWWW alone and the height is two lines.
		assertEquals(new Dimension(one.width, 2 * one.height), JcWindowSupport.getTextDimension(g, "i\r\nWWWWW"));
		assertEquals(one.width, JcWindowSupport.getTextWidth(g, "WWWWW\ni"));
		assertEquals(3 * one.height, JcWindowSupport.getTextHeight(font, "a\nb\nc"));
		assertEquals(new Dimension(0, 0), JcWindowSupport.getTextDimension(font, ""));
		assertEquals(new Dimension(0, 0), JcWindowSupport.getTextDimension(font, null));
		// A delta of 1 allows rounding between the two ways of measuring.
		assertEquals(one.width, JcWindow.getStringLen("WWWWW", g), 1);

		// The test treats y 30 as the bottom of the first line's band, so it looks for that line's
		// ink one line height above and for the second line's ink below.
		JcWindowSupport.drawString(g, "WW\nWWWWWW", 20, 30);
		final int[] first = inkColumns(img, 30 - one.height, 30), second = inkColumns(img, 30, 30 + one.height);
		// Equal sums of the leftmost and rightmost ink columns mean equal midpoints, so the lines
		// are centred on each other within 2 px and the longer second line starts further left.
		assertEquals(first[0] + first[1], second[0] + second[1], 2);
		assertTrue(second[0] < first[0]);

		// The cast selects the Graphics overload; both overloads must set the same hint.
		JcWindowSupport.setAntiAliasing((java.awt.Graphics) g, true);
		assertSame(RenderingHints.VALUE_ANTIALIAS_ON, g.getRenderingHint(RenderingHints.KEY_ANTIALIASING));
		JcWindowSupport.setAntiAliasing(g, false);
		assertSame(RenderingHints.VALUE_ANTIALIAS_OFF, g.getRenderingHint(RenderingHints.KEY_ANTIALIASING));
	}

	/** @return the leftmost and rightmost column with ink between the two rows */
	private static int[] inkColumns(final BufferedImage pImg, final int pFromY, final int pToY) {
		// Starts at MAX_VALUE and -1 so the first inked pixel replaces both; a band with no ink
		// keeps them.
		final int[] ret = { Integer.MAX_VALUE, -1 };
		for (int y = pFromY; y < pToY; y++) {
			for (int x = 0; x < pImg.getWidth(); x++) {
				// Drops the alpha byte; the image starts black, so any non-zero RGB counts as ink.
				if ((pImg.getRGB(x, y) & 0xffffff) != 0) {
					ret[0] = Math.min(ret[0], x);
					ret[1] = Math.max(ret[1], x);
				}
			}
		}
		return ret;
	}

	/**
	 * The border must stay null while debug mode is off, and become a LineBorder in the given
	 * color once it is on.
	 */
	@Test
	public void debugBorderOnlyInDebugMode() {
		final JPanel p = new JPanel();
		JcWindowSupport.setDebugMode(false);
		JcWindowSupport.debugBorder(p, Color.RED);
		assertNull(p.getBorder());
		JcWindowSupport.setDebugMode(true);
		JcWindowSupport.debugBorder(p, Color.RED);
		assertEquals(Color.RED, ((LineBorder) p.getBorder()).getLineColor());
	}

	/**
	 * JcWindow's own Esc binding must dispose the window.
	 */
	@Test
	public void jcWindowDisposesOnEscape() {
		final JcWindow w = new JcWindow() {
			private static final long serialVersionUID = 1L;
			{
				setVisible(true);
				setDisposeOnEscape();
			}
		};
		Gui.escape(w.getRootPane());
		assertFalse(w.isDisplayable());
	}
}
