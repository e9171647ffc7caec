/*
 * JFrame that remembers its position, size and extended state in JcSettings and lets a listener
 * save and load its own values through the same settings object. Construction creates the settings
 * for the listener's class, then loads the frame geometry and the listener's values; the stored
 * extended state is applied only on the first setVisible(true), and dispose saves listener and
 * frame before closing. Keys are the frame name plus a suffix, e.g. the name 'Main' gives 'Main-X'
 * and 'Main-ES'.
 */
package jc.lib.gui.window.frame;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import jc.lib.gui.window.JcWindowSupport;
import jc.lib.settings.IJcSaveNLoadable;
import jc.lib.settings.JcSettings;
import jc.lib.thread.JcThread;

public class JcSavingFrame extends JFrame implements IJcSaveNLoadable {

	private static final long	serialVersionUID	= -4403104333465347692L;
	/**
	 * Marks that no extended state was loaded, so the first show packs the frame instead of
	 * restoring a state.
	 */
	private static final int	BAD_EXT_STATE		= -1;
	protected JcSettings		mSettings			= null;
	private IJcSaveNLoadable	mListener			= null;
	private boolean				mFirstShow			= true;
	private int					mExtendedState		= BAD_EXT_STATE;

	public JcSavingFrame() {
		setName( getClass().getName() );
		thisCTOR( this );
	}

	public JcSavingFrame( final String pName ) {
		setName( pName );
		thisCTOR( this );
	}

	public JcSavingFrame( final IJcSaveNLoadable pParent ) {
		thisCTOR( pParent );
	}

	public void setListener( final IJcSaveNLoadable pListener ) {
		// Replaces mSettings, so the listener must be set before load or save use it.
		this.mSettings = new JcSettings( pListener.getClass() );
		this.mListener = pListener;
	}

	public JcSettings getSettings() {
		return this.mSettings;
	}

	protected void activate_CloseOnEscape() {
		JcWindowSupport.activate_CloseOnEscape( JcSavingFrame.this );
	}

	protected void activate_CloseOnEscape( final int pDefaultCloseOperation ) {
		JcWindowSupport.activate_CloseOnEscape( JcSavingFrame.this, pDefaultCloseOperation );
	}

	// Listener: Save & Load
	@Override
	public void save( final JcSettings pSettings ) {
		if ( pSettings == null ) {
			return;
		}

		final String name = getName();

		final int extendedState = getExtendedState();
		pSettings.saveInt( name + "-ES", extendedState );
		// Switching to NORMAL before reading the bounds stores the restored size rather than the
		// maximized one; the short sleep gives the window time to change, and the old state is put
		// back afterwards.
		setExtendedState( Frame.NORMAL );
		JcThread.sleep( 10 );

		pSettings.saveInt( name + "-X", getX() );
		pSettings.saveInt( name + "-Y", getY() );
		pSettings.saveInt( name + "-W", getWidth() );
		pSettings.saveInt( name + "-H", getHeight() );

		setExtendedState( extendedState );
	}

	@Override
	public void load( final JcSettings pSettings ) {
		if ( pSettings == null ) {
			return;
		}

		final String name = getName();

		final int x = pSettings.loadInt( name + "-X", 0 );
		final int y = pSettings.loadInt( name + "-Y", 0 );
		// Missing entries fall back to position 0,0 and size 400x400.
		final int w = pSettings.loadInt( name + "-W", 400 );
		final int h = pSettings.loadInt( name + "-H", 400 );
		this.mExtendedState = pSettings.loadInt( name + "-ES", BAD_EXT_STATE );

		setBounds( x, y, w, h );
	}

	@Override
	public void load( final JcSettings pSettings, final Object pDefault ) {
		// do nothing

	}

	// +++ Set Visible +++
	@Override
	public void setVisible( final boolean pVisible ) {
		super.setVisible( pVisible );
		// pack on first time show (we need to visible-ize it to know
		// ext-state
		if ( pVisible && this.mFirstShow ) {
			if ( this.mExtendedState == BAD_EXT_STATE ) {
				setExtendedState( Frame.NORMAL );
				pack();// actually not sure this is the best place - can we
						// pack and then hide the window before show
						// happen ?
			} else {
				setExtendedState( this.mExtendedState );
			}
			this.mFirstShow = false;
		}
	}

	// --- Set Visible ---

	// +++ Dispose +++
	@Override
	public void dispose() {
		if ( this.mListener != null ) {
			this.mListener.save( this.mSettings );
		}
		save( this.mSettings );
		super.dispose();
	}

	// --- Dispose ---

	// +++ Dispose on escape shortcut +++
	protected void setDisposeOnEscape() {
		// A JFrame's only child is its root pane, so the cast holds; WHEN_IN_FOCUSED_WINDOW makes
		// Escape work from any focused component.
		final JComponent comp = (JComponent) getComponents()[ 0 ];
		comp.registerKeyboardAction( new ActionListener() {
			@Override
			public void actionPerformed( final ActionEvent pEvent ) {
				JcSavingFrame.this.dispose();
			}
		}, KeyStroke.getKeyStroke( "ESCAPE" ), JComponent.WHEN_IN_FOCUSED_WINDOW );
	}

	// --- Dispose on escape shortcut ---

	// +++ Constructor Code +++
	private void thisCTOR( final IJcSaveNLoadable pParent ) {
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		// Order matters: setListener creates mSettings, which both load calls then read.
		setListener( pParent );
		load( this.mSettings );
		this.mListener.load( this.mSettings );
	}

	// --- Constructor Code ---

}
