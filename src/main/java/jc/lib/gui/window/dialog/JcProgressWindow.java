/*
 * Small non-modal window that shows a progress panel while work runs elsewhere; workers call
 * update and poll isResumeOk, which turns false once the window is disposed, including when the
 * user closes it.
 */
package jc.lib.gui.window.dialog;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JDialog;

import jc.lib.gui.panels.GJcProgressPanel;
import jc.lib.thread.JcThread;

public class JcProgressWindow extends JDialog {

	private static final long		serialVersionUID	= -3228433342998559146L;
	private final GJcProgressPanel	panProg;
	private boolean					mRunning			= true;

	public JcProgressWindow( final String pTitle, final Component pComponent ) {
		super( null, Dialog.ModalityType.TOOLKIT_MODAL );
		setTitle( pTitle );
		setLocationRelativeTo( pComponent );
		setResizable( false );
		setSize( 300, 45 );
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		// Overrides the modality passed to super, so setVisible returns at once and the
		// constructor does not block.
		setModal( false );
		add( this.panProg = new GJcProgressPanel() );
		setVisible( true );
	}

	public void update( final float pPercent, final String pMessage ) {
		this.panProg.update( pPercent, pMessage );
	}

	public void disposeWindow() {
		this.mRunning = false;
		dispose();
	}

	public boolean isResumeOk() {
		return this.mRunning;
	}

	@Override
	public void dispose() {
		this.mRunning = false;
		super.dispose();
	}

	public static void main( final String[] args ) {
		final JcProgressWindow w = new JcProgressWindow( "X", null );
		// Demo: 30 steps of 100 ms each, with fraction c/30 running from 0 to 29/30, stopping
		// early if the window is closed.
		for ( int c = 0; c < 30; c++ ) {
			JcThread.sleep( 100 );
			if ( !w.isResumeOk() ) {
				return;
			}
			w.update( c / 30.0f, "xydsd " + c );
		}
		w.dispose();

	}
}
