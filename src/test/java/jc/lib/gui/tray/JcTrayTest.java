/*
 * Tests the tray wrapper: its icon enters the tray with tooltip, window icon and popup, a Swing
 * popup appears only on right click, and removal takes the icon out. Also checks that JcTrayIcon
 * reports each click to its listener and that every deprecated constructor leads to a tray icon.
 * Clicks are simulated by calling the icon's mouse listeners directly rather than through the
 * tray.
 */
package jc.lib.gui.tray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

import org.junit.Test;

import jc.Gui;
import jc.lib.gui.tray.JcTrayIcon.EMouseAction;
import jc.lib.io.resources.JcResource;

public class JcTrayTest {
	private static final String IMAGE = "stubs/ipcam/shot.jpg";

	/**
	 * Checks the tray's current icon list, so an icon that was removed no longer counts.
	 */
	private static boolean inTray(final TrayIcon pIcon) {
		return Arrays.asList(SystemTray.getSystemTray().getTrayIcons()).contains(pIcon);
	}

	/** the tray reports a click by pButton to the icon's listeners */
	private static void click(final TrayIcon pIcon, final int pButton, final int pCount) {
		// The popup-trigger flag is set only for button 3, as for a right click.
		final MouseEvent e = new MouseEvent(new JLabel(), MouseEvent.MOUSE_RELEASED, 0, 0, 5, 6, pCount, pButton == MouseEvent.BUTTON3, pButton);
		for (final MouseListener l : pIcon.getMouseListeners()) {
			// Both release and click are sent, so a listener reacting to either one is exercised.
			l.mouseReleased(e);
			l.mouseClicked(e);
		}
	}

	@Test
	public void putsTheIconInTheTrayOnTheWindowWithItsPopupUntilRemoved() throws Exception {
		final JFrame window = new JFrame();
		final PopupMenu popup = new PopupMenu();
		final JcTray tray = new JcTray(new FileInputStream(IMAGE), "Relay", null, window, popup);
		final TrayIcon icon = tray.getIcon();
		assertTrue(inTray(icon));
		assertEquals("Relay", icon.getToolTip());
		assertSame(icon.getImage(), window.getIconImage());
		assertSame(popup, icon.getPopupMenu());

		final JPopupMenu menu = new JPopupMenu();
		menu.add("Quit");
		tray.setPopUpMenu(menu);
		click(icon, MouseEvent.BUTTON1, 1);
		assertFalse(menu.isVisible());
		// Runs on the event thread, where the Swing popup is shown, so isVisible reflects it right
		// after.
		Gui.onEdt(new Runnable() {
			@Override public void run() { click(icon, MouseEvent.BUTTON3, 1); }
		});
		assertTrue(menu.isVisible());
		menu.setVisible(false);

		tray.remove();
		assertFalse(inTray(icon));
	}

	/**
	 * Expects clicks reported in order as action/button/count, nothing from an icon built with a
	 * null listener, and every constructor form to place an icon that dispose removes.
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void deprecatedConstructorsLeadToTheSameAndTheIconReportsClicks() throws Exception {
		final List<String> heard = new ArrayList<>();
		final JcTrayIcon jcIcon = new JcTrayIcon(new FileInputStream(IMAGE), "Clicks", new JcTrayIcon.IJcTrayIconListener() {
			@Override
			public void iJcTrayIcon_Action(final JcTrayIcon pSource, final EMouseAction pAction, final int pButton, final int pCount) {
				heard.add(pAction + "/" + pButton + "/" + pCount);
			}
		});
		click(jcIcon.getIcon(), MouseEvent.BUTTON1, 2);
		click(jcIcon.getIcon(), MouseEvent.BUTTON2, 1);
		click(jcIcon.getIcon(), MouseEvent.BUTTON3, 1);
		assertEquals(Arrays.asList("LCLICK/1/2", "MCLICK/2/1", "RCLICK/3/1"), heard);
		// A null listener must be tolerated: the click is dropped and the list stays at three.
		click(new JcTrayIcon(new FileInputStream(IMAGE), "Deaf", null).getIcon(), MouseEvent.BUTTON1, 1);
		assertEquals(3, heard.size());

		final JFrame window = new JFrame();
		final JcTray[] trays = {
				new JcTray(jcIcon, window),
				new JcTray(new JcResource("icon.png"), "Resource", null, null),
				new JcTray(IMAGE, "File", null) };
		// Wrapping an existing JcTrayIcon must reuse its TrayIcon instead of creating a new one.
		assertSame(jcIcon.getIcon(), trays[0].getIcon());
		assertSame(trays[0].getIcon().getImage(), window.getIconImage());
		for (final JcTray t : trays) {
			assertTrue(inTray(t.getIcon()));
			t.dispose();
			assertFalse(inTray(t.getIcon()));
		}
	}
}
