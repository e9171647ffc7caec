package jc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/** Test helper: finds windows and components on the screen and presses buttons, as a user would. */
public final class Gui {
	/**
	 * Upper bound for window, waitFor and waitTitle, which poll every 50 ms until then.
	 */
	public static final long TIMEOUT_MS = 15000;

	private Gui() {}

	/** waits for a showing window whose title contains pTitle */
	public static Window window(final String pTitle) {
		final long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (System.currentTimeMillis() < end) {
			for (final Window w : Window.getWindows()) {
				if (w.isShowing() && title(w).contains(pTitle)) return w;
			}
			sleep(50);
		}
		throw new AssertionError("no window titled " + pTitle);
	}

	/** waits for a showing window that holds a component of that class, and returns the component */
	public static <T extends Component> T waitFor(final Class<T> pClass) {
		final long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (System.currentTimeMillis() < end) {
			for (final Window w : Window.getWindows()) {
				// Hidden windows are skipped, so a dialog closed earlier is not matched.
				final T ret = w.isShowing() ? find(w, pClass, null) : null;
				if (ret != null) return ret;
			}
			sleep(50);
		}
		throw new AssertionError("no window with a " + pClass.getSimpleName());
	}

	/** waits until the window's title contains pPart */
	public static void waitTitle(final Window pWindow, final String pPart) {
		final long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!title(pWindow).contains(pPart)) {
			if (System.currentTimeMillis() > end) throw new AssertionError(title(pWindow) + " lacks " + pPart);
			sleep(50);
		}
	}

	/** waits until the window's bounds hold still: the window system may still move or resize a window it has just shown */
	public static void settle(final Window pWindow) {
		Rectangle last = null;
		// No time limit: this loops until two reads 100 ms apart match. The first pass always runs
		// because last starts null.
		while (!pWindow.getBounds().equals(last)) {
			last = pWindow.getBounds();
			sleep(100);
		}
	}

	public static String title(final Window pWindow) {
		if (pWindow instanceof Frame) return ((Frame) pWindow).getTitle();
		if (pWindow instanceof Dialog) return ((Dialog) pWindow).getTitle();
		// Windows that are neither Frame nor Dialog have no title of their own.
		return "";
	}

	/** @return the first component of that class under pRoot whose text is pText (any text when null), null if none */
	public static <T extends Component> T find(final Container pRoot, final Class<T> pClass, final String pText) {
		for (final Component c : pRoot.getComponents()) {
			// Depth-first: a matching parent wins over its children, and earlier siblings win over
			// later ones.
			if (pClass.isInstance(c) && (pText == null || pText.equals(text(c)))) return pClass.cast(c);
			if (c instanceof Container) {
				final T ret = find((Container) c, pClass, pText);
				if (ret != null) return ret;
			}
		}
		return null;
	}

	private static String text(final Component pC) {
		if (pC instanceof AbstractButton) return ((AbstractButton) pC).getText();
		if (pC instanceof JLabel) return ((JLabel) pC).getText();
		// Other classes have no text, so they never match a non-null pText.
		return null;
	}

	/** presses the button with that text under pRoot */
	public static void click(final Container pRoot, final String pText) {
		final AbstractButton b = find(pRoot, AbstractButton.class, pText);
		if (b == null) throw new AssertionError("no button " + pText);
		// doClick fires the button's listeners, which Swing expects on the event thread.
		onEdt(new Runnable() {
			@Override
			public void run() {
				b.doClick();
			}
		});
	}

	/** presses Esc on the window of pRoot through the key binding registered there */
	public static void escape(final JComponent pRoot) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				// Uses the action bound to Esc with no modifiers. With none bound, this throws a
				// NullPointerException.
				pRoot.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)).actionPerformed(new ActionEvent(pRoot, 0, "Escape"));
			}
		});
	}

	/** runs pCall on a thread of its own, as a program's modal dialog blocks its caller */
	public static <T> FutureTask<T> async(final Callable<T> pCall) {
		final FutureTask<T> ret = new FutureTask<>(pCall);
		// The test thread stays free to drive the dialog, and get() later returns the call's
		// result.
		new Thread(ret).start();
		return ret;
	}

	/** runs pR on the event thread and waits for it */
	public static void onEdt(final Runnable pR) {
		try {
			SwingUtilities.invokeAndWait(pR);
		} catch (InterruptedException | InvocationTargetException e) {
			throw new AssertionError(e);
		}
	}

	public static void sleep(final long pMs) {
		try {
			Thread.sleep(pMs);
		} catch (final InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
