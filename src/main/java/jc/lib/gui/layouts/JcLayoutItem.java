/*
 * Wraps one component for a box-like layout, reading its minimum and preferred sizes once and
 * storing them as primary-axis and cross-axis values, so the layout code works the same for
 * vertical and horizontal stacks. A layout sets the assigned primary size, cross size and cross
 * position through the setters; getWidth and getHeight map them back to screen axes.
 */
package jc.lib.gui.layouts;

import java.awt.Component;
import java.awt.Dimension;

/** A component's sizes on the primary (layout) axis and the secondary (cross) axis. */
class JcLayoutItem {
	static JcLayoutItem[] createArray(final Component[] pComponents, final boolean pVertical) {
		final JcLayoutItem[] ret = new JcLayoutItem[pComponents.length];
		for (int i = 0; i < pComponents.length; i++) {
			ret[i] = new JcLayoutItem(pComponents[i], pVertical);
		}
		return ret;
	}

	private final Component	mComponent;
	private final boolean	mVertical;
	private final int		mMinPrim, mPrefPrim, mMinSec, mPrefSec;
	private int				mPrim, mSec, mSecPos;

	private JcLayoutItem(final Component pComponent, final boolean pVertical) {
		mComponent = pComponent;
		mVertical = pVertical;
		final Dimension min = pComponent.getMinimumSize();
		final Dimension pref = pComponent.getPreferredSize();
		mMinPrim = prim(min);
		mPrefPrim = prim(pref);
		mMinSec = sec(min);
		mPrefSec = sec(pref);
		// The primary size starts at the minimum, so an item keeps its minimum until setPrim is
		// called.
		mPrim = mMinPrim;
	}

	private int prim(final Dimension pDim) {
		return mVertical ? pDim.height : pDim.width;
	}

	private int sec(final Dimension pDim) {
		return mVertical ? pDim.width : pDim.height;
	}

	Component getComponent()	{	return mComponent;						}
	int getMinPrim()			{	return mMinPrim;						}
	/**
	 * The room the item can take beyond its minimum, e.g. minimum width 50 and preferred 80 give
	 * 30 in a horizontal layout.
	 */
	int getOverPrefPrim()		{	return mPrefPrim - mMinPrim;			}
	int getMinSec()				{	return mMinSec;							}
	int getPrefSec()			{	return mPrefSec;						}
	int getPrim()				{	return mPrim;							}
	void setPrim(final int pPrim)	{	mPrim = pPrim;						}
	void setSec(final int pSec)		{	mSec = pSec;						}
	void setSecPos(final int pPos)	{	mSecPos = pPos;						}
	int getSecPos()				{	return mSecPos;							}
	float getSecAlign()			{	return mVertical ? mComponent.getAlignmentX() : mComponent.getAlignmentY();	}
	int getWidth()				{	return mVertical ? mSec : mPrim;		}
	int getHeight()				{	return mVertical ? mPrim : mSec;		}
}
