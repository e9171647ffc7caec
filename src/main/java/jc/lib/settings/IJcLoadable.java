/*
 * Declares two load forms that take a JcSettings; the second also takes a default object.
 */
package jc.lib.settings;

public interface IJcLoadable {
	void load(JcSettings pSettings);
	void load(JcSettings pSettings, Object pDefault);
}
