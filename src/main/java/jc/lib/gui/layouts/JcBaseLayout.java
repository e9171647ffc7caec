package jc.lib.gui.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * Shared base for the X and Y box layouts. It keeps no per-component state, so children are always
 * read fresh from the container.
 */
abstract class JcBaseLayout implements LayoutManager2 {

	protected JcBaseLayout() {

	}

	@Override
	public abstract Dimension minimumLayoutSize(Container pTarget);

	@Override
	public abstract Dimension preferredLayoutSize(Container pTarget);

	@Override
	public abstract Dimension maximumLayoutSize(Container pTarget);

	@Override
	/**
	 * inner bounds of top-level-container has to be considered, so
	 * inner w = tc.w-ins.left-ins.right
	 * inner h = tc.h-ins.top-ins.bottom
	 */
	public abstract void layoutContainer(Container pTarget);

	@Override
	public void addLayoutComponent(final Component pComp, final Object pConstraints) {
		// nothing required/possible
	}

	/**
	 * Invalidation re-runs the layout at once with the container's current size.
	 */
	@Override
	public void invalidateLayout(final Container pTarget) {
		layoutContainer(pTarget);
	}

	@Override
	public void addLayoutComponent(final String name, final Component comp) {
		// nothing required/possible
	}

	@Override
	public void removeLayoutComponent(final Component pComp) {
		// nothing to remove, components not cached
	}

	/**
	 * Reports centered alignment on both axes for every container.
	 */
	@Override
	public float getLayoutAlignmentX(final Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(final Container target) {
		return 0.5f;
	}
}
