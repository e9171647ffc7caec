/*
 * Builds the spacers and box containers used with the box layouts: one component class whose fixed
 * mode decides how it reports its sizes. XBox and YBox instances get a JcXLayout or JcYLayout and
 * report that layout's sizes plus their own insets. XGlue and YGlue ask for the full MAX span
 * along one axis and only their insets as minimum, while STRUT instances carry one fixed size. The
 * static factories pick the mode, and addGlue and addStrut add the spacer that matches a box's
 * axis.
 */
package jc.lib.gui.layouts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.LineBorder;

public class GL extends JComponent {
	private static final long		serialVersionUID	= 8282725066557300346L;

	public static enum EMode {
		$UNDEFINED$,
		XBox,
		YBox,
		XGlue,
		YGlue,
		STRUT;
	}

	/**
	 * 32767 is the span that glue asks for along its axis; it equals Short.MAX_VALUE.
	 */
	public static final int			MAX					= 32767;
	public static final int			MAX_WIDTH			= MAX;
	public static final int			MAX_HEIGHT			= MAX;
	public static final Dimension	MAX_SIZE			= new Dimension(MAX, MAX);

	public static GL xbox() {
		return new GL(EMode.XBox);
	}

	public static GL ybox() {
		return new GL(EMode.YBox);
	}

	public static JComponent xglue() {
		return new GL(EMode.XGlue);
	}

	public static JComponent yglue() {
		return new GL(EMode.YGlue);
	}

	public static GL xstrut(final int pWidth) {
		return new GL(pWidth, 0);
	}

	public static GL ystrut(final int pHeight) {
		return new GL(0, pHeight);
	}

	/**
	 * A STRUT whose line border is drawn inside its fixed size, since STRUT sizes come from the
	 * stored values and not from the insets.
	 */
	public static GL spacer(final int pWidth, final int pHeight, final Color pBorderColor) {
		final GL ret = new GL(pWidth, pHeight);
		if (pBorderColor != null) {
			ret.setBorder(new LineBorder(pBorderColor));
		}
		return ret;
	}

	public static GL spacer(final int pWidth, final int pHeight) {
		return spacer(pWidth, pHeight, null);
	}

	public static void setBorder(final JComponent pComp, final Color pColor) {
		// A null colour falls back to red.
		pComp.setBorder(new LineBorder(pColor != null ? pColor : Color.RED));
	}

	public static void setBorder(final JComponent pComp) {
		setBorder(pComp, null);
	}

	public static Dimension dim(final int pWidth, final int pHeight) {
		return new Dimension(pWidth, pHeight);
	}

	/**
	 * Fixed at construction; every size query and the addGlue and addStrut branches depend on it.
	 */
	private final EMode mMode;

	/**
	 * Sets minimum, preferred and maximum to the same dimension, so xstrut(10) reports 10x0
	 * whichever size is asked for.
	 */
	public GL(final int pWidth, final int pHeight) {
		mMode = EMode.STRUT;
		final Dimension dim = new Dimension(pWidth, pHeight);
		setMinimumSize(dim);
		setPreferredSize(dim);
		setMaximumSize(dim);
	}

	public GL(final EMode pMode) {
		mMode = pMode;
		// Not opaque, so the parent's background shows through boxes and spacers.
		this.setOpaque(false);
		switch (pMode) {
			case XBox:
				this.setLayout(new JcXLayout());
				break;
			case YBox:
				this.setLayout(new JcYLayout());
				break;
			// Glue, STRUT and $UNDEFINED$ keep the layout they already have; no box layout is set
			// for them.
			default:
				break;
		}
	}

	/**
	 * In a non-box mode neither addGlue nor addStrut adds anything.
	 */
	public void addGlue() {
		if (mMode == EMode.XBox) {
			this.add(GL.xglue());
		} else if (mMode == EMode.YBox) {
			this.add(GL.yglue());
		}
	}

	public void addStrut(final int pSize) {
		if (mMode == EMode.XBox) {
			this.add(GL.xstrut(pSize));
		} else if (mMode == EMode.YBox) {
			this.add(GL.ystrut(pSize));
		}
	}

	/**
	 * Leaves the maximum size unchanged. The stored values are reported only in STRUT and
	 * $UNDEFINED$ modes, because the overrides below compute box and glue sizes themselves.
	 */
	public void setMinPrefSize(final Dimension pSize) {
		this.setMinimumSize(pSize);
		this.setPreferredSize(pSize);
	}

	public void setMinPrefSize(final int pWidth, final int pHeight) {
		this.setMinPrefSize(new Dimension(pWidth, pHeight));
	}

	@Override
	public Dimension getMinimumSize() {
		final Insets ins = getInsets();
		final int insW = ins.left + ins.right;
		final int insH = ins.top + ins.bottom;
		switch (mMode) {
			case $UNDEFINED$:
			case STRUT:
				return super.getMinimumSize();
			case XBox:
			case YBox: {
				// The box layouts sum child sizes without insets, so the insets are added here;
				// for example, children 40 and 60 wide inside a 1-pixel line border give 102.
				final Dimension tmp = this.getLayout().minimumLayoutSize(this);
				return new Dimension(tmp.width + insW, tmp.height + insH);
			}
			case XGlue:
			case YGlue:
				// Glue can shrink down to its insets.
				return new Dimension(insW, insH);
			default:
				throw new IllegalStateException("Code cannot reach here!");
		}
	}

	@Override
	public Dimension getPreferredSize() {
		final Insets ins = getInsets();
		final int insW = ins.left + ins.right;
		final int insH = ins.top + ins.bottom;
		switch (mMode) {
			case $UNDEFINED$:
			case STRUT:
				return super.getPreferredSize();
			case XBox:
			case YBox: {
				final Dimension tmp = this.getLayout().preferredLayoutSize(this);
				return new Dimension(tmp.width + insW, tmp.height + insH);
			}
			case XGlue:
				// Preferred glue size ignores insets; an XGlue adds MAX to a box's summed
				// preferred width but nothing to its tallest height.
				return new Dimension(GL.MAX, 0);
			case YGlue:
				return new Dimension(0, GL.MAX);
			default:
				throw new IllegalStateException("Code cannot reach here!");
		}
	}

	@Override
	public Dimension getMaximumSize() {
		return super.getMaximumSize();
	}

	@Override
	public String toString() {
		// Prints the mode, for example <XGlue>.
		return "<" + mMode.name() + ">";
	}

	/**
	 * Creates an x box with a cyan border; the flag is not evaluated.
	 */
	public static GL xbox(final boolean pB) {
		final GL ret = GL.xbox();
		ret.setBorder(new LineBorder(Color.CYAN));
		return ret;
	}
}
