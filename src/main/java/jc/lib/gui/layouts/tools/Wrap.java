package jc.lib.gui.layouts.tools;

import java.awt.Component;
import java.awt.Dimension;

/** A component's size, taken as its init mode names. */
public class Wrap {
	/** names the size a Wrap is taken from */
	public static enum EinitMode {
		/** the component's maximum size */
		MAX
	}

	private final Dimension mSize;

	public Wrap(final Component pComponent, final EinitMode pMode) {
		mSize = pComponent.getMaximumSize(); // MAX is the only mode
	}

	public int prefW() {
		return mSize.width;
	}

	public int prefH() {
		return mSize.height;
	}
}
