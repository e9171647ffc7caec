/*
 * Checks that a JcSavingFrame packs to its content on first show, and that after dispose it stores
 * its bounds and extended state in JcSettings, keyed by the frame name under JcSavingFrame, so
 * that a new frame with that name reopens at the same place. It also checks that both ways of
 * hooking up the escape key dispose the frame.
 */
package jc.lib.gui.window.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.Test;

import jc.Gui;
import jc.lib.settings.JcSettings;

public class JcSavingFrameTest {
	/**
	 * The key is unique per run through System.nanoTime, so bounds stored by an earlier run cannot
	 * make the first show skip packing.
	 */
	private static final String NAME = "frame" + System.nanoTime();

	private static JcSavingFrame show() {
		final JcSavingFrame ret = new JcSavingFrame(NAME);
		final JPanel body = new JPanel();
		body.setPreferredSize(new Dimension(123, 45));
		ret.setContentPane(body);
		ret.setVisible(true);
		Gui.settle(ret);
		return ret;
	}

	@Test
	public void firstShowPacksThenBoundsAndStateAreSavedAndRestored() {
		final JcSavingFrame first = show();
		assertEquals(new Dimension(123, 45), first.getContentPane().getSize());

		first.setBounds(10, 20, 300, 200);
		first.dispose();
		// The extended state is stored under the name plus "-ES"; the default of -1 makes a
		// missing entry fail the check.
		assertEquals(Frame.NORMAL, new JcSettings(JcSavingFrame.class).loadInt(NAME + "-ES", -1));

		final JcSavingFrame second = show();
		assertEquals(new Rectangle(10, 20, 300, 200), second.getBounds());
		second.dispose();
	}

	@Test
	public void escapeDisposesTheFrame() {
		final JcSavingFrame byDispose = new JcSavingFrame("esc1");
		byDispose.setVisible(true);
		byDispose.setDisposeOnEscape();
		Gui.escape(byDispose.getRootPane());
		assertFalse(byDispose.isDisplayable());

		final JcSavingFrame byCloseOperation = new JcSavingFrame("esc2");
		byCloseOperation.setVisible(true);
		byCloseOperation.activate_CloseOnEscape();
		Gui.escape(byCloseOperation.getRootPane());
		assertFalse(byCloseOperation.isDisplayable());
	}
}
