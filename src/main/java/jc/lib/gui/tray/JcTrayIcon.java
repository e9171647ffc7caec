/*
 * Turns a tray icon's mouse clicks into one listener callback that carries a coarse action plus
 * the raw button and click count. The stream constructor builds the icon through JcIcon without a
 * mouse listener, then delegates. The other constructor registers a listener whose only active
 * method forwards clicks to the overridable clicked.
 */
package jc.lib.gui.tray;

import java.awt.TrayIcon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.InputStream;

import jc.lib.io.images.JcIcon;

public final class JcTrayIcon {
	/**
	 * clicked here produces only $UNKNOWN$, LCLICK, MCLICK and RCLICK.
	 */
	public static enum EMouseAction {
		$UNKNOWN$,
		LCLICK,
		RCLICK,
		MCLICK,
		MSCROLLUP,
		MSCROLLDOWN,
		HOVER
	};

	public static interface IJcTrayIconListener {
		/** @param pAction EMouseAction, $UNKNOWN$ when unknown
		 * @param pButton button as reported by MouseEvent.getButton()
		 * @param pCount click count */
		void iJcTrayIcon_Action(JcTrayIcon pSource, EMouseAction pAction, int pButton, int pCount);
	}

	private final TrayIcon mIcon;
	protected final IJcTrayIconListener mListener;

	public JcTrayIcon(InputStream pInputStream, String pTitle, IJcTrayIconListener pListener) throws IOException {
		this(JcIcon.createTrayIcon(pInputStream, pTitle, null), pTitle, pListener);
	}

	public JcTrayIcon(TrayIcon pTrayIcon, String pTitle, IJcTrayIconListener pListener) {
		mListener = pListener;
		mIcon = pTrayIcon;
		// Press, release, enter and exit events are dropped, and only completed clicks reach
		// clicked.
		mIcon.addMouseListener(new MouseListener() {

			@Override public void mouseReleased(MouseEvent pE) {}
			@Override public void mousePressed(MouseEvent pE) {}
			@Override public void mouseExited(MouseEvent pE) {}
			@Override public void mouseEntered(MouseEvent pE) {}
			@Override public void mouseClicked(MouseEvent pE) {
				clicked(pE);
			}
		});
	}

	public TrayIcon getIcon() {
		return mIcon;
	}

	protected void clicked(MouseEvent pE) {
		// With a null listener, clicks do nothing.
		if (mListener == null) return;

		final int button = pE.getButton();
		final int count = pE.getClickCount();
		EMouseAction action = EMouseAction.$UNKNOWN$;
		// For example, a left double-click gives LCLICK, button 1, count 2. Any other button stays
		// $UNKNOWN$, but its raw number is still passed.
		if (pE.getButton() == MouseEvent.BUTTON1)
			action = EMouseAction.LCLICK;
		else if (pE.getButton() == MouseEvent.BUTTON2)
			action = EMouseAction.MCLICK;
		else if (pE.getButton() == MouseEvent.BUTTON3)
			action = EMouseAction.RCLICK;

		mListener.iJcTrayIcon_Action(this, action, button, count);
	}
}
