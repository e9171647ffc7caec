/*
 * Wraps one tray icon that is added to the system tray during construction, so construction fails
 * with AWTException if the tray refuses it. The older constructors all end in the first
 * constructor or the stream constructor. Either of those can copy the icon image onto a window.
 * remove and dispose take the icon off the tray. setPopUpMenu shows a Swing popup on right-button
 * release and records where it opened.
 */
package jc.lib.gui.tray;

import java.awt.AWTException;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JPopupMenu;

import jc.lib.io.images.JcIcon;
import jc.lib.io.resources.JcResource;

public class JcTray {

	private final SystemTray mTray;
	private final TrayIcon mTrayIcon;

	@Deprecated
	public JcTray(TrayIcon pTrayIcon, Window pSetIcon) throws AWTException {
		mTrayIcon = pTrayIcon;
		//Tray
		mTray = SystemTray.getSystemTray();
		//Add icon to tray
		mTray.add(mTrayIcon);

		// A null window skips this step; otherwise the window takes the tray icon's image.
		if (pSetIcon != null)
			pSetIcon.setIconImage(getIcon().getImage());
	}

	@Deprecated
	public JcTray(JcTrayIcon pTrayIcon, Window pSetIcon) throws AWTException {
		this(pTrayIcon.getIcon(), pSetIcon);
	}

	public JcTray(InputStream pInputStream, String pTitle, MouseListener pMouseListener, Window pSetIcon, PopupMenu pTrayPopupMenu) throws IOException, AWTException {
		mTrayIcon = JcIcon.createTrayIcon(pInputStream, pTitle, pMouseListener);

		//Tray
		mTray = SystemTray.getSystemTray();

		//Add icon to tray
		mTray.add(mTrayIcon);

		if (pSetIcon != null)
			pSetIcon.setIconImage(getIcon().getImage());

		// This runs even for the null menu that the delegating constructors pass.
		getIcon().setPopupMenu(pTrayPopupMenu);
	}

	@Deprecated
	public JcTray(JcResource pResource, String pTitle, MouseListener pMouseListener, Window pSetIcon) throws IOException, AWTException {
		this(pResource.getInputStream(), pTitle, pMouseListener, pSetIcon, null);
	}

	@Deprecated
	public JcTray(String pFileName, String pTitle, MouseListener pMouseListener, Window pWindow) throws IOException, AWTException {
		// If the file is missing, the FileNotFoundException propagates as the declared
		// IOException.
		this(new FileInputStream(pFileName), pTitle, pMouseListener, pWindow, null);
	}

	@Deprecated
	public JcTray(String pFileName, String pTitle, MouseListener pMouseListener) throws IOException, AWTException {
		this(pFileName, pTitle, pMouseListener, null);
	}

	public void remove() {
		mTray.remove(mTrayIcon);
	}

	public void dispose() {
		remove();

		//TODO: dont know how to remove tray listeners.
	}

	public TrayIcon getIcon() {
		return mTrayIcon;
	}

	public SystemTray getTray() {
		return mTray;
	}

	/**
	 * These are the last right-release coordinates, 0 until the first one occurs.
	 */
	private int mPopupMenuX, mPopupMenuY;

	/**
	 * Each call adds a new listener rather than replacing an earlier one.
	 */
	public void setPopUpMenu(JPopupMenu pMenu) {
		mTrayIcon.addMouseListener(new MouseAdapter() {
			@Override public void mouseReleased(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					// TrayIcon mouse events report screen coordinates, so they can position the
					// popup directly.
					mPopupMenuX = e.getX();
					mPopupMenuY = e.getY();
					pMenu.setLocation(mPopupMenuX, mPopupMenuY);
					pMenu.setInvoker(pMenu);
					pMenu.setVisible(true);
				}
			}
		});
	}

	public int getPopupMenuX() {
		return mPopupMenuX;
	}

	public int getPopupMenuY() {
		return mPopupMenuY;
	}

}
