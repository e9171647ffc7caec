package jc.lib.gui.window;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;

import jc.lib.gui.layouts.EJcLayout;
import jc.lib.java.JcString;

/**
 * Static helpers that only accept JFrame and JDialog. The debug flag is global to all callers.
 */
public class JcWindowSupport {
	private static boolean _debugMode;

	public static enum EDefaultCloseOperation {
		DISPOSE (JFrame.DISPOSE_ON_CLOSE),
		HIDE (JFrame.HIDE_ON_CLOSE),
		NOTHING (JFrame.DO_NOTHING_ON_CLOSE),
		EXIT (JFrame.EXIT_ON_CLOSE);

		private final int mValue;

		private EDefaultCloseOperation(int pVal) {
			mValue = pVal;
		}

		public int getWindowConstant() {
			return mValue;
		}
	}

	/** Activates close on escape without explicitly setting the close operation.<br>
	 * It is then necessary to activate the close operation, for instance by using the final variable from JFrame (i. e. JFrame.DISPOSE_ON_CLOSE). */
	public static void activate_CloseOnEscape(Container pCont) {
		// For a JFrame or JDialog the first child is the JRootPane, so the binding covers the
		// whole window. Other container types are rejected only when Escape is pressed.
		JComponent c = (JComponent) pCont.getComponents()[0];
		c.registerKeyboardAction(new ActionListener() {
			@Override public void actionPerformed(ActionEvent pArg0) {
				// The close operation is read at key press, so later changes to it take effect.
				switch (getDefaultCloseOperation(pCont)) {
				case JFrame.DISPOSE_ON_CLOSE:
					dispose(pCont);
					break;

				case JFrame.HIDE_ON_CLOSE:
					pCont.setVisible(false);
					break;

				// Ends the JVM with status 0 directly, without any window-closing event.
				case JFrame.EXIT_ON_CLOSE:
					System.exit(0);
					break;

				case JFrame.DO_NOTHING_ON_CLOSE:
					//No action
					break;
				}
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),

		JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/** Activates close on escape by setting the passed close operation to the container.<br>
	 * This method internally calls {@link #setDefaultCloseOperation(Container, int)}. Only JFrames and JDialogs are accepted. */
	public static void activate_CloseOnEscape(Container pCont, int pDefaultCloseOperation) {
		// Setting the operation first means unsupported containers fail before any key binding is
		// registered.
		setDefaultCloseOperation(pCont, pDefaultCloseOperation);
		activate_CloseOnEscape(pCont);
	}

	/** Activates close on escape by setting the passed close operation to the window.<br>
	 * This method internally calls {@link #setDefaultCloseOperation(Container, int)}. Only JFrames and JDialogs are accepted. */
	public static void activate_CloseOnEscape(Container pCont, EDefaultCloseOperation pDefaultCloseOperation) {
		setDefaultCloseOperation(pCont, pDefaultCloseOperation.getWindowConstant());
		activate_CloseOnEscape(pCont);
	}

	/** Returns the default close operation for the given container.<br>
	 * Only JFrames and JDialogs are allowed! */
	public static int getDefaultCloseOperation(Container pCont) {
		if (pCont instanceof JFrame) {
			return ((JFrame) pCont).getDefaultCloseOperation();
		}
		else if (pCont instanceof JDialog) {
			return ((JDialog) pCont).getDefaultCloseOperation();
		}
		else throw new IllegalArgumentException(pCont + " does not have a default close operation!");
	}

	/** Sets the default close operation for the given container.<br>
	 * Only JFrames and JDialogs are allowed! */
	public static void setDefaultCloseOperation(Container pCont, int pDefaultCloseOperation) {
		if (pCont instanceof JFrame) {
			((JFrame) pCont).setDefaultCloseOperation(pDefaultCloseOperation);
		}
		else if (pCont instanceof JDialog) {
			((JDialog) pCont).setDefaultCloseOperation(pDefaultCloseOperation);
		}
		else throw new IllegalArgumentException(pCont + " does not have a default close operation!");
	}

	/** Disposes the given container.<br>
	 * Only JFrame and JDialog accepted. */
	public static void dispose(Container pCont) {
		if (pCont instanceof JFrame) {
			((JFrame) pCont).dispose();
		}
		else if (pCont instanceof JDialog) {
			((JDialog) pCont).dispose();
		}
		else throw new IllegalArgumentException(pCont + " cannot be disposed!");
	}

	/** Sets the layout of the container.<br> The container needs to be a JFrame or JDialog. The content pane is set rather than the layout. */
	public static void setLayout(Container pContainer, EJcLayout pLayout) {
		// Other container types are rejected.
		if (pContainer instanceof JFrame) {
			setLayout((JFrame) pContainer, pLayout);
		}
		else if (pContainer instanceof JDialog) {
			setLayout((JDialog) pContainer, pLayout);
		}
		else throw new IllegalArgumentException("Container " + pContainer + " is not of JFrame or JDialog!");
	}

	private static void setLayout(JFrame pFrame, EJcLayout pLayout) {
		// This replaces the whole content pane, dropping any components already added. Layout
		// constants other than BOX_X and BOX_Y leave the window unchanged.
		switch (pLayout) {
		case BOX_X:
			pFrame.setContentPane(Box.createHorizontalBox());
			break;

		case BOX_Y:
			pFrame.setContentPane(Box.createVerticalBox());
			break;
		}
	}

	private static void setLayout(JDialog pDialog, EJcLayout pLayout) {
		switch (pLayout) {
		case BOX_X:
			pDialog.setContentPane(Box.createHorizontalBox());
			break;

		case BOX_Y:
			pDialog.setContentPane(Box.createVerticalBox());
			break;
		}
	}

	/** Sets the minimum size and sets the preferred size to a very large value. */
	public static void setPrefMaxSize(Component pComp, int pMinWidth, int pMinHeight) {
		pComp.setMinimumSize(new Dimension(pMinWidth, pMinHeight));
		// Short.MAX_VALUE (32767) as the preferred size lets layouts grow the component into all
		// available space.
		pComp.setPreferredSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
	}

	/** Calculates the width of a string for a given font. */
	public static int getTextWidth(Font pFont, String pString) {
		return getTextDimension(pFont, pString).width;
	}

	/** Calculates the width of a string depending on the set font by a given {@link Graphics}. */
	public static int getTextWidth(Graphics pG, String pString) {
		return getTextDimension(pG, pString).width;
	}

	/** Calculates the height of a string for a given font. */
	public static int getTextHeight(Font pFont, String pString) {
		return getTextDimension(pFont, pString).height;
	}

	/** Calculates the dimension of a string for a given object that extends {@link Graphics}. */
	public static Dimension getTextDimension(Graphics pG, String pString) {
		return getTextDimension(pG.getFont(), pString);
	}

	/** Calculates the dimension of a string for a given font. */
	public static Dimension getTextDimension(Font pFont, String pString) {
		int w, h;
		// A null or empty string measures 0 x 0.
		if (pString == null || pString.isEmpty()) {
			w = 0;
			h = 0;
		}
		else {
			String[] lines = JcString.getLines(pString);
			// Identity transform, no anti-aliasing and no fractional metrics, so results can
			// differ slightly from on-screen rendering.
			FontRenderContext frc = new FontRenderContext(null, false, false);
			double maxW = 0, maxH = 0;
			for (String s : lines) {
				Rectangle2D bounds = pFont.getStringBounds(s, frc);
				maxW = Math.max(maxW, bounds.getWidth());
				maxH = Math.max(maxH, bounds.getHeight());
			}

			w = (int) Math.ceil(maxW);
			// The widest line sets the width and the tallest line times the line count sets the
			// height, both rounded up. For example, 3 lines with a widest of 120.3 and a tallest
			// of 15.2 give 121 x 46.
			h = (int) Math.ceil(maxH * lines.length);
		}
		return new Dimension(w, h);

	}

	/** Sets the given color to the border if the debug mode is activated. */
	public static void debugBorder(JComponent pComponent, Color pColor) {
		// Off by default; when it is off, the component's border is left untouched.
		if (_debugMode) {
			pComponent.setBorder(new LineBorder(pColor));
		}
	}

	/** Sets the debug mode, which is used by {@link #debugBorder(JComponent, Color)}. */
	public static void setDebugMode(boolean pB) {
		_debugMode = pB;
	}

	/** Draws a string at the specified position.<br>
	 * All line breaks in the string are resolved and the new lines are centered depending on the string width. */
	public static void drawString(Graphics pG, String pName, int pX, int pY) {
		// pName must not be null.
		String[] lines = pName.split("\n");
		// pY is the baseline of the first line, as Graphics.drawString expects.
		int y = pY;
		Dimension dim = getTextDimension(pG.getFont(), pName);
		// Integer division, e.g. a height of 46 over 3 lines gives steps of 15.
		int lineHeight = dim.height / lines.length;

		for (String l : lines) {
			// Each line is centred within the widest line. For example, a widest line of 121 and a
			// line of 81 give x = pX + 20.
			int x = (dim.width - getTextWidth(pG.getFont(), l)) / 2 + pX;
			pG.drawString(l, x, y);
			y += lineHeight;
		}
	}

	/** Sets the anti-aliasing for a given object that extends {@link Graphics2D}. */
	public static void setAntiAliasing(Graphics pGraphics, boolean pActivated) {
		// Throws ClassCastException if pGraphics is not a Graphics2D.
		setAntiAliasing((Graphics2D) pGraphics, pActivated);
	}

	/** Sets the anti-aliasing for a given object that extends {@link Graphics2D}. */
	public static void setAntiAliasing(Graphics2D pGraphics, boolean pActivated) {
		Object hint = pActivated ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
		pGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
	}
}
