/*
 * Builds one Wrap per given component in array order, each sized by the given init mode, so list
 * indices match the component array.
 */
package jc.lib.gui.layouts.tools;

import java.awt.Component;
import java.util.ArrayList;

/** One {@link Wrap} per component. */
public class RCList extends ArrayList<Wrap> {
	private static final long serialVersionUID = -4203811870404218613L;

	public RCList(final Component[] pComponents, final Wrap.EinitMode pMode) {
		for (final Component c : pComponents) {
			add(new Wrap(c, pMode));
		}
	}
}
