package jc.lib.settings;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import jc.lib.gui.controls.tagged.TagValue;

/**
 * Settings System which can save & load strings
 * Save your custom data by giving the settings system all data which can be stored as primitive datatype
 * Settings are stored in the preferences node of the package of the class you pass to the constructor,
 * keys are suffixed with that class's simple name
 **/
public class JcSettings {
	
	private static final String NULL_STRING = "[NULL]";
	final private Preferences mPrefs;
	private String mTag;
	
	public static void main(String[] args) {
		System.out.println(JcSettings.class);
		System.out.println(JcSettings.class.getName());
		System.out.println(JcSettings.class.getCanonicalName());
		System.out.println(JcSettings.class.getSimpleName());

	}
	
	/**
	 * Values live in the user preferences node of the given class's package. Every key is the
	 * caller's tag followed by the class's simple name.
	 */
	public JcSettings(Class<?> pProjectClass) {
		mPrefs = Preferences.userNodeForPackage(pProjectClass);
		mTag = pProjectClass.getSimpleName();
	}
	public JcSettings(Class<?> pProjectClass, String pExtraTag) {
		this(pProjectClass);
		// Adds a suffix so several settings sets can exist for one class. For example, class Main
		// with extra tag "a" turns tag "x" into key "xMain_a".
		mTag += "_" + pExtraTag;
	}
	public JcSettings(Object pObject) {
		this(pObject.getClass());
	}

	public void remove(String pTag) {
		mPrefs.remove(pTag + mTag);
	}

	public void saveString(String pTag, String pValue) {
		// Preferences.put throws NullPointerException on a null value, so null is stored as a
		// marker string instead.
		final String value = pValue == null ? NULL_STRING : pValue;
		mPrefs.put(pTag + mTag, value);
	}

	public String loadString(String pTag) {
		// A missing key reads as the empty string. Only the stored marker reads back as null.
		final String ret = mPrefs.get(pTag + mTag, "");
		if (NULL_STRING.equals(ret))
			return null; 
		return ret;
	}

	public String loadString(String pTag, String pDefault) {
		return mPrefs.get(pTag + mTag, pDefault);
	}

	public void saveBoolean(String pTag, boolean pValue) {
		mPrefs.putBoolean(pTag + mTag, pValue);
	}

	public boolean loadBoolean(String pTag, boolean pDefault) {
		return mPrefs.getBoolean(pTag + mTag, pDefault);
	}

	public void saveInt(String pTag, int pValue) {
		mPrefs.putInt(pTag + mTag, pValue);
	}

	public int loadInt(String pTag, int pDefault) {
		return mPrefs.getInt(pTag + mTag, pDefault);
	}

	public void saveLong(String pTag, long pValue) {
		mPrefs.putLong(pTag + mTag, pValue);
	}

	public long loadLong(String pTag, long pDefault) {
		return mPrefs.getLong(pTag + mTag, pDefault);
	}

	public void saveFloat(String pTag, float pValue) {
		mPrefs.putFloat(pTag + mTag, pValue);
	}

	public float loadFloat(String pTag, float pDefault) {
		return mPrefs.getFloat(pTag + mTag, pDefault);
	}

	public void saveDouble(String pTag, double pValue) {
		mPrefs.putDouble(pTag + mTag, pValue);
	}

	public double loadDouble(String pTag, double pDefault) {
		return mPrefs.getDouble(pTag + mTag, pDefault);
	}
	
	/** calls your save class, this lets you store data yet without having knowledge of how it is to be done */
	public void save(IJcSaveable c) {
		c.save(this);
	}
	
	/** calls your load class, this lets you store data yet without having knowledge of how it is to be done */
	public void load(IJcLoadable c) {
		c.load(this);
	}
	/** same as load(IJcLoadable) only with a default value */
	public void load(IJcLoadable c, Object pDefault) {
		c.load(this, pDefault);
	}

	
	/**
	 * Key for a component is its name if it has one. Otherwise it is its package name plus its
	 * z-order index at each level up to the root. For example, an unnamed box at index 2 in a
	 * panel at index 0 gives "javax.swing_2_0_" plus the tag. Reordering such components changes
	 * their keys, so saved values are no longer found.
	 */
	private String getCmpTag(Component c) {
		String ret = c.getName();
		if (ret == null) {
			ret = c.getClass().getPackage().getName();
			// unnamed components of the same kind are told apart by their place in their containers
			for (Component tmp = c; tmp.getParent() != null; tmp = tmp.getParent())
				ret += "_" + tmp.getParent().getComponentZOrder(tmp);
		}
		return ret + "_" + mTag;
		
	}
	public void save(JTextComponent c)	{	saveString( getCmpTag(c), c.getText() ); }
	public void load(JTextComponent c, String pDefault) {	c.setText(loadString( getCmpTag(c), pDefault ));	}
	public void load(JTextComponent c)	{	load(c, "");	}
	
	public void save(JLabel c)			{	saveString( getCmpTag(c), c.getText() ); }
	public void load(JLabel c)			{	c.setText(loadString( getCmpTag(c), "" ));	}
	
	public void save(JCheckBox c)		{	saveBoolean( getCmpTag(c), c.isSelected() ); }
	public void load(JCheckBox c)		{	c.setSelected(loadBoolean( getCmpTag(c), false ));	}
	
	public void save(JComboBox<?> c)	{	saveInt( getCmpTag(c), c.getSelectedIndex() ); }
	/**
	 * The saved index is only applied if the list still has that many items. A shorter list keeps
	 * its current selection.
	 */
	public void load(JComboBox<?> c)	{	final int i = loadInt( getCmpTag(c), 0 ); if (i < c.getItemCount()) c.setSelectedIndex(i);	}
	
	public void save(TagValue c)		{	saveString( getCmpTag(c), c.getValue() ); }
	public void load(TagValue c)		{	c.setValue(loadString( getCmpTag(c), "" ));	}
	

}
