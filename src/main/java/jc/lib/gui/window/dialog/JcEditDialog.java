package jc.lib.gui.window.dialog;

import javax.swing.Box;

import jc.lib.gui.controls.GJcButton;

public abstract class JcEditDialog<T> extends JcSavingDialog {

	private static final long	serialVersionUID	= -998816668972776894L;

	private T					mOriginal			= null;
	private T					mReturnValue		= null;

	protected JcEditDialog() {
		final Box vBox = Box.createVerticalBox();
		// Called from the constructor, so subclass fields with initializers are not yet assigned
		// when addGuiElements runs.
		addGuiElements( vBox );
		{
			final Box hBox = Box.createHorizontalBox();
			hBox.add( Box.createHorizontalGlue() );
			hBox.add( new GJcButton( "OK" ) {
				private static final long serialVersionUID = 5285118166525809991L;

				@Override
				protected void action() {
					JcEditDialog.this.btnOK_Click();
				}
			} );
			hBox.add( Box.createHorizontalStrut( 10 ) );
			hBox.add( new GJcButton( "Cancel" ) {
				private static final long serialVersionUID = -43147158940815508L;

				@Override
				protected void action() {
					JcEditDialog.this.btnCancel_Click();
				}
			} );
			vBox.add( Box.createVerticalGlue() );
			vBox.add( hBox );
		}
		add( vBox );
		// Runs last in the constructor, after the OK and Cancel buttons are added.
		afterAdd();
	}

	public T edit( final T pValue, final String pTitle ) {
		this.mOriginal = pValue;
		// Preset so that closing the window without OK or Cancel also returns the passed value.
		this.mReturnValue = pValue;
		loadValues( this.mOriginal );
		setTitle( pTitle );
		setModal( true );
		// Modal, so this blocks until OK or Cancel dispose the dialog; only then is mReturnValue
		// read.
		setVisible( true );
		return this.mReturnValue;
	}

	protected void afterAdd() {}

	protected void btnOK_Click() {
		this.mReturnValue = saveValues();
		dispose();
	}

	protected void btnCancel_Click() {
		this.mReturnValue = this.mOriginal;
		dispose();
	}

	/** load values written into this function */
	protected abstract void loadValues( T value );

	/**
	 * write into and then returned value. <br> Don't be just return a new
	 * instance but update the loaded one.
	 *
	 * @return updated pValue
	 */
	protected abstract T saveValues();

	/**
	 * write gui into box, don't get values here, this is A) random and B)
	 * happens once, values are taken from here for loadValues() / saveValues()
	 */
	protected abstract void addGuiElements( Box pPanel );
}
