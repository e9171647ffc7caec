/*
 * Picks the box axis, X or Y, that a window's content pane gets.
 */
package jc.lib.gui.layouts;

public enum EJcLayout {
	BOX_X,
	BOX_Y
}
