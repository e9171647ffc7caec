/*
 * Names the dialog after its runtime class and keys four integer settings on that name. The
 * constructor loads them to set the bounds, and dispose stores the current bounds before the
 * superclass releases the window. With no saved values the dialog opens at 0,0, sized 400 by 400.
 */
package jc.lib.gui.window.dialog;

import javax.swing.JDialog;

import jc.lib.settings.JcSettings;

/** The JDialog counterpart of JcSavingFrame: restores its bounds when made and saves them on dispose. */
public class JcSavingDialog extends JDialog {

	private static final long	serialVersionUID	= 2052283212906407166L;
	protected final JcSettings	mSettings;

	public JcSavingDialog() {
		// Set before loading because every settings key below is built from getName.
		setName( getClass().getName() );
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		this.mSettings = new JcSettings( getClass() );

		final String name = getName();
		final int x = this.mSettings.loadInt( name + "-X", 0 );
		final int y = this.mSettings.loadInt( name + "-Y", 0 );
		final int w = this.mSettings.loadInt( name + "-W", 400 );
		final int h = this.mSettings.loadInt( name + "-H", 400 );
		setBounds( x, y, w, h );
	}

	@Override
	public void dispose() {
		final String name = getName();
		this.mSettings.saveInt( name + "-X", getX() );
		this.mSettings.saveInt( name + "-Y", getY() );
		this.mSettings.saveInt( name + "-W", getWidth() );
		this.mSettings.saveInt( name + "-H", getHeight() );
		super.dispose();
	}
}
