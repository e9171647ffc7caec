/*
 * Checks JcSettings on several behaviours: typed values, removal with a default, Swing components
 * saved and restored by name or by their place in the parent, and the IJcSaveNLoadable callbacks.
 * Each check writes a component or value and reads it back into a blank twin.
 */
package jc.lib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

import jc.lib.gui.controls.tagged.TagValue;

public class JcSettingsTest {
	/**
	 * JUnit builds a new test object for each method, and nanoTime is read each time, so each test
	 * reads and writes its own settings node.
	 */
	private final JcSettings mSettings = new JcSettings(JcSettingsTest.class, "run" + System.nanoTime());

	@Test
	public void valuesRoundTripAndRemoveTakesThemAway() {
		mSettings.saveString("s", "Stra\u00dfe");
		mSettings.saveBoolean("b", true);
		mSettings.saveInt("i", -7);
		mSettings.saveLong("l", Long.MAX_VALUE);
		mSettings.saveFloat("f", 1.5f);
		mSettings.saveDouble("d", Math.PI);
		// A saved null must load back as null, not as the text "null".
		mSettings.saveString("n", null);
		assertEquals("Stra\u00dfe", mSettings.loadString("s"));
		assertTrue(mSettings.loadBoolean("b", false));
		assertEquals(-7, mSettings.loadInt("i", 0));
		assertEquals(Long.MAX_VALUE, mSettings.loadLong("l", 0));
		assertEquals(1.5f, mSettings.loadFloat("f", 0), 0);
		assertEquals(Math.PI, mSettings.loadDouble("d", 0), 0);
		assertNull(mSettings.loadString("n"));

		mSettings.remove("s");
		// Once the key is removed, the given default comes back.
		assertEquals("gone", mSettings.loadString("s", "gone"));
	}

	@Test
	public void componentsAreKeptByTheirName() {
		final JTextField text = new JTextField("typed");
		final JLabel label = new JLabel("label");
		final JCheckBox check = new JCheckBox("", true);
		final JComboBox<String> combo = new JComboBox<>(new String[] { "a", "b", "c" });
		combo.setSelectedIndex(2);
		final TagValue tag = new TagValue("Host", "services.example");

		final JTextField text2 = new JTextField();
		final JLabel label2 = new JLabel();
		final JCheckBox check2 = new JCheckBox();
		final JComboBox<String> combo2 = new JComboBox<>(new String[] { "a", "b", "c" });
		final TagValue tag2 = new TagValue("Host", "");
		// Each component is named after its class, so a saved component and its blank twin share a
		// key and loading copies the value across.
		for (final java.awt.Component c : new java.awt.Component[] { text, text2, label, label2, check, check2, combo, combo2, tag, tag2 }) {
			c.setName(c.getClass().getSimpleName());
		}
		mSettings.save(text);
		mSettings.save(label);
		mSettings.save(check);
		mSettings.save(combo);
		mSettings.save(tag);
		mSettings.load(text2);
		mSettings.load(label2);
		mSettings.load(check2);
		mSettings.load(combo2);
		mSettings.load(tag2);
		assertEquals("typed", text2.getText());
		assertEquals("label", label2.getText());
		assertTrue(check2.isSelected());
		assertEquals(2, combo2.getSelectedIndex());
		assertEquals("services.example", tag2.getValue());

		// This box has the saved name but only one item. The stored index 2 is out of range, so
		// the box must stay at 0 without throwing.
		final JComboBox<String> fewer = new JComboBox<>(new String[] { "a" });
		fewer.setName("JComboBox");
		mSettings.load(fewer);
		assertEquals(0, fewer.getSelectedIndex());
	}

	@Test
	public void unnamedComponentsAreKeptApartByTheirPlace() {
		// These fields have no name, so their keys must come from their place in the parent,
		// keeping "one" and "two" apart.
		final JPanel saved = new JPanel(), loaded = new JPanel();
		saved.add(new JTextField("one"));
		saved.add(new JTextField("two"));
		mSettings.save((JTextField) saved.getComponent(0));
		mSettings.save((JTextField) saved.getComponent(1));
		loaded.add(new JTextField());
		loaded.add(new JTextField());
		mSettings.load((JTextField) loaded.getComponent(0));
		mSettings.load((JTextField) loaded.getComponent(1));
		assertEquals("one", ((JTextField) loaded.getComponent(0)).getText());
		assertEquals("two", ((JTextField) loaded.getComponent(1)).getText());
	}

	@Test
	public void saveablesAndLoadablesAreHandedTheSettings() {
		// The list records the argument of each callback in call order.
		final List<Object> calls = new ArrayList<>();
		final IJcSaveNLoadable s = new IJcSaveNLoadable() {
			@Override public void save(final JcSettings pSettings) { calls.add(pSettings); }
			@Override public void load(final JcSettings pSettings) { calls.add(pSettings); }
			@Override public void load(final JcSettings pSettings, final Object pDefault) { calls.add(pDefault); }
		};
		mSettings.save(s);
		mSettings.load(s);
		mSettings.load(s, "default");
		// There must be exactly three calls. save and load receive the settings object itself, and
		// the default overload receives its default.
		assertEquals(3, calls.size());
		assertSame(mSettings, calls.get(0));
		assertSame(mSettings, calls.get(1));
		assertEquals("default", calls.get(2));
	}
}
