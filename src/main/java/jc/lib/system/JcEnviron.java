package jc.lib.system;

public class JcEnviron {
	private JcEnviron() {}

	/** @return the platform's line separator */
	public static String getLineBreak() {
		return System.lineSeparator();
	}
}
